/*
 * Lists the user's cases page by page, filtered by the extras the caller passes. It can also open
 * a case's details or start rating a finished one. Each of the three requests runs on its own
 * thread and posts a code to the shared handler: 0 for no cases, 1 for a page, 2 for details, 3
 * for rating options and 4 for failure. The handler closes the dialog, then appends rows, starts
 * the next screen or shows the server message. After list replies it records the total as the
 * activity result. A load-more text shows while fewer rows are loaded than the server's total.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.controller.webservice.SharePferenceUtil;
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
 * 我的办事：用户的办件列表（分页），点击查看办件详情，待评价的办件可评价
 * 个人页传入userIdStr与type（"0"待办理，"1"我的办事），并以结果码2取回办件数numSize；
 * 个人中心传入weishouli、yishouli或daipingjia之一，用户取自登录信息
 */
public class MyBanShi_ListViewActivity extends Activity implements View.OnClickListener {
	private ImageView top_back = null;
	private TextView txt_city_center = null;
	private ListView listView_data = null;
	private TextView txt_more = null;

	private WSClient wsClient = null;
	private MyApp myapp = null;
	private ProgressDialog dialog = null;
	/**
	 * Progress text read once from resources and reused for every request.
	 */
	private String tishi_msg = null;

	private int pageNum = 1;
	private int pageSize = 10;
	private String userIdStr = null;
	private String type = null;
	private String state = null;// 办件状态：0未受理，1已受理，2已办结
	private String pjState = null;// 评价状态：0未评价，1已评价
	/**
	 * Total number of cases the server reports for this query. It is compared with the loaded rows
	 * to decide whether load-more shows, and it is returned to the caller as numSize.
	 */
	private int count = 0;
	private ArrayList<JSONObject> list_all = new ArrayList<JSONObject>();
	private BanShi_Adapter banShi_Adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_mybanshi_listview_layout);
		wsClient = new WSClient(this);
		myapp = new MyApp(this);
		tishi_msg = getResources().getString(R.string.netdoing);
		viewInited();

		// Starts as the logged-in user and is replaced when the caller passes userIdStr; type
		// stays null unless given.
		userIdStr = SharePferenceUtil.getuserid(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("userIdStr")) {
				userIdStr = bundle.getString("userIdStr");
			}
			if (bundle.containsKey("type")) {
				type = bundle.getString("type");
				if (type.equals("0")) {
					txt_city_center.setText("我的待办");
				}
			}
			// Only the first of these keys that is present is used. Each one sets the state
			// filter, and daipingjia also asks only for unrated cases.
			if (bundle.containsKey("weishouli")) {
				state = "0";
				txt_city_center.setText("未受理");
			} else if (bundle.containsKey("yishouli")) {
				state = "1";
				txt_city_center.setText("已受理");
			} else if (bundle.containsKey("daipingjia")) {
				state = "2";
				pjState = "0";
				txt_city_center.setText("待评价");
			}
		}
		banShi_Adapter = new BanShi_Adapter(this, list_all);
		listView_data.setAdapter(banShi_Adapter);
		dialog = myapp.dialog(this, tishi_msg);
		getMyDoList(pageNum, pageSize);
	}

	private void viewInited() {
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		txt_city_center = (TextView) findViewById(R.id.txt_city_center);
		listView_data = (ListView) findViewById(R.id.listView_data);
		txt_more = (TextView) findViewById(R.id.txt_more);
		txt_more.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.txt_more:// 加载下一页
			// Hiding the text before the request keeps a second tap from asking for the same page;
			// case 1 of the handler shows it again only while rows remain.
			txt_more.setVisibility(View.GONE);
			pageNum++;
			dialog = myapp.dialog(this, tishi_msg);
			getMyDoList(pageNum, pageSize);
			break;
		default:
			break;
		}
	}

	// 办件数带回个人页，显示在待办角标上
	private void setNumSize() {
		Intent intent = new Intent();
		intent.putExtra("numSize", count);
		// setResult only records the result; the caller receives it when this activity finishes,
		// carrying the count from the latest reply.
		setResult(2, intent);
	}

	// 办件列表
	private void getMyDoList(final int pageNum, final int pageSize) {
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				BaseEntity baseEntity = null;
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				// Filters that were never set go into the map as null values.
				params.put("userIdStr", userIdStr);
				params.put("type", type);
				params.put("state", state);
				params.put("pjState", pjState);
				params_int.put("pageNum", pageNum);
				params_int.put("pageSize", pageSize);
				try {
					baseEntity = wsClient.getMyDoList("serviceBaseService",
							params, params_int);
					// This local state shadows the filter field of the same name; it holds the
					// server's reply code, and only codes 0 and 1 are forwarded.
					int state = baseEntity.getState();
					if (state == 0) {
						Message msg = Message.obtain();
						msg.what = 0;
						msg.obj = baseEntity;
						handler.sendMessage(msg);
					} else if (state == 1) {
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = baseEntity;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					// A parse failure is reported as code 0. baseEntity is still null if the call
					// itself threw, which is why case 0 checks for null.
					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = baseEntity;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	// 办件详情
	private void getMyWorkContent(final String netCaseId) {
		dialog = myapp.dialog(this, tishi_msg);
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("netCaseId", netCaseId);
				try {
					BaseEntity baseEntity = wsClient.getMyWorkContent(
							"serviceBaseService", params, params_int);
					Message msg = Message.obtain();
					// Server state 1 becomes code 2, which opens the details; any other state
					// becomes 4.
					msg.what = baseEntity.getState() == 1 ? 2 : 4;
					msg.obj = baseEntity;
					handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4);
				}
			}
		}).start();
	}

	// 评价选项，取得后进入评价页
	private void queryPjTypeList(final String netCaseId) {
		dialog = myapp.dialog(this, tishi_msg);
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				try {
					BaseEntity baseEntity = wsClient.queryPjTypeList(
							"serviceBaseService", params, params_int);
					Message msg = Message.obtain();
					// Server state 1 becomes code 3. The case id rides in the message Bundle
					// because the handler has no other record of which row was tapped.
					msg.what = baseEntity.getState() == 1 ? 3 : 4;
					msg.obj = baseEntity;
					msg.getData().putString("netCaseId", netCaseId);
					handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4);
				}
			}
		}).start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message closes the dialog first, whichever request opened it.
			myapp.close(dialog);
			BaseEntity baseEntity = (BaseEntity) msg.obj;
			switch (msg.what) {
			// 没有办件
			case 0:
				if (baseEntity != null) {
					Toast.makeText(MyBanShi_ListViewActivity.this,
							baseEntity.getMsg(), Toast.LENGTH_SHORT).show();
				}
				setNumSize();
				break;
			// 一页办件
			case 1:
				// count is overwritten by every page, so the latest reply decides both the
				// load-more text and the numSize sent back.
				count = baseEntity.getCount();
				try {
					JSONArray jsonArray = new JSONArray(baseEntity.getContent());
					for (int i = 0; i < jsonArray.length(); i++) {
						list_all.add(jsonArray.getJSONObject(i));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				banShi_Adapter.notifyDataSetChanged();
				// Example: with a count of 23 and pages of 10, the list holds 10, then 20, then 23
				// rows. Load-more shows after the first two pages and hides after the third. If
				// the content fails to parse, the rows added before the failure stay.
				txt_more.setVisibility(list_all.size() < count ? View.VISIBLE
						: View.GONE);
				setNumSize();
				break;
			// 办件详情
			case 2:
				try {
					// Only the DoContent string inside the reply is handed to the details page.
					String contentjson = new JSONObject(baseEntity.getContent())
							.getString("DoContent");
					Intent intent = new Intent(MyBanShi_ListViewActivity.this,
							Details_BanJian_MainActivity.class);
					intent.putExtra("contentjson", contentjson);
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// 评价选项
			case 3: {
				Intent intent = new Intent(MyBanShi_ListViewActivity.this,
						PingJia_DetailsMainActivity.class);
				// The rating page gets the case id saved by queryPjTypeList and the raw option
				// list.
				intent.putExtra("netCaseId", msg.getData().getString("netCaseId"));
				intent.putExtra("Content", baseEntity.getContent());
				startActivity(intent);
			}
				break;
			case 4:
				// Messages sent with sendEmptyMessage carry no entity, so the toast is skipped for
				// them.
				if (baseEntity != null && baseEntity.getMsg() != null) {
					Toast.makeText(MyBanShi_ListViewActivity.this,
							baseEntity.getMsg(), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	class BanShi_Adapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		private ArrayList<JSONObject> list = null;

		public BanShi_Adapter(Context context, ArrayList<JSONObject> list) {
			inflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.zf_mybanshi_listview_item, null);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
				holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
				holder.txt_contents = (TextView) convertView.findViewById(R.id.txt_contents);
				holder.btn_pingjia = (Button) convertView.findViewById(R.id.btn_pingjia);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final JSONObject item = list.get(position);
			holder.txt_title.setText(item.optString("serviceName"));
			holder.txt_contents.setText(item.optString("caseNo") + "  "
					+ item.optString("stateName") + "  " + item.optString("applyDate"));
			// 已办结且未评价的办件可评价
			if (item.optString("state").equals("2") && item.optString("pjState").equals("0")) {
				// Visibility is set in both branches because a recycled row keeps whatever the
				// previous item left. optString gives an empty string for a missing key, so items
				// missing either key hide the button.
				holder.btn_pingjia.setVisibility(View.VISIBLE);
			} else {
				holder.btn_pingjia.setVisibility(View.GONE);
			}
			// Row taps open the case details and the button opens rating, both keyed by caseId.
			// The listeners are replaced on each bind so they point at this row's item.
			holder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getMyWorkContent(item.optString("caseId"));
				}
			});
			holder.btn_pingjia.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					queryPjTypeList(item.optString("caseId"));
				}
			});
			return convertView;
		}

		class ViewHolder {
			LinearLayout layout = null;
			TextView txt_title = null;
			TextView txt_contents = null;
			Button btn_pingjia = null;
		}
	}
}
