/*
 * Contract giving access to an IMacroCommand and to the Configuration.
 */
package com.android.app.framework.controller;

import com.android.app.framework.command.IMacroCommand;
import com.android.app.framework.config.Configuration;

public interface IController {
	
	public IMacroCommand getMacroCommand();

	public Configuration getConfiguration();
	
}
