/*
 * An RxJava 1 Subscriber that turns one response into one callback call tagged with its request
 * code. onNext reads the whole body as text and routes a read failure into onError, so each item
 * yields either onSuccess or onFailure. onError passes 401 on as the literal "401" for callers to
 * test. Other HTTP errors get a server message, and other throwables give their message or,
 * without one, toString.
 */
package com.zennotec.sport.http;

import com.zennotec.sport.http.a.ResultCallback;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.adapter.rxjava.HttpException;
import rx.Subscriber;

/**
 * Hands one CommonRequestManager reply to its callback under the request code: the body text on
 * success, "401" when the token is missing or expired, else a readable message.
 */
public class ResponseSubscriber extends Subscriber<ResponseBody> {
    private final int requestCode;
    private final ResultCallback callback;

    public ResponseSubscriber(int requestCode, ResultCallback callback) {
        this.requestCode = requestCode;
        this.callback = callback;
    }

    @Override
    public void onNext(ResponseBody body) {
        try {
            callback.onSuccess(requestCode, body.string());
        } catch (IOException e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            HttpException ex = (HttpException) e;
            callback.onFailure(requestCode, ex.code() == 401 ? "401" : serverMessage(ex));
        } else {
            callback.onFailure(requestCode, e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    @Override
    public void onCompleted() {
    }

    /**
     * The "message" of the error body when it has one, else the status line.
     */
    private static String serverMessage(HttpException ex) {
        try {
            String message = new JSONObject(ex.response().errorBody().string()).optString("message");
            // An error body such as {"message":"bad code"} yields "bad code". A body without the
            // key gives an empty string, which falls through to the status line, for example "HTTP
            // 500 Internal Server Error".
            if (!message.equals("")) {
                return message;
            }
        } catch (Exception ignored) {
            // not a JSON object: fall back to the status line
        }
        return "HTTP " + ex.code() + " " + ex.message();
    }
}
