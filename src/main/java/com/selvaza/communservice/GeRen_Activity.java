/*
 * Runs the personal-centre screen. On creation it binds the views, shows any cached weather, sets
 * the edit icon from the login state, requests the pending-item count once and starts a fresh
 * weather fetch. Worker threads call the web service or plain HTTP and post their results as
 * numbered messages to one handler, which runs on the main thread and updates the badge, avatar,
 * weather panel and progress dialogs. onResume refreshes the user name and avatar, and fetches the
 * count again when preference flags ask for it. Clicks open other screens, or LoginActivity when
 * no user id or user info JSON is stored.
 */
package com.selvaza.communservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.controller.webservice.Constants;
import com.controller.webservice.SharePferenceUtil;
import com.controller.webservice.WSClient;
import com.selvaza.controller.utils.AnimationUtil;
import com.selvaza.controller.utils.MyApp;
import com.selvaza.controller.utils.gr_img.CircularImage;
import com.selvaza.db.dao.impl.My_MessageDaoImpl;
import com.selvaza.db.model.My_Message;
import com.selvaza.downfile.ImageDownload;
import com.selvaza.model.BaseEntity;
import com.selvaza.model.Weather_City;
import com.selvaza.model.Weather_Data;
import com.selvaza.version_updateservice.UpdateVersionService;
import com.jalrera.communservice.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人主页
 *
 */
public class GeRen_Activity extends Activity implements View.OnClickListener {
	private LinearLayout layout_weather = null;
 	private TextView txt_city_center = null;
	private LinearLayout Layout_xiaoxi = null;
	private LinearLayout Layout_daibanli = null;
	private LinearLayout Layout_zhuxiao = null;
	private RelativeLayout layout_wodeshoucang = null;
	private RelativeLayout layout_wod_zhanghao = null;
	private RelativeLayout layout_wodebanshi = null;
	private RelativeLayout layout_gonggao = null;
	private RelativeLayout layout_xiugaipassword = null;
	private ImageView txt_xiugai = null;
	private ImageView txt_details = null;
	private TextView txt_name = null;
	private WSClient wsClient = null;
	private String userinfo = null;
	private MyApp myapp = null;
	private ProgressDialog dialog = null;
	private ProgressDialog dialog_versionupdate = null;
	/**
	 * Paging values sent with the pending-count query. The list clicks reset them to 1 and 10,
	 * which are also their starting values.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	private String userIdStr = null;
	private String type = null;
	/**
	 * Forecast days from the last parsed weather reply. Only element 0, the first day, is
	 * displayed.
	 */
	private ArrayList<Weather_Data> arrayList_all = null;
	private Weather_Data weather_Data = null;
	private ImageView weather_img = null;
	private TextView textView_cityname = null;
	private TextView textView_wendu = null;
 	private String userid = null;
	private String tishi_msg = null;
	private My_MessageDaoImpl messageDao = null;
	private CircularImage cover_user_photo = null;
	private TextView main_tab_new_message_daiban = null;
	private TextView main_tab_new_message = null;
	/**
	 * Local avatar path. It starts as the stored head path, and onResume rebuilds it as sdPath +
	 * userid + ".jpg" while logged in.
	 */
	private String picPath = "";
	// 启动时待办数检测次数
	private int int_access = 1;
	// 头像下载检查次数，下载失败时递增
	private int int_checkHead = 1;
	/**
	 * Holds the stored network flag, read just before a networked click action.
	 */
	private boolean net_flag = false;
	/**
	 * Becomes true once onResume refreshes the count because of the IsDaiBan preference. After
	 * that, an empty pending result no longer shows a toast.
	 */
	private boolean daiban_flag = false;
	private RelativeLayout layout_newversion = null;
	/**
	 * Update URL built by getVersion_NewInfo and read later by its delayed runnable.
	 */
	private String UPDATAE_VERSION = null;
	private UpdateVersionService updateVersionService = null;
	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread.
	 * Codes: 21/22 avatar download, 5 weather, 0/1 pending count, 4 close dialog, 30/31 version
	 * check, 10/11 messages.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 21: {//下载图片失败
				Toast.makeText(GeRen_Activity.this, "头像更新失败", Toast.LENGTH_SHORT).show();
				// Falls back to the default avatar. Raising int_checkHead above 1 stops onResume
				// from trying the download again until logout resets it.
				setImgnull();
				int_checkHead++;

			}
				break;

