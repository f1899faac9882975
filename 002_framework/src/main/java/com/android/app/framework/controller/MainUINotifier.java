/*
 * Moves a Notifier call from any thread onto the Context's main looper, where the subclass's
 * onUiNotify runs, by posting through a lazily created Handler.
 */
package com.android.app.framework.controller;

import android.content.Context;
import android.os.Handler;

public abstract class MainUINotifier implements Notifier {
	
	private Context mContext;
	private Handler mHandler;
	
	public MainUINotifier(Context context) {
		mContext = context;
	}
	
	public abstract void onUiNotify(Object... args);

	@Override
	public final void onNotify(Object... args) {
		// Returns at once; onUiNotify receives the same args later on the main thread.
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				onUiNotify(args);
			}
		});
	}

	private Handler getHandler() {
		return mHandler == null ? (mHandler = new Handler(mContext.getMainLooper())) : mHandler;
	}

	public Context getContext() {
		return mContext;
	}
	
}
