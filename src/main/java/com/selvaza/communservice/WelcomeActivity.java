/*
 * Launch screen that starts periodic location updates, checks that the configured web service
 * answers, and caches service-category lists before opening New_MainActivity. onCreate sets up the
 * shared location client, the helpers and a progress dialog, then calls IntNet. IntNet's worker
 * thread requests the service's WSDL page and posts 3 on HTTP 200 or 103 otherwise to handler,
 * which runs on the main thread. On 103 the handler stores WSisOK false and opens the main screen;
 * on 3 it requests the "zt" categories through getNetDataByType unless the ZT preference says they
 * are already stored. Fetch threads answer with message 0, 1, 2 or 5; replies are parsed into
 * BSFW_GuideType rows tagged with their type, and the GR, QY and ZT preferences record which
 * categories have been stored.
 */
package com.selvaza.communservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.controller.webservice.LocationApplication;
import com.controller.webservice.SharePferenceUtil;
import com.controller.webservice.WSClient;
import com.selvaza.controller.utils.MyApp;
import com.selvaza.db.dao.impl.BSFW_GuideTypeDaoImpl;
import com.selvaza.db.model.BSFW_GuideType;
import com.selvaza.model.BaseEntity;
import com.jalrera.communservice.R;

import java.io.IOException;
import java.util.HashMap;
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

public class WelcomeActivity extends Activity {

    /**
     * Client owned by LocationApplication; this screen applies its options, starts it in onCreate
     * when it is not already running, and stops it in onStop.
     */
    private LocationClient mLocationClient;
    private SharedPreferences sp = null;

    /**
     * Mode and coordinate type that InitLocation_New puts into the location options.
     */
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String tempcoor = "gcj02";

    private WSClient wsClient = null;

    private MyApp myapp = null;
    /**
     * Built in onCreate from tishi_msg and closed by the handler in cases 3, 102 and 103, before
     * it navigates or starts a category fetch.
     */
    private ProgressDialog dialog_net = null;
    private String tishi_msg = null;
    /**
     * Tells which category fetch a failure (message 0) belongs to: 0 means "gr", 1 means "qy" and 2
     * means "zt". Case 1 sets it to 1 just before it requests "qy", case 3 to 2 before "zt".
     */
    private int flag_num = 0;

