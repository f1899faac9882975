/*
 * Runs screenshotCapture on its own thread with commands from the stubs folder and waits until it
 * has written two files. It then switches the capture off and checks that the thread ends and that
 * every file is named after the transaction.
 */
package com.android.screenshot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScreenshotCaptureTest {

	@Rule
	public TemporaryFolder dump = new TemporaryFolder();

	@Test(timeout = 30000)
	public void capturesNamedScreenshotsUntilSwitchedOff() throws Exception {
		screenshotCapture capture = new screenshotCapture(true, System.getProperty("stubs") + "/",
				dump.getRoot().getPath());
		capture.setTransactionName("Login");
		Thread thread = new Thread(capture);
		thread.start();
		while (dump.getRoot().list().length < 2) {
			Thread.sleep(10);
		}
		capture.setInfinity(false);
		thread.join(10000);
		assertFalse(thread.isAlive());
		for (String name : dump.getRoot().list()) {
			assertTrue(name, name.matches("Login_\\d+\\.png"));
		}
	}
}
