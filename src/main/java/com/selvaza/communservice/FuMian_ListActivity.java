/*
 * Lists negative-list items and shows one item's content in a dialog when its row is tapped. Both
 * requests go through request, which calls requestData on a worker thread and posts the caller's
 * code on state 1 or 0 otherwise. The handler fills the list for code 1 and opens the dialog for
 * code 2. ids and titles are filled in the same loop, so a row position indexes both, and
 * subclasses swap title, idKey and the protected text and request methods to show another list.
 */
package com.selvaza.communservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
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
 * 负面清单：列出负面清单，点击查看内容；监管清单（Responsibility_ListActivity）换掉标题、接口和文字
 */
public class FuMian_ListActivity extends Activity implements View.OnClickListener {
	private ImageView top_back = null;
	private TextView txt_city_center = null;// 标题
	private ListView listView_data = null;

	protected WSClient wsClient = null;
	private MyApp myapp = null;
	private ProgressDialog dialog = null;

	/**
	 * Read in onCreate, so a subclass sets it in a field initializer, which runs at construction
	 * before onCreate.
	 */
	protected String title = "负面清单";
	// 一项的ID在列表中的键，也是查内容的参数名
	protected String idKey = "fuMianId";
	/**
	 * Parallel to titles: index i holds the id of row i, used when that row is tapped.
	 */
	private ArrayList<String> ids = new ArrayList<String>();
	private ArrayList<String> titles = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fumianqingdan_listview_main);
		wsClient = new WSClient(this);
		myapp = new MyApp(this);

		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		txt_city_center = (TextView) findViewById(R.id.txt_city_center);
		txt_city_center.setText(title);
		listView_data = (ListView) findViewById(R.id.listView_data);
		listView_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position maps straight into ids because the adapter is built on titles, filled
				// in the same loop.
				request(2, ids.get(position));
			}
		});
		request(1, null);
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

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			myapp.close(dialog);
			BaseEntity baseEntity = (BaseEntity) msg.obj;
			try {
				switch (msg.what) {
				// 失败
				case 0:
					Toast.makeText(FuMian_ListActivity.this, failureText(baseEntity), Toast.LENGTH_SHORT).show();
					break;
				// 清单
				case 1:
					JSONArray jsonArray = new JSONArray(baseEntity.getContent());
					for (int i = 0; i < jsonArray.length(); i++) {
						// getString throws on a missing key, which jumps to the catch and skips
						// setAdapter below, so the list stays empty on screen.
						ids.add(jsonArray.getJSONObject(i).getString(idKey));
						titles.add(rowText(jsonArray.getJSONObject(i)));
					}
					listView_data.setAdapter(new ArrayAdapter<String>(FuMian_ListActivity.this, R.layout.txt_item,
							R.id.textView1, titles));
					break;
				// 内容
				case 2:
					JSONObject jsonObject = new JSONObject(baseEntity.getContent());
					// The dialog title always comes from the content's title key; only the body
					// comes from contentText, which subclasses override.
					new AlertDialog.Builder(FuMian_ListActivity.this).setTitle(jsonObject.getString("title"))
							.setMessage(contentText(jsonObject))
							.setPositiveButton("确定", null).show();
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	// 失败的提示（此接口不返回 msg）
	protected String failureText(BaseEntity baseEntity) {
		return getResources().getString(R.string.no_content);
	}

	// 列表一行的文字
	protected String rowText(JSONObject item) throws JSONException {
		return item.getString("title");
	}

	// 内容对话框的正文
	protected String contentText(JSONObject content) throws JSONException {
		return "所属行业：" + content.getString("industry") + "\n\n" + content.getString("content");
	}

	/**
	 * 1 负面清单，2 一项的内容（params 中为 fuMianId）
	 */
	protected BaseEntity requestData(int what, Map<String, String> params, Map<String, Integer> params_int)
			throws JSONException {
		// Returns the list for what 1 and the content for any other value; request passes 2 for
		// content.
		if (what == 1) {
			return wsClient.getFuMianQinDanList("serviceBaseService", params, params_int);
		}
		return wsClient.getFuMianCon("serviceBaseService", params, params_int);
	}

	/**
	 * 1 清单，2 一项的内容（id）；失败为 0
	 */
	private void request(final int what, final String id) {
		dialog = myapp.dialog(this, getResources().getString(R.string.netdoing));
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				try {
					// Only the content request carries the id, under idKey, so the same key names
					// both the list field and the request parameter.
					if (what == 2) {
						params.put(idKey, id);
					}
					BaseEntity baseEntity = requestData(what, params, params_int);
					Message msg = Message.obtain();
					// Success keeps the caller's code so one handler tells list from content:
					// state 1 with what 2 posts 2, and state 0 posts 0.
					msg.what = baseEntity.getState() == 1 ? what : 0;
					msg.obj = baseEntity;
					handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
