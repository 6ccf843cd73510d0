package com.selvaza.communservice;

import android.app.Activity;

/** Placeholder until its issue writes this screen. */
public class BuMen_BanShiZhiNan_ListViewActivity extends Activity {
}
