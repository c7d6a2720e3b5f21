/*
 * Receives a request's outcome as JSON text or a failure message, tagged by an int.
 */
package com.zennotec.sport.http.a;

public interface ResultCallback {
    void onSuccess(int type, String json);

    void onFailure(int type, String message);
}
