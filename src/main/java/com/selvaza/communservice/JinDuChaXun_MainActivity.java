/*
 * Looks up a case by its number: the search button rejects an empty trimmed number, then
 * progressSelect opens a dialog and queries on a worker thread. The handler closes the dialog,
 * shows the server message for state 0, or for state 1 opens Details_BanJian_MainActivity with the
 * returned content as contentjson.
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
import android.widget.Toast;

import com.controller.webservice.WSClient;
import com.selvaza.controller.utils.MyApp;
import com.selvaza.model.BaseEntity;
import com.jalrera.communservice.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 办件进度查询：按办件编号查询，结果在办件详情页面显示
 */
public class JinDuChaXun_MainActivity extends Activity implements View.OnClickListener {
	private ImageView top_back = null;
	private EditText edit_caseNo = null;
	private Button btn_search = null;

	private WSClient wsClient = null;
	private MyApp myapp = null;
	private ProgressDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_jinduchaxun_layout);
		wsClient = new WSClient(this);
		myapp = new MyApp(this);

		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		edit_caseNo = (EditText) findViewById(R.id.edit_caseNo);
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
			// Trimmed, so a number of only spaces counts as empty and sends no request.
			String caseNo = edit_caseNo.getText().toString().trim();
			if (caseNo.equals("")) {
				Toast.makeText(this, "办件编号不能为空", Toast.LENGTH_SHORT).show();
			} else {
				progressSelect(caseNo);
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
			switch (msg.what) {
			// 查询失败
			case 0:
				Toast.makeText(JinDuChaXun_MainActivity.this, baseEntity.getMsg(), Toast.LENGTH_SHORT).show();
				break;
			// 查询成功
			case 1:
				Intent intent = new Intent(JinDuChaXun_MainActivity.this, Details_BanJian_MainActivity.class);
				// The content string is passed on unparsed; the details screen reads it as one
				// JSON object.
				intent.putExtra("contentjson", baseEntity.getContent());
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 按办件编号查询办件
	 * 
	 * @param caseNo
	 */
	private void progressSelect(final String caseNo) {
		dialog = myapp.dialog(this, "正在查询...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("caseNo", caseNo);
				try {
					BaseEntity baseEntity = wsClient.progressSelect("serviceBaseService", params, params_int);
					Message msg = Message.obtain();
					// The server state is the message code, so states other than 0 and 1 fall to
					// default and only close the dialog.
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
