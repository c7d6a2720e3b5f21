/*
 * Process-wide event bus: one lazily created instance wraps a serialized PublishSubject, and send
 * pushes UCEvents objects into it. Listeners start with with(provider), then chain setEvent,
 * onNext and optionally onError, and finish with one of the create methods, which subscribes at
 * once. Each subscription passes only events whose code matches, delivers them on the Android main
 * thread, and is dropped when the bound activity or fragment lifecycle event fires. Because the
 * subject is a PublishSubject, events sent before a subscription exists are not replayed to it.
 */
package com.zennotec.usercenter.sdk.rxbus;

import android.util.Log;

import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle.components.support.RxFragment;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

@SuppressWarnings("unchecked")
public class UCRxBus {

    private static UCRxBus rxBus;
    /**
     * SerializedSubject lets send be called from several threads without overlapping onNext calls.
     * PublishSubject hands each event only to subscribers present at that moment.
     */
    private final Subject<UCEvents<?>, UCEvents<?>> _bus = new SerializedSubject<>(PublishSubject.create());

    private UCRxBus() {
    }

    /**
     * The first call creates the instance under the class lock. Later calls return that same
     * instance, so every sender and subscriber shares one subject.
     */
    public static UCRxBus getInstance() {
        if (rxBus == null) {
            synchronized (UCRxBus.class) {
                if (rxBus == null) {
                    rxBus = new UCRxBus();
                }
            }
        }
        return rxBus;
    }

    /**
     * Only a provider that is an RxAppCompatActivity or an RxFragment produces a subscription. Any
     * other provider makes the create methods do nothing.
     */
    public static SubscriberBuilder with(LifecycleProvider<?> mLifecycleProvider) {
        return new SubscriberBuilder(mLifecycleProvider);
    }

    /**
     * Content stays null, so handlers for this code must not rely on it.
     */
    public void send(int code) {
        UCEvents events = new UCEvents<>();
        events.code = code;
        send(events);
    }

    public void send(int code, Object content) {
        UCEvents events = new UCEvents<>();
        events.code = code;
        events.content = content;
        send(events);
    }

    /**
     * Logs the code and then emits the event to current subscribers. Their handlers run later on
     * the main thread because of observeOn.
     */
    public void send(UCEvents<?> event) {
        Log.d("UCRxBus","发送广播"+event.code);
        _bus.onNext(event);
    }

    public Observable<UCEvents<?>> toObservable() {
        return _bus;
    }

    /**
     * Collects the settings for one subscription. Exactly one of the two providers is set, or
     * neither if the constructor's type checks fail.
     */
    public static class SubscriberBuilder {

        /**
         * Defaults to 0 when setEvent is never called, which matches only events whose code was
         * never set.
         */
        private int event;
        private Action1<? super UCEvents<?>> onNext;
        private Action1<Throwable> onError;

        private LifecycleProvider<ActivityEvent> mActivityProvider;
        private ActivityEvent mActivityEndEvent;

        private LifecycleProvider<FragmentEvent> mFragmentProvider;
        private FragmentEvent mFragmentEndEvent;


        /**
         * The instanceof checks decide which branch of _create runs. A provider of another type
         * leaves both fields null.
         */
        public SubscriberBuilder(LifecycleProvider<?> mProvider) {
            if (mProvider instanceof RxAppCompatActivity) {
                mActivityProvider = (LifecycleProvider<ActivityEvent>) mProvider;
            } else if (mProvider instanceof RxFragment) {
                mFragmentProvider = (LifecycleProvider<FragmentEvent>) mProvider;
            }
        }

        /**
         * compose with bindUntilEvent ends the subscription when the stored end event fires.
         * bindToLifecycle instead ends it at the event matching the provider's current lifecycle
         * stage. onNext must be set beforehand, because RxJava rejects a null onNext at subscribe.
         */
        private Subscription _create() {
            if (mActivityProvider != null) {
                return UCRxBus.getInstance().toObservable()
                            .compose(mActivityEndEvent != null ? mActivityProvider.bindUntilEvent(mActivityEndEvent) : mActivityProvider.bindToLifecycle())
                            .filter(new Func1<UCEvents<?>, Boolean>() {
                                @Override
                                public Boolean call(UCEvents event) {
                                    // Reads the builder's field each time an event arrives, so
                                    // calling setEvent after create changes which codes pass.
                                    return event.code == SubscriberBuilder.this.event;
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(onNext, onError != null ? onError : new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            });
            } else if (mFragmentProvider != null) {
                return UCRxBus.getInstance().toObservable()
                            .compose(mFragmentEndEvent != null ? mFragmentProvider.bindUntilEvent(mFragmentEndEvent) : mFragmentProvider.bindToLifecycle())
                            .filter(new Func1<UCEvents<?>, Boolean>() {
                                @Override
                                public Boolean call(UCEvents event) {
                                    return event.code == SubscriberBuilder.this.event;
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(onNext, onError != null ? onError : new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            });
            }
            // Reached when the provider was neither an activity nor a fragment of the supported
            // types. No subscription is made.
            return null;
        }

        /**
         * Sets both end events to DESTROY. Only the one matching the stored provider is used.
         */
        public void create() {
            mActivityEndEvent = ActivityEvent.DESTROY;
            mFragmentEndEvent = FragmentEvent.DESTROY;
            _create();
        }

        /**
         * Sets only the activity end event. The fragment end event keeps its earlier value, so on
         * a fragment builder this behaves like the last configuration.
         */
        public void create(ActivityEvent mActivityEndEvent) {
            this.mActivityEndEvent = mActivityEndEvent;
            _create();
        }

        public void create(FragmentEvent mFragmentEndEvent) {
            this.mFragmentEndEvent = mFragmentEndEvent;
            _create();
        }

        /**
         * Clearing both end events makes _create fall back to bindToLifecycle.
         */
        public void createBindLC() {
            mActivityEndEvent = null;
            mFragmentEndEvent = null;
            _create();
        }

        public SubscriberBuilder onError(Action1<Throwable> onError) {
            this.onError = onError;
            return this;
        }

        public SubscriberBuilder onNext(Action1<? super UCEvents<?>> onNext) {
            this.onNext = onNext;
            return this;
        }

        /**
         * Each setter returns this so calls can be chained before create.
         */
        public SubscriberBuilder setEvent(int event) {
            this.event = event;
            return this;
        }
    }
}
