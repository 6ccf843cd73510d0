/*
 * Shows news titles for the user's district and loads further pages as the list is scrolled to its
 * end. The first page is requested in onCreate under a progress dialog. Later pages are requested
 * by the scroll listener, which shows a footer view while waiting. A worker thread posts each
 * reply to the handler, which appends the parsed items to the list shared with the adapter. The
 * finish_load flag gates loading so that only one page is in flight at a time. Tapping a row opens
 * the news details screen.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.controller.webservice.Constants;
import com.controller.webservice.NetworkCheck;
import com.controller.webservice.SharePferenceUtil;
import com.controller.webservice.WSClient;
import com.google.gson.Gson;
import com.selvaza.controller.utils.MyApp;
import com.selvaza.db.model.News;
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
 * 更多新闻：当前地区的新闻，滑到底部时加载下一页，点击打开新闻内容
 */
public class More_News_ListViewActivity extends Activity implements OnClickListener {
	private ImageView top_back = null;
	private TextView txt_city_center = null;// 标题
	private ListView listView_data = null;
	private WSClient wsClient = null;
	private MyApp myapp = null;
	private ProgressDialog dialog = null;
	private String districtId = null;

	private View footer_more = null;
	private boolean finish_load = false;// 上一页已返回，可以加载下一页
	/**
	 * Holds the number of the next page to request. It starts at 1 and is raised right after each
	 * request starts, so onCreate fetches page 1 and the first scroll load asks for page 2.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	/**
	 * The adapter holds this same list object, so appending here and notifying the adapter is how
	 * new rows appear.
	 */
	private ArrayList<News> news_all = new ArrayList<News>();
	private News_Adapter news_Adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fumianqingdan_listview_main);
		wsClient = new WSClient(this);
		myapp = new MyApp(this);
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		txt_city_center = (TextView) findViewById(R.id.txt_city_center);
		txt_city_center.setText("更多新闻");
		listView_data = (ListView) findViewById(R.id.listView_data);

		// The district comes from the saved area JSON when one exists, and otherwise from the
		// fixed default in Constants.
		String QuHuaJson = SharePferenceUtil.get_QuHuaJson(this);
		if (QuHuaJson != null && !QuHuaJson.equals("")) {
			QuHua quHua = new Gson().fromJson(QuHuaJson, QuHua.class);
			districtId = quHua.getId();
		} else {
			districtId = Constants.districtId;
		}

		news_Adapter = new News_Adapter(this, news_all);
		footer_more = getLayoutInflater().inflate(R.layout.footer, null);
		// 先加再移除底部View，列表才能在setAdapter之后再加底部View
		listView_data.addFooterView(footer_more);
		listView_data.setAdapter(news_Adapter);
		listView_data.removeFooterView(footer_more);
		listView_data.setOnScrollListener(new scrollListener());
		// Only the first page shows the progress dialog; later pages show the footer view instead.
		dialog = myapp.dialog(this, "正在加载...");
		getNewsList(pageNum, pageSize, districtId);
		pageNum++;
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
	 * Runs the request on a new thread and forwards only states 0 and 1 to the handler; any other
	 * state, or a parse failure, posts nothing.
	 */
	private void getNewsList(final int pageNum, final int pageSize, final String districtId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("districtId", districtId);
				params_int.put("pageNum", pageNum);
				params_int.put("pageSize", pageSize);
				try {
					BaseEntity baseEntity = wsClient.getNewsList("serviceBaseService", params, params_int);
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
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 0：没有（更多）新闻，不再加载；1：一页新闻，加到列表后面
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				myapp.close(dialog);
				// Removing the footer here ends the loading indicator added by the scroll
				// listener; the count check skips removal when no footer is attached.
				if (listView_data.getFooterViewsCount() > 0) {
					listView_data.removeFooterView(footer_more);
				}
				// The empty toast appears only when no page has ever loaded. Running out after
				// earlier pages is silent, and finish_load stays false, so scrolling requests no
				// more pages.
				if (news_all.size() == 0) {
					Toast.makeText(More_News_ListViewActivity.this,
							getResources().getString(R.string.no_content), Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				myapp.close(dialog);
				String jsonstr = ((BaseEntity) msg.obj).getContent();
				if (listView_data.getFooterViewsCount() > 0) {
					listView_data.removeFooterView(footer_more);
				}
				// finish_load is set only after a page arrives with content, which re-arms the
				// scroll listener; a null content leaves loading switched off.
				if (jsonstr != null) {
					news_all.addAll(getNewsByJsonStr(jsonstr));
					news_Adapter.notifyDataSetChanged();
					finish_load = true;
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reads newsId and title from each array element. If an element fails, the elements parsed
	 * before it are still returned. For example, three items where the second lacks a title give a
	 * one-item list.
	 */
	private ArrayList<News> getNewsByJsonStr(String jsonstr) {
		ArrayList<News> list = new ArrayList<News>();
		try {
			JSONArray jsonArray = new JSONArray(jsonstr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				News news = new News();
				news.setNewsId(jsonObject.getString("newsId"));
				news.setTitle(jsonObject.getString("title"));
				list.add(news);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	class News_Adapter extends BaseAdapter {
		private ArrayList<News> list = null;
		private LayoutInflater inflater = null;

		public News_Adapter(Context context, ArrayList<News> list) {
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
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.txt_item, null);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
				holder.textView = (TextView) convertView.findViewById(R.id.textView1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView.setText(list.get(position).getTitle());
			// The listener is set on every bind because rows are recycled, so it must capture this
			// row's position rather than that of an earlier item.
			holder.layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 与“我要看”列表相同：有WiFi时从服务器取，否则读本地
					Intent intent_news = new Intent(More_News_ListViewActivity.this,
							News_Details_Activity.class);
					intent_news.putExtra("newsId", list.get(position).getNewsId());
					// net_flag is added only on WiFi; on other networks the extra is absent rather
					// than false.
					if (NetworkCheck.isWifi(More_News_ListViewActivity.this)) {
						intent_news.putExtra("net_flag", true);
					}
					startActivity(intent_news);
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
	 * 滑到列表底部且上一页已返回时，加载下一页
	 */
	public class scrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Fires when the last row is visible and the previous page has returned. For example,
			// with 10 rows the last visible position is 9, and 9 plus 1 equals 10. Clearing
			// finish_load first keeps the repeated onScroll calls from starting the same page
			// twice.
			if (totalItemCount > 0 && view.getLastVisiblePosition() + 1 == totalItemCount
					&& finish_load) {
				finish_load = false;
				listView_data.addFooterView(footer_more);
				getNewsList(pageNum, pageSize, districtId);
				pageNum++;
			}
		}
	}
}
