/*
 * Checks a server-side JSON version file and, when it names a higher version code, offers to
 * download and install the package. Work runs in this order: checkUpdate reads the file on a
 * worker thread, the handler on the main looper shows a dialog or a toast, downloadApk streams the
 * file on a second worker thread while posting progress, and installApk opens the system
 * installer. The worker threads share versionName, apkUrl and apkFile with the main thread, and
 * set each one before sending the message that leads to it being read.
 */
package com.selvaza.version_updateservice;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 版本更新：读取服务器上的版本文件，与本应用的版本号比较，有新版本时提示下载并安装，否则提示已是最新版本。
 * 版本文件为JSON：{"versionCode":2,"versionName":"1.1","apkUrl":"..."}，apkUrl可为完整地址或相对版本文件的地址
 */
public class UpdateVersionService {
	private static final int CHECK_NEW = 1;// 有新版本
	private static final int CHECK_LATEST = 2;// 已是最新版本
	private static final int CHECK_ERROR = 3;// 读取版本文件失败
	private static final int DOWN_UPDATE = 4;// 下载进度
	private static final int DOWN_FINISH = 5;// 下载完成
	private static final int DOWN_ERROR = 6;// 下载失败

	private String checkUrl = null;// 版本文件地址
	private Context context = null;
	private String versionName = null;// 新版本名
	private String apkUrl = null;// 新版本安装包地址
	private File apkFile = null;// 下载后的安装包
	private ProgressDialog progressDialog = null;

	/**
	 * All UI work (toasts, dialogs, progress updates) goes through this handler because it runs on
	 * the main thread; the worker threads only send it message codes.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHECK_NEW:
				showNoticeDialog();
				break;
			case CHECK_LATEST:
				Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
				break;
			case CHECK_ERROR:
				Toast.makeText(context, "获取版本信息失败", Toast.LENGTH_SHORT).show();
				break;
			case DOWN_UPDATE:
				// arg1 carries a percentage from 0 to 100, matching the dialog's maximum set in
				// downloadApk.
				progressDialog.setProgress(msg.arg1);
				break;
			case DOWN_FINISH:
				progressDialog.dismiss();
				installApk();
				break;
			case DOWN_ERROR:
				progressDialog.dismiss();
				Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * @param checkUrl 服务器上版本文件的地址
	 */
	public UpdateVersionService(String checkUrl, Context context) {
		this.checkUrl = checkUrl;
		this.context = context;
	}

	/**
	 * 检查更新（在子线程中读取版本文件）
	 */
	public void checkUpdate() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jsonObject = new JSONObject(readUrl(checkUrl));
					int versionCode = jsonObject.getInt("versionCode");
					versionName = jsonObject.getString("versionName");
					apkUrl = new URL(new URL(checkUrl), jsonObject.getString("apkUrl")).toString();
					// Strictly greater: an equal version code counts as already current.
					if (versionCode > getVersionCode()) {
						handler.sendEmptyMessage(CHECK_NEW);
					} else {
						handler.sendEmptyMessage(CHECK_LATEST);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(CHECK_ERROR);
				}
			}
		}).start();
	}

	// 本应用的版本号
	private int getVersionCode() throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0).versionCode;
	}

	/**
	 * Reads the whole response body into memory and decodes it as UTF-8; connect waits at most 5 s
	 * and each read at most 10 s, and the connection is disconnected even when reading throws.
	 */
	private String readUrl(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		try {
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = is.read(buffer)) != -1) {
				outStream.write(buffer, 0, count);
			}
			is.close();
			return new String(outStream.toByteArray(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	// 提示有新版本
	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("版本更新");
		builder.setMessage("发现新版本" + versionName + "，是否下载更新？");
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				downloadApk();
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	// 下载安装包，显示下载进度
	private void downloadApk() {
		// The dialog must exist before the download thread starts, because the handler's progress,
		// finish and error cases all use it; it cannot be cancelled, so it closes only through
		// those messages.
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("正在下载");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		progressDialog.show();
		String fileName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1);
		apkFile = new File(Environment.getExternalStorageDirectory(), fileName);
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(10000);
					// getContentLength returns -1 when the server sends no length; then no
					// progress messages are sent and the bar stays at 0 until the download
					// finishes.
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					apkFile.getParentFile().mkdirs();
					FileOutputStream fos = new FileOutputStream(apkFile);
					byte[] buffer = new byte[1024];
					int count = 0;
					int numread = 0;
					while ((numread = is.read(buffer)) != -1) {
						fos.write(buffer, 0, numread);
						count += numread;
						if (length > 0) {
							Message msg = Message.obtain();
							msg.what = DOWN_UPDATE;
							// The 100L forces long arithmetic so large files do not overflow int;
							// for 512000 of 1024000 bytes it gives 50.
							msg.arg1 = (int) (count * 100L / length);
							handler.sendMessage(msg);
						}
					}
					fos.close();
					is.close();
					handler.sendEmptyMessage(DOWN_FINISH);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(DOWN_ERROR);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	// 打开系统安装界面
	private void installApk() {
		// FLAG_ACTIVITY_NEW_TASK lets the installer start even when context is not an activity.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