			case 22: {//下载图片成功
				Bitmap bitmap = (Bitmap) msg.obj;
				cover_user_photo.setImageBitmap(bitmap);
			}
				break;
			case 5: {//天气数据
				String weatherdata_json = (String) msg.obj;
				// The raw reply is cached before parsing, so viewInited can show it on the next
				// launch.
				SharePferenceUtil.set_Weather(GeRen_Activity.this,
						weatherdata_json);
				String results = null;

				try {
					JSONObject jsonObject5 = new JSONObject(weatherdata_json);
					results = jsonObject5.getString("results");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (results != null) {
					Weather_City weather_City = get_Weather_CityByJson(results);
					// The forecast is shown only when a city object came back with a non-empty
					// list. Otherwise the earlier display stays.
					arrayList_all = weather_City == null ? null : weather_City.getArrayList();
					if (arrayList_all != null && arrayList_all.size() > 0) {
						weather_Data = arrayList_all.get(0);
						textView_cityname
								.setText(weather_City.getCurrentCity());
						textView_wendu.setText(weather_Data.getTemperature());
						String weather = weather_Data.getWeather();
						setWeatherImg(weather);
					}
				}

			}
				break;
			// 待办数据量
			case 1: {
				BaseEntity baseEntity = (BaseEntity) msg.obj;
				int Count = baseEntity.getCount();
				// Example: a count of 3 shows the badge with text "3", while 0 or less hides it.
				if (Count > 0) {
					main_tab_new_message_daiban.setVisibility(View.VISIBLE);
					main_tab_new_message_daiban.setText(Count + "");

				} else {
					main_tab_new_message_daiban.setVisibility(View.INVISIBLE);
				}
			}
				break;
			// 待办数据量为0
			case 0: {
				main_tab_new_message_daiban.setVisibility(View.INVISIBLE);
				// On the JSON-failure path, msg.obj can be null, and then only the badge is
				// hidden.
				BaseEntity baseEntity = (BaseEntity) msg.obj;
				if (baseEntity != null) {
					baseEntity.getMsg();
					// The toast appears on startup checks but is suppressed once an
					// IsDaiBan-triggered refresh has set daiban_flag.
					if (!daiban_flag) {
						Toast.makeText(GeRen_Activity.this, "没有待办理事项", Toast.LENGTH_SHORT).show();
					}
				}
			}
				break;
			case 4: {
				// Posted when the message request throws, and only dismisses the progress dialog.
				myapp.close(dialog);
			}
				break;
			//检测是否有新版本
			case 30: {
				//关闭掉检测版本更新的进度框
				myapp.close(dialog_versionupdate);
				// Server state 0, or a JSON failure that carries no object. Any message text is
				// toasted.
				BaseEntity baseEntity = (BaseEntity) msg.obj;
				if (baseEntity != null) {
					String Msg = baseEntity.getMsg();
					Toast.makeText(GeRen_Activity.this, Msg, Toast.LENGTH_SHORT)
							.show();
				}
				// Re-enables the version row, which the click disabled to stop overlapping checks.
				layout_newversion.setClickable(true);
			}
				break;
			case 31: {
				// State 1 carries a JSON content string. Only a non-empty value other than the
				// literal "null", with an apkVersionPath key, starts the update check.
				String content = ((BaseEntity) msg.obj).getContent();
				if (content != null && !content.equals("")
						&& !content.equals("null")) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						if (!jsonObject.isNull("apkVersionPath")) {
							String apkVersionPath = jsonObject
									.getString("apkVersionPath");
							// 开启更新检查
							getVersion_NewInfo(apkVersionPath);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The dialog closes and the row is re-enabled whether or not a path was found.
				myapp.close(dialog_versionupdate);
				layout_newversion.setClickable(true);
			}
				break;
			// 我的消息列表
			case 11: {
				myapp.close(dialog);
				BaseEntity baseEntity3 = (BaseEntity) msg.obj;
				String content = baseEntity3.getContent();
				if (content != null) {
					// Each returned message is saved to the local database for this user before
					// the list screen opens. Null content opens nothing.
					get_DataByJson(content, userid);
					Intent intent = new Intent(GeRen_Activity.this,
							MyMessage_ListActivity.class);
					startActivity(intent);
				}
			}
				break;
			// 无新消息
			case 10: {
				myapp.close(dialog);
				// With nothing new, the list screen still opens and shows whatever is stored
				// locally.
				BaseEntity baseEntity = (BaseEntity) msg.obj;
				baseEntity.getMsg();
				Intent intent = new Intent(GeRen_Activity.this,
						MyMessage_ListActivity.class);
				startActivity(intent);
			}
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_geren_main_layout);
		wsClient = new WSClient(GeRen_Activity.this);
    	tishi_msg=getResources().getString(R.string.netdoing);
    	//获取用户头像保存的路径
    	picPath=SharePferenceUtil.getHeadPath(GeRen_Activity.this);
		// This must run before the login check below, because it assigns txt_xiugai and the other
		// views.
		viewInited();
		     	//判断是否登录
		userid = SharePferenceUtil.getuserid(this);
		// Only the edit icon depends on the login state here. The name text is set in onResume.
		if (userid != null && !userid.equals("")) {
			txt_xiugai.setVisibility(View.VISIBLE);
		} else {
			txt_xiugai.setVisibility(View.GONE);
		}
     	// int_access starts at 1, so the count is requested once per instance. Later refreshes
     	// come from the preference flags checked in onResume.
     	if (int_access == 1) {
			getMydo();
			int_access++;
		}
     	//获取天气数据
     	getWeatherData();
	}

