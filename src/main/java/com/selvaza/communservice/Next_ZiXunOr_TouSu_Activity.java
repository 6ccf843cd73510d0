/*
 * Lets the user write and submit either a consultation (flag_int 0) or a complaint (flag_int 1) to
 * a department. onCreate reads the mode from the launching Intent, and initedview titles the
 * screen to match. Tapping submit validates the title and content, then postConsult or
 * postComplaint sends them on a new background thread through WSClient, together with contact
 * details read from static fields of ZiXun_Or_TouSu_Activity. The worker passes the outcome to
 * handler as a Message code (0/1 for consultations, 2/3 for complaints). handler shows a toast on
 * the UI thread and, on success, returns result code 1 and closes.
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
import android.widget.TextView;
import android.widget.Toast;

import com.controller.webservice.WSClient;
import com.selvaza.controller.utils.AnimationUtil;
import com.selvaza.model.BaseEntity;
import com.jalrera.communservice.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/*
 *发布咨询或者投诉
 */
public class Next_ZiXunOr_TouSu_Activity extends Activity implements View.OnClickListener{

	private ImageView top_back = null;
	private TextView txt_city_center = null;
	private TextView tijiao = null;
	private WSClient wsClient = null;
	/**
	 * Mode selector: 0 means consultation and 1 means complaint. It stays 0 when the Intent has no
	 * "flag_int" extra, so such a launch behaves as a consultation.
	 */
	private int flag_int;
	/**
	 * Only sent back through the back button's Intent; submission uses
	 * ZiXun_Or_TouSu_Activity.departmentId instead.
	 */
	private String departmentId = null;
	private String title = null;
	private String content = null;
	private String isEmailNotice = null;
	/**
	 * Visibility choice sent to the server as "1" or "0"; written only by initedview and the two
	 * radio button listeners.
	 */
	private String displayFlag = null;
	private EditText edit_content = null;
	private EditText edit_title = null;
	private RadioButton radioButton_yuanyi = null;
	private RadioButton radioButton_buyuanyi = null;
	private LinearLayout layout_bottom = null;
	private LinearLayout Linearlayout_top = null;
	private LinearLayout layout_gongkai = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_main_layout_tousu_zixun);	
		
		wsClient = new WSClient(Next_ZiXunOr_TouSu_Activity.this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// departmentId is read only when flag_int is present, so a bundle carrying just
			// departmentId leaves the field null.
			if (bundle.containsKey("flag_int")) {
				flag_int = bundle.getInt("flag_int");
				departmentId = bundle.getString("departmentId");
			}
			
		}
		
		initedview();
	}

	private void initedview() {
		layout_gongkai = (LinearLayout) findViewById(R.id.layout_gongkai);
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		txt_city_center = (TextView) findViewById(R.id.txt_city_center);
		tijiao = (TextView) findViewById(R.id.tijiao);
		tijiao.setOnClickListener(this);
		
		// Any flag_int other than 0 or 1 leaves the title view unchanged.
		if (flag_int == 0) {
			txt_city_center.setText("发表咨询");
		} else if (flag_int == 1) {
			txt_city_center.setText("发表投诉");
		}
		
		
		edit_content = (EditText) findViewById(R.id.edit_content);
		edit_title = (EditText) findViewById(R.id.edit_title);
		
		radioButton_yuanyi = (RadioButton) findViewById(R.id.radioButton_yuanyi);
		radioButton_buyuanyi = (RadioButton) findViewById(R.id.radioButton_buyuanyi);
		
		// Starts at "1" to match the first radio button. Each listener writes only when its button
		// becomes checked, so the last checked button wins and unchecking does nothing.
		displayFlag = "1";
		radioButton_yuanyi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					displayFlag = "1";
				}
				
			}
		});
		
		radioButton_buyuanyi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					displayFlag = "0";
				}
				
			}
		});
		
		layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
		Linearlayout_top = (LinearLayout) findViewById(R.id.Linearlayout_top);
		// Fixed visibility for this screen: of these three blocks only layout_bottom is shown.
		Linearlayout_top.setVisibility(View.GONE);
		layout_bottom.setVisibility(View.VISIBLE);
		layout_gongkai.setVisibility(View.GONE);
		
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_back:
			// Back opens ZiXun_Or_TouSu_Activity anew with the same department and mode, then
			// finishes this screen so it leaves the back stack.
			Intent intent_back = new Intent(Next_ZiXunOr_TouSu_Activity.this,ZiXun_Or_TouSu_Activity.class);
			intent_back.putExtra("departmentId", departmentId);
			intent_back.putExtra("flag_int", flag_int);
			startActivity(intent_back);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			finish();
			break;
		case R.id.tijiao:
			tijiao.startAnimation(new AnimationUtil(Next_ZiXunOr_TouSu_Activity.this).getAlphaAnimation(Next_ZiXunOr_TouSu_Activity.this, 1));
			// Trimmed, so input made only of spaces counts as empty: "  " becomes "" and fails the
			// check below.
			title = edit_title.getText().toString().trim();
			content = edit_content.getText().toString().trim();
			// Email notice is requested as "1" on every submit.
			isEmailNotice = "1";
			
			boolean is_ok = true;
			// Title is checked before content, so when both are empty only the title toast appears
			// and nothing is sent.
			if (title == null || title.equals("")) {
				is_ok = false;
				Toast.makeText(Next_ZiXunOr_TouSu_Activity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
			} else if (content == null || content.equals("")) {
				is_ok = false;
				Toast.makeText(Next_ZiXunOr_TouSu_Activity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
			}
			
			// Contact fields come from static fields of ZiXun_Or_TouSu_Activity, read at tap time.
			// A flag_int other than 0 or 1 sends nothing.
			if (is_ok) {
				if (flag_int == 0) {
					//发表咨询
					postConsult(
							ZiXun_Or_TouSu_Activity.departmentId,
							ZiXun_Or_TouSu_Activity.userName,
							ZiXun_Or_TouSu_Activity.telNum,
							ZiXun_Or_TouSu_Activity.email,
							ZiXun_Or_TouSu_Activity.postalCode,
							ZiXun_Or_TouSu_Activity.adress,
							title, content, isEmailNotice, displayFlag);
				} else if(flag_int == 1){
					//发表投诉
					postComplaint(
							ZiXun_Or_TouSu_Activity.departmentId,
							ZiXun_Or_TouSu_Activity.userName,
							ZiXun_Or_TouSu_Activity.telNum,
							ZiXun_Or_TouSu_Activity.email,
							ZiXun_Or_TouSu_Activity.postalCode,
							ZiXun_Or_TouSu_Activity.adress,
							title, content, isEmailNotice, displayFlag);
				}
			}
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread. The
	 * worker threads post here instead of showing toasts or finishing the activity themselves.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Codes 0 and 2 are failures that leave the screen open for another try; 1 and 3 are
			// successes that close it.
			case 0:
				Toast.makeText(Next_ZiXunOr_TouSu_Activity.this, "发表咨询失败", Toast.LENGTH_LONG).show();
				break;
			case 1:
				BaseEntity baseEntity = (BaseEntity) msg.obj;
				baseEntity.getContent();
				Toast.makeText(Next_ZiXunOr_TouSu_Activity.this, "发表咨询成功", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(Next_ZiXunOr_TouSu_Activity.this, ZiXun_Or_TouSu_Activity.class);
				// Result code 1 reaches the caller only if this screen was started for a result;
				// the Intent carries no extras.
				setResult(1, intent);
				finish();
				break;
			case 2:
				Toast.makeText(Next_ZiXunOr_TouSu_Activity.this, "发表投诉失败", Toast.LENGTH_LONG).show();
				break;
			case 3:
				BaseEntity baseEntity2 = (BaseEntity) msg.obj;
				baseEntity2.getContent();
				Toast.makeText(Next_ZiXunOr_TouSu_Activity.this, "发表投诉成功", Toast.LENGTH_LONG).show();
				Intent intent2 = new Intent(Next_ZiXunOr_TouSu_Activity.this, ZiXun_Or_TouSu_Activity.class);
				setResult(1, intent2);
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 发表咨询
	 * @param departmentId
	 * @param userName
	 * @param telNum
	 * @param email
	 * @param postalCode
	 * @param adress
	 * @param title
	 * @param content
	 * @param isEmailNotice
	 * @param displayFlag
	 */
	private void postConsult(final String departmentId,final String userName,final String telNum,final String email,final String postalCode,final String adress,final String title,final String content,final String isEmailNotice,final String displayFlag) {
		new Thread(new Runnable() {
	     @Override
	     public void run() {
	       // Each call runs on a new thread, so Looper.prepare, which throws if the thread already
	       // has a Looper, runs once per thread.
	       Looper.prepare();
	       Map<String, String> params = new HashMap<String, String>();
	       // Stays empty; it is passed to WSClient alongside the string parameters.
	       Map<String,Integer> params_int = new HashMap<String, Integer>();
	       params.put("departmentId", departmentId);
	       params.put("userName", userName);
	       params.put("telNum", telNum);
	       params.put("email", email);
	       params.put("postalCode", postalCode);
	       params.put("adress", adress);
	       params.put("title", title);
	       params.put("content", content);
	       params.put("isEmailNotice", isEmailNotice);
	       params.put("displayFlag", displayFlag);
	       
	       try {
	        // State 1 maps to message 1. State 0, any other state (for which WSClient gives no
	        // entity) and a JSONException map to message 0, the failure toast; the screen stays
	        // open.
	        BaseEntity baseEntity = wsClient.postConsult("serviceBaseService", params, params_int);
	        int state = baseEntity == null ? 0 : baseEntity.getState();
	        if (state == 0) {
	         Message msg = Message.obtain();
	         msg.obj = baseEntity;
	         msg.what = 0;
	         handler.sendMessage(msg);
	        } else if (state == 1) {
	         Message msg = Message.obtain();
	         msg.what = 1;
	         msg.obj = baseEntity;
	         handler.sendMessage(msg);
	        }
	       } catch (JSONException e) {
	        // The failure message carries no entity, so msg.obj is null here; handler case 0 does
	        // not read it.
	        e.printStackTrace();
	        Message msg = Message.obtain();
	        msg.what = 0;
	        handler.sendMessage(msg);
	       }
	      }
	    }).start();
	 }
	
	/**
	 * 发表投诉
	 * @param departmentId
	 * @param userName
	 * @param telNum
	 * @param email
	 * @param postalCode
	 * @param adress
	 * @param title
	 * @param content
	 * @param isEmailNotice
	 * @param displayFlag
	 */
	private void postComplaint(final String departmentId,final String userName,final String telNum,final String email,final String postalCode,final String adress,final String title,final String content,final String isEmailNotice,final String displayFlag) {
		new Thread(new Runnable() {
	     @Override
	     public void run() {
	       Looper.prepare();
	       Map<String, String> params = new HashMap<String, String>();
	       Map<String,Integer> params_int = new HashMap<String, Integer>();
	       params.put("departmentId", departmentId);
	       params.put("userName", userName);
	       params.put("telNum", telNum);
	       params.put("email", email);
	       params.put("postalCode", postalCode);
	       params.put("adress", adress);
	       params.put("title", title);
	       params.put("content", content);
	       params.put("isEmailNotice", isEmailNotice);
	       params.put("displayFlag", displayFlag);
	       
	       try {
	        // Same request shape as postConsult, with the complaint codes: state 0, a null entity
	        // or a JSONException post 2, state 1 posts 3, and any other state posts nothing, so no
	        // toast appears.
	        BaseEntity baseEntity = wsClient.postComplaint("serviceBaseService", params, params_int);
	        int state = baseEntity == null ? 0 : baseEntity.getState();
	        if (state == 0) {
	         Message msg = Message.obtain();
	         msg.obj = baseEntity;
	         msg.what = 2;
	         handler.sendMessage(msg);
	        } else if (state == 1) {
	         Message msg = Message.obtain();
	         msg.what = 3;
	         msg.obj = baseEntity;
	         handler.sendMessage(msg);
	        }
	       } catch (JSONException e) {
	        e.printStackTrace();
	        Message msg = Message.obtain();
	        msg.what = 2;
	        handler.sendMessage(msg);
	       }
	      }
	    }).start();
	 }
	
	
	
	
}
