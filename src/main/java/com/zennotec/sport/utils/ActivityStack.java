/*
 * Keeps one process-wide stack of open activities that callers push onto and later finish by
 * instance, by class, or all at once. The stack is static and is created by the first getInstance
 * call. The finishing methods both call finish() and drop the entry, while removeActivity only
 * drops it.
 */
package com.zennotec.sport.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class ActivityStack {
	private static Stack<Activity> activityStack;
	private static ActivityStack instance = null;

	private ActivityStack() {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
	}

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}
	
	public void push(Activity activity){
		activityStack.push(activity);
	}

	/**
	 * 除了某一个activity
	 */
	public void finishAllExcept(Class<? extends Activity> cls) {
		// Works on a copy so that removing from the stack inside the loop does not disturb the
		// indices being walked.
		List<Activity> tempActivities = new ArrayList<Activity>(activityStack);
		for (int i = 0; i < tempActivities.size(); i++) {
			// Compares exact classes, so an activity of a subclass of cls is finished as well.
			if (tempActivities.get(i) != null && !tempActivities.get(i).getClass().equals(cls)) {
				tempActivities.get(i).finish();
				activityStack.remove(tempActivities.get(i));
			}
		}
	}

	/**
	 * 结束某一个activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
			activityStack.remove(activity);
		}
	}

	/**
	 * 结束某类型的所有activity
	 */
	public void finishActivitiesOf(Class<?> cl) {
		Iterator<Activity> iterator = activityStack.iterator();
		while (iterator.hasNext()) {
			Activity activity = iterator.next();
			if (activity.getClass().equals(cl)) {
				activity.finish();
				// Removing through the iterator keeps the walk valid while the stack shrinks.
				iterator.remove();
			}
		}
	}

	/**
	 * 结束所有的Activity
	 */
	public void finishAll() {
		while (!activityStack.empty()) {
			Activity activity = activityStack.pop();
			if (activity != null) {
				activity.finish();
			}

		}
	}
	
	public boolean hasActivity(Class<?> cl){
		Iterator<Activity> iterator = activityStack.iterator();
		while (iterator.hasNext()) {
			Activity activity = iterator.next();
			if (activity.getClass().equals(cl)) {
				return true;
			}
		}
		
		return false;
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}
}
