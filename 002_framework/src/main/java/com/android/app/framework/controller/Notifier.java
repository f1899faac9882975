/*
 * A single callback that takes any number of arguments of any type.
 */
package com.android.app.framework.controller;

public interface Notifier {
	
	public void onNotify(Object... args);

}
