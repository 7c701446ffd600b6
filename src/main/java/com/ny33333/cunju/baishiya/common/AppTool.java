/*
 * Checks for a newer app version. checkUpdate asks the server for the newest Version on a worker
 * thread and passes the reply's "data" object to a main-thread Handler. The Handler compares its
 * code with the installed versionCode and either offers a download dialog or, if requested,
 * reports the app is current. An AlertDialog needs an activity window, so the context is expected
 * to be an activity.
 */
package com.ny33333.cunju.baishiya.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ny33333.cunju.baishiya.beans.PostData;
import com.ny33333.cunju.baishiya.model.Model;

import org.json.JSONObject;

/**
 * 检查新版本：服务器上的版本号大于本机的 versionCode 时提示下载
 */
public class AppTool {
	private Context context;
	/**
	 * Set by each checkUpdate call and read later on the main thread; a second call made before
	 * the first reply arrives changes it for both.
	 */
	private boolean showNewest;

	public AppTool(Context context) {
		this.context = context;
	}

	/**
	 * showNewest 为 true 时，已是最新版本也提示
	 */
	public void checkUpdate(boolean showNewest) {
		this.showNewest = showNewest;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Passing true skips any connectivity check, so the request is always attempted;
				// any failure yields null.
				JSONObject obj = new Model(context, true).getJSONObject(new PostData().add("m", "Version").add("a", "newest"));
				handler.obtainMessage(0, obj == null ? null : obj.optJSONObject("data")).sendToTarget();
			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			JSONObject version = (JSONObject) msg.obj;
			if (version == null) {
				// No reply, or no "data" object, ends silently even when showNewest is set.
				return;
			}
			int current;
			try {
				current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			} catch (Exception e) {
				return;
			}
			// Example: server code 12 against installed 11 prompts a download. A missing code
			// reads as 0, which never prompts.
			if (version.optInt("code") > current) {
				final String url = version.optString("url");
				new AlertDialog.Builder(context).setTitle("发现新版本 " + version.optString("name"))
						.setMessage("是否下载新版本？")
						.setPositiveButton("下载", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
							}
						}).setNegativeButton("以后再说", null).show();
			} else if (showNewest) {
				Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
