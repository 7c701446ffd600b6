/*
 * Robolectric tests of the company screens and the comment form, built on ServerCase helpers such
 * as launch, list, rows, post and confirm. They launch activities, wait for background fetches to
 * fill the lists, then check the rows, the loaded URLs, the shared text and the dialog outcomes.
 */
package com.ny33333.cunju.baishiya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ny33333.cunju.baishiya.beans.Company;
import com.ny33333.cunju.baishiya.common.Common;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.junit.Test;

public class CompanyTest extends ServerCase {

	/**
	 * Reads the last URL handed to the screen's WebView, through its Robolectric shadow.
	 */
	static String loaded(Activity screen) {
		return shadowOf((WebView) screen.findViewById(R.id.mWebView)).getLastLoadedUrl();
	}

	@Test
	public void listShowsLogoNameAndHits() throws Exception {
		ListView list = list(launch(CompanyActivity.class, new Intent()));
		// Three rows in this order; the first row's second text view holds its hit count.
		assertEquals("青山农家乐,白石垭生猪养殖场,白石垭茶叶合作社", rows(list, 3));
		assertEquals("45", text(list.getChildAt(0), R.id.adapter_text2));
		ImageView logo = (ImageView) list.getChildAt(0).findViewById(R.id.adapter_img);
		// The logo is loaded on a background thread, so the test waits instead of asserting at
		// once.
		await(() -> logo.getDrawable() != null);
	}

	@Test
	public void searchNarrowsTheListAndTheRightButtonShowsAll() throws Exception {
		CompanyActivity activity = launch(CompanyActivity.class, new Intent());
		rows(list(activity), 3);
		EditText keyword = (EditText) activity.findViewById(R.id.editKeyword);
		// Surrounding spaces are expected to be ignored, and the field emptied after the search.
		keyword.setText(" 白石垭 ");
		activity.findViewById(R.id.btnSearch).performClick();
		assertEquals("", keyword.getText().toString());
		assertEquals("白石垭生猪养殖场,白石垭茶叶合作社", rows(list(activity), 2));
		// A narrowed list shows the right header button, which brings back all three rows.
		assertEquals(View.VISIBLE, activity.topMenu.topMenuRight.getVisibility());
		activity.topMenu.topMenuRight.performClick();
		rows(list(activity), 3);
	}

	@Test
	public void tappingACompanyOpensItsPage() throws Exception {
		CompanyActivity activity = launch(CompanyActivity.class, new Intent());
		ListView list = list(activity);
		rows(list, 3);
		list.performItemClick(list.getChildAt(1), 1, 1);
		WebActivity page = launch(WebActivity.class, next(activity));
		assertEquals("白石垭生猪养殖场", page.topMenu.topMenuTitle.getText().toString());
		// Expected URL: the host plus /Company/show/id/2, with open=1, the network type and the
		// ukey as query parameters. "mobile" because the test environment reports a network that
		// isn't Wi-Fi.
		assertEquals(Common.getHostName(page) + "/Company/show/id/2?open=1&networktype=mobile&ukey=baishiya", loaded(page));
	}

	@Test
	public void companyPageLoadsWithTheUkeyAndShares() throws Exception {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("id", "1");
		row.put("name", "白石垭茶叶合作社");
		row.put("short_url", "c1");
		// MapToBean copies id, name and short_url into the Company extra.
		Intent intent = new Intent().putExtra("company", (Company) Common.MapToBean(row, Company.class));
		CompanyShowActivity activity = launch(CompanyShowActivity.class, intent);
		// The show page puts the ukey in the path, unlike the query string used when opening from
		// the list.
		assertEquals(Common.getHostName(activity) + "/Company/show/id/1/ukey/baishiya", loaded(activity));
		// Fetches the URL for real to check that the page names the company.
		assertTrue(new Scanner(new URL(loaded(activity)).openStream(), "UTF-8").useDelimiter("\\A").next().contains("白石垭茶叶合作社"));
		activity.topMenu.topMenuRight.performClick();
		String sms = next(activity).getStringExtra("sms_body");
		// Sharing starts an SMS intent whose body is the name, a colon, and a link ending in the
		// short_url.
		assertTrue(sms.startsWith("白石垭茶叶合作社: ") && sms.contains("/c1"));
	}

	@Test
	public void commentIsPostedOrRefused() throws Exception {
		Intent intent = new Intent().putExtra("module", "News").putExtra("itemId", "1");
		CommentAddActivity blank = launch(CommentAddActivity.class, intent);
		// A whitespace-only comment is refused with a dialog.
		AlertDialog dialog = post(blank, "  ");
		assertEquals("评论内容不能为空!!", shadowOf(dialog).getMessage().toString());

		CommentAddActivity done = launch(CommentAddActivity.class, intent);
		dialog = post(done, "路修得好");
		assertEquals("评论成功", shadowOf(dialog).getMessage().toString());
		confirm(dialog);
		assertTrue(done.isFinishing());
		// Success closes the form with result code 100.
		assertEquals(100, shadowOf(done).getResultCode());

		// Item 99 makes the server refuse the comment; confirming leaves the form open.
		CommentAddActivity refused = launch(CommentAddActivity.class, new Intent().putExtra("module", "News").putExtra("itemId", "99"));
		dialog = post(refused, "路修得好");
		assertEquals("评论的内容不存在", shadowOf(dialog).getMessage().toString());
		confirm(dialog);
		assertFalse(refused.isFinishing());
	}
}
