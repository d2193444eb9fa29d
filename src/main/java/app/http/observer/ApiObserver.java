/*
 * Turns the end of an RxJava request into a fixed order of callbacks. A failure runs onEnded, then
 * the ApiException chain, then onFinish. A success runs onEnded and then onFinish. A subclass can
 * therefore tidy up in onEnded before its own failure handling runs. The Disposable kept from
 * onSubscribe lets dispose or cancelRequest stop the request later.
 */
package app.http.observer;

import com.lantavo.arms.http.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of an API request. A failure of any kind arrives as an ApiException and passes down
 * onError(ApiException) → onApiError → onApiException, so a subclass can take it at the step it
 * overrides; onFinish runs once at the end, after completion or failure.
 */
public class ApiObserver<T> implements Observer<T> {

    /**
     * Null until onSubscribe runs.
     */
    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }

    /** Stops the request; no further callbacks arrive. */
    public void dispose() {
        // The null check covers a call made before onSubscribe; the isDisposed check skips a
        // second dispose.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void cancelRequest() {
        dispose();
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public final void onError(Throwable e) {
        onEnded();
        // The converted value is an ApiException, so this call goes to the overload below rather
        // than back into this method.
        onError(ApiException.handle(e));
        onFinish();
    }

    public void onError(ApiException e) {
        onApiError(e);
    }

    public void onApiError(ApiException e) {
        onApiException(e);
    }

    /** Last step of a failure; here it is only logged. */
    public void onApiException(ApiException e) {
        android.util.Log.w("ApiObserver", "request failed: " + e.getCode() + " " + e.getMessage());
    }

    @Override
    public void onComplete() {
        onEnded();
        onFinish();
    }

    /** Runs first when the request ends, before the subclass hears of it. */
    void onEnded() {
    }

    /** Runs once when the request has ended, either way. */
    public void onFinish() {
    }
}
