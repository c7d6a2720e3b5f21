package com.zennotec.sport.http.callback;

/**
 * The activities' name for http.a.ResultCallback, so they can be passed to CommonRequestManager.
 */
public interface ResultCallback extends com.zennotec.sport.http.a.ResultCallback {
}
