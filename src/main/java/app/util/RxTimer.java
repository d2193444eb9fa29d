/*
 * Wraps a single RxJava timer subscription whose ticks reach a TickListener on the Android main
 * thread. Starting a periodic or one-shot timer first disposes whatever this instance was running,
 * so each RxTimer runs at most one timer, and dispose stops it early. The Disposable is captured
 * in onSubscribe, before any tick is delivered.
 */
package app.util;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * RxJava计时器
 */
public class RxTimer {

    /**
     * Holds the current subscription. Every start call replaces it, and it stays set after
     * disposal.
     */
    private Disposable disposable;

    public void dispose() {
        // The guard makes a second dispose, or one before any start, do nothing.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void startInterval(long initialDelay, long period, final TickListener listener) {
        dispose();

        // Times are in milliseconds, and the listener receives 0, 1, 2 and so on. For example,
        // initialDelay 0 and period 1000 tick once per second, starting at once.
        Observable.interval(initialDelay, period, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // A null listener keeps the timer running, and its ticks are simply
                        // dropped.
                        if (listener != null) {
                            listener.onTick(aLong);
                        }
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }
                });
    }

    public void startDelay(long delay, final TickListener listener) {
        dispose();
        // Emits a single 0 after the delay and then completes, which disposes the subscription.
        Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        if (listener != null) {
                            listener.onTick(aLong);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dispose();
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }
                });
    }

    /**
     * 订阅接口
     */
    public interface TickListener {
        void onTick(long number);
    }
}
