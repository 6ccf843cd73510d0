/*
 * Searches service guides by keyword and opens the chosen guide's details. A click on the search
 * button checks the keyword and calls getGuideListByCondition, which clears the list, shows a
 * progress dialog and queries the web service on a worker thread. The result comes back as a
 * Message to handler on the main thread, which closes the dialog and either toasts the error or
 * refills guideIds and titles and shows the titles. The two lists are parallel, so a row's
 * position indexes both when the details screen is opened.
 */
package com.selvaza.communservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.controller.webservice.WSClient;
import com.selvaza.controller.utils.MyApp;
import com.selvaza.model.BaseEntity;
import com.jalrera.communservice.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 办事查询：按关键字查询办事指南，点击进入指南详情
 */
public class Search_BanShi_MainActivity extends Activity implements View.OnClickListener {
	private ImageView top_back = null;
	private EditText edit_keyword = null;
	private Button btn_search = null;
	private ListView listView = null;

	private WSClient wsClient = null;
	private MyApp myapp = null;
	private ProgressDialog dialog = null;

	// 查到的指南ID和标题
	private ArrayList<String> guideIds = new ArrayList<String>();
	private ArrayList<String> titles = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_search_banshi_layout);
		wsClient = new WSClient(this);
		myapp = new MyApp(this);

		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		edit_keyword = (EditText) findViewById(R.id.edit_keyword);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView_data);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 进入指南详情
				Intent intent = new Intent(Search_BanShi_MainActivity.this, NetDongThing_DetailsActivity.class);
				// Position maps straight into guideIds because the adapter is built over titles,
				// which is filled in the same loop and order.
				intent.putExtra("GuideId", guideIds.get(position));
				intent.putExtra("theme", titles.get(position));
				intent.putExtra("title_content", titles.get(position));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.btn_search:
			String keyValue = edit_keyword.getText().toString().trim();
			if (keyValue.equals("")) {
				Toast.makeText(this, "请输入查询关键字", Toast.LENGTH_SHORT).show();
			} else {
				getGuideListByCondition(keyValue);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so it is bound to
	 * the main looper and handleMessage runs where views may be touched. msg.what is the service
	 * state: 0 toasts the server message, 1 shows the list, and any other value only closes the
	 * dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			myapp.close(dialog);
			BaseEntity baseEntity = (BaseEntity) msg.obj;
			switch (msg.what) {
			// 查询失败
			case 0:
				Toast.makeText(Search_BanShi_MainActivity.this, baseEntity.getMsg(), Toast.LENGTH_SHORT).show();
				break;
			// 查询成功
			case 1:
				// Cleared before parsing so a new search replaces the previous results rather than
				// extending them; if parsing stops on a JSONException, the rows read so far are
				// still shown.
				guideIds.clear();
				titles.clear();
				try {
					JSONArray jsonArray = new JSONArray(baseEntity.getContent());
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						guideIds.add(jsonObject.getString("guideId"));
						titles.add(jsonObject.getString("title"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				listView.setAdapter(new ArrayAdapter<String>(Search_BanShi_MainActivity.this, R.layout.txt_item,
						R.id.textView1, titles));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 按关键字查询指南（全部区划，不分页）
	 * 
	 * @param keyValue
	 */
	private void getGuideListByCondition(final String keyValue) {
		// 新的查询先清空原列表
		listView.setAdapter(null);
		dialog = myapp.dialog(this, "正在查询...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Gives the worker thread a Looper so code it runs may create a Handler; the loop
				// itself is never started.
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("keyValue", keyValue);
				try {
					BaseEntity baseEntity = wsClient.getGuideListByCondition("serviceBaseService", params, params_int);
					Message msg = Message.obtain();
					// The state is passed through unchanged, so it has to be 0 or 1 to match a
					// handler case.
					msg.what = baseEntity.getState();
					msg.obj = baseEntity;
					handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
