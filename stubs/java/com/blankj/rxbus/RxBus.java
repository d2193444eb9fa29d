/* Stand-in for RxBus by Blankj (not served by Maven Central): only the members this app calls. */
package com.blankj.rxbus;

import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Event bus keyed by tag and event type. A callback subscribed under a tag receives every event
 * posted with that tag whose class matches the callback's type argument. As in the library,
 * delivery happens synchronously on the posting thread (callers move to the UI thread
 * themselves). unregister(subscriber) drops everything that subscriber registered.
 */
public final class RxBus {

    private static final String TAG = "RxBus";

    private static final RxBus DEFAULT = new RxBus();

    private final List<Subscription> subscriptions = new ArrayList<>();

    private RxBus() {
    }

    public static RxBus getDefault() {
        return DEFAULT;
    }

    /** Receives events posted with this tag whose type is the callback's type argument. */
    public <T> void subscribe(Object subscriber, String tag, Callback<T> callback) {
        if (subscriber == null || tag == null || callback == null) {
            throw new NullPointerException("subscriber, tag and callback must not be null");
        }
        Class<?> type = eventType(callback);
        synchronized (subscriptions) {
            subscriptions.add(new Subscription(subscriber, tag, type, callback));
        }
    }

    /** Delivers event to every callback subscribed under tag for the event's type. */
    @SuppressWarnings("unchecked")
    public void post(Object event, String tag) {
        if (event == null || tag == null) {
            throw new NullPointerException("event and tag must not be null");
        }
        List<Subscription> targets = new ArrayList<>();
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                if (s.tag.equals(tag) && s.type.isInstance(event)) {
                    targets.add(s);
                }
            }
        }
        for (Subscription s : targets) {
            // A subscriber unregistered by an earlier callback of this post gets nothing.
            synchronized (subscriptions) {
                if (!subscriptions.contains(s)) {
                    continue;
                }
            }
            try {
                ((Callback<Object>) s.callback).onEvent(event);
            } catch (RuntimeException e) {
                // Like the library, a failing callback is logged and does not stop the others.
                Log.e(TAG, "callback of " + s.subscriber + " failed", e);
            }
        }
    }

    /** Drops all callbacks that subscriber registered. */
    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (subscriptions) {
            for (int i = subscriptions.size() - 1; i >= 0; i--) {
                if (subscriptions.get(i).subscriber == subscriber) {
                    subscriptions.remove(i);
                }
            }
        }
    }

    /** The class named as the callback's type argument (Object when it can't be read). */
    private static Class<?> eventType(Callback<?> callback) {
        Class<?> cls = callback.getClass();
        while (cls != null && cls.getSuperclass() != Callback.class) {
            cls = cls.getSuperclass();
        }
        if (cls != null) {
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType) {
                    arg = ((ParameterizedType) arg).getRawType();
                }
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
            }
        }
        return Object.class;
    }

    private static final class Subscription {
        final Object subscriber;
        final String tag;
        final Class<?> type;
        final Callback<?> callback;

        Subscription(Object subscriber, String tag, Class<?> type, Callback<?> callback) {
            this.subscriber = subscriber;
            this.tag = tag;
            this.type = type;
            this.callback = callback;
        }
    }

    /** Receives the events of one subscription. */
    public abstract static class Callback<T> {
        public abstract void onEvent(T t);
    }
}
