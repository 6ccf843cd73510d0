/*
 * Shows the title, date and answer of one problem whose id comes from the launching intent's Id
 * extra. onCreate finds the views, then getProblemContent shows a loading dialog and asks WSClient
 * for the record on a worker thread, sending message 0 or 1 to handler by reply state. On the main
 * thread handler closes the dialog and, for message 1, parses the reply content into a
 * CommonProblem and fills the views. getConsultContent and get_ZiXun_Details follow the same
 * pattern for consult details, using message codes 3 and 2 so the two kinds of reply stay apart.
 */
package com.selvaza.communservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.controller.webservice.WSClient;
import com.selvaza.controller.utils.MyApp;
import com.selvaza.model.BaseEntity;
import com.selvaza.model.CommonProblem;
import com.selvaza.model.Reply;
import com.selvaza.model.ZiXun_Details;
import com.jalrera.communservice.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Problem_Details_Activity extends Activity implements
		View.OnClickListener {
	private ImageView top_back = null;
	private TextView txt_title = null;

	private TextView textView_title = null;
	private TextView textView_title_date = null;
	private TextView textView_huida_contents = null;

	private String askId = null;


	private WSClient wsClient = null;
	private MyApp myapp = null;
	private ProgressDialog dialog = null;

	private LinearLayout layout_date = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_wenti_details_info_layout);
		initedView();
		
		// If the Id extra is absent, askId stays null and the request below is still sent with
		// that null value.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("Id")) {
				askId = bundle.getString("Id");
			}
		}
		// myapp and wsClient must exist before getProblemContent runs, since it uses both at once.
		myapp = new MyApp(this);
		wsClient = new WSClient(Problem_Details_Activity.this);
		getProblemContent(askId);
	}

	private void getConsultContent(final String consultId) {
		// The dialog field is replaced on each load, and handler closes whichever dialog it holds
		// when a reply arrives.
		dialog = myapp.dialog(this, "正在加载...");
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("consultId", consultId);
				try {
					BaseEntity baseEntity = wsClient.getConsultContent(
							"serviceBaseService",
							params, params_int);
					// State 0 maps to message 3 and state 1 to message 2, so these replies never
					// run the problem branches of handler.
					int state = baseEntity.getState();
					if (state == 0) {
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 3;
						handler.sendMessage(msg);
					} else if (state == 1) {
						Message msg = Message.obtain();
						msg.what = 2;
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
	 * Built on the main thread during activity construction, so its cases run on the UI thread
	 * where views may be changed; each handled case first closes the loading dialog.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Cases 0 and 3 only close the dialog; the views keep the text set by the layout.
			case 0:
				myapp.close(dialog);
				break;
			case 1:
				myapp.close(dialog);
				BaseEntity baseEntity = (BaseEntity) msg.obj;
				String jsonstring = baseEntity.getContent();
				// A null or empty reply body skips parsing, leaving the views unchanged.
				if (jsonstring != null && !jsonstring.equals("")) {
					CommonProblem commonProblem = new CommonProblem();
					try {
						JSONObject jsonObject = new JSONObject(jsonstring);
						if (!jsonObject.isNull("askId")) {
							commonProblem.setAskId(jsonObject.getString("askId"));
						}
						if (!jsonObject.isNull("askTitle")) {
							commonProblem.setAskTitle(jsonObject.getString("askTitle"));
						}
						if (!jsonObject.isNull("askContent")) {
							commonProblem.setAskContent(jsonObject.getString("askContent"));
						}
						if (!jsonObject.isNull("Date")) {
							commonProblem.setDate(jsonObject.getString("Date"));
						}
						if (!jsonObject.isNull("answer")) {
							commonProblem.setAnswer(jsonObject.getString("answer"));
						}
						
						// The views are filled only after all keys are read, so a JSONException
						// while parsing leaves them as they were.
						textView_title.setText(commonProblem.getAskTitle());
						textView_title_date.setText(commonProblem.getDate());
						textView_huida_contents.setText(commonProblem.getAnswer());
						
						String str_Date = commonProblem.getDate();
						// The literal text null also counts as no date, so such a date hides the
						// date row instead of showing that word.
						if (str_Date == null || str_Date.equals("") || str_Date.equals("null")) {
							layout_date.setVisibility(View.GONE);
						} else {
							layout_date.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 2:
				myapp.close(dialog);
				BaseEntity baseEntity2 = (BaseEntity) msg.obj;
				String jsonstring2 = baseEntity2.getContent();
				// An empty string passes this check; get_ZiXun_Details then fails to parse it and
				// returns an object with no fields set, so the views are cleared.
				if (jsonstring2 != null) {
					ZiXun_Details ziXun_Details = get_ZiXun_Details(jsonstring2);
					textView_title.setText(ziXun_Details.getZixunTitle());
					textView_title_date.setText(ziXun_Details.getZixunDate());
					textView_huida_contents.setText(ziXun_Details.getZixunContent());
				}
				break;
			case 3:
				myapp.close(dialog);
				break;
			default:
				break;
			}
		};
	};

	private void initedView() {
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		txt_title = (TextView) findViewById(R.id.txt_city_center);
		txt_title.setText("问题内容");
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_title_date = (TextView) findViewById(R.id.textView_title_date);
		textView_huida_contents = (TextView) findViewById(R.id.textView_huida_contents);
		layout_date = (LinearLayout) findViewById(R.id.layout_date);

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
	 * Required keys are read with getString, which throws when a key is absent. The catch then
	 * returns the object filled up to that key, so a missing searchCode leaves letterCode set and
	 * everything after it unset.
	 */
	private ZiXun_Details get_ZiXun_Details(String jsonstr) {
		ZiXun_Details ziXun_Details = new ZiXun_Details();
		try {
			JSONObject jsonObject = new JSONObject(jsonstr);

			ziXun_Details.setLetterCode(jsonObject.getString("letterCode"));
			ziXun_Details.setSearchCode(jsonObject.getString("searchCode"));
			// A missing or JSON-null displayFlag, like isMsNotice below, defaults to the text 0.
			if (jsonObject.isNull("displayFlag")) {
				ziXun_Details.setDisplayFlag("0");
			} else {
				ziXun_Details.setDisplayFlag(jsonObject.getString("displayFlag"));
			}
			if (jsonObject.isNull("isMsNotice")) {
				ziXun_Details.setIsMsNotice("0");
			} else {
				ziXun_Details.setIsMsNotice(jsonObject.getString("isMsNotice"));
			}
			ziXun_Details.setZixunTitle(jsonObject.getString("zixunTitle"));
			ziXun_Details.setZixunDate(jsonObject.getString("zixunDate"));
			ziXun_Details.setZixunContent(jsonObject.getString("zixunContent"));

			// The reply list is attached only after every element parses; one bad element leaves
			// replies unset.
			if (!jsonObject.isNull("replys")) {
				JSONArray jsonArray = jsonObject.getJSONArray("replys");
				int length = jsonArray.length();
				ArrayList<Reply> replies = new ArrayList<Reply>();
				for (int i = 0; i < length; i++) {
					Reply reply = new Reply();
					JSONObject jsonObject1 = jsonArray.getJSONObject(i);
					reply.setOrgName(jsonObject1.getString("orgName"));
					reply.setReplyDate(jsonObject1.getString("replyDate"));
					reply.setContent(jsonObject1.getString("content"));
					replies.add(reply);
				}
				ziXun_Details.setReplies(replies);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ziXun_Details;
	}

	private void getProblemContent(final String askId) {
		dialog = myapp.dialog(this, "正在加载...");
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("askId", askId);
				// Declared before the try so the catch can send it. If the service call itself
				// threw, it is still null, which case 0 of handler does not read.
				BaseEntity baseEntity = null;
				try {
					baseEntity = wsClient.getProblemContent(
							"serviceBaseService", params,
							params_int);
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
					// A parse failure is sent as message 0 so the loading dialog still closes.
					Message msg = Message.obtain();
					msg.obj = baseEntity;
					msg.what = 0;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}).start();
	}

}
