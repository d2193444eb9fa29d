/*
 * Helpers for running work off the calling thread. createThreadPool builds a single-thread pool
 * whose threads carry a fixed name and Android priority. executeWithCallback runs a Callable on an
 * executor and posts its result to the Handler from MainHandler.get(). getWithTimeout blocks for a
 * result up to a limit in milliseconds.
 */
package app.thread;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import callback.ResultCallback;

class TaskExecutors {

    /**
     * Core size 0, maximum 1 and an unbounded queue: the first task starts one worker, later tasks
     * wait and run one at a time in submission order, and the idle worker exits after
     * keepAliveTime ms. keepAliveTime must be above 0, or allowCoreThreadTimeOut throws
     * IllegalArgumentException.
     */
    static ThreadPoolExecutor createThreadPool(String name, int priority, int keepAliveTime) {
        ThreadFactory threadFactory = new NamedThreadFactory(name, priority);
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                0, 1, keepAliveTime, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<>(), threadFactory);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * The callback runs on the handler's thread after the task ends; a task that returns null
     * looks the same to it as one that threw.
     */
    static <T> void executeWithCallback(Executor executor, Callable<T> task, ResultCallback<T> callback) {
        Handler handler = MainHandler.get();
        executor.execute(new CallbackTask<>(handler, task, callback));
    }

    /**
     * timeout is in milliseconds. A timeout surfaces as InterruptedException with message
     * "timeout", and a task exception as a RuntimeException wrapping the ExecutionException.
     */
    static <T> T getWithTimeout(ExecutorService executor, Callable<T> task, int timeout) throws InterruptedException {
        Future<T> future = executor.submit(task);
        try {
            return future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw e;
        } catch (TimeoutException e) {
            throw new InterruptedException("timeout");
        }
    }

    private static class NamedThreadFactory implements ThreadFactory {

        private String threadName;
        private int priority;

        NamedThreadFactory(String threadName, int priority) {
            this.threadName = threadName;
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            return new PriorityThread(r, threadName, priority);
        }

        private static class PriorityThread extends Thread {

            private final int priority;

            PriorityThread(Runnable runnable, String name, int priority) {
                super(runnable, name);
                this.priority = priority;
            }

            @Override
            public void run() {
                // Process.setThreadPriority(int) changes the calling thread, so it has to run here
                // on the new thread before the task; priority takes Linux nice values, such as 10
                // for background.
                android.os.Process.setThreadPriority(priority);
                super.run();
            }
        }
    }

    private static class CallbackTask<T> implements Runnable {

        private Callable<T> callable;
        private ResultCallback<T> callback;
        private Handler handler;

        CallbackTask(Handler handler, Callable<T> callable, ResultCallback<T> callback) {
            this.callable = callable;
            this.callback = callback;
            this.handler = handler;
        }

        @Override
        public void run() {
            T result = null;
            try {
                result = callable.call();
            } catch (Exception e) {
                // a failed task hands null to the callback
            }

            // Copied into a final local so the anonymous Runnable posted below can capture it.
            final T value = result;
            final ResultCallback<T> callback = this.callback;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.accept(value);
                }
            });
        }
    }
}