	// 返回值拼接，分两种情况处理无城市无数据情况
	private Weather_City get_Weather_CityByJson(String jsonstr) {
		// Reads only the first city in the results array. An empty array returns null.
		Weather_City weather_City = null;
		try {
			JSONArray jsonArray_1 = new JSONArray(jsonstr);
			int length = jsonArray_1.length();
			// 判断长度如果大于零说明有城市
			if (length > 0) {
				// 得到第一个城市，因为返回的长度是1.
				JSONObject jsonObject_1 = jsonArray_1.getJSONObject(0);
				// If a key is missing after this point, the catch returns this partly filled
				// object. Callers check its forecast list before using it.
				weather_City = new Weather_City();
				weather_City.setCurrentCity(jsonObject_1
						.getString("currentCity"));
				weather_City.setPm25(jsonObject_1.getString("pm25"));
				JSONArray jsonArray_2 = jsonObject_1
						.getJSONArray("weather_data");
				ArrayList<Weather_Data> lisWeather_Datas = new ArrayList<Weather_Data>();
				// Builds one Weather_Data per forecast day. A missing key in any day ends parsing
				// before the list is attached to the city.
				for (int i = 0; i < jsonArray_2.length(); i++) {
					Weather_Data weather_Data = new Weather_Data();
					JSONObject jsonObject_2 = jsonArray_2.getJSONObject(i);
					weather_Data.setDate(jsonObject_2.getString("date"));
					weather_Data.setWeather(jsonObject_2.getString("weather"));
					weather_Data
							.setTemperature(jsonObject_2.getString("temperature"));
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

	// 前台展现组装数据
	private void getWeatherDataShow(String weatherdata_json) {
		// Same parse-and-display path as handler case 5, but without caching. It is used for the
		// stored reply at startup.
		String results = null;
		try {
			JSONObject jsonObject5 = new JSONObject(weatherdata_json);
			results = jsonObject5.getString("results");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (results != null) {
			Weather_City weather_City = get_Weather_CityByJson(results);
			arrayList_all = weather_City == null ? null : weather_City.getArrayList();
			if (arrayList_all != null && arrayList_all.size() > 0) {
				weather_Data = arrayList_all.get(0);
				textView_cityname.setText(weather_City.getCurrentCity());
				textView_wendu.setText(weather_Data.getTemperature());
				String weather = weather_Data.getWeather();
				setWeatherImg(weather);
			}
		}
	}

	// 根据天气设置天气的背景
	private void setWeatherImg(String weather) {
		// Matches the whole condition string exactly. Unknown or combined conditions leave the
		// current image. The argument must be non-null.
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

	private void viewInited() {
		// MyApp creates and closes the progress dialogs used by the network calls.
		myapp = new MyApp(GeRen_Activity.this);
		
  		layout_weather = (LinearLayout) findViewById(R.id.layout_weather);
 		layout_weather.setOnClickListener(this);
  		Layout_xiaoxi = (LinearLayout) findViewById(R.id.Layout_xiaoxi);
 		Layout_daibanli = (LinearLayout) findViewById(R.id.Layout_daibanli);
		Layout_zhuxiao = (LinearLayout) findViewById(R.id.Layout_zhuxiao);
		Layout_xiaoxi.setOnClickListener(this);
		Layout_daibanli.setOnClickListener(this);
		Layout_zhuxiao.setOnClickListener(this);
		layout_xiugaipassword = (RelativeLayout) findViewById(R.id.layout_xiugaipassword);
		layout_gonggao = (RelativeLayout) findViewById(R.id.layout_gonggao);
		layout_wodeshoucang = (RelativeLayout) findViewById(R.id.layout_wodeshoucang);
		layout_wod_zhanghao = (RelativeLayout) findViewById(R.id.layout_wod_zhanghao);
		layout_wodebanshi = (RelativeLayout) findViewById(R.id.layout_wodebanshi);
		layout_newversion = (RelativeLayout) findViewById(R.id.layout_newversion);
		layout_newversion.setOnClickListener(this);
		layout_xiugaipassword.setOnClickListener(this);
		layout_gonggao.setOnClickListener(this);
		layout_wodeshoucang.setOnClickListener(this);
		layout_wod_zhanghao.setOnClickListener(this);
		layout_wodebanshi.setOnClickListener(this);

		// The notice row is hidden here, although it keeps its click handler.
		layout_gonggao.setVisibility(View.GONE);

		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_name.setOnClickListener(this);
		txt_xiugai = (ImageView) findViewById(R.id.txt_xiugai);
		txt_xiugai.setOnClickListener(this);
		weather_img = (ImageView) findViewById(R.id.weather_img);
		textView_cityname = (TextView) findViewById(R.id.textView_cityname);
		textView_wendu = (TextView) findViewById(R.id.textView_wendu);

		cover_user_photo = (CircularImage) findViewById(R.id.cover_user_photo);
		cover_user_photo.setOnClickListener(this);
		/* 待办消息提示 */
		main_tab_new_message_daiban = (TextView) findViewById(R.id.main_tab_new_message_daiban);
		// Both badges stay hidden until a count arrives.
		main_tab_new_message_daiban.setVisibility(View.INVISIBLE);
		/* 通知消息提示 */
		main_tab_new_message = (TextView) findViewById(R.id.main_tab_new_message);
		main_tab_new_message.setVisibility(View.INVISIBLE);
		// 获取缓存的天气数据
		String weatherdata_json = SharePferenceUtil
				.get_Weather(GeRen_Activity.this);
		// Cached weather is shown at once, before the fresh request started in onCreate returns.
		if (weatherdata_json != null && !weatherdata_json.equals("")) {
			// 如果存在天气数据，则全部展现出来
			getWeatherDataShow(weatherdata_json);

		}
	}

	// 判断是否登陆
	private boolean getStateLogin() {
		// Login here is judged by a non-empty stored user info JSON, while several click branches
		// test the stored user id instead. Logout clears both.
		String userinfojson = SharePferenceUtil.getuserinfojson(this);
		boolean state = false;
		if (userinfojson != null && !userinfojson.equals("")) {
			state = true;
		}
		return state;
	}

	private void getPicFromServer() {
		// Downloads only when an avatar address is stored, and does so on a new thread because
		// loadPic runs off the UI thread.
		final String potraitImgAdd = SharePferenceUtil.getpotraitImgAdd(GeRen_Activity.this);
		if (potraitImgAdd != null && !potraitImgAdd.equals("")) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					ImageDownload imageDownload = new ImageDownload();
					Bitmap bitmap = imageDownload.loadPic(potraitImgAdd);
					// A null bitmap means failure and posts 21. Success saves to disk first, so
					// the next onResume can read the file instead of downloading.
					if (bitmap==null) {
						Message msg = new Message();
						msg.what = 21;
						msg.obj=bitmap;
						handler.sendMessage(msg);
					} else {
						savePicToLocal(bitmap);
						Message msg = new Message();
						msg.what = 22;
						msg.obj=bitmap;
						handler.sendMessage(msg);
					}
				}
			}).start();
		}
	}

	// 保存到本地
	public boolean savePicToLocal(Bitmap bitmap) {
		// Writes the bitmap as a quality-90 JPEG to sdPath + userid + ".jpg", the same path
		// onResume reads. It returns the compress result, or false if the write throws.
		Boolean bl_save = false;
		try {
			// Creates the folder if it is absent. The result of mkdirs is not checked.
			new File(Constants.sdPath).mkdirs();
			OutputStream outputStream = new FileOutputStream(
					new StringBuilder(Constants.sdPath)
					.append(SharePferenceUtil
							.getuserid(GeRen_Activity.this))
					.append(".jpg").toString());
			bl_save = bitmap.compress(Bitmap.CompressFormat.JPEG, 90,
					outputStream);
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bl_save;
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		// Branches that need a user check the stored id or info JSON, and otherwise open
		// LoginActivity, often with an extra that names where the request came from.
		switch (v.getId()) {
		case R.id.cover_user_photo:

			if (getStateLogin()) {
				cover_user_photo.startAnimation(new AnimationUtil(
						GeRen_Activity.this).getAlphaAnimation(this, 1));
				Intent intent_photo = new Intent(GeRen_Activity.this,
						UserPhotoShow_MainActivity.class);
				// The path goes to the photo screen only when the file exists, so that screen gets
				// no extra without a local avatar.
				if (isExist(picPath)) {
					intent_photo.putExtra("picPath", picPath);
				}
				startActivity(intent_photo);
			} else {
				Toast.makeText(GeRen_Activity.this, "请先登录", Toast.LENGTH_SHORT)
						.show();
				Intent intent = new Intent(GeRen_Activity.this,
						LoginActivity.class);
				intent.putExtra("chakangeren", "chakangeren");
				startActivity(intent);
			}
			break;
		case R.id.txt_name:
			if (!getStateLogin()) {
				Intent intent = new Intent(GeRen_Activity.this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.txt_xiugai:// 修改信息
			txt_xiugai.startAnimation(new AnimationUtil(GeRen_Activity.this)
					.getAlphaAnimation(this, 1));
			// 判断网络
			net_flag = SharePferenceUtil.get_WSisOK(GeRen_Activity.this);
			// The network state comes from a stored flag, not a live connectivity check.
			if (net_flag) {
				String userinfo = SharePferenceUtil
						.getuserinfojson(GeRen_Activity.this);
				if (userinfo != null && !userinfo.equals("")) {
					Intent intent = new Intent(GeRen_Activity.this,
							LoginActivity.class);
					// The stored user info JSON is handed to LoginActivity under the key "xiugai".
					intent.putExtra("xiugai", userinfo);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
			} else {
				Toast.makeText(
						GeRen_Activity.this,
						getResources().getString(R.string.no_network),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.layout_wodebanshi:
			layout_wodebanshi.startAnimation(new AnimationUtil(
					GeRen_Activity.this).getAlphaAnimation(this, 1));
			// 页面初始化
			pageNum = 1;
			pageSize = 10;
			// The list screen receives type "1" here, while the pending list and the count query
			// use "0".
			type = "1";
			userid = SharePferenceUtil.getuserid(GeRen_Activity.this);
			// Only the user id gates this list. An empty string counts as logged out.
			if (userid != null && !userid.equals("")) {
				Intent intent = new Intent(GeRen_Activity.this,
						MyBanShi_ListViewActivity.class);
				intent.putExtra("userIdStr", userid);
				intent.putExtra("type", type);
				startActivity(intent);
			} else {
				Toast.makeText(GeRen_Activity.this, "请先登录",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(GeRen_Activity.this,
						LoginActivity.class);
				intent.putExtra("wobanshi", "wobanshi");
				startActivity(intent);
			}
			break;
		case R.id.layout_wod_zhanghao:
			layout_wod_zhanghao.startAnimation(new AnimationUtil(
					GeRen_Activity.this).getAlphaAnimation(this, 1));
			// 判断是否登录

			String userinfojson = SharePferenceUtil
					.getuserinfojson(GeRen_Activity.this);
			// The info JSON is forwarded to the account screen as its data source.
			if (userinfojson != null && !userinfojson.equals("")) {

				Intent intent_zhanghao = new Intent(GeRen_Activity.this,
						MyCount_Activity.class);
				intent_zhanghao.putExtra("userinfojson", userinfojson);
				startActivity(intent_zhanghao);
			} else {
				Toast.makeText(GeRen_Activity.this, "请先登录",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(GeRen_Activity.this,
						LoginActivity.class);
				intent.putExtra("chakangeren", "chakangeren");
				startActivity(intent);
			}
			break;
		case R.id.layout_wodeshoucang:// 我的收藏

			layout_wodeshoucang.startAnimation(new AnimationUtil(
					GeRen_Activity.this).getAlphaAnimation(this, 1));
			Intent intent_wodeshoucang = new Intent(GeRen_Activity.this,
					ShouCang_Listview_Activity.class);
			startActivity(intent_wodeshoucang);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);

			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;

		case R.id.layout_xiugaipassword:// 修改密码
			layout_xiugaipassword.startAnimation(new AnimationUtil(
					GeRen_Activity.this).getAlphaAnimation(this, 1));
			String userinfo_modify = SharePferenceUtil
					.getuserinfojson(GeRen_Activity.this);
			// The password screen opens only with stored user info. Otherwise login opens, tagged
			// with "xiugaimima".
			if (userinfo_modify != null && !userinfo_modify.equals("")) {
				Intent intent_modify = new Intent(GeRen_Activity.this,
						ModifyPassword_Activity.class);
				startActivity(intent_modify);

			} else {
				Toast.makeText(GeRen_Activity.this, "请先登录",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(GeRen_Activity.this,
						LoginActivity.class);
				intent.putExtra("xiugaimima", "xiugaimima");
				startActivity(intent);
			}
			break;
		case R.id.layout_newversion:// 更新版本
			// 判断网络
			net_flag = SharePferenceUtil.get_WSisOK(GeRen_Activity.this);
			if (net_flag) {
				String apkType = "1";
				// The row stays unclickable until the handler receives 30 or 31, or
				// getVersion_NewInfo finishes.
				layout_newversion.setClickable(false);
				getApkVersion(apkType);
			} else {
				Toast.makeText(
						GeRen_Activity.this,
						getResources().getString(R.string.no_network),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.layout_gonggao:// 公告
			layout_gonggao.startAnimation(new AnimationUtil(GeRen_Activity.this)
					.getAlphaAnimation(this, 1));
			Intent intent_gonggao = new Intent(GeRen_Activity.this,
					GongGao_ListActivity.class);
			startActivity(intent_gonggao);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case R.id.Layout_xiaoxi: {
			Layout_xiaoxi.startAnimation(new AnimationUtil(GeRen_Activity.this)
					.getAlphaAnimation(this, 1));
			userid = SharePferenceUtil.getuserid(GeRen_Activity.this);
			if (userid != null && !userid.equals("")) {
				type = "1";
				// The request sends only the user id in its parameters. The handler opens the list
				// after the reply arrives.
				myMessageList(1, 20, userid, type);
			} else {
				Toast.makeText(GeRen_Activity.this, "请先登录",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(GeRen_Activity.this,
						LoginActivity.class);

				startActivity(intent);
			}
		}
			break;
		case R.id.Layout_daibanli: {
			Layout_daibanli.startAnimation(new AnimationUtil(GeRen_Activity.this)
					.getAlphaAnimation(this, 1));
			// 页面初始化
			pageNum = 1;
			pageSize = 10;
			// Type "0" with page 1 of size 10 selects the pending items list.
			type = "0";
			userid = SharePferenceUtil.getuserid(GeRen_Activity.this);
			if (userid != null && !userid.equals("")) {
				Intent intent_daibanli = new Intent(GeRen_Activity.this,
						MyBanShi_ListViewActivity.class);
				intent_daibanli.putExtra("userIdStr", userid);
				intent_daibanli.putExtra("type", type);
				// Started for a result with request code 1, so onActivityResult can update the
				// badge from the returned count.
				startActivityForResult(intent_daibanli, 1);
			} else {
				// A logged-out user has no pending items, so the badge is cleared before the login
				// prompt.
				main_tab_new_message_daiban.setVisibility(View.INVISIBLE);
				Toast.makeText(GeRen_Activity.this, "请先登录",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(GeRen_Activity.this,
						LoginActivity.class);
				intent.putExtra("chakangeren", "chakangeren");
				startActivity(intent);
			}
		}
			break;
		case R.id.Layout_zhuxiao:
			Layout_zhuxiao.startAnimation(new AnimationUtil(GeRen_Activity.this)
					.getAlphaAnimation(this, 1));
			userid = SharePferenceUtil.getuserid(GeRen_Activity.this);
			if (userid != null && !userid.equals("")) {
				// Logout only happens after the confirmation dialog, and is skipped when no user
				// id is stored.
				ZhuXiao();
			} else {
				Toast.makeText(GeRen_Activity.this, "请先登录",
						Toast.LENGTH_SHORT).show();
			}
			break;
			case R.id.layout_weather:
				// This row only plays the tap animation and opens nothing.
				layout_weather.startAnimation(new AnimationUtil(
						GeRen_Activity.this).getAlphaAnimation(this, 1));
				break;
		}
	}

	private boolean isExist(String path) {

		// Checks existence only, not whether the file is readable.
		File file = new File(path);

		return file.exists();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 for request 1 carries extra "numSize". For example, 4 shows "4",
		// while 0 clears and hides the badge. Other results leave the badge unchanged.
		if (requestCode == 1 && resultCode == 2) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null && bundle.containsKey("numSize")) {
					int numSize = bundle.getInt("numSize");
					if (numSize > 0) {
						main_tab_new_message_daiban.setVisibility(View.VISIBLE);
						main_tab_new_message_daiban.setText(numSize + "");
					} else {
						main_tab_new_message_daiban.setText("");
						main_tab_new_message_daiban
								.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 判断是否登录
		// 设置用户名
		userid = SharePferenceUtil.getuserid(this);
		// Re-read on every resume, because login and logout in other screens change the stored id.
		if (userid != null && !userid.equals("")) {
			String username = SharePferenceUtil.getusername(GeRen_Activity.this);
			txt_name.setText(username);
			txt_xiugai.setVisibility(View.VISIBLE);
		} else {
			txt_name.setText("用户登录");
			txt_xiugai.setVisibility(View.GONE);
		}
		// 办事开始后返回时的状态
		boolean statedaiban = SharePferenceUtil.getStateDaiban(this);
		// Set elsewhere when a handling flow starts. It is cleared after one refresh, so each
		// setting triggers exactly one count fetch.
		if (statedaiban) {
			getMydo();
			SharePferenceUtil.setStateDaiban(GeRen_Activity.this, false);
		}

		// 判断是否有图片,有图片直接赋值。 没图片从网络获取绘制
		if (getStateLogin()) {
			// The path is rebuilt from the current user id, so each user reads their own saved
			// picture.
			picPath = new StringBuilder(Constants.sdPath).append(userid).append(".jpg")
					.toString();
			File file = new File(picPath);
			if (file.exists()) {
				Bitmap pic = BitmapFactory.decodeFile(picPath);
				cover_user_photo.setImageBitmap(pic);
			} else {
				// Downloads only while int_checkHead is 1. A failure increments it so resumes do
				// not retry, and logout sets it back to 1.
				if (int_checkHead == 1) {
					// 图片从服务器获取
					getPicFromServer();
				}
			}
		} else {
			cover_user_photo.setImageResource(R.drawable.face2);
		}
		// The IsDaiBan flag also triggers a refresh. It sets daiban_flag first, so an empty result
		// from now on is silent.
		boolean IsDaiBan = SharePferenceUtil.get_IsDaiBan(GeRen_Activity.this);
		if (IsDaiBan) {
			daiban_flag = true;
			getMydo();
			SharePferenceUtil.set_IsDaiBan(GeRen_Activity.this, false);
		}
	}

	// 获取角标待办数
	private void getMydo() {
		// This local flag reads the stored network state and leaves the net_flag field unchanged.
		boolean net_flag = SharePferenceUtil.get_WSisOK(GeRen_Activity.this);
		if (net_flag) {
			userid = SharePferenceUtil.getuserid(GeRen_Activity.this);
			// Skips silently when offline or logged out. Otherwise it queries with the current
			// pageNum and pageSize fields.
			if (userid != null && !userid.equals("")) {
				type = "0";
				// 获取待办数量
				getMyDoList(pageNum, pageSize, userid, type);
			}
		}
	}

	// 用户消息
	private void myMessageList(final int pageNum, final int pageSize,
			final String userIdStr, final String type) {
		// The dialog is shown before the thread starts. Replies 10 and 11 and the exception path 4
		// each close it.
		dialog = myapp.dialog(GeRen_Activity.this, tishi_msg);
		new Thread(new Runnable() {
			public void run() {
				// Gives this new worker thread its own Looper, called once per thread.
				Looper.prepare();
				BaseEntity baseEntity = null;
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				// 设置搜索条件
				params.put("userIdStr", userIdStr);
				try {
					baseEntity = wsClient.myMessageList("serviceBaseService",
							params, params_int);

					// Server state 0 maps to what 10 (no new messages), and state 1 maps to 11
					// (content to store).
					int state = baseEntity.getState();
					if (state == 0) {
						Message msg = Message.obtain();
						msg.what = 10;
						msg.obj = baseEntity;
						handler.sendMessage(msg);
					} else if (state == 1) {
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 11;
						handler.sendMessage(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4);
				}
			}
		}).start();
	}

	private void getApkVersion(final String apkType) {
		// The dialog stays until the handler receives 30 or 31.
		dialog_versionupdate = myapp.dialog(GeRen_Activity.this, "检测新版本中...");
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				BaseEntity baseEntity = null;
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				// 设置搜索条件
				params.put("apkType", apkType);
				try {
					baseEntity = wsClient.getApkVersion("serviceBaseService",
							params, params_int);
					int state = baseEntity.getState();
					if (state == 0) {
						Message msg = Message.obtain();
						msg.what = 30;
						msg.obj = baseEntity;
						handler.sendMessage(msg);
					} else if (state == 1) {
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 31;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A JSON failure posts 30 with no object. This closes the dialog and
					// re-enables the row without a toast.
					handler.sendEmptyMessage(30);
				}
			}
		}).start();
	}

	// 记录人待办消息
	private void getMyDoList(final int pageNum, final int pageSize,
			final String userIdStr, final String type) {
		// No dialog is shown, because this only feeds the badge.
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				BaseEntity baseEntity = null;
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				// 设置搜索条件
				params.put("userIdStr", userIdStr);
				params.put("type", type);
				// The paging values go in the integer map, separate from the string parameters.
				params_int.put("pageNum", pageNum);
				params_int.put("pageSize", pageSize);
				try {
					baseEntity = wsClient.getMyDoList("serviceBaseService",
							params, params_int);
					int state = baseEntity.getState();
					if (state == 0) {
						Message msg = Message.obtain();
						msg.what = 0;
						msg.obj = baseEntity;
						handler.sendMessage(msg);
					} else if (state == 1) {
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 1;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					// A failure also posts 0, with baseEntity null when the call itself threw. The
					// badge is then hidden without a toast.
					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = baseEntity;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	// 获取升级版本的路径
	private void getVersion_NewInfo(String apkVersionPath) {
		// 获取端口
		String PORT = SharePferenceUtil.get_PORT(GeRen_Activity.this);
		if (PORT != null && !PORT.equals("")) {
			UPDATAE_VERSION = "http://"
					+ SharePferenceUtil.get_IP(GeRen_Activity.this)
					+ ":"
					+ SharePferenceUtil.get_PORT(GeRen_Activity.this)
					+ "/"
					+ SharePferenceUtil.get_Platform(GeRen_Activity.this)
					+ apkVersionPath;
		} else {
			UPDATAE_VERSION = "http://"
					+ SharePferenceUtil.get_IP(GeRen_Activity.this)
					+ "/"
					+ SharePferenceUtil.get_Platform(GeRen_Activity.this)
					+ apkVersionPath;
		}
		// Called only from the handler, so this Handler posts to the main thread's looper and
		// starts the update check 10 ms later.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				/* 建立一个UpdateVersionService实例，
				 * 传入的参数第一个是下载路径，第二个是上下文对象
				 */
				updateVersionService = new UpdateVersionService(
						UPDATAE_VERSION, GeRen_Activity.this);
				/* 调用checkUpdate() */
				updateVersionService.checkUpdate();

			}
		}, 10);
		// The row becomes clickable here as well as in the handler case that called this method.
		layout_newversion.setClickable(true);
	}

	private void get_DataByJson(String jsonstr, String userid) {
		// Each call builds its own DAO. Rows already inserted stay if a later element fails to
		// parse.
		My_MessageDaoImpl messageDao = new My_MessageDaoImpl(GeRen_Activity.this);
		try {
			JSONArray jsonArray = new JSONArray(jsonstr);
			int length = jsonArray.length();
			// Keys that are absent or null leave that field unset. The user id is always attached
			// so the list can filter by user.
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				My_Message my_Message = new My_Message();
				if (!jsonObject.isNull("Title")) {
					my_Message.setTitle(jsonObject.getString("Title"));
				}
				if (!jsonObject.isNull("Date")) {
					my_Message.setDate(jsonObject.getString("Date"));
				}
				if (!jsonObject.isNull("Introduction")) {
					String Introduction = jsonObject.getString("Introduction");
					my_Message.setIntroduction(Introduction);
				}
				if (!jsonObject.isNull("messageId")) {
					my_Message.setMessageId(jsonObject.getString("messageId"));
				}
				my_Message.setUserid(userid);
				messageDao.insert(my_Message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void get_DataByJson(String userid) {
		// Inserts one message whose date, introduction, id and title all come from the current
		// time string, for example "Title" followed by that string.
		My_MessageDaoImpl messageDao = new My_MessageDaoImpl(GeRen_Activity.this);
		My_Message my_Message = new My_Message();
		String timestr = getDateCN();
		my_Message.setDate(timestr);
		my_Message.setIntroduction("Introduction" + timestr);
		my_Message.setMessageId("messageId" + timestr);
		my_Message.setTitle("Title" + timestr);
		my_Message.setUserid(userid);
		messageDao.insert(my_Message);
	}

	public static String getDateCN() {
		// Year, month and day with Chinese unit characters, two spaces, then 24-hour time. A new
		// formatter is made on every call.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");
		String date = format.format(new Date(System.currentTimeMillis()));
		return date;
	}

	private void ZhuXiao() {
		// Logout only clears stored profile fields and resets this screen. It deletes no files.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				GeRen_Activity.this);
		builder.setMessage("是否确认退出？");
		builder.setTitle("确认退出");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// 退出：清空本地保存的用户信息，重置状态
				SharePferenceUtil.setpassword(GeRen_Activity.this, "");
				// Every value is set to an empty string, which the login checks in this class
				// treat the same as absent.
				SharePferenceUtil.setuserid(GeRen_Activity.this, "");
				SharePferenceUtil.setuserinfojson(GeRen_Activity.this, "");
				SharePferenceUtil.setusername(GeRen_Activity.this, "");
				SharePferenceUtil.setTrueName(GeRen_Activity.this, "");
				SharePferenceUtil.settelnum(GeRen_Activity.this, "");
				SharePferenceUtil.setaddress(GeRen_Activity.this, "");
				SharePferenceUtil.setemail(GeRen_Activity.this, "");
				SharePferenceUtil.setidCard(GeRen_Activity.this, "");

				txt_name.setText("用户登录");
				arg0.dismiss();

				setImgnull();

				main_tab_new_message_daiban.setVisibility(View.INVISIBLE);

				// Resetting the counter lets the next login download the avatar again.
				int_checkHead = 1;

				txt_xiugai.setVisibility(View.GONE);
			}
		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
		builder.create().show();
	}

	// 设置图片为默认头像
	protected void setImgnull() {
		// Shows the bundled default face, the same image onResume uses when logged out.
		cover_user_photo.setImageDrawable(getResources().getDrawable(
				R.drawable.face2));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	private void OutApp() {
		// Asks for confirmation, then finishes only this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				GeRen_Activity.this);
		builder.setMessage("是否确认退出？");
		builder.setTitle("确认退出");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				GeRen_Activity.this.finish();
				arg0.dismiss();
			}
		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
		builder.create().show();
	}

	private void getWeatherData() {

		// Runs the HTTP request off the UI thread. A 200 reply posts its body as what 5, and any
		// other status posts what 6.
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				// Asks a public weather service for one fixed city, with JSON output and an access
				// key parameter.
				String url = "http://api.map.baidu.com/telematics/v3/weather?location="
						+ "合肥" + "&output=json&ak=YOUR_BAIDU_AK";

				HttpGet httpGet = new HttpGet(url);
				try {
					HttpResponse httpResponse = new DefaultHttpClient()
							.execute(httpGet);
					// Only status 200 counts as success. The body is read whole into a string for
					// the handler to parse.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						String results = EntityUtils.toString(httpResponse
								.getEntity());
						Message msg = Message.obtain();
						msg.what = 5;
						msg.obj = results;
						handler.sendMessage(msg);
					} else {
						Log.e("results==", "results==null");
						Message msg = Message.obtain();
						msg.what = 6;
						handler.sendMessage(msg);
					}

				} catch (ClientProtocolException e) {
					// Network failures are only logged, so the cached weather display stays as it
					// was.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
