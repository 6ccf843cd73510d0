/*
 * Shows a list of regions (QuHua) taken from LocationApplication; tapping a row opens
 * Address_SecondActivity with a region's "id" and "name" extras. onCreate reads an optional "flag"
 * extra and decodes any region JSON saved through SharePferenceUtil into quHua_dengji, then wires
 * the views. onResume builds a new adapter over quHuaList each time the screen comes back.
 * getAreaByParentId fetches child regions on a worker thread and passes the reply to handler on
 * the main thread. There the reply is parsed into list_all_1, with quHua_dengji placed first, and
 * shown through a fresh Data_Adapter.
 */
package com.selvaza.childmodule_activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.controller.webservice.LocationApplication;
import com.controller.webservice.SharePferenceUtil;
import com.controller.webservice.WSClient;
import com.google.gson.Gson;
import com.selvaza.controller.utils.MyApp;
import com.selvaza.model.BaseEntity;
import com.selvaza.model.entity.QuHua;
import com.jalrera.communservice.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Address_MainActivity界面：区划
 */
public class Address_MainActivity extends Activity implements View.OnClickListener {

	private TextView txt_title = null;
	private ImageView img_top_back = null;
	private ListView listView = null;
	private WSClient wsClient = null;
	private MyApp myapp = null;
	private ProgressDialog dialog = null;
	private String parentId = null;
	/**
	 * Filled only by handler after a state-1 reply, and replaced rather than appended to on each
	 * reply.
	 */
	private ArrayList<QuHua> list_all_1 = null;
	private Data_Adapter data_Adapter = null;
	private String temp_city = null;
	private QuHua quHua = null;
	/**
	 * The saved region decoded in onCreate; when non-null it is put at the head of every fetched
	 * list.
	 */
	private QuHua quHua_dengji = null;
	/**
	 * Taken from LocationApplication in viewInited and shown by the adapter onResume builds.
	 */
	private ArrayList<QuHua> quHuaList;
	private String flag = null;
	private Bundle bundle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_address_main_ui);
		bundle = this.getIntent().getExtras();
		// getExtras returns null when the intent carries no extras, hence the check before reading
		// "flag".
		if (bundle != null) {
			if (bundle.containsKey("flag")) {
				flag = bundle.getString("flag");
			}
		}
		String QuHuaJson = SharePferenceUtil.get_QuHuaJson(this);
		// With nothing saved the decode is skipped, quHua_dengji stays null and no entry is
		// prepended later.
		if (QuHuaJson != null && !QuHuaJson.equals("")) {
			Log.e("QuHuaJson==", QuHuaJson);
			Gson gson = new Gson();
			quHua_dengji = gson.fromJson(QuHuaJson, QuHua.class);
		}
		// Must run here: onResume, which Android calls after onCreate, uses listView and quHuaList
		// set up by viewInited.
		viewInited();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new adapter on every resume, so the rows match quHuaList as it stands when the screen
		// returns.
		data_Adapter=new Data_Adapter(Address_MainActivity.this, quHuaList, 1);
		listView.setAdapter(data_Adapter);
		txt_title.setText("区划列表");
		// Read again here because Address_SecondActivity writes this JSON when one of its rows is
		// tapped, so it can differ from what onCreate read.
		String QuHuaJson = SharePferenceUtil.get_QuHuaJson(this);
		if (QuHuaJson != null && !QuHuaJson.equals("")) {
			Gson gson = new Gson();
			quHua = gson.fromJson(QuHuaJson, QuHua.class);
		}
	}

	// UI的初始化
	private void viewInited() {
		quHuaList = new ArrayList<QuHua>();
		quHuaList = LocationApplication.getQuHuaList();
		wsClient = new WSClient(this);
		myapp = new MyApp(this);
		txt_title = (TextView) findViewById(R.id.txt_city_center);
		img_top_back = (ImageView) findViewById(R.id.top_back);
		img_top_back.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView_data);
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

	/**
	 * @param parentId
	 *            查询下级区划
	 */
	private void getAreaByParentId(final String parentId) {
		// Runs the request on a worker thread and hands the result to handler; a JSONException posts
		// 0. A state other than 0 or 1 sends no message, so the dialog is not closed.
		dialog = myapp.dialog(this, "正在加载...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				Looper.prepare();
				// params_int goes out empty; parentId is the only parameter sent.
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("parentId", parentId);
				try {
					BaseEntity baseEntity = wsClient.getAreaByParentId("serviceBaseService", params,
							params_int);
					int state = baseEntity.getState();
					if (state == 0) {
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 0;
						handler.sendMessage(msg);
					} else if (state == 1) {
						// 数据返回成功
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = baseEntity;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * Built during construction on the main thread, so handleMessage runs there and may touch the
	 * views. what 0 only closes the dialog, and what 1 parses the reply.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String content = null;
			switch (msg.what) {
			case 0:
				// 网络出现异常
				myapp.close(dialog);
				break;
			case 1:
				BaseEntity baseEntity = (BaseEntity) msg.obj;
				content = baseEntity.getContent();
				// A null content changes nothing in the list; the dialog is still closed below.
				if (content != null) {
					try {
						// Each element must have string fields id, name, code and pId. A missing
						// field throws, ends the parse and leaves the adapter that was shown
						// before.
						JSONArray jsonArray = new JSONArray(content);
						int length = jsonArray.length();
						list_all_1 = new ArrayList<QuHua>();
						for (int i = 0; i < length; i++) {

							JSONObject jsonObject = jsonArray.getJSONObject(i);
							QuHua quHua = new QuHua();
							String id = jsonObject.getString("id");
							String name = jsonObject.getString("name");
							String code = jsonObject.getString("code");
							String pId = jsonObject.getString("pId");
							quHua.setCode(code);
							quHua.setId(id);
							quHua.setName(name);
							quHua.setpId(pId);
							list_all_1.add(quHua);
						}
						// Example: a reply of three regions plus a saved region gives four rows,
						// with the saved one at index 0.
						if (quHua_dengji != null) {
							list_all_1.add(0, quHua_dengji);
						}
						data_Adapter = new Data_Adapter(Address_MainActivity.this, list_all_1, 1);
						listView.setAdapter(data_Adapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				// Reached after a successful parse and after a failed one, so the dialog closes
				// either way.
				myapp.close(dialog);
				break;
			default:
				break;
			}

		};
	};

	/**
	 * Binds each region's name to a row and opens the county screen for a tapped row.
	 */
	public class Data_Adapter extends BaseAdapter {

		private Context context = null;
		private LayoutInflater inflater = null;
		private ArrayList<QuHua> quHuas = null;
		private int int_flag;

		public Data_Adapter(Context context, ArrayList<QuHua> quHuas, int flag) {
			super();
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.quHuas = quHuas;
			this.int_flag = flag;
		}

		@Override
		public int getCount() {
			return quHuas.size();
		}

		@Override
		public Object getItem(int position) {
			return quHuas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.zf_address_listview_item, null);
				viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
				viewHolder.txt_show = (TextView) convertView.findViewById(R.id.txt_show);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String temp_name = quHuas.get(position).getName();
			String id = quHuas.get(position).getId();
			String pId = quHuas.get(position).getpId();
			String Code = quHuas.get(position).getCode();
			viewHolder.txt_show.setText(temp_name);
			viewHolder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Address_SecondActivity takes the "id" extra as the parent id of its fetch
					// and the "name" extra as its title.
					Intent intent = new Intent(Address_MainActivity.this, Address_SecondActivity.class);
					intent.putExtra("id", quHuaList.get(position).getId());
					intent.putExtra("name", quHuaList.get(position).getName());
					startActivity(intent);
				}
			});
			return convertView;
		}

		/**
		 * Caches one row's views in the row's tag, as in the other adapters.
		 */
		class ViewHolder {
			TextView txt_show = null;
			LinearLayout layout = null;
		}

	}

}
