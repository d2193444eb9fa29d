/*
 * Static Java entry points that forward coroutine-context cancellation to CancelSupport unchanged.
 * The $default variant passes the mask and marker through to it.
 */
package app.coroutines;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineCancelKt {

    public static void cancel$default(CoroutineContext coroutineContext, CancellationException cancellationException, int mask, Object marker) {
        CancelSupport.cancel$default(coroutineContext, cancellationException, mask, marker);
    }

    public static final void cancel(CoroutineContext coroutineContext, CancellationException cancellationException) {
        CancelSupport.cancel(coroutineContext, cancellationException);
    }
}
