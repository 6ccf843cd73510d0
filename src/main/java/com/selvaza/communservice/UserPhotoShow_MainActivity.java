/*
 * Shows the user's portrait and replaces it with a picture from the gallery or the camera.
 * onCreate shows a local file passed as picPath, or else downloads the stored portrait address on
 * a worker thread. A picked or captured bitmap is shown at once, encoded as JPEG and then Base64,
 * and uploaded by modifyPotraitImg on a worker thread. handler, on the main thread, receives both
 * flows: 22 for a downloaded bitmap, and 0, 1 or 4 for the upload. On 1 it saves the new portrait
 * address and deletes the cached local file.
 */
package com.selvaza.communservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.controller.webservice.Constants;
import com.controller.webservice.SharePferenceUtil;
import com.controller.webservice.WSClient;
import com.selvaza.controller.utils.MyApp;
import com.selvaza.downfile.ImageDownload;
import com.selvaza.model.BaseEntity;
import com.jalrera.communservice.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 我的头像：显示头像，从相册或拍照更换
 */
public class UserPhotoShow_MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Request codes passed back to onActivityResult to tell a gallery result from a camera result.
	 */
	private static final int REQUEST_ALBUM = 1;// 相册
	private static final int REQUEST_CAMERA = 2;// 拍照
	/** topbar 头部 */
	private ImageView top_back = null;
	private TextView txt_city_center = null;
	private ImageView img_photo = null;
	private RelativeLayout layout_album = null;
	private RelativeLayout layout_camera = null;
	private MyApp myapp = null;
	private ProgressDialog dialog = null;
	private WSClient wsClient = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_userphotoshow_layout);
		myapp = new MyApp(this);
		wsClient = new WSClient(this);
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		txt_city_center = (TextView) findViewById(R.id.txt_city_center);
		txt_city_center.setText("我的头像");
		img_photo = (ImageView) findViewById(R.id.img_photo);
		layout_album = (RelativeLayout) findViewById(R.id.layout_album);
		layout_album.setOnClickListener(this);
		layout_camera = (RelativeLayout) findViewById(R.id.layout_camera);
		layout_camera.setOnClickListener(this);
		// 本地有头像直接显示，否则从服务器获取
		String picPath = getIntent().getStringExtra("picPath");
		if (picPath != null) {
			img_photo.setImageBitmap(BitmapFactory.decodeFile(picPath));
		} else {
			getPicFromServer(SharePferenceUtil.getpotraitImgAdd(this));
		}
	}

	private void getPicFromServer(final String potraitImgAdd) {
		// A null or empty address skips the download, leaving img_photo as the layout set it.
		if (potraitImgAdd != null && !potraitImgAdd.equals("")) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = new ImageDownload().loadPic(potraitImgAdd);
					// A failed download posts nothing, and no dialog was opened for it, so nothing
					// needs closing.
					if (bitmap != null) {
						Message msg = Message.obtain();
						msg.what = 22;
						msg.obj = bitmap;
						handler.sendMessage(msg);
					}
				}
			}).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.layout_album: {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, REQUEST_ALBUM);
		}
			break;
		case R.id.layout_camera:
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and results without data are ignored, and the current image stays.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		if (requestCode == REQUEST_ALBUM && data.getData() != null) {
			Uri uri = data.getData();
			try {
				bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
			// With no output file requested, the camera returns only a small thumbnail bitmap in
			// the data extra, so that thumbnail is what gets uploaded.
			bitmap = (Bitmap) data.getExtras().get("data");
		}
		if (bitmap != null) {
			img_photo.setImageBitmap(bitmap);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			// JPEG at quality 90, then Base64 DEFAULT, which wraps lines, so the image travels as
			// text in the potraitImg parameter.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
			modifyPotraitImg(SharePferenceUtil.getuserid(this),
					Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT));
		}
	}

	private void modifyPotraitImg(final String userIdStr, final String potraitImg) {
		dialog = myapp.dialog(this, "正在上传...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("userIdStr", userIdStr);
				params.put("potraitImg", potraitImg);
				// The message is taken before the try so the JSONException path can still post
				// what 4 and close the dialog.
				Message msg = Message.obtain();
				try {
					BaseEntity baseEntity = wsClient.modifyPotraitImg(
							"serviceBaseService", params, params_int);
					// The state goes straight into msg.what, so only 0 and 1 match the handler's
					// upload cases.
					msg.what = baseEntity.getState();
					msg.obj = baseEntity;
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 4;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 上传失败
				myapp.close(dialog);
				Toast.makeText(UserPhotoShow_MainActivity.this,
						((BaseEntity) msg.obj).getMsg(), Toast.LENGTH_SHORT).show();
				break;
			case 1: {// 上传成功：保存新头像地址，删除本地旧头像，个人页重新下载
				myapp.close(dialog);
				BaseEntity baseEntity = (BaseEntity) msg.obj;
				String userid = SharePferenceUtil.getuserid(UserPhotoShow_MainActivity.this);
				// The returned content is appended to the picture base URL and stored as the
				// portrait address that getPicFromServer reads on a later visit.
				SharePferenceUtil.setpotraitImgAdd(UserPhotoShow_MainActivity.this,
						Constants.getPicUrl(UserPhotoShow_MainActivity.this)
								+ baseEntity.getContent());
				// The cached file is named by the user id under Constants.sdPath; deleting it
				// removes the old picture from disk.
				new File(Constants.sdPath + userid + ".jpg").delete();
				Toast.makeText(UserPhotoShow_MainActivity.this, baseEntity.getMsg(),
						Toast.LENGTH_SHORT).show();
			}
				break;
			case 4:
				myapp.close(dialog);
				Toast.makeText(UserPhotoShow_MainActivity.this,
						getResources().getString(R.string.no_network),
						Toast.LENGTH_SHORT).show();
				break;
			case 22:// 头像下载成功
				img_photo.setImageBitmap((Bitmap) msg.obj);
				break;
			}
		}
	};
}
