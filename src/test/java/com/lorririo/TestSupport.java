/*
 * Starts one StandInServer per JVM on a free port and points the app's server property and the JVM
 * HTTP proxy settings at it, so every test class that calls server() talks to the same local
 * server. idle and waitFor drive Robolectric's main looper, which lets callbacks that background
 * work posts run while a test polls for their result.
 */
package com.lorririo;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import com.lorririo.config.RemoteConfig;
import com.lorririo.standin.StandInServer;

/** Shared test helpers: the stand-in server and waiting on the main looper. */
public final class TestSupport {

	/**
	 * Null until the first server() call, and never reset afterwards, so every test in the JVM
	 * shares this one instance.
	 */
	private static StandInServer server;

	private TestSupport() {
	}

	/** Starts the stand-in server once per JVM and points the app and the proxy settings at it. */
	public static synchronized StandInServer server() {
		if (server == null) {
			// Port 0 lets the server take any free port; port() reads back the one it got, for
			// both the property and the proxy settings.
			server = StandInServer.start(0);
			System.setProperty(RemoteConfig.SERVER_PROPERTY, "http://localhost:" + server.port());
			System.setProperty("http.proxyHost", "localhost");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
		return server;
	}

	/** Runs what is due on the main looper. */
	public static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** Idles the main looper and sleeps briefly until cond holds; fails after about 10 s. */
	public static void waitFor(BooleanSupplier cond) {
		// The condition is checked right after idling, so work that was already posted counts
		// before the deadline is looked at. fail throws, which ends the loop both on timeout and
		// on interrupt.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met within 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				fail("interrupted");
			}
		}
	}
}
