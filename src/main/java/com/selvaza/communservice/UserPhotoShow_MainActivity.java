package com.selvaza.communservice;

import android.app.Activity;

/** Placeholder until its issue writes this screen. */
public class UserPhotoShow_MainActivity extends Activity {
}
