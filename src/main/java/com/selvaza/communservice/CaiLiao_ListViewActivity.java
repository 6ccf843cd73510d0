/*
 * Lists the materials a service requires, lets the user attach a picture to each one, uploads
 * those pictures and then hands the collected attachment ids to OnlineShenBao_Activity. On create,
 * getServiceMaterials fetches the list on a worker thread and posts the result to handler, which
 * parses it into materialContents and hashMap_all and binds CaiLiaoData_Adapter. A row's add
 * button records the row in cMaterialContent and starts the camera or the album. onActivityResult
 * then stores the chosen path on that row through refreshDate. The upload button encodes the
 * picture and posts it through postMaterial. handler then marks the row as uploaded and appends
 * the returned id to cailiao_attaIds, which the submit button forwards.
 */
package com.selvaza.communservice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.controller.webservice.SharePferenceUtil;
import com.controller.webservice.WSClient;
import com.king.photo.util.Bimp;
import com.selvaza.controller.utils.AnimationUtil;
import com.selvaza.controller.utils.MyApp;
import com.selvaza.filetozip.FileToZip;
import com.selvaza.model.BaseEntity;
import com.selvaza.model.MaterialContent;
import com.jalrera.communservice.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaiLiao_ListViewActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Request code for the camera: both takePic and photo use it, and onActivityResult then reads
	 * the picture from the file field. The submit button also reuses it when it starts
	 * OnlineShenBao_Activity.
	 */
	private static final int TAKE_PICTURE = 1;
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
	private LinearLayout layout = null;
	private ImageView top_back = null;
	private TextView txt_title = null;
	private TextView tijiao_shenqing = null;
	private String serviceId = null;

	private ArrayList<MaterialContent> materialContents = null;
	private Bitmap photo;

	/**
	 * Path of the most recently picked or captured picture, set in onActivityResult before it is
	 * handed to refreshDate.
	 */
	private String img_path = null;
	/**
	 * Base64 text of the last encoded picture, written by upload_CaiLiao and sent as
	 * materialDataFlow.
	 */
	private String base64 = null;
	private static String realPath = "";
	private static String picFileFullName;
	/**
	 * Camera target file, set by takePic and read again in onActivityResult and by the row
	 * buttons. It is also reassigned by the upload and view buttons, so it holds whichever
	 * material file was touched last.
	 */
	private File file;

	private ListView listView_data = null;
	private CaiLiaoData_Adapter caiLiaoData_Adapter = null;
	private WSClient wsClient = null;
	private ProgressDialog dialog = null;
	private ProgressDialog dialog_upload = null;
	private MyApp myapp = null;
	/**
	 * Root folder on external storage under which takePic creates one subfolder per material id,
	 * each holding <id>.jpg. For an id "A1" the picture lands at <root>/ydzw_materials/A1/A1.jpg.
	 */
	private String saveDir_ALL = Environment.getExternalStorageDirectory()
			.getPath() + "/ydzw_materials";
	/**
	 * Comma-separated attachment ids returned by successful uploads, built up in handler case 5
	 * and passed on by the submit button. It stays null until the first upload succeeds.
	 */
	private String cailiao_attaIds = null;
	private LinearLayout ll_popup;
	private PopupWindow pop = null;
	/**
	 * Material row that is currently receiving a picture. It is set by the add button before the
	 * camera or album opens, and onActivityResult uses its id to know which row to update.
	 */
	private MaterialContent cMaterialContent = null;
	/**
	 * Upload state per material id, shared by reference with the adapter so that changes appear
	 * after notifyDataSetChanged. Each entry starts as all_true and is set to true once an upload
	 * succeeds.
	 */
	private HashMap<String, Boolean> hashMap_all = null;
	/**
	 * Id of the row whose upload was started last. handler case 5 uses it to mark that row as
	 * uploaded.
	 */
	private String uplaod_MaterialId = null;
	/**
	 * Set whenever the incoming extras contain the key "all_true", whatever its value. It makes
	 * every row start in the uploaded state.
	 */
	private boolean all_true = false;

	private static int REQUEST_CODE_PICK_IMAGE = 10;
	private Bundle bundle = null;
	private FileToZip fileToZip = null;
	private String tag = "UserPhotoShow_MainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_cailiao_listview_layout);
		// The extras are kept in a field because the submit button reads "cailiao_attaIds" from
		// them later.
		bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("GuideId")) {
				serviceId = bundle.getString("GuideId");
			}

			if (bundle.containsKey("all_true")) {
				all_true = true;
			}
		}

		myapp = new MyApp(this);
		wsClient = new WSClient(this);
		viewInited();
		// The root folder is created before any material subfolder, so later mkdirs calls in
		// takePic only need to add one level.
		File savePath = new File(saveDir_ALL);
		if (!savePath.exists())
			savePath.mkdirs();
		getServiceMaterials(serviceId);
	}

	/**
	 * 拍照页面初始化定位
	 */
	public void Init() {
		// Builds the bottom popup with camera, album and cancel buttons. Tapping the background or
		// cancel only closes it. Camera uses the material already stored in cMaterialContent, so
		// that field must be set before the popup is shown.
		pop = new PopupWindow(this);

		View view = this.getLayoutInflater().inflate(
				R.layout.item_popupwindows, null);

		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);

		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cMaterialContent != null) {
					String pic_name = cMaterialContent.getMaterialId();
					takePic(pic_name);
				}
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getImageFromAlbum();
				overridePendingTransition(R.anim.activity_translate_in,
						R.anim.activity_translate_out);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}

	/**
	 * 选择照片(从相册)
	 */
	protected void getImageFromAlbum() {
		// ACTION_PICK with an image type opens the gallery. The result comes back under
		// REQUEST_CODE_PICK_IMAGE and is resolved to a file path in onActivityResult.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");// 相片类型
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
	}

	private void viewInited() {
		layout = (LinearLayout) findViewById(R.id.layout);
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);

		txt_title = (TextView) findViewById(R.id.txt_city_center);

		tijiao_shenqing = (TextView) findViewById(R.id.tijiao_shenqing);
		tijiao_shenqing.setOnClickListener(this);

		listView_data = (ListView) findViewById(R.id.listView_data);
	}

	/**
	 * 照相
	 */
	public void photo() {
		// Camera intent without EXTRA_OUTPUT, so no file is named for the camera. The TAKE_PICTURE
		// result branch only reads the existing file field.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	private void Back() {
		// Confirmation dialog shared by the top back button and the hardware back key. Only the
		// positive button finishes the activity, and the negative button just closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确认取消上传材料？");// 提示语

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				CaiLiao_ListViewActivity.this.finish();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_back:
			Back();
			break;
		case R.id.tijiao_shenqing:
			// With at least one successful upload, the collected ids are forwarded. Otherwise the
			// ids that arrived in the incoming extras, if any, are passed through unchanged. In
			// both cases this screen finishes after starting OnlineShenBao_Activity.
			if (cailiao_attaIds != null) {

				Intent intent = new Intent(CaiLiao_ListViewActivity.this,
						OnlineShenBao_Activity.class);
				intent.putExtra("GuideId", serviceId);
				intent.putExtra("cailiao_attaIds", cailiao_attaIds);
				startActivityForResult(intent, TAKE_PICTURE);
				finish();
			} else {
				Intent intent = new Intent(CaiLiao_ListViewActivity.this,
						OnlineShenBao_Activity.class);
				intent.putExtra("GuideId", serviceId);
				if (bundle.containsKey("cailiao_attaIds")) {
					cailiao_attaIds = bundle.getString("cailiao_attaIds");
				}
				intent.putExtra("cailiao_attaIds", cailiao_attaIds);
				startActivity(intent);
				finish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * This handler is created with the activity on the main thread, so handleMessage runs on the
	 * UI thread. The worker threads post to it with these codes: 0 means the service has no
	 * materials, 1 means the material list arrived, 2 means it could not be read, 4 means an upload
	 * failed and 5 means an upload succeeded.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				myapp.close(dialog);
				Toast.makeText(CaiLiao_ListViewActivity.this, "抱歉，相关内容不存在",
						Toast.LENGTH_SHORT).show();

				// When the service has no materials, the user goes straight on to the declaration
				// screen. The service id is sent both as GuideId and as "materials".
				Intent intent = new Intent(CaiLiao_ListViewActivity.this,
						OnlineShenBao_Activity.class);
				intent.putExtra("GuideId", serviceId);
				intent.putExtra("materials", serviceId);
				startActivity(intent);
				finish();
				break;
			case 1: {
				myapp.close(dialog);
				BaseEntity baseEntity = (BaseEntity) msg.obj;
				String content = baseEntity.getContent();
				if (content != null) {
					// A fresh list and map replace any earlier ones. The adapter is rebuilt around
					// them, so all three always refer to the same objects.
					hashMap_all = new HashMap<String, Boolean>();
					materialContents = new ArrayList<MaterialContent>();
					JSONArray jsonArray;
					try {
						jsonArray = new JSONArray(content);
						int length = jsonArray.length();
						MaterialContent materialContent;
						JSONObject jsonObject;
						for (int i = 0; i < length; i++) {
							jsonObject = jsonArray.getJSONObject(i);
							materialContent = new MaterialContent();
							// materialId and materialName are required: getString throws
							// JSONException when either one is missing. That abandons the loop,
							// leaves no adapter bound and shows the toast. SerialNo is optional
							// and is skipped when null.
							String materialId = jsonObject
									.getString("materialId");

							materialContent.setMaterialId(materialId);
							hashMap_all.put(materialId, all_true);
							materialContent.setMaterialName(jsonObject
									.getString("materialName"));
							if (!jsonObject.isNull("SerialNo")) {
								materialContent.setSerialNo(jsonObject
										.getString("SerialNo"));
							}
							materialContents.add(materialContent);
						}
						caiLiaoData_Adapter = new CaiLiaoData_Adapter(
								CaiLiao_ListViewActivity.this, materialContents,
								hashMap_all);
						listView_data.setAdapter(caiLiaoData_Adapter);
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(CaiLiao_ListViewActivity.this, "抱歉，相关内容不存在",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
				break;
			case 2:
				myapp.close(dialog);
				Toast.makeText(CaiLiao_ListViewActivity.this, "抱歉，相关内容不存在",
						Toast.LENGTH_SHORT).show();
				break;
			case 4:
				myapp.close(dialog_upload);
				Toast.makeText(CaiLiao_ListViewActivity.this, "上传材料数据失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 5: {
				myapp.close(dialog_upload);
				// Once the upload succeeds, the row is marked as uploaded and the list is redrawn
				// so the row shows the upload_yes icon. Removing before putting has the same
				// result as a plain put.
				if (uplaod_MaterialId != null && hashMap_all != null) {
					if (hashMap_all.containsKey(uplaod_MaterialId)) {
						hashMap_all.remove(uplaod_MaterialId);
						hashMap_all.put(uplaod_MaterialId, true);
					} else {
						hashMap_all.put(uplaod_MaterialId, true);
					}
					caiLiaoData_Adapter.notifyDataSetChanged();
				}

				// The entity content of a successful upload is the attachment id assigned by the
				// service.
				BaseEntity baseEntity5 = (BaseEntity) msg.obj;
				String content5 = baseEntity5.getContent();
				if (content5 != null) {
					// The duplicate check compares whole ids: an id already in the comma-separated
					// string is not appended again, while one that is only part of a longer id is.
					if (cailiao_attaIds != null) {
						if (!("," + cailiao_attaIds + ",").contains("," + content5 + ","))
							cailiao_attaIds = cailiao_attaIds + "," + content5;
					} else
						cailiao_attaIds = content5;
				}
				Log.e("cailiao_attaIds==", cailiao_attaIds);
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取服务事项，办理材料
	 * 
	 * @param guideId
	 */
	public void getServiceMaterials(final String guideId) {
		// The loading dialog opens on the UI thread before the worker starts. handler closes it
		// for messages 0, 1 and 2.
		dialog = myapp.dialog(this, "正在加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Looper.prepare gives the worker thread a looper, which WSClient may need if it
				// creates handlers or toasts. Replies still go through the activity's handler,
				// which was created on the main thread.
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("serviceId", guideId);
				BaseEntity baseEntity;
				try {
					baseEntity = wsClient.getServiceMaterials("serviceBaseService",
							params, params_int);
					// A state other than 0 or 1 sends no message at all.
					int state = baseEntity.getState();
					// A state of 0 leads to message 0 and a state of 1 leads to message 1 with the
					// entity attached. A JSONException leads to message 2.
					if (state == 0) {
						Message msg = Message.obtain();
						msg.what = 0;
						handler.sendMessage(msg);
					} else if (state == 1) {
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = baseEntity;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Message msg = Message.obtain();
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Lazily creates the fileToZip instance but does the work through the static
	 * FileToZip.fileToZip. It returns the success flag from that call.
	 */
	private boolean go_FileToZip(String sourceFilePath, String zipFilePath,
			String fileName) {
		if (fileToZip == null) {
			fileToZip = new FileToZip(this);
		}
		return FileToZip.fileToZip(sourceFilePath, zipFilePath,
				fileName);
	}

	/**
	 * Binds one row per MaterialContent. It holds the same list and map objects as the activity,
	 * so refreshDate and handler changes show after notifyDataSetChanged.
	 */
	public class CaiLiaoData_Adapter extends BaseAdapter {
		private Context context = null;
		private LayoutInflater inflater = null;
		private ArrayList<MaterialContent> materialContents = null;
		private HashMap<String, Boolean> hashMap = null;

		public CaiLiaoData_Adapter(Context context,
				ArrayList<MaterialContent> materialContents,
				HashMap<String, Boolean> hashMap) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.materialContents = materialContents;
			this.hashMap = hashMap;
		}

		@Override
		public int getCount() {
			return materialContents.size();
		}

		@Override
		public Object getItem(int position) {
			return materialContents.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			final MaterialContent materialContent = materialContents
					.get(position);
			ViewHolder holder;
			// Row views are recycled through ViewHolder. The click listeners are therefore
			// attached again on every call, so each listener captures the material at the current
			// position and not one from a view's earlier use.
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(
						R.layout.zf_listview_item_materialcontent, null);
				holder.layout = (LinearLayout) view.findViewById(R.id.layout);
				holder.txt_cailiaoname = (TextView) view
						.findViewById(R.id.txt_cailiaoname);
				holder.button_add = (Button) view.findViewById(R.id.button_add);
				holder.button_state = (Button) view
						.findViewById(R.id.button_state);
				holder.button_upload = (Button) view
						.findViewById(R.id.button_upload);
				holder.button_kan = (Button) view.findViewById(R.id.button_kan);
				holder.image_state = (ImageView) view.findViewById(R.id.image_state);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.txt_cailiaoname.setText(materialContent.getMaterialName());
			// Final copy of the holder so the anonymous upload listener can animate this row's own
			// button.
			final ViewHolder holder2 = holder;
			holder.button_upload.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The upload dialog opens first. Every path below either closes it directly or
					// hands over to upload_CaiLiao, which closes it on its own failure paths,
					// while handler messages 4 and 5 close it after the network call.
					dialog_upload = myapp.dialog(CaiLiao_ListViewActivity.this,
							"正在上传...");
					holder2.button_upload.startAnimation(new AnimationUtil(
							CaiLiao_ListViewActivity.this)
							.getAlphaAnimation(
									CaiLiao_ListViewActivity.this,1));
					// Recorded before the upload starts so that handler case 5 knows which row to
					// mark as uploaded.
					uplaod_MaterialId = materialContent.getMaterialId();
					String state = Environment.getExternalStorageState();
					String Filepath = materialContent.getFilepath();
					// A path stored by refreshDate (from the album or camera) takes priority. The
					// camera file saveDir_ALL/<id>/<id>.jpg is used only when no path was stored and
					// the camera wrote it (a cancelled camera leaves the file takePic made empty).
					// With neither, or with no mounted storage, the upload dialog is closed again.
					if (state.equals(Environment.MEDIA_MOUNTED)) {
						file = new File(
								saveDir_ALL + "/" + uplaod_MaterialId,
								uplaod_MaterialId + ".jpg");
						if (file.length() > 0 && Filepath == null) {
							String suffix = "jpg";
							upload_CaiLiao(materialContent, file.getPath(), suffix);
						} else if (Filepath != null) {
							String suffix = "jpg";
							upload_CaiLiao(materialContent, Filepath, suffix);
						} else {
							Toast.makeText(context, "抱歉，没有资料,无法上传",
									Toast.LENGTH_SHORT).show();
							myapp.close(dialog_upload);
						}

					} else {
						Toast.makeText(context, "抱歉，没有资料,无法上传",
								Toast.LENGTH_SHORT).show();
						myapp.close(dialog_upload);
					}
				}
			});

			holder.button_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Index 0 is the camera choice. The comparison uses the same string literal as
					// the array element, so which 0 takes the camera branch and any other index
					// opens the album.
					final String[] xzfs = { "拍照", "相册" };
					AlertDialog.Builder buider = new AlertDialog.Builder(
							CaiLiao_ListViewActivity.this);
					buider.setTitle("请您选择上传材料的方式");
					buider.setItems(xzfs, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (xzfs[which] == "拍照") {
								// The row is recorded before the camera or album starts, because
								// onActivityResult only receives the request code and needs this
								// field to find the row.
								cMaterialContent = materialContent;
								String pic_name = materialContent.getMaterialId();
								takePic(pic_name);
							} else {
								cMaterialContent = materialContent;
								Intent intent = new Intent(Intent.ACTION_PICK);
								intent.setType("image/*");// 相片类型
								// The album result is resolved to a path and stored on this row in
								// onActivityResult.
								startActivityForResult(intent,
										REQUEST_CODE_PICK_IMAGE);
							}
							dialog.dismiss();
						}
					});
					buider.setNegativeButton("取消", null).show();
				}
			});

			holder.button_kan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Same choice of file as the upload button: a stored path wins, otherwise a
					// non-empty camera file is shown. If neither exists a toast appears, and when
					// storage is not mounted nothing happens.
					String currentpic = materialContent.getMaterialId();
					String state = Environment.getExternalStorageState();
					file = new File(saveDir_ALL + "/" + currentpic,
							currentpic + ".jpg");
					String Filepath = materialContent.getFilepath();
					if (state.equals(Environment.MEDIA_MOUNTED)) {
						if (file.length() > 0 && Filepath == null) {
							Intent intent = new Intent(
									CaiLiao_ListViewActivity.this,PhotoShow_Activity.class);
							intent.putExtra("img_path", file.getPath());
							intent.putExtra("currentpic_name", currentpic);
							startActivity(intent);
						} else if (Filepath != null) {
							Intent intent = new Intent(
									CaiLiao_ListViewActivity.this,PhotoShow_Activity.class);
							intent.putExtra("img_path", Filepath);
							intent.putExtra("currentpic_name",
									currentpic);
							startActivity(intent);
						} else {
							Toast.makeText(
									CaiLiao_ListViewActivity.this,
									"材料不存在", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
			});

			String currentMaterialId = materialContent.getMaterialId();
			// A true value shows the upload_yes icon. A false value hides the icon, while still
			// setting upload_no on the image.
			if (hashMap != null) {
				if (hashMap.containsKey(currentMaterialId)) {
					boolean b = hashMap.get(currentMaterialId);
					if (b == true) {
						holder.image_state.setVisibility(View.VISIBLE);
						holder.image_state
								.setImageResource(R.drawable.upload_yes);
					} else {
						holder.image_state.setVisibility(View.INVISIBLE);
						holder.image_state
								.setImageResource(R.drawable.upload_no);
					}
				}
			}

			return view;
		}

		class ViewHolder {
			TextView txt_cailiaoname = null;
			Button button_add = null;
			Button button_state = null;
			Button button_upload = null;
			Button button_kan = null;
			LinearLayout layout = null;
			ImageView image_state = null;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		destoryImage();
		super.onDestroy();
	}

	/**
	 * Recycles the cached photo bitmap and clears the field so it is not recycled twice. takePic
	 * and onDestroy both call it.
	 */
	private void destoryImage() {
		if (photo != null) {
			photo.recycle();
			photo = null;
		}
	}

	/**
	 * Prepares <root>/<pic_name>/<pic_name>.jpg as an existing, possibly empty file and asks the
	 * camera to write into it through EXTRA_OUTPUT. The upload and view buttons treat a length of
	 * 0 as "no picture taken". If the file cannot be created, the camera is not started.
	 */
	private void takePic(String pic_name) {
		destoryImage();
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File temp_file = new File(saveDir_ALL + "/" + pic_name);
			if (!temp_file.exists()) {
				temp_file.mkdirs();
			}

			// The file field is the handoff to onActivityResult: the TAKE_PICTURE branch checks
			// that this same file exists and stores its path on cMaterialContent.
			file = new File(saveDir_ALL + "/" + pic_name, pic_name + ".jpg");
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(CaiLiao_ListViewActivity.this,
							"照片创建失败!", Toast.LENGTH_LONG).show();
					return;
				}
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, TAKE_PICTURE);
		} else {
			Toast.makeText(CaiLiao_ListViewActivity.this, "sdcard无效或没有插入!",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// Resolves the content Uri to a file path through getRealPathFromURI and stores it
				// on the row held in cMaterialContent.
				Uri uri = data.getData();
				if (uri != null) {
					img_path = getRealPathFromURI(uri);
					refreshDate(cMaterialContent.getMaterialId(), img_path);
					Log.e(tag, "获取图片成功，path=" + realPath);
				} else {
					Log.e(tag, "从相册获取图片失败");
				}
			}
		} else if (requestCode == REQUEST_CODE_PICK_IMAGE) {// 相册数据
			if (resultCode == RESULT_OK) {
				getContentResolver();
				// Looks up the MediaStore DATA column for the picked Uri and reads the first row
				// to get the file path. The row is only updated when both a path and a target
				// material are present.
				Uri originalUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(originalUri, proj, null, null,
						null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				img_path = cursor.getString(column_index);
				if (img_path != null) {
					Log.e("realPath!=null;", realPath);
					Log.e(tag, "获取图片成功，realPath=" + img_path);
					if (cMaterialContent != null) {
						refreshDate(cMaterialContent.getMaterialId(), img_path);
					}
				}
			}
		} else if (requestCode == TAKE_PICTURE) {
			// A cancelled camera gives a result other than RESULT_OK, so nothing is stored. The
			// file takePic created then stays empty, and the upload button treats it as missing.
			if (resultCode == RESULT_OK) {
				if (file != null) {
					if (file.exists()) {
						img_path = file.getPath();
						if (cMaterialContent != null) {
							refreshDate(cMaterialContent.getMaterialId(),
									img_path);
						}
					}
				}
			}
		} else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
			if (resultCode == RESULT_OK) {
				getContentResolver();
				Uri originalUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(originalUri, proj, null, null,
						null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String path = cursor.getString(column_index);
				if (path != null) {
					if (cMaterialContent != null) {
						refreshDate(cMaterialContent.getMaterialId(), path);
					}
				}
			}
		}
	}

	/**
	 * Queries the MediaStore DATA column for the Uri. Any exception, for example a failed query,
	 * falls back to the Uri's own path component.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String result;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			result = cursor.getString(column_index);
		} catch (Exception e) {
			result = contentUri.getPath();
		}
		return result;
	}

	/**
	 * Stores the file path on every entry whose id matches and redraws the list after each match.
	 * If materialContents is still null or empty, nothing happens.
	 */
	public void refreshDate(String currentMaterialId, String filepath) {
		if (materialContents != null && materialContents.size() > 0) {
			int num = materialContents.size();
			for (int i = 0; i < num; i++) {
				String MaterialId = materialContents.get(i).getMaterialId();
				if (currentMaterialId.equals(MaterialId)) {
					materialContents.get(i).setFilepath(filepath);
					caiLiaoData_Adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * 材料上传
	 * 
	 * @param materialContent
	 * @param imgpath
	 * @param suffix
	 */
	private void upload_CaiLiao(MaterialContent materialContent, String imgpath,
			String suffix) {
		// No stored user id means the user is not logged in. The upload is dropped with a toast
		// and the dialog is closed.
		String userid = SharePferenceUtil.getuserid(CaiLiao_ListViewActivity.this);
		if (userid != null) {
			BitmapFactory.Options option = new BitmapFactory.Options();
			// inSampleSize 2 decodes at half width and half height. A 4000x3000 picture becomes
			// 2000x1500, a quarter of the pixels, before it is re-encoded.
			option.inSampleSize = 2;
			Bitmap bitmap = BitmapFactory.decodeFile(imgpath, option);
			// A file that holds no readable picture decodes to null: nothing to upload.
			if (bitmap == null) {
				myapp.close(dialog_upload);
				Toast.makeText(CaiLiao_ListViewActivity.this, "抱歉，没有资料,无法上传",
						Toast.LENGTH_SHORT).show();
				return;
			}

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				// The picture is re-encoded as JPEG at quality 100 and then turned into Base64
				// text. Base64.DEFAULT inserts line breaks into that text.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				base64 = Base64.encodeToString(baos.toByteArray(),
						Base64.DEFAULT);
				baos.flush();
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
				if (bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			String guideId = serviceId;
			if (materialContent != null) {
				String temp_MaterialName = materialContent.getMaterialName();
				// Names longer than 10 characters are cut to their first 8 characters, while names
				// of up to 10 characters are sent as they are. A 12-character name becomes 8
				// characters, and a 10-character name stays 10.
				if (temp_MaterialName.length() > 10) {
					temp_MaterialName = temp_MaterialName.substring(0, 8);
				}
				postMaterial(guideId, userid, materialContent.getMaterialId(),
						temp_MaterialName, suffix, base64);
			} else {
				myapp.close(dialog_upload);
			}
		} else {
			myapp.close(dialog_upload);
			Toast.makeText(CaiLiao_ListViewActivity.this, "请先登录",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 文件压缩上传
	 * 
	 * @param materialContent
	 * @param imgpath
	 * @param suffix
	 */
	private void upload_CaiLiao_zip(MaterialContent materialContent,
			String imgpath, String suffix, File zipFile) {
		String userid = SharePferenceUtil.getuserid(CaiLiao_ListViewActivity.this);
		if (userid != null) {
			try {
				new FileOutputStream(zipFile);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			String guideId = serviceId;

			if (materialContent != null) {
				String temp_MaterialName = materialContent.getMaterialName();
				if (temp_MaterialName.length() > 10) {
					temp_MaterialName = temp_MaterialName.substring(0, 8);
				}
				postMaterial(guideId, userid, materialContent.getMaterialId(),
						temp_MaterialName, suffix, base64);
			}
		} else {
			Toast.makeText(CaiLiao_ListViewActivity.this, "请先登录",
					Toast.LENGTH_SHORT).show();
		}
	}

	protected String readString(InputStream in) throws Exception {

		// Reads the stream in 1024-byte chunks until read returns -1, then decodes all the bytes
		// with the platform default charset.
		byte[] data = new byte[1024]; // 存放读取到的数据
		ByteArrayOutputStream bout = new ByteArrayOutputStream(); // 内存流
		int length = 0; // 每次读取到的数据的长度
		while ((length = in.read(data)) != -1) {
			bout.write(data, 0, length);
		}
		return new String(bout.toByteArray());
	}

	/**
	 * 材料上传
	 * 
	 * @param guideId
	 * @param userid
	 * @param materialIdStr
	 * @param materialName
	 * @param suffix
	 * @param materialDataFlow
	 */
	public void postMaterial(final String guideId, final String userid,
			final String materialIdStr, final String materialName,
			final String suffix, final String materialDataFlow) {
		// Runs the upload off the UI thread. State 1 sends message 5 with the entity, while state
		// 0 or a JSONException sends message 4. Any other state sends nothing.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				// The byte-array map is sent empty. The picture itself travels as Base64 text in
				// materialDataFlow.
				Map<String, byte[]> params_int = new HashMap<String, byte[]>();
				params.put("guideId", guideId);
				params.put("userid", userid);
				params.put("materialIdStr", materialIdStr);
				params.put("materialName", materialName);
				params.put("suffix", suffix);
				params.put("materialDataFlow", materialDataFlow);
				BaseEntity baseEntity;
				try {
					baseEntity = wsClient.postMaterial2("serviceBaseService",
							params, params_int);
					int state = baseEntity.getState();
					if (state == 0) {
						Message msg = Message.obtain();
						msg.what = 4;
						handler.sendMessage(msg);
					} else if (state == 1) {
						Message msg = Message.obtain();
						msg.what = 5;
						msg.obj = baseEntity;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Message msg = Message.obtain();
					msg.what = 4;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Back is consumed: it only opens the confirmation dialog instead of closing the screen. Other
	 * keys are handled as usual.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 将当前材料目录压缩为zip后上传
	 */
	private void testDate(MaterialContent materialContent, String getPath) {
		// Zips the folder <root>/<id> for the last upload id into <root>/<id>.zip and shows the
		// result flag as a toast. It then uploads through upload_CaiLiao_zip with the suffix zip,
		// but only if the zip file exists.
		String sourceFilePath = saveDir_ALL + "/" + uplaod_MaterialId;
		Log.e("sourceFilePath", sourceFilePath);
		String zipFilePath = saveDir_ALL;
		Log.e("zipFilePath", zipFilePath);
		String fileName = uplaod_MaterialId;
		Log.e("fileName", fileName);
		boolean b_flag = go_FileToZip(sourceFilePath, zipFilePath, fileName);
		if (b_flag) {
			Toast.makeText(this, "yes", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "no", Toast.LENGTH_SHORT).show();
		}
		File zipFile = new File(zipFilePath + "/" + fileName + ".zip");
		if (zipFile.exists()) {
			upload_CaiLiao_zip(materialContent, zipFile.getPath(), "zip", zipFile);
		}
	}

	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private Button state;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context, Button state) {
			inflater = LayoutInflater.from(context);
			this.state = state;
		}

		public void update() {
			loading();
		}

		@Override
		public int getCount() {
			// At most 9 cells. Below that there is one extra cell for the add icon: 3 selected
			// bitmaps give 4 cells, with the add icon at position 3.
			if (Bimp.tempSelectBitmap.size() == 9) {
				return 9;
			}
			return (Bimp.tempSelectBitmap.size() + 1);
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The position equal to the selection size is the add cell and shows the add icon. It
			// would be hidden at position 9, the cap set by getCount.
			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position)
						.getBitmap());
			}
			// Any selection shows "已选" on the state button, and an empty selection shows "待选".
			if (Bimp.tempSelectBitmap.size() > 0) {
				state.setText("已选");
			} else {
				state.setText("待选");
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message 1 from loading is received here but has no action of its own.
				switch (msg.what) {
				case 1:
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * On a background thread, compares Bimp.max with the number of selected bitmaps. While
		 * they differ, it raises Bimp.max by one and sends message 1 each time. When they are
		 * equal it sends a final message 1 and stops.
		 */
		public void loading() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						if (Bimp.max == Bimp.tempSelectBitmap.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							Bimp.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				}
			}).start();
		}
	}

}
