/*
 * Fetches one page of a guide list from the web service on a background thread and reports the
 * outcome to handler, whose cases 0 and 1 only log. getGuideList creates one WSClient lazily,
 * reuses it, and resets baseEntity. The worker then sends the result's state as msg.what, with the
 * entity in msg.obj.
 */
package com.controller.webservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.selvaza.controller.utils.MyApp;
import com.selvaza.model.BaseEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class PersonUtil {

	private WSClient wsClient = null;
	private Context context = null;
	private BaseEntity baseEntity =null;
	private MyApp myapp=null;
	private ProgressDialog dialog=null;
	public PersonUtil(Context context) {
		this.context = context;
	}

	/**
	 * Bound to the Looper of the constructing thread, so the object must be built on a thread that
	 * has one.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Log.e("RES的查询0", "RES的查询0");
				break;
			case 1:
				Log.e("RES的查询1", "RES的查询1");
				break;
			default:
				break;
			}
		};
	};

	private void getGuideList(final int pageNum, final int pageSize,
			final String typeId, final String districtId) {
		if (null == wsClient) {
			wsClient = new WSClient(context);
		}
		baseEntity=null;
		dialog=myapp.dialog(context, "正在加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Map<String, String> params = new HashMap<String, String>();
				// Paging values go in an integer map and filters in a string map; both are handed
				// to WSClient.getGuideList under the "serviceBaseService" name.
				final Map<String, Integer> params_int = new HashMap<String, Integer>();
				params_int.put("pageNum", pageNum);
				params_int.put("pageSize", pageSize);
				params.put("typeId", typeId);
				params.put("districtId", districtId);
				try {
					baseEntity = wsClient
							.getGuideList("serviceBaseService",
									params, params_int);
					int state=baseEntity.getState();
					
					// States other than 0 and 1 send no message, and a JSONException is only
					// printed, so in those cases the handler never hears of the request.
					if (state == 0) {
						Message msg = Message.obtain();
						msg.obj=baseEntity;
						msg.what = 0;
						handler.sendMessage(msg);
					} else if (state == 1) {
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj=baseEntity;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
