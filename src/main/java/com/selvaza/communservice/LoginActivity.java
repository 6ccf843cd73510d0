/*
 * Serves two screens chosen by intent extras: a login form, or, when xiugai carries a user-info
 * JSON array, an edit-profile form prefilled from its first object. Login, password recovery by
 * phone and profile saving each run one web service call on a worker thread and report through
 * send, which posts a success or failure code (6/5, 8/7, 10/9), with 4 for a JSON error. The
 * handler closes the dialog; after login it stores the name, password value and profile fields and
 * may forward by flag, after recovery it opens phone verification, and after editing it stores the
 * new profile.
 */
package com.selvaza.communservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.controller.webservice.Constants;
import com.controller.webservice.SharePferenceUtil;
import com.controller.webservice.WSClient;
import com.selvaza.controller.utils.AnimationUtil;
import com.selvaza.controller.utils.MD5_JiaMi;
import com.selvaza.controller.utils.MyApp;
import com.selvaza.model.BaseEntity;
import com.jalrera.communservice.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录；带xiugai（用户信息json）时为修改信息
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	/**页面顶部开始**/
	private ImageView top_back = null;
	private TextView txt_city_center = null;
	/**页面顶部结束**/
	/**登录**/
	private EditText edit_userName = null;
	private EditText edit_password = null;
	private RelativeLayout layout_login = null;
	private TextView txt_register = null;
	private TextView txt_forgetpassword = null;
	/**修改信息**/
	private TextView txt_userName = null;
	private EditText edit_userTrueName = null;
	private EditText edit_userTelNum = null;
	private EditText edit_userEmail = null;
	private EditText edit_address = null;
	private EditText edit_idCard = null;
	private RelativeLayout layout_save = null;
	private MyApp myapp = null;
	private ProgressDialog dialog = null;
	private WSClient wsClient = null;
	/**
	 * Kept after checkLogin so the handler can save the exact name and MD5_JiaMi.MD5 value that
	 * succeeded.
	 */
	private String userName = null;
	private String password = null;
	// 登录成功后的去向：wobanshi 我的办事，xiugaimima 修改密码，其他返回个人
	private String flag = null;
	// 修改信息时传入的用户信息json
	private String xiugai = null;
	/**
	 * Read from xiugai in xiugaiInited and sent as userIdStr when the profile is saved.
	 */
	private String userid = null;
	private boolean net_flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myapp = new MyApp(this);
		wsClient = new WSClient(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Checked in order, so xiugai wins over wobanshi and wobanshi over xiugaimima; with
			// none of them flag stays null and a successful login only closes this screen.
			if (bundle.containsKey("xiugai")) {
				xiugai = bundle.getString("xiugai");
			} else if (bundle.containsKey("wobanshi")) {
				flag = "wobanshi";
			} else if (bundle.containsKey("xiugaimima")) {
				flag = "xiugaimima";
			}
		}
		// The layout must be set before its init method, since each init looks up views by id and
		// binds only the views of its own layout.
		if (xiugai != null) {
			setContentView(R.layout.zf_login_xiugai_layout);
			xiugaiInited();
		} else {
			setContentView(R.layout.zf_login_main_layout);
			viewInited();
		}
	}

	private void viewInited() {
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		txt_city_center = (TextView) findViewById(R.id.txt_city_center);
		txt_city_center.setText("用户登录");
		edit_userName = (EditText) findViewById(R.id.edit_userName);
		edit_password = (EditText) findViewById(R.id.edit_password);
		layout_login = (RelativeLayout) findViewById(R.id.layout_login);
		layout_login.setOnClickListener(this);
		txt_register = (TextView) findViewById(R.id.txt_register);
		txt_register.setOnClickListener(this);
		txt_forgetpassword = (TextView) findViewById(R.id.txt_forgetpassword);
		txt_forgetpassword.setOnClickListener(this);
	}

	// 修改信息：显示已保存的用户信息
	private void xiugaiInited() {
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		txt_city_center = (TextView) findViewById(R.id.txt_city_center);
		txt_city_center.setText("修改信息");
		txt_userName = (TextView) findViewById(R.id.txt_userName);
		edit_userTrueName = (EditText) findViewById(R.id.edit_userTrueName);
		edit_userTelNum = (EditText) findViewById(R.id.edit_userTelNum);
		edit_userEmail = (EditText) findViewById(R.id.edit_userEmail);
		edit_address = (EditText) findViewById(R.id.edit_address);
		edit_idCard = (EditText) findViewById(R.id.edit_idCard);
		layout_save = (RelativeLayout) findViewById(R.id.layout_save);
		layout_save.setOnClickListener(this);
		try {
			// xiugai is a JSON array and only its first object is used; userid is read with
			// getString, which throws when it is absent and leaves the later fields unfilled,
			// while the rest use optString and show empty text when absent.
			JSONObject jsonObject = new JSONArray(xiugai).getJSONObject(0);
			userid = jsonObject.getString("userid");
			txt_userName.setText(jsonObject.optString("userName"));
			edit_userTrueName.setText(jsonObject.optString("truename"));
			edit_userTelNum.setText(jsonObject.optString("telnum"));
			edit_userEmail.setText(jsonObject.optString("email"));
			edit_address.setText(jsonObject.optString("address"));
			edit_idCard.setText(jsonObject.optString("idCard"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			this.finish();
			break;
		case R.id.layout_login:
			// The fade plays on every tap, even when the checks below fail.
			layout_login.startAnimation(new AnimationUtil(LoginActivity.this)
					.getAlphaAnimation(LoginActivity.this, 1));
			net_flag = SharePferenceUtil.get_WSisOK(LoginActivity.this);
			if (net_flag) {
				userName = edit_userName.getText().toString().trim();
				// Trimmed before conversion, so leading and trailing spaces never count as part of
				// the password.
				String pwd = edit_password.getText().toString().trim();
				if (userName.equals("")) {
					Toast.makeText(LoginActivity.this, "登录帐号不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (pwd.equals("")) {
					Toast.makeText(LoginActivity.this, "登录密码不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					// password holds the converted value, not the typed text, and that value is
					// what gets stored after a successful login.
					password = MD5_JiaMi.MD5(pwd);
					checkLogin(userName, password);
				}
			} else {
				Toast.makeText(LoginActivity.this,
						getResources().getString(R.string.no_network),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.txt_register:
			startActivity(new Intent(LoginActivity.this,
					UserRegister_Activity.class));
			break;
		case R.id.txt_forgetpassword:
			findPassword();
			break;
		case R.id.layout_save:
			layout_save.startAnimation(new AnimationUtil(LoginActivity.this)
					.getAlphaAnimation(LoginActivity.this, 1));
			String userTrueName = edit_userTrueName.getText().toString().trim();
			String userTelNum = edit_userTelNum.getText().toString().trim();
			String userEmail = edit_userEmail.getText().toString().trim();
			// The name must be non-empty and phone and email must pass the SharePferenceUtil
			// format checks; address and ID card are sent trimmed with no check.
			if (userTrueName.equals("")) {
				Toast.makeText(LoginActivity.this, "真实姓名不能为空",
						Toast.LENGTH_SHORT).show();
			} else if (!SharePferenceUtil.isCellphone(userTelNum)) {
				Toast.makeText(LoginActivity.this, "抱歉，手机号格式不正确",
						Toast.LENGTH_SHORT).show();
			} else if (!SharePferenceUtil.isEmail(userEmail)) {
				Toast.makeText(LoginActivity.this, "抱歉，邮箱格式不正确",
						Toast.LENGTH_SHORT).show();
			} else {
				modifyUserInfo(userid, userTrueName, userTelNum, userEmail,
						edit_address.getText().toString().trim(),
						edit_idCard.getText().toString().trim());
			}
			break;
		}
	}

	// 忘记密码：输入注册时的手机号码，获取验证码
	private void findPassword() {
		final EditText edit_tel = new EditText(LoginActivity.this);
		edit_tel.setInputType(InputType.TYPE_CLASS_PHONE);
		edit_tel.setHint("请输入注册时的手机号码");
		AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
		builder.setTitle("找回密码");
		builder.setView(edit_tel);
		builder.setPositiveButton("获取验证码", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// Checks in order the network flag, an empty number and the phone format; only a
				// number passing all three starts findMyPassword.
				String telNum = edit_tel.getText().toString().trim();
				if (!SharePferenceUtil.get_WSisOK(LoginActivity.this)) {
					Toast.makeText(LoginActivity.this,
							getResources().getString(R.string.no_network),
							Toast.LENGTH_SHORT).show();
				} else if (telNum.equals("")) {
					Toast.makeText(LoginActivity.this, "手机号码不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (!SharePferenceUtil.isCellphone(telNum)) {
					Toast.makeText(LoginActivity.this, "抱歉，手机号格式不正确",
							Toast.LENGTH_SHORT).show();
				} else {
					findMyPassword(telNum);
				}
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	private void checkLogin(final String userName, final String password) {
		dialog = myapp.dialog(LoginActivity.this, "正在登录...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("userName", userName);
				params.put("userPassword", password);
				try {
					// Sends userName and the converted password as userPassword; the reply becomes
					// code 6 on state 1 and 5 otherwise.
					send(5, 6, wsClient.checkLogin("serviceBaseService",
							params, params_int));
				} catch (JSONException e) {
					e.printStackTrace();
					// No BaseEntity exists here, so code 4 carries no object and the handler shows
					// the network message without reading msg.obj.
					handler.sendEmptyMessage(4);
				}
			}
		}).start();
	}

	private void findMyPassword(final String userTel) {
		dialog = myapp.dialog(LoginActivity.this, "正在加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("userTel", userTel);
				try {
					// Recovery success gives 8, which opens phone verification with the reply
					// content; any other state gives 7.
					send(7, 8, wsClient.findMyPassword("serviceBaseService",
							params, params_int));
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4);
				}
			}
		}).start();
	}

	private void modifyUserInfo(final String userIdStr, final String userTrueName,
			final String userTelNum, final String userEmail, final String address,
			final String idCard) {
		dialog = myapp.dialog(LoginActivity.this, "正在加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				// All six fields go as strings, empty ones included.
				params.put("userIdStr", userIdStr);
				params.put("userTrueName", userTrueName);
				params.put("userTelNum", userTelNum);
				params.put("userEmail", userEmail);
				params.put("address", address);
				params.put("idCard", idCard);
				try {
					send(9, 10, wsClient.modifyUserInfo("serviceBaseService",
							params, params_int));
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4);
				}
			}
		}).start();
	}

	// state为0时发送what0，为1时发送what1
	private void send(int what0, int what1, BaseEntity baseEntity) {
		Message msg = Message.obtain();
		// Any state other than 1 counts as failure: send(5, 6, entity with state 2) posts 5.
		msg.what = baseEntity.getState() == 1 ? what1 : what0;
		msg.obj = baseEntity;
		handler.sendMessage(msg);
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Closed first for every code, including ones without a case.
			myapp.close(dialog);
			switch (msg.what) {
			case 4:// 访问出错
				Toast.makeText(LoginActivity.this,
						getResources().getString(R.string.no_network),
						Toast.LENGTH_SHORT).show();
				break;
			case 5:// 验证失败
			case 7:// 手机号码未注册
			case 9:// 修改失败
				Toast.makeText(LoginActivity.this, ((BaseEntity) msg.obj).getMsg(),
						Toast.LENGTH_LONG).show();
				break;
			case 6: {// 验证成功
				String userinfojson = ((BaseEntity) msg.obj).getContent();
				// Saves the name and password value kept by checkLogin, then the raw user info,
				// then the profile fields parsed by setUserId.
				SharePferenceUtil.setusername(LoginActivity.this, userName);
				SharePferenceUtil.setpassword(LoginActivity.this, password);
				SharePferenceUtil.setuserinfojson(LoginActivity.this, userinfojson);
				setUserId(userinfojson);
				SharePferenceUtil.set_IsDaiBan(LoginActivity.this, true);
				if ("wobanshi".equals(flag)) {
					Intent intent = new Intent(LoginActivity.this,
							MyBanShi_ListViewActivity.class);
					// Read back from storage, where setUserId has just written it when the reply
					// contained one.
					intent.putExtra("userIdStr",
							SharePferenceUtil.getuserid(LoginActivity.this));
					intent.putExtra("type", "1");
					startActivity(intent);
				} else if ("xiugaimima".equals(flag)) {
					startActivity(new Intent(LoginActivity.this,
							ModifyPassword_Activity.class));
				}
				// Finishes for every flag, so with no flag the user returns to the previous
				// screen.
				LoginActivity.this.finish();
			}
				break;
			case 8: {// 已发送验证码，进入手机验证
				Intent intent = new Intent(LoginActivity.this,
						ShouJiYanZheng_MainActivity.class);
				// The content goes unparsed as jsonstr to ShouJiYanZheng_MainActivity, and this
				// screen stays open behind it.
				intent.putExtra("jsonstr", ((BaseEntity) msg.obj).getContent());
				startActivity(intent);
			}
				break;
			case 10: {// 修改成功：保存新的用户信息
				BaseEntity baseEntity = (BaseEntity) msg.obj;
				Toast.makeText(LoginActivity.this, baseEntity.getMsg(),
						Toast.LENGTH_SHORT).show();
				try {
					// The modify reply nests the profile: the content is a JSON object whose
					// content field holds the new user info string, which is stored and then
					// parsed like a login reply.
					String userinfojson = new JSONObject(baseEntity.getContent())
							.getString("content");
					SharePferenceUtil.setuserinfojson(LoginActivity.this, userinfojson);
					setUserId(userinfojson);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Finishes even when parsing failed, after the server message has been shown.
				LoginActivity.this.finish();
			}
				break;
			}
		}
	};

	/**
	 * 保存登录返回的用户信息
	 * 
	 * @param userinfojson
	 */
	private void setUserId(String userinfojson) {
		try {
			// Reads the first object of a JSON array; without userid nothing is stored, and each
			// other field is stored only when present and non-null, so absent fields keep whatever
			// value was stored before.
			JSONObject jsonObject = new JSONArray(userinfojson).getJSONObject(0);
			if (!jsonObject.isNull("userid")) {
				SharePferenceUtil.setuserid(LoginActivity.this,
						jsonObject.getString("userid"));
				if (!jsonObject.isNull("potraitImgAdd")) {
					// The stored portrait address is the prefix from Constants.getPicUrl followed
					// by the value from the reply, for example that prefix plus img/a.jpg.
					SharePferenceUtil.setpotraitImgAdd(LoginActivity.this,
							Constants.getPicUrl(LoginActivity.this)
									+ jsonObject.getString("potraitImgAdd"));
				}
				if (!jsonObject.isNull("truename")) {
					SharePferenceUtil.setTrueName(LoginActivity.this,
							jsonObject.getString("truename"));
				}
				if (!jsonObject.isNull("telnum")) {
					SharePferenceUtil.settelnum(LoginActivity.this,
							jsonObject.getString("telnum"));
				}
				if (!jsonObject.isNull("address")) {
					SharePferenceUtil.setaddress(LoginActivity.this,
							jsonObject.getString("address"));
				}
				if (!jsonObject.isNull("email")) {
					SharePferenceUtil.setemail(LoginActivity.this,
							jsonObject.getString("email"));
				}
				if (!jsonObject.isNull("idCard")) {
					SharePferenceUtil.setidCard(LoginActivity.this,
							jsonObject.getString("idCard"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
