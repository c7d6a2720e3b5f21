/*
 * Flags a call as rapid when the previous call was under 300 ms earlier; every call updates the
 * shared time.
 */
package com.zennotec.sport.utils;

public class RapidClickGuard {
	private static long lastCallTime;

	public static boolean isRapidClick() {
		final long now = System.currentTimeMillis();
		final long delta = now - lastCallTime;
		lastCallTime = now;		
		return 0 < delta && delta < 300;
		  
	}
}
