/*
 * Parcelable pair of an intent action and an optional extras bundle; startWithFlags turns it into
 * an implicit intent and starts it as a single-top, clear-top activity in a new task.
 */
package com.zennotec.sport.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class LoginCarrier implements Parcelable {

	/**
	 * Reads the fields in the order writeToParcel writes them, action first and then the bundle.
	 */
	protected LoginCarrier(Parcel parcel ){
		action = parcel.readString();
		mBundle = parcel.readBundle();
	}
	
    public LoginCarrier(String action,Bundle loginBundle){
    	this.action=action;
    	this.mBundle=loginBundle;
    }
    
	public String action;
	public Bundle mBundle;
	
	@Override
	public int describeContents() {
		return 0;
	}

	public void startWithFlags(Context context, int[] flags) {
		Intent intent = new Intent(action);
		if (mBundle!=null) {
			intent.putExtras(mBundle);
		}
		// FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an activity; the
		// caller's flags are added on top, and a null or empty array adds none.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (flags !=null && flags.length>0) {
			int len = flags.length;
			for (int i = 0; i < len; i ++) {
				intent.addFlags(flags[i]);
			}
		}
		context.startActivity(intent);
	}
	
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(action);
        dest.writeBundle(mBundle);
	}

	public static final Parcelable.Creator<LoginCarrier> CREATOR  = new LoginCarrierCreator();
}
