package com.umeng.update;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng online update SDK, which no registry here serves: it only logs that an
 * update check was asked for.
 */
public class UmengUpdateAgent {

	public static void update(Context context) {
		// MainActivityTest checks this log tag for the update call.
		Log.i("UmengUpdateAgent", "update " + context.getPackageName());
	}
}
