/*
 * Runs a user sign-up screen. It reads the form, asks the web service for an SMS code, submits the
 * registration and, on success, logs in with the new account and opens New_MainActivity. Each
 * network call runs on its own new thread and reports back by posting a Message to the handler
 * field, whose what code picks the reaction: 0 and 1 for registration, 2 and 3 for the code
 * request, 4 for a failed call, and 5 and 6 for login. Registration chains into login: handler
 * case 1 stores the new user id and hashed password, then calls checkLogin, whose success case
 * saves the returned profile through setUserId before switching screens.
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
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.controller.webservice.Constants;
import com.controller.webservice.SharePferenceUtil;
import com.controller.webservice.WSClient;
import com.selvaza.controller.utils.AnimationUtil;
import com.selvaza.controller.utils.CountButton;
import com.selvaza.controller.utils.MD5_JiaMi;
import com.selvaza.controller.utils.MyApp;
import com.selvaza.model.BaseEntity;
import com.selvaza.model.UserInfo;
import com.jalrera.communservice.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRegister_Activity extends Activity implements View.OnClickListener {
	/**页面顶部开始**/
	private ImageView top_back = null;
	private TextView txt_city_center = null;
	private TextView txt_getcode = null;
	/**页面顶部结束**/
	private EditText edit_userName = null;
	private EditText edit_password = null;
	private EditText edit_userTelNum = null;
	private EditText edit_userEmail = null;
	private EditText edit_userTrueName = null;
	private EditText edit_address = null;
	private RelativeLayout layout_Register = null;
	private Animation animation = null;
	private MyApp myapp = null;
	private ProgressDialog dialog = null;
	private WSClient wsClient = null;
	/**
	 * Built from the form just before userReg runs and read again in handler case 1, so it carries
	 * the plain-text password across the worker-thread hop.
	 */
	private UserInfo userInfo = null;
	private CountButton btn_get_yanzhengma = null;
	private EditText edit_msgcode = null;
	/**
	 * Set on each register tap and read later by checkLogin's success branch (case 6), which saves
	 * it as the stored user name.
	 */
	private String userName = null;
	/**
	 * Holds the result of the most recent network-flag lookup from SharePferenceUtil, refreshed at
	 * the start of both button branches rather than kept live.
	 */
	private boolean net_flag = false;
	private EditText edit_idCard = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_main_register_layout);
		viewInited();
		// Every call through wsClient happens on the worker threads started from onClick and the
		// handler, so creating it after the views are bound is enough.
		wsClient = new WSClient(this);
	}

	private void viewInited() {
		myapp = new MyApp(this);
		/**加载页面顶部开始**/
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		txt_city_center = (TextView) findViewById(R.id.txt_city_center);
		txt_city_center.setText("用户注册");
		/**加载页面顶部结束**/
		edit_userName = (EditText) findViewById(R.id.edit_userName);
		edit_userTelNum = (EditText) findViewById(R.id.edit_userTelNum);
		edit_userEmail = (EditText) findViewById(R.id.edit_userEmail);
		edit_password = (EditText) findViewById(R.id.edit_password);
		edit_userTrueName = (EditText) findViewById(R.id.edit_userTrueName);
		layout_Register = (RelativeLayout) findViewById(R.id.layout_Register);
		layout_Register.setOnClickListener(this);
		edit_address = (EditText) findViewById(R.id.edit_address);
		edit_idCard = (EditText) findViewById(R.id.edit_idCard);
		btn_get_yanzhengma = (CountButton) findViewById(R.id.btn_get_yanzhengma);
		// Sets the countdown button's two labels and passes a length of 60 * 1000 = 60000.
		btn_get_yanzhengma.setTextAfter("秒后重新获取")
				.setTextBefore("获取验证码").setLenght(60 * 1000);
		edit_msgcode = (EditText) findViewById(R.id.edit_msgcode);
		btn_get_yanzhengma.setOnClickListener(this);
		txt_getcode = (TextView) findViewById(R.id.txt_getcode);
		txt_getcode.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			this.finish();
			break;
		case R.id.btn_get_yanzhengma:
			// Neither the code request nor registration starts unless this stored flag is true;
			// otherwise only the no_network string is toasted.
			net_flag = SharePferenceUtil.get_WSisOK(UserRegister_Activity.this);
			if (net_flag) {
				SharePferenceUtil.getuserid(UserRegister_Activity.this);
				String telNum = edit_userTelNum.getText().toString().trim();
				if (telNum != null && !(telNum.equals(""))) {
					// The button's click state follows the format check, so a malformed number
					// passes false here, as an empty one does below.
					btn_get_yanzhengma.setStateClick(SharePferenceUtil.isCellphone(telNum));
					boolean fla = SharePferenceUtil.isCellphone(telNum);
					if (fla) {
						getNewUserValidCode(telNum);
					} else {
						Toast.makeText(UserRegister_Activity.this,
								"抱歉，手机号格式不正确", Toast.LENGTH_SHORT).show();
					}
				} else {
					btn_get_yanzhengma.setStateClick(false);
					Toast.makeText(UserRegister_Activity.this, "手机号码不能为空",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(
						UserRegister_Activity.this,
						UserRegister_Activity.this.getResources().getString(
								R.string.no_network), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.layout_Register:
			// The fade plays on every tap, even when validation later stops the request.
			layout_Register.startAnimation(new AnimationUtil(
					UserRegister_Activity.this).getAlphaAnimation(
					UserRegister_Activity.this, 1));
			net_flag = SharePferenceUtil.get_WSisOK(UserRegister_Activity.this);
			if (net_flag) {
				/**短信验证码开始**/
				String edt_strcode = edit_msgcode.getText().toString().trim();
				// Only emptiness is checked here; whether the code matches is left to the server,
				// which receives it as the code parameter.
				if (edt_strcode.equals("")) {
					Toast.makeText(UserRegister_Activity.this, "短信验证码错误或不能为空",
							Toast.LENGTH_SHORT).show();
					return;
				}
				/**短信验证码结束**/
				userName = edit_userName.getText().toString().trim();
				String password = edit_password.getText().toString().trim();
				String userTelNum = edit_userTelNum.getText().toString().trim();
				String userEmail = edit_userEmail.getText().toString().trim();
				String userTrueName = edit_userTrueName.getText().toString()
						.trim();
				String address = edit_address.getText().toString().trim();
				// Address and ID card are not required, so they can reach userReg as empty
				// strings.
				if (password != null && !(password.equals(""))
						&& userTelNum != null && !(userTelNum.equals(""))
						&& userName != null && !(userName.equals(""))
						&& userEmail != null && !(userEmail.equals(""))
						&& userTrueName != null && !(userTrueName.equals(""))) {
					boolean fla = SharePferenceUtil.isEmail(userEmail);
					String Str_idCard = edit_idCard.getText().toString().trim();
					if (fla) {
						/** 进行注册 **/
						userInfo = new UserInfo();
						userInfo.setUserName(userName);
						userInfo.setPassword(password);
						userInfo.setEmail(userEmail);
						userInfo.setTelnum(userTelNum);
						userInfo.setTruename(userTrueName);
						userInfo.setAddress(address);
						userInfo.setIDCard(Str_idCard);
						// Only the local copy is hashed; userInfo keeps the plain password so that
						// handler case 1 can hash it again for storage and login.
						password = MD5_JiaMi.MD5(userInfo.getPassword());
						userReg(Str_idCard, userName, password, userTelNum,
								userEmail, userTrueName, edt_strcode, address);
					} else {
						Toast.makeText(UserRegister_Activity.this,
								"抱歉，邮箱格式不正确", Toast.LENGTH_SHORT).show();
					}
				} else {
					// Only the first empty field is reported, in the order account, password,
					// phone, email, real name.
					if (userName == null || (userName.equals(""))) {
						Toast.makeText(UserRegister_Activity.this, "登录帐号不能为空",
								Toast.LENGTH_SHORT).show();
					} else if (password == null || (password.equals(""))) {
						Toast.makeText(UserRegister_Activity.this, "登录密码不能为空",
								Toast.LENGTH_SHORT).show();
					} else if (userTelNum == null || (userTelNum.equals(""))) {
						Toast.makeText(UserRegister_Activity.this, "联系电话不能为空",
								Toast.LENGTH_SHORT).show();
					} else if (userEmail == null || (userEmail.equals(""))) {
						Toast.makeText(UserRegister_Activity.this, "邮箱地址不能为空",
								Toast.LENGTH_SHORT).show();
					} else if (userTrueName == null
							|| (userTrueName.equals(""))) {
						Toast.makeText(UserRegister_Activity.this, "真实姓名不能为空",
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(
						UserRegister_Activity.this,
						UserRegister_Activity.this.getResources().getString(
								R.string.no_network), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Neither message sets what, so both state 0 and state 1 reach the handler as what 0, the
	 * branch that closes the dialog and shows the entity's message. On a JSONException nothing is
	 * posted.
	 */
	private void userBindTel(final String userIdStr, final String telNum) {
		dialog = myapp.dialog(UserRegister_Activity.this, "正在加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Prepares a Looper for this worker thread; loop() is never called, so nothing is
				// dispatched on this thread's queue.
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("userIdStr", userIdStr);
				params.put("telNum", telNum);
				try {
					BaseEntity baseEntity = wsClient.userBindTel(
							"serviceBaseService", params, params_int);
					int state = baseEntity.getState();
					if (state == 0) {
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						handler.sendMessage(msg);
					} else if (state == 1) {
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * No progress dialog is shown for the code request. State 0 posts 2, state 1 posts 3, a
	 * JSONException posts 4, and any other state posts nothing.
	 */
	private void getNewUserValidCode(final String userTel) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("userTel", userTel);
				try {
					BaseEntity baseEntity = wsClient.getNewUserValidCode(
							"serviceBaseService", params, params_int);
					int state = baseEntity.getState();
					if (state == 0) {
						Message msg = Message.obtain();
						// The handler's case 2 shows the server's message and clears the code
						// field so the user has to type the new code.
						msg.what = 2;
						msg.obj = baseEntity;
						handler.sendMessage(msg);
					} else if (state == 1) {
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 3;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4);
				}
			}
		}).start();
	}

	/**
	 * Expects password already MD5-hashed by onClick; the other values go to the service as typed,
	 * after trimming.
	 */
	private void userReg(final String idCard,final String userName,final String password,final String userTelNum,
			             final String userEmail,final String userTrueName,final String code, final String address){
		dialog = myapp.dialog(UserRegister_Activity.this, "正在加载...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("idCard",idCard);//身份证号码
				params.put("userName", userName);
				params.put("password",password);
				params.put("userTelNum", userTelNum);
				params.put("userEmail", userEmail);
				params.put("userTrueName", userTrueName);
				params.put("code", code);
				params.put("address", address);
				try {
					BaseEntity baseEntity = wsClient.userReg("serviceBaseService",params,params_int);
					// WSClient gives no entity for a state other than 0 or 1: said as 4, like a parse error
					int state = baseEntity == null ? 4 : baseEntity.getState();
					if (state == 0) {
						Message msg = Message.obtain();
						msg.what = 0;
						msg.obj = baseEntity;
						handler.sendMessage(msg);
					} else if (state == 1) {
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 1;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(4);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4);
				}
			}
		}).start();
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs on the UI thread, where Toasts and view changes are allowed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				myapp.close(dialog);
				Toast.makeText(
						UserRegister_Activity.this,
						"注册失败" + ((BaseEntity) msg.obj).getMsg(),
						Toast.LENGTH_LONG).show();
				break;
			case 1:
				myapp.close(dialog);
				BaseEntity baseEntity = (BaseEntity) msg.obj;
				// The server-issued id is stored at once, before login, and may be overwritten by
				// setUserId when login succeeds.
				String userid = baseEntity.getUserid();
				SharePferenceUtil.setuserid(UserRegister_Activity.this, userid);
				SharePferenceUtil.setusername(UserRegister_Activity.this,
						userInfo.getUserName());
				String password = userInfo.getPassword();
				// Hashing the plain password from userInfo yields the same value userReg sent. For
				// example, if "abc" was typed, both carry MD5("abc"), so the stored password and
				// the login password match the registration.
				password = MD5_JiaMi.MD5(password);
				SharePferenceUtil.setpassword(UserRegister_Activity.this,
						password);
				checkLogin(userName, password);
				break;
			case 2:
				BaseEntity baseEntity_ = (BaseEntity) msg.obj;
				String Msg = baseEntity_.getMsg();
				Toast.makeText(UserRegister_Activity.this, Msg,
						Toast.LENGTH_SHORT).show();
				edit_msgcode.setText("");
				break;
			case 3:
				Toast.makeText(UserRegister_Activity.this, "获取码验证成功",
						Toast.LENGTH_SHORT).show();
				break;
			case 4:
				// Also reached from the code request and login threads, which never open a dialog;
				// it then closes whatever dialog the last registration left in the field.
				myapp.close(dialog);
				Toast.makeText(
						UserRegister_Activity.this,
						UserRegister_Activity.this.getResources().getString(
								R.string.no_network), Toast.LENGTH_SHORT).show();
				break;
			case 5:
				BaseEntity baseEntity_checkLogin = (BaseEntity) msg.obj;
				String msg5 = baseEntity_checkLogin.getMsg();
				// A login failure without a message shows nothing.
				if (msg5 != null) {
					Toast.makeText(UserRegister_Activity.this, msg5,
							Toast.LENGTH_LONG).show();
				}
				break;
			case 6:
				BaseEntity baseEntity_6 = (BaseEntity) msg.obj;
				String userinfojson = baseEntity_6.getContent();
				SharePferenceUtil.setusername(UserRegister_Activity.this,
						userName);
				SharePferenceUtil.setuserinfojson(UserRegister_Activity.this,
						userinfojson);
				// Parses the profile and saves its fields, replacing the user id stored by case 1
				// with the one login returned.
				setUserId(userinfojson);
				/**then enter into the mainactivity開始**/
				Intent intent = new Intent(UserRegister_Activity.this,
						New_MainActivity.class);
				UserRegister_Activity.this.startActivity(intent);
				// Finishing removes the sign-up screen, so Back from the main screen does not
				// return here.
				UserRegister_Activity.this.finish();
				/**then enter into the mainactivity結束**/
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
			// The content is expected to be a JSON array whose first element is the user; an empty
			// array or non-array text throws and is only printed.
			JSONObject jsonObject = new JSONArray(userinfojson).getJSONObject(0);
			if (!jsonObject.isNull("userid")) {
				String userid = jsonObject.getString("userid");
				SharePferenceUtil.setuserid(UserRegister_Activity.this, userid);
				// getString throws when potraitImgAdd is absent, which skips the true name,
				// portrait, phone, address, email and ID card; the user id above is already saved
				// by then.
				String potraitImgAdd = jsonObject.getString("potraitImgAdd");
				if (!jsonObject.isNull("truename")) {
					String truename = jsonObject.getString("truename");
					SharePferenceUtil.setTrueName(UserRegister_Activity.this, truename);
				}
				// The stored portrait address is the picture base from Constants with the returned
				// path appended, so a path "a.jpg" is saved as that base followed by "a.jpg".
				SharePferenceUtil.setpotraitImgAdd(
						UserRegister_Activity.this,
						Constants.getPicUrl(UserRegister_Activity.this)
								+ potraitImgAdd);
				if (!jsonObject.isNull("telnum")) {// 判断电话是否为空
					String telnum = jsonObject.getString("telnum");
					SharePferenceUtil.settelnum(UserRegister_Activity.this,
							telnum);
				}
				if (!jsonObject.isNull("address")) {// 判断地址是否为空
					String address = jsonObject.getString("address");
					SharePferenceUtil.setaddress(UserRegister_Activity.this,
							address);
				}
				if (!jsonObject.isNull("email")) {// 判断邮箱是否为空
					String email = jsonObject.getString("email");
					SharePferenceUtil.setemail(UserRegister_Activity.this,
							email);
				}
				if(!jsonObject.isNull("idCard")){
					String idCard = jsonObject.getString("idCard");
					SharePferenceUtil.setidCard(UserRegister_Activity.this, idCard);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs without a progress dialog. State 0 posts 5, state 1 posts 6, a JSONException posts 4,
	 * and any other state posts nothing, leaving the user on this screen.
	 */
	private void checkLogin(final String userName,final String password) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("userName", userName);
				// Login sends the hash under the key userPassword, while registration used
				// password.
				params.put("userPassword", password);
				try {
					BaseEntity baseEntity = wsClient.checkLogin(
							"serviceBaseService", params, params_int);
					int state = baseEntity.getState();
					if (state == 0) {// 验证失败
						Message msg = Message.obtain();
						msg.what = 5;
						msg.obj = baseEntity;
						handler.sendMessage(msg);
					} else if (state == 1) {// 验证成功
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 6;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4);
				}
			}
		}).start();

	}
}
