/*
 * Before each test it starts python3 stubs/server.py and waits for the script's first line; after
 * the test it stops the process, so every test sees fresh server data. The static helpers poll the
 * main looper, launch screens from intents, take started intents, and read list rows and text
 * fields.
 */
package com.ny33333.cunju.baishiya;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ny33333.cunju.baishiya.beans.PostData;
import com.ny33333.cunju.baishiya.common.DeviceManager;
import com.ny33333.cunju.baishiya.model.Model;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Runs each test against a fresh server stand-in (stubs/server.py) with the data of stubs/data.json. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxAuthority.class)
public abstract class ServerCase {
	/**
	 * The running process. startServer replaces it without stopping the old one, so a test that
	 * restarts the server calls stopServer first.
	 */
	private Process server;

	@Before
	public void startServer() throws Exception {
		// Clears the login flag kept by Session, so each test starts logged out.
		Session.setLogin(false);
		// The path is relative, so tests must run from the project directory. Merging stderr makes
		// a Python error the first line read below, and so part of the failure message.
		server = new ProcessBuilder("python3", "stubs/server.py").redirectErrorStream(true).start();
		// Blocks until the script prints a line; null means the script ended without printing one.
		String ready = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		if (ready == null || !ready.startsWith("ready")) {
			fail("server stand-in did not start: " + ready);
		}
	}

	@After
	public void stopServer() throws Exception {
		// Waits for the process to end, so the next startServer does not meet the old one still
		// running.
		server.destroy();
		server.waitFor();
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// 200 rounds with a 50 ms sleep give the ten seconds. Idling first lets callbacks posted
		// by background threads run before the condition is read.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/** Logs this device in, as the web login page does. */
	static void logIn() {
		new Model(RuntimeEnvironment.getApplication(), true).select(new PostData().add("m", "Villager").add("a", "login")
				.add("device_id", DeviceManager.getOpenUDID(RuntimeEnvironment.getApplication())));
	}

	static <T extends Activity> T launch(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.mListView);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Waits until the list shows that many rows and gives the text of each row's first line. */
	static String rows(ListView list, int count) throws InterruptedException {
		await(() -> list.getChildCount() == count);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < count; i++) {
			// Rows are joined with a bare comma, the form the tests compare against.
			rows.append(i > 0 ? "," : "").append(text(list.getChildAt(i), R.id.adapter_text1));
		}
		return rows.toString();
	}

	/** Posts the text from a comment screen and gives the dialog that answers it. */
	static AlertDialog post(MyActivity screen, String text) throws InterruptedException {
		((EditText) screen.findViewById(R.id.message)).setText(text);
		screen.topMenu.topMenuRight.performClick();
		await(() -> !screen.progressDialog.isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void confirm(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles so that what the button posted has run before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
