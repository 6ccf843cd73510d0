/*
 * Sets a new password for a phone number verified earlier and passed in the extra userTel. Tapping
 * save checks the network flag, an empty password and a mismatch with the confirmation, then
 * converts the password with MD5_JiaMi.MD5 and sends userTel and that value from a worker thread.
 * The handler closes the dialog and acts on the code: state 0 shows the server message, state 1
 * shows it and returns to LoginActivity, and 4 reports a failed call.
 */
package com.selvaza.communservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.controller.webservice.SharePferenceUtil;
import com.controller.webservice.WSClient;
import com.selvaza.controller.utils.MD5_JiaMi;
import com.selvaza.controller.utils.MyApp;
import com.selvaza.model.BaseEntity;
import com.jalrera.communservice.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 找回密码：为验证过的手机号码设置新密码
 */
public class Find_Password_MainActivity extends Activity implements View.OnClickListener {
	/** topbar 头部 */
	private ImageView top_back = null;
	private TextView txt_city_center = null;
	private EditText edit_newpassword = null;// 新密码
	private EditText edit_newpassword_again = null;// 确认新密码
	private RelativeLayout layout_save = null;
	private MyApp myapp = null;
	private ProgressDialog dialog = null;
	private WSClient wsClient = null;
	private String userTel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_findpassword_layout);
		myapp = new MyApp(this);
		wsClient = new WSClient(this);
		userTel = getIntent().getStringExtra("userTel");
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		txt_city_center = (TextView) findViewById(R.id.txt_city_center);
		txt_city_center.setText("找回密码");
		edit_newpassword = (EditText) findViewById(R.id.edit_newpassword);
		edit_newpassword_again = (EditText) findViewById(R.id.edit_newpassword_again);
		layout_save = (RelativeLayout) findViewById(R.id.layout_save);
		layout_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.layout_save:
			// Both fields are trimmed before comparing, so "abc " and "abc" count as the same
			// password.
			String newPassword = edit_newpassword.getText().toString().trim();
			String again = edit_newpassword_again.getText().toString().trim();
			// The network flag is tested first, so with it false no field is checked and no
			// request is made.
			if (!SharePferenceUtil.get_WSisOK(this)) {
				Toast.makeText(this, getResources().getString(R.string.no_network),
						Toast.LENGTH_SHORT).show();
			} else if (newPassword.equals("")) {
				Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
			} else if (!newPassword.equals(again)) {
				Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
			} else {
				// Converted with the same MD5_JiaMi.MD5 call that LoginActivity applies to the
				// typed password before checkLogin.
				saveNewPassword(userTel, MD5_JiaMi.MD5(newPassword));
			}
			break;
		}
	}

	private void saveNewPassword(final String userTel, final String newPassword) {
		dialog = myapp.dialog(this, "正在加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("userTel", userTel);
				params.put("newPassword", newPassword);
				// Obtained before the try so the catch can still send it, with code 4.
				Message msg = Message.obtain();
				try {
					BaseEntity baseEntity = wsClient.saveNewPassword(
							"serviceBaseService", params, params_int);
					msg.what = baseEntity.getState();
					msg.obj = baseEntity;
				} catch (JSONException e) {
					e.printStackTrace();
					// 4 lies outside the server states 0 and 1, so the handler can tell a failed
					// call from a refusal.
					msg.what = 4;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			myapp.close(dialog);
			switch (msg.what) {
			case 0:
				Toast.makeText(Find_Password_MainActivity.this,
						((BaseEntity) msg.obj).getMsg(), Toast.LENGTH_LONG).show();
				break;
			case 1:// 设置成功，回到登录页用新密码登录
				Toast.makeText(Find_Password_MainActivity.this,
						((BaseEntity) msg.obj).getMsg(), Toast.LENGTH_LONG).show();
				Intent intent = new Intent(Find_Password_MainActivity.this,
						LoginActivity.class);
				// CLEAR_TOP with SINGLE_TOP brings back an existing LoginActivity in the task and
				// closes the screens above it, instead of stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
				break;
			case 4:
				Toast.makeText(Find_Password_MainActivity.this,
						getResources().getString(R.string.no_network),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
