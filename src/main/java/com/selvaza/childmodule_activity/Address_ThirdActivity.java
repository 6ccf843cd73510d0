package com.selvaza.childmodule_activity;

import android.app.Activity;

/** Placeholder until its issue writes this screen. */
public class Address_ThirdActivity extends Activity {
}
