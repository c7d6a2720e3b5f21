/*
 * Callback interface with start, stop and reset notifications, none of which take arguments.
 */
package com.zennotec.sport.service;

public interface ServiceListener {
    void onStart();

    void onStop();

    void onReset();
}