    /**
     * One DAO shared by handler cases 1, 2 and 5; each parsed category entry becomes one inserted
     * row.
     */
    private BSFW_GuideTypeDaoImpl bsfw_GuideTypeDaoImpl = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.welcome_main);

        SharePferenceUtil.set_BM(this, 0);

        mLocationClient = ((LocationApplication) getApplication()).mLocationClient;
        // The cast above requires the application class to be LocationApplication; the options are
        // set here, before start, so the first request already uses them.
        InitLocation_New();
        if (!(mLocationClient.isStarted())) {
            mLocationClient.start();

        }

        wsClient = new WSClient(this);
        myapp = new MyApp(this);
        tishi_msg = getResources().getString(R.string.netdoing);
        // The dialog stays up while IntNet's probe runs and is closed only from the handler.
        dialog_net = myapp.dialog_welcomeactivity(this, tishi_msg);

        bsfw_GuideTypeDaoImpl = new BSFW_GuideTypeDaoImpl(this);

        // From here on, what happens is driven by the messages that the worker threads post to
        // handler.
        IntNet();// 检测服务器连接
    }

    private void goMainActivity() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 5000);

    }

    /**
     * Probes the web service on a worker thread by fetching its WSDL page, and reports through
     * handler: 3 for status 200, 103 for any other status or a protocol or I/O error.
     */
    public void IntNet() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.currentThread();
                    // Waits 2000 ms before probing, so the welcome screen shows for at least that
                    // long plus the time the request takes.
                    Thread.sleep(2000);
                    // Gives this worker thread a Looper; the results still go to handler, whose
                    // messages run on the main thread.
                    Looper.prepare();

                    String IP = SharePferenceUtil.get_IP(WelcomeActivity.this);
                    String PORT = SharePferenceUtil.get_PORT(WelcomeActivity.this);
                    String Platform = SharePferenceUtil.get_Platform(WelcomeActivity.this);
                    String httpUrl = "http://" + IP + ":" + PORT + "/" + Platform + "/WebService/serviceBaseService?wsdl";
                    if (PORT == null || PORT.equals("")) {
                        httpUrl = "http://" + IP + "/" + Platform + "/WebService/serviceBaseService?wsdl";
                    }
                    try {
                        HttpGet httpRequest = new HttpGet(httpUrl);

                        HttpClient httpclient = new DefaultHttpClient();
                        HttpParams httpParameters = new BasicHttpParams();

                        // Connecting and reading each wait at most 5000 ms, so an unreachable host
                        // ends in an IOException and message 103 instead of blocking the thread.
                        HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
                        HttpConnectionParams.setSoTimeout(httpParameters, 5000);
                        httpRequest.setParams(httpParameters);

                        HttpResponse httpResponse = httpclient.execute(httpRequest);
                        int num = httpResponse.getStatusLine().getStatusCode();
                        // The response and its status line are already in hand, so the connection
                        // manager can shut down before the status check below.
                        httpclient.getConnectionManager().shutdown();
                        Log.e("num==", num + "");
                        if (httpResponse.getStatusLine().getStatusCode() == 200) {
                            Log.e("请求成功", "请求成功");
                            Message msg = Message.obtain();
                            msg.what = 3;
                            handler.sendMessage(msg);
                        } else {
                            Log.e("请求失败", "请求失败");
                            Message msg = Message.obtain();
                            msg.what = 103;
                            handler.sendMessage(msg);
                        }
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                        Log.e("ClientProtocolException=ClientProtocolException=", "ClientProtocolException");
                        Log.e("请求失败", "请求失败");
                        Message msg = Message.obtain();
                        msg.what = 103;
                        handler.sendMessage(msg);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("ClientProtocolException=IOException=", "IOException");
                        Log.e("请求失败", "请求失败");
                        Message msg = Message.obtain();
                        msg.what = 103;
                        handler.sendMessage(msg);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    @Override
    protected void onStop() {

        // Ends the 5000 ms periodic location requests while the screen is not visible.
        mLocationClient.stop();

        super.onStop();
    }

    /**
     * Replaces the shared client's options as a whole, so every setting the client should use has
     * to be set here.
     */
    private void InitLocation_New() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);// 设置定位模式
        option.setCoorType(tempcoor);// 设置返回结果的坐标类型
        int span = 5000;
        option.setScanSpan(span);// 设置发起定位请求的间隔时间为5000ms
        // Asks for address details to come with each location result.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    /**
     * Picks the next screen from the MyUserInfo preference file; the new Handler binds to the
     * calling thread's Looper, so this has to run on a thread that has one, such as the main
     * thread.
     */
    public void initView() {
        sp = this.getSharedPreferences("MyUserInfo", this.MODE_PRIVATE);
        boolean autologin = sp.getBoolean("IsSave", false);// IsSave默认值是false
        if (!autologin) { // 未保存登录信息时延时进入登录页
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    goLoginActivity();
                }
            }, 2000);
        } else {
            Intent intent = new Intent(WelcomeActivity.this, New_MainActivity.class);
            // CLEAR_TOP clears any activities above an existing New_MainActivity in the task, and
            // finish() removes this welcome screen so Back does not return to it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Opens LoginActivity and finishes this screen so Back does not return here.
     */
    public void goLoginActivity() {
        Intent intent = new Intent();
        intent.setClass(WelcomeActivity.this, LoginActivity.class);
        WelcomeActivity.this.startActivity(intent);
        WelcomeActivity.this.finish();
    }

    /**
     * Created during construction on the main thread, so messages posted from the worker threads
     * of IntNet and getNetDataByType are handled on the main thread, where Toasts and activity
     * starts are allowed. Codes: 0 fetch failed, 1, 2 and 5 carry gr, qy and zt data, 3 and 102
     * mean the probe succeeded, 103 that it failed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Failure messages carry no type, so the current flag_num alone picks the text
                    // shown and the flag that is cleared.
                    if (flag_num == 0) {
                        Toast.makeText(WelcomeActivity.this, "获取个人服务数据失败", Toast.LENGTH_SHORT).show();
                        // Clearing GR here, or QY below, marks that category as not stored, so
                        // case 102 requests it again.
                        SharePferenceUtil.set_GR(WelcomeActivity.this, 0);
                    } else if (flag_num == 1) {
                        Toast.makeText(WelcomeActivity.this, "获取企业服务数据失败", Toast.LENGTH_SHORT).show();
                        SharePferenceUtil.set_QY(WelcomeActivity.this, 0);
                    } else if (flag_num == 2) {
                        // ZT stays 0, so the next start fetches it again; this one goes on.
                        Toast.makeText(WelcomeActivity.this, "获取主题服务数据失败", Toast.LENGTH_SHORT).show();
                        Intent intent_0 = new Intent(WelcomeActivity.this, New_MainActivity.class);
                        intent_0.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent_0);
                        finish();
                    }

                    break;
                case 1:// 个人(gr)
                {
                    // The flags are set before parsing, so GR becomes 1 even when content is null
                    // or the JSON fails to parse.
                    SharePferenceUtil.set_GR(WelcomeActivity.this, 1);
                    SharePferenceUtil.set_WSisOK(WelcomeActivity.this, true);
                    BaseEntity baseEntity = (BaseEntity) msg.obj;
                    String content = baseEntity.getContent();
                    if (null != content) {
                        try {
                            // Example: content
                            // [{"ServerId":"7","ServerName":"A","ServerPic":"a.png"}] gives one
                            // row of type gr; a missing key makes getString throw, which ends the
                            // loop, keeping rows already inserted and skipping the rest.
                            JSONArray jsonArray = new JSONArray(content);
                            int length = jsonArray.length();
                            String type = "gr";
                            for (int i = 0; i < length; i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String ServerId = jsonObject.getString("ServerId");
                                String ServerName = jsonObject.getString("ServerName");
                                String ServerPic = jsonObject.getString("ServerPic");

                                BSFW_GuideType bsfw_GuideType = new BSFW_GuideType();
                                bsfw_GuideType.setServerId(ServerId);
                                bsfw_GuideType.setServerName(ServerName);
                                bsfw_GuideType.setServerPic(ServerPic);
                                bsfw_GuideType.setType(type);

                                bsfw_GuideTypeDaoImpl.insert(bsfw_GuideType);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    flag_num = 1;
                    String type = "qy";
                    // The chain goes on with qy on a new worker thread; its success comes back as
                    // message 2, which opens the main screen.
                    getNetDataByType(type);
                }

                break;
                case 2:// 企业(qy)
                {
                    // Same parsing as case 1 with rows tagged qy; the main screen opens afterwards
                    // whether or not parsing succeeded.
                    SharePferenceUtil.set_QY(WelcomeActivity.this, 1);
                    BaseEntity baseEntity = (BaseEntity) msg.obj;
                    String content = baseEntity.getContent();
                    if (null != content) {
                        try {
                            JSONArray jsonArray = new JSONArray(content);
                            int length = jsonArray.length();
                            String type = "qy";
                            for (int i = 0; i < length; i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String ServerId = jsonObject.getString("ServerId");
                                String ServerName = jsonObject.getString("ServerName");
                                String ServerPic = jsonObject.getString("ServerPic");

                                BSFW_GuideType bsfw_GuideType = new BSFW_GuideType();
                                bsfw_GuideType.setServerId(ServerId);
                                bsfw_GuideType.setServerName(ServerName);
                                bsfw_GuideType.setServerPic(ServerPic);
                                bsfw_GuideType.setType(type);

                                bsfw_GuideTypeDaoImpl.insert(bsfw_GuideType);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    Intent intent = new Intent(WelcomeActivity.this, New_MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }

                break;
                case 5:// zt
                {
                    // "zt" is fetched on its own, and success opens the main screen directly. A
                    // reply that fails to parse leaves ZT at 0 and no zt rows, so the next start
                    // fetches it again.
                    SharePferenceUtil.set_ZT(WelcomeActivity.this, 1);
                    BaseEntity baseEntity = (BaseEntity) msg.obj;
                    String content = baseEntity.getContent();
                    if (null != content) {
                        try {
                            JSONArray jsonArray = new JSONArray(content);
                            int length = jsonArray.length();
                            String type = "zt";
                            for (int i = 0; i < length; i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String ServerId = jsonObject.getString("ServerId");
                                String ServerName = jsonObject.getString("ServerName");
                                String ServerPic = jsonObject.getString("ServerPic");

                                BSFW_GuideType bsfw_GuideType = new BSFW_GuideType();
                                bsfw_GuideType.setServerId(ServerId);
                                bsfw_GuideType.setServerName(ServerName);
                                bsfw_GuideType.setServerPic(ServerPic);
                                bsfw_GuideType.setType(type);

                                bsfw_GuideTypeDaoImpl.insert(bsfw_GuideType);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            SharePferenceUtil.set_ZT(WelcomeActivity.this, 0);
                            bsfw_GuideTypeDaoImpl.getDbHelper().getWritableDatabase().delete("T_BSFW_GuideType", "Type=?", new String[] { "zt" });
                        }
                    }

                    // Reached both after a successful parse and after a parse failure.
                    Intent intent_05 = new Intent(WelcomeActivity.this, New_MainActivity.class);
                    intent_05.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent_05);
                    finish();

                }
                break;


                case 3:// 网络检测 ok
                    // The dialog closes before any zt fetch starts, so that fetch runs with no
                    // progress indicator.
                    myapp.close(dialog_net);
                    flag_num = 2;
                    SharePferenceUtil.set_WSisOK(WelcomeActivity.this, true);
                    // ZT is 1 once a zt reply has been stored, so later launches skip this fetch
                    // and go straight to the main screen.
                    if (SharePferenceUtil.get_ZT(WelcomeActivity.this) == 0) {
                        String type = "zt";
                        getNetDataByType(type);
                    } else {
                        Intent intent_05 = new Intent(WelcomeActivity.this, New_MainActivity.class);
                        intent_05.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent_05);
                        finish();
                    }
                    break;
                // Runs the gr then qy chain: gr is fetched first when GR is 0 and its success
                // requests qy through case 1, qy alone is fetched when only QY is 0, and the main
                // screen opens when both are stored.
                case 102:// 网络检测 ok
                    myapp.close(dialog_net);
                    flag_num = 0;
                    SharePferenceUtil.set_WSisOK(WelcomeActivity.this, true);
                    if (SharePferenceUtil.get_GR(WelcomeActivity.this) == 0) {
                        String type = "gr";
                        getNetDataByType(type);
                    } else if (SharePferenceUtil.get_QY(WelcomeActivity.this) == 0) {
                        String type = "qy";
                        getNetDataByType(type);
                    } else {
                        Intent intent102 = new Intent(WelcomeActivity.this, New_MainActivity.class);
                        intent102.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent102);
                        finish();
                    }
                    break;
                // The failed probe is stored as WSisOK false, and the main screen still opens
                // after the toast.
                case 103:// 网络检测 not ok
                    myapp.close(dialog_net);
                    SharePferenceUtil.set_WSisOK(WelcomeActivity.this, false);
                    Toast.makeText(WelcomeActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(WelcomeActivity.this, New_MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * @param type 类型：gr、qy、zt
     * @discription 按类型获取服务分类数据
     */
    private void getNetDataByType(final String type) {
        // The web-service call runs on a worker thread; the calling thread only starts it and gets
        // the result later through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                Map<String, String> params = new HashMap<String, String>();
                // params_int stays empty; only the type string goes into the request.
                Map<String, Integer> params_int = new HashMap<String, Integer>();
                params.put("type", type);
                BaseEntity baseEntity = null;
                try {
                    // The reply's state and content decide which message is posted below.
                    baseEntity = wsClient.getGuideTypeByType("serviceBaseService", params, params_int);
                    // No entity (another state or no reply) or a JSONException counts as state 0.
                    int state = baseEntity == null ? 0 : baseEntity.getState();
                    if (state == 0) {
                        Message msg = Message.obtain();
                        msg.what = 0;// 数据获取失败
                        handler.sendMessage(msg);
                    } else if (state == 1) {
                        Message msg = Message.obtain();
                        // Message.obtain starts with what 0, so a type other than gr, qy or zt
                        // would reach the handler as a failure.
                        if (type.equals("gr")) {
                            msg.what = 1;
                        } else if (type.equals("qy")) {
                            msg.what = 2;
                        } else if (type.equals("zt")) {
                            msg.what = 5;
                        }
                        // The entity travels as msg.obj; cases 1, 2 and 5 cast it back to
                        // BaseEntity to read its content.
                        msg.obj = baseEntity;
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSONException from the call is reported the same way as state 0.
                    handler.sendEmptyMessage(0);
                }

            }
        }).start();
    }
}
