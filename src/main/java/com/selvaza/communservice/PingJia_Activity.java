/*
 * Shows the rating-publish screen titled 评价 and wires its back icon and publish button to onClick,
 * where only the back icon has a case.
 */
package com.selvaza.communservice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrera.communservice.R;

/*
 * 评价发布
 */
public class PingJia_Activity extends Activity implements View.OnClickListener {

	private ImageView top_back = null;
	private TextView txt_title = null;
	private Button btn_pingjia_fabu = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_main_layout_banshi_pingjia);
		viewInited();
	}
	
	private void viewInited() {
		top_back = (ImageView) findViewById(R.id.top_back);
		// The title reuses the shared header id txt_city_center.
		txt_title = (TextView) findViewById(R.id.txt_city_center);
		btn_pingjia_fabu = (Button) findViewById(R.id.btn_pingjia_fabu);
		txt_title.setText("评价");
		
		top_back.setOnClickListener(this);
		btn_pingjia_fabu.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back://返回
			// Back just finishes, returning to whatever screen lies below.
			finish();
			break;

		default:
			break;
		}
		
	}

}
