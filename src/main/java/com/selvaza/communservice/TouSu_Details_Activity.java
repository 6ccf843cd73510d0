/*
 * Shows a complaint and its replies. onCreate reads complaintId from the extras and starts a
 * worker thread that calls WSClient.getComplaintContent. The outcome is posted to handler as a
 * Message, with what 1 for success and 0 for failure. On the main thread, handler parses the
 * entity content through get_TouSu_Details and fills the text views. It then either builds a
 * Reply_Adapter for the reply list or hides the list layout, and tapping a reply opens its full
 * text in a dialog.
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
import com.selvaza.controller.utils.AnimationUtil;
import com.selvaza.controller.utils.MyApp;
import com.selvaza.controller.utils.Reply_Listview;
import com.selvaza.model.BaseEntity;
import com.selvaza.model.Reply;
import com.selvaza.model.TouSu_Details;
import com.jalrera.communservice.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投诉详情
 */
public class TouSu_Details_Activity extends Activity implements
		View.OnClickListener {

	/** topbar */
	private ImageView top_back = null;// 返回
	private TextView txt_title = null;// 标题

	private TextView textView_title = null; // 投诉标题
	private TextView textView_title_date = null; // 投诉日期
	private TextView textView_huida_contents = null; // 投诉内容
	/**
	 * Null when the extra is missing; it is still sent as the request parameter in that case.
	 */
	private String complaintId = null;
	private WSClient wsClient = null;
	private MyApp myapp = null;
	private ProgressDialog dialog = null;

	/** 回复列表 */
	private Reply_Listview mylistview = null;
	private Reply_Adapter reply_Adapter = null;

	private LinearLayout layout_list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zf_main_zixundetails_layout);

		// 初始化控件
		initedView();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("complaintId")) {

				complaintId = bundle.getString("complaintId");

			}
		}

		myapp = new MyApp(TouSu_Details_Activity.this);

		wsClient = new WSClient(TouSu_Details_Activity.this);

		// Called last, because both the worker thread and the handler use wsClient and myapp.
		getComplaintContent(complaintId);

	}

	/*
	 * 初始化控件
	 */
	private void initedView() {
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);

		txt_title = (TextView) findViewById(R.id.txt_city_center);// 标题
		txt_title.setText("\u6295\u8bc9\u5185\u5bb9");

		textView_title = (TextView) findViewById(R.id.textView_title);// 投诉标题
		textView_title_date = (TextView) findViewById(R.id.textView_title_date);// 投诉日期
		textView_huida_contents = (TextView) findViewById(R.id.textView_huida_contents);// 投诉内容

		/** 回复列表 */
		mylistview = (Reply_Listview) findViewById(R.id.mylistview);// 回复列表（响应内容）

		layout_list = (LinearLayout) findViewById(R.id.layout_list);// 列表布局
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

	/** 获取投诉内容 */
	private void getComplaintContent(final String complaintId) {

		new Thread(new Runnable() {

			public void run() {

				// Attaches a Looper to the worker thread; loop() is never called, so nothing
				// queued on it is processed.
				Looper.prepare();

				Map<String, String> params = new HashMap<String, String>();
				// The integer parameters map is sent empty.
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put(
						"complaintId",
						complaintId);

				try {
					BaseEntity baseEntity = wsClient.getComplaintContent(
							"serviceBaseService", params,
							params_int);

					// 状态不是0或1时WSClient不返回实体，按执行失败处理
					int state = baseEntity == null ? 0 : baseEntity.getState();
					// Only states 0 and 1 post a message; any other value sends nothing, and the
					// screen stays unfilled.
					if (state == 0) {
						// 执行失败
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 0;
						handler.sendMessage(msg);

					} else if (state == 1) {
						// 执行成功
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = baseEntity;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					// 解析失败，与执行失败相同
					Message msg = Message.obtain();
					msg.what = 0;
					handler.sendMessage(msg);
					e.printStackTrace();
				}

			}
		}).start();

	}

	/**
	 * Built as a field initializer while the activity is constructed, so it is tied to the main
	 * thread's Looper, and handleMessage can touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			BaseEntity baseEntity = null;

			switch (msg.what) {
			// Failure only closes the dialog; the text views keep their layout defaults.
			case 0:
				// 执行失败
				myapp.close(dialog);

				break;
			case 1:
				// 执行成功
				myapp.close(dialog);
				baseEntity = (BaseEntity) msg.obj;

				/** 返回的结果 */
				String jsonstring1 = baseEntity.getContent();

				// A null content leaves every view unchanged.
				if (jsonstring1 != null) {

					/** 获取详情结果 */
					TouSu_Details touSu_Details = get_TouSu_Details(jsonstring1);

					textView_title.setText(touSu_Details.getTousuTitle()); // 投诉标题
					textView_title_date.setText(touSu_Details.getTousuDate()); // 投诉日期
					((TextView) findViewById(R.id.textView_codes)).setText("信件编号：" + touSu_Details.getLetterCode() + "  查询码：" + touSu_Details.getSearchCode()); // 编号和查询码
					textView_huida_contents.setText(touSu_Details
							.getTousuContent()); // 投诉内容

					/** 设置回复列表 */
					ArrayList<Reply> newArrayList = touSu_Details.getReplies();
					if (newArrayList != null && newArrayList.size() > 0) {
						reply_Adapter = new Reply_Adapter(
								TouSu_Details_Activity.this, newArrayList);
						mylistview.setAdapter(reply_Adapter);

						layout_list.setVisibility(View.VISIBLE);
					} else {
						layout_list.setVisibility(View.GONE);
					}

				}
				break;
			}
		};

	};

	/** 解析投诉详情 */
	private TouSu_Details get_TouSu_Details(String jsonstr) {

		// Created before parsing so that fields set before an exception are still returned.
		TouSu_Details touSu_Details = new TouSu_Details();

		try {
			JSONObject jsonObject = new JSONObject(jsonstr);

			// optString gives an empty string for a missing key, so a missing key does not leave
			// this field null.
			String letterCode = jsonObject.optString("letterCode"); // 投诉评价受理Id

			touSu_Details.setLetterCode(letterCode);

			String searchCode = jsonObject.optString("searchCode"); // 查询码

			touSu_Details.setSearchCode(searchCode);

			// isNull is true both for a missing key and for JSON null; either way the flag
			// defaults to "0".
			if (jsonObject.isNull("displayFlag")) {
				touSu_Details.setDisplayFlag("0");
			} else {
				
				String displayFlag = jsonObject.getString("displayFlag");

				touSu_Details.setDisplayFlag(displayFlag);
			}

			if (jsonObject.isNull("isMsNotice")) {
				touSu_Details.setIsMsNotice("0");
			} else {
				String isMsNotice = jsonObject.getString("isMsNotice");

				touSu_Details.setIsMsNotice(isMsNotice);
			}

			String tousuTitle = jsonObject.optString("tousuTitle"); // 标题

			touSu_Details.setTousuTitle(tousuTitle);

			String tousuDate = jsonObject.optString("tousuDate"); // 日期

			touSu_Details.setTousuDate(tousuDate);

			String tousuContent = jsonObject.optString("tousuContent"); // 内容

			touSu_Details.setTousuContent(tousuContent);

			/** 响应内容 */

			if (!jsonObject.isNull("replys")) {

				JSONArray jsonArray = jsonObject.getJSONArray("replys");

				int length = jsonArray.length();

				ArrayList<Reply> replies = new ArrayList<Reply>();

				for (int i = 0; i < length; i++) {

					Reply reply = new Reply();

					// getJSONObject throws if an element is not an object. That ends the loop, and
					// the replies gathered so far are dropped, because setReplies is not reached.
					JSONObject jsonObject1 = jsonArray.getJSONObject(i);

					// Each field is set only when present and non-null. The mapping is
					// caseEndUserId to orgName, caseEndDate to replyDate and replyContent to
					// content.
					if (!jsonObject1.isNull("caseEndUserId")) {

						String caseEndUserId = jsonObject1
								.getString("caseEndUserId");

						reply.setOrgName(caseEndUserId);
					}

					if (!jsonObject1.isNull("caseEndDate")) {
						String caseEndDate = jsonObject1
								.getString("caseEndDate");

						reply.setReplyDate(caseEndDate);

					}

					if (!jsonObject1.isNull("replyContent")) {
						String replyContent = jsonObject1
								.getString("replyContent");

						reply.setContent(replyContent);

					}

					replies.add(reply);
				}

				touSu_Details.setReplies(replies);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return touSu_Details;
	}

	/** 根据reply.getContent()来获取一个AlterDialog */
	private void showTouSuReback(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(TouSu_Details_Activity.this);
		builder.setMessage(message);
		builder.setTitle("\u56de\u590d\u4fe1\u606f");
		builder.setPositiveButton("\u5173\u95ed", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();

	}

	/**
	 * ListView的适配器
	 * */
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

			// The id is just the position; Reply carries no id here.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(
						R.layout.zixun_replay_listview_item, null);

				holder.txt_name = (TextView) convertView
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

			// Null, empty and the literal text "null" all count as no content, so a reply whose
			// content is "null" shows a blank line.
			if (Content != null && !Content.equals("")
					&& !Content.equals("null")) {
				holder.txt_name.setText(Content + "");

			} else {
				holder.txt_name.setText("");
			}

			String come = reply.getOrgName();

			// An empty or null orgName falls back to a fixed source label.
			if (come != null && !come.equals("")) {
				holder.txt_from.setText("\u6765\u81ea\uff1a" + reply.getOrgName());
			} else {
				holder.txt_from.setText("\u6765\u81ea\uff1a" + "\u884c\u653f\u670d\u52a1\u4e2d\u5fc3" + " ");
			}

			String ReplyDate = reply.getReplyDate();
			if (ReplyDate != null && !ReplyDate.equals("")) {
				holder.txt_date.setText("  " + ReplyDate);
			} else {
				holder.txt_date.setText("");
			}

			// The new-item marker is hidden for every reply row.
			holder.txt_new.setVisibility(View.INVISIBLE);

			holder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					AnimationUtil util = new AnimationUtil(
							TouSu_Details_Activity.this);
					holder.layout
							.startAnimation(util
									.getAlphaAnimation(
											TouSu_Details_Activity.this,
											1));

					// 显示回复内容
					String message = newArrayList.get(position).getContent();

					if (message != null && !message.equals("")
							&& !message.equals("null")) {

						showTouSuReback(message);

					}

				}
			});

			return convertView;
		}

		class ViewHolder {
			LinearLayout layout;
			TextView txt_name = null;
			TextView txt_new = null;
			TextView txt_from = null;
			TextView txt_date = null;
		}

	}

}
