package com.selvaza.communservice;

import android.app.Activity;

/** Placeholder until its issue writes this screen. */
public class DoStatistic_Details_MainActivity extends Activity {
}
