/*
 * Lists the child regions of the region passed in through the "id" extra, titled with the "name"
 * extra. onCreate wires the views and starts the fetch at once on a worker thread. handler, on the
 * main thread, parses the reply into list_all_2, in some cases placing one entry from
 * LocationApplication's list first, and shows it. Tapping a row opens New_MainActivity with that
 * region's fields as extras. It also saves the region as JSON through SharePferenceUtil, which
 * Address_MainActivity reads back as its saved region.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.controller.webservice.LocationApplication;
import com.controller.webservice.SharePferenceUtil;
import com.controller.webservice.WSClient;
import com.google.gson.Gson;
import com.selvaza.communservice.New_MainActivity;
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
 * Address_SecondActivity界面：区县
 */
public class Address_SecondActivity extends Activity implements View.OnClickListener {

	private TextView txt_title = null;
	private ImageView img_top_back = null;
	private ListView listView = null;
	private ArrayList<QuHua> list_all_2 = null;
	private Data_Adapter data_Adapter = null;
	private WSClient wsClient = null;
	private MyApp myapp = null;
	private ProgressDialog dialog = null;
	/**
	 * Parent id for the fetch; stays null when the intent has no "id" extra, and the fetch is then
	 * sent with null.
	 */
	private String id = null;
	/**
	 * Read only when "id" is present, so it is null otherwise.
	 */
	private String name = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_address_main_ui);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("id")) {
				id = bundle.getString("id");
				name = bundle.getString("name");
			}
		}
		viewInited();
		// Must follow viewInited, which creates the wsClient and myapp this fetch uses.
		getAreaByParentId(id);
	}

	// UI的初始化
	private void viewInited() {
		wsClient = new WSClient(this);
		myapp = new MyApp(this);
		txt_title = (TextView) findViewById(R.id.txt_city_center);
		img_top_back = (ImageView) findViewById(R.id.top_back);
		img_top_back.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView_data);
		// The title comes from the "name" extra read before viewInited runs.
		txt_title.setText(name);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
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
		// Same threading as the list screen: a worker thread does the request and posts state 0 or
		// 1 to handler; a JSONException posts 0 too. Any other state leaves the dialog open.
		dialog = myapp.dialog(this, "正在加载...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				Looper.prepare();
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
				if (content != null) {
					try {
						JSONArray jsonArray = new JSONArray(content);
						int length = jsonArray.length();
						list_all_2 = new ArrayList<QuHua>();
						// At most one entry goes in ahead of the fetched ones. An id ending in
						// "340000" adds index 0 of LocationApplication's list, and an id equal to
						// "340100" adds index 1. The null check keeps endsWith from throwing;
						// equals is called on the literal, so it needs no check.
						if (id != null && id.endsWith("340000")) {
							list_all_2.add(LocationApplication.getQuHuaList().get(0));
						} else if ("340100".equals(id)) {
							list_all_2.add(LocationApplication.getQuHuaList().get(1));
						}
						for (int i = 0; i < length; i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							QuHua quHua = new QuHua();
							// These locals shadow the activity's id and name fields inside the
							// loop only; the fields keep the intent's values.
							String id = jsonObject.getString("id");
							String name = jsonObject.getString("name");
							String code = jsonObject.getString("code");
							String pId = jsonObject.getString("pId");
							quHua.setCode(code);
							quHua.setId(id);
							quHua.setName(name);
							quHua.setpId(pId);
							list_all_2.add(quHua);
						}
						data_Adapter = new Data_Adapter(Address_SecondActivity.this, list_all_2, 2);
						listView.setAdapter(data_Adapter);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Closes the dialog after a successful parse and after a failed one.
				myapp.close(dialog);
				break;
			default:
				break;
			}

		};
	};

	public class Data_Adapter extends BaseAdapter {

		private Context context = null;
		private LayoutInflater inflater = null;
		/**
		 * The list handed in by handler; positions here line up with the rows shown.
		 */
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
			// Kept final so the listener, rebound on every call, sends this row's current values
			// and not those of a recycled row's earlier item.
			final String temp_name = quHuas.get(position).getName();
			final String id = quHuas.get(position).getId();
			final String pId = quHuas.get(position).getpId();
			final String Code = quHuas.get(position).getCode();
			viewHolder.txt_show.setText(temp_name);
			viewHolder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The four extras carry the tapped region's id, name, pId and code under the
					// keys below.
					Intent intent = new Intent(context, New_MainActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("name", temp_name);
					intent.putExtra("pId", pId);
					intent.putExtra("Code", Code);
					context.startActivity(intent);
					Gson gson = new Gson();
					// The same item whose fields went into the extras is saved.
					// Address_MainActivity decodes it in onCreate and onResume and puts it first
					// in fetched lists.
					String QuHuaJson = gson.toJson(quHuas.get(position));
					SharePferenceUtil.set_QuHuaJson(context, QuHuaJson);
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView txt_show = null;
			LinearLayout layout = null;
		}

	}

}
