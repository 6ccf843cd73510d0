/*
 * Runs a three-page lookup screen. A pager shows a grid of personal ("gr") guide categories, a
 * grid of enterprise ("qy") categories and a department list, next to shortcut icons and a weather
 * strip filled from cached JSON. Each page starts loading when the pager instantiates it, either
 * from the local guide-type table or from the web service on a worker thread. Workers only post
 * Message codes. The main-thread handler parses replies, fills adapters, resizes the grids, list
 * and pager, and closes progress dialogs. A click records theme_top, first_ServerId or
 * departmentId before its query, and the handler reads them back to build the Intent for the
 * result list.
 */
package com.selvaza.communservice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.controller.webservice.Constants;
import com.controller.webservice.LocationApplication;
import com.controller.webservice.NetworkCheck;
import com.controller.webservice.SharePferenceUtil;
import com.controller.webservice.WSClient;
import com.google.gson.Gson;
import com.google.zxing.ui.CaptureActivity;
import com.selvaza.childmodule_activity.Address_MainActivity;
import com.selvaza.controller.utils.AnimationUtil;
import com.selvaza.controller.utils.MyApp;
import com.selvaza.db.dao.impl.BSFW_GuideTypeDaoImpl;
import com.selvaza.db.model.BSFW_GuideType;
import com.selvaza.model.BaseEntity;
import com.selvaza.model.Department;
import com.selvaza.model.Weather_City;
import com.selvaza.model.Weather_Data;
import com.selvaza.model.entity.QuHua;
import com.jalrera.communservice.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the screen state shared by the click listeners, the pager adapter, the adapters' row
 * listeners and the handler. A field written on one path, such as theme_top in a click, is read on
 * another, such as a handler case, and all of these run on the main thread.
 */
@SuppressLint("NewApi")
public class WoYaoCha_Activity_backup extends Activity implements View.OnClickListener {

	/**
	 * Tab labels for pages 0, 1 and 2. Their highlight is set both when a tab is clicked and again
	 * by onPageScrolled as the pager moves.
	 */
	private TextView txt_geren = null;
	private TextView txt_qiye = null;
	private TextView txt_bumen = null;
	/**
	 * Its page count, current page and layout height are all driven from this class. The height is
	 * set explicitly by setViewPagerHeightBasedOnChildren after each load and on each page change.
	 */
	private ViewPager viewPager = null;
	/**
	 * Built once in onCreate and reused for the life of the activity. The adapter adds and removes
	 * these same view objects, so each page keeps its grid or list, with any adapter already
	 * attached, between instantiations.
	 */
	private ArrayList<View> pageViews;
	private ViewGroup main = null;
	/**
	 * Holds the number of the page most recently instantiated. Because the pager also builds
	 * neighbouring pages, this is not necessarily the page on screen.
	 */
	private int pagerIndex;
	private GridView gridview1 = null;
	private GridView gridview2 = null;
	private SimpleAdapter gerenAdapter = null;
	private SimpleAdapter qiyeAdapter = null;
	private LinearLayout layout_GridView = null;
	private DataStringAdapter bumen_adapter = null;

	private ArrayList<HashMap<String, Object>> lstImageItem = null;
	private ArrayList<HashMap<String, Object>> qiye = null;
	private LinearLayout layout_weather = null;

	private TextView txt_city_center = null;
	private ImageView search_right = null;

	private String currentcity = null;

	private ImageView image_banshi = null;
	private ImageView image_tousu = null;
	private ImageView image_zixun = null;

	/**
	 * 一般服务检索进度、SearchView
	 */
	private RelativeLayout layout_search_jindu = null;

	/**
	 * One client built in onCreate and shared by every worker thread started below.
	 */
	private WSClient wsClient = null;
	private MyApp myapp = null;

	/**
	 * Progress dialog for the personal-category load. The worker in getNetDataByType creates it,
	 * and handler cases 0, 1 and 4 close it.
	 */
	private ProgressDialog dialog = null;
	/**
	 * Progress dialog shared by the enterprise-category load, getGuideList and getAreaByParentId.
	 * All three assign this same field, so a second request started before the first reply
	 * replaces the reference. Handler cases 2, 10, 11, 22 and 23 then close whichever dialog the
	 * field holds at that moment.
	 */
	private ProgressDialog dialog1 = null;

	private ProgressDialog dialog_net = null;
	/**
	 * Shown by getDepartmentsByAreaId and closed by handler cases 3 and 33.
	 */
	private ProgressDialog dialog_bmfirst = null;
	/**
	 * Shown by getDepartmentsByAreaId_Update and closed by handler cases 13 and 14.
	 */
	private ProgressDialog dialog_bm = null;

	/**
	 * Rebuilt by handler cases 1 and 2 from each network reply. The grid click listeners installed
	 * in those cases index into these lists by the clicked position.
	 */
	private ArrayList<BSFW_GuideType> list1 = null;
	private ArrayList<BSFW_GuideType> list2 = null;

	/**
	 * The department list on page 2, looked up once in instantiateItem. Handler cases 3 and 13
	 * fill it, and case 3 does nothing with its reply while this is still null.
	 */
	private ListView listView;

	/**
	 * 主题类型点击效果是传递过去的主题
	 */
	private String theme_top;

	/**
	 * Category id from the last grid or row click, kept so that handler case 11 can pass it to the
	 * list activity together with theme_top.
	 */
	private String first_ServerId = null;

	/**
	 * Created in onCreate before the pager adapter is set. Instantiating the grid pages reads from
	 * this table, and handler cases 1 and 2 write to it.
	 */
	private BSFW_GuideTypeDaoImpl bsfw_GuideTypeDaoImpl = null;

	/**
	 * Days parsed from the cached weather reply. Only element 0 is shown, through weather_Data.
	 */
	private ArrayList<Weather_Data> arrayList_all = null;
	private Weather_Data weather_Data = null;

	private ImageView weather_img = null;
	private TextView textView_cityname = null;
	private TextView textView_wendu = null;

	/**
	 * Area parsed from stored JSON in viewInited. It is replaced by the first top-level area when
	 * the city label is clicked.
	 */
	private QuHua quHua = null;

	/**
	 * Text for the progress dialogs, read from resources in onCreate before any request can start.
	 */
	private String tishi_msg = null;

	private ArrayList<BSFW_GuideType> list_geren = null;
	private ArrayList<BSFW_GuideType> list_qiye = null;
	private ArrayList<BSFW_GuideType> list_bumen = null;

	/**
	 * Replaced by a new adapter on every local or network load of the matching grid.
	 */
	private GeRen_GuideType_Adapter geRen_GuideType_Adapter = null;
	private QiYe_GuideType_Adapter qiYe_GuideType_Adapter = null;

	/**
	 * 部门集合
	 */
	private ArrayList<Department> departments = new ArrayList<Department>();
	/**
	 * Created by the first department reply (case 3), or by a refresh (case 13) when none exists
	 * yet. It wraps departments itself, so clearing or appending to departments changes what it
	 * shows once notifyDataSetChanged runs.
	 */
	private Department_Adapter department_Adapter = null;

	/**
	 * District used by the department queries. It is set in onCreate from the stored QuHua JSON or
	 * Constants.districtId, and moved by onResume when the stored district changes.
	 */
	private String districtId = Constants.districtId;
	/**
	 * Department id from the last department row click, read back by handler case 56 as the orgId
	 * extra.
	 */
	private String departmentId = null;
	/**
	 * Every place that reads this flag first sets it from NetworkCheck.isWifi. A false result from
	 * that check is therefore treated as having no network.
	 */
	private boolean net_flag = false;

