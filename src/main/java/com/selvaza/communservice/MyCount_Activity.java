/*
 * Shows the signed-in user's account details on one screen. The JSON array string comes from the
 * launching intent under "userinfojson", or from preferences when the intent carries none. Only
 * its first object is read, and six of its fields are copied into text views. The back arrow
 * closes the screen.
 */
package com.selvaza.communservice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.controller.webservice.SharePferenceUtil;
import com.jalrera.communservice.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的账号：显示登录用户的信息
 */
public class MyCount_Activity extends Activity implements View.OnClickListener {
	/** topbar 头部 */
	private ImageView top_back = null;
	private TextView txt_city_center = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_mycount_layout);
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		txt_city_center = (TextView) findViewById(R.id.txt_city_center);
		txt_city_center.setText("我的账号");
		// 个人传入userinfojson，个人中心未传时取已保存的
		String userinfojson = getIntent().getStringExtra("userinfojson");
		// An intent value, even an empty one, is used as it is; preferences are read only when the
		// extra is absent.
		if (userinfojson == null) {
			userinfojson = SharePferenceUtil.getuserinfojson(this);
		}
		try {
			// Only element 0 is used, and optString shows a missing field as an empty string; text
			// that is not a JSON array, or an empty array, goes to the catch and the fields keep
			// their layout text.
			JSONObject jsonObject = new JSONArray(userinfojson).getJSONObject(0);
			((TextView) findViewById(R.id.txt_userName)).setText(jsonObject.optString("userName"));
			((TextView) findViewById(R.id.txt_trueName)).setText(jsonObject.optString("truename"));
			((TextView) findViewById(R.id.txt_telnum)).setText(jsonObject.optString("telnum"));
			((TextView) findViewById(R.id.txt_email)).setText(jsonObject.optString("email"));
			((TextView) findViewById(R.id.txt_address)).setText(jsonObject.optString("address"));
			((TextView) findViewById(R.id.txt_idCard)).setText(jsonObject.optString("idCard"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		}
	}
}
