/*
 * Read-only contract giving a host string plus a version name and code.
 */
package com.android.app.framework.config;

public interface Configuration {
	
	public String getHost();
	
	public String getVersionName();
	
	public int getVersionCode();
	
}
