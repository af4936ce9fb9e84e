/*
 * An event bus built on one serialized PublishSubject that every subscriber filters by event type.
 * register adds each subscription to a CompositeDisposable kept under the subscriber object, so
 * unregister cancels all of that subscriber's subscriptions at once. Events posted before a
 * consumer registers are not replayed to it.
 */
package com.android.launcher3.aboutcustom;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * An event bus: post hands an event, on the posting thread, to every consumer registered for its
 * type.
 */
public class RxBus {
    private static final RxBus DEFAULT = new RxBus();

    /**
     * toSerialized lets post be called from several threads without breaking the subject's
     * one-event-at-a-time delivery.
     */
    private final Subject<Object> mBus = PublishSubject.create().toSerialized();
    /**
     * Keys are matched by the subscriber's equals and hashCode, and access is guarded by the
     * synchronized methods.
     */
    private final Map<Object, CompositeDisposable> mSubscriptions = new HashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public synchronized <T> void register(Object subscriber, Class<T> type, Consumer<T> consumer) {
        CompositeDisposable disposables = mSubscriptions.get(subscriber);
        if (disposables == null) {
            disposables = new CompositeDisposable();
            mSubscriptions.put(subscriber, disposables);
        }
        // ofType also passes events whose class is a subclass of type.
        disposables.add(mBus.ofType(type).subscribe(consumer));
    }

    public synchronized void unregister(Object subscriber) {
        CompositeDisposable disposables = mSubscriptions.remove(subscriber);
        // Unregistering a subscriber that is unknown or was already removed does nothing.
        if (disposables != null) disposables.dispose();
    }
}
