package com.selvaza.childmodule_activity;

/**
 * Address_ThirdActivity界面：第三级区划，同Address_SecondActivity（"id"的下级区划，选中后回到New_MainActivity）
 */
public class Address_ThirdActivity extends Address_SecondActivity {
}
