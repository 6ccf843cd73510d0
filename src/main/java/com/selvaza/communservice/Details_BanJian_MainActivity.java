package com.selvaza.communservice;

import android.app.Activity;

/** Placeholder until its issue writes this screen. */
public class Details_BanJian_MainActivity extends Activity {
}
