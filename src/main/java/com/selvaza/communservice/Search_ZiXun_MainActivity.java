/*
 * Looks up the user's own consultation or complaint by letter code and query code and opens its
 * details screen. flag_int is 0 here and set to 1 by a subclass constructor; it chooses the title,
 * the web service call and the target activity. onClick checks both codes, getMyList queries on a
 * worker thread, and handler, on the main thread, closes the progress dialog and either toasts the
 * error or starts the details activity.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.controller.webservice.WSClient;
import com.selvaza.controller.utils.MyApp;
import com.selvaza.model.BaseEntity;
import com.jalrera.communservice.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 咨询查询：按信件编号和查询码查到自己的咨询，在咨询详情页面显示
 * @变量：flag_int==0为咨询查询，==1为投诉查询（Search_MyComplaint_MainActivity）
 */
public class Search_ZiXun_MainActivity extends Activity implements View.OnClickListener {
	private ImageView top_back = null;
	private TextView txt_city_center = null;
	private EditText edit_letterCode = null;
	private EditText edit_searchCode = null;
	private Button btn_search = null;

	private WSClient wsClient = null;
	private MyApp myapp = null;
	private ProgressDialog dialog = null;
	/**
	 * Protected so a subclass can set it in its constructor, which runs before onCreate reads it
	 * for the title.
	 */
	protected int flag_int = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_search_zixun_layout);
		wsClient = new WSClient(this);
		myapp = new MyApp(this);

		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		txt_city_center = (TextView) findViewById(R.id.txt_city_center);
		txt_city_center.setText(flag_int == 0 ? "咨询查询" : "投诉查询");
		edit_letterCode = (EditText) findViewById(R.id.edit_letterCode);
		edit_searchCode = (EditText) findViewById(R.id.edit_searchCode);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.btn_search:
			String letterCode = edit_letterCode.getText().toString().trim();
			String searchCode = edit_searchCode.getText().toString().trim();
			// The letter code is checked first, so with both fields empty only its message shows.
			if (letterCode.equals("")) {
				Toast.makeText(this, "信件编号不能为空", Toast.LENGTH_SHORT).show();
			} else if (searchCode.equals("")) {
				Toast.makeText(this, "查询码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				getMyList(letterCode, searchCode);
			}
			break;
		default:
			break;
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			myapp.close(dialog);
			BaseEntity baseEntity = (BaseEntity) msg.obj;
			// msg.what is the service state as returned: 0 toasts the server message, 1 opens the
			// details, and any other value only closes the dialog.
			switch (msg.what) {
			// 查询失败
			case 0:
				Toast.makeText(Search_ZiXun_MainActivity.this, baseEntity.getMsg(), Toast.LENGTH_SHORT).show();
				break;
			// 查询成功：打开查到的咨询（投诉）详情
			case 1:
				try {
					// Only the first match's id is used; an empty array throws a JSONException,
					// which is caught, and nothing opens.
					String id = new JSONArray(baseEntity.getContent()).getJSONObject(0).getString("id");
					Intent intent = new Intent();
					// The extra key differs per target: consultId for consult details, complaintId
					// for complaint details.
					if (flag_int == 0) {
						intent.setClass(Search_ZiXun_MainActivity.this, ZiXun_Details_Activity.class);
						intent.putExtra("consultId", id);
					} else {
						intent.setClass(Search_ZiXun_MainActivity.this, TouSu_Details_Activity.class);
						intent.putExtra("complaintId", id);
					}
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 按信件编号和查询码查询咨询（投诉）
	 */
	private void getMyList(final String letterCode, final String searchCode) {
		dialog = myapp.dialog(this, "正在查询...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A Looper is prepared for the worker thread so code it runs may create a Handler;
				// it is never looped.
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("letterCode", letterCode);
				params.put("searchCode", searchCode);
				try {
					BaseEntity baseEntity;
					// Same flag as the title, so a complaint screen queries complaints.
					if (flag_int == 0) {
						baseEntity = wsClient.getMyConsultList("serviceBaseService", params, params_int);
					} else {
						baseEntity = wsClient.getMyComplaintList("serviceBaseService", params, params_int);
					}
					Message msg = Message.obtain();
					msg.what = baseEntity.getState();
					msg.obj = baseEntity;
					handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
