/*
 * Lists the departments of the chosen district so the user can pick one for a consultation
 * (flag_int 0) or a complaint (flag_int 1). The district id defaults to Constants.districtId and
 * is replaced by the id from the district JSON saved in preferences. A worker thread fetches the
 * departments, and the main-thread handler parses them into an adapter. Tapping a row opens the
 * posting screen with the flag and department id, then closes this list.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.controller.webservice.Constants;
import com.controller.webservice.SharePferenceUtil;
import com.controller.webservice.WSClient;
import com.google.gson.Gson;
import com.selvaza.controller.utils.MyApp;
import com.selvaza.model.BaseEntity;
import com.selvaza.model.Department;
import com.selvaza.model.entity.QuHua;
import com.jalrera.communservice.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前区划的部门列表：选择咨询或投诉的部门
 * @变量：flag_int==0为咨询，==1为投诉
 */
public class QuHua_BuMen_Listview_Activity extends Activity implements
		View.OnClickListener {
	private ImageView top_back = null;
	private TextView txt_city_center = null;
	private ListView listView_data = null;

	private WSClient wsClient = null;
	private MyApp myapp = null;
	private ProgressDialog dialog = null;

	/**
	 * Defaults to consultation when the extra is absent. A value other than 0 or 1 leaves the
	 * title as set in the layout.
	 */
	private int flag_int = 0;
	// 区划ID
	private String districtId = Constants.districtId;
	// 部门数据
	private ArrayList<Department> departments = new ArrayList<Department>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_address_main_ui);
		wsClient = new WSClient(this);
		myapp = new MyApp(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("flag_int")) {
			flag_int = bundle.getInt("flag_int");
		}
		// 当前选择的区划
		String QuHuaJson = SharePferenceUtil.get_QuHuaJson(this);
		// The saved district is parsed with Gson; a null or empty string keeps the default
		// district id.
		if (QuHuaJson != null && !QuHuaJson.equals("")) {
			QuHua quHua = new Gson().fromJson(QuHuaJson, QuHua.class);
			districtId = quHua.getId();
		}

		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		txt_city_center = (TextView) findViewById(R.id.txt_city_center);
		if (flag_int == 0) {
			txt_city_center.setText("选择咨询部门");
		} else if (flag_int == 1) {
			txt_city_center.setText("选择投诉部门");
		}
		listView_data = (ListView) findViewById(R.id.listView_data);

		getDepartmentsByAreaId(districtId);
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
	 * 根据区划，获取所对应的部门
	 */
	private void getDepartmentsByAreaId(final String districtId) {
		// The dialog is created on the calling thread before the worker starts, so this method
		// must run on the UI thread.
		dialog = myapp.dialog(this, getResources().getString(R.string.netdoing));
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("districtId", districtId);
				// The message is obtained before the try, so every path sends exactly one message:
				// what 1 with the entity, or what 0 on a failed state or a JSON error. This means
				// the dialog is always closed.
				Message msg = Message.obtain();
				try {
					BaseEntity baseEntity = wsClient.getDepartmentsByAreaId(
							"serviceBaseService", params, params_int);
					if (baseEntity.getState() == 1) {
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
	 * 解析部门数据
	 */
	private ArrayList<Department> get_Department(String jsonstr) {
		// Each element needs departmentId and departmentName. A missing key stops parsing and
		// returns what was read so far; for example, a bad third element gives a list of two.
		ArrayList<Department> list = new ArrayList<Department>();
		try {
			JSONArray jsonArray = new JSONArray(jsonstr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Department department = new Department();
				department.setDepartmentId(jsonObject.getString("departmentId"));
				department.setDepartmentName(jsonObject
						.getString("departmentName"));
				list.add(department);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 0：请求失败，关闭对话框；1：显示部门列表
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				myapp.close(dialog);
				break;
			case 1:
				myapp.close(dialog);
				String content = ((BaseEntity) msg.obj).getContent();
				// Null content keeps the earlier list and adapter. Otherwise both are replaced
				// with the newly parsed departments.
				if (content != null) {
					departments = get_Department(content);
					listView_data.setAdapter(new BuMen_Adapter(
							QuHua_BuMen_Listview_Activity.this, departments));
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 部门适配器：点击部门进入发表咨询或投诉
	 */
	class BuMen_Adapter extends BaseAdapter {
		private ArrayList<Department> list = null;
		private LayoutInflater inflater = null;

		public BuMen_Adapter(Context context, ArrayList<Department> list) {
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
			holder.textView.setText(list.get(position).getDepartmentName());
			// The listener is set on every bind, so a recycled row opens the department for its
			// current position, not the position it was first built for.
			holder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(QuHua_BuMen_Listview_Activity.this,
							ZiXun_Or_TouSu_Activity.class);
					intent.putExtra("flag_int", flag_int);
					// flag_int is passed on, so the posting screen knows whether this is a
					// consultation or a complaint.
					intent.putExtra("departmentId", list.get(position)
							.getDepartmentId());
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
					// 发表界面的返回键会重新打开部门列表
					finish();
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
