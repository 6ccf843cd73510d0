/*
 * Drives the home screen that shows an area's notices, news and weather. onCreate picks the area
 * id from the stored area JSON and, on Wi-Fi, starts getNewsList on a worker thread; offline it
 * loads notices and news from the local database DAOs instead. Each worker thread posts its
 * web-service reply to handler with a numeric code, and the handler parses the JSON on the main
 * thread. The results go into news_all_NoImg for the list, news_all_IMG for the picture pager,
 * all_Notice for the ticker and dots, and the weather panel. onActivityResult and onResume reload
 * when the stored area changes, pull-to-refresh replaces both news lists, and taps open detail
 * activities.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.controller.webservice.Constants;
import com.controller.webservice.LocationApplication;
import com.controller.webservice.NetworkCheck;
import com.controller.webservice.SharePferenceUtil;
import com.controller.webservice.WSClient;
import com.google.gson.Gson;
import com.map.entity.Info_Entity;
import com.selvaza.childmodule_activity.Address_MainActivity;
import com.selvaza.controller.utils.AlwaysMarqueeTextView;
import com.selvaza.controller.utils.AnimationUtil;
import com.selvaza.controller.utils.MyApp;
import com.selvaza.controller.utils.PullListView;
import com.selvaza.db.dao.impl.NewsDaoImpl;
import com.selvaza.db.dao.impl.NoticeDaoImpl;
import com.selvaza.db.model.LocationJson;
import com.selvaza.db.model.News;
import com.selvaza.db.model.Notice;
import com.selvaza.model.BaseEntity;
import com.selvaza.model.Weather_City;
import com.selvaza.model.Weather_Data;
import com.selvaza.model.entity.QuHua;
import com.jalrera.communservice.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WoYaoKan_HomeActivity extends Activity implements OnClickListener
{

	/**
	 * Four entry panels. viewInited hides every one of them but still registers this activity as
	 * their click listener, and onClick opens a separate list or statistics activity for each.
	 */
	private LinearLayout layout_quanliqingdan = null;// 权利清单
	private LinearLayout layout_fumianqingdan = null;// 负面清单
	private LinearLayout layout_jianguanqingdan = null;// 监督清单
	private LinearLayout layout_banjiantongji = null;// 办件统计

	/**
	 * Main news list; it shows news_all_NoImg through News_Adapter. Its pull-to-refresh listener
	 * is installed in handler case 4, and only when that reply held at least one text news item;
	 * the listener calls getNewsList_More.
	 */
	private PullListView listView_data = null;// listView

	private LinearLayout layout_weather = null;// 天气
	private TextView txt_city_center = null;// 地区选择按钮
	private ImageView search_right = null;
	/**
	 * Area parent id passed by handler case 102 to getAreaByParentId; inside that method its own
	 * parameter of the same name shadows this field.
	 */
	private String parentId = null;
	private WSClient wsClient = null;// 网络请求
	private MyApp myapp = null;// 公共类
	/**
	 * Progress dialogs; every handler case except the default passes dialog_net to myapp.close
	 * before handling its reply.
	 */
	private ProgressDialog dialog = null;
	private ProgressDialog dialog_net = null;
	/**
	 * Every area parsed from an area reply in handler case 1, in reply order; rebuilt from scratch
	 * on each such reply.
	 */
	private ArrayList<QuHua> list_all_1 = null;// 所有区划数据
	/**
	 * Current area. Case 1 sets it to the first area in a reply; a click on the city button
	 * reloads it from the stored area JSON and passes its id and name to Address_MainActivity.
	 */
	private QuHua quHua_quanju = null;// 全局变量区划

	/**
	 * Paging values sent with every news request. Nothing in this class outside scrollListener
	 * changes them, and scrollListener counts in its own pageNum field, so each request asks for
	 * page 1 with 10 items.
	 */
	private int pageNum = 1;
	private int pageSize = 10;

	private News_Adapter news_Adapter = null;
	/**
	 * City name set by city_weather from the stored location, or from the cityname_mr string when
	 * no location was stored.
	 */
	private String cityName = null;
	/**
	 * Daily forecasts from the last weather reply (case 5); weather_Data is the first of them,
	 * whose temperature and weather text fill the weather panel.
	 */
	private ArrayList<Weather_Data> arrayList_all = null;
	private Weather_Data weather_Data = null;
	private ImageView weather_img = null;
	private TextView textView_cityname = null;
	private TextView textView_wendu = null;

	/**
	 * Location parsed with Gson from the JSON kept by SharePferenceUtil; it stays null, or keeps
	 * its earlier value, when the stored text is null or empty.
	 */
	private LocationJson locationJson = null;

	/**
	 * Wi-Fi state from NetworkCheck.isWifi. Most click handlers refresh it just before choosing
	 * between a network action and a no-network toast; onActivityResult reads whatever value it
	 * last held.
	 */
	private boolean net_flag = false;
	/**
	 * The 'more' footer inflated from layout_btn_more; its layout_more child opens
	 * More_News_ListViewActivity when Wi-Fi is on. It is inflated anew on each news reply in case
	 * 4.
	 */
	private View footer_more = null;

	/**
	 * scrollListener clears this the first time the list reaches its bottom, so that listener adds
	 * footer_more at most once per activity.
	 */
	private boolean finish_load = true;// 防止多次添加底部View
	private LinearLayout layout_more = null;
	/**
	 * Toast text: the netdoing string at start, replaced by the no_content string in handler cases
	 * 10 and 12.
	 */
	private String tishi_msg = null;
	private LinearLayout layout_gonggao;// 公告类
	/**
	 * Notice opened by a tap on the ticker or notice bar. set_NoticeData makes it the first
	 * notice, a pager click can select another, onResume clears it when the area changes, and case
	 * 13 fills in its title and content from the details reply.
	 */
	private Notice curent_Notice = null;
	/**
	 * Area id sent with every news and notice request. It starts as Constants.districtId and is
	 * replaced by the id of the stored area JSON in onCreate, onActivityResult, onResume and
	 * handler cases 0, 1 and 3.
	 */
	private String districtId = Constants.districtId;

	/**
	 * Marquee ticker showing the titles of all notices, joined by set_NoticeData; a tap opens
	 * curent_Notice.
	 */
	private AlwaysMarqueeTextView Text_noticeshow = null;
	/**
	 * Notices from the last notice reply (case 11), or from the local database when onCreate runs
	 * offline; notice pager clicks index into it by position.
	 */
	private ArrayList<Notice> all_Notice = null;// 所有公告数据

	/**
	 * Database access objects, created in the offline branch of onCreate or on first use by
	 * is_havedatabyNotice and is_havedatabyNews.
	 */
	private NoticeDaoImpl noticeDao = null;
	private NewsDaoImpl newsDao = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_woyaokan_main_layout);

		// The stored location JSON is optional; when it is null or empty, locationJson stays null
		// and city_weather falls back to the default city name.
		String Locationjsoninfo = SharePferenceUtil.get_Locationjsoninfo(this);
		if (Locationjsoninfo != null && !Locationjsoninfo.equals(""))
		{
			Gson gson = new Gson();
			locationJson = gson.fromJson(Locationjsoninfo, LocationJson.class);
		}
		// Marks the footer as not yet added for this screen: handler case 4 adds footer_more only
		// while this flag reads "true" and then sets it to "false", so repeated news replies do
		// not stack footers.
		SharePferenceUtil.setFristGoKan(this,"true");
		// Must run before every later step here, because the dot views, list and ticker fields are
		// null until viewInited looks them up, and the offline branch and handler cases use them.
		viewInited();// view
		tishi_msg = this.getResources().getString(R.string.netdoing);
		 net_flag = SharePferenceUtil.get_WSisOK(this);
		 
		// The Wi-Fi check decides the whole load path: on Wi-Fi the data comes from the web
		// service, otherwise from the local database.
		net_flag = NetworkCheck.isWifi(this);
			 // Area to load: the id of the stored area JSON, or Constants.districtId when none is
			 // stored. Example: stored JSON with id "12" makes every request below carry
			 // districtId "12".
			 String QuHuaJson1= SharePferenceUtil.get_QuHuaJson(this);
				if (QuHuaJson1 != null && !QuHuaJson1.equals(""))
				{
					Gson gson = new Gson();
					QuHua quHua = gson.fromJson(QuHuaJson1, QuHua.class);
					districtId = quHua.getId();
				} else {
					districtId =Constants.districtId;
				}
		if (net_flag)
		{// 有网络
			// Starts the background fetch; its notice reply arrives as handler code 11 or 10 and
			// its news reply as 4 or 3, both handled later on the main thread.
			getNewsList(pageNum, pageSize, districtId);
			// Only refreshes cityName; the weather panel itself is filled from the cached weather
			// JSON replayed further down.
			city_weather();//天气
		} else
		{// 无网络

			// 显示本地数据库信息
			dot_0.setVisibility(View.GONE);
			dot_1.setVisibility(View.GONE);
			dot_2.setVisibility(View.GONE);
			dot_3.setVisibility(View.GONE);
			dot_4.setVisibility(View.GONE);
			dot_5.setVisibility(View.GONE);
			dot_6.setVisibility(View.GONE);
			dot_7.setVisibility(View.GONE);
			dot_8.setVisibility(View.GONE);
			dot_9.setVisibility(View.GONE);
			layout_gonggao_top.setVisibility(View.GONE);
			
			// Offline path: stored notices go into all_Notice and stored news rows into the list
			// adapter, while the dot and top-area lines above keep the picture pager hidden.
			noticeDao = new NoticeDaoImpl(this);
			all_Notice = (ArrayList<Notice>) noticeDao.find();
			newsDao = new NewsDaoImpl(this);
			ArrayList<News> all_News = (ArrayList<News>) newsDao.find();
			news_Adapter = new News_Adapter(this,all_News);
			 inflater = this.getLayoutInflater();
			// The footer is added before setAdapter and removed again right after it, so the
			// offline list ends without the 'more' footer even though layout_more gets its
			// listener below.
			footer_more = inflater.inflate(R.layout.layout_btn_more, null);
			listView_data.addFooterView(footer_more);
			listView_data.setAdapter(news_Adapter);
			listView_data.removeFooterView(footer_more);
			
			layout_more = (LinearLayout) footer_more
					.findViewById(R.id.layout_more);
			layout_more.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					// Wi-Fi is checked again at click time, since the screen may have been opened
					// offline.
					net_flag = NetworkCheck.isWifi(WoYaoKan_HomeActivity.this);
					if (net_flag)
					{
						Intent intent = new Intent(WoYaoKan_HomeActivity.this,
								More_News_ListViewActivity.class);
						startActivity(intent);
					} else
					{
						Toast.makeText(
								WoYaoKan_HomeActivity.this,
								WoYaoKan_HomeActivity.this
										.getResources().getString(
												R.string.no_network), Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		// Cached weather JSON is replayed through handler case 5, which parses it into the weather
		// panel and writes it back to storage; nothing is sent when none was cached.
		String weatherdata_json = SharePferenceUtil.get_Weather(this);
		if (weatherdata_json != null && !weatherdata_json.equals(""))
			handler.sendMessage(handler.obtainMessage(5, weatherdata_json));
		// Records the area loaded now, so onResume reloads only when the stored area later differs
		// from it.
		SharePferenceUtil.setOldQuHua(this, this.districtId);
		
	}

	// 获取天气
	private void city_weather()
	{
		// Re-reads the stored location on every call; when the stored text is null or empty, a
		// location parsed earlier is kept.
		String Locationjsoninfo = SharePferenceUtil
				.get_Locationjsoninfo(WoYaoKan_HomeActivity.this);
		if (Locationjsoninfo != null && !Locationjsoninfo.equals(""))
		{
			Gson gson = new Gson();
			locationJson = gson.fromJson(Locationjsoninfo,
					LocationJson.class);
		}
		if (locationJson != null)
		{
			cityName = locationJson.getCityname();
		} else
		{
			cityName = WoYaoKan_HomeActivity.this.getResources().getString(
					R.string.cityname_mr);
		}
	}
	/**
	 * Counts database rows whose noticeid equals the given id, returning 0 when the query gives
	 * null or no rows. getNoticeByJsonStr inserts a notice only when this is below 1, so each
	 * notice id is stored once. The DAO is created here on first use.
	 */
	private int is_havedatabyNotice(String noticeid)
	{
		if(noticeDao == null)
		{
			noticeDao = new NoticeDaoImpl(this);
		}
		int num_size = 0;
		List<Notice> list = noticeDao.find(new String[]{"noticeid"}, "noticeid=?", new String[]{noticeid}, null, null, null, null);
		if(list!=null && list.size()>0)
		{
			num_size =list.size();
		}
		return num_size;
	}
	
	/**
	 * The same count for news rows by newsId; get_News_IMG uses it to insert each news id once.
	 */
	private int is_havedatabyNews(String newsId)
	{
		if(newsDao == null)
		{
			newsDao = new NewsDaoImpl(this);
		}
		int num_size = 0;
		List<News> list = newsDao.find(new String[]{"newsId"}, "newsId=?", new String[]{newsId}, null, null, null, null);
		if(list!=null && list.size()>0)
		{
			num_size =list.size();
		}
		return num_size;
	}
	
	/**
	 * news_all_NoImg backs the main list: case 4 wraps it in a new News_Adapter and case 31
	 * refills it in place. news_all_IMG backs the picture pager. Both are created in viewInited
	 * and never reassigned, so the handler and onResume can clear them directly.
	 */
	private ArrayList<News> news_all_NoImg = null;
	private ArrayList<News> news_all_IMG = null;
	/**
	 * News item last opened from the picture pager.
	 */
	private News curent_News = null;
	
	/**
	 * Creates both news lists first, then looks up every view, registers this activity as click
	 * listener, and creates the web client and helper. The four entry panels and the search button
	 * are hidden here, although their click cases remain in onClick.
	 */
	private void viewInited()
	{
		news_all_NoImg = new ArrayList<News>();
		news_all_IMG = new ArrayList<News>();
		dot_0 = (View) this.findViewById(R.id.dot_0);
		dot_1 = (View) this.findViewById(R.id.dot_1);
		dot_2 = (View) this.findViewById(R.id.dot_2);
		dot_3 = (View) this.findViewById(R.id.dot_3);
		dot_4 = (View) this.findViewById(R.id.dot_4);
		dot_5 = (View) this.findViewById(R.id.dot_5);
		dot_6 = (View) this.findViewById(R.id.dot_6);
		dot_7 = (View) this.findViewById(R.id.dot_7);
		dot_8 = (View) this.findViewById(R.id.dot_8);
		dot_9 = (View) this.findViewById(R.id.dot_9);
		title_gonggao = (TextView)this.findViewById(R.id.title);
		mViewPagerLay = (LinearLayout) this.findViewById(R.id.viewpager);
		Text_noticeshow = (AlwaysMarqueeTextView) this
				.findViewById(R.id.Text_noticeshow);
		Text_noticeshow.setOnClickListener(this);
		wsClient = new WSClient(this);// 联网
		myapp = new MyApp(this);
		// 公告类
		layout_gonggao = (LinearLayout) this.findViewById(R.id.layout_gonggao);
		layout_gonggao.setOnClickListener(this);

		layout_quanliqingdan = (LinearLayout) this
				.findViewById(R.id.layout_quanliqingdan);// 权力清单
		layout_fumianqingdan = (LinearLayout) this
				.findViewById(R.id.layout_fumianqingdan);// 负面清单
		layout_jianguanqingdan = (LinearLayout) this
				.findViewById(R.id.layout_jianguanqingdan);// 监管清单
		layout_banjiantongji = (LinearLayout) this
				.findViewById(R.id.layout_banjiantongji);// 办件统计

		layout_quanliqingdan.setOnClickListener(this);
		layout_fumianqingdan.setOnClickListener(this);
		layout_jianguanqingdan.setOnClickListener(this);
		layout_banjiantongji.setOnClickListener(this);
		
		layout_quanliqingdan.setVisibility(View.GONE);// 权力清单
		layout_fumianqingdan.setVisibility(View.GONE);// 负面清单
		layout_jianguanqingdan.setVisibility(View.GONE);// 监管清单
		layout_banjiantongji.setVisibility(View.GONE);// 办件统计
		
		listView_data = (PullListView) this.findViewById(R.id.listView_data);

		layout_weather = (LinearLayout) this.findViewById(R.id.layout_weather);
		layout_weather.setOnClickListener(this);
		txt_city_center = (TextView) this.findViewById(R.id.txt_city_center);
		txt_city_center.setOnClickListener(this);

		search_right = (ImageView) this.findViewById(R.id.search_right);
		search_right.setOnClickListener(this);
		search_right.setVisibility(View.GONE);
		// 天气
		weather_img = (ImageView) this.findViewById(R.id.weather_img);
		textView_cityname = (TextView) this.findViewById(R.id.textView_cityname);
		textView_wendu = (TextView) this.findViewById(R.id.textView_wendu);

		layout_gonggao_top = (LinearLayout) WoYaoKan_HomeActivity.this
				.findViewById(R.id.layout_gonggao_top);

	}

	/**
	 * Dispatches clicks by view id; each case first plays the alpha animation from AnimationUtil
	 * on the clicked view.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.txt_city_center :
			txt_city_center.startAnimation(new AnimationUtil(
					WoYaoKan_HomeActivity.this)
					.getAlphaAnimation(WoYaoKan_HomeActivity.this, 1));
			
			//更换地区
			net_flag = NetworkCheck.isWifi(WoYaoKan_HomeActivity.this);
			// The area picker needs the network; without Wi-Fi only a toast is shown.
			if (net_flag)
			{

				 // Top-level area JSON stored by handler case 1.
				 String QuHuaJson_DingJi= SharePferenceUtil.get_QuHuaJson_DingJi(this);
				// When the shared area utility's counter reads 1, its area list is built from the
				// top-level JSON and the counter is set to 2, so a second click skips this step.
				if (LocationApplication.getQuHuaListUtils().getQuHua_GetTime() == 1)
				{

					LocationApplication.getQuHuaListUtils().getQuHuaList(QuHuaJson_DingJi);
				
					
					LocationApplication.getQuHuaListUtils().setQuHua_GetTime(2);
				}
				
				String QuHuaJson = SharePferenceUtil.get_QuHuaJson(this);
				if (QuHuaJson != null && !QuHuaJson.equals(""))
				{
					Gson gson = new Gson();
					 quHua_quanju= gson.fromJson(QuHuaJson,
							QuHua.class);
				}
				
				// With no stored area nothing opens. The picker is started with request code 1 and
				// flag "kan"; onActivityResult reloads news only for request 1 with result 2.
				if (quHua_quanju != null)
				{
					Intent intent = new Intent(WoYaoKan_HomeActivity.this,Address_MainActivity.class);
					intent.putExtra("id", quHua_quanju.getId());
					intent.putExtra("name", quHua_quanju.getName());
					intent.putExtra("flag", "kan");
					
					 startActivityForResult(intent, 1);

				}
			} else
			{
				Toast.makeText(this,
						getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			}
			
			
			break;
		case R.id.layout_gonggao ://公告类
			layout_gonggao.startAnimation(new AnimationUtil(this).getAlphaAnimation(this, 1));
			
			// Opens the selected notice by fetching its content; reply code 13 opens
			// Details_GongGao_MainActivity and code 12 shows a no-content toast.
			if(curent_Notice != null)
			{
				String noticeId = curent_Notice.getNoticeid();
				getNoticeContent(noticeId);
			}else
			{
				Toast.makeText(this, "抱歉，暂时没有公告信息", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.search_right :
			search_right.startAnimation(new AnimationUtil(this)
					.getAlphaAnimation(this, 1));
			Intent intent_chaxun = new Intent(this,JinDuChaXun_MainActivity.class);
			startActivity(intent_chaxun);
			break;
		case R.id.layout_weather :// 天气
			layout_weather.startAnimation(new AnimationUtil(this)
					.getAlphaAnimation(this, 1));
			// Only recomputes cityName from the stored location; no weather request is sent here.
			city_weather();

			break;
		
		case R.id.layout_quanliqingdan ://权力清单
			layout_quanliqingdan.startAnimation(new AnimationUtil(this).getAlphaAnimation(this, 1));
			Intent intent_quanliqingdan = new Intent(this,Search_PowerList_MainActivity.class);
			startActivity(intent_quanliqingdan);
			break;
		case R.id.layout_fumianqingdan ://负面清单
			layout_fumianqingdan.startAnimation(new AnimationUtil(this).getAlphaAnimation(this, 1));
			Intent intent_fumianqingdan = new Intent(this,FuMian_ListActivity.class);
			startActivity(intent_fumianqingdan);
			break;
		case R.id.layout_jianguanqingdan ://监管清单
			layout_jianguanqingdan.startAnimation(new AnimationUtil(this).getAlphaAnimation(this, 1));
			 Intent intent_jianguanqingdan = new Intent(this,Responsibility_ListActivity.class);
			 startActivity(intent_jianguanqingdan);
			break;
		case R.id.layout_banjiantongji ://办件统计
			layout_banjiantongji.startAnimation(new AnimationUtil(this).getAlphaAnimation(this, 1));
			Intent intent_banjiantongji = new Intent(this,DoStatistic_Details_MainActivity.class);
			startActivity(intent_banjiantongji);
			break;
		case R.id.Text_noticeshow://公告显示
			Text_noticeshow.startAnimation(new AnimationUtil(this).getAlphaAnimation(this, 1));
			if(curent_Notice != null)
			{
				String noticeId = curent_Notice.getNoticeid();
				getNoticeContent(noticeId);
			}else
			{
				Toast.makeText(this, "抱歉，暂时没有公告信息", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * 返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only the area picker started in onClick (request 1) returning result 2 triggers a
		// reload. net_flag still holds the Wi-Fi value read before the picker opened. Android
		// calls onResume right after this, and it compares the stored area with OldQuHua as well.
		if (requestCode == 1&& resultCode ==2)
		{
			if(net_flag)
			{
					 String QuHuaJson1= SharePferenceUtil.get_QuHuaJson(this);
						if (QuHuaJson1 != null && !QuHuaJson1.equals(""))
						{
							Gson gson = new Gson();
							QuHua quHua = gson.fromJson(QuHuaJson1, QuHua.class);
							districtId = quHua.getId();
						} else {
							districtId =Constants.districtId;
						}
						// Reloads notices and news for the area the picker stored.
						getNewsList(pageNum, pageSize, districtId);
				
			}
		}
	}

	/**
	 * Fetches the child areas of parentId on a new thread; state 0 goes to handler code 0, state 1
	 * to code 1, and any other state or a JSONException sends nothing.
	 */
	private void getAreaByParentId(final String parentId)
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				// Prepares a Looper for this worker thread so calls made on it that need one do
				// not throw; the loop itself is never started.
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("parentId", parentId);
				try
				{
					BaseEntity baseEntity = wsClient.getAreaByParentId(
							"serviceBaseService", params, params_int);
					int state = baseEntity.getState();
					if (state == 0)
					{
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 0;
						handler.sendMessage(msg);
					} else if (state == 1)
					{
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = baseEntity;
						handler.sendMessage(msg);
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

		}).start();
	}

	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * Looper: worker threads post replies here and every view update runs on the UI thread. Codes:
	 * 0/1 area, 3/4 news, 5 weather, 10/11 notice list, 12/13 notice content, 30/31 refresh, 102
	 * area fetch, 103 no-network toast.
	 */
	public Handler handler = new Handler()
	{

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what) {

			// Area reply with state 0: no areas are parsed; news is reloaded for the stored area,
			// or for the current districtId when none is stored.
			case 0 :
				myapp.close(dialog_net);
				String QuHuaJson0= SharePferenceUtil.get_QuHuaJson(WoYaoKan_HomeActivity.this);
				
				if (QuHuaJson0 != null && !QuHuaJson0.equals(""))
				{
					Gson gson = new Gson();
					QuHua quHua = gson.fromJson(QuHuaJson0, QuHua.class);
					districtId = quHua.getId();
				}
				getNewsList(pageNum, pageSize, districtId);
				
				break;
			// Area reply with state 1: each array element needs id, name, code and pId; a missing
			// key throws and stops the loop, leaving list_all_1 with the areas before it. The
			// first area is saved both as the current area and as the top-level area JSON.
			// Example: a reply of three areas stores the first one and loads its news.
			case 1 :
				myapp.close(dialog_net);
				BaseEntity baseEntity = (BaseEntity) msg.obj;
				String content = baseEntity.getContent();
				if (content != null)
				{
					JSONArray jsonArray;
					try
					{
						jsonArray = new JSONArray(content);
						int length = jsonArray.length();
						list_all_1 = new ArrayList<QuHua>();
						JSONObject jsonObject = null;
						QuHua quHua = null;
						for (int i = 0; i < length; i++)
						{
							jsonObject = jsonArray.getJSONObject(i);
							quHua = new QuHua();
							String id = jsonObject.getString("id");
							String name = jsonObject.getString("name");
							String code = jsonObject.getString("code");
							String pId = jsonObject.getString("pId");

							quHua.setCode(code);
							quHua.setId(id);
							quHua.setName(name);
							quHua.setpId(pId);
							if (i == 0)
							{
								quHua_quanju = quHua;
								Gson gson = new Gson();
								String QuHuaJson = gson.toJson(quHua_quanju);
								SharePferenceUtil.set_QuHuaJson(WoYaoKan_HomeActivity.this, QuHuaJson);
								SharePferenceUtil.set_QuHuaJson_DingJi(WoYaoKan_HomeActivity.this,QuHuaJson);
								
								
							}
							list_all_1.add(quHua);
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				String QuHuaJson1= SharePferenceUtil.get_QuHuaJson(WoYaoKan_HomeActivity.this);
				
				if (QuHuaJson1 != null && !QuHuaJson1.equals(""))
				{
					Gson gson = new Gson();
					QuHua quHua = gson.fromJson(QuHuaJson1, QuHua.class);
					districtId = quHua.getId();
				}
				getNewsList(pageNum, pageSize, districtId);
				
				break;

			// News reply with state 0: the lists are not rebuilt. The picture pager is rebuilt
			// from the image news already held, or the dots and top area are hidden when there are
			// none.
			case 3 :
				
				myapp.close(dialog_net);
				
				
				String QuHuaJson3= SharePferenceUtil.get_QuHuaJson(WoYaoKan_HomeActivity.this);
				if (QuHuaJson3 != null && !QuHuaJson3.equals(""))
				{
					Gson gson = new Gson();
					QuHua quHua = gson.fromJson(QuHuaJson3, QuHua.class);
					districtId = quHua.getId();
				} else {
					districtId =Constants.districtId;
				}
				if(news_all_IMG != null)
				{
					if(news_all_IMG.size()>0)
					{
						set_NewsIMG_Data();
					}else
					{
						dot_0.setVisibility(View.GONE);
						dot_1.setVisibility(View.GONE);
						dot_2.setVisibility(View.GONE);
						dot_3.setVisibility(View.GONE);
						dot_4.setVisibility(View.GONE);
						dot_5.setVisibility(View.GONE);
						dot_6.setVisibility(View.GONE);
						dot_7.setVisibility(View.GONE);
						dot_8.setVisibility(View.GONE);
						dot_9.setVisibility(View.GONE);
						layout_gonggao_top.setVisibility(View.GONE);
					}
				
				}else
				{
					dot_0.setVisibility(View.GONE);
					dot_1.setVisibility(View.GONE);
					dot_2.setVisibility(View.GONE);
					dot_3.setVisibility(View.GONE);
					dot_4.setVisibility(View.GONE);
					dot_5.setVisibility(View.GONE);
					dot_6.setVisibility(View.GONE);
					dot_7.setVisibility(View.GONE);
					dot_8.setVisibility(View.GONE);
					dot_9.setVisibility(View.GONE);
					layout_gonggao_top.setVisibility(View.GONE);
				}
				break;
			case 4 :
				// 新闻列表
				myapp.close(dialog_net);
				// News reply with state 1: the lists are rebuilt from its content and a new
				// adapter wraps news_all_NoImg.
				BaseEntity baseEntity2 = (BaseEntity) msg.obj;
				String content4 = baseEntity2.getContent();
				if (content4 != null)
				{
					get_NoIMG_And_Img_NewsList(content4);
					news_Adapter = new News_Adapter(
							WoYaoKan_HomeActivity.this,news_all_NoImg);

					if(news_all_NoImg != null && news_all_NoImg.size()>0)
					{
						listView_data.setonRefreshListener(new PullListView.OnRefreshListener()
						{

							@Override
							public void onRefresh()
							{
								net_flag = NetworkCheck.isWifi(WoYaoKan_HomeActivity.this);
								if (net_flag)
								{
									getNewsList_More(pageNum, pageSize, districtId);
								} else
								{
									Toast.makeText(
											WoYaoKan_HomeActivity.this,
											getResources().getString(R.string.no_network),
											Toast.LENGTH_SHORT).show();
									listView_data.onRefreshComplete();
								}
							}
						});
					}
					
					inflater = WoYaoKan_HomeActivity.this.getLayoutInflater();
					footer_more = inflater.inflate(R.layout.layout_btn_more, null);
					// footer_more is inflated anew on every reply but added to the list only on
					// the first reply after onCreate, because the flag is then set to "false".
					String FristGoKan = SharePferenceUtil.getFristGoKan(WoYaoKan_HomeActivity.this);
					if(FristGoKan.equals("true"))
					{
						listView_data.addFooterView(footer_more);
						SharePferenceUtil.setFristGoKan(WoYaoKan_HomeActivity.this, "false");	
					}
					// setAdapter comes after addFooterView so the footer is in place when the
					// adapter is set.
					listView_data.setAdapter(news_Adapter);
					layout_more = (LinearLayout) footer_more
							.findViewById(R.id.layout_more);
					layout_more.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View arg0)
						{
							net_flag = NetworkCheck.isWifi(WoYaoKan_HomeActivity.this);
							if (net_flag)
							{
								Intent intent = new Intent(WoYaoKan_HomeActivity.this,
										More_News_ListViewActivity.class);
								startActivity(intent);
							} else
							{
								Toast.makeText(
										WoYaoKan_HomeActivity.this,
										WoYaoKan_HomeActivity.this
												.getResources().getString(
														R.string.no_network), Toast.LENGTH_SHORT).show();
							}
						}
					});
				}

					// The picture pager uses the image news from this reply; with none, every dot
					// and the top area are hidden.
					if(news_all_IMG != null)
					{
						if(news_all_IMG.size()>0)
						{
							set_NewsIMG_Data();
						}else
						{
							dot_0.setVisibility(View.GONE);
							dot_1.setVisibility(View.GONE);
							dot_2.setVisibility(View.GONE);
							dot_3.setVisibility(View.GONE);
							dot_4.setVisibility(View.GONE);
							dot_5.setVisibility(View.GONE);
							dot_6.setVisibility(View.GONE);
							dot_7.setVisibility(View.GONE);
							dot_8.setVisibility(View.GONE);
							dot_9.setVisibility(View.GONE);
							layout_gonggao_top.setVisibility(View.GONE);
						}
					
					}else
					{
						dot_0.setVisibility(View.GONE);
						dot_1.setVisibility(View.GONE);
						dot_2.setVisibility(View.GONE);
						dot_3.setVisibility(View.GONE);
						dot_4.setVisibility(View.GONE);
						dot_5.setVisibility(View.GONE);
						dot_6.setVisibility(View.GONE);
						dot_7.setVisibility(View.GONE);
						dot_8.setVisibility(View.GONE);
						dot_9.setVisibility(View.GONE);
						layout_gonggao_top.setVisibility(View.GONE);
					}
				
				break;
				
			// Weather reply, or the cached JSON from onCreate: it is stored again, then its
			// "results" array is parsed. Example: results [{currentCity, pm25,
			// weather_data:[{date, weather, temperature, wind}, ...]}] shows the city, the first
			// day's temperature and the icon setWeatherImg picks from that day's weather text.
			// Without "results" nothing on screen changes.
			case 5 :
				myapp.close(dialog_net);
				String weatherdata_json = (String) msg.obj;
				SharePferenceUtil.set_Weather(WoYaoKan_HomeActivity.this,weatherdata_json);
				JSONObject jsonObject;
				String results = null;
				try
				{
					jsonObject = new JSONObject(weatherdata_json);
					results = jsonObject.getString("results");
				} catch (JSONException e1)
				{
					e1.printStackTrace();
				}
				if (results != null)
				{
					Weather_City weather_City = get_Weather_CityByJson(results);
					arrayList_all = weather_City.getArrayList();
					if (arrayList_all != null && arrayList_all.size()>0)
					{

						weather_Data = arrayList_all.get(0);
						
						textView_cityname.setText(weather_City.getCurrentCity());
						textView_wendu.setText(weather_Data.getTemperature());
						String weather = weather_Data.getWeather();
						setWeatherImg(weather);
					}
				}
				break;
			// Closes the progress dialog only.
			case 6 :
				myapp.close(dialog_net);
				break;
				

			// Notice list reply with any state other than 1: a toast, and the top block holding
			// the pager and dots is hidden.
			case 10 :
				myapp.close(dialog_net);
				tishi_msg = WoYaoKan_HomeActivity.this.getResources().getString(R.string.no_content);
				Toast.makeText(WoYaoKan_HomeActivity.this, tishi_msg, Toast.LENGTH_SHORT)
						.show();
				layout_gonggao_top.setVisibility(View.GONE);
				break;
			// Notice content reply with state 0: there are no details to open, only a toast.
			case 12 :
				myapp.close(dialog_net);
				tishi_msg = WoYaoKan_HomeActivity.this.getResources().getString(R.string.no_content);
				Toast.makeText(WoYaoKan_HomeActivity.this, tishi_msg, Toast.LENGTH_SHORT)
						.show();
				break;
			// Notice list reply with state 1: notices are parsed, new ones saved to the database,
			// and the ticker and dots set up.
			case 11 :// 公告类

		
				myapp.close(dialog_net);
				BaseEntity baseEntity_ = (BaseEntity) msg.obj;
				String jsonstr = baseEntity_.getContent();
				if(jsonstr != null)
				{
					all_Notice = getNoticeByJsonStr(jsonstr);
					set_NoticeData();// 设置公告滚动数据
				}else
				{
					dot_0.setVisibility(View.GONE);
					dot_1.setVisibility(View.GONE);
					dot_2.setVisibility(View.GONE);
					dot_3.setVisibility(View.GONE);
					dot_4.setVisibility(View.GONE);
					dot_5.setVisibility(View.GONE);
					dot_6.setVisibility(View.GONE);
					dot_7.setVisibility(View.GONE);
					dot_8.setVisibility(View.GONE);
					dot_9.setVisibility(View.GONE);
					layout_gonggao_top.setVisibility(View.GONE);
				}
				break;
			// Notice content reply with state 1: title and content are merged into curent_Notice,
			// which is saved to the database and passed as Gson JSON to the details screen.
			case 13 :// 公告
				myapp.close(dialog_net);
				String jsonstr3 = ((BaseEntity) msg.obj).getContent();
				if (jsonstr3 != null)
				{
					curent_Notice = get_Details(jsonstr3, curent_Notice);
					Gson gson = new Gson();
					String detailsjson = gson.toJson(curent_Notice);

					Intent intent = new Intent(WoYaoKan_HomeActivity.this,
							Details_GongGao_MainActivity.class);
					intent.putExtra("jsonstr", detailsjson);
					startActivity(intent);
				}
				break;
				
		
			// Starts an area fetch for the parentId field.
			case 102 :
				myapp.close(dialog_net);
				getAreaByParentId(parentId);
				break;
			case 103 :
				myapp.close(dialog_net);
					Toast.makeText(
							WoYaoKan_HomeActivity.this,
							WoYaoKan_HomeActivity.this
									.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				break;
			// Refresh reply with state 0, or a refresh whose parse failed: only ends the pull
			// animation.
			case 30 :
				myapp.close(dialog_net);
				listView_data.onRefreshComplete();
				break;
			// Refresh reply with state 1: both lists are replaced in place so the existing adapter
			// and pager see the new data.
			case 31:// 加载更多数据
				myapp.close(dialog_net);
				listView_data.onRefreshComplete();
				String jsonstring31 = ((BaseEntity) msg.obj).getContent();
				if (jsonstring31!= null)
				{
					ArrayList<News> list =	get_News_NoIMG(jsonstring31);
					if(news_all_NoImg != null)
					{
						// The list is cleared even when the new result is empty, and the
						// adapter is told either way.
						news_all_NoImg.clear();
						if(list != null && list.size()>0)
						{
							news_all_NoImg.addAll(list);
						}
						news_Adapter.notifyDataSetChanged();
					}
					
					// get_News_IMG also inserts new news ids into the database. When the new image
					// list is empty, the old image news are cleared and the pager is not rebuilt.
					ArrayList<News> list_img =	get_News_IMG(jsonstring31);
					if(news_all_IMG != null)
					{
						news_all_IMG.clear();
						if(list_img != null && list_img.size()>0)
						{
							news_all_IMG.addAll(list_img);
							
							// Either branch ends in set_NewsIMG_Data, which creates a new pager
							// and swaps it into mViewPagerLay.
							if(mViewPager != null)
							{
								mViewPager.getAdapter().notifyDataSetChanged();
								set_NewsIMG_Data();
							}else
							{
							  set_NewsIMG_Data();
							}
							
							
						}
					}
				}
				
				break;
			default :
				break;
			}
		}

	};
	
	/**
	 * Ten indicator dots below the pager; set_NewsIMG_Data and set_NoticeData decide which are
	 * visible, and the ones put in dots are handed to RollViewPager with the focus and normal
	 * drawables.
	 */
	private View dot_0 = null;
	private View dot_1 = null;
	private View dot_2 = null;
	private View dot_3 = null;
	private View dot_4 = null;
	private View dot_5 = null;
	private View dot_6 = null;
	private View dot_7 = null;
	private View dot_8 = null;
	private View dot_9 = null;
	private LayoutInflater inflater;
	/**
	 * Dots given to the most recent RollViewPager, one per page.
	 */
	private ArrayList<View> dots;
	private int  imageIDs[];
	/**
	 * Picture URLs for the pager, built by set_NewsIMG_Data.
	 */
	private ArrayList<String> uriList = null;
	/**
	 * Most recent pager; set_NewsIMG_Data and set_NoticeData each replace it, and only
	 * set_NewsIMG_Data places it into mViewPagerLay.
	 */
	private RollViewPager mViewPager = null;
	private LinearLayout mViewPagerLay;
	/**
	 * Top block holding the pager and dots; shown by set_NewsIMG_Data and set_NoticeData when they
	 * have items, and hidden when they have none or a notice list reply fails.
	 */
	private LinearLayout layout_gonggao_top = null;
	/**
	 * Title view under the pager, passed to RollViewPager together with the image news.
	 */
	private TextView title_gonggao;
	/**
	 * Shows at most three image news in the pager, one visible dot per page. Example: with five
	 * image news, dots 0 to 2 are visible and uriList holds the URLs of the first three items.
	 * With none, every dot and the top block are hidden.
	 */
	private void set_NewsIMG_Data()
	{
		if (news_all_IMG != null && news_all_IMG.size()>0)
		{
			layout_gonggao_top.setVisibility(View.VISIBLE);
			int num_size = news_all_IMG.size();
			dots = new ArrayList<View>();
			uriList = new ArrayList<String>();

			if(num_size ==1)
			{
				// Base URL built from the stored server IP and port; the item's picture path is
				// appended as given.
				String tempPath = "http://" + SharePferenceUtil.get_IP(this) + ":" + SharePferenceUtil.get_PORT(this) + "/";
				dots.add(findViewById(R.id.dot_0));
				String temppath = tempPath+news_all_IMG.get(0).getNewsPictureSrc();
				uriList.add(temppath);
				
				dot_0.setVisibility(View.VISIBLE);
				dot_1.setVisibility(View.GONE);
				dot_2.setVisibility(View.GONE);
				dot_3.setVisibility(View.GONE);
				dot_4.setVisibility(View.GONE);
				dot_5.setVisibility(View.GONE);
				dot_6.setVisibility(View.GONE);
				dot_7.setVisibility(View.GONE);
				dot_8.setVisibility(View.GONE);
				dot_9.setVisibility(View.GONE);
			}else if(num_size ==2)
			{
				
				dots.add(findViewById(R.id.dot_0));
				dots.add(findViewById(R.id.dot_1));
				String tempPath = "http://" + SharePferenceUtil.get_IP(this) + ":" + SharePferenceUtil.get_PORT(this) + "/";
				for (int i = 0; i < 2; i++)
				{
					
					String temppath = tempPath+news_all_IMG.get(i).getNewsPictureSrc();
					uriList.add(temppath);
				}
				
				dot_0.setVisibility(View.VISIBLE);
				dot_1.setVisibility(View.VISIBLE);
				dot_2.setVisibility(View.GONE);
				dot_3.setVisibility(View.GONE);
				dot_4.setVisibility(View.GONE);
				dot_5.setVisibility(View.GONE);
				dot_6.setVisibility(View.GONE);
				dot_7.setVisibility(View.GONE);
				dot_8.setVisibility(View.GONE);
				dot_9.setVisibility(View.GONE);
			}else if(num_size ==3)
			{
				dots.add(findViewById(R.id.dot_0));
				dots.add(findViewById(R.id.dot_1));
				dots.add(findViewById(R.id.dot_2));
				String tempPath = "http://" + SharePferenceUtil.get_IP(this) + ":" + SharePferenceUtil.get_PORT(this) + "/";
				for (int i = 0; i < 3; i++)
				{
					
					String temppath = tempPath+news_all_IMG.get(i).getNewsPictureSrc();
					uriList.add(temppath);
				}
				
				dot_0.setVisibility(View.VISIBLE);
				dot_1.setVisibility(View.VISIBLE);
				dot_2.setVisibility(View.VISIBLE);
				dot_3.setVisibility(View.GONE);
				dot_4.setVisibility(View.GONE);
				dot_5.setVisibility(View.GONE);
				dot_6.setVisibility(View.GONE);
				dot_7.setVisibility(View.GONE);
				dot_8.setVisibility(View.GONE);
				dot_9.setVisibility(View.GONE);
			}else if(num_size > 3)
			{
				dots.add(findViewById(R.id.dot_0));
				dots.add(findViewById(R.id.dot_1));
				dots.add(findViewById(R.id.dot_2));
				String tempPath = "http://" + SharePferenceUtil.get_IP(this) + ":" + SharePferenceUtil.get_PORT(this) + "/";
				for (int i = 0; i < 3; i++)
				{
					
					String temppath = tempPath+news_all_IMG.get(i).getNewsPictureSrc();
					uriList.add(temppath);
				}
				dot_0.setVisibility(View.VISIBLE);
				dot_1.setVisibility(View.VISIBLE);
				dot_2.setVisibility(View.VISIBLE);
				dot_3.setVisibility(View.GONE);
				dot_4.setVisibility(View.GONE);
				dot_5.setVisibility(View.GONE);
				dot_6.setVisibility(View.GONE);
				dot_7.setVisibility(View.GONE);
				dot_8.setVisibility(View.GONE);
				dot_9.setVisibility(View.GONE);
			}
			
			// Pager clicks re-check Wi-Fi; the position indexes news_all_IMG, and the item's
			// noticeid holds its news id because setNew stores newsId there.
			mViewPager = new RollViewPager(this, dots,
					R.drawable.dot_focus, R.drawable.dot_normal, 
					new RollViewPager.OnPagerClickCallback()
					{
						@Override
						public void onPagerClick(int position)
						{
									
							net_flag = NetworkCheck
									.isWifi(WoYaoKan_HomeActivity.this);
							if (net_flag)
							{
								if (news_all_IMG != null && news_all_IMG.size()>0)
								{
									curent_News = news_all_IMG.get(position);
									String noticeid = curent_News.getNoticeid();
									
									if(net_flag)
									{
											// Opens the news details with the id, the online flag
											// and the relative picture path.
											Intent intent_news = new Intent(WoYaoKan_HomeActivity.this,News_Details_Activity.class);
											intent_news.putExtra("newsId", noticeid);
											intent_news.putExtra("net_flag", true);
											intent_news.putExtra("img_url", news_all_IMG.get(position).getNewsPictureSrc());
											startActivity(intent_news);
									}else
									{
										Intent intent_news = new Intent(WoYaoKan_HomeActivity.this,News_Details_Activity.class);
										intent_news.putExtra("newsId", noticeid);
										startActivity(intent_news);
									}
								
								}
							} else
							{
								Toast.makeText(
										WoYaoKan_HomeActivity.this,
										WoYaoKan_HomeActivity.this
												.getResources().getString(
														R.string.no_network), Toast.LENGTH_SHORT).show();
							}
						}
					});
			// The pager is filled, started and attached only when URLs were built. It replaces
			// the pager of an earlier reply in mViewPagerLay.
			if(uriList != null && uriList.size()>0)
			{
				mViewPager.setUriList(uriList);
				mViewPager.setTitle_News(title_gonggao,news_all_IMG);
				mViewPager.startRoll();
				mViewPagerLay.removeAllViews();
				mViewPagerLay.addView(mViewPager);
			}
			
		}else
		{
			dot_0.setVisibility(View.GONE);
			dot_1.setVisibility(View.GONE);
			dot_2.setVisibility(View.GONE);
			dot_3.setVisibility(View.GONE);
			dot_4.setVisibility(View.GONE);
			dot_5.setVisibility(View.GONE);
			dot_6.setVisibility(View.GONE);
			dot_7.setVisibility(View.GONE);
			dot_8.setVisibility(View.GONE);
			dot_9.setVisibility(View.GONE);
			layout_gonggao_top.setVisibility(View.GONE);
		}
	}
	
	
	
	// 获取公告内容
		private void getNoticeContent(final String noticeId)
		{
			// Fetches one notice's content on a worker thread; state 0 goes to code 12 and state 1
			// to 13, while other states or a JSONException send nothing.
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					Looper.prepare();
					Map<String, String> params = new HashMap<String, String>();
					Map<String, Integer> params_int = new HashMap<String, Integer>();
					params.put("noticeId", noticeId);
					try
					{
						BaseEntity baseEntity = wsClient.getNoticeContent("serviceBaseService", params, params_int);
						int state = baseEntity.getState();
						if (state == 0)
						{
							Message msg = Message.obtain();
							msg.what = 12;
							msg.obj = baseEntity;
							handler.sendMessage(msg);
						} else if (state == 1)
						{
							Message msg = Message.obtain();
							msg.obj = baseEntity;
							msg.what = 13;
							handler.sendMessage(msg);
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}).start();
		}

		// 得到公告内容
		private Notice get_Details(String jsonstr, Notice temp)
		{
			JSONObject jsonObject;
			try
			{
				jsonObject = new JSONObject(jsonstr);
				temp.setTitle(jsonObject.getString("title"));
				temp.setContent(jsonObject.getString("content"));
				noticeDao.update(temp);
				
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			return temp;
		}
	/**
	 * Parses a notice array into Notices. Keys that are missing or JSON null are skipped, and a
	 * picname equal to the text "null" or empty is ignored. Every element is returned, but only
	 * one whose noticeid is not yet stored is inserted. Example: three notices, one id already
	 * stored, give three list items and two inserts. A malformed element ends parsing and returns
	 * what was built.
	 */
	private ArrayList<Notice> getNoticeByJsonStr(String jsonstr)
	{
		ArrayList<Notice> list = new  ArrayList<Notice>();
		JSONArray jsonArray;
		try
		{
			jsonArray = new JSONArray(jsonstr);
			int length = jsonArray.length();
			JSONObject jsonObject = null;
			for (int i = 0; i < length; i++)
			{
				jsonObject = jsonArray.getJSONObject(i);
				Notice notice = new Notice();
				if(!jsonObject.isNull("title"))
				notice.setTitle(jsonObject.getString("title"));
				
				if(!jsonObject.isNull("date"))
				notice.setDate(jsonObject.getString("date"));
				
				if(!jsonObject.isNull("picurl"))
				notice.setPicurl(jsonObject.getString("picurl"));
				
				if(!jsonObject.isNull("picname"))
				{
					String temp = jsonObject.getString("picname");
					if(!temp.equals("null") && !temp.equals(""))
					{
						notice.setPicname(jsonObject.getString("picname"));
					}
				
				}
				if(!jsonObject.isNull("noticeid"))
				{
					String noticeid = jsonObject.getString("noticeid");
					int num = is_havedatabyNotice(noticeid);
					notice.setNoticeid(noticeid);
					if(num<1)
					{
						noticeDao.insert(notice);
					}
					
				}
				list.add(notice);
			}
			
		} catch (JSONException e)
		{
			e.printStackTrace();
		}	
		return list;
	}
	/**
	 * Picks the icon by exact match on the weather text; any text not listed here leaves the
	 * previous image in place.
	 */
	private void setWeatherImg(String weather)
	{
		if (weather.equals("晴"))
		{
			weather_img.setImageResource(R.drawable.weather_qing);
		} else if (weather.equals("暴雪"))
		{
			weather_img.setImageResource(R.drawable.weather_baoxue);
		} else if (weather.equals("暴雨"))
		{
			weather_img.setImageResource(R.drawable.weather_baoyu);
		} else if (weather.equals("大暴雨"))
		{
			weather_img.setImageResource(R.drawable.weather_dabaoyu);
		} else if (weather.equals("大雪"))
		{
			weather_img.setImageResource(R.drawable.weather_daxue);
		} else if (weather.equals("大雨"))
		{
			weather_img.setImageResource(R.drawable.weather_dayu);
		} else if (weather.equals("多云"))
		{
			weather_img.setImageResource(R.drawable.weather_duoyun);
		} else if (weather.equals("雷阵雨"))
		{
			weather_img.setImageResource(R.drawable.weather_leizhenyu);
		} else if (weather.equals("霾"))
		{
			weather_img.setImageResource(R.drawable.weather_mai);
		} else if (weather.equals("特大暴雨"))
		{
			weather_img.setImageResource(R.drawable.weather_tedabaoyu);
		} else if (weather.equals("雾"))
		{
			weather_img.setImageResource(R.drawable.weather_wu);
		} else if (weather.equals("小雪"))
		{
			weather_img.setImageResource(R.drawable.weather_xiaoxue);
		} else if (weather.equals("小雨"))
		{
			weather_img.setImageResource(R.drawable.weather_xiaoyu);
		} else if (weather.equals("阴"))
		{
			weather_img.setImageResource(R.drawable.weather_yin);
		} else if (weather.equals("雨夹雪"))
		{
			weather_img.setImageResource(R.drawable.weather_yujiaxue);
		} else if (weather.equals("阵雪"))
		{
			weather_img.setImageResource(R.drawable.weather_zhenxue);
		} else if (weather.equals("阵雨"))
		{
			weather_img.setImageResource(R.drawable.weather_zhenyu);
		} else if (weather.equals("中雪"))
		{
			weather_img.setImageResource(R.drawable.weather_zhongxue);
		} else if (weather.equals("中雨"))
		{
			weather_img.setImageResource(R.drawable.weather_zhongyu);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// onCreate already recorded the loaded area as OldQuHua, so this reloads only when the
		// stored area id differs from it.
		String QuHuaJson = SharePferenceUtil.get_QuHuaJson(this);
		if (QuHuaJson != null && !QuHuaJson.equals(""))
		{
			Gson gson = new Gson();
			QuHua quHua = gson.fromJson(QuHuaJson, QuHua.class);
			String tempquhua = quHua.getId();
			String OldQuHua = SharePferenceUtil.getOldQuHua(this);
			if (!tempquhua.equals(OldQuHua))
			{
				SharePferenceUtil.setOldQuHua(this, tempquhua);
				// The chosen area replaces what is shown: its news and notices alone, not added to the last area's.
				districtId = tempquhua;
				news_all_NoImg.clear();
				news_all_IMG.clear();
				if (news_Adapter != null) news_Adapter.notifyDataSetChanged();
				curent_Notice = null;
				Text_noticeshow.setText("");
					// The notice and news replies arrive as codes 11/10 and 4/3 and refill the
					// cleared lists.
					getNewsList_Update(pageNum, pageSize, tempquhua);
			
			}
				
		}
	}

	/**
	 * Every key gets the default Activity handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{  
		return super.onKeyDown(keyCode, event);  
	}  

	/**
	 * Loads the notice list and then the first news page for the area on a worker thread. News
	 * state 0 goes to code 3 and state 1 to 4; other states send nothing. A JSONException from the
	 * notice request skips the news request.
	 */
	private void getNewsList(final int pageNum, final int pageSize,final String districtId)
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				Looper.prepare();
				// Strings and ints travel in separate maps, the form WSClient takes.
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params_int.put("pageNum", pageNum);
				params_int.put("pageSize", pageSize);
				params.put("districtId", districtId);
				try
				{
					// The district's notices (cases 10/11, as GongGao_ListActivity asks for them) go
					// first, so that the news reply below has the last word on the shared top area.
					BaseEntity notices = wsClient.getNoticeList("serviceBaseService", params, params_int);
					handler.sendMessage(handler.obtainMessage(notices.getState() == 1 ? 11 : 10, notices));
					BaseEntity baseEntity = wsClient.getNewsList(
							"serviceBaseService", params, params_int);
					int state = baseEntity.getState();
					if (state == 0)
					{
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 3;
						handler.sendMessage(msg);
					} else if (state == 1)
					{
						Message msg = Message.obtain();
						msg.what = 4;
						msg.obj = baseEntity;
						handler.sendMessage(msg);
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

		}).start();
	}
	
	//获取所有新闻列表

	private void getNewsList_More(final int pageNum, final int pageSize,final String districtId)
	{
		// Called from pull-to-refresh with the activity's pageNum and pageSize, so a refresh
		// fetches page 1 again and case 31 swaps the lists for it.
		new Thread(new Runnable()
		{
			public void run()
			{
				// This is the same request as getNewsList, but the replies go to 30 and 31, which
				// also end the pull; a reply that fails to parse goes to 30.
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params_int.put("pageNum", pageNum);
				params_int.put("pageSize", pageSize);
				params.put("districtId", districtId);
				try
				{
					BaseEntity baseEntity = wsClient.getNewsList(
							"serviceBaseService", params, params_int);
					int state = baseEntity.getState();
					if (state == 0)
					{
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 30;
						handler.sendMessage(msg);
					} else if (state == 1)
					{
						Message msg = Message.obtain();
						msg.what = 31;
						msg.obj = baseEntity;
						handler.sendMessage(msg);
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
					handler.sendEmptyMessage(30);
				}
			}

		}).start();
	}
	
	//获取所有新闻列表
	private void getNewsList_Update(final int pageNum, final int pageSize,final String districtId)
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				// The request and the codes match getNewsList, so the reply replaces the current
				// lists in case 4.
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params_int.put("pageNum", pageNum);
				params_int.put("pageSize", pageSize);
				params.put("districtId", districtId);
				try
				{
					// The notice list is fetched first here as well, so the ticker also follows
					// the new area.
					BaseEntity notices = wsClient.getNoticeList("serviceBaseService", params, params_int);
					handler.sendMessage(handler.obtainMessage(notices.getState() == 1 ? 11 : 10, notices));
					BaseEntity baseEntity = wsClient.getNewsList(
							"serviceBaseService", params, params_int);
					int state = baseEntity.getState();
					if (state == 0)
					{
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 3;
						handler.sendMessage(msg);
					} else if (state == 1)
					{
						Message msg = Message.obtain();
						msg.what = 4;
						msg.obj = baseEntity;
						handler.sendMessage(msg);
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

		}).start();
	}
	
	
	/** 
	 * 返回数据区分有图片和无图片的新闻
	 */
	private void get_NoIMG_And_Img_NewsList(String jsonstr)
	{
			
			
	        // Example: an item with newsPictureSrc "pic/a.jpg" goes to news_all_IMG; one with JSON
	        // null, the text "null" or an empty string goes to news_all_NoImg. A missing title,
	        // newsId or newsPictureSrc key throws and ends the loop, keeping the items before it.
	        JSONArray jsonArray;
	        try
	        {
	            jsonArray = new JSONArray(jsonstr);
	            int length = jsonArray.length();
	            JSONObject jsonObject = null;
	            // Each reply is a whole first page, so it replaces what news_all_NoImg and
	            // news_all_IMG held.
	            news_all_NoImg.clear();
	            news_all_IMG.clear();
	            for (int i = 0; i < length; i++)
	            {
	                jsonObject = jsonArray.getJSONObject(i);
	                News news_Img = new News();
	                News news_NoImg = new News();
	                // Read before the isNull test; org.json returns JSON null as the text "null",
	                // which the else branch also sends to the text list.
	                String newsPictureSrc = jsonObject.getString("newsPictureSrc");
	                if(jsonObject.isNull("newsPictureSrc"))
	                {
	                	 news_NoImg = setNew(jsonObject, news_NoImg);
		                news_all_NoImg.add(news_NoImg);
	                }else
	                {
	                	if(newsPictureSrc != null && !newsPictureSrc.equals("null") && !"".equals(newsPictureSrc))
	                	{
	                		news_Img.setNewsPictureSrc(newsPictureSrc);
	                		news_Img = setNew(jsonObject, news_Img);
	                    	news_all_IMG.add(news_Img);
	                	}else
	                	{
	                		news_NoImg = setNew(jsonObject, news_NoImg);
	                    	news_all_NoImg.add(news_NoImg);
	                	}
	                
	                
	                }
	            }
	        } catch (JSONException e)
	        {
	            e.printStackTrace();
	        }
	    
	}
	/** 
	 * 填充新闻标题、ID（存入noticeid）和图片名
	 */
	private News setNew(JSONObject jsonObject,News news) throws JSONException
	{
		 // Any missing key throws to the caller and ends its loop; the same object is returned for
		 // the caller to add.
		 String title = jsonObject.getString("title");
		
		 String newsId = jsonObject.getString("newsId");
		 String newsPictureSrc = jsonObject.getString("newsPictureSrc");
		 news.setTitle(title);
		 news.setNoticeid(newsId);
		 news.setPicname(newsPictureSrc);
		
		return news;
	}
	/**
	 * Returns every item whatever its picture. The id is read from "newsId", as in get_News_IMG.
	 * A missing key ends the loop and returns the items parsed so far.
	 */
	private ArrayList<News> get_News_NoIMG(String jsonstr)
	{
        JSONArray jsonArray;
        ArrayList<News> listNews = new ArrayList<News>();
        try
        {
            jsonArray = new JSONArray(jsonstr);
            int length = jsonArray.length();
            JSONObject jsonObject = null;
            for (int i = 0; i < length; i++)
            {
                jsonObject = jsonArray.getJSONObject(i);
                News news_Img = new News();
                
                String title = jsonObject.getString("title");
                
                String newsId = jsonObject.getString("newsId");
                String newsPictureSrc = jsonObject.getString("newsPictureSrc");
                news_Img.setTitle(title);
                // The id goes into noticeid because News_Adapter reads each row's id from
                // getNoticeid.
                news_Img.setNoticeid(newsId);
                news_Img.setPicname(newsPictureSrc);
                listNews.add(news_Img);
            }
            
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return listNews;
	}
	/**
	 * Builds the image news list and saves new items to the database. Only items with a "newsId"
	 * are handled at all, kept as newsId and noticeid. An item joins the returned list only when
	 * its picture value is present and is not the text "null", so an empty string still passes. An
	 * item whose picture is JSON null gets "" and is stored in the database but is not returned.
	 * Any missing key among "come", "commentNum", "title" or "state" ends the parse.
	 */
	private ArrayList<News> get_News_IMG(String jsonstr)
	{
        JSONArray jsonArray;
        ArrayList<News> listNews = new ArrayList<News>();
        try
        {
            jsonArray = new JSONArray(jsonstr);
            int length = jsonArray.length();
            JSONObject jsonObject = null;
            for (int i = 0; i < length; i++)
            {
                jsonObject = jsonArray.getJSONObject(i);
                News news_Img = new News();
            	String come = jsonObject.getString("come");
            	news_Img.setCome(come);
            	String commentNum = jsonObject.getString("commentNum");
            	news_Img.setCommentNum(commentNum);
                String title = jsonObject.getString("title");
                news_Img.setTitle(title);
                String isHot = jsonObject.getString("state");
                news_Img.setState(isHot);
                
                
                if(!jsonObject.isNull("newsId"))
                {
                	String newsId = jsonObject.getString("newsId");
                	news_Img.setNewsId(newsId);
                	news_Img.setNoticeid(newsId);
                	if(jsonObject.isNull("newsPictureSrc"))
                    {
                		news_Img.setNewsPictureSrc("");
                    }else
                    {
                    	String newsPictureSrc = jsonObject.getString("newsPictureSrc");
                    	if(newsPictureSrc != null && !newsPictureSrc.equals("null"))
                    	{
                    		news_Img.setNewsPictureSrc(jsonObject.getString("newsPictureSrc"));
                    		listNews.add(news_Img);
                    	}
                    }
                  // The insert happens for each item with a newsId not yet stored, whether or not
                  // it joined the returned list, so the local table also gets items without
                  // pictures.
                  int num = is_havedatabyNews(newsId);
                  if(num<1)
                  {
                	  newsDao.insert(news_Img);
                  }

                }
               
            }
            
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return listNews;
	}
	
	/**
	 * Builds a Weather_City from the first element of the results array only; returns null when
	 * the array is empty or the text is not an array. A missing key inside throws and returns the
	 * city as built so far, possibly without its forecast list.
	 */
	private Weather_City get_Weather_CityByJson(String jsonstr)
	{
		Weather_City weather_City = null;
		JSONArray jsonArray_1;
		try
		{
			jsonArray_1 = new JSONArray(jsonstr);
			int length  = jsonArray_1.length();
			if(length>0)
			{
				JSONObject jsonObject_1 =  jsonArray_1.getJSONObject(0);
				weather_City = new Weather_City();
				weather_City.setCurrentCity(jsonObject_1.getString("currentCity"));
				weather_City.setPm25(jsonObject_1.getString("pm25"));
				JSONArray  jsonArray_2 = jsonObject_1.getJSONArray("weather_data");
				ArrayList<Weather_Data> lisWeather_Datas = new ArrayList<Weather_Data>();
				
				for (int i = 0; i < jsonArray_2.length(); i++)
				{
					Weather_Data weather_Data = new Weather_Data();
					JSONObject  jsonObject_2 = jsonArray_2.getJSONObject(i);
					weather_Data.setDate(jsonObject_2.getString("date"));
					weather_Data.setWeather(jsonObject_2.getString("weather"));
					weather_Data.setTemperature(jsonObject_2.getString("temperature"));
					weather_Data.setWind(jsonObject_2.getString("wind"));
					lisWeather_Datas.add(weather_Data);
				}
				weather_City.setArrayList(lisWeather_Datas);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return weather_City;
	}
	/**
	 * 把流转成文字
	 */
	public static String InputStreamTOString(InputStream in) throws Exception
	{
		int BUFFER_SIZE = 4096;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = new byte[BUFFER_SIZE];
		while (true)
		{
			int count = -1;
			count = in.read(data, 0, BUFFER_SIZE);
			if (count == -1)
				break;
			// 把Buffer的内容写入到ByteArrayOutputStream
			outStream.write(data, 0, count);
		}
		return new String(outStream.toByteArray(), "ISO-8859-1");
	}

	// 设置公告滚动数据
	private void set_NoticeData()
	{
		// Joins every notice title into the ticker and shows one dot per notice, at most ten.
		// Example: 3 notices light dots 0 to 2; 12 notices light all ten. A new pager whose clicks
		// open notices by position replaces mViewPager; with no notices, every dot and the top
		// block are hidden.
		if (all_Notice != null && all_Notice.size() > 0)
		{
			layout_gonggao_top.setVisibility(View.VISIBLE);
			int num_size = all_Notice.size();
			// The ticker runs all titles; a tap on it opens the first notice.
			curent_Notice = all_Notice.get(0);
			// Titles are separated by four spaces and scroll as one line.
			String titles = "";
			for (Notice notice : all_Notice)
				titles += notice.getTitle() + "    ";
			Text_noticeshow.setText(titles);
			dots = new ArrayList<View>();

			if (num_size == 1)
			{
				dots.add(findViewById(R.id.dot_0));
				dot_0.setVisibility(View.VISIBLE);
				dot_1.setVisibility(View.GONE);
				dot_2.setVisibility(View.GONE);
				dot_3.setVisibility(View.GONE);
				dot_4.setVisibility(View.GONE);
				dot_5.setVisibility(View.GONE);
				dot_6.setVisibility(View.GONE);
				dot_7.setVisibility(View.GONE);
				dot_8.setVisibility(View.GONE);
				dot_9.setVisibility(View.GONE);
			} else if (num_size == 2)
			{
				dots.add(findViewById(R.id.dot_0));
				dots.add(findViewById(R.id.dot_1));
				dot_0.setVisibility(View.VISIBLE);
				dot_1.setVisibility(View.VISIBLE);
				dot_2.setVisibility(View.GONE);
				dot_3.setVisibility(View.GONE);
				dot_4.setVisibility(View.GONE);
				dot_5.setVisibility(View.GONE);
				dot_6.setVisibility(View.GONE);
				dot_7.setVisibility(View.GONE);
				dot_8.setVisibility(View.GONE);
				dot_9.setVisibility(View.GONE);
			} else if (num_size == 3)
			{
				dots.add(findViewById(R.id.dot_0));
				dots.add(findViewById(R.id.dot_1));
				dots.add(findViewById(R.id.dot_2));
				dot_0.setVisibility(View.VISIBLE);
				dot_1.setVisibility(View.VISIBLE);
				dot_2.setVisibility(View.VISIBLE);
				dot_3.setVisibility(View.GONE);
				dot_4.setVisibility(View.GONE);
				dot_5.setVisibility(View.GONE);
				dot_6.setVisibility(View.GONE);
				dot_7.setVisibility(View.GONE);
				dot_8.setVisibility(View.GONE);
				dot_9.setVisibility(View.GONE);
			} else if (num_size == 4)
			{
				dots.add(findViewById(R.id.dot_0));
				dots.add(findViewById(R.id.dot_1));
				dots.add(findViewById(R.id.dot_2));
				dots.add(findViewById(R.id.dot_3));
				dot_0.setVisibility(View.VISIBLE);
				dot_1.setVisibility(View.VISIBLE);
				dot_2.setVisibility(View.VISIBLE);
				dot_3.setVisibility(View.VISIBLE);
				dot_4.setVisibility(View.GONE);
				dot_5.setVisibility(View.GONE);
				dot_6.setVisibility(View.GONE);
				dot_7.setVisibility(View.GONE);
				dot_8.setVisibility(View.GONE);
				dot_9.setVisibility(View.GONE);
			} else if (num_size == 5)
			{
				dots.add(findViewById(R.id.dot_0));
				dots.add(findViewById(R.id.dot_1));
				dots.add(findViewById(R.id.dot_2));
				dots.add(findViewById(R.id.dot_3));
				dots.add(findViewById(R.id.dot_4));
				dot_0.setVisibility(View.VISIBLE);
				dot_1.setVisibility(View.VISIBLE);
				dot_2.setVisibility(View.VISIBLE);
				dot_3.setVisibility(View.VISIBLE);
				dot_4.setVisibility(View.VISIBLE);
				dot_5.setVisibility(View.GONE);
				dot_6.setVisibility(View.GONE);
				dot_7.setVisibility(View.GONE);
				dot_8.setVisibility(View.GONE);
				dot_9.setVisibility(View.GONE);
			} else if (num_size == 6)
			{
				dots.add(findViewById(R.id.dot_0));
				dots.add(findViewById(R.id.dot_1));
				dots.add(findViewById(R.id.dot_2));
				dots.add(findViewById(R.id.dot_3));
				dots.add(findViewById(R.id.dot_4));
				dots.add(findViewById(R.id.dot_5));
				dot_0.setVisibility(View.VISIBLE);
				dot_1.setVisibility(View.VISIBLE);
				dot_2.setVisibility(View.VISIBLE);
				dot_3.setVisibility(View.VISIBLE);
				dot_4.setVisibility(View.VISIBLE);
				dot_5.setVisibility(View.VISIBLE);
				dot_6.setVisibility(View.GONE);
				dot_7.setVisibility(View.GONE);
				dot_8.setVisibility(View.GONE);
				dot_9.setVisibility(View.GONE);
			} else if (num_size == 7)
			{
				dots.add(findViewById(R.id.dot_0));
				dots.add(findViewById(R.id.dot_1));
				dots.add(findViewById(R.id.dot_2));
				dots.add(findViewById(R.id.dot_3));
				dots.add(findViewById(R.id.dot_4));
				dots.add(findViewById(R.id.dot_5));
				dots.add(findViewById(R.id.dot_6));
				dot_0.setVisibility(View.VISIBLE);
				dot_1.setVisibility(View.VISIBLE);
				dot_2.setVisibility(View.VISIBLE);
				dot_3.setVisibility(View.VISIBLE);
				dot_4.setVisibility(View.VISIBLE);
				dot_5.setVisibility(View.VISIBLE);
				dot_6.setVisibility(View.VISIBLE);
				dot_7.setVisibility(View.GONE);
				dot_8.setVisibility(View.GONE);
				dot_9.setVisibility(View.GONE);
			} else if (num_size == 8)
			{
				dots.add(findViewById(R.id.dot_0));
				dots.add(findViewById(R.id.dot_1));
				dots.add(findViewById(R.id.dot_2));
				dots.add(findViewById(R.id.dot_3));
				dots.add(findViewById(R.id.dot_4));
				dots.add(findViewById(R.id.dot_5));
				dots.add(findViewById(R.id.dot_6));
				dots.add(findViewById(R.id.dot_7));
				dot_0.setVisibility(View.VISIBLE);
				dot_1.setVisibility(View.VISIBLE);
				dot_2.setVisibility(View.VISIBLE);
				dot_3.setVisibility(View.VISIBLE);
				dot_4.setVisibility(View.VISIBLE);
				dot_5.setVisibility(View.VISIBLE);
				dot_6.setVisibility(View.VISIBLE);
				dot_7.setVisibility(View.VISIBLE);
				dot_8.setVisibility(View.GONE);
				dot_9.setVisibility(View.GONE);
			} else if (num_size == 9)
			{
				dots.add(findViewById(R.id.dot_0));
				dots.add(findViewById(R.id.dot_1));
				dots.add(findViewById(R.id.dot_2));
				dots.add(findViewById(R.id.dot_3));
				dots.add(findViewById(R.id.dot_4));
				dots.add(findViewById(R.id.dot_5));
				dots.add(findViewById(R.id.dot_6));
				dots.add(findViewById(R.id.dot_7));
				dots.add(findViewById(R.id.dot_8));
				dot_0.setVisibility(View.VISIBLE);
				dot_1.setVisibility(View.VISIBLE);
				dot_2.setVisibility(View.VISIBLE);
				dot_3.setVisibility(View.VISIBLE);
				dot_4.setVisibility(View.VISIBLE);
				dot_5.setVisibility(View.VISIBLE);
				dot_6.setVisibility(View.VISIBLE);
				dot_7.setVisibility(View.VISIBLE);
				dot_8.setVisibility(View.VISIBLE);
				dot_9.setVisibility(View.GONE);
			} else if (num_size == 10)
			{
				dots.add(findViewById(R.id.dot_0));
				dots.add(findViewById(R.id.dot_1));
				dots.add(findViewById(R.id.dot_2));
				dots.add(findViewById(R.id.dot_3));
				dots.add(findViewById(R.id.dot_4));
				dots.add(findViewById(R.id.dot_5));
				dots.add(findViewById(R.id.dot_6));
				dots.add(findViewById(R.id.dot_7));
				dots.add(findViewById(R.id.dot_8));
				dots.add(findViewById(R.id.dot_9));
				dot_0.setVisibility(View.VISIBLE);
				dot_1.setVisibility(View.VISIBLE);
				dot_2.setVisibility(View.VISIBLE);
				dot_3.setVisibility(View.VISIBLE);
				dot_4.setVisibility(View.VISIBLE);
				dot_5.setVisibility(View.VISIBLE);
				dot_6.setVisibility(View.VISIBLE);
				dot_7.setVisibility(View.VISIBLE);
				dot_8.setVisibility(View.VISIBLE);
				dot_9.setVisibility(View.VISIBLE);
			} else if (num_size > 10)
			{
				dots.add(findViewById(R.id.dot_0));
				dots.add(findViewById(R.id.dot_1));
				dots.add(findViewById(R.id.dot_2));
				dots.add(findViewById(R.id.dot_3));
				dots.add(findViewById(R.id.dot_4));
				dots.add(findViewById(R.id.dot_5));
				dots.add(findViewById(R.id.dot_6));
				dots.add(findViewById(R.id.dot_7));
				dots.add(findViewById(R.id.dot_8));
				dots.add(findViewById(R.id.dot_9));
				dot_0.setVisibility(View.VISIBLE);
				dot_1.setVisibility(View.VISIBLE);
				dot_2.setVisibility(View.VISIBLE);
				dot_3.setVisibility(View.VISIBLE);
				dot_4.setVisibility(View.VISIBLE);
				dot_5.setVisibility(View.VISIBLE);
				dot_6.setVisibility(View.VISIBLE);
				dot_7.setVisibility(View.VISIBLE);
				dot_8.setVisibility(View.VISIBLE);
				dot_9.setVisibility(View.VISIBLE);
			}

			mViewPager = new RollViewPager(this, dots,
					R.drawable.dot_focus, R.drawable.dot_normal,
					new RollViewPager.OnPagerClickCallback()
					{
						@Override
						public void onPagerClick(int position)
						{
							net_flag = NetworkCheck
									.isWifi(WoYaoKan_HomeActivity.this);
							if (net_flag)
							{
								if (all_Notice != null && all_Notice.size() > 0)
								{
									// The position indexes all_Notice; the content reply (code 13)
									// opens the details screen.
									curent_Notice = all_Notice.get(position);
									String noticeId = curent_Notice.getNoticeid();
									if (net_flag)
									{
										getNoticeContent(noticeId);
									} else
									{
										// 无网络时读取本地公告
										String sql = "select * from T_Notice where noticeid = ?";
										ArrayList<Notice> list = (ArrayList<Notice>) noticeDao.rawQuery(sql, new String[]{noticeId});
										if (list != null && list.size() > 0)
										{
											Gson gson = new Gson();
											String detailsjson = gson.toJson(list.get(0));
											Intent intent = new Intent(WoYaoKan_HomeActivity.this,
													Details_GongGao_MainActivity.class);
											intent.putExtra("jsonstr", detailsjson);
											startActivity(intent);
										}
									}
								} else
								{
									Toast.makeText(WoYaoKan_HomeActivity.this,
											"抱歉，暂时没有公告信息", Toast.LENGTH_SHORT).show();
								}
							} else
							{
								Toast.makeText(
										WoYaoKan_HomeActivity.this,
										WoYaoKan_HomeActivity.this
												.getResources().getString(
														R.string.no_network), Toast.LENGTH_SHORT).show();
							}
						}
					});
		} else
		{
			dot_0.setVisibility(View.GONE);
			dot_1.setVisibility(View.GONE);
			dot_2.setVisibility(View.GONE);
			dot_3.setVisibility(View.GONE);
			dot_4.setVisibility(View.GONE);
			dot_5.setVisibility(View.GONE);
			dot_6.setVisibility(View.GONE);
			dot_7.setVisibility(View.GONE);
			dot_8.setVisibility(View.GONE);
			dot_9.setVisibility(View.GONE);
			layout_gonggao_top.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("unchecked")
	protected String readString(InputStream in) throws Exception
	{
		byte[] data = new byte[1024];
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		while (true)
		{
			int length = in.read(data);
			if (length == -1)
				break;
			bout.write(data, 0, length);
		}
		return new String(bout.toByteArray(), "UTF-8");
	}

	/**
	 * List adapter for Info_Entity rows on the same item layout as News_Adapter. new_or_hot 0
	 * shows the new badge, 1 the hot badge and 2 hides the badge. A row click only plays the
	 * animation.
	 */
	class InfoEntity_Adapter extends BaseAdapter
	{
		public Context context = null;
		private LayoutInflater inflater = null;
		private ArrayList<Info_Entity> info_Entities = null;

		public InfoEntity_Adapter(Context context,
				ArrayList<Info_Entity> info_Entities)
		{
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.info_Entities = info_Entities;

		}

		@Override
		public int getCount()
		{
			return info_Entities.size();
		}

		@Override
		public Object getItem(int position)
		{
			return info_Entities.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			// Views are inflated once and their children cached in a ViewHolder tag that recycled
			// views reuse.
			if (convertView == null)
			{
				holder = new ViewHolder();// 新建一个viewHolder
				convertView = inflater.inflate(R.layout.zf_woyaokan_listview_item,
						null);
				holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
				holder.txt_from = (TextView) convertView.findViewById(R.id.txt_from);
				holder.txt_new = (TextView) convertView.findViewById(R.id.txt_new);
				holder.txt_msgcounts = (TextView) convertView
						.findViewById(R.id.txt_msgcounts);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			Info_Entity info_Entity = info_Entities.get(position);
			holder.txt_name.setText(info_Entity.getTitle_name());
			holder.txt_from.setText(info_Entity.getMsg_from());
			holder.txt_msgcounts.setText("  " + info_Entity.getMsg_recounts());
			int txt_new_num = info_Entity.getNew_or_hot();
			if (txt_new_num == 0)
			{
				holder.txt_new.setBackgroundResource(R.drawable.newpiclogo);
			} else if (txt_new_num == 1)
			{
				holder.txt_new.setBackgroundResource(R.drawable.hotpiclogo);
			} else if (txt_new_num == 2)
			{
				holder.txt_new.setVisibility(View.INVISIBLE);
			}
			ViewHolder holder1 = holder;
			holder.layout.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					// 设置动画
					holder1.layout.startAnimation(new AnimationUtil(
							WoYaoKan_HomeActivity.this)
							.getAlphaAnimation(WoYaoKan_HomeActivity.this, 1));
				}
			});

			return convertView;
		}

		class ViewHolder
		{
			LinearLayout layout;
			TextView txt_name = null;
			TextView txt_new = null;
			TextView txt_from = null;
			TextView txt_msgcounts = null;
		}
	}

	/**
	 * Adapter for the news list. It keeps the caller's list itself, so clearing or refilling
	 * news_all_NoImg and calling notifyDataSetChanged updates the rows, as case 31 does.
	 */
	class News_Adapter extends BaseAdapter
	{

		public Context context = null;
		private LayoutInflater inflater = null;
		private ArrayList<News> newArrayList = null;

		public News_Adapter(Context context, ArrayList<News> newArrayList)
		{
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.newArrayList = newArrayList;
		}

		public int getCount()
		{
			return newArrayList.size();
		}

		public Object getItem(int position)
		{
			return newArrayList.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		@SuppressWarnings("static-access")
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{
				holder = new ViewHolder();// 新建一个viewHolder
				convertView = inflater.inflate(R.layout.zf_woyaokan_listview_item,
						null);
				holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);// UI
				holder.txt_from = (TextView) convertView.findViewById(R.id.txt_from);
				holder.txt_new = (TextView) convertView.findViewById(R.id.txt_new);
				holder.txt_msgcounts = (TextView) convertView.findViewById(R.id.txt_msgcounts);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);

				convertView.setTag(holder);// 加上tag
			} else
			{
				holder = (ViewHolder) convertView.getTag();// 得到viewHolder
			}

			News news = newArrayList.get(position);
			// Captured per bind, so the row's click opens the item shown at this position when the
			// row was last bound.
			String newsId = news.getNoticeid();
			holder.txt_name.setText(news.getTitle());
			String come = news.getCome();// 出处
			// An empty source falls back to a fixed label, and an empty comment count to a fixed
			// number.
			if (come == null || come.equals(""))
			{
				holder.txt_from.setText("来自：行政服务中心 ");
			} else
			{
				holder.txt_from.setText("来自：" + news.getCome());
			}

			String countnum = news.getCommentNum();// 评论个数
			if (countnum == null || countnum.equals(""))
			{
				holder.txt_msgcounts.setText("  " + "252");
			} else
			{
				holder.txt_msgcounts.setText("  " + countnum);
			}
			// Anything other than "1" counts as "0". Example: "2" or null shows the new badge;
			// only "1" shows the hot badge.
			String IsHot = news.getIsHot();// 是不是热点
			if (IsHot == null || IsHot.equals("") || IsHot.equals("null"))
			{
				IsHot = "0";
			} else if (!IsHot.equals("1") && !IsHot.equals("0"))
			{
				IsHot = "0";
			}
			if (IsHot.equals("1"))
			{
				holder.txt_new.setBackgroundResource(R.drawable.hotpiclogo);
			} else if (IsHot.equals("0"))
			{
				holder.txt_new.setBackgroundResource(R.drawable.newpiclogo);
			}

			// Effectively final copy so the click listener can reach this row's layout.
			ViewHolder holder1 = holder;
			holder.layout.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					// 设置动画
					holder1.layout.startAnimation(new AnimationUtil(
							WoYaoKan_HomeActivity.this)
							.getAlphaAnimation(WoYaoKan_HomeActivity.this, 1));
					// With Wi-Fi the details screen gets net_flag true; without, that extra is
					// left out.
					net_flag = NetworkCheck.isWifi(WoYaoKan_HomeActivity.this);
					if (net_flag)
					{
						Intent intent_news = new Intent(WoYaoKan_HomeActivity.this,
								News_Details_Activity.class);
						intent_news.putExtra("newsId", newsId);
						intent_news.putExtra("net_flag", true);
						startActivity(intent_news);
					} else
					{
						Intent intent_news = new Intent(WoYaoKan_HomeActivity.this,
								News_Details_Activity.class);
						intent_news.putExtra("newsId", newsId);
						startActivity(intent_news);
					}
				}
			});
			return convertView;
		}

		class ViewHolder
		{
			LinearLayout layout;
			TextView txt_name = null;
			TextView txt_new = null;
			TextView txt_from = null;
			TextView txt_msgcounts = null;
		}

	}
	
	/**
	 * Scroll listener that, on reaching the list bottom, works out the page count and adds
	 * footer_more once. Example: 25 items with pagesize 10 give currentpage 3 and nextpage 4,
	 * which is within maxpage 100, so the footer is added if finish_load is still true. Its
	 * pageNum starts at 2 and is separate from the activity's.
	 */
	public class scrollListener implements OnScrollListener
	{
		int pagesize = 10;// 每页条数
		int maxpage = 100; // 最大显示页数
		int pageNum = 2;
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
		}

		int currentpage;

		int nextpage;

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount)
		{
			// totalItemCount counts header and footer views too, so the page count includes them.
			if (listView_data.getLastVisiblePosition() + 1 == totalItemCount)// 已滑到列表底部
			{
				if (totalItemCount > 0)
				{
					currentpage = (totalItemCount % pagesize) == 0 ? 
										totalItemCount/ pagesize : totalItemCount / pagesize + 1; //求出总页码，取整
					
					nextpage = currentpage + 1;
					if (nextpage <= maxpage)//超过最大页数后不再处理
					{
						if(finish_load)
						{
							finish_load = false;
							listView_data.addFooterView(footer_more);
							pageNum++;
						}
					
						
					}
				}
			}

		}

	}
}
