/*
 * Browses power items by category or keyword and shows a chosen item's details in a dialog.
 * onCreate fetches the categories with request(1). Once they fill the spinner, each selection
 * calls request(2) with the category id, the search button calls request(2) with the keyword, and
 * a list click calls request(3) with the item id. Each request runs on a worker thread and posts
 * its result to handler, which closes the progress dialog and dispatches on the request kind.
 * typeIds/typeNames and powerIds/powerNames are parallel pairs, so a view position indexes the
 * matching id list.
 */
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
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
 * 权力清单：按类别或关键字查询权力事项，点击查看事项内容
 */
public class Search_PowerList_MainActivity extends Activity implements View.OnClickListener {
	private ImageView top_back = null;
	private EditText edit_keyword = null;
	private Button btn_search = null;
	private Spinner spinner_type = null;
	private ListView listView_data = null;

	private WSClient wsClient = null;
	private MyApp myapp = null;
	private ProgressDialog dialog = null;

	// 权力类别
	private ArrayList<String> typeIds = new ArrayList<String>();
	private ArrayList<String> typeNames = new ArrayList<String>();
	// 权力事项
	private ArrayList<String> powerIds = new ArrayList<String>();
	private ArrayList<String> powerNames = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_search_powerlist_layout);
		wsClient = new WSClient(this);
		myapp = new MyApp(this);

		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		edit_keyword = (EditText) findViewById(R.id.edit_keyword);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		spinner_type = (Spinner) findViewById(R.id.spinner_type);
		spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// 该类别的权力事项（类别载入后先选中第一项）
				request(2, "powerTypeId", typeIds.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		listView_data = (ListView) findViewById(R.id.listView_data);
		listView_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 事项内容
				request(3, "powerId", powerIds.get(position));
			}
		});
		request(1, null, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.btn_search:
			String keyValue = edit_keyword.getText().toString().trim();
			if (keyValue.equals("")) {
				Toast.makeText(this, "请输入查询关键字", Toast.LENGTH_SHORT).show();
			} else {
				request(2, "keyValue", keyValue);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The switch keys off the request kind, not the raw service state: request sets msg.what to 1,
	 * 2 or 3 on success and to 0 on any other state. One try covers every case, so a JSONException
	 * in any parse just ends the handling of that message.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			myapp.close(dialog);
			BaseEntity baseEntity = (BaseEntity) msg.obj;
			try {
				switch (msg.what) {
				// 查询失败
				case 0:
					Toast.makeText(Search_PowerList_MainActivity.this, baseEntity.getMsg(), Toast.LENGTH_SHORT).show();
					break;
				// 权力类别
				case 1:
					JSONArray types = new JSONArray(baseEntity.getContent());
					for (int i = 0; i < types.length(); i++) {
						typeIds.add(types.getJSONObject(i).getString("powerTypeId"));
						typeNames.add(types.getJSONObject(i).getString("powerTypeName"));
					}
					spinner_type.setAdapter(new ArrayAdapter<String>(Search_PowerList_MainActivity.this,
							R.layout.txt_item, R.id.textView1, typeNames));
					break;
				// 权力事项
				case 2:
					JSONArray powers = new JSONArray(baseEntity.getContent());
					for (int i = 0; i < powers.length(); i++) {
						powerIds.add(powers.getJSONObject(i).getString("powerId"));
						powerNames.add(powers.getJSONObject(i).getString("powerName"));
					}
					listView_data.setAdapter(new ArrayAdapter<String>(Search_PowerList_MainActivity.this,
							R.layout.txt_item, R.id.textView1, powerNames));
					break;
				// 事项内容
				case 3:
					JSONObject power = new JSONObject(baseEntity.getContent());
					// The dialog body puts department and basis on separate lines, then a blank
					// line before the content text; the OK button only dismisses it.
					new AlertDialog.Builder(Search_PowerList_MainActivity.this)
							.setTitle(power.getString("powerName"))
							.setMessage("实施部门：" + power.getString("departmentName") + "\n设定依据："
									+ power.getString("basis") + "\n\n" + power.getString("content"))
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
	 * 1 权力类别，2 权力事项（按类别 powerTypeId 或关键字 keyValue），3 事项内容（powerId）；失败为 0
	 */
	private void request(final int what, final String key, final String value) {
		// Only a list query resets state. The old item ids and names are dropped and the list is
		// emptied at once on the main thread, so the reply appends to empty lists and no stale row
		// can be clicked while it loads.
		if (what == 2) {
			// 新的查询先清空原列表
			powerIds.clear();
			powerNames.clear();
			listView_data.setAdapter(null);
		}
		dialog = myapp.dialog(this, getResources().getString(R.string.netdoing));
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				// request(1) passes a null key, so no parameter is sent for the category list.
				if (key != null) {
					params.put(key, value);
				}
				try {
					BaseEntity baseEntity;
					// Picks the service call by kind. For kind 2 the key name decides between
					// keyword search and the per-category listing, so key must be non-null there,
					// which both callers ensure.
					if (what == 1) {
						baseEntity = wsClient.getPowerTypeList("serviceBaseService", params, params_int);
					} else if (what == 3) {
						baseEntity = wsClient.getPowerContent("serviceBaseService", params, params_int);
					} else if (key.equals("keyValue")) {
						baseEntity = wsClient.getPowerListByCondition("serviceBaseService", params, params_int);
					} else {
						baseEntity = wsClient.getPowerList("serviceBaseService", params, params_int);
					}
					Message msg = Message.obtain();
					// Example: a request(3) whose reply has state 1 posts what 3 and opens the
					// details dialog; a reply with state 0 or 2 posts 0 and toasts the server
					// message.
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
