/*
 * On success it receives an id, status code, tag and Entity; on failure, a status code and
 * Throwable.
 */
package com.android.app.framework.net;

import com.android.app.framework.entity.Entity;

public interface Response {
	
	public void onSuccess(int id, int statusCode, String tag, Entity result);
	
	public void onFailure(int statusCode, Throwable throwable);
	
}
