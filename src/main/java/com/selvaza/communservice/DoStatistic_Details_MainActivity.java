/*
 * Shows case counts per category: onCreate calls getDoStatistics, which opens a progress dialog
 * and calls the web service on a worker thread, then posts the reply with its state as the message
 * code. The handler closes the dialog and either shows the server message for state 0 or, for
 * state 1, turns each JSON item into one text line and lists the lines with txt_item rows.
 */
package com.selvaza.communservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.controller.webservice.WSClient;
import com.selvaza.controller.utils.MyApp;
import com.selvaza.model.BaseEntity;
import com.jalrera.communservice.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 办件统计：各类办件数量
 */
public class DoStatistic_Details_MainActivity extends Activity implements View.OnClickListener {
	private ImageView top_back = null;
	private TextView txt_city_center = null;// 标题
	private ListView listView_data = null;

	private WSClient wsClient = null;
	private MyApp myapp = null;
	private ProgressDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fumianqingdan_listview_main);
		wsClient = new WSClient(this);
		myapp = new MyApp(this);

		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		txt_city_center = (TextView) findViewById(R.id.txt_city_center);
		txt_city_center.setText("办件统计");
		listView_data = (ListView) findViewById(R.id.listView_data);
		getDoStatistics();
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

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Closed before the switch, so every code, including ones without a case, dismisses
			// the dialog.
			myapp.close(dialog);
			BaseEntity baseEntity = (BaseEntity) msg.obj;
			switch (msg.what) {
			case 0:
				Toast.makeText(DoStatistic_Details_MainActivity.this, baseEntity.getMsg(), Toast.LENGTH_SHORT).show();
				break;
			// 每行：名称：数量
			case 1:
				ArrayList<String> figures = new ArrayList<String>();
				try {
					// Each item needs name and num; {"name":"A","num":"12"} becomes A：12 件. A bad
					// item ends the loop, and the lines built before it are still shown.
					JSONArray jsonArray = new JSONArray(baseEntity.getContent());
					for (int i = 0; i < jsonArray.length(); i++) {
						figures.add(jsonArray.getJSONObject(i).getString("name") + "："
								+ jsonArray.getJSONObject(i).getString("num") + " 件");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				listView_data.setAdapter(new ArrayAdapter<String>(DoStatistic_Details_MainActivity.this,
						R.layout.txt_item, R.id.textView1, figures));
				break;
			default:
				break;
			}
		}
	};

	private void getDoStatistics() {
		dialog = myapp.dialog(this, getResources().getString(R.string.netdoing));
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				// No parameters are sent; both maps stay empty.
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				try {
					BaseEntity baseEntity = wsClient.getDoStatistics("serviceBaseService", params, params_int);
					Message msg = Message.obtain();
					// The server state becomes the message code directly, so only 0 and 1 have a
					// visible effect beyond closing the dialog.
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
