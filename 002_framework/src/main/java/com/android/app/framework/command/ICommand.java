package com.android.app.framework.command;

/**
 * One unit of work that an IMacroCommand runs, at once, later or on a background thread.
 */
public interface ICommand {

	public void execute();

}
