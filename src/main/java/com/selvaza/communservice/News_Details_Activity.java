/*
 * Shows a single news item: title, date, an optional picture and an HTML body in a WebView. The
 * extras choose the source. With both "newsId" and "net_flag", the item is fetched from the web
 * service on a worker thread, and only when NetworkCheck.isWifi is true. The main-thread handler
 * then parses it with get_Details, which replaces the local row for that id, and renders it. With
 * "newsId" alone, the item is read from the local table through getBDByNewsId and rendered
 * immediately. The news field is shared by these paths.
 */
package com.selvaza.communservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.controller.webservice.NetworkCheck;
import com.controller.webservice.SharePferenceUtil;
import com.controller.webservice.WSClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvaza.controller.utils.MyApp;
import com.selvaza.db.dao.impl.NewsDaoImpl;
import com.selvaza.db.model.News;
import com.selvaza.gonggao.viewutils.ImageCacheUtil;
import com.selvaza.model.BaseEntity;
import com.jalrera.communservice.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻内容模块
 */
public class News_Details_Activity extends Activity implements View.OnClickListener {

    private ImageView top_back = null;
    private TextView txt_title = null;
    private TextView textView_title = null;
    private TextView textView_date = null;
    private TextView textView_imgaddress = null;
    private String newsId = null;
    private WSClient wsClient = null;
    private MyApp myapp = null;
    private ProgressDialog dialog = null;
    private News news = null;
    private ImageView gonggao_pic = null;
    private NewsDaoImpl newsDao = null;
    private WebView webView1 = null;
    private boolean net_flag = false;
    private String netpath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_news_info_details_layout);
        textView_imgaddress = (TextView) findViewById(R.id.textView_imgaddress);
        textView_imgaddress.setVisibility(View.GONE);
        myapp = new MyApp(this);
        initedView();
        // The "net_flag" extra is only checked for presence below; its value is never read.
        // Whether a fetch happens depends on this Wi-Fi check.
        net_flag = NetworkCheck.isWifi(this);
        Bundle bundle = this.getIntent().getExtras();
        newsDao = new NewsDaoImpl(this);
        // If the bundle is null or lacks "newsId", neither branch runs and the views stay empty.
        if (bundle != null && bundle.containsKey("newsId")
                && bundle.containsKey("net_flag")) {
            newsId = bundle.getString("newsId");
            // Acts as a fallback picture path. The handler replaces it when the server reply
            // carries its own picture.
            netpath = bundle.getString("img_url");
            // The client is created only on the network branch; getNewsContent and commentNews
            // both need it.
            wsClient = new WSClient(this);
            if (net_flag) {
                getNewsContent(newsId);
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT)
                     .show();
            }
        } else if (bundle != null && bundle.containsKey("newsId")
                && !bundle.containsKey("net_flag")) {
            newsId = bundle.getString("newsId");
            getBDByNewsId(newsId);
            // If no cached row matched, news is still null and the title, date and body stay
            // blank.
            if (news != null) {
                textView_title.setText(news.getTitle());
                textView_date.setText(news.getDate());
                String htmlData = news.getContent();
                if (htmlData != null) {
                    try {
                        String htmlData1 = new String(htmlData.getBytes(),
                                "utf-8");
                        // A null base URL and the utf-8 encoding are passed, so the HTML is
                        // rendered as given, with no base for relative links.
                        webView1.loadDataWithBaseURL(null, htmlData1,
                                "text/html", "utf-8", null);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Scans every cached row and keeps the first whose newsId matches; a row without a newsId
     * matches none. If none matches, the news field is left unchanged.
     */
    private News getBDByNewsId(String newsId) {
        ArrayList<News> list = (ArrayList<News>) newsDao.find();
        if (list != null && list.size() > 0) {
            int num = list.size();
            for (int i = 0; i < num; i++) {
                News temp = list.get(i);
                String str = temp.getNewsId();
                if (str != null && str.equals(newsId)) {
                    news = list.get(i);
                    break;
                }
            }
        }
        return news;
    }

    /**
     * Must run before either load path, because both write to views found here. The picture view
     * starts hidden until show_NewsImg shows it.
     */
    private void initedView() {
        top_back = (ImageView) findViewById(R.id.top_back);
        top_back.setOnClickListener(this);
        txt_title = (TextView) findViewById(R.id.txt_city_center);
        txt_title.setText("新闻内容");
        textView_title = (TextView) findViewById(R.id.textView_title);
        textView_date = (TextView) findViewById(R.id.textView_date);
        gonggao_pic = (ImageView) findViewById(R.id.gonggao_pic);
        gonggao_pic.setVisibility(View.GONE);
        webView1 = (WebView) findViewById(R.id.webView1);
        webView1.setBackgroundColor(Color.TRANSPARENT);
        // 启用javascript
        WebSettings ws = webView1.getSettings();

        ws.setJavaScriptEnabled(true);

        // 内容通过loadDataWithBaseURL加载，不允许在WebView里访问本地文件
        ws.setAllowFileAccess(false);
        // 设置支持缩放
        ws.setBuiltInZoomControls(true);
        // 支持屏幕缩放
        ws.setSupportZoom(true);

        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        ws.setDefaultTextEncodingName("utf-8");
        // 设置页面是否可缓存
        ws.setAppCacheEnabled(false);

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
     * Created as an instance field, so it runs on the main thread. Only what 0 and 1 act: 0 just
     * closes the dialog, and 1 closes it and renders. The codes 2 and 3 posted by commentNews fall
     * through to the default and do nothing.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    myapp.close(dialog);

                    break;
                case 1:

                    myapp.close(dialog);
                    BaseEntity baseEntity = (BaseEntity) msg.obj;
                    String content = baseEntity.getContent();
                    if (content != null) {
                        // get_Details returns a News even if parsing failed. In that case only the
                        // ids are set, so the title and date shown are null.
                        news = get_Details(content);
                        textView_title.setText(news.getTitle());
                        textView_date.setText(news.getDate());
                        String newsPictureSrc = news.getNewsPictureSrc();
                        // A server picture path wins over the "img_url" extra, and the strings ""
                        // or "null" do not count as a path.
                        if (newsPictureSrc != null
                                && !"".equals(newsPictureSrc)
                                && !"null".equals(newsPictureSrc)) {
                            netpath = newsPictureSrc;
                        }
                        if (netpath != null && !netpath.equals("")
                                && !netpath.equals("null")) {
                            netpath = "http://"
                                    + SharePferenceUtil.get_IP(News_Details_Activity.this)
                                    + ":"
                                    + SharePferenceUtil
                                    .get_PORT(News_Details_Activity.this)
                                    + "/" + netpath;
                            show_NewsImg(netpath);
                        }

                        webView1.setBackgroundColor(Color.TRANSPARENT);
                        String htmlData = news.getContent();
                        if (htmlData != null) {
                            try {
                                String htmlData1 = new String(htmlData
                                        .getBytes(), "utf-8");
                                webView1.loadDataWithBaseURL(null, htmlData1,
                                        "text/html", "utf-8", null);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                default:
                    break;

            }
        }
    };

    private void getNewsContent(final String newsId) {
        // The dialog is opened on the calling thread. It is closed only when the worker posts a
        // message (what 0 or 1), which happens for state 0, state 1 or a JSONException.
        this.dialog = myapp.dialog(this, "正在加载...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                Map<String, String> params = new HashMap<String, String>();
                Map<String, Integer> params_int = new HashMap<String, Integer>();
                params.put("newsId", newsId);
                try {
                    BaseEntity baseEntity = wsClient.getNewsContent(
                            "serviceBaseService", params, params_int);
                    // States other than 0 and 1 post no message to the handler; a JSONException
                    // posts 0, which closes the dialog.
                    int state = baseEntity.getState();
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
                    handler.sendEmptyMessage(0);
                }

            }
        }).start();
    }

    /**
     * Posts what 2 on state 0 and what 3 on state 1. Other states, and a JSONException, post
     * nothing.
     */
    private void commentNews(final String newsId, final String commentContent) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                Map<String, String> params = new HashMap<String, String>();
                Map<String, Integer> params_int = new HashMap<String, Integer>();
                params.put("newsId", newsId);
                params.put("commentContent", commentContent);
                try {
                    BaseEntity baseEntity = wsClient.commentNews(
                            "serviceBaseService", params, params_int);
                    int state = baseEntity.getState();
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
                }

            }
        }).start();
    }

    /**
     * The suffix is the text after the last '.', or the whole path if there is no dot. Only exact
     * matches of png, jpg, JPG or PNG show the image. For example, "a/pic.PNG" is shown, but
     * "a/pic.jpeg" or "a/pic.Jpg" leave the view hidden.
     */
    private void show_NewsImg(String path) {
        // 取扩展名（不含点）
        String str_suffix = path.substring(path.lastIndexOf(".") + 1);
        if (str_suffix.equals("png") || str_suffix.equals("jpg")
                || str_suffix.equals("JPG") || str_suffix.equals("PNG")) {
            gonggao_pic.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(path, gonggao_pic,
                    ImageCacheUtil.OPTIONS.default_options);
        }
    }

    /**
     * Both ids are taken from the activity's newsId field, not from the JSON. The keys content,
     * title and date are required: getString throws if one is missing, and the catch then skips
     * the database write. The picture is optional, and the text "null" is treated as absent.
     */
    private News get_Details(String jsonstr) {// 得到新闻内容
        news = new News();
        news.setNewsId(newsId);
        news.setNoticeid(newsId);
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            news.setContent(jsonObject.getString("content"));
            news.setTitle(jsonObject.getString("title"));
            news.setDate(jsonObject.getString("date"));
            if (!jsonObject.isNull("picurl")) {
                String newsPictureSrc = jsonObject.getString("picurl");
                if (newsPictureSrc != null && !newsPictureSrc.equals("null")) {
                    news.setNewsPictureSrc(newsPictureSrc);
                }
            }
            // Deleting before inserting keeps at most one cached row per newsId, so getBDByNewsId
            // later finds the freshest copy.
            String sql = "delete from T_News where newsId = ?";
            newsDao.rawQuery(sql, new String[] { String.valueOf(newsId) });
            newsDao.insert(news);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return news;

    }
}
