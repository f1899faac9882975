package com.android.app.framework.entity;

/**
 * The type parameter T is not used by this base class.
 */
public class Entity<T> {
	
	// The base implementation parses nothing and returns itself.
	public Entity<T> fromJson(String jsonStr) {
		return this;
	}

}
