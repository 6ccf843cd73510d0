package com.selvaza.communservice;

import android.app.Activity;

/** Placeholder until its issue writes this screen. */
public class Find_Password_MainActivity extends Activity {
}
