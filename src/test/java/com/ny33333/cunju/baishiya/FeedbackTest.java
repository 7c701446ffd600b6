/*
 * Robolectric tests of the feedback board. They cover listing all feedback or only this device's,
 * posting from a logged-in device, and the login prompt with the check made on return. The board
 * hosts list activities as tabs with ids "allfb" and "myfb", reached through its
 * LocalActivityManager.
 */
package com.ny33333.cunju.baishiya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ny33333.cunju.baishiya.beans.PostData;
import com.ny33333.cunju.baishiya.common.Common;
import com.ny33333.cunju.baishiya.common.DeviceManager;
import com.ny33333.cunju.baishiya.component.TopMenuHeader;
import com.ny33333.cunju.baishiya.model.Model;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends ServerCase {

	static ListView tab(FeedbackActivity board, String id) {
		// Gets the ListView of the embedded tab activity with this id.
		return list(board.getLocalActivityManager().getActivity(id));
	}

	static TopMenuHeader header(FeedbackActivity board) {
		// Binds a fresh header to the board's window, because the tab activities hide their own.
		return new TopMenuHeader(board.getWindow().getDecorView());
	}

	@Test
	public void boardListsAllFeedbackOrThisDevices() throws Exception {
		// Posts feedback directly through Model with this device's id, so the same text is
		// expected first in both the all and mine lists.
		new Model(RuntimeEnvironment.getApplication(), true).select(new PostData().add("m", "Feedback").add("a", "insert")
				.add("device_id", DeviceManager.getOpenUDID(RuntimeEnvironment.getApplication())).add("content", "水渠堵了"));
		FeedbackActivity board = launch(FeedbackActivity.class, new Intent());
		// Without a title extra, the board's heading is "互动".
		assertEquals("互动", header(board).topMenuTitle.getText().toString());
		assertEquals("水渠堵了,希望多开农技培训,村口路灯坏了", rows(tab(board, "allfb"), 3));
		// The third row's reply appears in its second text view.
		assertEquals("已安排维修", text(tab(board, "allfb").getChildAt(2), R.id.adapter_text2));
		board.findViewById(R.id.txtMyfb).performClick();
		assertEquals(View.VISIBLE, board.findViewById(R.id.layoutMyfb).getVisibility());
		assertEquals("水渠堵了", rows(tab(board, "myfb"), 1));

		FeedbackActivity mine = launch(FeedbackActivity.class, new Intent().putExtra("type", "myfb").putExtra("title", "互动留言"));
		assertEquals("互动留言", header(mine).topMenuTitle.getText().toString());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.layoutMyfb).getVisibility());
		// Opening with type myfb creates only the myfb tab.
		assertNull(mine.getLocalActivityManager().getActivity("allfb"));
		assertEquals("水渠堵了", rows(tab(mine, "myfb"), 1));
	}

	@Test
	public void loggedInDevicePostsAndSeesItUnderMine() throws Exception {
		logIn();
		FeedbackActivity board = launch(FeedbackActivity.class, new Intent());
		// Login is checked in the background, so the test waits for the Session flag.
		await(Session::isLogin);
		header(board).topMenuRight.performClick();
		// The right button opens the add form and waits for a result.
		IntentForResult add = shadowOf(board).getNextStartedActivityForResult();
		FeedbackAddActivity form = launch(FeedbackAddActivity.class, add.intent);
		AlertDialog answer = post(form, "垃圾没人收");
		assertEquals("留言成功，请等待回复", shadowOf(answer).getMessage().toString());
		confirm(answer);
		assertEquals(100, shadowOf(form).getResultCode());
		// Delivering result 100 back to the board is expected to show and refill the myfb tab.
		shadowOf(board).receiveResult(add.intent, 100, shadowOf(form).getResultIntent());
		assertEquals(View.VISIBLE, board.findViewById(R.id.layoutMyfb).getVisibility());
		assertEquals("垃圾没人收", rows(tab(board, "myfb"), 1));
	}

	@Test
	public void loginPageAndTheCheckOnReturn() throws Exception {
		// A controller is kept so the test can pause and resume the board, as if returning from
		// the login page.
		ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
		FeedbackActivity board = controller.get();
		header(board).topMenuRight.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// When not logged in, the right button asks first; confirming opens the web login page.
		assertEquals("您还未登陆!", shadowOf(ask).getMessage().toString());
		confirm(ask);
		Intent login = next(board);
		assertEquals(Common.getHostName(board) + "/Villager/index/#checklogin", login.getStringExtra("url"));
		// The login page's header is gone, so the login intent must carry hideNav "1".
		assertEquals(View.GONE, launch(WebActivity.class, login).findViewById(R.id.layoutHeader).getVisibility());

		// Each round expects one toast after resuming: still logged out, server down, then logged
		// in after a restart.
		String[] answers = { "登录失败!", "数据获取失败!", "登录成功!" };
		for (String expected : answers) {
			if (expected.equals("数据获取失败!")) {
				stopServer();
			} else if (expected.equals("登录成功!")) {
				startServer();
				logIn();
			}
			// The first round reuses the prompt confirmed above; later rounds reopen the login
			// page before resuming.
			if (!expected.equals("登录失败!")) {
				header(board).topMenuRight.performClick();
				confirm(ShadowAlertDialog.getLatestAlertDialog());
			}
			controller.pause().resume();
			await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
		}
		// Only a return from the login page checks again.
		ProgressDialog checked = board.progressDialog;
		controller.pause().resume();
		// The same ProgressDialog instance shows that this resume started no new check.
		assertSame(checked, board.progressDialog);
	}
}
