/*
 * Holds a one-shot cancellation flag and passes it on to an optional listener and to an
 * android.os.CancellationSignal that is created only when first requested. cancel() sets the flag
 * under the lock and then runs the callbacks outside it, with cancelling marking that the
 * callbacks are still running. setOnCancelListener waits on the monitor until that pass ends. A
 * listener or signal attached after cancellation fires at once.
 */
package app.cancel;

import android.os.CancellationSignal;

@SuppressWarnings("PMD")
public final class Cancellable {

    private boolean canceled;
    private OnCancelListener onCancelListener;
    private Object cancellationSignal;
    private boolean cancelling;

    private void waitForCancel() {
        while (cancelling) {
            try {
                wait();
            } catch (InterruptedException ex) {
            }
        }
    }

    public void cancel() {
        OnCancelListener listener;
        Object cancellationSignal;
        synchronized (this) {
            // Repeat calls return here, so the listener and the signal are triggered at most once.
            if (canceled) {
                return;
            }
            canceled = true;
            cancelling = true;
            listener = onCancelListener;
            cancellationSignal = this.cancellationSignal;
        }

        // Callbacks run outside the lock, so other threads calling isCanceled are not blocked
        // while they run.
        try {
            if (listener != null) {
                listener.onCancel();
            }
            if (cancellationSignal != null) {
                ((CancellationSignal) cancellationSignal).cancel();
            }
        } finally {
            // Runs even if a callback throws, so threads parked in waitForCancel are always woken.
            synchronized (this) {
                cancelling = false;
                notifyAll();
            }
        }
    }

    public Object getCancellationSignal() {
        synchronized (this) {
            if (cancellationSignal == null) {
                cancellationSignal = new CancellationSignal();
                // A signal created after cancellation is cancelled at once, so its holders see the
                // current state.
                if (canceled) {
                    ((CancellationSignal) cancellationSignal).cancel();
                }
            }
            return cancellationSignal;
        }
    }

    public boolean isCanceled() {
        synchronized (this) {
            return canceled;
        }
    }

    public void setOnCancelListener(OnCancelListener listener) {
        synchronized (this) {
            // wait() releases the monitor, which lets cancel() re-enter and clear cancelling.
            waitForCancel();
            if (onCancelListener == listener) {
                return;
            }
            onCancelListener = listener;
            if (!canceled || listener == null) {
                return;
            }
        }
        // Runs outside the lock, and only when the listener was set after cancel() had already
        // run.
        listener.onCancel();
    }

    public interface OnCancelListener {

        void onCancel();
    }
}
