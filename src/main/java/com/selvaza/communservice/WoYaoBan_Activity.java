/*
 * Builds a home screen of government service guides, grouped as departments, theme types, personal
 * types and enterprise types. onCreate restores the stored area and cached weather. On Wi-Fi it
 * then starts worker threads that call the web service. Each worker posts its reply to the one
 * main-thread handler under a numeric code. The handler parses the JSON, fills the list fields,
 * builds grid adapters and wires item clicks. Grids start with at most eight items, and a tap on a
 * section header adds or removes the rest. A click on an item or shortcut requests page 1 of ten
 * guides for the current districtId and opens a list screen with the raw JSON.
 */
package com.selvaza.communservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.controller.webservice.Constants;
import com.controller.webservice.LocationApplication;
import com.controller.webservice.NetworkCheck;
import com.controller.webservice.SharePferenceUtil;
import com.controller.webservice.WSClient;
import com.google.gson.Gson;
import com.selvaza.childmodule_activity.Address_MainActivity;
import com.selvaza.controller.utils.AnimationUtil;
import com.selvaza.controller.utils.MyApp;
import com.selvaza.controller.utils.MyGridView;
import com.selvaza.db.dao.impl.BSFW_GuideTypeDaoImpl;
import com.selvaza.db.model.BSFW_GuideType;
import com.selvaza.db.model.LocationJson;
import com.selvaza.model.BaseEntity;
import com.selvaza.model.Department;
import com.selvaza.model.HotService;
import com.selvaza.model.Weather_City;
import com.selvaza.model.Weather_Data;
import com.selvaza.model.entity.QuHua;
import com.jalrera.communservice.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WoYaoBan_Activity extends Activity implements View.OnClickListener{
	
	private LinearLayout layout_weather=null;
	private TextView txt_city_center=null;
	private ImageView search_right=null;
	
	private String currentcity=null;//当前城市名称
	
	/**
	 * Section headers registered in viewInited; a click on one in onClick toggles its grid between
	 * the first eight items and the full list.
	 */
	private RelativeLayout layout_gerenservice=null;
	private RelativeLayout layout_qiyeservice=null;
	private RelativeLayout layout_bumenservice=null;
	
	
	/**
	 * Fixed personal-service shortcut icons; each click looks up a personal type by a fixed name
	 * in list_geren and requests its guides.
	 */
	private ImageView image_shengyushouyang=null;
	private ImageView image_jiaoyukeyan=null;
	private ImageView image_jiuyechuangye=null;
	private ImageView image_yiliaoweisheng=null;
	private ImageView image_shehuijiuzhu=null;
	private ImageView image_chujinrujin=null;
	private ImageView image_nashuijiaoshui=null;
	private ImageView image_hunyinghuji=null;
	
	/**
	 * Hidden in viewInited and not shown again in this class.
	 */
	private LinearLayout layout_gerenservice_more=null;
	
	/**
	 * Web-service client used by every worker thread; it is created in onCreate after viewInited,
	 * so nothing called during viewInited may start a request.
	 */
	private WSClient wsClient=null;
	/**
	 * Creates and closes the progress dialogs held in the three fields below.
	 */
	private MyApp myapp=null;
	/**
	 * dialog_bm is opened by get_Department and closed by handler codes 12 and 13; dialog_net is
	 * closed by codes 102 and 103.
	 */
	private ProgressDialog dialog=null;
	private ProgressDialog dialog_net=null;
	private ProgressDialog dialog_bm=null;
	
	/**
	 * Area id that scopes the guide and department requests; it starts at Constants.districtId, is
	 * replaced in onCreate from the stored area JSON, and in onResume whenever the stored area's
	 * id differs.
	 */
	private String districtId =Constants.districtId;
	
	private String gerenfuwu_jsonstr=null;//个人服务json
	private String zhutifuwu_jsonstr=null;//主题服务json
	
	/**
	 * list_department_all holds every parsed department; list_department_show backs the department
	 * adapter and starts as the first eight; list_department_more is rebuilt on each header click
	 * as the items from index 8 on.
	 */
	private ArrayList<Department> list_department_all=null;//部门数据全部
	private ArrayList<Department> list_department_little=null;//部门数据显示 小图标
	private ArrayList<Department> list_department_more=null;//部门数据显示  更多图标
	private ArrayList<Department> list_department_show=null;//部门数据显示 
	/**
	 * Empty list given to a fresh department adapter when the department request fails (code 13).
	 */
	private ArrayList<Department> departments=null;
	private Department_Adapter department_Adapter=null;
	
	/**
	 * For each of the three kinds (geren, zhuti, qiye) the four lists play the same roles: the
	 * full parsed list, its first eight items, the adapter's backing list that starts as a copy of
	 * those eight and grows or shrinks on header clicks, and the tail from index 8 on.
	 */
	private ArrayList<BSFW_GuideType> list_geren=null;//个人服务
	private ArrayList<BSFW_GuideType> list_geren_show=null;//个人服务
	private ArrayList<BSFW_GuideType> list_geren_showall=null;//个人服务
	private ArrayList<BSFW_GuideType> list_geren_more=null;//个人服务更多
	
	private ArrayList<BSFW_GuideType> list_zhuti=null;//主题服务
	private ArrayList<BSFW_GuideType> list_zhuti_show=null;//主题服务
	private ArrayList<BSFW_GuideType> list_zhuti_showall=null;//主题服务
	private ArrayList<BSFW_GuideType> list_zhuti_more=null;//主题服务更多
	
	private ArrayList<BSFW_GuideType> list_qiye=null;//企业服务
	private ArrayList<BSFW_GuideType> list_qiye_show=null;//企业服务
	private ArrayList<BSFW_GuideType> list_qiye_showall=null;//企业服务
	private ArrayList<BSFW_GuideType> list_qiye_more=null;//企业服务更多
	
	/**
	 * Set by a click just before a guide request and read back when code 11 arrives, to title the
	 * list screen and pass the first type id; they hold whatever the latest click set.
	 */
	private String theme_top=null;
	private String first_ServerId=null;
	
	/**
	 * Set by a department cell click and read back when code 56 arrives to open the department
	 * guide list.
	 */
	private String department_tittle=null;
	private String departmentId=null;
	
	/**
	 * Filled by handler code 5; weather_Data is the first day of arrayList_all.
	 */
	private ArrayList<Weather_Data> arrayList_all=null;
	private Weather_Data weather_Data=null;
	private ImageView weather_img=null;
	private TextView textView_cityname=null;
	private TextView textView_wendu=null;
	
	/**
	 * Stored area parsed in viewInited and again when the city label is clicked.
	 */
	private QuHua quHua=null;
	/**
	 * Raw content of a hot-service reply, kept by handler code 1.
	 */
	private String hotfuwu_jsonstr=null;
	
	/**
	 * Grids sized by MyGridView; each gets its adapter only when its reply or local rows arrive.
	 */
	private MyGridView gridview_zhuti=null;//主题服务
	private MyGridView gridview_qiye=null;//企业服务
	
	
	private MyGridView gridview_bumen=null;//部门服务
	/**
	 * Each adapter holds the matching *_showall list by reference, so header clicks change that
	 * list and only call notifyDataSetChanged.
	 */
	private GeRen_GuideType_Adapter geRen_GuideType_Adapter=null;
	private ZhuTi_GuideType_Adapter zhuti_GuideType_Adapter=null;
	private QiYe_GuideType_Adapter qiye_GuideType_Adapter=null;
	
	/**
	 * Text for the department progress dialog; it is loaded in onCreate before get_Department
	 * reads it.
	 */
	private String tishi_msg=null;
	
	/**
	 * Stored location, if any; cityName falls back to a string resource when none is stored.
	 */
	private LocationJson locationJson=null;
	private String cityName=null;
	
	
	/**
	 * Passed to getAreaByParentId by onCreate; this class assigns it nowhere, so that request
	 * carries null.
	 */
	private String parentId=null;
	
	/**
	 * Created in viewInited so that handler code 8 can append sub-areas to it; every code 8 reply
	 * appends without clearing.
	 */
	private ArrayList<QuHua> quHuaList;
	private RelativeLayout layout_zhutiservice=null;
	
	
	/**
	 * DAO over the local guide-type table; get_ZhuTiServiceData and get_QYServiceData query it by
	 * the Type column.
	 */
	private BSFW_GuideTypeDaoImpl bsfw_GuideTypeDaoImpl=null;
	/**
	 * Refreshed from NetworkCheck.isWifi before each network action; false makes click paths show
	 * a no-network toast and makes onCreate and onResume skip their requests.
	 */
	private boolean net_flag=false;
	
	/**
	 * The order matters. viewInited runs first and may post cached weather. Then wsClient, myapp
	 * and tishi_msg are created, and only after that do requests start. On Wi-Fi, districtId comes
	 * from the stored area JSON; if none is stored, a sub-area request is sent and districtId
	 * keeps its earlier value for the department request. Departments, themes and personal types
	 * are then requested on separate threads, and their replies may arrive in any order.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_woyaoban_main_layout);
		net_flag = NetworkCheck.isWifi(WoYaoBan_Activity.this);
		viewInited();
		
		wsClient=new WSClient(WoYaoBan_Activity.this);
		myapp=new MyApp(this);
		tishi_msg=getResources().getString(R.string.netdoing);
		
		bsfw_GuideTypeDaoImpl=new BSFW_GuideTypeDaoImpl(WoYaoBan_Activity.this);
		
		net_flag=SharePferenceUtil.get_WSisOK(WoYaoBan_Activity.this);
 		net_flag = NetworkCheck.isWifi(WoYaoBan_Activity.this);
		if (net_flag) {
			String QuHuaJson = SharePferenceUtil.get_QuHuaJson(WoYaoBan_Activity.this);
			if (QuHuaJson != null && !QuHuaJson.equals("")) {
				Gson gson = new Gson();
				districtId = gson.fromJson(QuHuaJson, QuHua.class).getId();
			} else {
				// Does not wait for the reply; code 8 stores the first sub-area, and a later
				// onResume picks its id up as districtId.
				getAreaByParentId(parentId);
			}
			
			get_Department(districtId);
			// Loads the theme grid, and the enterprise grid after it, by stored flag or network;
			// see get_ZhuTiServiceData.
			get_ZhuTiServiceData();//主题服务
			getNetDataByType("gr");//个人服务
		}
		
		// Read whatever the network state is.
		String Locationjsoninfo = SharePferenceUtil
				.get_Locationjsoninfo(WoYaoBan_Activity.this);
		if (Locationjsoninfo != null && !Locationjsoninfo.equals("")) {
			Gson gson = new Gson();
			locationJson = gson.fromJson(Locationjsoninfo, LocationJson.class);
		}
		if (locationJson != null) {
			cityName = locationJson.getCityname();
		} else {
			cityName=getResources().getString(R.string.cityname_mr);
		}
	}
	
	/**
	 * 测试网络状况
	 * */
	public void IntNet(){
		// Probes the stored host, port and platform path with an HTTP GET for the service WSDL on
		// a new thread. HTTP 200 posts code 102. Any other status, or a protocol or I/O error,
		// posts 103. Both codes close dialog_net and load theme services, and 103 also shows a
		// no-network toast.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Gives this worker thread a Looper, which Android requires before a Handler or
				// Toast is created on it.
				Looper.prepare();
				String IP=SharePferenceUtil.get_IP(WoYaoBan_Activity.this);
				String PORT=SharePferenceUtil.get_PORT(WoYaoBan_Activity.this);
				String Platform=SharePferenceUtil.get_Platform(WoYaoBan_Activity.this);
				String httpUrl = "http://"+IP+":"+PORT+"/"+Platform+"/WebService/serviceBaseService?wsdl";
				try {
					HttpGet httpRequest = new HttpGet(httpUrl);
					 HttpClient httpclient = new DefaultHttpClient();
				     HttpParams params = new BasicHttpParams();
					// Both the connect timeout and the socket read timeout are 5000 ms, set on the
					// request's params, so a silent server produces an IOException and code 103
					// after about five seconds.
					HttpConnectionParams.setConnectionTimeout(params, 5000);//连接超时
					HttpConnectionParams.setSoTimeout(params, 5000);
					httpRequest.setParams(params);
					HttpResponse httpResponse =  httpclient.execute(httpRequest);//获取相应消息
					httpResponse.getStatusLine().getStatusCode();
					if(httpResponse.getStatusLine().getStatusCode() == 200){
						//如果状态为Ok 能请求到数据
						Log.e("请求成功", "请求成功");
						Message msg=Message.obtain();
						msg.what=102;
						handler.sendMessage(msg);
					}else{
						Log.e("请求失败", "请求失败");
						Message msg=Message.obtain();
						msg.what=103;
						handler.sendMessage(msg);
					}
				}catch (ClientProtocolException e) {
					 e.printStackTrace();
					 Log.e("ClientProtocolException==", e.getMessage()+"");
					 Log.e("请求失败", "请求失败");
					 Message msg=Message.obtain();
					 msg.what=103;
					 handler.sendMessage(msg);
				 } catch (IOException e) {
					 e.printStackTrace();
					 Log.e("ClientProtocolException==", e.getMessage()+"");
					 Log.e("请求失败", "请求失败");
					 Message msg=Message.obtain();
					 msg.what=103;
					 handler.sendMessage(msg);
				 } 
			}
		}).start();
	}
	
	/**
	 * 初始化视图
	 * */
	private void viewInited() {
		// Must run after setContentView, since every findViewById here reads the inflated layout;
		// this activity is the click listener for headers, the city label, the search icon and the
		// eight shortcut icons.
		quHuaList=new ArrayList<QuHua>();
		layout_zhutiservice=(RelativeLayout) findViewById(R.id.layout_zhutiservice);
		layout_zhutiservice.setOnClickListener(this);
		
		layout_bumenservice=(RelativeLayout) findViewById(R.id.layout_bumenservice);
		layout_bumenservice.setOnClickListener(this);
		layout_gerenservice=(RelativeLayout) findViewById(R.id.layout_gerenservice);
		layout_gerenservice.setOnClickListener(this);
		layout_qiyeservice=(RelativeLayout) findViewById(R.id.layout_qiyeservice);
		layout_qiyeservice.setOnClickListener(this);
		
		gridview_zhuti=(MyGridView) findViewById(R.id.gridview_zhuti);
		gridview_qiye=(MyGridView) findViewById(R.id.gridview_qiye);
		gridview_bumen=(MyGridView) findViewById(R.id.gridview_bumen);
		
		layout_weather = (LinearLayout) findViewById(R.id.layout_weather);
		layout_weather.setOnClickListener(this);
		
		txt_city_center = (TextView) findViewById(R.id.txt_city_center);
		txt_city_center.setOnClickListener(this);
		
		// Restores the stored area for the city selector; nothing is parsed when the stored JSON
		// is null or empty.
		String QuHuaJson=SharePferenceUtil.get_QuHuaJson(WoYaoBan_Activity.this);
		if(QuHuaJson!=null&&!QuHuaJson.equals("")){
			Gson gson=new Gson();
			quHua=gson.fromJson(QuHuaJson, QuHua.class);
		}
		search_right=(ImageView) findViewById(R.id.search_right);
		search_right.setOnClickListener(this);
		// The listener is registered but the icon starts hidden.
		search_right.setVisibility(View.GONE);
		
		image_shengyushouyang=(ImageView) findViewById(R.id.image_shengyushouyang);
		image_jiaoyukeyan=(ImageView) findViewById(R.id.image_jiaoyukeyan);
		image_jiuyechuangye=(ImageView) findViewById(R.id.image_jiuyechuangye);
		image_yiliaoweisheng=(ImageView) findViewById(R.id.image_yiliaoweisheng);
		image_shehuijiuzhu=(ImageView) findViewById(R.id.image_shehuijiuzhu);
		image_chujinrujin=(ImageView) findViewById(R.id.image_chujinrujin);
		image_nashuijiaoshui=(ImageView) findViewById(R.id.image_nashuijiaoshui);
		image_hunyinghuji=(ImageView) findViewById(R.id.image_hunyinghuji);
		
		image_shengyushouyang.setOnClickListener(this);
		image_jiaoyukeyan.setOnClickListener(this);
		image_jiuyechuangye.setOnClickListener(this);
		image_yiliaoweisheng.setOnClickListener(this);
		image_shehuijiuzhu.setOnClickListener(this);
		image_chujinrujin.setOnClickListener(this);
		image_nashuijiaoshui.setOnClickListener(this);
		image_hunyinghuji.setOnClickListener(this);
		
		
		layout_gerenservice_more=(LinearLayout) findViewById(R.id.layout_gerenservice_more);
		layout_gerenservice_more.setVisibility(View.GONE);
		
		weather_img=(ImageView) findViewById(R.id.weather_img);
		textView_cityname=(TextView) findViewById(R.id.textView_cityname);
		textView_wendu=(TextView) findViewById(R.id.textView_wendu);
		// Cached weather is posted as code 5 rather than parsed here; the handler runs on this
		// main thread, so the message is handled after onCreate returns, when the weather views
		// above are already found.
		String weatherdata_json=SharePferenceUtil.get_Weather(this);
		if(weatherdata_json!=null&&!weatherdata_json.equals(""))
			handler.sendMessage(handler.obtainMessage(5, weatherdata_json));
		
	}
	
	/**
	 * 通过json解析天气数据
	 * */
	private Weather_City get_Weather_CityByJson(String jsonstr) {
		// Only the first element of the results array is used, giving city, pm25 and the
		// weather_data entries in order. An empty array, or a JSONException before the city object
		// exists, returns null. A JSONException after that returns the city with no list set.
		// Example: [{currentCity, pm25, weather_data:[d1, d2]}] gives a city with a two-item list.
		Weather_City weather_City=null;
		try {
			JSONArray jsonArray_1=new JSONArray(jsonstr);
			int json_length_1=jsonArray_1.length();
			if(json_length_1>0){
				JSONObject jsonObject_1=jsonArray_1.getJSONObject(0);
				weather_City=new Weather_City();
				weather_City.setCurrentCity(jsonObject_1.getString("currentCity"));
				weather_City.setPm25(jsonObject_1.getString("pm25"));
				JSONArray jsonArray_2=jsonObject_1.getJSONArray("weather_data");
				ArrayList<Weather_Data> lisWeather_Datas=new ArrayList<Weather_Data>();
				for(int i=0;i<jsonArray_2.length();i++){
					Weather_Data weather_Data=new Weather_Data();
					JSONObject jsonObject_2=jsonArray_2.getJSONObject(i);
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
	 * Maps an exact weather word to its drawable; a word not listed here leaves the image shown
	 * before.
	 */
	private void setWeatherImg(String weather) {
		if(weather.equals("晴")){
			weather_img.setImageResource(R.drawable.weather_qing);
		}else if(weather.equals("暴雪")){
			weather_img.setImageResource(R.drawable.weather_baoxue);
		}else if(weather.equals("暴雨")){
			weather_img.setImageResource(R.drawable.weather_baoyu);
		}else if(weather.equals("大暴雨")){
			weather_img.setImageResource(R.drawable.weather_dabaoyu);
		}else if(weather.equals("大雪")){
			weather_img.setImageResource(R.drawable.weather_daxue);
		}else if(weather.equals("大雨")){
			weather_img.setImageResource(R.drawable.weather_dayu);
		}else if(weather.equals("多云")){
			weather_img.setImageResource(R.drawable.weather_duoyun);
		}else if(weather.equals("雷阵雨")){
			weather_img.setImageResource(R.drawable.weather_leizhenyu);
		}else if(weather.equals("霾")){
			weather_img.setImageResource(R.drawable.weather_mai);
		}else if(weather.equals("特大暴雨")){
			weather_img.setImageResource(R.drawable.weather_tedabaoyu);
		}else if(weather.equals("雾")){
			weather_img.setImageResource(R.drawable.weather_wu);
		}else if(weather.equals("小雪")){
			weather_img.setImageResource(R.drawable.weather_xiaoxue);
		}else if(weather.equals("小雨")){
			weather_img.setImageResource(R.drawable.weather_xiaoyu);
		}else if(weather.equals("阴")){
			weather_img.setImageResource(R.drawable.weather_yin);
		}else if(weather.equals("雨夹雪")){
			weather_img.setImageResource(R.drawable.weather_yujiaxue);
		}else if(weather.equals("阵雪")){
			weather_img.setImageResource(R.drawable.weather_zhenxue);
		}else if(weather.equals("阵雨")){
			weather_img.setImageResource(R.drawable.weather_zhenyu);
		}else if(weather.equals("中雪")){
			weather_img.setImageResource(R.drawable.weather_zhongxue);
		}else if(weather.equals("中雨")){
			weather_img.setImageResource(R.drawable.weather_zhongyu);
		}
	}

	/**
	 * 监听处理函数
	 * */
	@Override
	public void onClick(View v) {
		// Each case first starts the fade animation from AnimationUtil on the clicked view as
		// feedback.
		switch (v.getId()) {
	
		case R.id.txt_city_center://切换城市
			
			txt_city_center.startAnimation(new AnimationUtil(WoYaoBan_Activity.this).getAlphaAnimation(WoYaoBan_Activity.this, 1));
			
			net_flag=NetworkCheck.isWifi(WoYaoBan_Activity.this);
			if(net_flag){
				// Stored DingJi JSON, the raw sub-area array saved by handler code 8.
				String QuHuaJson_DingJi=SharePferenceUtil.get_QuHuaJson_DingJi(WoYaoBan_Activity.this);
			  //获取设备定位的id和pId(定级)
				if(LocationApplication.getQuHuaListUtils().getQuHua_GetTime()==1){
					LocationApplication.getQuHuaListUtils().getQuHuaList(QuHuaJson_DingJi);
					LocationApplication.getQuHuaListUtils().setQuHua_GetTime(2);
				}
				
				String QuHuaJson=SharePferenceUtil.get_QuHuaJson(WoYaoBan_Activity.this);
				// The selector opens only when an area is stored, with the current districtId and
				// the stored area's name; with no stored area the click does nothing.
				if(QuHuaJson!=null&&!QuHuaJson.equals("")){
					Gson gson=new Gson();
					quHua=gson.fromJson(QuHuaJson, QuHua.class);
					Intent intent=new Intent(WoYaoBan_Activity.this, Address_MainActivity.class);
					intent.putExtra("id", districtId);
					intent.putExtra("name", quHua.getName());
					startActivity(intent);
				}
			}else{
				Toast.makeText(WoYaoBan_Activity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			}
			
			break;
			
		case R.id.layout_bumenservice://部门服务
			layout_bumenservice.startAnimation(new AnimationUtil(WoYaoBan_Activity.this).getAlphaAnimation(WoYaoBan_Activity.this, 1));
			// The tail from index 8 on is rebuilt from list_department_all on each click. If the
			// shown list already holds all of it, it is removed, or else appended, so the grid
			// alternates between 8 and all items. Example: 11 departments give a tail of 3, the
			// first click shows 11, and the next goes back to 8. With 8 or fewer the tail is empty
			// and a not-found toast shows.
			if(list_department_all!=null&&list_department_all.size()>0){
				list_department_more=get_Department_MoreShow(list_department_all);
				if(list_department_more.size()!=0){
					// containsAll and removeAll compare with equals; the tail holds the same
					// objects that were appended, so they match even under identity equality.
					if(list_department_show.containsAll(list_department_more)){
						list_department_show.removeAll(list_department_more);
					}else{
						list_department_show.addAll(list_department_more);
					}
					department_Adapter.notifyDataSetChanged();
				}else{
					Toast.makeText(WoYaoBan_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(WoYaoBan_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();
			}
			
			break;
			
		case R.id.layout_gerenservice://个人服务
			layout_gerenservice.startAnimation(new AnimationUtil(WoYaoBan_Activity.this).getAlphaAnimation(WoYaoBan_Activity.this, 1));
			if(list_geren!=null&&list_geren.size()>0){
				// Unlike departments, an empty tail is not reported: containsAll of an empty list
				// is true, removeAll removes nothing, and the adapter is only refreshed.
				list_geren_more=get_BSFW_GuideType_MoreShow(list_geren);
				if(list_geren_showall.containsAll(list_geren_more)){
					list_geren_showall.removeAll(list_geren_more);
				}else{
					list_geren_showall.addAll(list_geren_more);
				}
				geRen_GuideType_Adapter.notifyDataSetChanged();
			}else{
				Toast.makeText(WoYaoBan_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.layout_qiyeservice://企业服务
			layout_qiyeservice.startAnimation(new AnimationUtil(WoYaoBan_Activity.this).getAlphaAnimation(WoYaoBan_Activity.this, 1));
			if(list_qiye!=null&&list_qiye.size()>0){
				// Same toggle as the personal section, over list_qiye_showall, which either
				// handler code 4 or the local qy rows set up.
				list_qiye_more=get_BSFW_GuideType_MoreShow(list_qiye);
				if(list_qiye_showall.containsAll(list_qiye_more)){
					list_qiye_showall.removeAll(list_qiye_more);
				}else{
					list_qiye_showall.addAll(list_qiye_more);
				}
				qiye_GuideType_Adapter.notifyDataSetChanged();
			}else{
				Toast.makeText(WoYaoBan_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();
			}
			
			break;
			
		case R.id.layout_zhutiservice://主题服务
			layout_zhutiservice.startAnimation(new AnimationUtil(WoYaoBan_Activity.this).getAlphaAnimation(WoYaoBan_Activity.this, 1));
			if(list_zhuti!=null&&list_zhuti.size()>0){
				// Same toggle over list_zhuti_showall; list_zhuti may come from the network (code
				// 9, three names removed) or from local rows.
				list_zhuti_more=get_BSFW_GuideType_MoreShow(list_zhuti);
				if(list_zhuti_showall.containsAll(list_zhuti_more)){
					list_zhuti_showall.removeAll(list_zhuti_more);
				}else{
					list_zhuti_showall.addAll(list_zhuti_more);
				}
				zhuti_GuideType_Adapter.notifyDataSetChanged();
			}else{
				Toast.makeText(WoYaoBan_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();
			}
			
			break;
			
		case R.id.search_right://查询进度
			
			search_right.startAnimation(new AnimationUtil(WoYaoBan_Activity.this).getAlphaAnimation(WoYaoBan_Activity.this, 1));
			
			// Opens the progress query screen; the icon is hidden by viewInited, so this case runs
			// only if it is made visible.
			Intent intent_chaxun=new Intent(WoYaoBan_Activity.this, JinDuChaXun_MainActivity.class);
			startActivity(intent_chaxun);
				
			break;
		
		case R.id.layout_weather://天气
			// Only the feedback animation; the weather panel opens nothing.
			layout_weather.startAnimation(new AnimationUtil(WoYaoBan_Activity.this).getAlphaAnimation(WoYaoBan_Activity.this, 1));
			
			break;
			
		// Each shortcut looks up a fixed name in list_geren, which is null-safe before personal
		// types arrive since getByName then returns null and a toast shows. It stores the name in
		// theme_top and the ServerId in first_ServerId, then requests page 1 of 10 guides for the
		// current districtId. The reply arrives as code 11, or code 10 on state 0.
		case R.id.image_shengyushouyang://生育收养
			image_shengyushouyang.startAnimation(new AnimationUtil(WoYaoBan_Activity.this).getAlphaAnimation(WoYaoBan_Activity.this, 1));
			String name="生育收养";
			BSFW_GuideType temp_shengyushouyang=getByName(name,list_geren);
			theme_top=name;
			if(temp_shengyushouyang!=null){
				String typeId=temp_shengyushouyang.getServerId();
				first_ServerId=typeId;
				getGuideList(1, 10, typeId, districtId);
			}else{
				Toast.makeText(WoYaoBan_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();
			}
			
			break;
			
		case R.id.image_jiaoyukeyan://教育科研
			image_jiaoyukeyan.startAnimation(new AnimationUtil(WoYaoBan_Activity.this).getAlphaAnimation(WoYaoBan_Activity.this, 1));
			String name_jiaoyukeyan="教育科研";
			BSFW_GuideType temp_jiaoyukeyan=getByName(name_jiaoyukeyan,list_geren);
			theme_top=name_jiaoyukeyan;
			if(temp_jiaoyukeyan!=null){
				String typeId=temp_jiaoyukeyan.getServerId();
				first_ServerId=typeId;
				getGuideList(1, 10, typeId, districtId);
			}else{
				Toast.makeText(WoYaoBan_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.image_jiuyechuangye://就业创业
			image_jiuyechuangye.startAnimation(new AnimationUtil(WoYaoBan_Activity.this).getAlphaAnimation(WoYaoBan_Activity.this, 1));
			String name_jiuyechuangye="就业创业";
			BSFW_GuideType temp_jiuyechuangye=getByName(name_jiuyechuangye,list_geren);
			theme_top=name_jiuyechuangye;
			if(temp_jiuyechuangye!=null){
				String typeId=temp_jiuyechuangye.getServerId();
				first_ServerId=typeId;
				getGuideList(1, 10, typeId, districtId);
			}else{
				Toast.makeText(WoYaoBan_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.image_yiliaoweisheng://医疗卫生
			image_yiliaoweisheng.startAnimation(new AnimationUtil(WoYaoBan_Activity.this).getAlphaAnimation(WoYaoBan_Activity.this, 1));
			String name_yiliaoweisheng="医疗卫生";
			BSFW_GuideType temp_yiliaoweisheng=getByName(name_yiliaoweisheng,list_geren);
			theme_top=name_yiliaoweisheng;
			if(temp_yiliaoweisheng!=null){
				String typeId=temp_yiliaoweisheng.getServerId();
				first_ServerId=typeId;
				getGuideList(1, 10, typeId, districtId);
			}else{
				Toast.makeText(WoYaoBan_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.image_shehuijiuzhu://社会救助
			image_shehuijiuzhu.startAnimation(new AnimationUtil(WoYaoBan_Activity.this).getAlphaAnimation(WoYaoBan_Activity.this, 1));
			String name_shehuijiuzhu="社会救助";
			BSFW_GuideType temp_shehuijiuzhu=getByName(name_shehuijiuzhu,list_geren);
			theme_top=name_shehuijiuzhu;
			if(temp_shehuijiuzhu!=null){
				String typeId=temp_shehuijiuzhu.getServerId();
				first_ServerId=typeId;
				getGuideList(1, 10, typeId, districtId);
			}else{
				Toast.makeText(WoYaoBan_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.image_chujinrujin://出境入境
			image_chujinrujin.startAnimation(new AnimationUtil(WoYaoBan_Activity.this).getAlphaAnimation(WoYaoBan_Activity.this, 1));
			String name_chujinrujin="出境入境";
			BSFW_GuideType temp_chujinrujin=getByName(name_chujinrujin,list_geren);
			theme_top=name_chujinrujin;
			if(temp_chujinrujin!=null){
				String typeId=temp_chujinrujin.getServerId();
				first_ServerId=typeId;
				getGuideList(1, 10, typeId, districtId);
			}else{
				Toast.makeText(WoYaoBan_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.image_nashuijiaoshui://纳税缴费
			image_nashuijiaoshui.startAnimation(new AnimationUtil(WoYaoBan_Activity.this).getAlphaAnimation(WoYaoBan_Activity.this, 1));
			String name_nashuijiaoshui="纳税缴费";
			BSFW_GuideType temp_nashuijiaoshui=getByName(name_nashuijiaoshui,list_geren);
			theme_top=name_nashuijiaoshui;
			if(temp_nashuijiaoshui!=null){
				String typeId=temp_nashuijiaoshui.getServerId();
				first_ServerId=typeId;
				getGuideList(1, 10, typeId, districtId);
			}else{
				Toast.makeText(WoYaoBan_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.image_hunyinghuji://婚姻户籍
			image_hunyinghuji.startAnimation(new AnimationUtil(WoYaoBan_Activity.this).getAlphaAnimation(WoYaoBan_Activity.this, 1));
			// This shortcut looks up the exact name 户籍, so a personal type must carry exactly that
			// ServerName for it to find guides.
			String name_huji="户籍";
			BSFW_GuideType temp_huji=getByName(name_huji,list_geren);
			theme_top=name_huji;
			if(temp_huji!=null){
				String typeId=temp_huji.getServerId();
				first_ServerId=typeId;
				getGuideList(1, 10, typeId, districtId);
			}else{
				Toast.makeText(WoYaoBan_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();
			}
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * 生命周期
	 * */
	@Override
	protected void onResume() {
		// Reloads departments when the stored area's id differs from districtId, as after the city
		// selector or a code 8 reply stored a new area. Only the department grid is fetched again,
		// and only on Wi-Fi. districtId is updated before the Wi-Fi check. With no stored area,
		// nothing changes.
		super.onResume();
		//判断上次定位的区划信息是否和当前的区划信息相同、
		String QuHuaJson=SharePferenceUtil.get_QuHuaJson(WoYaoBan_Activity.this);
		if(QuHuaJson!=null&&!QuHuaJson.equals("")){
			Gson gson=new Gson();
			QuHua quHua=gson.fromJson(QuHuaJson, QuHua.class);
			if(!districtId.equals(quHua.getId())){
				districtId=quHua.getId();
				net_flag = NetworkCheck.isWifi(WoYaoBan_Activity.this);
				if(net_flag) get_Department(districtId);
			}
		}
 		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Asks for confirmation; the positive button finishes the activity and the negative one only
	 * closes the dialog.
	 */
	private void OutApp() {
		AlertDialog.Builder builder = new AlertDialog.Builder(WoYaoBan_Activity.this);
		builder.setMessage("是否确认退出？");
		builder.setTitle("确认退出");
		builder.setPositiveButton("确认",  new DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				dialog.dismiss();

			}
		});
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * 获取热门服务数据
	 * */
	private void getHotServerList(final String districtId) {
		// Requests hot services for the given area on a new thread. State 0 posts code 0 and state
		// 1 posts code 1, and the handler for code 1 keeps the raw content in hotfuwu_jsonstr. A
		// JSONException posts nothing.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params=new HashMap<String, String>();
				Map<String, Integer> params_int=new HashMap<String, Integer>();
				params.put("districtId", districtId);
				try {
					BaseEntity baseEntity=wsClient.getHotServerList("serviceBaseService", params, params_int);
					int state=baseEntity.getState();
					if(state==0){
						Message msg=Message.obtain();
						msg.obj=baseEntity;
						msg.what=0;
						handler.sendMessage(msg);
					}else if(state==1){
						Message msg=Message.obtain();
						msg.what=1;
						msg.obj=baseEntity;
						handler.sendMessage(msg);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			
		}).start();
	}

	/**
	 * 解析热门服务数据
	 * */
	private ArrayList<HotService> get_HotService(String jsonstr) {
		// Reads ServerName, type and ServerId from each entry; a JSONException returns the items
		// parsed before it, so a bad entry cuts the list short rather than emptying it.
		ArrayList<HotService> list=new ArrayList<HotService>();
		try {
			JSONArray jsonArray=new JSONArray(jsonstr);
			int length=jsonArray.length();
			for(int i=0;i<length;i++){
				JSONObject jsonObject=jsonArray.getJSONObject(i);
				String ServerName=jsonObject.getString("ServerName");
				String type=jsonObject.getString("type");
				String ServerId=jsonObject.getString("ServerId");
				HotService hotService=new HotService();
				hotService.setServerId(ServerId);
				hotService.setServerName(ServerName);
				hotService.setType(type);
				list.add(hotService);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Created as a field, so it exists before onCreate runs and binds to the main thread's Looper.
	 * Workers only post to it, so the list fields, adapters and views are changed on the main
	 * thread. Codes come in groups by request: 3, 4 and 9 for guide types, 5 for weather, 8 for
	 * sub-areas, 10 and 11 for guide lists, 12 and 13 for departments, 55 and 56 for department
	 * guides, and 102 and 103 for the probe.
	 */
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1://获取成功
				
				BaseEntity baseEntity_1=(BaseEntity) msg.obj;
				String content_1=baseEntity_1.getContent();
				if(content_1!=null){
					
					hotfuwu_jsonstr=content_1;
					
				}
				
				break;
			// Personal types are parsed into list_geren, and the first eight are copied into a
			// fresh list_geren_showall for a new adapter. A repeated reply replaces both lists, so
			// any expansion is reset.
			case 3://个人服务数据请求成功
				BaseEntity baseEntity=(BaseEntity) msg.obj;
				String content=baseEntity.getContent();
				if(content!=null){
					gerenfuwu_jsonstr=content;
					list_geren_showall=new ArrayList<BSFW_GuideType>();
					list_geren=get_BSFW_GuideType(gerenfuwu_jsonstr);
					list_geren_show=get_BSFW_GuideType_GeRenShow(list_geren);
					list_geren_showall.addAll(list_geren_show);
					geRen_GuideType_Adapter=new GeRen_GuideType_Adapter(WoYaoBan_Activity.this, list_geren_showall);
				}
				break;
				
			case 4://企业服务数据请求成功
				 // Enterprise types are parsed with the qy tag and the first eight shown. The
				 // click handler reads list_qiye_showall at the clicked position, so in an
				 // expanded grid positions from 8 on reach the tail items.
				 baseEntity=(BaseEntity) msg.obj;
					String json_contents4=baseEntity.getContent();
					if(json_contents4!=null){
						list_qiye_showall=new ArrayList<BSFW_GuideType>();
						list_qiye=get_BSFW_GuideType_QY(json_contents4);
						list_qiye_show=get_BSFW_GuideType_GeRenShow(list_qiye);
						list_qiye_showall.addAll(list_qiye_show);
						qiye_GuideType_Adapter=new QiYe_GuideType_Adapter(WoYaoBan_Activity.this, list_qiye_showall);
						gridview_qiye.setAdapter(qiye_GuideType_Adapter);
						gridview_qiye.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Each item click checks Wi-Fi again, since the grid can outlive
								// the network state seen at load time.
								net_flag=NetworkCheck.isWifi(WoYaoBan_Activity.this);
								if(net_flag){
									BSFW_GuideType bsfw_GuideType=list_qiye_showall.get(position);
									String typeId=bsfw_GuideType.getServerId();
									theme_top=bsfw_GuideType.getServerName();
									first_ServerId=typeId;
									
									String QuHuaJson=SharePferenceUtil.get_QuHuaJson(WoYaoBan_Activity.this);
									if(QuHuaJson!=null&&!QuHuaJson.equals("")){
										Gson gson=new Gson();
										QuHua quHua=gson.fromJson(QuHuaJson, QuHua.class);
										getGuideList(1, 10, typeId, districtId);
									}else{
										getGuideList(1, 10, typeId, districtId);
									}
								}else{
									Toast.makeText(WoYaoBan_Activity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				break;
			case 5://请求天气数据返回
				// The JSON is saved back to preferences first, then its results array is parsed.
				// The city name, the first day's temperature and that day's icon are shown. A body
				// with no results key, or invalid JSON, shows nothing.
				String weatherdata_json=(String) msg.obj;
				SharePferenceUtil.set_Weather(WoYaoBan_Activity.this, weatherdata_json);
				String results=null;
				try {
					JSONObject jsonObject=new JSONObject(weatherdata_json);
					results=jsonObject.getString("results");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(results!=null){
					Weather_City weather_City=get_Weather_CityByJson(results);
					arrayList_all=weather_City.getArrayList();
					if(arrayList_all!=null&&arrayList_all.size()>0){
						weather_Data=arrayList_all.get(0);
						textView_cityname.setText(weather_City.getCurrentCity());
						textView_wendu.setText(weather_Data.getTemperature());
						String weather=weather_Data.getWeather();
						setWeatherImg(weather);
					}
				}
				
				break;
			case 8://获取下级地区成功
				// Each object supplies id, name, code and pId, which are copied into a new QuHua
				// and appended to quHuaList.
				baseEntity=(BaseEntity) msg.obj;
				String content_8=baseEntity.getContent();
				if(content_8!=null){
					try {
						JSONArray jsonArray=new JSONArray(content_8);
						int length_8=jsonArray.length();
						for(int i=0;i<length_8;i++){
							JSONObject jsonObject8=jsonArray.getJSONObject(i);
							QuHua quHua=new QuHua();
							String id=jsonObject8.getString("id");
							String name=jsonObject8.getString("name");
							String code=jsonObject8.getString("code");
							String pId=jsonObject8.getString("pId");
							quHua.setCode(code);
							quHua.setId(id);
							quHua.setName(name);
							quHua.setpId(pId);
							quHuaList.add(quHua);
						}//保存上次的区划id和parentpId
						Gson gson_QuHua=new Gson();
						// The first sub-area in the reply becomes the stored current area. The
						// whole raw array is stored as the DingJi list, which is read again when
						// the city selector opens. An empty reply stores nothing.
						if(quHuaList.size()>0){
							String QuHuaJson=gson_QuHua.toJson(quHuaList.get(0));
							SharePferenceUtil.set_QuHuaJson(WoYaoBan_Activity.this, QuHuaJson);
							SharePferenceUtil.set_QuHuaJson_DingJi(WoYaoBan_Activity.this, content_8);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 9://主题服务数据请求成功
				 // Theme types are parsed and three fixed names are dropped before the first eight
				 // are chosen; the rest follows code 4.
				 baseEntity=(BaseEntity) msg.obj;
				 content=baseEntity.getContent();
					if(content!=null){
						zhutifuwu_jsonstr=content;
						list_zhuti_showall=new ArrayList<BSFW_GuideType>();
						list_zhuti=get_BSFW_GuideType(zhutifuwu_jsonstr);
						// Runs from the end so that removing index i does not shift the entries
						// still to be checked. Example: [A, 社保, B] keeps B at i=2, removes index
						// 1, keeps A at i=0, and gives [A, B].
						for(int i=list_zhuti.size()-1;i>=0;i--){
							if(list_zhuti.get(i).getServerName().equals("社保")){
								list_zhuti.remove(i);
							}else if(list_zhuti.get(i).getServerName().equals("行政许可")){
								list_zhuti.remove(i);
							}else if(list_zhuti.get(i).getServerName().equals("知识产权")){
								list_zhuti.remove(i);
							}
						}
						list_zhuti_show=get_BSFW_GuideType_GeRenShow(list_zhuti);
						list_zhuti_showall.addAll(list_zhuti_show);
						zhuti_GuideType_Adapter=new ZhuTi_GuideType_Adapter(WoYaoBan_Activity.this, list_zhuti_showall);
						gridview_zhuti.setAdapter(zhuti_GuideType_Adapter);
						gridview_zhuti.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								net_flag=NetworkCheck.isWifi(WoYaoBan_Activity.this);
								if(net_flag){
									BSFW_GuideType bsfw_GuideType=list_zhuti_showall.get(position);
									String typeId=bsfw_GuideType.getServerId();
									theme_top=bsfw_GuideType.getServerName();
									first_ServerId=typeId;
									String QuHuaJson=SharePferenceUtil.get_QuHuaJson(WoYaoBan_Activity.this);
									if(QuHuaJson!=null&&!QuHuaJson.equals("")){
										Gson gson=new Gson();
										QuHua quHua=gson.fromJson(QuHuaJson, QuHua.class);
										getGuideList(1, 10, typeId, districtId);
									}else{
										getGuideList(1, 10, typeId, districtId);
									}
								}else{
									Toast.makeText(WoYaoBan_Activity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
								}
							}
						});
						// Enterprise types are requested only after themes arrive, so qy loading
						// is chained behind this reply.
						get_QYServiceData();
					}
				break;
					
			case 10://抱歉相关内容不存在
				Toast.makeText(WoYaoBan_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();
				break;
			case 11://表示相关数据请求成功
				// Reply to a guide-list request started by a shortcut or grid click; it opens the
				// list screen with the raw content and the theme_top and first_ServerId of the
				// latest click.
				baseEntity=(BaseEntity) msg.obj;
				String json_contents=baseEntity.getContent();
				if(json_contents!=null){
					goIntoListActivity(theme_top,json_contents,first_ServerId);
				}
				break;
			case 12://表示部门服务数据获取成功
				// The dialog is closed before parsing; departments are shown as the first eight. A
				// null content keeps whatever adapter the grid had.
				myapp.close(dialog_bm);
				baseEntity=(BaseEntity) msg.obj;
				String content_department=baseEntity.getContent();
				if(content_department!=null){
					list_department_all=get_DepartmentList(content_department);
					list_department_show=get_DepartmentShowLittleList(list_department_all);
					department_Adapter=new Department_Adapter(WoYaoBan_Activity.this, list_department_show);
					gridview_bumen.setAdapter(department_Adapter);
				}
				
				break;
			case 13://表示部门服务数据获取失败
				// On failure the grid gets an empty adapter, so departments of a previous area
				// stop showing.
				myapp.close(dialog_bm);
				departments=new ArrayList<Department>();
				department_Adapter=new Department_Adapter(WoYaoBan_Activity.this, departments);
				gridview_bumen.setAdapter(department_Adapter);
				
				break;
			case 55://抱歉，相关客内容不存在
				Toast.makeText(WoYaoBan_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();
				break;
			case 56://获取部门服务项目成功
				// Reply to a department cell click; department_tittle and departmentId were stored
				// by that click.
				baseEntity=(BaseEntity) msg.obj;
				String json_contents56=baseEntity.getContent();
				if(json_contents56!=null){
					goIntoBuMenListActivity(department_tittle,json_contents56,departmentId);
				}
				break;
            // Replies of the IntNet probe; both close dialog_net and load theme services, with 103
            // also showing a no-network toast.
            case 102:
            	myapp.close(dialog_net);
				get_ZhuTiServiceData();
            	break;
            case 103:
            	myapp.close(dialog_net);
            	Toast.makeText(WoYaoBan_Activity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				get_ZhuTiServiceData();
				break;

			default:
				break;
			}
		}
		
		// Opens the department guide list with the title, raw JSON and department id as orgId.
		private void goIntoBuMenListActivity(String theme, String json_contents,String orgId) {
			Intent intent=new Intent(WoYaoBan_Activity.this, BuMen_BanShiZhiNan_ListViewActivity.class);
			intent.putExtra("theme", theme);
			intent.putExtra("json_contents", json_contents);
			intent.putExtra("orgId", orgId);
			startActivity(intent);
		}
		// Reads departmentId and departmentName from each entry; a JSONException returns the
		// departments parsed before it.
		private ArrayList<Department> get_DepartmentList(String content_department) {
			ArrayList<Department> list=new ArrayList<Department>();
			try {
				JSONArray jsonArray=new JSONArray(content_department);
				int length=jsonArray.length();
				for(int i=0;i<length;i++){
					Department department=new Department();
					JSONObject jsonObject=jsonArray.getJSONObject(i);
					department.setDepartmentId(jsonObject.getString("departmentId"));
					department.setDepartmentName(jsonObject.getString("departmentName"));
					list.add(department);
				}
				return list;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}
		
	};
	
	/**
	 * 显示部门的前几项图标
	 * */
	private ArrayList<Department> get_DepartmentShowLittleList(ArrayList<Department> list) {
		// Returns the first min(8, size) items, sharing the same objects; a null or empty list
		// gives an empty list. Example: 11 items give indices 0 to 7.
		ArrayList<Department> list_show_little=new ArrayList<Department>();
		if(list!=null&&list.size()>0){
			for(int i=0;i<8&&i<list.size();i++){
				list_show_little.add(list.get(i));
			}
			return list_show_little;
		}
		return list_show_little;
	}
	
	
	/**
	 * 显示主题服务的前几项图标
	 * */
	private ArrayList<BSFW_GuideType> get_BSFW_GuideType_ZhuTiShow(ArrayList<BSFW_GuideType> list) {
		// Same first-eight rule; used by the local branch of get_ZhuTiServiceData.
		ArrayList<BSFW_GuideType> list_show=new ArrayList<BSFW_GuideType>();
		if(list!=null&&list.size()>0){
			for(int i=0;i<8&&i<list.size();i++){
				list_show.add(list.get(i));
			}
			return list_show;
		}
		return list_show;
	}
	
	
	
	/**
	 * 显示企业个人服务的前几项图标
	 * */
	private ArrayList<BSFW_GuideType> get_BSFW_GuideType_GeRenShow(ArrayList<BSFW_GuideType> list) {
		// Same first-eight rule; used for personal, enterprise and network theme lists.
		ArrayList<BSFW_GuideType> list_show=new ArrayList<BSFW_GuideType>();
		if(list!=null&&list.size()>0){
			for(int i=0;i<8&&i<list.size();i++){
				list_show.add(list.get(i));
			}
			return list_show;
		}
		return list_show;
	}
	
	/**
	 * 获取部门服务数据更多的图标
	 * */
	private ArrayList<Department> get_Department_MoreShow(ArrayList<Department> list) {
		// Returns the items from index 8 on, the complement of the eight shown; 8 or fewer items
		// give an empty list. Example: 11 items give indices 8, 9 and 10.
		ArrayList<Department> list_more_show=new ArrayList<Department>();
		if(list!=null&&list.size()>0){
			for(int i=0;i<list.size();i++){
				if(i>7){
					list_more_show.add(list.get(i));
				}
			}
			return list_more_show;
		}
		return list_more_show;
	}
	
	/**
	 * 获取企业个人服务数据更多的图标
	 * */
	private ArrayList<BSFW_GuideType> get_BSFW_GuideType_MoreShow(ArrayList<BSFW_GuideType> list) {
		// Same tail rule as get_Department_MoreShow for guide types; the items are the same
		// objects as in the source list.
		ArrayList<BSFW_GuideType> list_show=new ArrayList<BSFW_GuideType>();
		if(list!=null&&list.size()>0){
			for(int i=0;i<list.size();i++){
				if(i>7){
					list_show.add(list.get(i));
				}
			}
			return list_show;
		}
		return list_show;
	}
	
	/**
	 * 按名称查找服务类型
	 * */
	private BSFW_GuideType getByName(String name,ArrayList<BSFW_GuideType> list) {
		// Returns the first entry whose ServerName equals name exactly; a null list or no match
		// gives null. name itself must not be null, since equals is called on it.
		BSFW_GuideType bsfw_GuideType=null;
		if(list!=null){
			for(int i=0;i<list.size();i++){
				String temp_ServerName=list.get(i).getServerName();
				if(name.equals(temp_ServerName)){
					bsfw_GuideType=list.get(i);
					return bsfw_GuideType;
				}
			}
			return bsfw_GuideType;
		}
		return bsfw_GuideType;
	}
	
	
	/**
	 * 进入办事指南列表
	 * */
	public void goIntoListActivity(String theme,String json_contents,String first_ServerId) {
		// Opens the guide list screen with the title, the raw JSON of the first page and the type
		// id under first_ServerId.
		Intent intent=new Intent(WoYaoBan_Activity.this,BanShiZhiNan_ListViewActivity.class);
		intent.putExtra("theme", theme);
		intent.putExtra("json_contents", json_contents);
		intent.putExtra("first_ServerId", first_ServerId);
		startActivity(intent);
	}
	
	/**
	 * 获取概要列表
	 * */
	private void getGuideList(final int pageNum,final int pageSize,final String typeId,final String districtId) {
		// Each call starts its own thread, and each state-1 reply opens a list screen.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params=new HashMap<String, String>();
				Map<String, Integer> params_int=new HashMap<String, Integer>();
				params_int.put("pageNum", pageNum);
				params_int.put("pageSize", pageSize);
				params.put("typeId", typeId);
				params.put("districtId", districtId);
				try {
					// pageNum and pageSize go in the integer map, and typeId and districtId in the
					// string map. State 0 is posted as 10 (toast) and state 1 as 11 with the
					// entity. A JSONException is posted as 10 too.
					BaseEntity baseEntity=wsClient.getGuideList("serviceBaseService", params, params_int);
					int state=baseEntity.getState();
					if(state==0){
						Message msg=Message.obtain();
						msg.obj=baseEntity;
						msg.what=10;
						handler.sendMessage(msg);
					}else if(state==1){
						Message msg=Message.obtain();
						msg.what=11;
						msg.obj=baseEntity;
						handler.sendMessage(msg);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					Message msg=Message.obtain();
					msg.what=10;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * 个人服务数据的 json 解析
	 * */
	private ArrayList<BSFW_GuideType> get_BSFW_GuideType_GR(String jsonstr) {
		// Reads ServerId, ServerName and ServerPic of each entry and tags every item gr; a
		// JSONException returns the items parsed before it.
		ArrayList<BSFW_GuideType> list=new ArrayList<BSFW_GuideType>();
		try {
			JSONArray jsonArray=new JSONArray(jsonstr);
			int length=jsonArray.length();
			for(int i=0;i<length;i++){
				JSONObject jsonObject=jsonArray.getJSONObject(i);
				String ServerId=jsonObject.getString("ServerId");
				String ServerName=jsonObject.getString("ServerName");
				String ServerPic=jsonObject.getString("ServerPic");
				BSFW_GuideType bsfw_GuideType=new BSFW_GuideType();
				bsfw_GuideType.setServerId(ServerId);
				bsfw_GuideType.setServerName(ServerName);
				bsfw_GuideType.setServerPic(ServerPic);
				bsfw_GuideType.setType("gr");
				list.add(bsfw_GuideType);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Adapter over the list it is given, held by reference; the activity changes
	 * list_department_show in place and calls notifyDataSetChanged, so the adapter sees the change
	 * without being rebuilt.
	 */
	class Department_Adapter extends BaseAdapter{
		private ArrayList<Department> list=null;
		private Context context=null;
		private LayoutInflater inflater=null;
		
		private Department_Adapter(Context context,ArrayList<Department> list){
			this.context=context;
			this.list=list;
			inflater=LayoutInflater.from(context);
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


		class ViewHolder{
			RelativeLayout department_layout=null;
			ImageView imageView=null;
			TextView textView=null;
		}
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder viewHolder=null;
			// Inflates a cell only when no recycled view is passed in; otherwise it reuses the
			// holder kept in the view's tag.
			if(view==null){
				viewHolder=new ViewHolder();
				view=inflater.inflate(R.layout.zf_gridview_item_department, null);
				viewHolder.department_layout=(RelativeLayout) view.findViewById(R.id.department_layout);
				viewHolder.textView=(TextView) view.findViewById(R.id.name);
				view.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) view.getTag();
			}
			String ServerName=list.get(position).getDepartmentName();
			String identifier=list.get(position).getDepartmentId();
			viewHolder.textView.setText(ServerName);
			// A fresh listener is set on every bind, so a recycled cell always acts on the
			// department at its current position.
			viewHolder.department_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					net_flag=NetworkCheck.isWifi(WoYaoBan_Activity.this);
					if(net_flag){
						departmentId=list.get(position).getDepartmentId();
						department_tittle=list.get(position).getDepartmentName();
						// Department guides are requested by orgId alone: the type, classify and
						// key filters are null, with page 1 and 10 per page. State 0 is posted as
						// 55 (toast) and state 1 as 56 with the entity; a JSONException as 55 too.
						getGuideListByCondition(1, 10, departmentId, null, null, null, districtId);
					}else{
						Toast.makeText(WoYaoBan_Activity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
					}
				}
				
				//获取部门的指南
				private void getGuideListByCondition(final int pageNum,final int pageSize,final String orgId,final String typeId,
						final String classifyId,final String keyValue,final String districtId) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							Looper.prepare();
							Map<String, String> params=new HashMap<String, String>();
							Map<String, Integer> params_int=new HashMap<String, Integer>();
							params_int.put("pageNum", pageNum);
							params_int.put("pageSize", pageSize);
							params.put("orgId", orgId);
							params.put("typeId", typeId);
							params.put("classifyId", classifyId);
							params.put("keyValue", keyValue);
							params.put("districtId", districtId);
							try {
								BaseEntity baseEntity=wsClient.getGuideListByCondition("serviceBaseService", params, params_int);
								int state=baseEntity.getState();
								if(state==0){
									Message msg=Message.obtain();
									msg.what=55;
									handler.sendMessage(msg);
								}else if(state==1){
									Message msg=Message.obtain();
									msg.what=56;
									msg.obj=baseEntity;
									handler.sendMessage(msg);
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
								Message msg=Message.obtain();
								msg.what=55;
								handler.sendMessage(msg);
							}
						}
					}).start();
				}
			});
			return view;
		}
		
	}
	/**
	 * Personal-type adapter over list_geren_showall, held by reference so header toggles show
	 * after notifyDataSetChanged.
	 */
	class GeRen_GuideType_Adapter extends BaseAdapter{
		private ArrayList<BSFW_GuideType> list=null;
		private Context context=null;
		private LayoutInflater inflater=null;
		
		private GeRen_GuideType_Adapter(Context context,ArrayList<BSFW_GuideType> list){
			this.context=context;
			this.list=list;
			inflater=LayoutInflater.from(context);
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


		class ViewHolder{
			ImageView imageView=null;
			TextView textView=null;
		}
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder viewHolder=null;
			if(view==null){
				viewHolder=new ViewHolder();
				view=inflater.inflate(R.layout.zf_gridview_item, null);
				viewHolder.imageView=(ImageView) view.findViewById(R.id.image);
				viewHolder.textView=(TextView) view.findViewById(R.id.name);
				view.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) view.getTag();
			}
			String ServerName=list.get(position).getServerName();
			String identifier=list.get(position).getServerId();
			viewHolder.textView.setText(ServerName+"");
			// The icon is chosen by exact ServerName; a name not listed leaves whatever image the
			// recycled cell or the layout already had.
			if(ServerName.equals("婚姻登记")){
				viewHolder.imageView.setImageResource(R.drawable.grsysy);
			}else if(ServerName.equals("生育收养")){
				viewHolder.imageView.setImageResource(R.drawable.hyhj);
			}else if(ServerName.equals("户籍护照")){
				viewHolder.imageView.setImageResource(R.drawable.grjyky);
			}else if(ServerName.equals("教育培训")){
				viewHolder.imageView.setImageResource(R.drawable.jycy);
			}else if(ServerName.equals("文化体育")){
				viewHolder.imageView.setImageResource(R.drawable.hyhj);
			}else if(ServerName.equals("卫生保健")){
				viewHolder.imageView.setImageResource(R.drawable.grsysy);
			}else if(ServerName.equals("土地住房")){
				viewHolder.imageView.setImageResource(R.drawable.grylws);
			}else if(ServerName.equals("公用事业")){
				viewHolder.imageView.setImageResource(R.drawable.grshjz);
			}else if(ServerName.equals("兵役转业")){
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_dljt);
			}else if(ServerName.equals("劳动就业")){
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_lylx);
			}else if(ServerName.equals("社会保障")){
				viewHolder.imageView.setImageResource(R.drawable.grcrj);
			}else if(ServerName.equals("交通出行")){
				viewHolder.imageView.setImageResource(R.drawable.nsjs);
			}else if(ServerName.equals("财税金融")){
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_zyzg);
			}else if(ServerName.equals("公安司法")){
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_zjbl);
			}else if(ServerName.equals("死亡殡葬")){
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_zscq);
			}else if(ServerName.equals("综合其他")){
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_xfwq);
			}
			return view;
		}
		
	}
	
	/**
	 * Theme adapter over list_zhuti_showall; cells are recycled through the ViewHolder tag as in
	 * the other adapters.
	 */
	class ZhuTi_GuideType_Adapter extends BaseAdapter{
		private ArrayList<BSFW_GuideType> list=null;
		private Context context=null;
		private LayoutInflater inflater=null;
		
		private ZhuTi_GuideType_Adapter(Context context,ArrayList<BSFW_GuideType> list){
			this.context=context;
			this.list=list;
			inflater=LayoutInflater.from(context);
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


		class ViewHolder{
			ImageView imageView=null;
			TextView textView=null;
		}
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder viewHolder=null;
			if(view==null){
				viewHolder=new ViewHolder();
				view=inflater.inflate(R.layout.zf_gridview_item, null);
				viewHolder.imageView=(ImageView) view.findViewById(R.id.image);
				viewHolder.textView=(TextView) view.findViewById(R.id.name);
				view.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) view.getTag();
			}
			String ServerName=list.get(position).getServerName();
			String identifier=list.get(position).getServerId();
			viewHolder.textView.setText(ServerName+"");
			// The icon is chosen by exact ServerName; a name not listed leaves the cell's previous
			// image.
			if(ServerName.equals("教育")){
				viewHolder.imageView.setImageResource(R.drawable.grjyky);
			}else if(ServerName.equals("纳税")){
				viewHolder.imageView.setImageResource(R.drawable.nsjs);
			}else if(ServerName.equals("房产")){
				viewHolder.imageView.setImageResource(R.drawable.hyhj);
			}else if(ServerName.equals("社保")){
				viewHolder.imageView.setImageResource(R.drawable.grshjz);
			}else if(ServerName.equals("卫生")){
				viewHolder.imageView.setImageResource(R.drawable.grylws);
			}else if(ServerName.equals("注册注销")){
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_slbg);
			}else if(ServerName.equals("年检年审")){
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_njyx);
			}else if(ServerName.equals("行政许可")){
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_tzsp);
			}else if(ServerName.equals("执业资格")){
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_zyzg);
			}else if(ServerName.equals("企业资质")){
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_lylx);
			}else if(ServerName.equals("工商管理")){
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_smfw);
			}else if(ServerName.equals("价格管理")){
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_xfwq);
			}else if(ServerName.equals("建设管理")){
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_tdjs);
			}else if(ServerName.equals("人才资源")){
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_rlsb);
			}else if(ServerName.equals("劳动保障")){
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_gysc);
			}else if(ServerName.equals("质量监督")){
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_zlbz);
			}else if(ServerName.equals("安全生产")){
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_aqfh);
			}else if(ServerName.equals("环境保护")){
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_hblh);
			}else if(ServerName.equals("商务投资")){
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_tzsp);
			}
			return view;
		}
		
	}
	
	/**
	 * Enterprise adapter over list_qiye_showall; cells are recycled through the ViewHolder tag as
	 * in the other adapters.
	 */
	class QiYe_GuideType_Adapter extends BaseAdapter{
		private ArrayList<BSFW_GuideType> list=null;
		private Context context=null;
		private LayoutInflater inflater=null;
		
		private QiYe_GuideType_Adapter(Context context,ArrayList<BSFW_GuideType> list){
			this.context=context;
			this.list=list;
			inflater=LayoutInflater.from(context);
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


		class ViewHolder{
			ImageView imageView=null;
			TextView textView=null;
		}
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder viewHolder=null;
			if(view==null){
				viewHolder=new ViewHolder();
				view=inflater.inflate(R.layout.zf_gridview_item, null);
				viewHolder.imageView=(ImageView) view.findViewById(R.id.image);
				viewHolder.textView=(TextView) view.findViewById(R.id.name);
				view.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) view.getTag();
			}
			String ServerName=list.get(position).getServerName();
			String identifier=list.get(position).getServerId();
			viewHolder.textView.setText(ServerName+"");
			// The icon is chosen by exact ServerName; a name not listed leaves the cell's previous
			// image.
			if(ServerName.equals("设立变更")){
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_slbg);
			}else if(ServerName.equals("财税金融")){
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_zyzb);
			}else if(ServerName.equals("年检年审")){
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_tzsp);
			}else if(ServerName.equals("质量监管")){
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_zzrz);
			}else if(ServerName.equals("安全防护")){
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_njyx);
			}else if(ServerName.equals("工商管理")){
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_rlsb);
			}else if(ServerName.equals("对外交流")){
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_ylws);
			}else if(ServerName.equals("交通运输")){
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_jykj);
			}else if(ServerName.equals("劳动保障")){
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_whty);
			}else if(ServerName.equals("人力资源")){
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_cbgd);
			}else if(ServerName.equals("资质认证")){
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_wwbh);
			}else if(ServerName.equals("建设管理")){
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_jtys);
			}else if(ServerName.equals("环境管理")){
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_hblh);
			}else if(ServerName.equals("知识产权")){
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_tdjs);
			}else if(ServerName.equals("破产注销")){
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_gysc);
			}else if(ServerName.equals("综合其他")){
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_xxcy);
			}
			return view;
		}
		
	}
	
	
	/**
	 * 主题服务
	 * */
	private void get_ZhuTiServiceData() {
		// The get_ZT flag (set by the start when it stored the theme types) chooses the source. 0
		// fetches theme types over the network, answered as code 9. 1 reads rows with Type 'zt'
		// from the local table. Any other value loads nothing. Both branches (code 9, or the local
		// branch with at least one row) go on to load the enterprise grid through get_QYServiceData.
		int zt_flag=SharePferenceUtil.get_ZT(WoYaoBan_Activity.this);
		if(zt_flag==0){
			String type="zt";
			getNetDataByType(type);
		}else if(zt_flag==1){
			String Type="zt";
			// Selects rows whose Type column equals zt; the cast below requires find to return an
			// ArrayList.
			List<BSFW_GuideType> list=bsfw_GuideTypeDaoImpl.find(null, "Type=?", new String[]{Type}, null, null, null, null);
			if(list!=null&&list.size()>0){
				list_zhuti_showall=new ArrayList<BSFW_GuideType>();
				list_zhuti=(ArrayList<BSFW_GuideType>) list;
				// Local theme rows are not filtered by the three names that code 9 removes; only
				// the first eight are taken.
				list_zhuti_show=get_BSFW_GuideType_ZhuTiShow(list_zhuti);
				list_zhuti_showall.addAll(list_zhuti_show);
				zhuti_GuideType_Adapter=new ZhuTi_GuideType_Adapter(WoYaoBan_Activity.this, list_zhuti_showall);
				gridview_zhuti.setAdapter(zhuti_GuideType_Adapter);
				// Same click behaviour as the grid built by code 9: Wi-Fi check, then page 1 of 10
				// guides for the clicked type and the current districtId.
				gridview_zhuti.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						net_flag=NetworkCheck.isWifi(WoYaoBan_Activity.this);
						if(net_flag){
							BSFW_GuideType bsfw_GuideType=list_zhuti_showall.get(position);
							String typeId=bsfw_GuideType.getServerId();
							theme_top=bsfw_GuideType.getServerName();
							first_ServerId=typeId;
							
							String QuHuaJson=SharePferenceUtil.get_QuHuaJson(WoYaoBan_Activity.this);
							if(QuHuaJson!=null&&!QuHuaJson.equals("")){
								Gson gson=new Gson();
								QuHua quHua=gson.fromJson(QuHuaJson, QuHua.class);
								getGuideList(1, 10, typeId, districtId);
							}else{
								getGuideList(1, 10, typeId, districtId);
							}
						}else{
							Toast.makeText(WoYaoBan_Activity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
						}
					}
				});
				get_QYServiceData();
			}
		}
	}
	/**
	 * 企业服务
	 * */
	private void get_QYServiceData() {
		// Same choice for enterprise types. Flag 0 requests qy, answered as code 4. Flag 1 reads
		// local qy rows and builds the grid when there is at least one. Any other value loads
		// nothing. Nothing is chained after it.
		int qy_flag=SharePferenceUtil.get_QY(WoYaoBan_Activity.this);
		if(qy_flag==0){
			String type="qy";
			getNetDataByType(type);
		}else if(qy_flag==1){
			String Type="qy";
			List<BSFW_GuideType> list=bsfw_GuideTypeDaoImpl.find(null, "Type=?", new String[]{Type}, null, null, null, null);
			if(list!=null&&list.size()>0){
				list_qiye_showall=new ArrayList<BSFW_GuideType>();
				list_qiye=(ArrayList<BSFW_GuideType>) list;
				list_qiye_show=get_BSFW_GuideType_GeRenShow(list_qiye);
				list_qiye_showall.addAll(list_qiye_show);
				qiye_GuideType_Adapter=new QiYe_GuideType_Adapter(WoYaoBan_Activity.this, list_qiye_showall);
				gridview_qiye.setAdapter(qiye_GuideType_Adapter);
				gridview_qiye.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						net_flag=NetworkCheck.isWifi(WoYaoBan_Activity.this);
						if(net_flag){
							BSFW_GuideType bsfw_GuideType=list_qiye_showall.get(position);
							String typeId=bsfw_GuideType.getServerId();
							theme_top=bsfw_GuideType.getServerName();
							first_ServerId=typeId;
							
							String QuHuaJson=SharePferenceUtil.get_QuHuaJson(WoYaoBan_Activity.this);
							if(QuHuaJson!=null&&!QuHuaJson.equals("")){
								Gson gson=new Gson();
								QuHua quHua=gson.fromJson(QuHuaJson, QuHua.class);
								getGuideList(1, 10, typeId, districtId);
							}else{
								getGuideList(1, 10, typeId, districtId);
							}
						}else{
							Toast.makeText(WoYaoBan_Activity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}
	}

	/**
	 * 获取主题 企业 个人服务的服务
	 * */
	private void getNetDataByType(final String type) {
		// Requests guide types of one kind on a new thread. State 0 posts code 2 with no entity.
		// State 1 picks the code from the type: gr gives 3, qy gives 4 and zt gives 9. A
		// JSONException posts nothing, so that grid stays empty.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params=new HashMap<String, String>();
				Map<String, Integer> params_int=new HashMap<String, Integer>();
				params.put("type", type);
				try {
					BaseEntity baseEntity=wsClient.getGuideTypeByType("serviceBaseService", params, params_int);
					int state=baseEntity.getState();
					if(state==0){
						Message msg=Message.obtain();
						msg.what=2;
						handler.sendMessage(msg);
					}else if(state==1){
						Message msg=Message.obtain();
						if(type.equals("gr")){
							msg.what=3;
						}else if(type.equals("qy")){
							msg.what=4;
						}else if(type.equals("zt")){
							msg.what=9;
						}
						msg.obj=baseEntity;
						handler.sendMessage(msg);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	
	/**
	 * 获取个人主题 个人 业务数据的 json 解析
	 * */
	private ArrayList<BSFW_GuideType> get_BSFW_GuideType(String jsonstr) {
		// Reads ServerId, ServerName and ServerPic of each entry and tags every item gr; it is
		// used for both personal and theme replies, and a JSONException returns the items parsed
		// before it.
		ArrayList<BSFW_GuideType> list=new ArrayList<BSFW_GuideType>();
		try {
			JSONArray jsonArray=new JSONArray(jsonstr);
			int length=jsonArray.length();
			for(int i=0;i<length;i++){
				JSONObject jsonObject=jsonArray.getJSONObject(i);
				String ServerId=jsonObject.getString("ServerId");
				String ServerName=jsonObject.getString("ServerName");
				String ServerPic=jsonObject.getString("ServerPic");
				BSFW_GuideType bsfw_GuideType=new BSFW_GuideType();
				bsfw_GuideType.setServerId(ServerId);
				bsfw_GuideType.setServerName(ServerName);
				bsfw_GuideType.setServerPic(ServerPic);
				bsfw_GuideType.setType("gr");
				list.add(bsfw_GuideType);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Same parse as get_BSFW_GuideType, but every item is tagged qy; used by handler code 4.
	 */
	private ArrayList<BSFW_GuideType> get_BSFW_GuideType_QY(String jsonstr) {
		ArrayList<BSFW_GuideType> list=new ArrayList<BSFW_GuideType>();
		try {
			JSONArray jsonArray=new JSONArray(jsonstr);
			int length=jsonArray.length();
			for(int i=0;i<length;i++){
				JSONObject jsonObject=jsonArray.getJSONObject(i);
				String ServerId=jsonObject.getString("ServerId");
				String ServerName=jsonObject.getString("ServerName");
				String ServerPic=jsonObject.getString("ServerPic");
				BSFW_GuideType bsfw_GuideType=new BSFW_GuideType();
				bsfw_GuideType.setServerId(ServerId);
				bsfw_GuideType.setServerName(ServerName);
				bsfw_GuideType.setServerPic(ServerPic);
				bsfw_GuideType.setType("qy");
				list.add(bsfw_GuideType);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取部门信息
	 * */
	private void get_Department(final String districtId) {
		// The dialog is shown on the calling main thread before the worker starts; codes 12 and 13
		// close it, and a JSONException also posts 13, so every outcome of state 0, state 1 or a
		// JSON error closes it.
		dialog_bm=myapp.dialog(WoYaoBan_Activity.this, tishi_msg);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params=new HashMap<String, String>();
				Map<String, Integer> params_int=new HashMap<String, Integer>();
				params.put("districtId", districtId);
				try {
					BaseEntity baseEntity=wsClient.getDepartmentsByAreaId("serviceBaseService", params, params_int);
					// WSClient gives no entity for a state other than 0 or 1: it fails as state 0 does
					int state=baseEntity==null?0:baseEntity.getState();
					if(state==0){
						Message msg=Message.obtain();
						msg.obj=baseEntity;
						msg.what=13;
						handler.sendMessage(msg);
					}else if(state==1){
						Message msg=Message.obtain();
						msg.what=12;
						msg.obj=baseEntity;
						handler.sendMessage(msg);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					Message msg=Message.obtain();
					msg.what=13;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	/**
	 * 获取下级区域
	 * */
	private void getAreaByParentId(final String parentId) {
		// Requests sub-areas of parentId on a new thread. State 1 posts code 8 with the entity,
		// and state 0 posts code 7. A JSONException posts nothing, so no area is stored.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params=new HashMap<String, String>();
				Map<String, Integer> params_int=new HashMap<String, Integer>();
				params.put("parentId", parentId);
				try {
					BaseEntity baseEntity=wsClient.getAreaByParentId("serviceBaseService", params, params_int);
					int state=baseEntity.getState();
					if(state==0){
						Message msg=Message.obtain();
						msg.obj=baseEntity;
						msg.what=7;
						handler.sendMessage(msg);
					}else if(state==1){
						Message msg=Message.obtain();
						msg.what=8;
						msg.obj=baseEntity;
						handler.sendMessage(msg);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	
}
