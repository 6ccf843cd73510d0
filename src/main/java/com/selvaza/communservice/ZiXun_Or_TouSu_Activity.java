/*
 * Collects the sender's details for a new consultation (flag_int 0) or complaint (flag_int 1) for
 * the department passed in the intent. Tapping layout_next copies every field into public static
 * strings and checks the name, phone and e-mail format. Only if every check passes does it open
 * Next_ZiXunOr_TouSu_Activity with flag_int and departmentId and close this screen. The back icon
 * returns to QuHua_BuMen_Listview_Activity with the same two extras. postConsult and postComplaint
 * send the same ten parameters through WSClient on a worker thread, and handler turns each outcome
 * into a toast.
 */
package com.selvaza.communservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.controller.webservice.SharePferenceUtil;
import com.controller.webservice.WSClient;
import com.selvaza.controller.utils.AnimationUtil;
import com.selvaza.model.BaseEntity;
import com.jalrera.communservice.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 发表咨询和发表投诉界面 
 *
 */
public class ZiXun_Or_TouSu_Activity extends Activity implements
		View.OnClickListener {
	private ImageView top_back = null;
	private TextView txt_city_center = null;
	private TextView tijiao = null;
	private WSClient wsClient = null;
	
	private EditText edit_username = null; // 姓名
	private EditText edit_phonenum = null; // 电话号码
	private EditText edit_email = null; // 电子邮件，可不选
	private EditText edit_postalCode = null; // 邮编，可不选
	private EditText edit_address = null; // 地址，可不选
	private EditText edit_content = null; // 内容
	private EditText edit_title = null; // 主题标题
	private RadioButton radioButton_yuanyi = null; // 同意公开咨询
	private RadioButton radioButton_buyuanyi = null; // 不同意公开咨询

	private RelativeLayout layout_next = null;
	private LinearLayout layout_bottom = null;
	private LinearLayout Linearlayout_top = null;
	private LinearLayout layout_gongkai = null;
	/**
	 * Defaults to 0 when the extra is missing, which shows the consultation title; a value other
	 * than 0 or 1 leaves the title as the layout sets it.
	 */
	private int flag_int; // 区分当前界面显示的是发表咨询和投诉，0 显示咨询，1显示投诉
	// 用户信息
	public static String departmentId = null;
	public static String userName = null;
	public static String telNum = null;
	public static String email = null;
	public static String postalCode = null;
	public static String adress = null;
	public static String title = null;
	public static String content = null;
	public static String isEmailNotice = null;
	public static String displayFlag = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_main_layout_tousu_zixun);
		wsClient = new WSClient(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("flag_int")) {
				flag_int = bundle.getInt("flag_int");
				// departmentId is read only together with "flag_int"; without that key the static
				// departmentId keeps whatever an earlier screen left in it.
				departmentId = bundle.getString("departmentId");
			}
		}
		initedview();

	}

	private void initedview() {
		layout_gongkai = (LinearLayout) findViewById(R.id.layout_gongkai);
		layout_next = (RelativeLayout) findViewById(R.id.layout_next);
		layout_next.setVisibility(View.VISIBLE);
		layout_next.setOnClickListener(this);

		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		txt_city_center = (TextView) findViewById(R.id.txt_city_center);
		tijiao =  (TextView) findViewById(R.id.tijiao);
		tijiao.setVisibility(View.GONE);
		if (flag_int == 0) {// 显示发表咨询界面
			txt_city_center.setText("发表咨询");
		} else if (flag_int == 1) {// 显示发表投诉界面
			txt_city_center.setText("发表投诉");
		}
		edit_username = (EditText) findViewById(R.id.edit_username); // 姓名
		edit_phonenum = (EditText) findViewById(R.id.edit_phonenum); // 电话号码
		edit_email = (EditText) findViewById(R.id.edit_email); // 电子邮件，可不选
		edit_postalCode = (EditText) findViewById(R.id.edit_postalCode); // 邮编，可不选
		edit_address = (EditText) findViewById(R.id.edit_address); // 地址，可不选
		edit_content = (EditText) findViewById(R.id.edit_content); // 内容
		edit_title = (EditText) findViewById(R.id.edit_title); // 主题标题
		radioButton_yuanyi = (RadioButton) findViewById(R.id.radioButton_yuanyi); // 同意公开咨询
		radioButton_buyuanyi = (RadioButton) findViewById(R.id.radioButton_buyuanyi); // 不同意公开咨询
		// Set before the listeners are attached, so it stays "1" unless radioButton_buyuanyi gets
		// checked and writes "0"; an unchecking event changes nothing, only the newly checked
		// button writes.
		displayFlag = "1";
		
		radioButton_yuanyi
				.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked == true) {
							displayFlag = "1";
						}
					}
				});

		radioButton_buyuanyi
				.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked == true) {
							displayFlag = "0";
						}
					}
				});

		layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
		Linearlayout_top = (LinearLayout) findViewById(R.id.Linearlayout_top);
		layout_bottom.setVisibility(View.GONE);
		layout_gongkai.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_next:
			layout_next.startAnimation(new AnimationUtil(
					ZiXun_Or_TouSu_Activity.this).getAlphaAnimation(
					ZiXun_Or_TouSu_Activity.this, 1));
			// Every field is stored before validation runs, so even a rejected tap replaces the
			// previous static values.
			userName = edit_username.getText().toString().trim();
			telNum = edit_phonenum.getText().toString().trim();
			title = edit_title.getText().toString().trim();
			content = edit_content.getText().toString().trim();
			// This screen always sends "1" here, whatever the user entered.
			isEmailNotice = "1";
			email = edit_email.getText().toString().trim();
			postalCode = edit_postalCode.getText().toString().trim();
			adress = edit_address.getText().toString().trim();
			boolean is_ok = true;
			// Name and phone form an else-if chain, so at most one of those two toasts shows,
			// while the e-mail check below runs regardless. Example: an empty name plus an e-mail
			// that SharePferenceUtil.isEmail rejects gives two toasts and is_ok false.
			if (userName == null || userName.equals("")) {
				is_ok = false;
				Toast.makeText(ZiXun_Or_TouSu_Activity.this, "姓名不能为空",
						Toast.LENGTH_SHORT).show();

			} else if (telNum == null || telNum.equals("")) {
				is_ok = false;
				Toast.makeText(ZiXun_Or_TouSu_Activity.this, "手机号码不能为空",
						Toast.LENGTH_SHORT).show();
			} 
			// E-mail is optional; an empty field skips the format check.
			if (email != null && !email.equals("")) {
				if (!SharePferenceUtil.isEmail(email)) {
					is_ok = false;
					Toast.makeText(ZiXun_Or_TouSu_Activity.this,
							"抱歉，邮箱格式不正确", Toast.LENGTH_SHORT).show();
				}
			}
			if (is_ok) {

				Intent intent = new Intent(ZiXun_Or_TouSu_Activity.this,
						Next_ZiXunOr_TouSu_Activity.class);
				intent.putExtra("flag_int", flag_int);
				intent.putExtra("departmentId", departmentId);
				startActivity(intent);
				// The form closes after handing off, so going back from the next screen does not
				// return to it.
				finish();
			}
			break;
		case R.id.top_back:
			// The back icon restarts the department list with the same departmentId and flag_int,
			// then closes this form.
			Intent intent_back = new Intent(ZiXun_Or_TouSu_Activity.this,
					QuHua_BuMen_Listview_Activity.class);
			intent_back.putExtra("departmentId", departmentId);
			intent_back.putExtra("flag_int", flag_int);
			startActivity(intent_back);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes this screen when a child started with request code 1 returns result code 1.
		if (requestCode == 1 && resultCode == 1) {
			finish();
		}
	}

	/**
	 * what 0 and 1 come from postConsult, 2 and 3 from postComplaint; the odd values are successes
	 * and carry the BaseEntity in obj, the even values are failures.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseEntity baseEntity = null;
			switch (msg.what) {
			case 0:
				Toast.makeText(ZiXun_Or_TouSu_Activity.this, "发表咨询失败",
						Toast.LENGTH_LONG).show();
				break;
			case 1:
				baseEntity = (BaseEntity) msg.obj;
				baseEntity.getContent();
				Toast.makeText(ZiXun_Or_TouSu_Activity.this, "发表咨询成功",
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(ZiXun_Or_TouSu_Activity.this, "发表投诉失败",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				baseEntity = (BaseEntity) msg.obj;
				baseEntity.getContent();
				Toast.makeText(ZiXun_Or_TouSu_Activity.this, "发表投诉成功",
						Toast.LENGTH_LONG).show();
				break;

			}
		}
	};

	// 开启线程去发表咨询
	private void postConsult(final String departmentId, final String userName,
			final String telNum, final String email, final String postalCode,
			final String adress, final String title, final String content,
			final String isEmailNotice, final String displayFlag) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Gives the worker thread a Looper; loop is never called, so the thread ends when
				// run returns.
				Looper.prepare();
				Message msg = null;
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("departmentId", departmentId); // 部门id
				params.put("userName", userName); // 名字
				params.put("telNum", telNum);

				// The optional e-mail, postal code and address are sent as keys even when they are
				// empty.
				params.put("email", email); // 邮箱可不填，
				params.put("postalCode", postalCode); // 邮编可不填
				params.put("adress", adress); // 地址可不填
				params.put("title", title);
				params.put("content", content);
				params.put("isEmailNotice", isEmailNotice);
				params.put("displayFlag", displayFlag);
				BaseEntity baseEntity;
				try {
					baseEntity = wsClient.postConsult("serviceBaseService",
							params, params_int);
					int code = baseEntity.getState();
					// Only states 0 and 1 post a message; other states and a JSONException post
					// nothing, so no toast appears for them.
					switch (code) {
					case 0:
						msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 0;
						handler.sendMessage(msg);
						break;
					case 1:
						msg = Message.obtain();
						msg.what = 1;
						msg.obj = baseEntity;
						handler.sendMessage(msg);
						break;

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

	// 开启线程去发表投诉
	private void postComplaint(final String departmentId,
			final String userName, final String telNum, final String email,
			final String postalCode, final String adress, final String title,
			final String content, final String isEmailNotice,
			final String displayFlag) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				Looper.prepare();
				Message msg = null;
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("departmentId", departmentId); // 部门id
				params.put("userName", userName); // 名字
				params.put("telNum", telNum);

				params.put("email", email); // 邮箱可不填，
				params.put("postalCode", postalCode); // 邮编可不填
				params.put("adress", adress); // 地址可不填
				params.put("title", title);
				params.put("content", content);
				params.put("isEmailNotice", isEmailNotice);
				params.put("displayFlag", displayFlag);// 同意公开投诉 把它的值改为1
				BaseEntity baseEntity;
				try {
					baseEntity = wsClient.postComplaint("serviceBaseService",
							params, params_int);
					int code = baseEntity.getState();
					// Same mapping as postConsult shifted by two, so handler can tell a complaint
					// result from a consultation result.
					switch (code) {
					case 0:
						msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 2;
						handler.sendMessage(msg);
						break;
					case 1:
						msg = Message.obtain();
						msg.what = 3;
						msg.obj = baseEntity;
						handler.sendMessage(msg);
						break;

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}).start();

	}
}
