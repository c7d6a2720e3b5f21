/*
 * Declares a single no-argument callback, onChanged, for listeners to implement.
 */
package com.zennotec.sport.view;

public interface Callback {
	/**
	 * 回调
	 */
	public void onChanged();
}
