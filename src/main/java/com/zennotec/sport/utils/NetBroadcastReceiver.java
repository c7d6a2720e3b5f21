/*
 * On each CONNECTIVITY_ACTION broadcast, calls onComplete on every listener in the static
 * mListeners list in the order they were added, and ignores other actions.
 */
package com.zennotec.sport.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered by MApplication for connectivity changes; tells every listener on each change.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Static, so every receiver instance shares it; a listener must not add or remove listeners
	 * inside onComplete, or the for-each loop throws ConcurrentModificationException.
	 */
	public static List<CompletionListener> mListeners = new ArrayList<CompletionListener>();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			for (CompletionListener listener : mListeners) {
				listener.onComplete();
			}
		}
	}
}
