/*
 * Callback interface with one method, taking no arguments, for signalling that some work has
 * finished.
 */
package com.zennotec.sport.utils;

public interface CompletionListener {
	void onComplete();
}
