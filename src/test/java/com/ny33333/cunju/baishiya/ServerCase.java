package com.ny33333.cunju.baishiya;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ny33333.cunju.baishiya.beans.PostData;
import com.ny33333.cunju.baishiya.common.DeviceManager;
import com.ny33333.cunju.baishiya.model.Model;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Runs each test against a fresh server stand-in (stubs/server.py) with the data of stubs/data.json. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxAuthority.class)
public abstract class ServerCase {
	private Process server;

	@Before
	public void startServer() throws Exception {
		Session.setLogin(false);
		server = new ProcessBuilder("python3", "stubs/server.py").redirectErrorStream(true).start();
		String ready = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		if (ready == null || !ready.startsWith("ready")) {
			fail("server stand-in did not start: " + ready);
		}
	}

	@After
	public void stopServer() throws Exception {
		server.destroy();
		server.waitFor();
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	static void await(BooleanSupplier condition) throws InterruptedException {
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
}
