/*
 * Shows one service guide. The title and theme come from the intent straight away, then a worker
 * thread fetches the guide body. A main-thread handler fills the department line and appends a
 * heading and a text view for each section. The favourite button saves the guide id, title and
 * department to a local table under the signed-in user. The declare button opens the materials
 * list for the same guide id. Both buttons send a user with no stored id to the login screen
 * instead.
 */
package com.selvaza.communservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.controller.webservice.SharePferenceUtil;
import com.controller.webservice.WSClient;
import com.selvaza.controller.utils.MyApp;
import com.selvaza.db.dao.impl.BSFW_GuideDaoImpl;
import com.selvaza.db.model.BSFW_Guide;
import com.selvaza.model.BaseEntity;
import com.jalrera.communservice.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 办事指南详情：显示指南各项内容，可收藏、在线申报
 */
public class NetDongThing_DetailsActivity extends Activity implements View.OnClickListener {

	private ImageView top_back = null;
	private TextView txt_city_center = null;
	private TextView txt_title = null;// 指南名称
	private TextView txt_chargename = null;// 办理部门
	private LinearLayout layout_sections = null;// 指南各项内容
	private TextView txt_shoucang = null;// 收藏
	private TextView txt_shenbao = null;// 在线申报

	private WSClient wsClient = null;
	private MyApp myapp = null;
	private ProgressDialog dialog = null;
	private BSFW_GuideDaoImpl bsfw_GuideDao = null;

	/**
	 * These three values are shared by the fetch handler and the click handler. title_content
	 * starts as the intent value and is replaced by the server title. chargeName stays null until
	 * the fetch succeeds.
	 */
	private String GuideId = null;
	private String title_content = null;
	private String chargeName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_banshizhinan_details_layout);
		wsClient = new WSClient(this);
		myapp = new MyApp(this);
		bsfw_GuideDao = new BSFW_GuideDaoImpl(this);
		viewInited();

		// getExtras is used without a null check, so this screen must be started with at least the
		// GuideId, title_content and theme extras.
		Bundle bundle = this.getIntent().getExtras();
		GuideId = bundle.getString("GuideId");
		title_content = bundle.getString("title_content");
		txt_city_center.setText(bundle.getString("theme"));
		txt_title.setText(title_content);

		// The progress dialog is shown before the fetch starts and is closed by the handler on any
		// message it receives.
		dialog = myapp.dialog(this, getString(R.string.netdoing));
		getGuideCon(GuideId);
	}

	private void viewInited() {
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		txt_city_center = (TextView) findViewById(R.id.txt_city_center);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_chargename = (TextView) findViewById(R.id.txt_chargename);
		layout_sections = (LinearLayout) findViewById(R.id.layout_sections);
		txt_shoucang = (TextView) findViewById(R.id.txt_shoucang);
		txt_shoucang.setOnClickListener(this);
		txt_shenbao = (TextView) findViewById(R.id.txt_shenbao);
		txt_shenbao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The user id is read fresh on each click; null or empty means no one is signed in.
		String userid = SharePferenceUtil.getuserid(this);
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.txt_shoucang:// 收藏：存入本地收藏表
			if (userid == null || userid.equals("")) {
				goLoginActivity();
			} else {
				BSFW_Guide bsfw_Guide = new BSFW_Guide();
				bsfw_Guide.setGuideId(GuideId);
				bsfw_Guide.setTitle_content(title_content);
				// If the fetch has not returned yet, the favourite is saved with a null
				// department.
				bsfw_Guide.setChargeName(chargeName);
				bsfw_GuideDao.insert(bsfw_Guide, userid);
				Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.txt_shenbao:// 在线申报：先登录，再进入材料列表
			if (userid == null || userid.equals("")) {
				goLoginActivity();
			} else {
				Intent intent = new Intent(this, CaiLiao_ListViewActivity.class);
				intent.putExtra("GuideId", GuideId);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	private void goLoginActivity() {
		Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
		startActivity(new Intent(this, LoginActivity.class));
	}

	/**
	 * 获取指南内容：state 0 发 0，state 1 发 1（整个回复）
	 */
	private void getGuideCon(final String guideId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Gives this worker thread its own Looper before the web service call.
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("guideId", guideId);
				try {
					BaseEntity baseEntity = wsClient.getGuideCon("serviceBaseService", params, params_int);
					Message msg = Message.obtain();
					// The server state becomes msg.what. The handler acts only on 0 and 1, and any
					// other state just closes the dialog. A JSONException sends no message at all.
					msg.what = baseEntity.getState();
					msg.obj = baseEntity;
					handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * The handler is created with the activity, on the main thread, so handleMessage runs where
	 * views may be changed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			myapp.close(dialog);
			switch (msg.what) {
			case 0:
				Toast.makeText(NetDongThing_DetailsActivity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				try {
					// The content is a JSON object with title, chargeName and a sections array of
					// name/content objects. A missing key throws, which stops the loop but keeps
					// any sections already added.
					JSONObject jsonObject = new JSONObject(((BaseEntity) msg.obj).getContent());
					title_content = jsonObject.getString("title");
					chargeName = jsonObject.getString("chargeName");
					txt_title.setText(title_content);
					txt_chargename.setText(chargeName);
					JSONArray sections = jsonObject.getJSONArray("sections");
					// Each section appends two views: a bold blue heading with 24 px top padding,
					// then its content text. For example, three sections give six child views.
					// Existing children are not cleared first.
					for (int i = 0; i < sections.length(); i++) {
						JSONObject section = sections.getJSONObject(i);
						TextView name = new TextView(NetDongThing_DetailsActivity.this);
						name.setText(section.getString("name"));
						name.setTextColor(0xFF2F6FB5);
						name.setTypeface(Typeface.DEFAULT_BOLD);
						name.setPadding(0, 24, 0, 4);
						TextView content = new TextView(NetDongThing_DetailsActivity.this);
						content.setText(section.getString("content"));
						content.setTextColor(0xFF333333);
						layout_sections.addView(name);
						layout_sections.addView(content);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
}
