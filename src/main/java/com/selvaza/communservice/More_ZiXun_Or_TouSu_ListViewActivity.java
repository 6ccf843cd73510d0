/*
 * Shows one paged list of consultation or complaint titles, chosen by the int extra flag_int (0 or
 * 1), and opens the matching detail screen when a row is tapped. onCreate sets up the list and
 * fetches the first page. A worker thread calls WSClient and posts a result code to handler, which
 * parses the JSON content into ZiXun rows, appends them to newArrayList_all (the same list the
 * adapter reads) and refreshes the list. When the last row comes into view, the scroll listener
 * for the active mode asks for the next page, with finish_load allowing one request at a time and
 * pageNum holding the next page number.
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
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.controller.webservice.WSClient;
import com.selvaza.controller.utils.MyApp;
import com.selvaza.controller.utils.MyListView;
import com.selvaza.model.BaseEntity;
import com.selvaza.model.ZiXun;
import com.jalrera.communservice.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多的不同的ListView
 * @变量：flag_int==0为咨询详情列表，==1为投诉详情列表
 */
public class More_ZiXun_Or_TouSu_ListViewActivity extends Activity implements View.OnClickListener {
	private ImageView top_back = null;
	private TextView txt_city_center = null;
	private MyListView mylistview = null;
	private String parentId = null;

	private WSClient wsClient = null;
	private MyApp myapp = null;
	private ProgressDialog dialog = null;
	private ProgressDialog dialog_net = null;

	private LayoutInflater inflater = null;
	private View footer_more = null;
	/**
	 * True when no page request is in flight and more pages may be asked for; the scroll listeners
	 * clear it before each request, and the handler sets it again only after a non-empty page.
	 */
	private boolean finish_load = true;
	/**
	 * Next page number to request; it starts at 1 and goes up right after each request is started,
	 * so after onCreate it is 2.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	/**
	 * Only one of the two adapters is built, depending on flag_int, and both read
	 * newArrayList_all.
	 */
	private ZiXun_Adapter ziXun_Adapter = null;
	private ZiXun_Adapter tousu_Adapter = null;