	/**
	 * Sets up state in a fixed order. First come the district id and the recorded old district, so
	 * the first onResume sees no change. Next come the three page views, whose list order fixes
	 * which page index is which. Then the views and the DAO are set up. The pager adapter comes
	 * last, because it starts page loading.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		wsClient = new WSClient(WoYaoCha_Activity_backup.this);
		// BM flag 1 tells page 2 to fetch departments the first time it is instantiated. Handler
		// case 3 sets the flag back to 0 after a successful load.
		SharePferenceUtil.set_BM(WoYaoCha_Activity_backup.this, 1);
		String QuHuaJson = SharePferenceUtil
				.get_QuHuaJson(WoYaoCha_Activity_backup.this);
		// A missing or empty stored area falls back to Constants.districtId.
		if (QuHuaJson != null && !QuHuaJson.equals("")) {
			Gson gson = new Gson();
			QuHua quHua = gson.fromJson(QuHuaJson, QuHua.class);
			districtId = quHua.getId();
		} else {
			districtId = Constants.districtId;
		}
		// Recording the district loaded now keeps onResume from refreshing until the stored area
		// actually differs from it.
		SharePferenceUtil.setOldQuHua_CHA(WoYaoCha_Activity_backup.this,
				districtId);

		myapp = new MyApp(WoYaoCha_Activity_backup.this);

		pageViews = new ArrayList<View>();
		// Pages 0 and 1 share the grid layout and page 2 uses the list layout. instantiateItem
		// depends on this order when it picks views and load paths by index.
		for (int i = 0; i < 3; i++) {
			if (i == 0) {
				pageViews.add(inflater.inflate(R.layout.zf_gridview_main, null));
			} else if (i == 1) {
				pageViews.add(inflater.inflate(R.layout.zf_gridview_main, null));
			} else if (i == 2) {
				pageViews.add(inflater.inflate(R.layout.zf_listview_main_layout,
						null));
			}
		}
		main = (ViewGroup) inflater.inflate(R.layout.zf_woyaocha_main_layout,
				null);
		
		tishi_msg = this.getResources().getString(R.string.netdoing);
		net_flag = SharePferenceUtil.get_WSisOK(WoYaoCha_Activity_backup.this);
		// This assignment replaces the value read on the line above, so the field starts out
		// holding the Wi-Fi check result.
		net_flag = NetworkCheck.isWifi(WoYaoCha_Activity_backup.this);
		
		viewInited();
		setContentView(main);
		bsfw_GuideTypeDaoImpl = new BSFW_GuideTypeDaoImpl(
				WoYaoCha_Activity_backup.this);
		
		viewPager.setAdapter(new GuidePageAdapter());
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		// Starting on page 1 means the pager, which by default keeps one page on each side of the
		// current one, instantiates pages 0, 1 and 2 at first layout. All three therefore begin
		// loading at once.
		viewPager.setCurrentItem(1);

	}

	/**
	 * 得到服务指南类型数据的条数
	 * 
	 * @return
	 */
	private int getZhiNan_DBNum(String type) {
		int count = 0;
		String sql = "select count(*) from T_BSFW_GuideType where Type=?";
		SQLiteDatabase db = bsfw_GuideTypeDaoImpl.getDbHelper()
				.getReadableDatabase();
		Cursor cu = db.rawQuery(sql, new String[] { type });
		// count(*) always yields one row, so the result is 0 when no rows of the type exist. The
		// cursor and the database are both closed before returning.
		if (cu.moveToFirst()) {
			count = cu.getInt(0);
		}
		cu.close();
		db.close();
		return count;
	}

	/**
	 * Binds every view from the inflated main layout and makes this activity their click listener.
	 * It then restores the area and the weather from preferences. It must run after main is
	 * inflated and before the pager adapter is set, because onCreate uses viewPager right after.
	 */
	private void viewInited() {
		viewPager = (ViewPager) main.findViewById(R.id.guidePages);

		txt_geren = (TextView) main.findViewById(R.id.txt_geren);
		txt_qiye = (TextView) main.findViewById(R.id.txt_qiye);
		txt_bumen = (TextView) main.findViewById(R.id.txt_bumen);
		txt_geren.setOnClickListener(this);
		txt_qiye.setOnClickListener(this);
		txt_bumen.setOnClickListener(this);
		// All tabs start black; onPageScrolled turns the current tab white once the pager scrolls
		// into place.
		txt_geren.setTextColor(Color.BLACK);
		txt_qiye.setTextColor(Color.BLACK);
		txt_bumen.setTextColor(Color.BLACK);

		layout_weather = (LinearLayout) main.findViewById(R.id.layout_weather);
		layout_weather.setOnClickListener(this);

		txt_city_center = (TextView) main.findViewById(R.id.txt_city_center);
		txt_city_center.setOnClickListener(this);

		String QuHuaJson = SharePferenceUtil
				.get_QuHuaJson(WoYaoCha_Activity_backup.this);
		// quHua stays null when no area is stored.
		if (QuHuaJson != null && !QuHuaJson.equals("")) {
			Gson gson = new Gson();
			quHua = gson.fromJson(QuHuaJson, QuHua.class);
		}
		search_right = (ImageView) main.findViewById(R.id.search_right);
		search_right.setOnClickListener(this);

		image_banshi = (ImageView) main.findViewById(R.id.image_banshi);
		image_tousu = (ImageView) main.findViewById(R.id.image_tousu_new);
		image_zixun = (ImageView) main.findViewById(R.id.image_zixun_new);

		image_banshi.setOnClickListener(this);
		image_tousu.setOnClickListener(this);
		image_zixun.setOnClickListener(this);

		// 一般服务检索、SearchView
		layout_search_jindu = (RelativeLayout) main
				.findViewById(R.id.layout_search_jindu);
		layout_search_jindu.setOnClickListener(this);

		weather_img = (ImageView) main.findViewById(R.id.weather_img);
		textView_cityname = (TextView) main.findViewById(R.id.textView_cityname);
		textView_wendu = (TextView) main.findViewById(R.id.textView_wendu);

		String weatherdata_json = SharePferenceUtil
				.get_Weather(WoYaoCha_Activity_backup.this);
		// The weather strip is drawn only from the cached reply; nothing here requests fresh
		// weather data.
		if (weatherdata_json != null && !weatherdata_json.equals("")) {
			getWeatherDataShow(weatherdata_json);
		}
	}

