/*
 * On each call, compares the system language with the one saved through AppSettings.putObject and
 * saves the new one when they differ. Unless there was nothing saved before, it then restarts the
 * app at startActivity in a fresh task and finishes the calling activity.
 */
package com.zennotec.sport.utils;

import android.app.Activity;
import android.content.Intent;

import java.util.Locale;

/**
 * Keeps the language the app last ran in; when the system language changed since, the app
 * starts again from the given activity.
 */
public class LanguageHelper {
	private static final String LANGUAGE = "language";

	public static void handleLanguageChange(Activity activity, Class<?> startActivity) {
		AppSettings settings = new AppSettings(activity);
		String saved = settings.getObject(LANGUAGE, String.class);
		String current = Locale.getDefault().getLanguage();
		// A saved null never equals the current code, so the first run falls through and records
		// the language.
		if (current.equals(saved)) {
			return;
		}
		settings.putObject(LANGUAGE, current);
		// The first run only records the language.
		if (saved != null) {
			Intent intent = new Intent(activity, startActivity);
			// CLEAR_TASK together with NEW_TASK removes every activity in the task, so no screen
			// built in the old language is kept.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
