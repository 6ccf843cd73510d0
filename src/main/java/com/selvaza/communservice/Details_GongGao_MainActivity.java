package com.selvaza.communservice;

import android.app.Activity;

/** Placeholder until its issue writes this screen. */
public class Details_GongGao_MainActivity extends Activity {
}
