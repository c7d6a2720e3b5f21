/*
 * With onCompleted empty, a subclass learns a call's outcome only from onNext or onError.
 */
package com.zennotec.usercenter.sdk.network;

import rx.Subscriber;

/**
 * The subscriber of every user-center call: subclasses take onNext and onError; a call's end
 * needs nothing more.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }
}
