/*
 * Personal-centre menu that turns taps on its rows into navigation. viewInited finds each row and
 * registers this activity as the single click listener, and onClick switches on the view id. Every
 * handled tap first plays a fresh alpha animation on the tapped view. The account rows then open
 * MyCount_Activity, and the three case-status rows open MyBanShi_ListViewActivity with a marker
 * extra. The reservation, payment and evidence rows play the animation only and open nothing.
 */
package com.selvaza.communservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvaza.controller.utils.AnimationUtil;
import com.jalrera.communservice.R;

/**
 * 个人中心
 *
 */
public class PersonCenter_Activity extends Activity implements View.OnClickListener {

	private ImageView imageView_details = null;
	private RelativeLayout relativelayout_weishouli = null;
	private RelativeLayout relativelayout_yishouli = null;
	private RelativeLayout relativelayout_daipingjia = null;
	private RelativeLayout relativelayout_yuyue = null;
	private RelativeLayout relativelayout_jiaofei = null;
	private RelativeLayout relativelayout_quzheng = null;
	private RelativeLayout relativelayout_top = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain every id looked up in viewInited; a missing one makes
		// findViewById return null and the following setOnClickListener call throw.
		setContentView(R.layout.zf_main_scorllview_personcenter_layout);
		viewInited();
	}

	
	private void viewInited() {
		
		imageView_details = (ImageView) findViewById(R.id.imageView_details);
		imageView_details.setOnClickListener(this);
		relativelayout_weishouli = (RelativeLayout) findViewById(R.id.relativelayout_weishouli);
		relativelayout_yishouli = (RelativeLayout) findViewById(R.id.relativelayout_yishouli);
		relativelayout_daipingjia = (RelativeLayout) findViewById(R.id.relativelayout_daipingjia);
		relativelayout_yuyue = (RelativeLayout) findViewById(R.id.relativelayout_yuyue);
		relativelayout_jiaofei = (RelativeLayout) findViewById(R.id.relativelayout_jiaofei);
		relativelayout_quzheng = (RelativeLayout) findViewById(R.id.relativelayout_quzheng);
		relativelayout_top = (RelativeLayout) findViewById(R.id.relativelayout_top);
		
		relativelayout_top.setOnClickListener(this);
		relativelayout_jiaofei.setOnClickListener(this);
		relativelayout_quzheng.setOnClickListener(this);
		relativelayout_weishouli.setOnClickListener(this);
		relativelayout_yishouli.setOnClickListener(this);
		relativelayout_daipingjia.setOnClickListener(this);
		relativelayout_yuyue.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// The balance row and the details icon below both open MyCount_Activity with no extras, so
		// the two entries lead to the same screen.
		case R.id.relativelayout_top://账户余额
			// A new AnimationUtil is built on each tap; the animation runs on the tapped view
			// while the next screen starts.
			relativelayout_top.startAnimation(new AnimationUtil(PersonCenter_Activity.this).getAlphaAnimation(PersonCenter_Activity.this, 1));
			Intent intent_details = new Intent(PersonCenter_Activity.this,MyCount_Activity.class);
			startActivity(intent_details);
			break;
		case R.id.imageView_details://账户明细
			imageView_details.startAnimation(new AnimationUtil(PersonCenter_Activity.this).getAlphaAnimation(PersonCenter_Activity.this, 1));
			Intent intent = new Intent(PersonCenter_Activity.this,MyCount_Activity.class);
			startActivity(intent);
			break;
		case R.id.relativelayout_weishouli://未受理
			relativelayout_weishouli.startAnimation(new AnimationUtil(PersonCenter_Activity.this).getAlphaAnimation(PersonCenter_Activity.this, 1));
			// Each status row uses a different extra key, with the key string repeated as the
			// value, so exactly one of "weishouli", "yishouli" or "daipingjia" is present per
			// launch.
			Intent intent_weishouli = new Intent(PersonCenter_Activity.this,MyBanShi_ListViewActivity.class);
			intent_weishouli.putExtra("weishouli", "weishouli");
			startActivity(intent_weishouli);
			break;
		case R.id.relativelayout_yishouli://已受理
			relativelayout_yishouli.startAnimation(new AnimationUtil(PersonCenter_Activity.this).getAlphaAnimation(PersonCenter_Activity.this, 1));
			Intent intent_yishouli = new Intent(PersonCenter_Activity.this,MyBanShi_ListViewActivity.class);
			intent_yishouli.putExtra("yishouli", "yishouli");
			startActivity(intent_yishouli);
			break;
		case R.id.relativelayout_daipingjia://待评价
			relativelayout_daipingjia.startAnimation(new AnimationUtil(PersonCenter_Activity.this).getAlphaAnimation(PersonCenter_Activity.this, 1));
			Intent intent_daipingjia = new Intent(PersonCenter_Activity.this,MyBanShi_ListViewActivity.class);
			intent_daipingjia.putExtra("daipingjia", "daipingjia");
			startActivity(intent_daipingjia);
			break;
		case R.id.relativelayout_yuyue://预约
			// Animation only; this row, like the next two, starts no screen.
			relativelayout_yuyue.startAnimation(new AnimationUtil(PersonCenter_Activity.this).getAlphaAnimation(PersonCenter_Activity.this, 1));
			
			break;
		case R.id.relativelayout_jiaofei://缴费
			relativelayout_jiaofei.startAnimation(new AnimationUtil(PersonCenter_Activity.this).getAlphaAnimation(PersonCenter_Activity.this, 1));
			
			break;
		case R.id.relativelayout_quzheng://取证
			relativelayout_quzheng.startAnimation(new AnimationUtil(PersonCenter_Activity.this).getAlphaAnimation(PersonCenter_Activity.this, 1));
			
			break;
			
		default:
			break;
		}
		
	}

}
