/*
 * Shows one consultation and its replies. onCreate reads consultId from the intent extras, then
 * getConsultContent shows a loading dialog and fetches the record through WSClient on a worker
 * thread. The result comes back to handler as a Message; handler closes the dialog and, on
 * success, parses the JSON with get_ZiXun_Details and fills in the title, date, codes, body and
 * reply list. Reply_Adapter binds each Reply into a recycled row, and tapping a row opens
 * showZiXunReback with that reply's full content. The dialog field is shared: getConsultContent
 * sets it before starting the thread, and handler closes it.
 */
package com.selvaza.communservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;

import com.controller.webservice.WSClient;
import com.selvaza.controller.utils.AlwaysMarqueeTextView;
import com.selvaza.controller.utils.AnimationUtil;
import com.selvaza.controller.utils.MyApp;
import com.selvaza.controller.utils.Reply_Listview;
import com.selvaza.model.BaseEntity;
import com.selvaza.model.Reply;
import com.selvaza.model.ZiXun_Details;
import com.jalrera.communservice.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询内容详情页面
 * 
 */
public class ZiXun_Details_Activity extends Activity implements
		View.OnClickListener {
	private ImageView top_back = null;
	private TextView txt_title = null;// 标题传值

	private TextView textView_title = null;// 主题内容
	private TextView textView_title_date = null;// 主题时间
	private TextView textView_huida_contents = null;// 咨询内容

	/**
	 * Null when the intent has no "consultId" extra; it is still sent to the request in that case,
	 * since HashMap accepts a null value.
	 */
	private String consultId = null;
	private WSClient  wsClient= null;
	private MyApp myapp = null;
	/**
	 * Set in getConsultContent before the worker thread starts and closed by handler, so it
	 * already exists whenever a message arrives.
	 */
	private ProgressDialog dialog = null;
	private Reply_Listview mylistview = null;
	/**
	 * Rebuilt on each successful load; the field keeps only the latest adapter.
	 */
	private Reply_Adapter reply_Adapter = null;
	private LinearLayout layout_list = null;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_main_zixundetails_layout);

		// Must run before getConsultContent, because handler writes to the views looked up here.
		initedView();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("consultId")) {
				consultId = bundle.getString("consultId");
			}
		}
		// myapp and wsClient must exist before getConsultContent, which uses myapp for the dialog
		// and wsClient on the worker thread.
		myapp = new MyApp(ZiXun_Details_Activity.this);
		wsClient = new WSClient(ZiXun_Details_Activity.this);
		getConsultContent(consultId);
	}

	private void initedView() {

		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		txt_title = (TextView) findViewById(R.id.txt_city_center);
		txt_title.setText("咨询内容");

		textView_title = (TextView) findViewById(R.id.textView_title);// 主题内容
		textView_title_date = (TextView) findViewById(R.id.textView_title_date);// 主题时间
		textView_huida_contents = (TextView) findViewById(R.id.textView_huida_contents);// 咨询内容
		mylistview = (Reply_Listview) findViewById(R.id.mylistview);
		layout_list = (LinearLayout) findViewById(R.id.layout_list);

	}

	/**
	 * The Handler is created with the main thread's Looper when the activity is built, so
	 * handleMessage runs on the UI thread. Here "what" is 1 for state 1, which also fills in the
	 * page, and 0 for any failure, which only closes the loading dialog.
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
				BaseEntity baseEntity = (BaseEntity) msg.obj;
				String jsonstr = baseEntity.getContent();

				if (jsonstr != null) {

					// get_ZiXun_Details never returns null. If the text is not a JSON object, or replys
					// not an array, it returns the fields read before, so the getters below may give null.
					ZiXun_Details ziXun_Details = get_ZiXun_Details(jsonstr);

					textView_title.setText(ziXun_Details.getZixunTitle());
					textView_title_date.setText(ziXun_Details.getZixunDate());
					((TextView) findViewById(R.id.textView_codes)).setText("信件编号：" + ziXun_Details.getLetterCode() + "  查询码：" + ziXun_Details.getSearchCode());
					textView_huida_contents.setText(ziXun_Details
							.getZixunContent());
					ArrayList<Reply> newArrayList = ziXun_Details.getReplies();
					// Example: a "replys" array with two objects gives two rows and shows
					// layout_list, while an empty array hides the whole reply section.
					if (newArrayList != null && newArrayList.size() > 0) {
						reply_Adapter = new Reply_Adapter(
								ZiXun_Details_Activity.this, newArrayList);
						mylistview.setAdapter(reply_Adapter);
						layout_list.setVisibility(View.VISIBLE);
					} else {
						layout_list.setVisibility(View.GONE);
					}

				}

				break;
			}
		}
	};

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
	 * 开启线程去获取当前咨询内容
	 */
	private void getConsultContent(final String consultId) {
		dialog = myapp.dialog(ZiXun_Details_Activity.this, "正在加载...");

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Gives this worker thread a Looper; Looper.loop is never called, so the thread
				// still ends when run returns.
				Looper.prepare();
				Message msg = null;
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("consultId", consultId);
				BaseEntity baseEntity;
				try {
					// Blocking network call kept off the UI thread; params_int goes out as an
					// empty map.
					baseEntity = wsClient.getConsultContent(
							"serviceBaseService", params, params_int);
					// State 1 fills the page. State 0, any other state (for which WSClient gives no
					// entity) and a JSONException all post 0, which closes the dialog.
					int code = baseEntity == null ? 0 : baseEntity.getState();
					switch (code) {
					case 0:
						msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 0;
						handler.sendMessage(msg);
						break;
					case 1:
						msg = Message.obtain();
						msg.what = 1;
						msg.obj = baseEntity;
						handler.sendMessage(msg);
						break;
					default:
						break;

					}
				} catch (JSONException e) {
					msg = Message.obtain();
					msg.what = 0;
					handler.sendMessage(msg);
					e.printStackTrace();
				}

			}
		}).start();

	}

	/**
	 * A missing letterCode, searchCode, zixunTitle, zixunDate or zixunContent, or a reply's
	 * missing orgName, replyDate or content, reads as "" and loses no other field.
	 * displayFlag and isMsNotice fall back to "0" when absent or JSON null.
	 */
	private ZiXun_Details get_ZiXun_Details(String jsonstr) {

		ZiXun_Details ziXun_Details = new ZiXun_Details();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonstr);
			ziXun_Details.setLetterCode(jsonObject.optString("letterCode"));
			ziXun_Details.setSearchCode(jsonObject.optString("searchCode"));
			if (jsonObject.isNull("displayFlag")) {
				ziXun_Details.setDisplayFlag("0");
			} else {
				// getString turns a non-string value into text, so a numeric 1 is stored as "1".
				ziXun_Details
						.setDisplayFlag(jsonObject.getString("displayFlag"));
			}
			if (jsonObject.isNull("isMsNotice")) {
				ziXun_Details.setIsMsNotice("0");
			} else {

				ziXun_Details.setIsMsNotice(jsonObject.getString("isMsNotice"));
			}
			ziXun_Details.setZixunTitle(jsonObject.optString("zixunTitle"));
			ziXun_Details.setZixunDate(jsonObject.optString("zixunDate"));
			ziXun_Details.setZixunContent(jsonObject.optString("zixunContent"));

			// A reply's empty orgName, replyDate or content shows the adapter's defaults.
			if (!jsonObject.isNull("replys")) {
				JSONArray jsonArray = jsonObject.getJSONArray("replys");
				int len = jsonArray.length();
				ArrayList<Reply> replies = new ArrayList<Reply>();
				// Replies are collected in a local list and set only after the loop, so one
				// element that is not a JSON object throws and drops every reply, not just that
				// one.
				for (int i = 0; i < len; i++) {
					Reply reply = new Reply();
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					reply.setOrgName(jsonObject2.optString("orgName"));
					reply.setReplyDate(jsonObject2.optString("replyDate"));
					reply.setContent(jsonObject2.optString("content"));
					replies.add(reply);
				}
				ziXun_Details.setReplies(replies);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ziXun_Details;
	}

	/**
	 * 显示回复信息的对话框
	 */
	private void showZiXunReback(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ZiXun_Details_Activity.this);
		builder.setMessage(message);
		builder.setTitle("回复信息");
		builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Keeps the very list reference it is given and reads it again at click time by position.
	 */
	class Reply_Adapter extends BaseAdapter {
		public Context context = null;
		private LayoutInflater inflater = null;
		private ArrayList<Reply> newArrayList = null;

		public Reply_Adapter(Context context, ArrayList<Reply> newArrayList) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.newArrayList = newArrayList;

		}

		@Override
		public int getCount() {
			return newArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return newArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row already carries its ViewHolder in its tag, so findViewById runs only
			// when a new row is inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.zixun_replay_listview_item, null);
				holder.txt_name = (AlwaysMarqueeTextView) convertView
						.findViewById(R.id.txt_name);
				holder.txt_from = (TextView) convertView
						.findViewById(R.id.txt_from);
				holder.txt_new = (TextView) convertView
						.findViewById(R.id.txt_new);
				holder.txt_date = (TextView) convertView
						.findViewById(R.id.txt_date);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.layout);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Reply reply = newArrayList.get(position);
			String Content = reply.getContent();
			// An empty string and the literal text "null" both show as blank.
			if (Content != null && !Content.equals("")
					&& !Content.equals("null")) {
				holder.txt_name.setText(Content);
			} else {
				holder.txt_name.setText("");
			}
			String come = reply.getOrgName();
			// An empty organisation name falls back to a fixed 来自 label, so every row names a
			// source.
			if (come != null && !come.equals("")) {
				holder.txt_from.setText("来自：" + reply.getOrgName());
			} else {
				holder.txt_from.setText("来自：" + "行政服务中心 ");
			}
			String ReplyDate = reply.getReplyDate();
			if (ReplyDate != null && !ReplyDate.equals("")) {
				// Two leading spaces separate the date; an empty date leaves the field blank.
				holder.txt_date.setText("  " + ReplyDate);
			} else {
				holder.txt_date.setText("");

			}
			// Reset on every bind so that a recycled row never shows it.
			holder.txt_new.setVisibility(View.INVISIBLE);

			final ViewHolder viewHolder = holder;
			// The listener is set again on every bind, so a recycled row opens the reply at its
			// current position, not the one it was first built for.
			holder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					viewHolder.layout.startAnimation(new AnimationUtil(
							ZiXun_Details_Activity.this).getAlphaAnimation(
							ZiXun_Details_Activity.this, 1));
					// 显示回复信息的具体内容
					String message = newArrayList.get(position).getContent();

					// Same blank and "null" rules as txt_name, so a row that shows no content
					// opens no dialog.
					if (message != null && !message.equals("")
							&& !message.equals("null")) {
						showZiXunReback(message);
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			LinearLayout layout;
			TextView txt_new = null;
			TextView txt_from = null;
			TextView txt_date = null;
			AlwaysMarqueeTextView txt_name = null;
		}
	}
}
