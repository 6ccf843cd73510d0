/*
 * Shows a paged list of service guides: the first page arrives as JSON in the extra json_contents,
 * and later pages are fetched on a worker thread when the list scrolls to its last row. The
 * district id comes from the saved division JSON or else Constants.districtId, and the service
 * type from first_ServerId. finish_load gates loading, pageNum names the next page, and the
 * handler appends each page on the main thread. Subclasses change only requestGuideList to page by
 * another key. Tapping a row opens NetDongThing_DetailsActivity with the guide id, theme and
 * title.
 */
package com.selvaza.communservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.controller.webservice.Constants;
import com.controller.webservice.SharePferenceUtil;
import com.controller.webservice.WSClient;
import com.google.gson.Gson;
import com.selvaza.db.model.BSFW_Guide;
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
 * 办事指南列表：json_contents 为第一页，滚动到底部时按 first_ServerId 加载下一页
 */
public class BanShiZhiNan_ListViewActivity extends Activity implements View.OnClickListener {

	private ImageView top_back = null;
	private TextView txt_city_center = null;
	private ListView listView = null;
	private View footer_more = null;

	protected WSClient wsClient = null;
	protected String districtId = null;
	private String theme = null;
	private String first_ServerId = null;

	private ArrayList<BSFW_Guide> list_all = new ArrayList<BSFW_Guide>();
	private BSFW_Guide_Adapter adapter = null;
	/**
	 * True only while a further page may exist and no request is running; onScroll clears it
	 * before requesting, and the handler sets it again from the size of the page that arrived.
	 */
	private boolean finish_load = true;// 还有下一页且不在加载中
	/**
	 * Next page to request; starts at 2 because page 1 came in the intent.
	 */
	private int pageNum = 2;
	/**
	 * Rows per request and also the test for more pages: a page of 10 rows keeps loading open,
	 * while a page of 7 closes it, both for the first page and in the handler.
	 */
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_banshizhinan_listview_main_layout);
		wsClient = new WSClient(this);
		String QuHuaJson = SharePferenceUtil.get_QuHuaJson(this);
		if (QuHuaJson != null && !QuHuaJson.equals("")) {
			// The saved division JSON is read as one QuHua object, and its id scopes every page
			// request.
			districtId = new Gson().fromJson(QuHuaJson, QuHua.class).getId();
		} else {
			districtId = Constants.districtId;
		}

		Bundle bundle = this.getIntent().getExtras();
		// The intent must carry extras: theme for the title and row taps, first_ServerId for the
		// type, json_contents for page one.
		theme = bundle.getString("theme");
		first_ServerId = bundle.getString("first_ServerId");

		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		txt_city_center = (TextView) findViewById(R.id.txt_city_center);
		txt_city_center.setText(theme);
		listView = (ListView) findViewById(R.id.listView_data);
		// Inflated once; it is added as a footer only while a page loads, and the handler removes
		// it for both state 0 and state 1.
		footer_more = getLayoutInflater().inflate(R.layout.footer, null);

		ArrayList<BSFW_Guide> list = get_GuidesByJson(bundle.getString("json_contents"));
		list_all.addAll(list);
		// 第一页不足一页时没有下一页
		finish_load = list.size() == pageSize;
		adapter = new BSFW_Guide_Adapter(this, list_all);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 最后一行可见时加载下一页；加载中 finish_load 为 false，不会重复请求
				if (finish_load && totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
					finish_load = false;
					listView.addFooterView(footer_more);
					// The worker captures these values as finals, so pageNum itself changes only
					// on the main thread in the handler.
					getNextPage(pageNum, pageSize);
				}
			}
		});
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
	 * 请求一页指南（按服务类型）
	 */
	protected BaseEntity requestGuideList(Map<String, String> params, Map<String, Integer> params_int)
			throws JSONException {
		// Fills the map the caller created; getNextPage has already put pageNum and pageSize into
		// params_int.
		params.put("typeId", first_ServerId);
		params.put("districtId", districtId);
		return wsClient.getGuideList("serviceBaseService", params, params_int);
	}

	/**
	 * 加载下一页：state 0 发 10（没有更多），state 1 发 11
	 */
	private void getNextPage(final int pageNum, final int pageSize) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params_int.put("pageNum", pageNum);
				params_int.put("pageSize", pageSize);
				try {
					BaseEntity baseEntity = requestGuideList(params, params_int);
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

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10:// 没有更多
				listView.removeFooterView(footer_more);
				break;
			case 11:
				listView.removeFooterView(footer_more);
				// Appends to list_all, which the adapter holds by reference, so
				// notifyDataSetChanged is enough to show the new rows.
				ArrayList<BSFW_Guide> list = get_GuidesByJson(((BaseEntity) msg.obj).getContent());
				list_all.addAll(list);
				adapter.notifyDataSetChanged();
				// Advanced only after a page arrives; after page 2 is appended, the next request
				// asks for page 3.
				pageNum++;
				// A short page, say 4 of 10, leaves loading closed for good; a full page reopens
				// it for the next scroll to the bottom.
				finish_load = list.size() == pageSize;
				break;
			default:
				break;
			}
		}
	};

	/**
	 * GuideList 的解析：[{guideId, title, chargeName}]
	 */
	private ArrayList<BSFW_Guide> get_GuidesByJson(String jsonstr) {
		// A missing key or malformed item throws out of the loop, so the guides parsed before it
		// are still returned and the rest of the page is dropped.
		ArrayList<BSFW_Guide> list = new ArrayList<BSFW_Guide>();
		try {
			JSONArray jsonArray = new JSONArray(jsonstr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				BSFW_Guide bsfw_Guide = new BSFW_Guide();
				bsfw_Guide.setGuideId(jsonObject.getString("guideId"));
				bsfw_Guide.setTitle_content(jsonObject.getString("title"));
				bsfw_Guide.setChargeName(jsonObject.getString("chargeName"));
				list.add(bsfw_Guide);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	class BSFW_Guide_Adapter extends BaseAdapter {
		private ArrayList<BSFW_Guide> list = null;
		private LayoutInflater inflater = null;

		/**
		 * Keeps the activity's list_all itself, not a copy, so appends there are what the list
		 * shows.
		 */
		public BSFW_Guide_Adapter(Context context, ArrayList<BSFW_Guide> list) {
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
				// New rows inflate txt_item and cache their views in a ViewHolder tag; recycled
				// rows reuse the tag, so the click listener below is replaced on every bind.
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.txt_item, null);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
				holder.textView = (TextView) convertView.findViewById(R.id.textView1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView.setText(list.get(position).getTitle_content());
			// A fresh listener per bind captures this position, so a recycled row opens the guide
			// it now shows.
			holder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BanShiZhiNan_ListViewActivity.this, NetDongThing_DetailsActivity.class);
					intent.putExtra("GuideId", list.get(position).getGuideId());
					intent.putExtra("theme", theme);
					intent.putExtra("title_content", list.get(position).getTitle_content());
					startActivity(intent);
				}
			});
			return convertView;
		}

		class ViewHolder {
			LinearLayout layout = null;
			TextView textView = null;
		}
	}
}
