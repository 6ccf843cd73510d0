/*
 * Hosts a two-page screen of service-guide categories: page 0 is a grid filled from a web service
 * or from the local SQLite table T_BSFW_GuideType, and page 1 is a list of departments for the
 * current district. Every web call runs on a new worker thread that turns the reply's state into a
 * numbered Message for the single main-thread handler, which closes the matching progress dialog,
 * parses the JSON and fills adapters or opens a follow-up activity. The district id, the last
 * tapped theme name and category or department id are shared fields, read again when the reply
 * arrives. SharedPreferences flags decide whether a page loads from the network or reuses earlier
 * data. A cached weather reply, a QR scan and a district picker feed the header.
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
 * The GuidePageAdapter pages, the handler and all the adapters below are inner classes, so they
 * read and write this activity's fields directly; nothing here is thread-confined except that the
 * handler runs its cases on the main thread.
 */
@SuppressLint("NewApi")
public class WoYaoCha_Activity extends Activity implements View.OnClickListener {
	// 部门
	private TextView txt_bumen = null;
	// 主题
	private TextView txt_zhuti = null;
	// 主ViewPager
	private ViewPager viewPager = null;
	// 主mainView
	private ViewGroup main = null;
	// 主题GridView
	private GridView gridview1 = null;
	// 企业GridView
	private GridView gridview2 = null;
	// 部门ListView
	private ListView listView;
	// 简单适配器
	private SimpleAdapter gerenAdapter = null;
	// 主题简单适配器
	private SimpleAdapter zhutiAdapter = null;
	// 企业简单适配器
	private SimpleAdapter qiyeAdapter = null;

	// 装载公告图片的动态数组
	private ArrayList<HashMap<String, Object>> lstImageItem = null;
	// 企业
	private ArrayList<HashMap<String, Object>> qiye = null;

	// ViewPager的分页数组
	private ArrayList<View> pageViews;

	// 定位按钮
	private LinearLayout layout_weather = null;
	// 定位城市
	private TextView txt_city_center = null;
	// 查询(或右侧)
	private ImageView search_right = null;
	// 城市
	private String currentcity = null;

	// 办事快车(图片)
	private ImageView image_banshi = null;
	// 我要投诉(图片)
	private ImageView image_tousu = null;
	// 我要咨询(图片)
	private ImageView image_zixun = null;

	// 搜索进度布局
	private RelativeLayout layout_search_jindu = null;

	/**
	 * Client for every web call in this activity; each request method is called from a worker
	 * thread and returns a BaseEntity whose state is 0 or 1.
	 */
	private WSClient wsClient = null;
	/**
	 * Creates and closes the progress dialogs; each dialog field below is passed to myapp.close by
	 * the handler case that answers its request.
	 */
	private MyApp myapp = null;
	/**
	 * Opened for the "gr" and "zt" category loads and closed by handler cases 0, 1, 4 and 5.
	 */
	private ProgressDialog dialog = null;
	/**
	 * Shared by the "qy" load, getGuideList and getAreaByParentId, and closed by cases 2, 10, 11,
	 * 22 and 23; a second request started before the first answers replaces the reference held
	 * here.
	 */
	private ProgressDialog dialog1 = null;
	/**
	 * Closed by handler cases 20 and 21, which rebuild the pager adapter.
	 */
	private ProgressDialog dialog_net = null;
	/**
	 * Opened by getDepartmentsByAreaId for the first department load and closed by case 3 or 33.
	 */
	private ProgressDialog dialog_bmfirst = null;
	/**
	 * Opened by getDepartmentsByAreaId_Update when the district changes and closed by case 13, 14
	 * or 30.
	 */
	private ProgressDialog dialog_bm = null;
	/**
	 * Holds the categories parsed by handler case 1 or case 5, whichever ran last; the grid click
	 * listeners built there index into it by position.
	 */
	private ArrayList<BSFW_GuideType> list1 = null;
	/**
	 * Holds the categories parsed by handler case 2; the gridview2 click listener indexes into it
	 * by position.
	 */
	private ArrayList<BSFW_GuideType> list2 = null;
	// 第一级目录ID
	private String first_ServerId = null;
	// 指南接口表
	private BSFW_GuideTypeDaoImpl bsfw_GuideTypeDaoImpl = null;

	/**
	 * Request code passed to startActivityForResult for the scanner, and matched again in
	 * onActivityResult.
	 */
	public static final int SCAN_CODE = 1;

	// 获取到的网络天气数据
	private ArrayList<Weather_Data> arrayList_all = null;
	// 某天数据的实体类
	private Weather_Data weather_Data = null;
	// 天气图标
	private ImageView weather_img = null;
	// 城市名称
	private TextView textView_cityname = null;
	// 温度
	private TextView textView_wendu = null;

	// 区划实体类
	private QuHua quHua = null;
	// 网络连接提示
	private String tishi_msg = null;
	// 主题
	private String theme_top = null;
	// 个人
	private ArrayList<BSFW_GuideType> list_geren = null;
	// 主题
	private ArrayList<BSFW_GuideType> list_zhuti = null;
	// 企业
	private ArrayList<BSFW_GuideType> list_qiye = null;
	// 部门
	private ArrayList<BSFW_GuideType> list_bumen = null;

	// 主题数据适配器
	private ZhuTi_GuideType_Adapter zhuTi_GuideType_Adapter = null;
	// 个人数据适配器
	private GeRen_GuideType_Adapter geRen_GuideType_Adapter = null;
	// 企业数据适配器
	private QiYe_GuideType_Adapter qiYe_GuideType_Adapter = null;

	// 个人GridView高度
	private int one_height;
	// 企业GridView高度
	private int two_height;
	// 部门ListView高度
	private int three_height;

	// 设置部门数据
	private ArrayList<Department> departments = new ArrayList<Department>();
	// 部门适配器
	private Department_Adapter department_Adapter = null;
	// 区划ID
	private String districtId = Constants.districtId;
	// 部门ID
	private String departmentId = null;

	// 网络请求标志
	private boolean net_flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters below: the district id and flags are settled before the pager exists, the
		// views are found before the pager gets its adapter, and the DAO exists before any page
		// can ask for local data.
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = getLayoutInflater();

		wsClient = new WSClient(this);

		// 部门数据标志置为1，进入部门页时请求网络
		SharePferenceUtil.set_BM(this, 1);

		// The stored district JSON, when present and non-empty, decides the starting district;
		// otherwise the default from Constants is used, so districtId is never left null by this
		// step unless the stored object has no id.
		String QuHuaJson = SharePferenceUtil.get_QuHuaJson(this);
		if (QuHuaJson != null && !QuHuaJson.equals("")) {
			Gson gson = new Gson();
			QuHua hua = gson.fromJson(QuHuaJson, QuHua.class);
			districtId = hua.getId();
		} else {
			districtId = Constants.districtId;
		}
		// Records the district this screen started with under its own key; onResume compares the
		// stored district against the districtId field to spot a change.
		SharePferenceUtil.setOldQuHua_CHA(this, districtId);

		myapp = new MyApp(this);

		pageViews = new ArrayList<View>();

		// Exactly two page views are inflated once and kept; the pager adapter adds and removes
		// these same instances instead of inflating new ones, so page 0 is the grid layout and
		// page 1 the list layout by index.
		for (int i = 0; i < 2; i++) {
			if (i == 0) {
				pageViews.add(inflater.inflate(R.layout.zf_gridview_main, null));
			} else if (i == 1) {
				pageViews.add(inflater
						.inflate(R.layout.zf_listview_main_layout, null));
			}
		}

		// The root layout is inflated before viewInited because every lookup there goes through
		// main.findViewById.
		main = (ViewGroup) inflater.inflate(R.layout.zf_woyaocha_main_layout,
				null);

		tishi_msg = getResources().getString(R.string.netdoing);

		// net_flag ends up holding the NetworkCheck.isWifi result, and the click handlers re-read
		// it before each request anyway.
		net_flag = SharePferenceUtil.get_WSisOK(this);
		net_flag = NetworkCheck.isWifi(this);

		// viewInited must run before the pager calls below, since it is what assigns the viewPager
		// field.
		viewInited();

		setContentView(main);

		// The DAO has to exist before setAdapter, because page 0's instantiateItem may read
		// categories from the database and handler cases 1, 2 and 5 insert into it.
		bsfw_GuideTypeDaoImpl = new BSFW_GuideTypeDaoImpl(this);

