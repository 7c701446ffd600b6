/*
 * Collects in one printout what the loaded home screen holds: the grid labels, the banner's newest
 * title, the latest toast or a fallback, and the latest dialog's title and message.
 */
package com.ny33333.cunju.baishiya;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (README): plays the host's part. It starts the server stand-in, launches MainActivity
 * under Robolectric, lets its background calls finish and prints what the home screen shows. Run
 * only by name; its name keeps it out of the test run.
 */
public class StartApp extends ServerCase {

	@Test
	public void start() throws Exception {
		MainActivity activity = MainActivityTest.startLoaded();
		View banner = activity.findViewById(R.id.layoutNotify);
		// Waits for both, because the banner and the dialog can arrive after the categories that
		// startLoaded waits for.
		await(() -> banner.getVisibility() == View.VISIBLE && ShadowAlertDialog.getLatestAlertDialog() != null);
		GridView grid = (GridView) activity.findViewById(R.id.mGridView);
		StringBuilder shown = new StringBuilder("首页:");
		for (int i = 0; i < grid.getChildCount(); i++) {
			shown.append(" ").append(((TextView) grid.getChildAt(i).findViewById(R.id.adapter_text1)).getText());
		}
		shown.append("\n最新资讯: ").append(((TextView) activity.findViewById(R.id.txtNewestTitle)).getText());
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		// The toast is null when none was shown, and then the fallback text is printed.
		shown.append("\n提示: ").append(toast != null ? toast : "无");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog cannot be null here, because the await above required it.
		shown.append("\n对话框: ").append(shadowOf(dialog).getTitle()).append(" ").append(shadowOf(dialog).getMessage());
		System.out.println(shown);
	}
}
