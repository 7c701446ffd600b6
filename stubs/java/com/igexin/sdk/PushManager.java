package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Getui push SDK, which no registry here serves: it only logs that the push
 * service was asked to start.
 */
public class PushManager {
	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		// MainActivityTest checks this log tag to see the call was made.
		Log.i("PushManager", "initialize " + context.getPackageName());
	}
}
