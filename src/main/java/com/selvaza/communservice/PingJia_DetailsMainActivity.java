/*
 * Lists choices parsed from a JSON array passed with the launching intent, and posts an evaluation
 * when one is tapped. onCreate reads the case id and the array, get_PJType turns the array into
 * PJType items held in list_all, and PJType_Adapter shows their names. A row tap copies that
 * item's name and value into pjContent and bsxl. postEvaluation then sends the case id and the
 * zxtd, pjContent, bsxl and fwtd fields from a worker thread. The worker reports back through
 * handler, which runs on the main thread, shows a toast and closes the screen on a reply.
 */
package com.selvaza.communservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.Toast;

import com.controller.webservice.WSClient;
import com.selvaza.controller.utils.MyApp;
import com.selvaza.db.model.PJType;
import com.selvaza.model.BaseEntity;
import com.jalrera.communservice.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PingJia_DetailsMainActivity extends Activity implements View.OnClickListener{
	private ImageView top_back = null;
	private TextView txt_city_center = null;
	
	private Bundle bundle = null;
	private String netCaseId = null;

	private MyApp myapp = null;
	private ProgressDialog dialog = null;
	private WSClient wsClient = null;
	
	private String tishi_msg = null;
	
	private String zxtd = null;// 咨询态度
	private String pjContent = null;// 评价
	private String bsxl = null;// 办事效率
	private String fwtd = null;// 服务态度
	private ListView listView_data = null;
	private String PJjsonContent = null;
	private PJType_Adapter pType_Adapter = null;
	/**
	 * Filled by get_PJType and handed to the adapter as the same list object, so the adapter's
	 * count is the number of parsed entries. It stays null when the intent lacks either extra.
	 */
	private ArrayList<PJType> list_all = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_main_layout_banshi_pingjia);
		myapp = new MyApp(this);
		wsClient = new WSClient(this);
		viewInited();
		
		
		bundle = this.getIntent().getExtras();
		// The list is only built and attached when both the netCaseId and Content extras are
		// present; otherwise the list view has no adapter and shows nothing.
		if (bundle != null) {
			if (bundle.containsKey("netCaseId")) {
				netCaseId = bundle.getString("netCaseId");
				if (bundle.containsKey("Content")){
					PJjsonContent  = bundle.getString("Content");
					// The return value is not needed here because get_PJType also stores its list
					// in list_all, which the next line reads.
					get_PJType(PJjsonContent);
					pType_Adapter = new PJType_Adapter(this, list_all);
					listView_data.setAdapter(pType_Adapter);
				
				}
			}
		}
		
	
	}
	
	private void viewInited(){
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		txt_city_center = (TextView) findViewById(R.id.txt_city_center);
		txt_city_center.setText("办事评价");
		listView_data = (ListView) findViewById(R.id.listView_data);
	}
	
	/**
	 * Replaces list_all with a fresh list on each call. On a JSONException parsing stops but
	 * entries added before it stay, so an array whose third element is not an object still yields
	 * two items. Text that is not an array yields an empty list.
	 */
	private ArrayList<PJType> get_PJType(String jsonstr){
		list_all = new ArrayList<PJType>();
		try {
			JSONArray jsonArray = new JSONArray(jsonstr);
			int length = jsonArray.length();
			if (length > 0){
				for (int i = 0; i < length; i++){
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					PJType pjType = new PJType();
					// A missing or JSON-null key leaves the matching PJType field unset instead of
					// failing the whole entry.
					if (!jsonObject.isNull("pjTypeName")) {
						pjType.setPjTypeName(jsonObject.getString("pjTypeName"));
					}
					if (!jsonObject.isNull("pjTypeValue")) {
						pjType.setPjTypeValue(jsonObject.getString("pjTypeValue"));
					}
					list_all.add(pjType);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list_all;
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
	
	class PJType_Adapter extends BaseAdapter{
		private Context context = null;
		private LayoutInflater inflater = null;
		private ArrayList<PJType> list = null;
		public PJType_Adapter(Context context, ArrayList<PJType> list) {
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
		public View getView(final int index, View view, ViewGroup arg2) {
			ViewHolder viewHolder = null;
			// Recycled row views reuse the holder stored in their tag, so findViewById runs only
			// when a row view is first inflated.
			if (view == null) {
				viewHolder = new ViewHolder();
				view = inflater.inflate(R.layout.zf_pingjia_ui_new, null);
				viewHolder.layout = (LinearLayout) view.findViewById(R.id.layout);
				viewHolder.txt_show = (TextView) view.findViewById(R.id.textView_pjTypeName);
				view.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) view.getTag();
			}
			viewHolder.txt_show.setText(list.get(index).getPjTypeName());
			
			// The listener is set on every call because a recycled view may now show a different
			// position; index is captured so the tap uses the item this row currently displays.
			viewHolder.layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					PJType pjType = list.get(index);
					// These writes go to the activity's fields, so each tap overwrites the
					// previous choice, and every tap starts a new request.
					pjContent = pjType.getPjTypeName();
					bsxl = pjType.getPjTypeValue();
					//调用方法
					postEvaluation(netCaseId, zxtd, pjContent, bsxl, fwtd);
				}
			});
			return view;
		}
		class ViewHolder{
			TextView txt_show = null;
			LinearLayout layout = null;
		}
	}
	
	/**
	 * 提交评价
	 * */
	private void postEvaluation(final String netCaseId, final String zxtd, final String pjContent, 
			final String bsxl, final String fwtd) {
		// 提交评价 netCaseId/ zxtd/ pjContent/ bsxl/ fwtd
		new Thread(new Runnable() {
			public void run() {
				// Gives the worker thread a message queue, which Android requires on any thread
				// that creates a Handler or shows a Toast.
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				// Sent as an empty map; every value of this request goes in params.
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("netCaseId", netCaseId);
				params.put("zxtd", zxtd);
				params.put("pjContent", pjContent);
				params.put("bsxl", bsxl);
				params.put("fwtd", fwtd);
				try {
					BaseEntity baseEntity = wsClient.postEvaluation(
							"serviceBaseService", params,
							params_int);
					// Only states 0 and 1 reach the handler as replies. Any other state sends nothing
					// and the screen stays open; a JSONException is said as a failed connection.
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
					e.printStackTrace();
					handler.sendEmptyMessage(4);
				}
			}
		}).start();
	}
	
	/**
	 * Created while the activity is built on the main thread, so it is bound to the main Looper
	 * and its toasts and finish calls run on the UI thread.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Cases 0 and 1 behave the same: the server's message text is shown and the screen
			// closes.
			case 0:
				BaseEntity baseEntity0 = (BaseEntity) msg.obj;
				String msgstr = baseEntity0.getMsg();
				Toast.makeText(PingJia_DetailsMainActivity.this, msgstr, Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 1:
				BaseEntity baseEntity = (BaseEntity) msg.obj;
				String msgstr1 = baseEntity.getMsg();
				Toast.makeText(PingJia_DetailsMainActivity.this, msgstr1, Toast.LENGTH_SHORT).show();
				finish();
				break;
			// A failed request leaves the screen open so another row can be tapped.
			case 4:
				Toast.makeText(PingJia_DetailsMainActivity.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	
}
