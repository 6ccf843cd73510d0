package com.selvaza.communservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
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
import org.json.JSONObject;

/**
 * 监管清单：列出各部门的监管责任，点击查看内容
 */
public class Responsibility_ListActivity extends Activity implements View.OnClickListener {
	private ImageView top_back = null;
	private TextView txt_city_center = null;// 标题
	private ListView listView_data = null;

	private WSClient wsClient = null;
	private MyApp myapp = null;
	private ProgressDialog dialog = null;

	private ArrayList<String> responsibilityIds = new ArrayList<String>();
	private ArrayList<String> titles = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fumianqingdan_listview_main);
		wsClient = new WSClient(this);
		myapp = new MyApp(this);

		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		txt_city_center = (TextView) findViewById(R.id.txt_city_center);
		txt_city_center.setText("监管清单");
		listView_data = (ListView) findViewById(R.id.listView_data);
		listView_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				request(2, responsibilityIds.get(position));
			}
		});
		request(1, null);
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
			myapp.close(dialog);
			BaseEntity baseEntity = (BaseEntity) msg.obj;
			try {
				switch (msg.what) {
				// 失败
				case 0:
					Toast.makeText(Responsibility_ListActivity.this, baseEntity.getMsg(), Toast.LENGTH_SHORT).show();
					break;
				// 监管清单
				case 1:
					JSONArray jsonArray = new JSONArray(baseEntity.getContent());
					for (int i = 0; i < jsonArray.length(); i++) {
						responsibilityIds.add(jsonArray.getJSONObject(i).getString("responsibilityId"));
						titles.add(jsonArray.getJSONObject(i).getString("departmentName") + "："
								+ jsonArray.getJSONObject(i).getString("title"));
					}
					listView_data.setAdapter(new ArrayAdapter<String>(Responsibility_ListActivity.this, R.layout.txt_item,
							R.id.textView1, titles));
					break;
				// 内容
				case 2:
					JSONObject jsonObject = new JSONObject(baseEntity.getContent());
					new AlertDialog.Builder(Responsibility_ListActivity.this).setTitle(jsonObject.getString("title"))
							.setMessage("责任部门：" + jsonObject.getString("departmentName") + "\n\n"
									+ jsonObject.getString("content"))
							.setPositiveButton("确定", null).show();
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 1 监管清单，2 一项的内容（responsibilityId）；失败为 0
	 */
	private void request(final int what, final String responsibilityId) {
		dialog = myapp.dialog(this, getResources().getString(R.string.netdoing));
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				try {
					BaseEntity baseEntity;
					if (what == 1) {
						baseEntity = wsClient.getDepartmentResponsibilityList("serviceBaseService", params, params_int);
					} else {
						params.put("responsibilityId", responsibilityId);
						baseEntity = wsClient.getDepartmentResponsibilityCon("serviceBaseService", params, params_int);
					}
					Message msg = Message.obtain();
					msg.what = baseEntity.getState() == 1 ? what : 0;
					msg.obj = baseEntity;
					handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
