/*
 * Parcelable creator that rebuilds a LoginCarrier through its Parcel constructor and allocates
 * LoginCarrier arrays of the requested size.
 */
package com.zennotec.sport.activity.login;

import android.os.Parcel;
import android.os.Parcelable;

final class LoginCarrierCreator implements Parcelable.Creator<LoginCarrier> {

    @Override
    public LoginCarrier createFromParcel(Parcel source) {
        return new LoginCarrier(source);
    }

    @Override
    public LoginCarrier[] newArray(int size) {
        return new LoginCarrier[size];
    }
}
