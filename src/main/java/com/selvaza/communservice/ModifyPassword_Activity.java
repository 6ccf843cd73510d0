/*
 * Lets a signed-in user change their password. A tap on save checks the inputs on the main thread,
 * hashes both passwords with MD5 and sends them from a worker thread. The reply comes back through
 * the handler, which closes the progress dialog and picks a branch by state code. Only on success
 * does it store the new hash locally and close the screen.
 */
package com.selvaza.communservice;

import android.app.Activity;
import android.app.ProgressDialog;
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
 * 修改密码
 */
public class ModifyPassword_Activity extends Activity implements View.OnClickListener {
	/** topbar 头部 */
	private ImageView top_back = null;
	private TextView txt_city_center = null;
	private EditText edit_oldpassword = null;// 原密码
	private EditText edit_newpassword = null;// 新密码
	private EditText edit_newpassword_again = null;// 确认新密码
	private RelativeLayout layout_save = null;
	private MyApp myapp = null;
	private ProgressDialog dialog = null;
	private WSClient wsClient = null;
	/**
	 * Holds the MD5 of the new password between the request and its reply, so the handler can
	 * store it once the server accepts the change.
	 */
	private String newPassword = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_modifypassword_layout);
		myapp = new MyApp(this);
		wsClient = new WSClient(this);
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		txt_city_center = (TextView) findViewById(R.id.txt_city_center);
		txt_city_center.setText("修改密码");
		edit_oldpassword = (EditText) findViewById(R.id.edit_oldpassword);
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
			// Inputs are trimmed before checking, so " abc" and "abc" count as equal and an
			// all-space field counts as empty.
			String oldPassword = edit_oldpassword.getText().toString().trim();
			String newPwd = edit_newpassword.getText().toString().trim();
			String again = edit_newpassword_again.getText().toString().trim();
			// Checks run in this order and stop at the first failure: the stored network flag, an
			// empty old password, an empty new password, then a mismatch with the repeated entry.
			if (!SharePferenceUtil.get_WSisOK(this)) {
				Toast.makeText(this, getResources().getString(R.string.no_network),
						Toast.LENGTH_SHORT).show();
			} else if (oldPassword.equals("")) {
				Toast.makeText(this, "原密码不能为空", Toast.LENGTH_SHORT).show();
			} else if (newPwd.equals("")) {
				Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
			} else if (!newPwd.equals(again)) {
				Toast.makeText(this, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
			} else {
				// Both passwords are sent as MD5 hashes, not as typed text.
				newPassword = MD5_JiaMi.MD5(newPwd);
				modifyPass(SharePferenceUtil.getuserid(this),
						MD5_JiaMi.MD5(oldPassword), newPassword);
			}
			break;
		}
	}

	private void modifyPass(final String userIdStr, final String oldPassword,
			final String newPassword) {
		dialog = myapp.dialog(this, "正在加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("userIdStr", userIdStr);
				params.put("oldPassword", oldPassword);
				params.put("newPassword", newPassword);
				Message msg = Message.obtain();
				try {
					BaseEntity baseEntity = wsClient.modifyPass(
							"serviceBaseService", params, params_int);
					// The server state becomes the message code, so 0 and 1 reach the handler with
					// the entity attached; code 4 marks a parse failure and carries no entity.
					msg.what = baseEntity.getState();
					msg.obj = baseEntity;
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 4;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Built while the activity is constructed on the main thread, so replies posted from the
	 * worker thread are handled there and may touch views and toasts.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog closes for every reply, including state codes that match no case
			// below.
			myapp.close(dialog);
			switch (msg.what) {
			case 0:// 原密码错误等
				Toast.makeText(ModifyPassword_Activity.this,
						((BaseEntity) msg.obj).getMsg(), Toast.LENGTH_LONG).show();
				break;
			case 1:// 修改成功，保存新密码
				// The saved password changes only here, so a rejected request leaves the stored
				// hash as it was.
				SharePferenceUtil.setpassword(ModifyPassword_Activity.this, newPassword);
				Toast.makeText(ModifyPassword_Activity.this,
						((BaseEntity) msg.obj).getMsg(), Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 4:
				Toast.makeText(ModifyPassword_Activity.this,
						getResources().getString(R.string.no_network),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
