/*
 * Hosts five child activities in a TabHost. The user can switch between them with a radio group of
 * five buttons, or with a horizontal fling that is at least a third of the screen width. onCreate
 * fixes the tab order, so indices 0 to 4 follow the order of addTab. The radio listener selects
 * tabs by tag, while the fling handler works by index, so both rely on that order. Every touch
 * passes through dispatchTouchEvent to the gesture detector before normal dispatch. onNewIntent
 * copies location extras into static fields, and onDestroy resets state held statically by
 * LocationApplication.
 */
package com.selvaza.communservice;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.controller.webservice.LocationApplication;
import com.jalrera.communservice.R;

public class New_MainActivity extends TabActivity {

    private RadioButton main_tab_wokan = null;
    private RadioButton main_tab_wowen = null;
    private RadioButton main_tab_woban = null;
    private RadioButton main_tab_wocha = null;
    private RadioButton main_tab_geren = null;

    private TabHost tabHost;
    private Intent intent;
    /**
     * Static, so every instance shares these values. They are written by onNewIntent, only when
     * its extras hold "id"; Address_Adapter also sets currentcity.
     */
    public static String id, pId, code, currentcity;
    private TextView main_tab_new_message;// 设定通知栏的小圆点

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_layout);
        //获取手机的宽度
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The fling threshold in pixels. For example, a screen 1080 pixels wide gives 360, so a
        // swipe must cover at least 360 horizontal pixels to change tabs. It must be set before
        // any touch reaches the detector.
        flaggingWidth = dm.widthPixels / 3;
        // Built after flaggingWidth is set, because onFling reads that value on every gesture.
        gestureDetector = new GestureDetector(this, new TabHostTouch());

        //获取xml中的TextView主要是做提示用的，暂时为设定为不显示，
        main_tab_new_message = (TextView) findViewById(R.id.main_tab_new_message);
        // The badge stays hidden even though its text is filled in below; nothing in this class
        // makes it visible.
        main_tab_new_message.setVisibility(View.INVISIBLE);
        main_tab_new_message.setText("1");
        //获取TabHost容器
        tabHost = this.getTabHost();
        //将intent指定到要添加的Activity
        intent = new Intent().setClass(this, WoYaoKan_HomeActivity.class);
        //生成TabHost.TabSpec，并添加Tab标签到TabHost中。
        TabHost.TabSpec spec = tabHost.newTabSpec("我要看")
                .setIndicator("我要看").setContent(intent);
        //将上述的TabSpec增加到TabHost中
        tabHost.addTab(spec);
        // Reassigning the intent field does not alter the tabs already added, because each TabSpec
        // was given its own Intent object.
        intent = new Intent().setClass(this, WoYaoWen_Activity.class);
        spec = tabHost.newTabSpec("我要问").setIndicator("我要问")
                .setContent(intent);
        tabHost.addTab(spec);
        intent = new Intent().setClass(this, WoYaoBan_Activity.class);
        spec = tabHost.newTabSpec("我要办").setIndicator("我要办")
                .setContent(intent);
        tabHost.addTab(spec);
        intent = new Intent().setClass(this, WoYaoCha_Activity.class);
        spec = tabHost.newTabSpec("我要查").setIndicator("我要查")
                .setContent(intent);
        tabHost.addTab(spec);
        intent = new Intent().setClass(this, GeRen_Activity.class);
        spec = tabHost.newTabSpec("个人").setIndicator("个人").setContent(intent);
        tabHost.addTab(spec);
        // Opens on index 2, the third spec added. The radio buttons are not set here, so which one
        // starts checked depends on the layout.
        tabHost.setCurrentTab(2);
        final RadioGroup radioGroup = (RadioGroup) this
                .findViewById(R.id.main_tab_group);
        main_tab_wokan = (RadioButton) findViewById(R.id.main_tab_wokan);
        main_tab_wowen = (RadioButton) findViewById(R.id.main_tab_wowen);
        main_tab_woban = (RadioButton) findViewById(R.id.main_tab_woban);
        main_tab_wocha = (RadioButton) findViewById(R.id.main_tab_wocha);
        main_tab_geren = (RadioButton) findViewById(R.id.main_tab_geren);

        radioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Any other id is ignored, including the -1 that RadioGroup reports when
                        // the group is cleared.
                        switch (checkedId) {
                            case R.id.main_tab_wokan:
                                tabHost.setCurrentTabByTag("我要看");
                                break;
                            case R.id.main_tab_wowen:
                                tabHost.setCurrentTabByTag("我要问");
                                break;
                            case R.id.main_tab_woban:
                                tabHost.setCurrentTabByTag("我要办");
                                break;
                            case R.id.main_tab_wocha:
                                tabHost.setCurrentTabByTag("我要查");
                                break;
                            case R.id.main_tab_geren:
                                tabHost.setCurrentTabByTag("个人");
                                break;
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These are reached through static getters, so the data outlives this activity. It is
        // reset only here, after super.onDestroy.
        LocationApplication.getQuHuaList().clear();
        LocationApplication.getQuHuaListUtils().setQuHua_GetTime(1);
    }

    private GestureDetector gestureDetector;
    /**
     * Holds the target index of the last fling; it is only meaningful inside onFling.
     */
    private int currentTabID;
    private int flaggingWidth;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's return value is ignored and the event is always passed to super, so child
        // views still receive every touch. Fling detection works purely as a side effect.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private class TabHostTouch extends
            GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            boolean isfling = false;

            // e1 is the down event and e2 the up event. The swipe must be more horizontal than
            // vertical before the threshold is checked, so diagonal drags fall through and return
            // false.
            if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
                if (e1.getX() - e2.getX() <= -flaggingWidth
                        || e1.getX() - e2.getX() >= flaggingWidth) {
                    isfling = true;
                } else {
                    return false;
                }
            } else {
                return false;
            }

            if (isfling) {
                // A negative difference means the finger moved right. For example, down at x=100
                // and up at x=600 gives -500, which is at most -360 on a 1080-pixel screen, so the
                // previous tab is shown.
                if (e1.getX() - e2.getX() <= -flaggingWidth) {// previous tab
                    currentTabID = New_MainActivity.this.tabHost
                            .getCurrentTab() - 1;
                    // Wraps around: a fling right on tab 0 gives -1, which becomes the last tab,
                    // 4. The value 4 assumes exactly five tabs, as added in onCreate.
                    if (currentTabID < 0) {
                        currentTabID = 4;
                    }
                    New_MainActivity.this.tabHost.setCurrentTab(currentTabID);
                    // Exactly one button is checked and the other four are cleared, so the radio
                    // group mirrors the new tab. If the group listener fires for this change, it
                    // selects the same tab again by tag.
                    if (currentTabID == 0) {
                        main_tab_wokan.setChecked(true);
                        main_tab_wowen.setChecked(false);
                        main_tab_woban.setChecked(false);
                        main_tab_wocha.setChecked(false);
                        main_tab_geren.setChecked(false);
                    } else if (currentTabID == 1) {
                        main_tab_wokan.setChecked(false);
                        main_tab_wowen.setChecked(true);
                        main_tab_woban.setChecked(false);
                        main_tab_wocha.setChecked(false);
                        main_tab_geren.setChecked(false);
                    } else if (currentTabID == 2) {
                        main_tab_wokan.setChecked(false);
                        main_tab_wowen.setChecked(false);
                        main_tab_woban.setChecked(true);
                        main_tab_wocha.setChecked(false);
                        main_tab_geren.setChecked(false);
                    } else if (currentTabID == 3) {
                        main_tab_wokan.setChecked(false);
                        main_tab_wowen.setChecked(false);
                        main_tab_woban.setChecked(false);
                        main_tab_wocha.setChecked(true);
                        main_tab_geren.setChecked(false);

                    } else if (currentTabID == 4) {
                        main_tab_wokan.setChecked(false);
                        main_tab_wowen.setChecked(false);
                        main_tab_woban.setChecked(false);
                        main_tab_wocha.setChecked(false);
                        main_tab_geren.setChecked(true);

                    }
                    return true;

                } else if (e1.getX() - e2.getX() >= flaggingWidth) {// next tab

                    currentTabID = New_MainActivity.this.tabHost
                            .getCurrentTab() + 1;
                    // Wraps from the last tab to the first: 4 + 1 = 5 becomes 0. The value 5 must
                    // equal the number of tabs added.
                    if (currentTabID >= 5) {
                        currentTabID = 0;
                    }
                    New_MainActivity.this.tabHost.setCurrentTab(currentTabID);
                    if (currentTabID == 0) {
                        main_tab_wokan.setChecked(true);
                        main_tab_wowen.setChecked(false);
                        main_tab_woban.setChecked(false);
                        main_tab_wocha.setChecked(false);
                        main_tab_geren.setChecked(false);

                    } else if (currentTabID == 1) {
                        main_tab_wokan.setChecked(false);
                        main_tab_wowen.setChecked(true);
                        main_tab_woban.setChecked(false);
                        main_tab_wocha.setChecked(false);
                        main_tab_geren.setChecked(false);
                    } else if (currentTabID == 2) {
                        main_tab_wokan.setChecked(false);
                        main_tab_wowen.setChecked(false);
                        main_tab_woban.setChecked(true);
                        main_tab_wocha.setChecked(false);
                        main_tab_geren.setChecked(false);
                    } else if (currentTabID == 3) {
                        main_tab_wokan.setChecked(false);
                        main_tab_wowen.setChecked(false);
                        main_tab_woban.setChecked(false);
                        main_tab_wocha.setChecked(true);
                        main_tab_geren.setChecked(false);
                    } else if (currentTabID == 4) {
                        main_tab_wokan.setChecked(false);
                        main_tab_wowen.setChecked(false);
                        main_tab_woban.setChecked(false);
                        main_tab_wocha.setChecked(false);
                        main_tab_geren.setChecked(true);

                    }
                    // Returning true marks the fling as consumed by the detector.
                    // dispatchTouchEvent still forwards the event regardless.
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // If there are no extras, nothing is changed and no toast appears.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The other three keys are read only when "id" is present. Any of them that is absent
            // is stored as null, overwriting the previous static value.
            if (bundle.containsKey("id")) {
                id = bundle.getString("id");
                pId = bundle.getString("pId");
                code = bundle.getString("Code");// 社区码
                currentcity = bundle.getString("name");
                Toast.makeText(this, currentcity, Toast.LENGTH_SHORT).show();
            } else {

                // This branch leaves the static fields unchanged and only shows a fixed message.
                Toast.makeText(this, "currentcity=null", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

}
