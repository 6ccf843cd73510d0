/*
 * Displays one case: the extra contentjson is parsed as a JSON object and eight labelled fields
 * are written into fixed TextViews through showItem. Without the extra the views keep their layout
 * text, and malformed JSON throws before any of them is filled.
 */
package com.selvaza.communservice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrera.communservice.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 办件详情页面
 * @变量：contentjson为一个办件的JSON（progressQrSelect/progressSelect的DoContent）
 */
public class Details_BanJian_MainActivity extends Activity implements View.OnClickListener {
	private ImageView top_back = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_banjian_details_layout);

		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);

		String contentjson = getIntent().getStringExtra("contentjson");
		if (contentjson != null) {
			try {
				JSONObject jsonObject = new JSONObject(contentjson);
				showItem(R.id.textView_caseNo, "办件编号：", jsonObject, "caseNo");
				showItem(R.id.textView_serviceName, "事项名称：", jsonObject, "serviceName");
				showItem(R.id.textView_departmentName, "办理部门：", jsonObject, "departmentName");
				showItem(R.id.textView_applicant, "申请人：", jsonObject, "applicant");
				showItem(R.id.textView_stateName, "办理状态：", jsonObject, "stateName");
				showItem(R.id.textView_applyDate, "申请时间：", jsonObject, "applyDate");
				showItem(R.id.textView_acceptDate, "受理时间：", jsonObject, "acceptDate");
				showItem(R.id.textView_endDate, "办结时间：", jsonObject, "endDate");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 显示一项：标签加值（没有的值显示为空）
	private void showItem(int id, String label, JSONObject jsonObject, String key) {
		// isNull is true both for a missing key and for JSON null, so either shows as empty text
		// after the label rather than the word null; other values go through optString, so a
		// number 3 shows as 3.
		String value = jsonObject.isNull(key) ? "" : jsonObject.optString(key);
		((TextView) findViewById(id)).setText(label + value);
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
}
