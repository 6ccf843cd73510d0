/*
 * Lists the "hot" services passed in by the calling screen and, when one is tapped, looks it up on
 * the web service and opens NetDongThing_DetailsActivity. onCreate resolves the district id, then
 * parses the "hotfuwu_jsonstr" extra into BSFW_GuideType items shown through
 * BSFW_GuideType_Adapter. A row tap records the service name in theme_top and calls
 * getHotServerContent on a worker thread. handler receives the result; on state 1 it reads
 * ServerId from the reply and calls goIntoListActivity with theme_top. The list itself is never
 * fetched over the network, and without the extra no adapter is set.
 */
package com.selvaza.communservice;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.controller.webservice.Constants;
import com.controller.webservice.SharePferenceUtil;
import com.controller.webservice.WSClient;
import com.google.gson.Gson;
import com.selvaza.controller.utils.MyApp;
import com.selvaza.db.model.BSFW_GuideType;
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
 * 查看更多
 */
public class HotService_ListActivity extends Activity implements
		OnClickListener {

	private ImageView top_back = null;
	private TextView txt_title = null;// 标题

	private ListView listView = null;
	private BSFW_GuideType_Adapter bGuideType_Adapter = null;
	private String hotfuwu_jsonstr = null;
	private ArrayList<BSFW_GuideType> list = null;

	private WSClient wsClient = null;

	private MyApp myapp = null;
	private ProgressDialog dialog = null;
	private ProgressDialog dialog_net = null;

	private String first_ServerId = null;

	private String districtId = null;

	/**
	 * Written by a row tap and read by handler case 1, where it becomes both the "theme" and the
	 * "title_content" extras.
	 */
	private String theme_top = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_banshizhinan_listview_main_layout);
		// As on other screens, a stored, non-empty QuHua JSON gives the district id, and otherwise
		// Constants.districtId is used.
		String QuHuaJson = SharePferenceUtil.get_QuHuaJson(this);
		if (QuHuaJson != null && !QuHuaJson.equals("")) {
			Gson gson = new Gson();
			QuHua quHua = gson.fromJson(QuHuaJson, QuHua.class);
			districtId = quHua.getId();
			Log.e("districtId==", districtId);
		} else {
			districtId = Constants.districtId;
		}
		wsClient = new WSClient(this);
		initedView();

		// 接受数据
		Bundle bundle = this.getIntent().getExtras();
		// The list is built only when the extra is present; otherwise the ListView keeps no
		// adapter.
		if (bundle != null) {
			if (bundle.containsKey("hotfuwu_jsonstr")) {
				hotfuwu_jsonstr = bundle.getString("hotfuwu_jsonstr");
				// 处理字符串
				list = get_BSFW_GuideType_Hot(hotfuwu_jsonstr);
				bGuideType_Adapter = new BSFW_GuideType_Adapter(this, list);
				listView.setAdapter(bGuideType_Adapter);
			}
		}
	}

	private void initedView() {
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);

		txt_title = (TextView) findViewById(R.id.txt_city_center);
		txt_title.setText("热门服务");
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
	 * Holds the parsed list by reference and uses the row position as the item id.
	 */
	class BSFW_GuideType_Adapter extends BaseAdapter {
		private ArrayList<BSFW_GuideType> list = null;
		private Context context = null;
		private LayoutInflater inflater = null;

		public BSFW_GuideType_Adapter(Context context,
				ArrayList<BSFW_GuideType> list) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses the ViewHolder kept in its tag, so the views are looked up
			// only when the row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.txt_item, null);

				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.layout);
				holder.textView = (TextView) convertView
						.findViewById(R.id.textView1);

				/* 设置标签 */
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			BSFW_GuideType bsfw_GuideType = list.get(position);

			String title_item = list.get(position).getServerName();
			holder.textView.setText(title_item);
			// The id is captured at bind time, and each bind replaces the click listener, so a
			// recycled row requests the service at its current position.
			final String serverId = bsfw_GuideType.getServerId();

			holder.layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					theme_top = list.get(position).getServerName();
					getHotServerContent(serverId);
				}
			});
			return convertView;
		}

		class ViewHolder {
			LinearLayout layout = null;
			TextView textView = null;
		}

	}

	/**
	 * Both "ServerId" and "ServerName" are required, because getString throws on a missing key and
	 * stops the loop. For example, [{"ServerId":"7","ServerName":"X"},{"ServerName":"Y"}] yields
	 * only the first item. Every item is tagged with type "hot".
	 */
	private ArrayList<BSFW_GuideType> get_BSFW_GuideType_Hot(String jsonstr) {
		ArrayList<BSFW_GuideType> list = new ArrayList<BSFW_GuideType>();
		try {
			JSONArray jsonArray = new JSONArray(jsonstr);
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String ServerId = jsonObject.getString("ServerId");
				String ServerName = jsonObject.getString("ServerName");

				BSFW_GuideType bsfw_GuideType = new BSFW_GuideType();
				bsfw_GuideType.setServerId(ServerId);
				bsfw_GuideType.setServerName(ServerName);
				bsfw_GuideType.setType("hot");

				list.add(bsfw_GuideType);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * State 0 is sent as message 0 (toast) and state 1 as message 1 (open details); other states
	 * send nothing, and a JSONException is only printed.
	 */
	private void getHotServerContent(final String serverId) {
		final String operationName = "serviceBaseService";
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();

				params.put("serverId", serverId);
				try {
					BaseEntity baseEntity = wsClient.getHotServerContent(
							operationName, params, params_int);
					int state = baseEntity.getState();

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
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Created with the activity on the main thread, so these branches run there and can show
	 * toasts and start activities.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(HotService_ListActivity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:
				BaseEntity baseEntity1 = (BaseEntity) msg.obj;
				String json_contents = baseEntity1.getContent();
				Log.e("json_contents==", json_contents);

				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(json_contents);
					// The ServerId from the reply, not the id of the tapped row, is forwarded as
					// "GuideId". A missing key throws here and is caught below, so nothing opens.
					String guideId = jsonObject.getString("ServerId");
					Log.e("guideId==", guideId);
					if (json_contents != null) {
						goIntoListActivity(theme_top, guideId);
					} else {
						Toast.makeText(HotService_ListActivity.this, "抱歉，相关内容不存在",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * The same theme string fills both "theme" and "title_content"; the id travels under
	 * "GuideId".
	 */
	public void goIntoListActivity(String theme, String first_ServerId) {
		Intent intent = new Intent(this, NetDongThing_DetailsActivity.class);
		intent.putExtra("theme", theme);
		intent.putExtra("title_content", theme);
		intent.putExtra("GuideId", first_ServerId);
		startActivity(intent);
	}

	private void getGuideCon(final String guideId) {

		final String operationName = "serviceBaseService";

		wsClient = new WSClient(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("guideId", guideId);
				try {
					BaseEntity baseEntity = wsClient.getGuideCon(operationName,
							params, params_int);
					int state = baseEntity.getState();

					if (state == 0) {
						Message msg = Message.obtain();
						msg.what = 10;
						handler.sendMessage(msg);

					} else if (state == 1) {
						Message msg = Message.obtain();
						msg.what = 11;
						msg.obj = baseEntity;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void getGuideList(final int pageNum, final int pageSize,
			final String typeId, final String districtId) {
		final String operationName = "serviceBaseService";
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params_int.put("pageNum", pageNum);
				params_int.put("pageSize", pageSize);
				params.put("typeId", typeId);
				params.put("districtId", districtId);

				try {
					BaseEntity baseEntity = wsClient.getGuideList(
							operationName, params, params_int);
					int state = baseEntity.getState();

					if (state == 0) {
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 10;
						handler.sendMessage(msg);

					} else if (state == 1) {
						Message msg = Message.obtain();
						msg.what = 11;
						msg.obj = baseEntity;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
