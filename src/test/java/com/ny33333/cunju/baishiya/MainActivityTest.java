/*
 * Drives MainActivity under Robolectric against the server that ServerCase starts, and checks the
 * home grid, the submenu each group opens, the intents its entries start, the news banner and the
 * failure toasts. The helpers at the top turn grid positions and submenu indices into views, tap
 * them and take the intent that resulted; NewsTest reuses them too. Data comes in on background
 * calls, so tests wait with await or startLoaded before they read views. Each started intent is
 * taken off the queue with getNextStartedActivity, so the next check sees only its own.
 */
package com.ny33333.cunju.baishiya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.ny33333.cunju.baishiya.common.DeviceManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ServerCase {

	static MainActivity start() {
		// setup() takes the activity through create, start, resume and visible, so its loading has
		// been asked for when this returns, though the data may not have come in yet.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Starts the home screen and waits until its categories have come in. */
	static MainActivity startLoaded() throws InterruptedException {
		MainActivity activity = start();
		// Polls the log tag nimei for the message logged after loading. Logs are kept for the
		// whole test, so an entry that an earlier activity in the same test wrote can satisfy this
		// at once.
		await(() -> ShadowLog.getLogsForTag("nimei").stream().anyMatch(log -> log.msg.equals("获取数据完毕")));
		return activity;
	}

	static View cell(MainActivity activity, int position) {
		// getChildAt counts only laid-out children, so position matches the adapter index only
		// while all six cells are on screen, as the first test checks.
		return ((GridView) activity.findViewById(R.id.mGridView)).getChildAt(position);
	}

	/**
	 * Passes the cell's own view, with position as both position and row id, as a real tap on that
	 * cell would.
	 */
	static void tapGroup(MainActivity activity, int position) {
		((GridView) activity.findViewById(R.id.mGridView)).performItemClick(cell(activity, position), position, position);
	}

	static View entry(MainActivity activity, int index) {
		// The submenu is a column of rows of three entries each: index 7 goes to row 2, column 1.
		return ((ViewGroup) activity.llCategory.getChildAt(index / 3)).getChildAt(index % 3);
	}

	/** Taps a submenu entry and gives what it started, or null. */
	static Intent open(MainActivity activity, int group, int index) {
		tapGroup(activity, group);
		entry(activity, index).performClick();
		// Takes the intent off the queue, so a second call gives the next one or null.
		return shadowOf(activity).getNextStartedActivity();
	}

	static int pixel(ImageView view) {
		// Top-left pixel of the icon's bitmap; a drawable that is not a BitmapDrawable makes this
		// throw.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
	}

	@Test
	public void startShowsSixGroupsRunsTheSdksChecksUpdateAndLogin() throws Exception {
		// Logs in before start, so the app's own login check after start finds this device logged
		// in.
		logIn();
		MainActivity activity = start();
		assertEquals(6, ((GridView) activity.findViewById(R.id.mGridView)).getChildCount());
		assertEquals("先锋园地", text(cell(activity, 0), R.id.adapter_text1));
		assertEquals("通知公告", text(cell(activity, 5), R.id.adapter_text1));
		assertFalse(ShadowLog.getLogsForTag("PushManager").isEmpty());
		assertFalse(ShadowLog.getLogsForTag("UmengUpdateAgent").isEmpty());
		// Login and the update dialog come from background calls, so both are polled rather than
		// asserted at once.
		await(() -> Session.isLogin() && ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("发现新版本 1.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void resumeLoadsCategoriesOrSaysWhyNot() throws Exception {
		MainActivity loaded = startLoaded();
		tapGroup(loaded, 0);
		assertEquals(3, loaded.llCategory.getChildCount());

		// With the server gone, a fresh activity's load fails: first the failure toast, then a
		// group tap gives the second message instead of a submenu.
		stopServer();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity failed = controller.get();
		await(() -> "数据获取失败..".equals(ShadowToast.getTextOfLatestToast()));
		tapGroup(failed, 0);
		assertEquals("数据获取失败!", ShadowToast.getTextOfLatestToast());
		// startServer also resets the login flag. Pause then resume makes the activity ask for the
		// categories again, and the tap is repeated inside the loop because the submenu fills only
		// once that answer is in.
		startServer();
		controller.pause().resume();
		await(() -> {
			tapGroup(failed, 0);
			return failed.llCategory.getChildCount() == 3;
		});

		// With no active network, the next start() toasts the network_error string.
		shadowOf((ConnectivityManager) failed.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		start();
		assertEquals(failed.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingAGroupOpensItsSubmenuOrItsOnlyEntry() throws Exception {
		MainActivity activity = startLoaded();
		tapGroup(activity, 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutCategory).getVisibility());
		assertEquals(3, activity.llCategory.getChildCount());
		assertEquals(3, ((ViewGroup) activity.llCategory.getChildAt(0)).getChildCount());
		assertEquals("使用帮助", text(entry(activity, 6), R.id.adapter_text1));
		ImageView icon = (ImageView) entry(activity, 6).findViewById(R.id.adapter_img);
		// The submenu icons appear after the rows, so the icon is awaited.
		await(() -> icon.getDrawable() != null);
		ImageView cellIcon = (ImageView) cell(activity, 0).findViewById(R.id.adapter_img);
		assertEquals(R.drawable.home_icon_sel_1, shadowOf(cellIcon.getDrawable()).getCreatedFromResId());
		// After three seconds of main-looper time, the submenu's scrolling parent has moved down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(((View) activity.llCategory.getParent()).getScrollY() > 0);

		// Group 4 starts nothing. Group 3 has a single entry, so tapping it starts NewsActivity
		// with cat_id 4, and the first cell's icon goes back to its unselected picture.
		tapGroup(activity, 4);
		assertNull(shadowOf(activity).getNextStartedActivity());
		tapGroup(activity, 3);
		Intent only = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), only.getComponent().getClassName());
		assertEquals("4", only.getStringExtra("cat_id"));
		assertEquals(R.drawable.home_icon_unsel_1, shadowOf(cellIcon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void submenuEntriesOpenWhatTheyName() throws Exception {
		MainActivity activity = startLoaded();
		// Index i maps to group i / 7 and entry i % 7, so the first seven cover group 0 and the
		// last four cover group 1. The class name comes from MainActivity's name: "Video" gives
		// com.ny33333.cunju.baishiya.VideoActivity.
		String[] modules = { "NewsCategory", "News", "Feedback", "Video", "Setting", "Contactus", "Tutorial", "Company",
				"SecondhandSell", "Recruitment", "AppsMain" };
		for (int i = 0; i < modules.length; i++) {
			Intent intent = open(activity, i / 7, i % 7);
			assertEquals(MainActivity.class.getName().replace("Main", modules[i]), intent.getComponent().getClassName());
			assertEquals(text(entry(activity, i % 7), R.id.adapter_text1), intent.getStringExtra("title"));
		}
		// Entry 0 of group 0 passes parent_id 1; entry 1 opens news of category 2 in show_mode 1.
		assertEquals("1", open(activity, 0, 0).getStringExtra("parent_id"));
		Intent news = open(activity, 0, 1);
		assertEquals("2", news.getStringExtra("cat_id"));
		assertEquals("1", news.getStringExtra("show_mode"));
		Intent sms = open(activity, 1, 4);
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals(activity.getString(R.string.pushaddress), sms.getStringExtra("sms_body"));
		// Entry 5 of group 1 starts nothing and shows a toast instead.
		assertNull(open(activity, 1, 5));
		assertEquals("该模块暂未开放..", ShadowToast.getTextOfLatestToast());

		String host = activity.getString(R.string.host_name) + "/Company/show/id/";
		// The device id comes from DeviceManager.getOpenUDID at run time, not from a fixed value.
		String query = "type=html&ukey=baishiya&device_id=" + DeviceManager.getOpenUDID(activity) + "&networktype=mobile";
		// Entry 0 of group 2 puts its link in the intent data, not in a url extra.
		assertEquals(host + "3", open(activity, 2, 0).getDataString());
		// Entries 1 to 4 of group 2, in order. The URLs differ only in their query, and only the
		// last one sets hideNav to "1".
		String[] urls = { host + "1?" + query, host + "2?from=app&" + query, host + "3?networktype=mobile",
				activity.getString(R.string.host_name) + "/Villager/index/#checklogin" };
		for (int i = 0; i < urls.length; i++) {
			Intent web = open(activity, 2, i + 1);
			assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
			assertEquals(urls[i], web.getStringExtra("url"));
			assertEquals(i == 3 ? "1" : "0", web.getStringExtra("hideNav"));
		}

		// The loop left group 2's submenu open. Tapping its entry 2 must change the icon's pixel,
		// and the change is awaited because it does not happen at once.
		ImageView icon = (ImageView) entry(activity, 2).findViewById(R.id.adapter_img);
		await(() -> icon.getDrawable() != null);
		int unselected = pixel(icon);
		entry(activity, 2).performClick();
		await(() -> pixel(icon) != unselected);
	}

	@Test
	public void backgroundAndSettingsHideTheSubmenu() throws Exception {
		MainActivity activity = startLoaded();
		tapGroup(activity, 0);
		// A tap on the root layout closes an open submenu. The settings button does the same and
		// also starts SettingActivity.
		activity.findViewById(R.id.layoutRoot).performClick();
		assertEquals(activity.SUBMENU_STATE_INVISIBLE, activity.SUBMENU_STATE);
		tapGroup(activity, 1);
		activity.findViewById(R.id.btnSettings).performClick();
		assertEquals(activity.SUBMENU_STATE_INVISIBLE, activity.SUBMENU_STATE);
		assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** The banner's news item is shown. */
	@Test
	public void bannerShowsTheNewestNewsUntilItIsRead() throws Exception {
		MainActivity activity = start();
		View banner = activity.findViewById(R.id.layoutNotify);
		await(() -> banner.getVisibility() == View.VISIBLE);
		assertEquals("低保名单公示", text(banner, R.id.txtNewestTitle));
		// Reading the banner hides it, saves newsMaxId 6 in the activity's preferences and starts
		// NewsShowActivity, which is then launched from that very intent.
		banner.performClick();
		assertEquals(View.INVISIBLE, banner.getVisibility());
		assertEquals(6, activity.sp.getInt("newsMaxId", 0));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		NewsShowActivity show = Robolectric.buildActivity(NewsShowActivity.class, intent).setup().get();
		assertEquals("资讯详情", show.topMenu.topMenuTitle.getText().toString());
		assertEquals("低保名单公示", text(show.getWindow().getDecorView(), R.id.txtTitle));
		assertEquals("公示期七天，有异议请到村委会反映。", text(show.getWindow().getDecorView(), R.id.txtContent));

		// A new home screen reads the saved newsMaxId. startLoaded may return at once here, so the
		// sleep and idle let any late banner update run before the check that the banner stayed
		// hidden.
		MainActivity again = startLoaded();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, again.findViewById(R.id.layoutNotify).getVisibility());
	}
}
