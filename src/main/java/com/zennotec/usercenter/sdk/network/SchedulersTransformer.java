/*
 * Used through compose: subscribeOn moves the request off the caller's thread, and observeOn posts
 * onNext and onError to the main looper, where screens may touch views.
 */
package com.zennotec.usercenter.sdk.network;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs a call on the io scheduler and hands its results to the main thread.
 */
public class SchedulersTransformer<T> implements Observable.Transformer<T, T> {
    @Override
    public Observable<T> call(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