	private ArrayList<ZiXun> newArrayList_all = new ArrayList<ZiXun>();
	private int flag_int=0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_news_listview_more_layout);
		wsClient = new WSClient(this);
		myapp = new MyApp(this);
		
		
		Bundle bundle = this.getIntent().getExtras();
		// Missing extras leave flag_int at 0, the consult mode; any value other than 0 or 1 builds
		// no adapter and loads nothing.
		if(bundle!=null && bundle.containsKey("flag_int")){
			flag_int=bundle.getInt("flag_int");
		}
		
		
		
		// Must run before the branches below, which use mylistview, and after flag_int is read,
		// since the title depends on it.
		viewinited();

		if (flag_int == 0) {
			ziXun_Adapter = new ZiXun_Adapter(this, newArrayList_all, 0);
			mylistview.setOnScrollListener(new scrollListener());
			inflater = getLayoutInflater();
			footer_more = inflater.inflate(R.layout.footer, null);
			// Older ListView versions accept later footers only if one was present when setAdapter
			// ran, so the footer is added, the adapter set, and the footer removed at once; the
			// scroll listener can then re-add it as a loading row.
			mylistview.addFooterView(footer_more);
			mylistview.setAdapter(ziXun_Adapter);
			mylistview.removeFooterView(footer_more);
			dialog = myapp.dialog(this, "正在加载...");
			// Only the first page is fetched here; later pages come from the scroll listener.
			// Example: this asks for page 1 of size 10, then pageNum becomes 2.
			getConsultList(pageNum, pageSize);
			pageNum++;
			
		} else if (flag_int == 1) {
			tousu_Adapter = new ZiXun_Adapter(this, newArrayList_all, 1);
			mylistview.setOnScrollListener(new scrollListener_tousu());
			inflater = getLayoutInflater();
			footer_more = inflater.inflate(R.layout.footer, null);
			mylistview.addFooterView(footer_more);
			mylistview.setAdapter(tousu_Adapter);
			mylistview.removeFooterView(footer_more);
			dialog = myapp.dialog(this, "正在加载...");
			getComplaintList(pageNum, pageSize);
			pageNum++;
		}

	}


	private void viewinited() {
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);

		txt_city_center = (TextView) findViewById(R.id.txt_city_center);

		if (flag_int==0) {
			txt_city_center.setText("咨询内容列表");
		} else if (flag_int==1) {
			txt_city_center.setText("投诉内容列表");
		}

		mylistview = (MyListView) findViewById(R.id.mylistview);

	}

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_back:
			finish();
			break;

		default:
			break;
		}
	}
	

	
    
    private void getConsultList(final int pageNum,final int pageSize){  	
    	new Thread(new Runnable(){

			@Override
			public void run() {

				// Gives this worker thread its own Looper and message queue before WSClient runs
				// on it.
				Looper.prepare();
				// No string parameters are sent from here; the page number and size travel in the
				// integer map.
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params_int.put("pageNum", pageNum);
				params_int.put("pageSize", pageSize);
				try {
					BaseEntity baseEntity = wsClient.getConsultList("serviceBaseService", params, params_int);
					// WSClient gives no entity for a state other than 0 or 1; it fails like state 0.
					int state = baseEntity == null ? 0 : baseEntity.getState();

					// Consult results use what codes 0 and 1, and complaint results use 2 and 3.
					// A JSONException sends the failure code too, so the dialog and footer go.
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
					Message msg = Message.obtain();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}
    		
    	}).start();
    	
    	
    }         
    
    /**
     * Same flow as getConsultList but calls the complaint service and posts codes 2 for failure
     * and 3 for success.
     */
    private void getComplaintList(final int pageNum,final int pageSize){  	
    	new Thread(new Runnable(){

			@Override
			public void run() {

				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params_int.put("pageNum", pageNum);
				params_int.put("pageSize", pageSize);
				try {
					BaseEntity baseEntity = wsClient.getComplaintList("serviceBaseService", params, params_int);
					// A null entity counts as failure state 0 and posts code 2.
					int state = baseEntity == null ? 0 : baseEntity.getState();

					if (state == 0) {
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 2;
						handler.sendMessage(msg);
					} else if (state == 1) {
						Message msg = Message.obtain();
						msg.what = 3;
						msg.obj = baseEntity;
						handler.sendMessage(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Message msg = Message.obtain();
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}
    		
    	}).start();
    	
    	
    }      
    
    /**
     * Turns a JSON array string into ZiXun rows, reading the keys id, Title, Date and Content from
     * each element.
     */
    private ArrayList<ZiXun> get_ZiXunsByJson(String jsonstr){
    	ArrayList<ZiXun> list = new ArrayList<ZiXun>();
    	try {
			JSONArray jsonArray = new JSONArray(jsonstr);
			int length = jsonArray.length();
			for(int i=0;i<length;i++){
				ZiXun ziXun = new ZiXun();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				ziXun.setId(jsonObject.getString("id"));
				ziXun.setTitle(jsonObject.getString("Title"));
				ziXun.setDate(jsonObject.getString("Date"));
				ziXun.setContent(jsonObject.getString("Content"));
				list.add(ziXun);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return list;
    	
    }
    

	/**
	 * Built while the activity is constructed, so its messages are handled on that thread, which
	 * lets handleMessage change views sent from the worker threads.
	 */
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			
			// Failure for consults: closes the loading dialog and drops the footer only if it is
			// showing.
			case 0:
				myapp.close(dialog);
				if (mylistview.getFooterViewsCount()>0) {
					mylistview.removeFooterView(footer_more);
				}
			break;
			
			case 1:
				myapp.close(dialog);
			BaseEntity baseEntity = (BaseEntity) msg.obj;
			String jsonstring = baseEntity.getContent();
			if (jsonstring != null) {
				ArrayList<ZiXun> list = get_ZiXunsByJson(jsonstring);
				// An empty page leaves finish_load false, which stops further paging. A null
				// content string (else below) drops the footer too and leaves finish_load as the
				// scroll listener set it.
				if (list==null || list.size()<=0) {
					mylistview.removeFooterView(footer_more);
					finish_load = false;
				}else {
					// Appending to the list the adapter already holds and then notifying shows the
					// new rows below the old ones without rebuilding the adapter.
					newArrayList_all.addAll(list);
					ziXun_Adapter.notifyDataSetChanged();
					if (mylistview.getFooterViewsCount()>0) {
						mylistview.removeFooterView(footer_more);
					}
					// Re-enables paging so the next scroll to the bottom can fetch pageNum.
					finish_load = true;
				}
			} else {
				mylistview.removeFooterView(footer_more);
			}
			
			break;
			
			// Failure for complaints, handled like code 0.
			case 2:
				myapp.close(dialog);
				if (mylistview.getFooterViewsCount()>0) {
					mylistview.removeFooterView(footer_more);
				}
			break;

			case 3:
				myapp.close(dialog);
			// These are the locals declared in case 1, reused because all cases share one switch
			// scope; the handling matches case 1 but refreshes tousu_Adapter.
			baseEntity = (BaseEntity) msg.obj;
			jsonstring = baseEntity.getContent();
			if (jsonstring != null) {
				ArrayList<ZiXun> list = get_ZiXunsByJson(jsonstring);
				if (list==null || list.size()<=0) {
					mylistview.removeFooterView(footer_more);
					finish_load = false;
				}else {
					newArrayList_all.addAll(list);
					tousu_Adapter.notifyDataSetChanged();
					if (mylistview.getFooterViewsCount()>0) {
						mylistview.removeFooterView(footer_more);
					}
					finish_load = true;
				}
				
			} else {
				mylistview.removeFooterView(footer_more);
			}
			
			break;
			
			default:
				break;
			}
		}

	};

	
	/**
	 * Shows each ZiXun title in a txt_item row and opens a detail screen on tap; it reads the list
	 * it was given in place, so changes the activity makes to that list show up after
	 * notifyDataSetChanged.
	 */
	class ZiXun_Adapter extends BaseAdapter {
		private ArrayList<ZiXun> list = null;
		private Context context = null;
		private LayoutInflater inflater = null;

		private int flag_int;

		public ZiXun_Adapter(Context context, ArrayList<ZiXun> list,
				int flag_int) {
			super();
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.list = list;
			this.flag_int = flag_int;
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
			// The row id is its position; the record's own id string is read in the click listener
			// instead.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			
			// Recycled rows keep their looked-up views in a ViewHolder tag, so findViewById runs
			// only when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.txt_item, null);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
				holder.textView = (TextView) convertView.findViewById(R.id.textView1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			ZiXun ziXun = list.get(position);
			String title_item = ziXun.getTitle();
			holder.textView.setText(title_item);

			// A fresh listener is set on each bind so the captured position always matches the row
			// this recycled view now shows.
			holder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// This is the adapter's own flag_int, passed in by onCreate; it picks the
					// detail screen and the extra key, consultId or complaintId.
					if (flag_int == 0) {
						String consultId = list.get(position).getId();
						Intent intent = new Intent(More_ZiXun_Or_TouSu_ListViewActivity.this,
								ZiXun_Details_Activity.class);
						intent.putExtra("consultId", consultId);
						// flag==0元素为咨询的id
						startActivity(intent);
						
						overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);//透明度变化
						overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);

					} else if (flag_int == 1) {
						String complaintId = list.get(position).getId();
						Intent intent = new Intent(More_ZiXun_Or_TouSu_ListViewActivity.this,
								TouSu_Details_Activity.class);
						intent.putExtra("complaintId", complaintId);
						// flag==1元素为投诉的complaintId
						startActivity(intent);
						
						overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);//透明度变化
						overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
					}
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
	 * Loads the next consult page when the list is scrolled to its end.
	 */
	public class scrollListener implements AbsListView.OnScrollListener {
		int currentpage;
		int nextpage;
		int pagesize = 10;
		int maxpage = 5;

		@Override
		public void onScrollStateChanged(AbsListView view,
				int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// True only when the last item, footer included, is visible; onScroll keeps firing
			// while at the bottom, so finish_load limits this to one request.
			if (mylistview.getLastVisiblePosition() + 1 == totalItemCount
					&& totalItemCount > 0) {
				// Rounds up to whole pages: 10 items give currentpage 1, 15 give 2.
				currentpage = totalItemCount % pagesize == 0 ? totalItemCount / pagesize
						: totalItemCount / pagesize + 1;
				nextpage = currentpage + 1;
				// With full pages of 10, 50 rows give currentpage 5 and nextpage 6, which exceeds
				// maxpage, so no more than five pages load through scrolling.
				if (nextpage <= maxpage) {
					if (finish_load == true) {
						finish_load = false;
						// The footer acts as a loading row until the handler removes it.
						mylistview.addFooterView(footer_more);
						getConsultList(pageNum,pageSize);
						pageNum++;
					}

				}
			}
		}
	}
	
	
	/**
	 * Complaint version of scrollListener, with the same page limits, calling getComplaintList.
	 */
	public class scrollListener_tousu implements AbsListView.OnScrollListener {
		int currentpage;
		int nextpage;
		int pagesize = 10;
		int maxpage = 5;

		@Override
		public void onScrollStateChanged(AbsListView view,
				int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (mylistview.getLastVisiblePosition() + 1 == totalItemCount
					&& totalItemCount > 0) {
				currentpage = totalItemCount % pagesize == 0 ? totalItemCount / pagesize
						: totalItemCount / pagesize + 1;
				nextpage = currentpage + 1;
				if (nextpage <= maxpage) {
					if (finish_load == true) {
						finish_load = false;
						mylistview.addFooterView(footer_more);
						// The page sent is pageNum, which counts requests started, not the
						// nextpage worked out above.
						getComplaintList(pageNum, pageSize);
						pageNum++;
					}

				}
			}
		}
	}

}
