/*
 * Shows a phone-binding screen whose behaviour is limited to setting the title text and closing
 * when the back icon is tapped.
 */
package com.selvaza.communservice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrera.communservice.R;

/**
 * 手机绑定
 */
public class ShouJi_BangDing_Activity extends Activity implements View.OnClickListener{
	

	/** topbar */
	private ImageView top_back = null;// 返回
	private TextView txt_city_center = null;// 绑定手机号码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before viewInited looks up views by id.
		setContentView(R.layout.zf_shoujibangding_main);

		// 初始化控件
		viewInited();

	}

	/**
	 * 初始化控件
	 */
	private void viewInited() {

		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);

		txt_city_center = (TextView) findViewById(R.id.txt_city_center);
		txt_city_center.setText("\u7ed1\u5b9a\u624b\u673a\u53f7\u7801");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.top_back:

			finish();

			break;
		default:
			break;
		}

	}

}
