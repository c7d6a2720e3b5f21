/*
 * A one-method listener; each code arrives as a plain int.
 */
package com.zennotec.sport.callback;

/**
 * Takes a connection code from HeartRateFragmentActivity (0 = the earphone is disconnected).
 */
public interface CodeCallback {
    void onCode(int code);
}
