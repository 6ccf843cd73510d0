/*
 * Checks a verification code during password recovery. onCreate parses the jsonstr extra for
 * userTel and validateCode, then shows the masked number and the code. Tapping next compares the
 * typed code with validateCode and, on a match, opens Find_Password_MainActivity with userTel. The
 * back icon closes the screen.
 */
package com.selvaza.communservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrera.communservice.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机验证
 */
public class ShouJiYanZheng_MainActivity extends Activity implements View.OnClickListener{

	/** topbar 头部 */
	private ImageView top_back = null; // 返回
	private TextView txt_city_center = null; // 标题

	/** 中间部分 */
	private TextView txt_getcode = null;// 验证码

	/** 两个编辑框 */
	private EditText edit_phonename = null;// 手机号码
	private EditText edit_yanzhengcode = null;// 验证码

	/** 按钮 */
	private Button btn_getcode = null;// 获取验证码

	private RelativeLayout layout_next = null;// 下一步

	private Animation animation = null;  // 动画实体

	/** 处理Json传递过来的信息 */
	private String jsonstr = null;
	private String userTel = null;
	/**
	 * Stays null if the extra is missing or parsing fails before this key, so no typed code can
	 * match at the next step.
	 */
	private String validateCode = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zf_shouji_layout);

		// 初始化控件
		viewInited();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("jsonstr")) {
				jsonstr = bundle.getString("jsonstr");
				try {
					JSONObject jsonObject = new JSONObject(jsonstr);
					// getString throws JSONException when the key is absent; the catch below keeps
					// whatever fields were set before the failure.
					userTel = jsonObject.getString("userTel");
					validateCode = jsonObject.getString("validateCode");

					// 隐藏手机号码后四位
					String buffer = userTel.substring(0, 7) + "****";

					// The first seven characters are kept and four asterisks appended, so
					// "12345678901" shows as "1234567****". This assumes userTel has at least
					// seven characters.
					edit_phonename.setText(buffer);
					txt_getcode.setText(validateCode);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/*
	 * 初始化控件
	 */
	private void viewInited() {

		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);

		txt_city_center = (TextView) findViewById(R.id.txt_city_center);
		txt_city_center.setText("\u9a8c\u8bc1\u624b\u673a");// 标题

		/** 中间部分 */
		txt_getcode = (TextView) findViewById(R.id.txt_getcode);// 验证码

		/** 两个编辑框 */
		edit_phonename = (EditText) findViewById(R.id.edit_phonename);// 手机号码

		edit_yanzhengcode = (EditText) findViewById(R.id.edit_yanzhengcode);// 验证码

		/** 按钮 */
		btn_getcode = (Button) findViewById(R.id.btn_getcode);// 获取验证码

		// The get-code button is hidden, because the code arrives with the jsonstr extra instead.
		btn_getcode.setVisibility(View.GONE);

		// 下一步
		layout_next = (RelativeLayout) findViewById(R.id.layout_next);
		layout_next.setOnClickListener(this);

		btn_getcode.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		Intent intent = null;
		switch (v.getId()) {

		
		case R.id.layout_next:

			String codestr = edit_yanzhengcode.getText().toString().trim();

			// The typed code is trimmed and compared case-sensitively with validateCode.
			if (codestr != null && codestr.equals(validateCode)) {  // 如果验证码相同

				// 等于就跳转
				intent = new Intent(ShouJiYanZheng_MainActivity.this,
						Find_Password_MainActivity.class);
				// Passes the full number from the JSON, not the masked text shown in the edit
				// field.
				intent.putExtra("userTel", userTel);

				startActivity(intent);

			} else {
				Toast.makeText(ShouJiYanZheng_MainActivity.this, "\u9a8c\u8bc1\u7801\u9519\u8bef",
						Toast.LENGTH_LONG).show();

			}

			break;

		case R.id.top_back:

			finish();
			break;
		default:
			break;
		}

	}
}
