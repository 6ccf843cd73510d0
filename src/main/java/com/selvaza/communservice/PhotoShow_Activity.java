/*
 * Shows one local image file, whose path comes from the img_path extra; the back arrow finishes
 * the screen.
 */
package com.selvaza.communservice;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalrera.communservice.R;

/*
 * 查看材料图片：img_path 为本地图片路径
 */
public class PhotoShow_Activity extends Activity implements View.OnClickListener {

	private ImageView top_back = null;
	private ImageView image_photo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_photoshow_layout);
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		image_photo = (ImageView) findViewById(R.id.image_photo);
		String img_path = getIntent().getStringExtra("img_path");
		// Without a path, the image view keeps whatever the layout gives it.
		if (img_path != null) {
			BitmapFactory.Options option = new BitmapFactory.Options();
			// A sample size of 2 decodes at half width and half height, which is a quarter of the
			// pixels. For example, a 2000x1500 file becomes 1000x750. decodeFile returns null for
			// an unreadable file, leaving the view empty.
			option.inSampleSize = 2;
			image_photo.setImageBitmap(BitmapFactory.decodeFile(img_path, option));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}
}
