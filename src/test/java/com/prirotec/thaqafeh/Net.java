package com.prirotec.thaqafeh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import contentserver.ContentServer;

import java.util.concurrent.Callable;

/** Test helper: the content server's replacement, and waiting for the app's requests. */
public class Net {

	static void startServer() throws Exception {
		ContentServer.start();
	}

	/** Runs the main looper until the condition holds, for 10 s at most. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.call());
	}
}
