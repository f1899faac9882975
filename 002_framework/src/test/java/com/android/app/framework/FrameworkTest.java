/*
 * Runs under Robolectric, whose paused main looper lets tests advance time and drain posted tasks
 * by hand. Checks that Controller returns its Configuration and one shared IMacroCommand bound to
 * itself. Also checks how MacroCommand places commands in time and across threads, and that
 * MainUINotifier moves a background notification onto the main thread. Recorder is the probe: it
 * notes the running thread and time, then opens a latch, so tests can either poll it or block on
 * it.
 */
package com.android.app.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Looper;

import com.android.app.framework.command.ICommand;
import com.android.app.framework.command.IMacroCommand;
import com.android.app.framework.config.Configuration;
import com.android.app.framework.controller.Controller;
import com.android.app.framework.controller.MainUINotifier;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

	/**
	 * Holds fixed values only; the test compares it by identity, not by content.
	 */
	private static final Configuration CONFIGURATION = new Configuration() {
		public String getHost() {
			return "localhost";
		}

		public String getVersionName() {
			return "1.0";
		}

		public int getVersionCode() {
			return 1;
		}
	};

	// records the thread that ran it and when
	static class Recorder implements ICommand {
		final CountDownLatch done = new CountDownLatch(1);
		volatile Thread thread;
		volatile long ranAt;

		public void execute() {
			thread = Thread.currentThread();
			ranAt = System.nanoTime();
			done.countDown();
		}

		boolean ran() {
			return done.getCount() == 0;
		}
	}

	/**
	 * JUnit creates a new instance for each test method, so every test gets a fresh controller.
	 */
	private final Controller controller = new Controller(CONFIGURATION);

	@Test
	public void controllerKeepsItsConfigurationAndOneMacroCommand() {
		assertSame(CONFIGURATION, controller.getConfiguration());
		IMacroCommand macro = controller.getMacroCommand();
		assertSame(macro, controller.getMacroCommand());
		assertSame(controller, macro.getController());
	}

	@Test
	public void executeRunsAtOnceAndExecuteDelayedOnTheMainLooperAfterTheDelay() {
		Recorder now = new Recorder(), later = new Recorder();
		// execute runs on the calling thread before returning, so no looper step is needed.
		controller.getMacroCommand().execute(now);
		assertTrue(now.ran());

		controller.getMacroCommand().executeDelayed(later, 1000);
		// 999 ms of idle time leaves the 1000 ms post pending; two more milliseconds pass the
		// deadline and run it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
		assertFalse(later.ran());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
		assertTrue(later.ran());
		assertSame(Looper.getMainLooper().getThread(), later.thread);
	}

	@Test
	public void asyncCommandsRunOnAnotherThreadTheDelayedOneNotBeforeItsDelay() throws Exception {
		Recorder async = new Recorder(), delayed = new Recorder();
		controller.getMacroCommand().executeAsync(async);
		// Taken before scheduling, so the gap measured below can only overstate the sleep, never
		// understate it.
		long scheduled = System.nanoTime();
		controller.getMacroCommand().executeAsyncDelayed(delayed, 300);
		assertTrue(async.done.await(10, TimeUnit.SECONDS));
		assertTrue(delayed.done.await(10, TimeUnit.SECONDS));
		assertNotSame(Thread.currentThread(), async.thread);
		assertNotSame(Thread.currentThread(), delayed.thread);
		assertTrue(delayed.ranAt - scheduled >= TimeUnit.MILLISECONDS.toNanos(300));
	}

	@Test
	public void mainUiNotifierHandsTheArgumentsToTheMainThreadLater() throws Exception {
		final Object[][] received = new Object[1][];
		final Thread[] uiThread = new Thread[1];
		final MainUINotifier notifier = new MainUINotifier(RuntimeEnvironment.getApplication()) {
			@Override
			public void onUiNotify(Object... args) {
				received[0] = args;
				uiThread[0] = Thread.currentThread();
			}
		};
		Thread background = new Thread(() -> notifier.onNotify("loaded", 3));
		background.start();
		background.join();
		// onNotify from a background thread only posts the call; nothing reaches onUiNotify until
		// the main looper is idled.
		assertNull(received[0]);

		shadowOf(Looper.getMainLooper()).idle();
		// The arguments arrive unchanged and in their original order.
		assertEquals(Arrays.asList("loaded", 3), Arrays.asList(received[0]));
		assertSame(Looper.getMainLooper().getThread(), uiThread[0]);
	}
}
