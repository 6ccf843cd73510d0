/*
 * Offers four entries, the consult and complaint forms (through department selection) and the
 * consult and complaint lists, plus a list of common problems that open their details. Every
 * action needs Wi-Fi as reported by NetworkCheck.isWifi, checked in onCreate before loading and
 * again on each click. The problem list is fetched by getCommonProblemList on a worker thread and
 * posted to handler. It is then parsed by get_CommonProblems on the main thread and shown through
 * WenTi_Adapter, whose rows start Problem_Details_Activity with the problem's askId.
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
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.controller.webservice.NetworkCheck;
import com.controller.webservice.WSClient;
import com.selvaza.controller.utils.AnimationUtil;
import com.selvaza.controller.utils.MyApp;
import com.selvaza.model.BaseEntity;
import com.selvaza.model.CommonProblem;
import com.jalrera.communservice.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要问：我要咨询、我要投诉、咨询列表、投诉列表和常见问题列表
 */
public class WoYaoWen_Activity extends Activity implements View.OnClickListener {
	// 我要咨询
	private TextView txt_zixun = null;
	// 我要投诉
	private TextView txt_tousu = null;
	// 咨询列表
	private TextView txt_zixun_list = null;
	// 投诉列表
	private TextView txt_tousu_list = null;
	// 常见问题ListView
	private ListView listView_wenti = null;

	private WSClient wsClient = null;
	private MyApp myapp = null;
	private ProgressDialog dialog = null;
	// 网络连接提示
	private String tishi_msg = null;
	// 网络请求标志
	private boolean net_flag = false;

	// 常见问题
	private ArrayList<CommonProblem> problems = new ArrayList<CommonProblem>();
	// 常见问题适配器
	private WenTi_Adapter wenTi_Adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_woyaowen_main_layout);
		wsClient = new WSClient(this);
		myapp = new MyApp(this);
		tishi_msg = getResources().getString(R.string.netdoing);

		viewInited();

		// Without Wi-Fi the problems are never requested by this instance; later clicks recheck
		// the connection but do not reload the list.
		net_flag = NetworkCheck.isWifi(this);
		if (net_flag) {
			getCommonProblemList();
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_network),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 初始化控件，设置监听器对象
	 */
	private void viewInited() {
		txt_zixun = (TextView) findViewById(R.id.txt_zixun);
		txt_tousu = (TextView) findViewById(R.id.txt_tousu);
		txt_zixun_list = (TextView) findViewById(R.id.txt_zixun_list);
		txt_tousu_list = (TextView) findViewById(R.id.txt_tousu_list);
		listView_wenti = (ListView) findViewById(R.id.listView_wenti);

		txt_zixun.setOnClickListener(this);
		txt_tousu.setOnClickListener(this);
		txt_zixun_list.setOnClickListener(this);
		txt_tousu_list.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Rechecked on every click, so a connection lost after start blocks navigation with a
		// toast before any animation runs.
		net_flag = NetworkCheck.isWifi(this);
		if (!net_flag) {
			Toast.makeText(this, getResources().getString(R.string.no_network),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// count 1 gives one fade to 40% and back over 300 ms; startActivity runs right away,
		// without waiting for it.
		v.startAnimation(new AnimationUtil(this).getAlphaAnimation(this, 1));
		Intent intent = null;
		switch (v.getId()) {
		// 我要咨询：先选部门，flag_int为0
		case R.id.txt_zixun:
			intent = new Intent(WoYaoWen_Activity.this,
					QuHua_BuMen_Listview_Activity.class);
			// flag_int tells the shared target activity which flow to run: 0 for consult, 1 for
			// complaint.
			intent.putExtra("flag_int", 0);
			break;
		// 我要投诉：先选部门，flag_int为1
		case R.id.txt_tousu:
			intent = new Intent(WoYaoWen_Activity.this,
					QuHua_BuMen_Listview_Activity.class);
			intent.putExtra("flag_int", 1);
			break;
		// 咨询列表
		case R.id.txt_zixun_list:
			intent = new Intent(WoYaoWen_Activity.this,
					More_ZiXun_Or_TouSu_ListViewActivity.class);
			intent.putExtra("flag_int", 0);
			break;
		// 投诉列表
		case R.id.txt_tousu_list:
			intent = new Intent(WoYaoWen_Activity.this,
					More_ZiXun_Or_TouSu_ListViewActivity.class);
			intent.putExtra("flag_int", 1);
			break;
		default:
			// Any other view id returns early, so startActivity never receives a null intent.
			return;
		}
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	/**
	 * 获取常见问题列表
	 */
	private void getCommonProblemList() {
		dialog = myapp.dialog(WoYaoWen_Activity.this, tishi_msg);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				Message msg = Message.obtain();
				try {
					BaseEntity baseEntity = wsClient.getCommonProblemList(
							"serviceBaseService", params, params_int);
					// Any state other than 1, and any JSONException, posts what 0 with no payload,
					// so the handler only closes the dialog and shows no message.
					int state = baseEntity.getState();
					if (state == 1) {
						// 请求成功
						msg.what = 1;
						msg.obj = baseEntity;
					} else {
						// 请求失败
						msg.what = 0;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 0;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 解析常见问题列表
	 */
	private ArrayList<CommonProblem> get_CommonProblems(String jsonstr) {
		// A JSONException stops parsing but returns the problems read so far, so a bad entry
		// shortens the list rather than emptying it.
		ArrayList<CommonProblem> list = new ArrayList<CommonProblem>();
		try {
			JSONArray jsonArray = new JSONArray(jsonstr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				CommonProblem commonProblem = new CommonProblem();
				commonProblem.setAskId(jsonObject.getString("askId"));
				commonProblem.setAskTitle(jsonObject.getString("askTitle"));
				list.add(commonProblem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 0：请求失败，关闭对话框；1：显示常见问题列表
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both cases close the dialog that getCommonProblemList opened; the handler is bound
			// to the main looper, so list updates happen on the UI thread.
			switch (msg.what) {
			case 0:
				myapp.close(dialog);
				break;
			case 1:
				myapp.close(dialog);
				BaseEntity baseEntity = (BaseEntity) msg.obj;
				String content = baseEntity.getContent();
				// A null content leaves the previous problems and adapter in place.
				if (content != null) {
					problems = get_CommonProblems(content);
					wenTi_Adapter = new WenTi_Adapter(WoYaoWen_Activity.this,
							problems);
					listView_wenti.setAdapter(wenTi_Adapter);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 常见问题适配器
	 */
	class WenTi_Adapter extends BaseAdapter {

		private ArrayList<CommonProblem> list = null;
		private LayoutInflater inflater = null;

		/**
		 * Holds the caller's list by reference; the activity passes its problems field, so both
		 * see the same items.
		 */
		public WenTi_Adapter(Context context, ArrayList<CommonProblem> list) {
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
			// The position serves as the id; rows are not tied to askId here.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Inflates and tags a new row only when no recycled view is offered; otherwise it
			// reuses the ViewHolder stored in the tag, which avoids repeated findViewById calls.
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
			holder.textView.setText(list.get(position).getAskTitle());
			// The listener is set anew on every bind, so a recycled row opens the problem now at
			// its position, not the one it first showed.
			holder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 常见问题详情
					Intent intent = new Intent(WoYaoWen_Activity.this,
							Problem_Details_Activity.class);
					intent.putExtra("Id", list.get(position).getAskId());
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
			});
			return convertView;
		}

		class ViewHolder {
			LinearLayout layout = null;
			TextView textView = null;
		}
	}
}