	/**
	 * Parses a JSON array of cities but reads only element 0: currentCity, pm25, and every entry
	 * of weather_data with its date, weather, temperature and wind. For example,
	 * [{"currentCity":"A","pm25":"50","weather_data":[d1,d2,d3]}] gives a city with three days.
	 * Text that is not an array, an empty array, or an element 0 that is not an object returns
	 * null. Once element 0 has been read, a missing field returns the partly filled city.
	 */
	private Weather_City get_Weather_CityByJson(String jsonstr) {
		Weather_City weather_City = null;
		try {
			JSONArray jsonArray_1 = new JSONArray(jsonstr);
			int length = jsonArray_1.length();
			if (length > 0) {
				JSONObject jsonObject_1 = jsonArray_1.getJSONObject(0);
				weather_City = new Weather_City();
				weather_City.setCurrentCity(jsonObject_1
						.getString("currentCity"));
				weather_City.setPm25(jsonObject_1.getString("pm25"));

				JSONArray jsonArray_2 = jsonObject_1.getJSONArray("weather_data");
				ArrayList<Weather_Data> lisWeather_Datas = new ArrayList<Weather_Data>();
				// Every day entry needs all four fields. The first missing field ends parsing
				// through the catch, before setArrayList runs.
				for (int i = 0; i < jsonArray_2.length(); i++) {
					Weather_Data weather_Data = new Weather_Data();
					JSONObject jsonObject_2 = jsonArray_2.getJSONObject(i);
					weather_Data.setDate(jsonObject_2.getString("date"));
					weather_Data.setWeather(jsonObject_2.getString("weather"));
					weather_Data.setTemperature(jsonObject_2.getString("temperature"));
					weather_Data.setWind(jsonObject_2.getString("wind"));
					lisWeather_Datas.add(weather_Data);
				}

				weather_City.setArrayList(lisWeather_Datas);
				return weather_City;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return weather_City;
	}

	/**
	 * Expects an object whose results value holds the city array. getString turns that value into
	 * text, and get_Weather_CityByJson parses it again. Only the first day is shown: the city
	 * name, that day's temperature text and the matching icon. A missing results key, or a city
	 * with no days, leaves the weather views unchanged.
	 */
	private void getWeatherDataShow(String weatherdata_json) {
		String results = null;
		try {
			JSONObject obj = new JSONObject(weatherdata_json);
			results = obj.getString("results");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (results != null) {
			Weather_City weather_City = get_Weather_CityByJson(results);
			if (weather_City != null) {
				arrayList_all = weather_City.getArrayList();
				if (arrayList_all != null && arrayList_all.size() > 0) {
					weather_Data = arrayList_all.get(0);
					textView_cityname.setText(weather_City.getCurrentCity());
					textView_wendu.setText(weather_Data.getTemperature());
					String weather = weather_Data.getWeather();
					setWeatherImg(weather);
				}
			}
		}
	}

	/**
	 * 设置天气图标
	 * 
	 * @param weather
	 */
	private void setWeatherImg(String weather) {
		// Matches the exact weather text. Text with no exact match leaves the icon that was set
		// before, and weather must not be null.
		if (weather.equals("晴")) {
			weather_img.setImageResource(R.drawable.weather_qing);
		} else if (weather.equals("暴雪")) {
			weather_img.setImageResource(R.drawable.weather_baoxue);
		} else if (weather.equals("暴雨")) {
			weather_img.setImageResource(R.drawable.weather_baoyu);
		} else if (weather.equals("大暴雨")) {
			weather_img.setImageResource(R.drawable.weather_dabaoyu);
		} else if (weather.equals("大雪")) {
			weather_img.setImageResource(R.drawable.weather_daxue);
		} else if (weather.equals("大雨")) {
			weather_img.setImageResource(R.drawable.weather_dayu);
		} else if (weather.equals("多云")) {
			weather_img.setImageResource(R.drawable.weather_duoyun);
		} else if (weather.equals("雷阵雨")) {
			weather_img.setImageResource(R.drawable.weather_leizhenyu);
		} else if (weather.equals("霾")) {
			weather_img.setImageResource(R.drawable.weather_mai);
		} else if (weather.equals("特大暴雨")) {
			weather_img.setImageResource(R.drawable.weather_tedabaoyu);
		} else if (weather.equals("雾")) {
			weather_img.setImageResource(R.drawable.weather_wu);
		} else if (weather.equals("小雪")) {
			weather_img.setImageResource(R.drawable.weather_xiaoxue);
		} else if (weather.equals("小雨")) {
			weather_img.setImageResource(R.drawable.weather_xiaoyu);
		} else if (weather.equals("阴")) {
			weather_img.setImageResource(R.drawable.weather_yin);
		} else if (weather.equals("雨夹雪")) {
			weather_img.setImageResource(R.drawable.weather_yujiaxue);
		} else if (weather.equals("阵雪")) {
			weather_img.setImageResource(R.drawable.weather_zhenxue);
		} else if (weather.equals("阵雨")) {
			weather_img.setImageResource(R.drawable.weather_zhenyu);
		} else if (weather.equals("中雪")) {
			weather_img.setImageResource(R.drawable.weather_zhongxue);
		} else if (weather.equals("中雨")) {
			weather_img.setImageResource(R.drawable.weather_zhongyu);
		}
	}

	/**
	 * Routes every registered view by id. Tab clicks only set backgrounds and change the page, and
	 * the pager listener then redraws both the colours and the backgrounds. The shortcut icons and
	 * the city label start other activities only while NetworkCheck.isWifi is true, and otherwise
	 * show the no-network toast. The weather strip and the progress search only animate.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tab click sets its own checked background and whites out the other two straight
		// away, before the pager has moved.
		case R.id.txt_geren:
			txt_geren.startAnimation(new AnimationUtil(
					WoYaoCha_Activity_backup.this).getAlphaAnimation(
					WoYaoCha_Activity_backup.this, 1));
			txt_geren.setBackgroundResource(R.drawable.zf_checkzntabbg);
			txt_qiye.setBackgroundColor(Color.parseColor("#FFFFFF"));
			txt_bumen.setBackgroundColor(Color.parseColor("#FFFFFF"));
			// Text colour is restyled by
			// GuidePageChangeListener.onPageScrolled as the pager moves.
			viewPager.setCurrentItem(0);
			break;
		case R.id.txt_qiye:
			txt_qiye.startAnimation(new AnimationUtil(
					WoYaoCha_Activity_backup.this).getAlphaAnimation(
					WoYaoCha_Activity_backup.this, 1));
			txt_qiye.setBackgroundResource(R.drawable.zf_checkzntabbg);
			txt_geren.setBackgroundColor(Color.parseColor("#FFFFFF"));
			txt_bumen.setBackgroundColor(Color.parseColor("#FFFFFF"));
			viewPager.setCurrentItem(1);
			break;
		case R.id.txt_bumen:
			txt_bumen.startAnimation(new AnimationUtil(
					WoYaoCha_Activity_backup.this).getAlphaAnimation(
					WoYaoCha_Activity_backup.this, 1));
			txt_bumen.setBackgroundResource(R.drawable.zf_checkzntabbg);
			txt_geren.setBackgroundColor(Color.parseColor("#FFFFFF"));
			txt_qiye.setBackgroundColor(Color.parseColor("#FFFFFF"));
			viewPager.setCurrentItem(2);

			break;
		case R.id.layout_weather:
			layout_weather.startAnimation(new AnimationUtil(
					WoYaoCha_Activity_backup.this).getAlphaAnimation(
					WoYaoCha_Activity_backup.this, 1));

			break;
		case R.id.txt_city_center:
			txt_city_center.startAnimation(new AnimationUtil(
					WoYaoCha_Activity_backup.this).getAlphaAnimation(
					WoYaoCha_Activity_backup.this, 1));
			net_flag = NetworkCheck
					.isWifi(WoYaoCha_Activity_backup.this);
			// The city picker opens only when Wi-Fi is up and top-level area JSON is stored. With
			// nothing stored, the click does nothing beyond the animation.
			if (net_flag) {
				String QuHuaJson = SharePferenceUtil
						.get_QuHuaJson_DingJi(WoYaoCha_Activity_backup.this);
				if (QuHuaJson != null && !QuHuaJson.equals("")) {
					// 我要办 stores the array of top-level areas, 我要看 one area: the first one.
					quHua = LocationApplication.getQuHuaListUtils().getQuHuaList(
							QuHuaJson).get(0);
					Intent intent = new Intent(WoYaoCha_Activity_backup.this,
							Address_MainActivity.class);
					intent.putExtra("id", quHua.getId());
					intent.putExtra("name", quHua.getName());
					startActivity(intent);
				}
			} else {
				Toast.makeText(WoYaoCha_Activity_backup.this,
						getResources().getString(R.string.no_network),
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.search_right:
			search_right.startAnimation(new AnimationUtil(
					WoYaoCha_Activity_backup.this).getAlphaAnimation(
					WoYaoCha_Activity_backup.this, 1));

			Intent intent_chaxun = new Intent(this, CaptureActivity.class);
			// SCAN_CODE ties the scanner's reply to the matching case in onActivityResult.
			startActivityForResult(intent_chaxun, SCAN_CODE);
			break;
		case R.id.layout_search_jindu:
			layout_search_jindu.startAnimation(new AnimationUtil(
					WoYaoCha_Activity_backup.this).getAlphaAnimation(
					WoYaoCha_Activity_backup.this, 1));

			break;
		case R.id.image_banshi:
			net_flag = NetworkCheck.isWifi(WoYaoCha_Activity_backup.this);
			if (net_flag) {
				image_banshi.startAnimation(new AnimationUtil(
						WoYaoCha_Activity_backup.this).getAlphaAnimation(
						WoYaoCha_Activity_backup.this, 1));

				Intent intent_cha = new Intent(
						WoYaoCha_Activity_backup.this,
						Search_BanShi_MainActivity.class);
				startActivity(intent_cha);
			} else {
				Toast.makeText(WoYaoCha_Activity_backup.this,
						getResources().getString(R.string.no_network),
						Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.image_zixun_new:
			net_flag = NetworkCheck.isWifi(WoYaoCha_Activity_backup.this);
			if (net_flag) {
				image_zixun.startAnimation(new AnimationUtil(
						WoYaoCha_Activity_backup.this).getAlphaAnimation(
						WoYaoCha_Activity_backup.this, 1));

				Intent intent_zixun = new Intent(WoYaoCha_Activity_backup.this,
						Search_ZiXun_MainActivity.class);
				startActivity(intent_zixun);
			}else{
				Toast.makeText(WoYaoCha_Activity_backup.this,
						getResources().getString(R.string.no_network),
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.image_tousu_new:
			net_flag = NetworkCheck.isWifi(WoYaoCha_Activity_backup.this);
			if (net_flag) {
				image_tousu.startAnimation(new AnimationUtil(
						WoYaoCha_Activity_backup.this).getAlphaAnimation(
						WoYaoCha_Activity_backup.this, 1));

				Intent intent_tousu = new Intent(WoYaoCha_Activity_backup.this,
						Search_MyComplaint_MainActivity.class);
				startActivity(intent_tousu);
			}else{
				Toast.makeText(WoYaoCha_Activity_backup.this,
						getResources().getString(R.string.no_network),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Serves the three prebuilt page views and starts each page's data load when the pager
	 * attaches it. Because the views are reused, a page that is destroyed and later instantiated
	 * again runs its load branch again. The preference flags then decide whether that means
	 * another network request or local data.
	 */
	class GuidePageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so matching is by identity.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Removes the reused page view from the pager. The view object stays in pageViews for the
		 * next instantiation.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pageViews.get(arg1));
		}

		/**
		 * Looks up the page's content view, starts or repeats its load, then adds the view to the
		 * pager. Page 2 requests departments only while the BM flag is 1 and Wi-Fi is up, so after
		 * a successful first load the list keeps the adapter it already has.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			View tempview = pageViews.get(arg1);
			if (arg1 == 0) {
				// pagerIndex counts from 1 (1 to 3) while pager positions count from 0.
				pagerIndex = 1;
				// The grid is looked up on every instantiation and stored in the field that
				// GR_DataShow and handler case 1 use. The asynchronous reply always arrives after
				// this assignment.
				gridview1 = (GridView) tempview.findViewById(R.id.gridView1);
				// 个人分类：标志为0时请求网络，否则读取本地数据
				if (SharePferenceUtil.get_GR(WoYaoCha_Activity_backup.this) == 0) {
					getNetDataByType("gr");
				} else {
					GR_DataShow(get_ServiceData("gr"));
				}
			} else if (arg1 == 1) {
				pagerIndex = 2;
				gridview2 = (GridView) tempview.findViewById(R.id.gridView1);
				// 企业分类：标志为0时请求网络，否则读取本地数据
				if (SharePferenceUtil.get_QY(WoYaoCha_Activity_backup.this) == 0) {
					getNetDataByType("qy");
				} else {
					QY_DataShow(get_ServiceData("qy"));
				}
			} else if (arg1 == 2) {
				pagerIndex = 3;
				// Looked up only once, since the page view, and so the list inside it, is the same
				// object every time.
				if (listView == null) {
					listView = (ListView) tempview
							.findViewById(R.id.listView_data);
				}
				net_flag = NetworkCheck.isWifi(WoYaoCha_Activity_backup.this);
				int flag_bm = SharePferenceUtil
						.get_BM(WoYaoCha_Activity_backup.this);
				// A BM flag other than 1 skips the request and leaves the list showing whatever it
				// already holds.
				if (flag_bm == 1) {
					if (net_flag) {
						getDepartmentsByAreaId(districtId);
					} else {
						Toast.makeText(WoYaoCha_Activity_backup.this,
								getResources().getString(R.string.no_network),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			((ViewPager) arg0).addView(pageViews.get(arg1));
			return pageViews.get(arg1);

		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager saves no page state of its own across recreation.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}

	/**
	 * Keeps the tab strip and the pager's height in step with the page being shown.
	 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		/**
		 * arg0 is the index of the leftmost page on screen while scrolling. During a swipe between
		 * two pages, the left one's tab stays highlighted until the scroll settles on the right
		 * one. Each branch sets all three tabs, so the last call leaves exactly one tab white on
		 * the checked background.
		 */
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			if (arg0 == 0) {
				txt_geren.setBackgroundResource(R.drawable.zf_checkzntabbg);
				txt_qiye.setBackgroundColor(Color.parseColor("#FFFFFF"));
				txt_bumen.setBackgroundColor(Color.parseColor("#FFFFFF"));
				txt_geren.setTextColor(Color.WHITE);
				txt_qiye.setTextColor(Color.BLACK);
				txt_bumen.setTextColor(Color.BLACK);
			} else if (arg0 == 1) {
				txt_geren.setBackgroundColor(Color.parseColor("#FFFFFF"));
				txt_qiye.setBackgroundResource(R.drawable.zf_checkzntabbg);
				txt_bumen.setBackgroundColor(Color.parseColor("#FFFFFF"));
				txt_qiye.setTextColor(Color.WHITE);
				txt_geren.setTextColor(Color.BLACK);
				txt_bumen.setTextColor(Color.BLACK);
			} else if (arg0 == 2) {
				txt_qiye.setBackgroundColor(Color.parseColor("#FFFFFF"));
				txt_geren.setBackgroundColor(Color.parseColor("#FFFFFF"));
				txt_bumen.setBackgroundResource(R.drawable.zf_checkzntabbg);
				txt_bumen.setTextColor(Color.WHITE);
				txt_geren.setTextColor(Color.BLACK);
				txt_qiye.setTextColor(Color.BLACK);
			}
		}

