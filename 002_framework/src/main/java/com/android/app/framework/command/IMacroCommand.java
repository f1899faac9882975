/*
 * Contract that accepts an ICommand through four variants, two taking a long delay, and returns an
 * IController.
 */
package com.android.app.framework.command;

import com.android.app.framework.controller.IController;

public interface IMacroCommand {

	public IController getController();
	
	public void execute(ICommand command);

	public void executeDelayed(ICommand command, long delayed);
	
	public void executeAsync(ICommand command);
	
	public void executeAsyncDelayed(ICommand command, long delayed);
	
}
