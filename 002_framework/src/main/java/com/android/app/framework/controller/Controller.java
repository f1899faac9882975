/*
 * Keeps the Configuration passed at construction and lazily builds one MacroCommand bound to this
 * controller.
 */
package com.android.app.framework.controller;

import com.android.app.framework.command.IMacroCommand;
import com.android.app.framework.command.MacroCommand;
import com.android.app.framework.config.Configuration;

public class Controller implements IController {
	
	private Configuration mConfiguration;
	private MacroCommand mMacroCommand;
	
	public Controller(Configuration configuration) {
		mConfiguration = configuration;
	}

	@Override
	public IMacroCommand getMacroCommand() {
		// The first call creates the MacroCommand with this controller passed in, and every later
		// call returns that same instance.
		return mMacroCommand == null ? (mMacroCommand = new MacroCommand(this)) : mMacroCommand;
	}

	@Override
	public Configuration getConfiguration() {
		return mConfiguration;
	}

}