		/**
		 * Resizes the pager to the height cached for the selected page. A page whose content was
		 * never measured still holds 0, and that 0 is applied as the pager height.
		 */
		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:
				setViewPagerHeightBasedOnChildren(viewPager, one_height);
				break;
			case 1:
				setViewPagerHeightBasedOnChildren(viewPager, two_height);
				break;
			case 2:
				setViewPagerHeightBasedOnChildren(viewPager, three_height);
				break;
			}
		}
	}

	/**
	 * Heights measured by the grid and list sizing methods, cached so the pager can be resized
	 * when its page changes.
	 */
	private int one_height;
	private int two_height;
	private int three_height;
	/**
	 * Counts calls to setViewPagerHeightBasedOnChildren; it is only ever incremented.
	 */
	private int settime = 0;

	/**
	 * Sets the pager's layout height to the given value. One case differs: on exactly the fourth
	 * call, two_height is applied whatever height is passed. For example, if the GR and QY loads
	 * each size the pager once and two page selections follow, the second selection, which is the
	 * fourth call, gets two_height. Nothing changes when the pager has no adapter, but the call
	 * still counts.
	 */
	@SuppressLint("NewApi")
	public void setViewPagerHeightBasedOnChildren(ViewPager pagerView,
			int height) {
		settime++;
		GuidePageAdapter pagerAdapter = (GuidePageAdapter) pagerView
				.getAdapter();
		if (pagerAdapter != null) {
			ViewGroup.LayoutParams params = pagerView.getLayoutParams();
			if (settime == 4) {
				params.height = two_height;
				pagerView.setLayoutParams(params);
			} else {
				params.height = height;
				pagerView.setLayoutParams(params);
			}
		}
	}

	/**
	 * Fixes a grid's height to fit all its rows, assuming four columns. It measures items 0 to
	 * rows−1 unconstrained and takes their sum as the height of the rows, which matches the real
	 * rows when all items are equally tall. Example: 10 items give (10+3)/4 = 3 rows; with
	 * 80-pixel items and 10-pixel spacing the height is 240 + 20 = 260.
	 */
	public void setGirdViewHeightBasedOnChildren(GridView gridView) {
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			// Integer ceiling of count/4: 1 to 4 items make one row and 5 to 8 make two. With no
			// items the row count is 0, and the spacing term below then yields minus one spacing.
			int len = (listAdapter.getCount() + 3) / 4;
			for (int i = 0; i < len; i++) {
				View listItem = listAdapter.getView(i, null, gridView);
				listItem.measure(0, 0);
				totalHeight = totalHeight + listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = gridView.getLayoutParams();
			// The result is cached as the height of the page this grid is on.
			if (gridView == gridview1) {
				// Spacing is added once between each pair of rows: 10 items (3 rows) add it twice,
				// 8 items once and 3 items not at all.
				one_height = params.height = totalHeight
						+ gridView.getVerticalSpacing() * (len - 1);
			} else if (gridView == gridview2) {
				two_height = params.height = totalHeight
						+ gridView.getVerticalSpacing() * (len - 1);
			}
			// A grid other than the two page grids gets its params set back unchanged.
			gridView.setLayoutParams(params);
		}
	}

	/**
	 * Makes the department list tall enough to show every row at once and caches that height in
	 * three_height. Unlike the grid version, it measures every item. Example: 5 rows of 48 pixels
	 * with a 1-pixel divider give 240 + 4 = 244.
	 */
	@SuppressLint("NewApi")
	public void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight = totalHeight + listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			three_height = params.height = totalHeight
					+ listView.getDividerHeight() * (listAdapter.getCount() - 1);
			listView.setLayoutParams(params);
		}
	}

	/**
	 * 服务指南个人数据加载
	 */
	private void GR_DataShow(final ArrayList<BSFW_GuideType> list_geren) {
		// The grid is measured before the pager so that one_height already holds the new value
		// when it is passed on.
		geRen_GuideType_Adapter = new GeRen_GuideType_Adapter(
				WoYaoCha_Activity_backup.this, list_geren);
		gridview1.setAdapter(geRen_GuideType_Adapter);

		setGirdViewHeightBasedOnChildren(gridview1);
		setViewPagerHeightBasedOnChildren(viewPager, one_height);

		// Each click needs Wi-Fi. It stores the category's name and id for handler case 11, then
		// asks for the first page of 10 guides in the stored district, or in the fixed district id
		// "420000" when no area is stored.
		gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				net_flag = NetworkCheck
						.isWifi(WoYaoCha_Activity_backup.this);
				if (net_flag) {
					// arg2 is the clicked position, which indexes the same list the adapter shows.
					BSFW_GuideType bsfw_GuideType = list_geren.get(arg2);
					String typeId = bsfw_GuideType.getServerId();
					theme_top = bsfw_GuideType.getServerName();
					first_ServerId = typeId;

					String QuHuaJson = SharePferenceUtil
							.get_QuHuaJson(WoYaoCha_Activity_backup.this);
					if (QuHuaJson != null && !QuHuaJson.equals("")) {
						Gson gson = new Gson();
						QuHua quHua = gson.fromJson(QuHuaJson, QuHua.class);
						getGuideList(1, 10, typeId, quHua.getId());
					} else {
						getGuideList(1, 10, typeId, "420000");
					}
				} else {
					Toast.makeText(
							WoYaoCha_Activity_backup.this,
							getString(R.string.no_network),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 服务指南企业数据加载
	 */
	private void QY_DataShow(final ArrayList<BSFW_GuideType> list_qiye) {
		// Mirrors GR_DataShow for the enterprise grid, caching two_height and resizing the pager
		// with it.
		qiYe_GuideType_Adapter = new QiYe_GuideType_Adapter(
				WoYaoCha_Activity_backup.this, list_qiye);
		gridview2.setAdapter(qiYe_GuideType_Adapter);

		setGirdViewHeightBasedOnChildren(gridview2);
		setViewPagerHeightBasedOnChildren(viewPager, two_height);

		gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				net_flag = NetworkCheck
						.isWifi(WoYaoCha_Activity_backup.this);
				if (net_flag) {
					BSFW_GuideType bsfw_GuideType = list_qiye.get(arg2);
					String typeId = bsfw_GuideType.getServerId();
					theme_top = bsfw_GuideType.getServerName();
					first_ServerId = typeId;

					String QuHuaJson = SharePferenceUtil
							.get_QuHuaJson(WoYaoCha_Activity_backup.this);
					if (QuHuaJson != null && !QuHuaJson.equals("")) {
						Gson gson = new Gson();
						QuHua quHua = gson.fromJson(QuHuaJson, QuHua.class);
						getGuideList(1, 10, typeId, quHua.getId());
					} else {
						getGuideList(1, 10, typeId, "420000");
					}
				} else {
					Toast.makeText(
							WoYaoCha_Activity_backup.this,
							getString(R.string.no_network),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Refreshes the departments when the area stored in preferences differs from the one recorded
	 * at the last load. The first onResume after onCreate finds them equal, because onCreate
	 * recorded the current area.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String QuHuaJson = SharePferenceUtil
				.get_QuHuaJson(WoYaoCha_Activity_backup.this);
		if (QuHuaJson != null && !QuHuaJson.equals("")) {
			Gson gson = new Gson();
			QuHua quHua = gson.fromJson(QuHuaJson, QuHua.class);
			String tempquhua = quHua.getId();
			String OldQuHua = SharePferenceUtil
					.getOldQuHua_CHA(WoYaoCha_Activity_backup.this);
			// The new district is recorded as soon as the request starts, before any reply. A
			// failed refresh is therefore not retried on the next resume.
			if (!tempquhua.equals(OldQuHua)) {
				districtId = tempquhua;
				getDepartmentsByAreaId_Update(tempquhua);
				SharePferenceUtil.setOldQuHua_CHA(
						WoYaoCha_Activity_backup.this, tempquhua);
			}
		}
	}

	/**
	 * Created by a field initializer while the activity is constructed on the main thread, so it
	 * is bound to the main looper and every case runs there, where views may be changed. Codes by
	 * group: 0–4 are the category and department loads, 10–11 the guide lists, 13–14 the
	 * department refresh, 20–23 the pager rebuild and areas, 33 the failed first department load,
	 * 40–41 the QR lookup, and 55–56 the department guide query.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String msgstr = null;
			switch (msg.what) {
			case 1:
				myapp.close(dialog);
				// msg.obj carries the BaseEntity whose content is the JSON array of categories.
				BaseEntity baseEntity_1 = (BaseEntity) msg.obj;
				String content = baseEntity_1.getContent();
				if (content != null) {
					try {
						JSONArray jsonArray = new JSONArray(content);
						int length = jsonArray.length();
						list1 = new ArrayList<BSFW_GuideType>();
						String Type = "gr";
						for (int i = 0; i < length; i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							String ServerId = jsonObject.getString("ServerId");
							String ServerName = jsonObject
									.getString("ServerName");
							String ServerPic = jsonObject
									.getString("ServerPic");
							BSFW_GuideType bsfw_GuideType = new BSFW_GuideType();
							bsfw_GuideType.setServerId(ServerId);
							bsfw_GuideType.setServerName(ServerName);
							bsfw_GuideType.setServerPic(ServerPic);
							bsfw_GuideType.setType(Type);
							// Every row of the reply is written to the local table, which is what
							// get_ServiceData reads when the GR or QY flag selects the local path.
							bsfw_GuideTypeDaoImpl.insert(bsfw_GuideType);

							list1.add(bsfw_GuideType);
						}

						geRen_GuideType_Adapter = new GeRen_GuideType_Adapter(
								WoYaoCha_Activity_backup.this, list1);
						gridview1.setAdapter(geRen_GuideType_Adapter);

						setGirdViewHeightBasedOnChildren(gridview1);
						setViewPagerHeightBasedOnChildren(viewPager, one_height);

						// This listener, unlike the one in GR_DataShow, starts the query without
						// checking Wi-Fi.
						gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								BSFW_GuideType bsfw_GuideType = list1.get(arg2);
								String typeId = bsfw_GuideType.getServerId();
								theme_top = bsfw_GuideType.getServerName();
								first_ServerId = typeId;

								String QuHuaJson = SharePferenceUtil
										.get_QuHuaJson(WoYaoCha_Activity_backup.this);
								if (QuHuaJson != null && !QuHuaJson.equals("")) {
									Gson gson = new Gson();
									QuHua quHua = gson.fromJson(QuHuaJson,
											QuHua.class);

									getGuideList(1, 10, typeId, quHua.getId());
								} else {
									getGuideList(1, 10, typeId, "420000");
								}
							}
						});

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			// Same as case 1 for "qy" rows, filling gridview2 and two_height; its click listener
			// checks Wi-Fi first.
			case 2:
				myapp.close(dialog1);
				BaseEntity baseEntity_2 = (BaseEntity) msg.obj;
				String content_qy = baseEntity_2.getContent();
				if (content_qy != null) {
					try {
						JSONArray jsonArray = new JSONArray(content_qy);
						int length = jsonArray.length();
						list2 = new ArrayList<BSFW_GuideType>();
						String Type = "qy";
						for (int i = 0; i < length; i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							String ServerId = jsonObject.getString("ServerId");
							String ServerName = jsonObject
									.getString("ServerName");
							String ServerPic = jsonObject
									.getString("ServerPic");
							BSFW_GuideType bsfw_GuideType = new BSFW_GuideType();
							bsfw_GuideType.setServerId(ServerId);
							bsfw_GuideType.setServerName(ServerName);
							bsfw_GuideType.setServerPic(ServerPic);
							bsfw_GuideType.setType(Type);
							bsfw_GuideTypeDaoImpl.insert(bsfw_GuideType);

							list2.add(bsfw_GuideType);
						}

						qiYe_GuideType_Adapter = new QiYe_GuideType_Adapter(
								WoYaoCha_Activity_backup.this, list2);
						gridview2.setAdapter(qiYe_GuideType_Adapter);

						setGirdViewHeightBasedOnChildren(gridview2);
						setViewPagerHeightBasedOnChildren(viewPager, two_height);

						gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								net_flag = NetworkCheck
										.isWifi(WoYaoCha_Activity_backup.this);
								if (net_flag) {
									BSFW_GuideType bsfw_GuideType = list2
											.get(arg2);
									String typeId = bsfw_GuideType
											.getServerId();
									theme_top = bsfw_GuideType.getServerName();
									first_ServerId = typeId;

									String QuHuaJson = SharePferenceUtil
											.get_QuHuaJson(WoYaoCha_Activity_backup.this);
									if (QuHuaJson != null
											&& !QuHuaJson.equals("")) {
										Gson gson = new Gson();
										QuHua quHua = gson.fromJson(QuHuaJson,
												QuHua.class);

										getGuideList(1, 10, typeId,
												quHua.getId());
									} else {
										getGuideList(1, 10, typeId, "420000");
									}
								} else {
									Toast.makeText(
											WoYaoCha_Activity_backup.this,
											getResources().getString(
													R.string.no_network),
											Toast.LENGTH_SHORT).show();
								}
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 3:
				// 部门的首次加载
				myapp.close(dialog_bmfirst);
				BaseEntity baseEntity_bm = (BaseEntity) msg.obj;
				String content_bm = baseEntity_bm.getContent();
				if (content_bm != null) {
					// Rows are appended to the shared list rather than replacing it.
					// get_Department never returns null, and departments is initialised where it
					// is declared, so the check below always passes.
					departments.addAll(get_Department(content_bm));
					if (departments != null) {
						department_Adapter = new Department_Adapter(
								WoYaoCha_Activity_backup.this, departments);
						// The BM flag is cleared only when the list view exists. A reply that
						// arrives before that leaves the flag at 1, so page 2 requests again the
						// next time it is instantiated.
						if (listView != null) {
							listView.setAdapter(department_Adapter);
							setListViewHeightBasedOnChildren(listView);
							setViewPagerHeightBasedOnChildren(viewPager,
									three_height);
							SharePferenceUtil.set_BM(
									WoYaoCha_Activity_backup.this, 0);
						}
					}
				}
				break;
			case 4:
				myapp.close(dialog);
				break;
			case 0:
				// State 0 for a category load. dialog may be null here, because the worker creates
				// it only for state 1.
				if (dialog != null) {
					dialog.dismiss();
				}
				myapp.close(dialog);
				break;
			case 10:
				myapp.close(dialog1);
				Toast.makeText(WoYaoCha_Activity_backup.this, "抱歉，相关内容不存在",
						Toast.LENGTH_SHORT).show();
				break;
			case 11:
				myapp.close(dialog1);
				BaseEntity baseEntity_content = (BaseEntity) msg.obj;
				String json_contents = baseEntity_content.getContent();
				if (json_contents != null) {
					// theme_top and first_ServerId come from the click that started the request. A
					// later click made before this reply arrives replaces them.
					goIntoListActivity(theme_top, json_contents, first_ServerId);

				} else {
					Toast.makeText(WoYaoCha_Activity_backup.this, "抱歉，相关内容不存在",
							Toast.LENGTH_SHORT).show();
				}
				break;
			// Setting a fresh adapter makes the pager drop its pages and instantiate them again,
			// which re-runs each page's load branch under the current flags.
			case 21:
				viewPager.setAdapter(new GuidePageAdapter());
				viewPager.setOnPageChangeListener(new GuidePageChangeListener());
				myapp.close(dialog_net);

				Toast.makeText(WoYaoCha_Activity_backup.this,
						getString(R.string.no_network), Toast.LENGTH_SHORT)
						.show();
				break;
			case 22:
				myapp.close(dialog1);
				break;
			case 23:
				myapp.close(dialog1);
				break;
			// Same pager rebuild as case 21, without the toast.
			case 20:
				viewPager.setAdapter(new GuidePageAdapter());
				viewPager.setOnPageChangeListener(new GuidePageChangeListener());
				myapp.close(dialog_net);
				break;
			case 33:
				myapp.close(dialog_bmfirst);
				break;
			case 40:
				// State 0 from the QR lookup: the server's message text is shown as is.
				BaseEntity baseEntity_code_result = (BaseEntity) msg.obj;
				msgstr = baseEntity_code_result.getMsg();
				Toast.makeText(WoYaoCha_Activity_backup.this, msgstr, Toast.LENGTH_SHORT).show();
				break;
			case 41:
				// State 1 from the QR lookup: the reply content is passed unparsed to the detail
				// screen under "contentjson".
				BaseEntity baseEntity_code = (BaseEntity) msg.obj;
				String Content = baseEntity_code.getContent();
				Intent intent_small = new Intent(
						WoYaoCha_Activity_backup.this,
						Details_BanJian_MainActivity.class);
				intent_small.putExtra("contentjson", Content);
				startActivity(intent_small);
				break;
			case 55:
				Toast.makeText(WoYaoCha_Activity_backup.this, "抱歉，相关内容不存在",
						Toast.LENGTH_SHORT).show();
				break;
			// 部门搜索后返回结果
			case 56:
				// The orgId passed on is departmentId, set by the row click just before the query.
				// A state-1 reply with null content shows nothing.
				BaseEntity baseEntity_merge = (BaseEntity) msg.obj;
				String json_contents_merge = baseEntity_merge.getContent();
				if (json_contents_merge != null) {
					goIntoBuMenListActivity(theme_top, json_contents_merge,
							departmentId);

				}
				break;
			case 13:
				// 部门后续的数据刷新
				myapp.close(dialog_bm);
				BaseEntity baseEntity_bm_new = (BaseEntity) msg.obj;
				String content_bm_new = baseEntity_bm_new.getContent();
				if (content_bm_new != null) {
					if (departments != null) {
						// The list is cleared before parsing. An empty or unparsable reply leaves
						// it empty with the BM flag unchanged; the adapter is told either way.
						departments.clear();
					}
					ArrayList<Department> departments_new = get_Department(content_bm_new);

					if (departments_new != null && departments_new.size() > 0) {
						departments.addAll(departments_new);
						SharePferenceUtil.set_BM(
								WoYaoCha_Activity_backup.this, 0);
					}
					// No first load (off Wi-Fi, or it failed): the adapter is made here.
					if (department_Adapter == null) {
						department_Adapter = new Department_Adapter(
								WoYaoCha_Activity_backup.this, departments);
						// listView is used here without a null check. It is assigned when page 2
						// is first instantiated.
						listView.setAdapter(department_Adapter);
					}
					department_Adapter.notifyDataSetChanged();
				}
				break;
			case 14:
				myapp.close(dialog_bm);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 按类型（gr/qy/bm）加载服务指南类型数据
	 */
	private void getNetDataByType(final String type) {
		// Runs the request off the main thread and reports through handler code 0 for state 0, or
		// 1, 2 or 3 by type for state 1. Any other state, or a JSONException, sends nothing.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Gives the worker a looper, so the dialog built on this thread for state 1 can
				// create its internal handler. The loop itself is never started.
				Looper.prepare();
				// 设置参数
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("type", type);
				try {
					// 调用webService
					BaseEntity baseEntity = wsClient
							.getGuideTypeByType("serviceBaseService", params,
									params_int);
					int state = baseEntity.getState();
					// State 0 goes to case 0 whatever the type.
					if (state == 0) {
						Message msg = Message.obtain();
						msg.what = 0;
						handler.sendMessage(msg);
					} else if (state == 1) {
						Message msg = Message.obtain();
						// The dialog is built only after the reply has arrived, and handler case 1
						// or 2 then closes it.
						if (type.equals("gr")) {
							msg.what = 1;
							dialog = myapp.dialog(WoYaoCha_Activity_backup.this,
									"正在加载...");
						} else if (type.equals("qy")) {
							msg.what = 2;
							dialog1 = myapp.dialog(WoYaoCha_Activity_backup.this,
									"正在加载...");
						} else if (type.equals("bm")) {
							// No dialog is built for "bm", so case 3 closes dialog_bmfirst as
							// getDepartmentsByAreaId left it.
							msg.what = 3;
						}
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
	 * Passes every key to the default handling, so Back closes the activity normally.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 确认是否退出软件
	 */
	private void OutApp() {
		// Only the positive button finishes the activity; both buttons dismiss the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				WoYaoCha_Activity_backup.this);
		builder.setMessage("是否确认退出？");
		builder.setTitle("确认退出");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				finish();
				arg0.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 服务指南之个人服务
	 */
	class GeRen_GuideType_Adapter extends BaseAdapter {
		private Context context;
		private ArrayList<BSFW_GuideType> list;
		private LayoutInflater inflater;

		/**
		 * Wraps the given list without copying it. The list must not be null, because getCount
		 * reads its size.
		 */
		private GeRen_GuideType_Adapter(Context context,
				ArrayList<BSFW_GuideType> list) {
			super();
			this.context = context;
			this.list = list;
			this.inflater = LayoutInflater.from(context);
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

		/**
		 * Reuses the row view and its holder when the grid passes one back. The icon is chosen by
		 * exact category name. A name with no match keeps the icon left on a recycled view, or the
		 * layout's default on a new one, and a null name throws at the first equals.
		 */
		@Override
		public View getView(int arg0, View view, ViewGroup arg2) {
			ViewHolder viewHolder = null;
			if (view == null) {
				viewHolder = new ViewHolder();
				view = inflater.inflate(R.layout.zf_gridview_item, null);
				viewHolder.imageView = (ImageView) view.findViewById(R.id.image);
				viewHolder.textView = (TextView) view.findViewById(R.id.name);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			String ServerName = list.get(arg0).getServerName();
			String ServerId = list.get(arg0).getServerId();

			if (ServerName.equals("婚姻登记")) {
				viewHolder.imageView.setImageResource(R.drawable.grsysy);
			} else if (ServerName.equals("生育收养")) {
				viewHolder.imageView.setImageResource(R.drawable.hyhj);
			} else if (ServerName.equals("户籍护照")) {
				viewHolder.imageView.setImageResource(R.drawable.grjyky);
			} else if (ServerName.equals("教育培训")) {
				viewHolder.imageView.setImageResource(R.drawable.jycy);
			} else if (ServerName.equals("文化体育")) {
				viewHolder.imageView.setImageResource(R.drawable.hyhj);
			} else if (ServerName.equals("卫生保健")) {
				viewHolder.imageView.setImageResource(R.drawable.grsysy);
			} else if (ServerName.equals("土地住房")) {
				viewHolder.imageView.setImageResource(R.drawable.grylws);
			} else if (ServerName.equals("公用事业")) {
				viewHolder.imageView.setImageResource(R.drawable.grshjz);
			} else if (ServerName.equals("兵役转业")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_dljt);
			} else if (ServerName.equals("劳动就业")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_lylx);
			} else if (ServerName.equals("社会保障")) {
				viewHolder.imageView.setImageResource(R.drawable.grcrj);
			} else if (ServerName.equals("交通出行")) {
				viewHolder.imageView.setImageResource(R.drawable.nsjs);
			} else if (ServerName.equals("财税金融")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_zyzg);
			} else if (ServerName.equals("公安司法")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_zjbl);
			} else if (ServerName.equals("死亡殡葬")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_zscq);
			} else if (ServerName.equals("综合其他")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_xfwq);
			}
			viewHolder.textView.setText(ServerName + "");
			return view;
		}

		class ViewHolder {
			ImageView imageView = null;
			TextView textView = null;
		}
	}

	class QiYe_GuideType_Adapter extends BaseAdapter {
		private Context context;
		private ArrayList<BSFW_GuideType> list;
		private LayoutInflater inflater;

		private QiYe_GuideType_Adapter(Context context,
				ArrayList<BSFW_GuideType> list) {
			super();
			this.context = context;
			this.list = list;
			this.inflater = LayoutInflater.from(context);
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

		/**
		 * Same recycling and name-to-icon rule as the personal adapter, applied to enterprise
		 * category names.
		 */
		@Override
		public View getView(int arg0, View view, ViewGroup arg2) {
			ViewHolder viewHolder = null;
			if (view == null) {
				viewHolder = new ViewHolder();
				view = inflater.inflate(R.layout.zf_gridview_item, null);
				viewHolder.imageView = (ImageView) view.findViewById(R.id.image);
				viewHolder.textView = (TextView) view.findViewById(R.id.name);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			String ServerName = list.get(arg0).getServerName();
			String ServerId = list.get(arg0).getServerId();
			viewHolder.textView.setText(ServerName + "");
			if (ServerName.equals("设立变更")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_slbg);
			} else if (ServerName.equals("财税金融")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_zyzb);
			} else if (ServerName.equals("年检年审")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_tzsp);
			} else if (ServerName.equals("质量监管")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_zzrz);
			} else if (ServerName.equals("安全防护")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_njyx);
			} else if (ServerName.equals("工商管理")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_rlsb);
			} else if (ServerName.equals("对外交流")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_ylws);
			} else if (ServerName.equals("交通运输")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_jykj);
			} else if (ServerName.equals("劳动保障")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_whty);
			} else if (ServerName.equals("人力资源")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_cbgd);
			} else if (ServerName.equals("资质认证")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_wwbh);
			} else if (ServerName.equals("建设管理")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_jtys);
			} else if (ServerName.equals("环境管理")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_hblh);
			} else if (ServerName.equals("知识产权")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_tdjs);
			} else if (ServerName.equals("破产注销")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_gysc);
			} else if (ServerName.equals("综合其他")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_xxcy);
			}

			return view;
		}

		class ViewHolder {
			ImageView imageView = null;
			TextView textView = null;
		}
	}

	/**
	 * 服务指南之部门服务
	 */
	class BuMen_GuideType_Adapter extends BaseAdapter {
		private Context context;
		private ArrayList<BSFW_GuideType> list;
		private LayoutInflater inflater;

		private BuMen_GuideType_Adapter(Context context,
				ArrayList<BSFW_GuideType> list) {
			super();
			this.context = context;
			this.list = list;
			this.inflater = LayoutInflater.from(context);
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

		/**
		 * Each row shows a category name. Every bind replaces the row's click listener with one
		 * for this position's id and name. That listener records them for handler case 11 and
		 * queries the first 10 guides, without checking Wi-Fi.
		 */
		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			ViewHolder viewHolder = null;
			if (arg1 == null) {
				viewHolder = new ViewHolder();
				arg1 = inflater.inflate(R.layout.txt_item, null);
				viewHolder.layout = (LinearLayout) arg1
						.findViewById(R.id.layout);
				viewHolder.textView = (TextView) arg1
						.findViewById(R.id.textView1);
				arg1.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) arg1.getTag();
			}
			BSFW_GuideType bsfw_GuideType = list.get(arg0);
			final String ServerId = bsfw_GuideType.getServerId();
			final String ServerName = bsfw_GuideType.getServerName();
			viewHolder.textView.setText(ServerName);
			viewHolder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					theme_top = ServerName;
					first_ServerId = ServerId;
					String QuHuaJson = SharePferenceUtil
							.get_QuHuaJson(WoYaoCha_Activity_backup.this);
					if (QuHuaJson != null && !QuHuaJson.equals("")) {
						Gson gson = new Gson();
						QuHua quHua = gson.fromJson(QuHuaJson, QuHua.class);
						getGuideList(1, 10, ServerId, quHua.getId());
					} else {
						getGuideList(1, 10, ServerId, "420000");
					}
				}
			});
			return arg1;
		}

		class ViewHolder {
			LinearLayout layout = null;
			TextView textView = null;
		}
	}

	/**
	 * 进入服务指南列表
	 * 
	 * @param theme
	 * @param json_contents
	 * @param first_ServerId
	 */
	public void goIntoListActivity(String theme, String json_contents,
			String first_ServerId) {
		// Passes the reply JSON unparsed, together with the title and the category id, as extras
		// keyed theme, json_contents and first_ServerId.
		Intent intent = new Intent(WoYaoCha_Activity_backup.this,
				BanShiZhiNan_ListViewActivity.class);
		intent.putExtra("theme", theme);
		intent.putExtra("json_contents", json_contents);
		intent.putExtra("first_ServerId", first_ServerId);
		startActivity(intent);
	}

	/**
	 * 进入部门服务指南列表
	 * 
	 * @param theme
	 * @param json_contents
	 * @param orgId
	 */
	public void goIntoBuMenListActivity(String theme, String json_contents,
			String orgId) {
		// Like goIntoListActivity, but the department id goes under the orgId key.
		Intent intent = new Intent(WoYaoCha_Activity_backup.this,
				BuMen_BanShiZhiNan_ListViewActivity.class);
		intent.putExtra("theme", theme);
		intent.putExtra("json_contents", json_contents);
		intent.putExtra("orgId", orgId);
		startActivity(intent);
	}

	/**
	 * Lists fixed strings. Every row opens the guide list with the same five titles and the same
	 * theme, whichever row was clicked.
	 */
	class DataStringAdapter extends BaseAdapter {
		private String[] array = null;
		private Context context;
		private LayoutInflater inflater;

		public DataStringAdapter(Context context, String[] array) {
			super();
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.array = array;
		}

		@Override
		public int getCount() {
			// array must not be null, since its length is read directly.
			return array.length;
		}

		@Override
		public Object getItem(int arg0) {
			return array[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View view = convertView;
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.txt_item, null);
				holder.layout = (LinearLayout) view.findViewById(R.id.layout);
				holder.textView = (TextView) view.findViewById(R.id.textView1);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.textView.setText(array[position]);
			holder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(WoYaoCha_Activity_backup.this,
							BanShiZhiNan_ListViewActivity.class);

					String[] value = { "民办学校的设立", "幼儿园，小学和初级中学教师资格认定",
							"A类非学历教育培训机构审批", "统计从业资格认定", "义务教育阶段招生审批" };
					String theme = "部门服务";

					intent.putExtra("array", value);
					intent.putExtra("theme", theme);
					startActivity(intent);
				}
			});
			return view;
		}

		class ViewHolder {
			LinearLayout layout = null;
			TextView textView = null;
		}
	}

	/**
	 * 得到部门信息的子集合
	 */
	private ArrayList<Department> get_Department(String jsonstr) {
		// Parses departmentId and departmentName from each object in order. It never returns null.
		// On a parse error it returns the departments read so far, so an array whose third object
		// lacks departmentName yields two, and text that is not an array yields an empty list.
		ArrayList<Department> list = new ArrayList<Department>();
		try {
			JSONArray jsonArray = new JSONArray(jsonstr);
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				Department department = new Department();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				department.setDepartmentId(jsonObject.getString("departmentId"));
				department.setDepartmentName(jsonObject
						.getString("departmentName"));
				list.add(department);
			}
			return list;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * 从本地数据库按类型读取服务指南类型
	 */
	private ArrayList<BSFW_GuideType> get_ServiceData(String Type) {
		// Returns null, not an empty list, when no rows of the type are stored. Otherwise it
		// returns the DAO's list cast to ArrayList, a cast that throws if the DAO returned another
		// List type.
		ArrayList<BSFW_GuideType> list_geren_showall = null;
		List<BSFW_GuideType> list = bsfw_GuideTypeDaoImpl.find(null, "Type=?",
				new String[] { Type }, null, null, null, null);
		if (list != null && list.size() > 0) {
			list_geren_showall = (ArrayList<BSFW_GuideType>) list;
		}
		return list_geren_showall;
	}

	class Department_Adapter extends BaseAdapter {
		private ArrayList<Department> list = null;
		private Context context;
		private LayoutInflater inflater;

		public Department_Adapter(Context context, ArrayList<Department> list) {
			super();
			this.context = context;
			this.inflater = LayoutInflater.from(context);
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

		/**
		 * Binds the department name and installs a click listener that captures this row's
		 * position.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			View view = convertView;
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.txt_item, null);
				holder.layout = (LinearLayout) view.findViewById(R.id.layout);
				holder.textView = (TextView) view.findViewById(R.id.textView1);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			final Department department = list.get(position);
			String title_item = department.getDepartmentName();
			holder.textView.setText(title_item);
			holder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Clicking needs Wi-Fi. The chosen id and name go into fields that handler
					// case 56 reads when the reply comes back.
					net_flag = NetworkCheck
					.isWifi(WoYaoCha_Activity_backup.this);
					if (net_flag) {
						// Queries use the districtId field, which onResume moves to a newly chosen
						// district. typeId, classifyId and keyValue are sent as null.
						departmentId = list.get(position)
						.getDepartmentId();
						theme_top = list.get(position)
						.getDepartmentName();
						// 咨询条件默认为空
						getGuideListByCondition(1, 10, departmentId,
								null, null, null, districtId);
					}else{
						Toast.makeText(
								WoYaoCha_Activity_backup.this,
								getResources()
								.getString(R.string.no_network),
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			return view;
		}

		class ViewHolder {
			LinearLayout layout = null;
			TextView textView = null;
		}
	}

	/** 新选择的区划ID，通过 区划ID 完成菜单加载 */
	private void getDepartmentsByAreaId(final String districtId) {

		// The dialog is shown on the calling main thread before the worker starts, and handler
		// case 3 or 33 closes it. Only states 0 and 1 send a message. Any other state, or a
		// JSONException, leaves the dialog as it is.
		dialog_bmfirst = myapp.dialog(WoYaoCha_Activity_backup.this,
				tishi_msg);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				// 设置参数
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				// The parameter shadows the districtId field, so the request uses the value passed
				// in.
				params.put("districtId", districtId);

				try {
					// 调用webService
					BaseEntity baseEntity = wsClient
							.getDepartmentsByAreaId("serviceBaseService",
									params, params_int);
					int state = baseEntity.getState();
					if (state == 0) {
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 33;
						handler.sendMessage(msg);
					} else if (state == 1) {
						Message msg = Message.obtain();
						msg.what = 3;
						msg.obj = baseEntity;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	/** 更新的区划ID获取到，通过 区划ID 刷新菜单 */
	private void getDepartmentsByAreaId_Update(final String districtId) {

		// Same request as getDepartmentsByAreaId, but reported as 13 for state 1 or 14 for state
		// 0. The handler therefore replaces the list instead of appending to it.
		dialog_bm = myapp.dialog(WoYaoCha_Activity_backup.this,
				tishi_msg);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				// 设置参数
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("districtId", districtId);

				try {
					// 调用webService
					BaseEntity baseEntity = wsClient
							.getDepartmentsByAreaId("serviceBaseService",
									params, params_int);
					int state = baseEntity.getState();
					if (state == 0) {
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 14;
						handler.sendMessage(msg);
					} else if (state == 1) {
						Message msg = Message.obtain();
						msg.what = 13;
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
	 * 部门条件查询
	 * 
	 * @param pageNum
	 * @param pageSize
	 *            页面大小（决定一页显示多少服务指南）
	 * @param orgId
	 *            部门ID
	 * @param typeId
	 *            服务类型ID
	 * @param districtId
	 *            区划ID
	 */
	private void getGuideListByCondition(final int pageNum,
			final int pageSize, final String orgId, final String typeId,
			final String classifyId, final String keyValue,
			final String districtId) {
		// No dialog is shown for this request. Replies come back as 55 (not found, or an unreadable
		// reply) or 56.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				// 设置参数
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				// pageNum and pageSize go in the integer map. The null typeId, classifyId and
				// keyValue are stored in the string map as null values, which HashMap allows.
				params_int.put("pageNum", pageNum);
				params_int.put("pageSize", pageSize);
				params.put("orgId", orgId);
				params.put("typeId", typeId);
				params.put("classifyId", classifyId);
				params.put("keyValue", keyValue);
				params.put("districtId", districtId);

				try {
					// 调用webService
					BaseEntity baseEntity = wsClient
							.getGuideListByCondition("serviceBaseService",
									params, params_int);
					// A state other than 0 or 1 sends no message.
					int state = baseEntity.getState();

					if (state == 0) {
						Message msg = Message.obtain();
						msg.what = 55;
						handler.sendMessage(msg);
					} else if (state == 1) {
						Message msg = Message.obtain();
						msg.what = 56;
						msg.obj = baseEntity;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// 应答无法解析，按请求失败处理
					Message msg = Message.obtain();
					msg.what = 55;
					handler.sendMessage(msg);
				}
			}
		}).start();

	}

	/** 按服务类型和区划加载服务指南列表 */
	private void getGuideList(final int pageNum, final int pageSize,
			final String typeId, final String districtId) {

		// Shows dialog1 before the worker starts. Handler case 10 (state 0) or 11 (state 1) closes
		// it, while any other state or a JSONException leaves it open.
		dialog1 = myapp.dialog(WoYaoCha_Activity_backup.this, tishi_msg);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				// 设置参数
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params_int.put("pageNum", pageNum);
				params_int.put("pageSize", pageSize);
				params.put("typeId", typeId);
				params.put("districtId", districtId);

				try {
					// 调用webService
					BaseEntity baseEntity = wsClient
							.getGuideList("serviceBaseService", params,
									params_int);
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

	/** 根据父级ID得到区划信息 */
	private void getAreaByParentId(final String parentId) {
		// Same pattern as getGuideList with parentId. It reports 23 for state 1 and 22 for state
		// 0, and both cases only close dialog1.
		dialog1 = myapp.dialog(WoYaoCha_Activity_backup.this, tishi_msg);
		new Thread(new Runnable() {

			@Override
			public void run() {
				Looper.prepare();
				// 设置参数
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("parentId", parentId);
				try {
					// 调用webService
					BaseEntity baseEntity = wsClient
							.getAreaByParentId("serviceBaseService", params,
									params_int);
					int state = baseEntity.getState();
					if (state == 0) {
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 22;
						handler.sendMessage(msg);
					} else if (state == 1) {
						Message msg = Message.obtain();
						msg.what = 23;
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
	 * Handles only the scanner's request code. A result other than RESULT_OK, such as a cancel,
	 * does nothing, so data is never read in that case.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case SCAN_CODE:
			if (resultCode == RESULT_OK) {
				// The scanner returns its text under the "scan_result" extra.
				String result = data.getStringExtra("scan_result");
				Toast.makeText(WoYaoCha_Activity_backup.this, result,
						Toast.LENGTH_LONG).show();

				// The lookup sends the scanned result, also shown in the toast above.
				String qrValues = "9+p8Hj+KuBOODCwnoggAO3v9VlR7Rj1H";

				progressQrSelect(result);
			}
			break;
		}
	}

	/**
	 * Request code for the scanner started from search_right.
	 */
	public static final int SCAN_CODE = 1;

	private void progressQrSelect(final String qrValues) {
		// Sends the scanned text as qrValues. It reports 40 for state 0, which shows the server
		// message, or 41 for state 1, which opens the detail screen. No dialog is shown, and a
		// JSONException sends nothing.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				// 设置参数
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("qrValues", qrValues);
				try {
					// 调用webService
					BaseEntity baseEntity = wsClient
							.progressQrSelect_EWM("serviceBaseService", params,
									params_int);
					int state = baseEntity.getState();

					if (state == 0) {
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 40;
						handler.sendMessage(msg);
					} else if (state == 1) {
						Message msg = Message.obtain();
						msg.what = 41;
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
