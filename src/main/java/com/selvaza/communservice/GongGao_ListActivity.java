/*
 * Shows the notices for the current district in a list and opens the full text of a notice when
 * its row is tapped. onCreate resolves the district id and starts getNoticeList, which calls the
 * web service on a worker thread and posts the outcome to handler. For a successful reply, handler
 * parses the JSON array into Notice objects and binds them through Notice_Adapter. A row tap
 * stores that notice in curent_Notice and starts getNoticeContent; its reply fills in that same
 * Notice, which is serialized with Gson and passed to Details_GongGao_MainActivity. Views are only
 * touched inside handler, which is created with the activity on the main thread.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.controller.webservice.Constants;
import com.controller.webservice.SharePferenceUtil;
import com.controller.webservice.WSClient;
import com.google.gson.Gson;
import com.selvaza.controller.utils.MyApp;
import com.selvaza.db.model.Notice;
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
 * 公告
 */
public class GongGao_ListActivity extends Activity implements OnClickListener {
	private ImageView top_back = null;
	private TextView txt_city_center = null;// 标题
	private MyApp myapp = null;
	private ProgressDialog dialog = null;
	private WSClient wsClient = null;
	/**
	 * Replaced by each call to getNoticeByJsonStr, and the adapter is handed this same instance.
	 */
	private ArrayList<Notice> list = null;
	private String districtId = null;
	/**
	 * Only page 1 with 10 items is ever requested, because nothing changes pageNum.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	private Notice_Adapter notice_Adapter = null;
	private ListView listView_data = null;
	private String tishi_msg = null;
	/**
	 * Set by a row tap before the content request starts and read back in handler case 3, so a
	 * reply is applied to the notice tapped most recently.
	 */
	private Notice curent_Notice = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fumianqingdan_listview_main);
		wsClient = new WSClient(this);
		viewInited();
		// A stored, non-empty QuHua JSON supplies the district id; a null or empty value falls
		// back to Constants.districtId.
		String QuHuaJson = SharePferenceUtil.get_QuHuaJson(this);
		if (QuHuaJson != null && !QuHuaJson.equals("")) {
			Gson gson = new Gson();
			QuHua quHua = gson.fromJson(QuHuaJson, QuHua.class);
			districtId = quHua.getId();
		} else {
			districtId = Constants.districtId;
		}
		// viewInited must already have run, because the success branch of handler sets the adapter
		// on listView_data.
		getNoticeList(pageNum, pageSize, districtId);
	}

	/**
	 * The string parameters and the integer paging parameters go in separate maps because WSClient
	 * takes them as two arguments.
	 */
	private void getNoticeList(final int pageNum, final int pageSize,
			final String districtId) {
		final String operationName = "serviceBaseService";
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Attaches a message queue to this worker thread; loop() is not called, so no
				// messages are processed on it.
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();

				params.put("districtId", districtId);
				params_int.put("pageNum", pageNum);
				params_int.put("pageSize", pageSize);
				try {
					BaseEntity baseEntity = wsClient.getNoticeList(
							operationName, params, params_int);
					int state = baseEntity.getState();

					// State 0 maps to message 0 (no-content toast) and state 1 to message 1 (bind
					// the list); any other state sends nothing, and a JSONException is only
					// printed, so the list stays empty.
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
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void viewInited() {
		myapp = new MyApp(this);
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		txt_city_center = (TextView) findViewById(R.id.txt_city_center);
		txt_city_center.setText("公告列表");
		listView_data = (ListView) findViewById(R.id.listView_data);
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
	 * Wraps the list it is given without copying it; the row position also serves as the item id.
	 */
	class Notice_Adapter extends BaseAdapter {
		private ArrayList<Notice> list = null;
		private Context context = null;
		private LayoutInflater inflater = null;

		public Notice_Adapter(Context context, ArrayList<Notice> list) {
			this.context = context;
			inflater = LayoutInflater.from(context);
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

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.txt_item, null);

				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.layout);
				holder.textView = (TextView) convertView
						.findViewById(R.id.textView1);

				/* 设置标签 */
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Notice notice = list.get(position);

			String title_item = notice.getTitle();

			holder.textView.setText(title_item);

			// The listener is replaced on every bind, so a recycled row always opens the notice at
			// its current position.
			holder.layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					curent_Notice = list.get(position);
					String noticeId = curent_Notice.getNoticeid();
					getNoticeContent(noticeId);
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
	 * Message codes: 0 and 2 show the no-content toast for the list and for a single notice, 1
	 * binds the list, and 3 opens the details screen.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:// getNoticeList
				tishi_msg = getResources().getString(
						R.string.no_content);
				Toast.makeText(GongGao_ListActivity.this, tishi_msg, Toast.LENGTH_SHORT).show();
				break;
			case 1:// getNoticeList
				BaseEntity baseEntity = (BaseEntity) msg.obj;
				String jsonstr = baseEntity.getContent();
				// A null content keeps whatever adapter is already set.
				if (jsonstr != null) {
					notice_Adapter = new Notice_Adapter(GongGao_ListActivity.this,
							getNoticeByJsonStr(jsonstr));
					listView_data.setAdapter(notice_Adapter);
				}
				break;
			case 2:
				tishi_msg = getResources().getString(
						R.string.no_content);
				Toast.makeText(GongGao_ListActivity.this, tishi_msg, Toast.LENGTH_SHORT).show();
				break;
			case 3:// getNoticeContent
				BaseEntity baseEntity3 = (BaseEntity) msg.obj;
				String jsonstr3 = baseEntity3.getContent();
				// get_Details updates curent_Notice in place before it is serialized, so the
				// details screen gets the id, date and picture fields from the list plus the
				// fetched title and content.
				if (jsonstr3 != null) {
					// 处理字符串
					get_Details(jsonstr3, curent_Notice);

					Gson gson = new Gson();
					String detailsjson = gson.toJson(curent_Notice);

					Intent intent = new Intent(GongGao_ListActivity.this,Details_GongGao_MainActivity.class);
					intent.putExtra("jsonstr", detailsjson);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * getString throws when a key is missing, so if "title" is present but "content" is not, the
	 * title is updated, the exception is printed, and the partly updated notice is still returned.
	 */
	private Notice get_Details(String jsonstr, Notice temp) {
		try {
			JSONObject jsonObject = new JSONObject(jsonstr);
			temp.setTitle(jsonObject.getString("title"));
			temp.setContent(jsonObject.getString("content"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return temp;
	}

	/**
	 * State 0 maps to message 2 and state 1 to message 3. The notice id is the only parameter, and
	 * the integer map is sent empty.
	 */
	private void getNoticeContent(final String noticeId) {
		final String operationName = "serviceBaseService";
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();

				params.put("noticeId", noticeId);
				try {
					BaseEntity baseEntity = wsClient.getNoticeContent(
							operationName, params, params_int);
					int state = baseEntity.getState();

					if (state == 0) {
						Message msg = Message.obtain();
						msg.what = 2;
						msg.obj = baseEntity;
						handler.sendMessage(msg);
					} else if (state == 1) {
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 3;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void doVerification(final String telNum, final String passWord) {
		final String operationName = "serviceBaseService";
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();

				params.put("telNum", telNum);
				params.put("passWord", passWord);

				try {
					BaseEntity baseEntity = wsClient.doVerification(
							operationName, params, params_int);
					int state = baseEntity.getState();

					if (state == 0) {
						Message msg = Message.obtain();
						msg.what = 24;
						msg.obj = baseEntity;
						handler.sendMessage(msg);

					} else if (state == 1) {
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 34;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Each array element becomes one Notice, and a key that is absent or JSON null leaves its
	 * field unset. For example, {"noticeid":"5","title":"A","picname":""} gives id 5 and title A,
	 * with no picname because the empty string is skipped. If the JSON is malformed, the notices
	 * parsed before the error are returned.
	 */
	private ArrayList<Notice> getNoticeByJsonStr(String jsonstr) {
		list = new ArrayList<Notice>();
		try {
			JSONArray jsonArray = new JSONArray(jsonstr);
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Notice notice = new Notice();

				if (!jsonObject.isNull("noticeid")) {
					notice.setNoticeid(jsonObject.getString("noticeid"));
				}
				if (!jsonObject.isNull("title")) {
					notice.setTitle(jsonObject.getString("title"));
				}
				if (!jsonObject.isNull("date")) {
					notice.setDate(jsonObject.getString("date"));
				}
				if (!jsonObject.isNull("picurl")) {
					notice.setPicurl(jsonObject.getString("picurl"));
				}
				if (!jsonObject.isNull("picname")) {
					String temp = jsonObject.getString("picname");
					// Besides JSON null, the literal text "null" and the empty string also leave
					// picname unset.
					if (!temp.equals("null") && !temp.equals("")) {
						notice.setPicname(jsonObject.getString("picname"));
					}
				}
				list.add(notice);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
