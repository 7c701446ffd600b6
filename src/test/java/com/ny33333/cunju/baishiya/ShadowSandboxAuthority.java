/*
 * A Robolectric shadow, registered through ServerCase's @Config, that answers false for every
 * intent, so no activity is treated as a sandbox activity.
 */
package com.ny33333.cunju.baishiya;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric cannot answer this SDK 35 check that LocalActivityManager makes (FeedbackActivity's tabs). */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSandboxAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
