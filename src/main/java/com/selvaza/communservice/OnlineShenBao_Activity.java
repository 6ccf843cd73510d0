/*
 * Collects the applicant's details, prefilled from preferences, and submits them with the guide id
 * and uploaded material ids on a worker thread. The main-thread handler shows the server message
 * on state 0. On state 1 it sets the stored Daiban state and shows a dialog with the returned
 * declaration number, closing the screen once confirmed. Leaving by the back arrow reopens the
 * materials list unless the caller passed materials.
 */
package com.selvaza.communservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.controller.webservice.SharePferenceUtil;
import com.controller.webservice.WSClient;
import com.selvaza.model.BaseEntity;
import com.jalrera.communservice.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/*
 * 在线申报：申请人信息（取自登录用户）与已上传材料的id一起提交
 */
public class OnlineShenBao_Activity extends Activity implements View.OnClickListener {

	private ImageView top_back = null;
	private TextView tijiao = null;
	private EditText edit_truename = null;
	private EditText edit_idcard = null;
	private EditText edit_telnum = null;
	private EditText edit_address = null;
	private EditText edit_email = null;
	private String guideId = null;
	/**
	 * Ids of the uploaded materials. They are sent to the server as attaIds and handed back to the
	 * materials screen; the value may be null.
	 */
	private String cailiao_attaIds = null;
	/** 事项无需材料时由材料页带来，返回时不再回到材料页 */
	private String materials = null;
	private WSClient wsClient = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_onlineshenbao_layout);
		wsClient = new WSClient(this);
		Bundle bundle = getIntent().getExtras();
		// With no extras at all, guideId, cailiao_attaIds and materials all stay null.
		if (bundle != null) {
			guideId = bundle.getString("GuideId");
			cailiao_attaIds = bundle.getString("cailiao_attaIds");
			materials = bundle.getString("materials");
		}

		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		tijiao = (TextView) findViewById(R.id.tijiao);
		tijiao.setOnClickListener(this);
		edit_truename = (EditText) findViewById(R.id.edit_truename);
		edit_idcard = (EditText) findViewById(R.id.edit_idcard);
		edit_telnum = (EditText) findViewById(R.id.edit_telnum);
		edit_address = (EditText) findViewById(R.id.edit_address);
		edit_email = (EditText) findViewById(R.id.edit_email);

		// The fields are prefilled from stored user data and remain editable before submitting.
		edit_truename.setText(SharePferenceUtil.getTrueName(this));
		edit_idcard.setText(SharePferenceUtil.getidCard(this));
		edit_telnum.setText(SharePferenceUtil.gettelnum(this));
		edit_address.setText(SharePferenceUtil.getaddress(this));
		edit_email.setText(SharePferenceUtil.getemail(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_back:
			// 回到材料页，已上传的材料仍标为已上传
			if (materials == null) {
				// A new materials screen is started for the same guide. When cailiao_attaIds is
				// present it also receives all_true and those ids.
				Intent intent = new Intent(OnlineShenBao_Activity.this, CaiLiao_ListViewActivity.class);
				intent.putExtra("GuideId", guideId);
				if (cailiao_attaIds != null) {
					intent.putExtra("all_true", true);
					intent.putExtra("cailiao_attaIds", cailiao_attaIds);
				}
				startActivity(intent);
			}
			finish();
			break;
		case R.id.tijiao:
			// Name, ID number and phone are required and checked in that order, so only the first
			// empty one is reported. Address and email may be left blank.
			String truename = edit_truename.getText().toString().trim();
			String idCard = edit_idcard.getText().toString().trim();
			String telnum = edit_telnum.getText().toString().trim();
			if (truename.equals("")) {
				Toast.makeText(this, "申请人姓名不能为空", Toast.LENGTH_SHORT).show();
			} else if (idCard.equals("")) {
				Toast.makeText(this, "身份证号码不能为空", Toast.LENGTH_SHORT).show();
			} else if (telnum.equals("")) {
				Toast.makeText(this, "联系电话不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// The user id is read from preferences at submit time, not when the screen opens.
				onlineDeclare(guideId, SharePferenceUtil.getuserid(this), cailiao_attaIds, truename, idCard,
						telnum, edit_address.getText().toString().trim(), edit_email.getText().toString().trim());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 0 申报失败（显示服务器的提示），1 申报成功（显示申报号）
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The worker only sends messages carrying a BaseEntity, so this cast holds for both
			// cases.
			BaseEntity baseEntity = (BaseEntity) msg.obj;
			switch (msg.what) {
			case 0:
				Toast.makeText(OnlineShenBao_Activity.this, baseEntity.getMsg(), Toast.LENGTH_LONG).show();
				break;
			case 1:
				SharePferenceUtil.setStateDaiban(OnlineShenBao_Activity.this, true);
				AlertDialog.Builder builder = new AlertDialog.Builder(OnlineShenBao_Activity.this);
				builder.setTitle("提示");
				// The dialog text is the server message, a line break, then content as the
				// declaration number. For example, msg "ok" with content "123" shows "ok" and then
				// "申报号：123".
				builder.setMessage(baseEntity.getMsg() + "\n申报号：" + baseEntity.getContent());
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Confirming only finishes this screen; unlike the back arrow, it never
						// reopens the materials list.
						finish();
					}
				});
				builder.create().show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 在线申报
	 */
	private void onlineDeclare(final String guideId, final String userid, final String attaIds,
			final String userTrueName, final String idCard, final String telNum, final String address,
			final String email) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				// The byte map is sent empty; no files go with this request.
				Map<String, byte[]> params_byte = new HashMap<String, byte[]>();
				params.put("guideId", guideId);
				params.put("userid", userid);
				params.put("attaIds", attaIds);
				params.put("userTrueName", userTrueName);
				params.put("idCard", idCard);
				params.put("telNum", telNum);
				params.put("address", address);
				params.put("email", email);
				try {
					BaseEntity baseEntity = wsClient.onlineDeclare("serviceBaseService", params, params_byte);
					int state = baseEntity.getState();
					// Only states 0 and 1 are passed to the handler. Any other state, or a
					// JSONException, produces no message.
					if (state == 0 || state == 1) {
						Message msg = Message.obtain();
						msg.what = state;
						msg.obj = baseEntity;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
