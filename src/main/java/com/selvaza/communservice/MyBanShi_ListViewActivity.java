package com.selvaza.communservice;

import android.app.Activity;

/** Placeholder until its issue writes this screen. */
public class MyBanShi_ListViewActivity extends Activity {
}
