// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient), written for this
// project: it keeps its options and its started state and delivers no location fix (no device here).
package com.baidu.location;

import android.content.Context;

public class LocationClient {
	private final Context context;
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}
}
