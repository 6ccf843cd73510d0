/*
 * Shows one notice: Gson maps the extra jsonstr onto Notice, whose title, date and content fill
 * three TextViews. Without that extra the views stay as laid out, and the back arrow closes the
 * screen.
 */
package com.selvaza.communservice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvaza.db.model.Notice;
import com.jalrera.communservice.R;

/**
 * 公告内容：显示 "jsonstr" 传入的公告（Notice 的 JSON）的标题、日期和内容
 */
public class Details_GongGao_MainActivity extends Activity implements OnClickListener {
	private ImageView top_back = null;
	private TextView textView_title = null;
	private TextView textView_date = null;
	private TextView textView_content = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_gonggao_details_layout);
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_date = (TextView) findViewById(R.id.textView_date);
		textView_content = (TextView) findViewById(R.id.textView_content);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("jsonstr")) {
			// Gson fills Notice fields by matching JSON keys, so a key absent from jsonstr leaves
			// that field null, which setText shows as empty text.
			Notice notice = new Gson().fromJson(bundle.getString("jsonstr"), Notice.class);
			textView_title.setText(notice.getTitle());
			textView_date.setText(notice.getDate());
			textView_content.setText(notice.getContent());
		}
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
