/*
 * Runs ICommands for one controller in one of three ways. A command can run directly on the
 * caller's thread, later on the Android main looper, or on a new thread after an optional sleep.
 * The main-looper Handler is created on first delayed use and then kept.
 */
package com.android.app.framework.command;

import android.os.Handler;
import android.os.Looper;

import com.android.app.framework.controller.IController;

public class MacroCommand implements IMacroCommand {

	private IController mController;
	private Handler mHandler;

	public MacroCommand(IController controller) {
		mController = controller;
	}

	@Override
	public IController getController() {
		return mController;
	}

	@Override
	public void execute(ICommand command) {
		command.execute();
	}

	@Override
	public void executeDelayed(final ICommand command, long delayed) {
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				command.execute();
			}
		}, delayed);
	}

	@Override
	public void executeAsync(ICommand command) {
		executeAsyncDelayed(command, 0);
	}

	@Override
	public void executeAsyncDelayed(final ICommand command, final long delayed) {
		// each command gets a thread of its own, which waits out the delay before running it
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(delayed);
				} catch (InterruptedException e) {
					// An interrupted sleep drops the command, so it never runs.
					return;
				}
				command.execute();
			}
		}).start();
	}

	private Handler getHandler() {
		// Bound to the main looper, so delayed commands run on the UI thread whichever thread
		// called executeDelayed.
		return mHandler == null ? (mHandler = new Handler(Looper.getMainLooper())) : mHandler;
	}

}
