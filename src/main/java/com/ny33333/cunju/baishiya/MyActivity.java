/*
 * Base for every screen. onCreate sets the subclass's layout, opens the "config" preferences and
 * records the network state, so subclasses must call super.onCreate before they use findViewById,
 * sp or networkState. setHeader binds a TopMenuHeader to views in that layout, so it can only work
 * after setContentView. Toast helpers, network checks and a double-click guard are shared by all
 * subclasses.
 */
package com.ny33333.cunju.baishiya;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ny33333.cunju.baishiya.beans.PostData;
import com.ny33333.cunju.baishiya.component.TopMenuHeader;
import com.ny33333.cunju.baishiya.model.Model;

/**
 * 所有页面的基类：设置布局、标题栏、网络状态、提示和本地设置
 */
public abstract class MyActivity extends Activity {
	protected TopMenuHeader topMenu;
	protected PostData postData = new PostData();
	protected Model mModel;
	protected ProgressDialog progressDialog;
	/**
	 * Written in onCreate and on each checkNetworkState call; nothing else keeps it current.
	 */
	protected boolean networkState;
	protected SharedPreferences sp;
	protected SharedPreferences.Editor editor;
	private long lastClickTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come first so that later findViewById and setHeader calls find the layout's views.
		setContentView(getContentView());
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		editor = sp.edit();
		// Only stores the result in networkState; no toast appears at startup.
		checkNetworkState(false);
	}

	protected abstract int getContentView();

	public TopMenuHeader setHeader(String title) {
		// Each call binds a new header object, so topMenu always refers to the latest one. The
		// title view is looked up in the current layout, which therefore must already be set.
		topMenu = new TopMenuHeader(getWindow().getDecorView());
		topMenu.topMenuTitle.setText(title);
		topMenu.topMenuLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		return topMenu;
	}

	public TopMenuHeader setHeader(String title, String rightText) {
		// Running the one-argument version first ensures topMenu exists before the right button is
		// labelled and made visible.
		setHeader(title);
		topMenu.topMenuRight.setText(rightText);
		topMenu.topMenuRight.setVisibility(View.VISIBLE);
		return topMenu;
	}

	public void showToast(int resId) {
		showToast(getString(resId));
	}

	public void showToast(String text) {
		showToast(text, Toast.LENGTH_SHORT);
	}

	public void showToast(String text, int duration) {
		Toast.makeText(this, text, duration).show();
	}

	public boolean checkNetworkState() {
		return checkNetworkState(false);
	}

	/**
	 * 检查网络并记入 networkState；showTip 为 true 时，没有网络就提示
	 */
	public boolean checkNetworkState(boolean showTip) {
		NetworkInfo info = getActiveNetwork();
		// A null NetworkInfo means there is no active network, which counts as offline.
		networkState = info != null && info.isConnected();
		if (!networkState && showTip) {
			showToast(R.string.network_error);
		}
		return networkState;
	}

	private NetworkInfo getActiveNetwork() {
		return ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	/**
	 * 链接里 networktype= 的值：wifi、mobile，没有网络时为 none
	 */
	public String getNetworkType() {
		// Any active network that isn't Wi-Fi reports as "mobile", even if it isn't connected.
		return getActiveNetwork() == null ? "none" : isWIFI() ? "wifi" : "mobile";
	}

	public boolean isWIFI() {
		NetworkInfo info = getActiveNetwork();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 两次点击相隔不到 800 毫秒时返回 true
	 */
	public boolean isFastDoubleClick() {
		// Example: clicks at 1000 ms and 1700 ms make the second return true. The timestamp moves
		// on every call, so a third click at 2600 ms returns false. The first call compares
		// against 0, so it returns false.
		long now = System.currentTimeMillis();
		boolean fast = now - lastClickTime < 800;
		lastClickTime = now;
		return fast;
	}

	/**
	 * Hides the soft keyboard for the focused view; does nothing when no view has focus.
	 */
	public void KeyBoardCancle() {
		View view = getCurrentFocus();
		if (view != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
