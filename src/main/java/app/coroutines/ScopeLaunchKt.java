/*
 * Static forwarders that start a LaunchJob on a LaunchScope by delegating straight to
 * LaunchBuilders.
 */
package app.coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineStart;

public final class ScopeLaunchKt {

    /**
     * Follows the Kotlin $default convention, in which bits of mask mark which arguments take
     * their default values. Mask and marker are passed on unchanged.
     */
    public static LaunchJob launch$default(LaunchScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask, Object marker) {
        return LaunchBuilders.launch$default(scope, context, start, block, mask, marker);
    }

    public static final LaunchJob launch(LaunchScope scope, CoroutineContext context, CoroutineStart start, Function2<? super LaunchScope, ? super Continuation<? super Unit>, ? extends Object> block) {
        return LaunchBuilders.launch(scope, context, start, block);
    }
}
