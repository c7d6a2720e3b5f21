/*
 * A one-method listener; both values arrive as unparsed strings.
 */
package com.zennotec.sport.callback;

/**
 * Takes the weather that HeartRateFragmentActivity reads: the PM2.5 value and the air-quality text.
 */
public interface ResultCallback {
    void onResult(String value, String level);
}
