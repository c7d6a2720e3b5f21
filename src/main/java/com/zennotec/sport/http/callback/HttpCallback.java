package com.zennotec.sport.http.callback;

/**
 * The fragments' name for http.a.ResultCallback, so they can be passed to CommonRequestManager.
 */
public interface HttpCallback extends com.zennotec.sport.http.a.ResultCallback {
}
