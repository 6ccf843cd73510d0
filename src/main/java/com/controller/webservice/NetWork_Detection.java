/*
 * Probes whether the configured web service answers. IntNet builds a WSDL URL from the saved IP,
 * port and platform, issues an HTTP GET on a new thread, and records the outcome in net_isok. The
 * worker sets the flag directly in most branches and also posts code 102 (reachable) or 103 (not)
 * to handler, which sets it again on the handler's thread. The result arrives asynchronously, so
 * net_isok stays false until a response or failure has been handled.
 */
package com.controller.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetWork_Detection {
	private Context context = null;
	public boolean net_isok;

	public NetWork_Detection(Context context) {
		this.context = context;
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * instances must be created on a thread that has one, such as the main thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 102:
				net_isok = true;
				break;
			case 103:
				net_isok = false;
				break;
			default:
				break;
			}
		}
	};

	public void IntNet() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				String IP = SharePferenceUtil.get_IP(context);
				String PORT = SharePferenceUtil.get_PORT(context);
				String Platform = SharePferenceUtil.get_Platform(context);
				// As in Constants.getPicUrl, an empty or null port switches to a URL without
				// ":port".
				String httpUrl = "http://" + IP + ":" + PORT + "/" + Platform
						+ "/WebService/serviceBaseService?wsdl";
				if (PORT == null || PORT.equals("")) {
					httpUrl = "http://" + IP + "/" + Platform
							+ "/WebService/serviceBaseService?wsdl";
				}
				Log.e("httpUrl", httpUrl);
				try {
					HttpGet httpRequest = new HttpGet(httpUrl);
					HttpClient httpclient = new DefaultHttpClient();
					HttpParams httpParameters = new BasicHttpParams();
					// 设置连接超时
					HttpConnectionParams.setConnectionTimeout(httpParameters,
							5000);
					// 设置socket超时
					HttpConnectionParams.setSoTimeout(httpParameters, 5000);
					httpRequest.setParams(httpParameters);
					HttpResponse httpResponse = httpclient
							.execute(httpRequest);
					int num = httpResponse.getStatusLine().getStatusCode();
					httpclient.getConnectionManager().shutdown();
					Log.e("num==", num + "");
					// Only status 200 counts as reachable; any other code, such as 404 or 500,
					// posts 103.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						Log.e("请求成功", "请求成功");
						net_isok = true;
						Message msg = Message.obtain();
						msg.what = 102;
						handler.sendMessage(msg);
					} else {
						Log.e("请求失败", "请求失败");
						net_isok = false;
						Message msg = Message.obtain();
						msg.what = 103;
						handler.sendMessage(msg);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					Log.e("ClientProtocolException==", e.getMessage() + "");
					Log.e("请求失败", "请求失败");
					Message msg = Message.obtain();
					net_isok = false;
					msg.what = 103;
					handler.sendMessage(msg);
				} catch (IOException e) {
					e.printStackTrace();
					Log.e("ClientProtocolException==", e.getMessage() + "");
					Log.e("ClientProtocolException==", e.getMessage() + "");
					Log.e("请求失败", "请求失败");
					Message msg = Message.obtain();
					msg.what = 103;
					handler.sendMessage(msg);
				}

			}
		}).start();
	}

}