		// Setting the adapter is what later triggers instantiateItem for the pages, and with it
		// the first category and department requests.
		viewPager.setAdapter(new GuidePageAdapter());
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());

		// Opening on page 1 shows the department list first; with two pages and the pager's
		// default offscreen limit of one, page 0 is still instantiated, so both loads start.
		viewPager.setCurrentItem(1);
	}

	/**
	 * 得到指南数据总数
	 * 
	 * @param type
	 * @return
	 */
	private int getZhiNan_DBNum(String type) {
		// Counts the rows of one Type in T_BSFW_GuideType; when the cursor yields no row the count
		// stays 0.
		int count = 0;
		String sql = "select count(*) from T_BSFW_GuideType where Type=?";
		SQLiteDatabase db = bsfw_GuideTypeDaoImpl.getDbHelper()
				.getReadableDatabase();
		// The type is bound as a selection argument rather than concatenated into the SQL text.
		Cursor cu = db.rawQuery(sql, new String[] { type });
		if (cu.moveToFirst()) {
			count = cu.getInt(0);
		}
		// Both the cursor and the database are closed before returning, so callers get a plain int
		// and hold no open handles.
		cu.close();
		db.close();
		return count;
	}

	/**
	 * 初始化控件，设置监听器对象
	 */
	private void viewInited() {
		// Looks up every header view, hooks click listeners to this activity's onClick, and paints
		// the cached weather; the tab text starts black on both tabs until onPageSelected colours
		// the chosen one.
		viewPager = (ViewPager) main.findViewById(R.id.guidePages);
		txt_zhuti = (TextView) main.findViewById(R.id.txt_zhuti);
		txt_bumen = (TextView) main.findViewById(R.id.txt_bumen);
		txt_zhuti.setOnClickListener(this);
		txt_bumen.setOnClickListener(this);
		txt_zhuti.setTextColor(Color.BLACK);
		txt_bumen.setTextColor(Color.BLACK);

		layout_weather = (LinearLayout) main.findViewById(R.id.layout_weather);
		layout_weather.setOnClickListener(this);
		txt_city_center = (TextView) main.findViewById(R.id.txt_city_center);
		txt_city_center.setOnClickListener(this);
		// 获取区划实体类
		String QuHuaJson = SharePferenceUtil.get_QuHuaJson(this);
		// quHua is refreshed here and again in the locate click, so it reflects whatever district
		// JSON was stored last.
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

		layout_search_jindu = (RelativeLayout) main
				.findViewById(R.id.layout_search_jindu);
		layout_search_jindu.setOnClickListener(this);

		weather_img = (ImageView) main.findViewById(R.id.weather_img);
		textView_cityname = (TextView) main.findViewById(R.id.textView_cityname);
		textView_wendu = (TextView) main.findViewById(R.id.textView_wendu);

		// Weather comes only from the JSON cached in SharedPreferences; nothing on this screen
		// fetches it, so an empty cache leaves the weather views as the layout defines them.
		String weatherdata_json = SharePferenceUtil.get_Weather(this);
		if (weatherdata_json != null && !weatherdata_json.equals("")) {
			getWeatherDataShow(weatherdata_json);
		}
	}

	/**
	 * 解析天气数据，返回城市天气
	 * 
	 * @param jsonstr
	 * @return
	 */
	private Weather_City get_Weather_CityByJson(String jsonstr) {
		// Parses a JSON array text and reads only its first element: currentCity and pm25, then
		// each entry of weather_data with date, weather, temperature and wind. An empty array
		// returns null.
		Weather_City weather_City = null;
		JSONArray jsonArray_1;
		try {
			jsonArray_1 = new JSONArray(jsonstr);
			int length = jsonArray_1.length();

			// Elements after index 0 are ignored, so a reply listing several cities shows only the
			// first.
			if (length > 0) {
				JSONObject jsonObject_1 = jsonArray_1.getJSONObject(0);
				weather_City = new Weather_City();
				weather_City.setCurrentCity(jsonObject_1
						.getString("currentCity"));
				weather_City.setPm25(jsonObject_1.getString("pm25"));

				JSONArray jsonArray_2 = jsonObject_1
						.getJSONArray("weather_data");
				ArrayList<Weather_Data> lisWeather_Datas = new ArrayList<Weather_Data>();
				// Days keep the order of the weather_data array, so index 0 is the first day the
				// server listed.
				for (int i = 0; i < jsonArray_2.length(); i++) {
					Weather_Data weather_Data = new Weather_Data();
					JSONObject jsonObject_2 = jsonArray_2.getJSONObject(i);
					weather_Data.setDate(jsonObject_2.getString("date"));
					weather_Data.setWeather(jsonObject_2.getString("weather"));
					weather_Data.setTemperature(jsonObject_2
							.getString("temperature"));
					weather_Data.setWind(jsonObject_2.getString("wind"));
					lisWeather_Datas.add(weather_Data);
				}
				weather_City.setArrayList(lisWeather_Datas);
			}
		} catch (JSONException e) {
			// A missing key or bad text ends parsing here; if the city object was already created
			// it is returned with only the fields set before the error, otherwise null is
			// returned.
			e.printStackTrace();
		}

		return weather_City;
	}

	/**
	 * 天气显示
	 * 
	 * @param weatherdata_json
	 */
	private void getWeatherDataShow(String weatherdata_json) {

		// Reads the "results" member as text and hands it to get_Weather_CityByJson; org.json's
		// getString coerces a nested array to its JSON text, which is then parsed again.
		String results = null;
		try {
			// If the outer text is not an object or lacks "results", results stays null and
			// nothing on screen changes.
			results = new JSONObject(weatherdata_json).getString("results");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (results != null) {
			Weather_City weather_City = get_Weather_CityByJson(results);
			// The city may be null (empty array or early parse error), and its day list may be
			// null, so both are checked before indexing.
			arrayList_all = weather_City != null ? weather_City.getArrayList() : null;

			if (arrayList_all != null && arrayList_all.size() > 0) {
				// Only the first day is shown: its temperature goes to textView_wendu and its
				// weather text picks the icon.
				weather_Data = arrayList_all.get(0);

				textView_cityname.setText(weather_City.getCurrentCity());
				textView_wendu.setText(weather_Data.getTemperature());
				String weather = weather_Data.getWeather();
				setWeatherImg(weather);
			}
		}
	}

	/**
	 * 显示天气图标
	 * 
	 * @param weather
	 */
	private void setWeatherImg(String weather) {
		// Chooses an icon by exact string match on the weather text; a text that matches none of
		// the cases, such as a compound description, leaves the icon already shown.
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

	@Override
	public void onClick(View v) {
		// Each branch first plays the same alpha animation on the tapped view; the image buttons
		// and the locate text play it only after the Wi-Fi check passes, and otherwise show the
		// no_network toast.
		switch (v.getId()) {
		// 部门
		case R.id.txt_bumen:
			txt_bumen.startAnimation(new AnimationUtil(this).getAlphaAnimation(
					this, 1));
			// Tab taps only move the pager; the page's colours and height change in
			// GuidePageChangeListener.onPageSelected.
			viewPager.setCurrentItem(1);
			break;
		// 主题
		case R.id.txt_zhuti:
			txt_zhuti.startAnimation(new AnimationUtil(this).getAlphaAnimation(
					this, 1));
			viewPager.setCurrentItem(0);
			break;
		// 定位
		case R.id.txt_city_center:
			txt_city_center.startAnimation(new AnimationUtil(this)
					.getAlphaAnimation(this, 1));
			// The locate action needs NetworkCheck.isWifi to be true; otherwise only a toast is
			// shown.
			net_flag = NetworkCheck.isWifi(this);
			if (net_flag) {
				// 定位
				String QuHuaJson_DingJi = SharePferenceUtil
						.get_QuHuaJson_DingJi(this);
				// LocationApplication's district list is loaded from the stored DingJi JSON while
				// its get-time marker is 1, then the marker is set to 2 so later taps skip the
				// reload.
				if (LocationApplication.getQuHuaListUtils().getQuHua_GetTime() == 1) {
					LocationApplication.getQuHuaListUtils().getQuHuaList(
							QuHuaJson_DingJi);
					LocationApplication.getQuHuaListUtils()
							.setQuHua_GetTime(2);
				}
				// 获取区划实体类
				String QuHuaJson = SharePferenceUtil.get_QuHuaJson(this);
				// The picker opens only when a district has been stored; it receives that
				// district's id and name, and a new choice is picked up by onResume when this
				// screen returns.
				if (QuHuaJson != null && !QuHuaJson.equals("")) {
					Gson gson = new Gson();
					quHua = gson.fromJson(QuHuaJson, QuHua.class);

					// 进入区划选择界面
					Intent intent = new Intent(this, Address_MainActivity.class);
					intent.putExtra("id", quHua.getId());
					intent.putExtra("name", quHua.getName());
					startActivity(intent);
				}
			} else {
				Toast.makeText(this, getResources().getString(R.string.no_network),
						Toast.LENGTH_SHORT)
						.show();
			}
			break;
		// 查询(或右侧)
		case R.id.search_right:
			search_right.startAnimation(new AnimationUtil(this)
					.getAlphaAnimation(this, 1));

			// The scan result comes back to onActivityResult under SCAN_CODE and is then looked up
			// with progressQrSelect.
			Intent intent_chaxun = new Intent(this, CaptureActivity.class);
			startActivityForResult(intent_chaxun, SCAN_CODE);
			break;
		// 天气
		case R.id.layout_weather:
			// The weather block and the search-progress layout only play the tap animation; they
			// start nothing.
			layout_weather.startAnimation(new AnimationUtil(this)
					.getAlphaAnimation(this, 1));
			break;
		case R.id.layout_search_jindu:
			layout_search_jindu.startAnimation(new AnimationUtil(this)
					.getAlphaAnimation(this, 1));
			break;
		// 办事快车(图片)
		case R.id.image_banshi:
			// The three image buttons share one pattern: check Wi-Fi, then start a fixed activity
			// with no extras.
			net_flag = NetworkCheck.isWifi(this);
			if (net_flag) {
				image_banshi.startAnimation(new AnimationUtil(this)
						.getAlphaAnimation(this, 1));
				Intent intent_cha = new Intent(
						WoYaoCha_Activity.this,
						com.selvaza.communservice.Search_BanShi_MainActivity.class);
				startActivity(intent_cha);
			}else {
				Toast.makeText(this, getResources().getString(R.string.no_network),
						Toast.LENGTH_SHORT)
						.show();
			}
			break;
		// 我要咨询(图片)
		case R.id.image_zixun_new:
			net_flag = NetworkCheck.isWifi(this);
			if (net_flag) {
				image_zixun.startAnimation(new AnimationUtil(this)
						.getAlphaAnimation(this, 1));
				Intent intent_zixun = new Intent(
						WoYaoCha_Activity.this,
						com.selvaza.communservice.Search_ZiXun_MainActivity.class);
				startActivity(intent_zixun);
			}else {
				Toast.makeText(this, getResources().getString(R.string.no_network),
						Toast.LENGTH_SHORT)
						.show();
			}
			break;
		// 我要投诉(图片)
		case R.id.image_tousu_new:
			net_flag = NetworkCheck.isWifi(this);
			if (net_flag) {
				image_tousu.startAnimation(new AnimationUtil(this)
						.getAlphaAnimation(this, 1));
				Intent intent_tousu = new Intent(
						WoYaoCha_Activity.this,
						com.selvaza.communservice.Search_MyComplaint_MainActivity.class);
				startActivity(intent_tousu);
			}else {
				Toast.makeText(this, getResources().getString(R.string.no_network),
						Toast.LENGTH_SHORT)
						.show();
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * 根据指定大小，设置viewPager的高度
	 * 
	 * @param pagerView
	 */
	@SuppressLint("NewApi")
	public void setViewPagerHeightBasedOnChildren(ViewPager pagerView,
			int height) {
		// 获取viewPager的适配器
		GuidePageAdapter pagerAdapter = (GuidePageAdapter) pagerView
				.getAdapter();
		// Only the pager's layout height changes; the height passed in is one of one_height or
		// three_height measured earlier. The cast assumes this pager's adapter is a
		// GuidePageAdapter, and with no adapter nothing changes.
		if (pagerAdapter != null) {
			// 设置viewPager的布局参数
			ViewGroup.LayoutParams params = pagerView.getLayoutParams();
			// 设置每一页的布局高度为指定的height
			params.height = height;
			// 更新布局
			pagerView.setLayoutParams(params);
		}
	}

	/**
	 * 根据GridView显示子项数目，设置其高度
	 * 
	 * @param gridView
	 */
	public void setGirdViewHeightBasedOnChildren(GridView gridView) {
		// Works out a grid height for four columns: the row count is the item count rounded up to
		// a multiple of four, the first item of each index up to that count is measured as a row,
		// and vertical spacing is added between rows. For example 10 items give (10 + 3) / 4 = 3
		// rows; at 100 px each with 10 px spacing that is 300 + 20 = 320 px.
		int totalHeight = 0;
		View listItem = null;
		// 获取GridView的adapter
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}
		// 设置行数（每行4项）
		int size = (listAdapter.getCount() + 3) / 4;
		// getView is called with a null convertView, so each measured row is a freshly inflated
		// item, not a view already on screen.
		for (int i = 0; i < size; i++) {
			listItem = listAdapter.getView(i, null, gridView);
			// A measure spec of 0 is UNSPECIFIED with size 0, so each item reports its own
			// preferred height without a width limit.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		// 获取GridView的布局参数
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// 设置高度
		totalHeight += gridView.getVerticalSpacing() * (size - 1);
		params.height = totalHeight;
		// 设置参数
		gridView.setLayoutParams(params);
		// Whichever grid is measured, the result goes into one_height, and that value is what
		// onPageSelected later uses for page 0.
		one_height = params.height;
	}

	/**
	 * 根据ListView显示子项数目，设置其高度
	 * 
	 * @param listView
	 */
	@SuppressLint("NewApi")
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Sums the preferred heights of every row and adds one divider between each pair, then
		// stores the total in three_height for page 1. For example 5 rows of 80 px with 2 px
		// dividers give 400 + 4 × 2 = 408 px.
		if (listAdapter == null) {
			// pre-condition
			return;
		}
		int totalHeight = 0;
		// 获取listview的adapter的子项数
		int len = listAdapter.getCount();
		View listItem = null;
		// Every row is inflated and measured, so the cost grows with the department count; the
		// list then sits at full height and the pager takes that height.
		for (int i = 0; i < len; i++) {
			// 获取每个子项的view
			listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		// 获取listview的布局参数
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// 设置高度
		totalHeight += listView.getDividerHeight() * (listAdapter.getCount() - 1);
		params.height = totalHeight;
		// 设置参数
		listView.setLayoutParams(params);
		// three_height is read by onPageSelected and by handler cases 3, 13 and 14 right after
		// this call, so the measurement must happen first.
		three_height = params.height;
	}

	// 主题
	private void ZT_DataShow(final ArrayList<BSFW_GuideType> list_zhuti) {
		// 设置适配器
		zhuTi_GuideType_Adapter = new ZhuTi_GuideType_Adapter(this,
				list_zhuti);
		// Binds a theme list to gridview1, resizes the grid and the pager, and installs a tap
		// handler; the list passed in is the one the handler indexes by position.
		gridview1.setAdapter(zhuTi_GuideType_Adapter);
		setGirdViewHeightBasedOnChildren(gridview1);
		setViewPagerHeightBasedOnChildren(viewPager, one_height);

		// A tap records the category name in theme_top and its id in first_ServerId, then asks for
		// the first page of 10 guides in the current districtId; handler case 11 reads those two
		// fields when the reply comes back.
		gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				net_flag = NetworkCheck.isWifi(WoYaoCha_Activity.this);
				if (net_flag) {
					// 当前项的数据
					BSFW_GuideType bsfw_GuideType = list_zhuti.get(position);
					// getServerId of the tapped item becomes the typeId of the guide request.
					String typeId = bsfw_GuideType.getServerId();
					theme_top = bsfw_GuideType.getServerName();
					first_ServerId = typeId;
					String QuHuaJson = SharePferenceUtil
							.get_QuHuaJson(WoYaoCha_Activity.this);
					if (QuHuaJson != null && !QuHuaJson.equals("")) {
						Gson gson = new Gson();
						QuHua quHua = gson.fromJson(QuHuaJson, QuHua.class);
						getGuideList(1, 10, typeId, districtId);
					} else {
						getGuideList(1, 10, typeId, districtId);
					}
				}else {
					Toast.makeText(WoYaoCha_Activity.this, getString(R.string.no_network),
							Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	// 个人
	private void GR_DataShow(final ArrayList<BSFW_GuideType> list_geren) {
		// 设置适配器
		geRen_GuideType_Adapter = new GeRen_GuideType_Adapter(this, list_geren);
		// Measures gridview1 and sizes the pager to one_height, then installs a tap handler that
		// reads from the list passed in.
		setGirdViewHeightBasedOnChildren(gridview1);
		setViewPagerHeightBasedOnChildren(viewPager, one_height);

		gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				net_flag = NetworkCheck.isWifi(WoYaoCha_Activity.this);
				if (net_flag) {
					// Same flow as the theme grid: the tapped item's name and id are kept in the
					// shared fields before the asynchronous request starts.
					BSFW_GuideType bsfw_GuideType = list_geren.get(position);
					String typeId = bsfw_GuideType.getServerId();
					theme_top = bsfw_GuideType.getServerName();
					first_ServerId = typeId;
					String QuHuaJson = SharePferenceUtil
							.get_QuHuaJson(WoYaoCha_Activity.this);
					if (QuHuaJson != null && !QuHuaJson.equals("")) {
						Gson gson = new Gson();
						QuHua quHua = gson.fromJson(QuHuaJson, QuHua.class);
						getGuideList(1, 10, typeId, districtId);
					} else {
						getGuideList(1, 10, typeId, districtId);
					}
				}else {
					Toast.makeText(WoYaoCha_Activity.this, getString(R.string.no_network),
							Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	// 企业
	private void QY_DataShow(final ArrayList<BSFW_GuideType> list_qiye) {
		// 设置适配器
		qiYe_GuideType_Adapter = new QiYe_GuideType_Adapter(this, list_qiye);
		// Same pattern for gridview2, with the pager sized to two_height.
		setGirdViewHeightBasedOnChildren(gridview2);
		setViewPagerHeightBasedOnChildren(viewPager, two_height);

		gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				net_flag = NetworkCheck.isWifi(WoYaoCha_Activity.this);
				if (net_flag) {
					BSFW_GuideType bsfw_GuideType = list_qiye.get(position);
					String typeId = bsfw_GuideType.getServerId();
					theme_top = bsfw_GuideType.getServerName();
					first_ServerId = typeId;
					String QuHuaJson = SharePferenceUtil
							.get_QuHuaJson(WoYaoCha_Activity.this);
					if (QuHuaJson != null && !QuHuaJson.equals("")) {
						Gson gson = new Gson();
						QuHua quHua = gson.fromJson(QuHuaJson, QuHua.class);
						getGuideList(1, 10, typeId, districtId);
					} else {
						getGuideList(1, 10, typeId, districtId);
					}
				}
				else {
					Toast.makeText(WoYaoCha_Activity.this, getString(R.string.no_network),
							Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each return to this screen; it parses the stored district and, only when its id
		// differs from districtId, adopts it and reloads the departments.
		String QuHuaJson = SharePferenceUtil.get_QuHuaJson(WoYaoCha_Activity.this);
		if (QuHuaJson != null && !QuHuaJson.equals("")) {
			Gson gson_new = new Gson();
			QuHua quHua_new = gson_new.fromJson(QuHuaJson,
					QuHua.class);
			String districtId_new = quHua_new.getId();

			String oldQuhua = SharePferenceUtil
					.getOldQuHua_CHA(WoYaoCha_Activity.this);
			// districtId is non-null here because onCreate always assigns it; the stored
			// district's id is the side that may differ.
			if (!districtId.equals(districtId_new)) {
				// A district chosen since: its departments, and the guide lists ask for it.
				districtId = districtId_new;
				net_flag = NetworkCheck.isWifi(WoYaoCha_Activity.this);
				if (net_flag) getDepartmentsByAreaId_Update(districtId);
			}
		}
	}

	/**
	 * 按类型网络请求指南分类数据
	 * 
	 * @param type
	 */
	private void getNetDataByType(final String type) {
		// Fetches the category list for one type on a worker thread and reports through the
		// handler: state 0 sends what 0, and state 1 sends 1 for "gr", 2 for "qy", 3 for "bm" and
		// 5 for "zt". Any other type on success keeps the pooled message's default what of 0 and
		// lands in the failure case.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Looper.prepare gives this worker thread its own Looper, which Android requires
				// before anything running on it creates a Handler.
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();

				params.put("type", type);
				BaseEntity baseEntity;
				try {
					baseEntity = wsClient.getGuideTypeByType(
							"serviceBaseService", params, params_int);

					// Only states 0 and 1 send a message; any other state, like a JSONException,
					// ends the thread without reaching the handler.
					int state = baseEntity.getState();
					if (state == 0) {
						// 请求失败
						Message msg = Message.obtain();
						msg.what = 0;
						handler.sendMessage(msg);
					} else if (state == 1) {
						// 请求成功
						Message msg = Message.obtain();
						// For "gr", "qy" and "zt" the progress dialog is created here, after the
						// reply has already arrived, and is closed by the handler case that the
						// message selects.
						if (type.equals("gr")) {
							msg.what = 1;

							dialog = myapp.dialog(WoYaoCha_Activity.this,
									"正在加载...");
						} else if (type.equals("qy")) {
							msg.what = 2;
							dialog1 = myapp.dialog(WoYaoCha_Activity.this,
									"正在加载...");
						} else if (type.equals("bm")) {
							msg.what = 3;
						} else if (type.equals("zt")) {
							msg.what = 5;
							dialog = myapp.dialog(WoYaoCha_Activity.this,
									"正在加载...");
						}
						msg.obj = baseEntity;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					// On a parse failure nothing is sent, so the handler never learns this request
					// ended.
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 根据区划，获取所对应的部门
	 * 
	 * @param districtId
	 */
	private void getDepartmentsByAreaId(final String districtId) {
		// First department load for a district: success sends what 3 with the reply, failure sends
		// what 33, and both close dialog_bmfirst.
		dialog_bmfirst = myapp.dialog(WoYaoCha_Activity.this, tishi_msg);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();

				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();

				params.put("districtId", districtId);
				BaseEntity baseEntity;
				try {
					baseEntity = wsClient.getDepartmentsByAreaId(
							"serviceBaseService", params, params_int);

					int state = baseEntity.getState();
					if (state == 0) {
						// 请求失败
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						// The failure message still carries the reply, though case 33 only closes
						// the dialog.
						msg.what = 33;
						handler.sendMessage(msg);
					} else if (state == 1) {
						// 请求成功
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

	private void getDepartmentsByAreaId_Update(final String districtId) {
		// Same request as getDepartmentsByAreaId but answered by cases 13 and 14, which replace
		// the shown list and close dialog_bm instead of appending.
		dialog_bm = myapp.dialog(WoYaoCha_Activity.this, tishi_msg);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();

				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();

				params.put("districtId", districtId);
				BaseEntity baseEntity;
				try {
					baseEntity = wsClient.getDepartmentsByAreaId(
							"serviceBaseService", params, params_int);

					int state = baseEntity.getState();
					if (state == 0) {
						// 请求失败
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 14;
						handler.sendMessage(msg);
					} else if (state == 1) {
						// 请求成功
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
	 * 按部门等条件请求指南列表
	 * 
	 * @param pageNum
	 * @param pageSize
	 * @param orgId
	 * @param typeId
	 * @param classifyId
	 * @param keyValue
	 * @param districtId
	 */
	private void getGuideListByCondition(final int pageNum, final int pageSize,
			final String orgId, final String typeId, final String classifyId,
			final String keyValue, final String districtId) {
		// The reply comes back as 56 on success or 55 on failure, an unreadable reply included. No
		// progress dialog is opened for this request.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Looper.prepare();

				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();

				// Page number and size travel in the integer map, text filters in the string map;
				// WSClient receives both maps.
				params_int.put("pageNum", pageNum);
				params_int.put("pageSize", pageSize);

				// A department tap passes null for typeId, classifyId and keyValue; HashMap stores
				// null values, so those keys are present with no value.
				params.put("orgId", orgId);
				params.put("typeId", typeId);
				params.put("classifyId", classifyId);
				params.put("keyValue", keyValue);
				params.put("districtId", districtId);
				BaseEntity baseEntity;

				try {
					baseEntity = wsClient.getGuideListByCondition(
							"serviceBaseService", params, params_int);
					int state = baseEntity.getState();
					if (state == 0) {
						// 请求失败
						Message msg = Message.obtain();
						msg.what = 55;
						handler.sendMessage(msg);
					} else if (state == 1) {
						// 请求成功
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

	/**
	 * 网络请求指南列表
	 * 
	 * @param pageNum
	 * @param pageSize
	 * @param typeId
	 * @param districtId
	 */
	private void getGuideList(final int pageNum, final int pageSize,
			final String typeId, final String districtId) {
		// Requests one page of guides for a category and district; the dialog opened here is
		// dialog1, closed by case 10 on state 0 or case 11 on state 1.
		dialog1 = myapp.dialog(WoYaoCha_Activity.this, tishi_msg);

		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();

				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();

				// Callers here always ask for page 1 with 10 items.
				params_int.put("pageNum", pageNum);
				params_int.put("pageSize", pageSize);
				params.put("typeId", typeId);
				params.put("districtId", districtId);
				BaseEntity baseEntity;
				try {
					baseEntity = wsClient.getGuideList("serviceBaseService",
							params, params_int);
					int state = baseEntity.getState();
					if (state == 0) {
						// 请求失败
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 10;
						handler.sendMessage(msg);
					} else if (state == 1) {
						// 请求成功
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

	/**
	 * 根据父级Id获取下级区划
	 * 
	 * @param parentId
	 */
	private void getAreaByParentId(final String parentId) {
		// Asks for the child districts of parentId; cases 22 and 23 only close dialog1 and do not
		// use the reply.
		dialog1 = myapp.dialog(WoYaoCha_Activity.this, tishi_msg);

		new Thread(new Runnable() {

			public void run() {
				Looper.prepare();

				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("parentId", parentId);

				BaseEntity baseEntity;
				try {
					baseEntity = wsClient.getAreaByParentId(
							"serviceBaseService", params, params_int);
					int state = baseEntity.getState();
					if (state == 0) {
						// 请求失败
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 22;
						handler.sendMessage(msg);
					} else if (state == 1) {
						// 请求成功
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
	 * Created during field initialisation on the main thread, so it is bound to the main Looper;
	 * every worker thread in this class posts here and all view changes happen in these cases.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 网络请求失败
			case 0:
				// dismiss is called directly and then again through myapp.close, which receives
				// the same dialog.
				if (dialog != null) {
					dialog.dismiss();
				}
				myapp.close(dialog);
				break;
			// 加载个人数据
			case 1:
				// Parses the "gr" reply: each element's ServerId, ServerName and ServerPic becomes
				// a BSFW_GuideType tagged "gr", stored in the database and kept in list1.
				myapp.close(dialog);
				BaseEntity baseEntity = (BaseEntity) msg.obj;
				String content = baseEntity.getContent();
				if (content != null) {
					try {
						JSONArray jsonArray = new JSONArray(content);
						int length = jsonArray.length();
						// 每一项的数据实体类
						list1 = new ArrayList<BSFW_GuideType>();

						String type = "gr";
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
							bsfw_GuideType.setType(type);
							// Each parsed category is inserted with its type so get_ServiceData
							// can later read that type back without the network.
							bsfw_GuideTypeDaoImpl.insert(bsfw_GuideType);
							list1.add(bsfw_GuideType);
						}

						// 设置适配器
						geRen_GuideType_Adapter = new GeRen_GuideType_Adapter(
								WoYaoCha_Activity.this, list1);
						// The grid is measured through the adapter it already holds, and
						// one_height then sizes the pager.
						setGirdViewHeightBasedOnChildren(gridview1);
						setViewPagerHeightBasedOnChildren(viewPager, one_height);
						
						gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// 当前项的数据
								BSFW_GuideType bsfw_GuideType = list1.get(position);
								// This listener has no Wi-Fi check before requesting the guide
								// list, unlike the gridview2 one in case 2.
								String typeId = bsfw_GuideType.getServerId();
								theme_top = bsfw_GuideType.getServerName();
								first_ServerId = typeId;
								String QuHuaJson = SharePferenceUtil
										.get_QuHuaJson(WoYaoCha_Activity.this);
								if (QuHuaJson != null && !QuHuaJson.equals("")) {
									Gson gson = new Gson();
									QuHua quHua = gson.fromJson(QuHuaJson,
											QuHua.class);

									getGuideList(1, 10, typeId, districtId);
								} else {
									getGuideList(1, 10, typeId, districtId);
								}
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			// 加载企业数据
			case 2:
				// Parses the "qy" reply the same way as case 1, tagging rows "qy" and keeping them
				// in list2 for gridview2.
				myapp.close(dialog1);
				BaseEntity baseEntity1 = (BaseEntity) msg.obj;
				String content2 = baseEntity1.getContent();
				if (content2 != null) {
					try {
						JSONArray jsonArray = new JSONArray(content2);
						int length = jsonArray.length();

						// 每一项的数据实体类
						list2 = new ArrayList<BSFW_GuideType>();

						String type = "qy";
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
							bsfw_GuideType.setType(type);
							bsfw_GuideTypeDaoImpl.insert(bsfw_GuideType);
							list2.add(bsfw_GuideType);
						}

						// 设置适配器
						qiYe_GuideType_Adapter = new QiYe_GuideType_Adapter(
								WoYaoCha_Activity.this, list2);
						setGirdViewHeightBasedOnChildren(gridview2);
						setViewPagerHeightBasedOnChildren(viewPager, two_height);
						
						gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// A tap on an enterprise category is checked for Wi-Fi before the
								// guide request; otherwise the no_network toast is shown.
								net_flag = NetworkCheck.isWifi(WoYaoCha_Activity.this);
								if (net_flag) {
									// 当前项的数据
									BSFW_GuideType bsfw_GuideType = list2.get(position);
									String typeId = bsfw_GuideType.getServerId();
									theme_top = bsfw_GuideType.getServerName();
									first_ServerId = typeId;
									String QuHuaJson = SharePferenceUtil
											.get_QuHuaJson(WoYaoCha_Activity.this);
									if (QuHuaJson != null && !QuHuaJson.equals("")) {
										Gson gson = new Gson();
										QuHua quHua = gson.fromJson(QuHuaJson,
												QuHua.class);

										getGuideList(1, 10, typeId, districtId);
									} else {
										getGuideList(1, 10, typeId, districtId);
									}
								}else {
									Toast.makeText(WoYaoCha_Activity.this, getString(R.string.no_network),
											Toast.LENGTH_SHORT)
											.show();
								}
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			// 部门
			case 3:

				// Handles the first department load: the parsed departments are appended, a new
				// adapter is built over the same list, and the list and pager heights are
				// measured.
				myapp.close(dialog_bmfirst);
				BaseEntity baseEntity3 = (BaseEntity) msg.obj;
				String content3 = baseEntity3.getContent();
				if (content3 != null) {
					// Appending means a second success would add the same departments again; the
					// BM flag set to 0 below is what stops page 1 from asking a second time.
					departments.addAll(get_Department(content3));

					if (departments != null) {
						// 设置部门适配器
						department_Adapter = new Department_Adapter(
								WoYaoCha_Activity.this, departments);
						// listView已加载时设置适配器
						if (listView != null) {
							// The adapter is attached only once page 1 has created listView; if
							// the reply comes first, the departments stay in the list and the BM
							// flag stays 1.
							listView.setAdapter(department_Adapter);
							setListViewHeightBasedOnChildren(listView);
							setViewPagerHeightBasedOnChildren(viewPager,
									three_height);

							// 部门数据已加载，标志置为0
							SharePferenceUtil.set_BM(WoYaoCha_Activity.this, 0);
						}

					}
				}
				break;
			case 4:
				// Only closes dialog, with no toast.
				myapp.close(dialog);
				break;
			// 加载主题数据
			case 5:
				// Parses the "zt" reply into BSFW_GuideType rows tagged "zt", stores each one,
				// attaches a theme adapter to gridview1 and sizes the pager.
				myapp.close(dialog);
				BaseEntity baseEntity5 = (BaseEntity) msg.obj;
				String content5 = baseEntity5.getContent();
				if (content5 != null) {
					try {
						// The parsed themes go to list1, not list_zhuti, so a later
						// instantiateItem with the ZT flag at 1 reads them back from the database.
						JSONArray jsonArray = new JSONArray(content5);
						int length = jsonArray.length();
						// 每一项的数据实体类
						list1 = new ArrayList<BSFW_GuideType>();

						String type = "zt";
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
							bsfw_GuideType.setType(type);
							bsfw_GuideTypeDaoImpl.insert(bsfw_GuideType);
							list1.add(bsfw_GuideType);
						}

						// 设置适配器
						zhuTi_GuideType_Adapter = new ZhuTi_GuideType_Adapter(
								WoYaoCha_Activity.this, list1);
						gridview1.setAdapter(zhuTi_GuideType_Adapter);
						setGirdViewHeightBasedOnChildren(gridview1);
						setViewPagerHeightBasedOnChildren(viewPager, one_height);

						gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// 当前项的数据
								BSFW_GuideType bsfw_GuideType = list1.get(position);
								String typeId = bsfw_GuideType.getServerId();
								theme_top = bsfw_GuideType.getServerName();
								first_ServerId = typeId;
								String QuHuaJson = SharePferenceUtil
										.get_QuHuaJson(WoYaoCha_Activity.this);
								if (QuHuaJson != null && !QuHuaJson.equals("")) {
									Gson gson = new Gson();
									QuHua quHua = gson.fromJson(QuHuaJson,
											QuHua.class);

									getGuideList(1, 10, typeId, districtId);
								} else {
									getGuideList(1, 10, typeId, districtId);
								}
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			// 指南列表请求失败
			case 10:

				// State 0 from getGuideList shows a fixed "not found" message rather than the
				// server's text.
				myapp.close(dialog1);
				Toast.makeText(WoYaoCha_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT)
						.show();
				break;
			// 指南列表请求成功
			case 11:
				// theme_top and first_ServerId are read now, so they hold whatever the most recent
				// tap stored, and the guide JSON is passed on unparsed.
				myapp.close(dialog1);
				BaseEntity baseEntity11 = (BaseEntity) msg.obj;
				String json_contents = baseEntity11.getContent();
				if (json_contents != null) {

					goIntoListActivity(theme_top, json_contents, first_ServerId);
				} else {
					Toast.makeText(WoYaoCha_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			// 更新部门数据
			case 13:
				// Refreshes the departments after a district change; the same departments list
				// object is cleared and refilled, so an adapter already built over it shows the
				// new rows.
				myapp.close(dialog_bm);
				BaseEntity baseEntity13 = (BaseEntity) msg.obj;
				String content13 = baseEntity13.getContent();
				if (content13 != null) {
					if (departments != null) {
						// Clearing first means a parse error or an empty reply leaves the list
						// empty instead of showing the old district's departments.
						departments.clear();
					}
					ArrayList<Department> list = get_Department(content13);
					if (list != null && list.size() > 0) {
						departments.addAll(list);
						// The adapter is built only once and keeps a reference to departments;
						// replacing that field with a new list would leave this adapter showing
						// the old one.
						if (department_Adapter == null) {
							// 设置部门适配器
							department_Adapter = new Department_Adapter(
									WoYaoCha_Activity.this, departments);
						}
						listView.setAdapter(department_Adapter);
						setListViewHeightBasedOnChildren(listView);
						setViewPagerHeightBasedOnChildren(viewPager,
								three_height);

						// 部门数据已加载，标志置为0
						SharePferenceUtil.set_BM(WoYaoCha_Activity.this, 0);
					} else if (department_Adapter != null) {
						// 该区划无部门：列表已清空
						department_Adapter.notifyDataSetChanged();
					}
				}
				// Runs for any success reply, empty or not, so the user lands on the department
				// page after a district change.
				viewPager.setCurrentItem(1);
				break;
			case 14:
				// Failure of the refresh swaps in a new empty list and a new adapter over it;
				// later appends in case 3 or 13 go into this new list, which the new adapter
				// shows.
				myapp.close(dialog_bm);
				// 网络更新无数据，则显示空值
				departments = new ArrayList<Department>();
				// 设置部门适配器
				department_Adapter = new Department_Adapter(
						WoYaoCha_Activity.this, departments);
				listView.setAdapter(department_Adapter);
				setListViewHeightBasedOnChildren(listView);
				setViewPagerHeightBasedOnChildren(viewPager, three_height);
				break;
			case 20:
				// Setting a fresh pager adapter makes the pager instantiate its pages again, so
				// each page's load logic in instantiateItem runs again under the current flags.
				viewPager.setAdapter(new GuidePageAdapter());
				viewPager.setOnPageChangeListener(new GuidePageChangeListener());
				myapp.close(dialog_net);
				break;
			case 21:
				// Same rebuild as case 20, followed by the no_network toast.
				viewPager.setAdapter(new GuidePageAdapter());
				viewPager.setOnPageChangeListener(new GuidePageChangeListener());
				myapp.close(dialog_net);
				Toast.makeText(WoYaoCha_Activity.this,
						getString(R.string.no_network), Toast.LENGTH_SHORT)
						.show();
				break;
			case 22:
				// Both outcomes of getAreaByParentId only close dialog1; the reply is not read.
				myapp.close(dialog1);
				break;
			case 23:

				myapp.close(dialog1);
				break;
			// 部门查询
			case 30:
				// Closes the refresh dialog and shows the fixed "not found" text.
				myapp.close(dialog_bm);
				Toast.makeText(WoYaoCha_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT)
						.show();
				break;
			case 33:
				// A failed first department load only closes its dialog; the BM flag stays 1, so
				// the next instantiation of page 1 tries again.
				myapp.close(dialog_bmfirst);
				break;
			// 二维码查询
			case 40:
				// For a failed QR lookup the server's message text is shown as is.
				BaseEntity baseEntity40 = (BaseEntity) msg.obj;
				String msgstr = baseEntity40.getMsg();
				Toast.makeText(WoYaoCha_Activity.this, msgstr, Toast.LENGTH_SHORT).show();
				break;
			case 41:
				// A successful QR lookup passes the reply content unparsed to the details screen
				// under "contentjson".
				BaseEntity baseEntity41 = (BaseEntity) msg.obj;
				String Content = baseEntity41.getContent();

				Intent intent = new Intent(
						WoYaoCha_Activity.this,
						com.selvaza.communservice.Details_BanJian_MainActivity.class);
				intent.putExtra("contentjson", Content);
				startActivity(intent);
				break;
			// 部门指南查询成功
			case 56:
				// departmentId and theme_top are read now, so they carry the values stored by the
				// most recent department tap; a null content opens nothing.
				BaseEntity baseEntity1_BuMen = (BaseEntity) msg.obj;
				String json_contents_BuMen = baseEntity1_BuMen.getContent();
				if (json_contents_BuMen != null) {

					goIntoBuMenListActivity(theme_top, json_contents_BuMen,
							departmentId);
				}
				break;
			case 55:
				// Used both for state 0 and for a reply that could not be parsed, since
				// getGuideListByCondition sends 55 in its catch as well.
				Toast.makeText(WoYaoCha_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}

		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key handling is left entirely to the default behaviour, so Back closes the screen
		// without the confirmation dialog built by OutApp.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 判断用户是否确认退出
	 */
	private void OutApp() {
		// Builds a confirmation dialog whose positive button finishes the activity and whose
		// negative button only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(WoYaoCha_Activity.this);
		builder.setMessage("是否确认退出？");
		builder.setTitle("确认退出");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// finish is requested before the dialog is dismissed; both happen on the main
				// thread in this callback.
				WoYaoCha_Activity.this.finish();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * ViewPager适配器类
	 */
	class GuidePageAdapter extends PagerAdapter {
		/**
		 * The page count is the size of pageViews, fixed at two by onCreate, and each page is
		 * identified by its own view object.
		 */
		public int getCount() {
			return pageViews.size();
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so identity comparison is enough to
			// match an object to its view.
			return arg0 == arg1;
		}

		public int getItemPosition(Object object) {
			// The default returns POSITION_UNCHANGED, so notifyDataSetChanged never rebuilds
			// pages; only setting a new adapter does.
			return super.getItemPosition(object);
		}

		/**
		 * The older View-based overloads are overridden; PagerAdapter's ViewGroup versions call
		 * them, so the pager still reaches this code.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));

		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Besides attaching the cached page view, this starts the data load for the page; it
			// runs again whenever the pager recreates a page, which is why the ZT and BM flags
			// gate the network calls.
			View tempview = pageViews.get(position);
			if (position == 0) {
				gridview1 = (GridView) tempview.findViewById(R.id.gridView1);
				// 如果是第一次获取数据，就请求网络，否则就读取本地数据
				int flag_zt = SharePferenceUtil.get_ZT(WoYaoCha_Activity.this);
				// ZT flag 0 fetches themes from the network, 1 uses memory or the database; any
				// other value loads nothing, and the grid keeps its current adapter.
				if (flag_zt == 0) {
					// 网络请求主题数据
					String type = "zt";
					getNetDataByType(type);
				} else if (flag_zt == 1) {
					// 已有主题数据则直接显示
					if (list_zhuti != null && list_zhuti.size() > 0) {
						ZT_DataShow(list_zhuti);
					} else {
						// 从数据库读取主题数据
						String type = "zt";
						// Reads the "zt" rows stored by an earlier case 5; get_ServiceData returns
						// null when there are none.
						list_zhuti = get_ServiceData(type);
						ZT_DataShow(list_zhuti);
					}
				}
			} else if (position == 1) {
				// 部门数据相关listview对象
				if (listView == null) {
					// listView is looked up once and kept, since the same page view is reused each
					// time.
					listView = (ListView) tempview
							.findViewById(R.id.listView_data);
				}

				// 部门数据标志为1时请求网络部门数据
				net_flag = NetworkCheck.isWifi(WoYaoCha_Activity.this);
				int flag_bm = SharePferenceUtil.get_BM(WoYaoCha_Activity.this);
				// onCreate sets the BM flag to 1 and case 3 or 13 resets it to 0 after the list is
				// attached, so departments are fetched once per visit to this screen unless a load
				// fails.
				if (flag_bm == 1) {
					// 网络请求部门
					if (net_flag) {
						getDepartmentsByAreaId(districtId);
					} else {
						Toast.makeText(WoYaoCha_Activity.this,
								getResources().getString(R.string.no_network),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			((ViewPager) container).addView(pageViews.get(position));

			// Returning the view is what isViewFromObject later compares against.
			return pageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// Returning null saves no pager state, and restoreState ignores whatever it is given.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public void finishUpdate(View arg0) {// 标识当前切换操作结束
		}
	}

	/**
	 * ViewPager监听器类
	 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Only page selection matters here; scroll callbacks are left empty.
		 */
		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int arg0) {// 当arg0为0时，为第一页；当为1时，为第二页
			// The selected tab gets the checked background and white text, the other a white
			// background and black text.
			switch (arg0) {
			case 0:
				txt_zhuti
						.setBackgroundResource(R.drawable.zf_checkzntabbg);
				txt_bumen.setBackgroundColor(Color.parseColor("#FFFFFF"));
				txt_zhuti.setTextColor(Color.WHITE);
				txt_bumen.setTextColor(Color.BLACK);
				// The pager height follows the selected page, using the values stored by the last
				// grid or list measurement.
				setViewPagerHeightBasedOnChildren(viewPager, one_height);
				break;
			case 1:
				txt_zhuti.setBackgroundColor(Color.parseColor("#FFFFFF"));
				txt_bumen
						.setBackgroundResource(R.drawable.zf_checkzntabbg);
				txt_zhuti.setTextColor(Color.BLACK);
				txt_bumen.setTextColor(Color.WHITE);
				setViewPagerHeightBasedOnChildren(viewPager, three_height);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 进入指南列表界面
	 * 
	 * @param theme
	 * @param json_contents
	 * @param first_ServerId
	 */
	public void goIntoListActivity(String theme, String json_contents,
			String first_ServerId) {
		// Starts the guide list screen with the category name, the raw guide JSON and the category
		// id as string extras.
		Intent intent = new Intent(this,
				com.selvaza.communservice.BanShiZhiNan_ListViewActivity.class);
		intent.putExtra("theme", theme);
		intent.putExtra("json_contents", json_contents);
		intent.putExtra("first_ServerId", first_ServerId);
		startActivity(intent);
	}

	/**
	 * 进入部门指南列表界面
	 * 
	 * @param theme
	 * @param json_contents
	 * @param orgId
	 */
	public void goIntoBuMenListActivity(String theme, String json_contents,
			String orgId) {
		// Same as goIntoListActivity but for a department, passing its id as "orgId".
		Intent intent = new Intent(this,
				com.selvaza.communservice.BuMen_BanShiZhiNan_ListViewActivity.class);
		intent.putExtra("theme", theme);
		intent.putExtra("json_contents", json_contents);
		intent.putExtra("orgId", orgId);
		startActivity(intent);
	}

	/**
	 * 部门的数据适配器
	 */
	@SuppressWarnings("unused")
	class Department_Adapter extends BaseAdapter {

		/**
		 * Rows show each department's name; the list is held by reference, so changes made to it
		 * elsewhere show after the next getView.
		 */
		private ArrayList<Department> list = null;
		private Context context = null;
		private LayoutInflater inflater = null;

		public Department_Adapter(Context context, ArrayList<Department> list) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Standard holder pattern: a row is inflated only when no recycled view is given, and
			// its child views are cached in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.txt_item, null);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.layout);
				holder.textView = (TextView) convertView
						.findViewById(R.id.textView1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Department department = list.get(position);
			String title_item = department.getDepartmentName();
			holder.textView.setText(title_item);
			// A new listener is set on every bind, so a recycled row always acts on its current
			// position.
			holder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					net_flag = NetworkCheck.isWifi(WoYaoCha_Activity.this);
					if (net_flag) {
						// 部门ID
						departmentId = list.get(position).getDepartmentId();
						// 主题
						theme_top = list.get(position).getDepartmentName();

						// The tapped department's id and name are stored in the shared fields
						// first, because handler case 56 reads them when the reply arrives.
						getGuideListByCondition(1, 10, departmentId, null, null, null,
								districtId);
					} else {
						Toast.makeText(WoYaoCha_Activity.this, getResources().getString(R.string.no_network),
								Toast.LENGTH_SHORT)
								.show();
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
	 * 单位数据适配器
	 * 
	 */
	@SuppressWarnings("unused")
	class BuMen_GuideType_Adapter extends BaseAdapter {
		/**
		 * Text rows for guide categories: a tap stores the name and id in theme_top and
		 * first_ServerId and requests the first 10 guides in districtId, answered by case 10 or
		 * 11.
		 */
		private ArrayList<BSFW_GuideType> list;
		private Context context;
		private LayoutInflater inflater;

		/**
		 * The constructor is private, which an inner class still lets the enclosing activity call.
		 */
		private BuMen_GuideType_Adapter(Context context,
				ArrayList<BSFW_GuideType> list) {
			this.context = context;
			this.list = list;
			this.inflater = LayoutInflater.from(context);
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.txt_item, null);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.layout);
				holder.textView = (TextView) convertView
						.findViewById(R.id.textView1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			BSFW_GuideType bsfw_GuideType = list.get(position);
			final String ServerId = bsfw_GuideType.getServerId();
			final String ServerName = bsfw_GuideType.getServerName();

			holder.textView.setText(ServerName);
			// ServerId and ServerName are final locals captured per bind, so each row's listener
			// keeps its own values.
			holder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 主题
					theme_top = ServerName;
					// 第一级目录ID
					first_ServerId = ServerId;
					String QuHuaJson = SharePferenceUtil
							.get_QuHuaJson(WoYaoCha_Activity.this);
					if (QuHuaJson != null && !QuHuaJson.equals("")) {
						Gson gson = new Gson();
						QuHua quHua = gson.fromJson(QuHuaJson, QuHua.class);

						getGuideList(1, 10, ServerId, districtId);
					} else {
						getGuideList(1, 10, ServerId, districtId);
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
	 * 个人GridView数据适配器类
	 */
	class GeRen_GuideType_Adapter extends BaseAdapter {
		/**
		 * Icon grid for "gr" categories: each cell shows the ServerName and an icon chosen by
		 * exact name match.
		 */
		private ArrayList<BSFW_GuideType> list;
		private Context context;
		private LayoutInflater inflater;

		private GeRen_GuideType_Adapter(Context context,
				ArrayList<BSFW_GuideType> list) {
			this.context = context;
			this.list = list;
			this.inflater = LayoutInflater.from(context);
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
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder viewHolder;
			// Views come from the holder on reuse, so an item whose name matches no case keeps the
			// icon left by the item this cell showed before.
			if (view == null) {
				viewHolder = new ViewHolder();
				view = inflater.inflate(R.layout.zf_gridview_item, null);
				viewHolder.imageView = (ImageView) view
						.findViewById(R.id.image);
				viewHolder.textView = (TextView) view.findViewById(R.id.name);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			String ServerName = list.get(position).getServerName();
			String ServerId = list.get(position).getServerId();
			// The comparison is on the exact ServerName text; a name the server spells differently
			// falls through every case.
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

	/**
	 * 主题数据适配器类
	 */
	class ZhuTi_GuideType_Adapter extends BaseAdapter {
		/**
		 * Icon grid for "zt" themes, built like the "gr" adapter but with its own name-to-icon
		 * table; the label is set before the icon.
		 */
		private ArrayList<BSFW_GuideType> list;
		private Context context;
		private LayoutInflater inflater;

		private ZhuTi_GuideType_Adapter(Context context,
				ArrayList<BSFW_GuideType> list) {
			this.context = context;
			this.list = list;
			this.inflater = LayoutInflater.from(context);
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
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder viewHolder;
			if (view == null) {
				viewHolder = new ViewHolder();
				view = inflater.inflate(R.layout.zf_gridview_item, null);
				viewHolder.imageView = (ImageView) view
						.findViewById(R.id.image);
				viewHolder.textView = (TextView) view.findViewById(R.id.name);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			String ServerName = list.get(position).getServerName();
			String ServerId = list.get(position).getServerId();
			// Appending an empty string turns a null name into the text "null" for the label, but
			// the equals call on the next line still needs a non-null name.
			viewHolder.textView.setText(ServerName + "");
			if (ServerName.equals("教育")) {
				viewHolder.imageView.setImageResource(R.drawable.grjyky);
			} else if (ServerName.equals("纳税")) {
				viewHolder.imageView.setImageResource(R.drawable.nsjs);
			} else if (ServerName.equals("房产")) {
				viewHolder.imageView.setImageResource(R.drawable.hyhj);
			} else if (ServerName.equals("社保")) {
				viewHolder.imageView.setImageResource(R.drawable.grshjz);
			} else if (ServerName.equals("卫生")) {
				viewHolder.imageView.setImageResource(R.drawable.grylws);
			} else if (ServerName.equals("注册注销")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_slbg);
			} else if (ServerName.equals("年检年审")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_njyx);
			} else if (ServerName.equals("行政许可")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_tzsp);
			} else if (ServerName.equals("执业资格")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_zyzg);
			} else if (ServerName.equals("企业资质")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_lylx);
			} else if (ServerName.equals("工商管理")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_smfw);
			} else if (ServerName.equals("价格管理")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_xfwq);
			} else if (ServerName.equals("建设管理")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_tdjs);
			} else if (ServerName.equals("人才资源")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_rlsb);
			} else if (ServerName.equals("劳动保障")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_gysc);
			} else if (ServerName.equals("质量监督")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_zlbz);
			} else if (ServerName.equals("安全生产")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_aqfh);
			} else if (ServerName.equals("环境保护")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_hblh);
			} else if (ServerName.equals("商务投资")) {
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_tzsp);
			}

			return view;
		}

		class ViewHolder {
			ImageView imageView = null;
			TextView textView = null;
		}
	}

	/**
	 * 企业GridView数据适配器类
	 */
	class QiYe_GuideType_Adapter extends BaseAdapter {
		/**
		 * Icon grid for "qy" categories, with its own name-to-icon table and the same reuse rule
		 * as the other grids.
		 */
		private ArrayList<BSFW_GuideType> list;
		private Context context;
		private LayoutInflater inflater;

		private QiYe_GuideType_Adapter(Context context,
				ArrayList<BSFW_GuideType> list) {
			this.context = context;
			this.list = list;
			this.inflater = LayoutInflater.from(context);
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
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder viewHolder;
			if (view == null) {
				viewHolder = new ViewHolder();
				view = inflater.inflate(R.layout.zf_gridview_item, null);
				viewHolder.imageView = (ImageView) view
						.findViewById(R.id.image);
				viewHolder.textView = (TextView) view.findViewById(R.id.name);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			String ServerName = list.get(position).getServerName();
			String ServerId = list.get(position).getServerId();

			// The label is written first, so it is up to date even when no icon case matches.
			viewHolder.textView.setText((ServerName) + "");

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
	 * 数据解析，返回部门列表
	 * 
	 * @param jsonstr
	 * @return
	 */
	private ArrayList<Department> get_Department(String jsonstr) {
		// Turns a JSON array text into departments, reading departmentId and departmentName from
		// each element in order.
		ArrayList<Department> list = new ArrayList<Department>();
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(jsonstr);
			int length = jsonArray.length();

			for (int i = 0; i < length; i++) {
				Department department = new Department();

				JSONObject jsonObject = jsonArray.getJSONObject(i);
				department.setDepartmentId(jsonObject
						.getString("departmentId"));
				department.setDepartmentName(jsonObject
						.getString("departmentName"));
				list.add(department);
			}
		} catch (JSONException e) {
			// On an error the departments parsed before it are still returned, and bad text from
			// the start yields an empty list rather than null.
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 从本地数据库按类型获取指南分类数据
	 * 
	 * @param Type
	 * @return
	 */
	private ArrayList<BSFW_GuideType> get_ServiceData(String Type) {
		// Reads every stored row of one Type through the DAO; null is returned when the DAO finds
		// nothing, so callers must handle null as well as a filled list.
		ArrayList<BSFW_GuideType> list_geren_showall = null;

		// The selection binds Type as an argument; the other null parameters of find are passed
		// through unchanged.
		List<BSFW_GuideType> list = bsfw_GuideTypeDaoImpl.find(null, "Type=?",
				new String[] { Type }, null, null, null, null);
		if (list != null && list.size() > 0) {
			// The cast relies on the DAO returning an ArrayList; any other List type would throw
			// ClassCastException here.
			list_geren_showall = (ArrayList<BSFW_GuideType>) list;
		}

		return list_geren_showall;
	}

	// 字符串列表适配器
	class DataStringAdapter extends BaseAdapter {
		/**
		 * Text list over a fixed String array; each row shows one string from it.
		 */
		private Context context = null;
		private LayoutInflater inflater = null;

		private String[] array = null;

		public DataStringAdapter(Context context, String[] array) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.array = array;
		}

		@Override
		public int getCount() {
			return array.length;
		}

		@Override
		public Object getItem(int position) {
			return array[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.txt_item, null);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.layout);
				holder.textView = (TextView) convertView
						.findViewById(R.id.textView1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.textView.setText(array[position]);
			// Every row opens the guide list screen with the same fixed array of titles and the
			// same theme, whichever row was tapped.
			holder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							WoYaoCha_Activity.this,
							com.selvaza.communservice.BanShiZhiNan_ListViewActivity.class);
					String[] value = { "民办学校的设立", "幼儿园，小学和初级中学教师资格认定",
							"A类非学历教育培训机构审批", "统计从业资格认定", "义务教育阶段招生审批", };
					String theme = "部门服务";
					intent.putExtra("array", value);
					intent.putExtra("theme", theme);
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

	/**
	 * 处理二维码扫描结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// Only a successful scan under SCAN_CODE is handled; a cancelled scan or any other request
		// code does nothing.
		switch (requestCode) {
		case SCAN_CODE:
			if (resultCode == RESULT_OK) {
				String result = null;
				// 显示扫描到的内容
				result = data.getStringExtra("scan_result");
				// The raw scan text is shown to the user before the lookup starts.
				Toast.makeText(this, result, Toast.LENGTH_LONG).show();
				String qrValues = "9+p8Hj+KuBOODCwnoggAO3v9VlR7Rj1H";

				// The scanned text is what gets looked up, sent as "qrValues".
				progressQrSelect(result);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 二维码扫描结果查询
	 * 
	 * @param qrValues
	 */
	private void progressQrSelect(final String qrValues) {
		// Looks up a scanned code on a worker thread: state 0 sends 40 with the server message,
		// state 1 sends 41 with the content, and a parse error sends nothing.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();

				params.put("qrValues", qrValues);
				BaseEntity baseEntity;
				try {
					baseEntity = wsClient.progressQrSelect_EWM(
							"serviceBaseService", params, params_int);

					int state = baseEntity.getState();
					// No progress dialog is opened for this request, so handler cases 40 and 41
					// have nothing to close.
					if (state == 0) {
						// 请求失败
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 40;
						handler.sendMessage(msg);
					} else if (state == 1) {
						// 请求成功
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
