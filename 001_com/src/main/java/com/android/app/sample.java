/*
 * Constructs an androidStandaloneapp, then prints a fixed console message.
 */
package com.android.app;

public class sample {

	public static void main(String[] args) {
		new androidStandaloneapp();
		System.out.println("sampe");
	}
}
