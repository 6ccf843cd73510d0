// Stand-in for the camera QR scanner screen (com.google.zxing.ui.CaptureActivity), written for
// this project: there is no camera here, so the code is typed into a text field; the button returns
// it as RESULT_OK with the extra "scan_result", as the scanner would.
package com.google.zxing.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText edit_code = new EditText(this);
		edit_code.setHint("二维码内容");
		Button button_ok = new Button(this);
		button_ok.setText("确定");
		button_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("scan_result", edit_code.getText().toString());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		layout.addView(edit_code);
		layout.addView(button_ok);
		setContentView(layout);
	}
}
