/*
 * Runs Callables and Runnables on one Looper's thread through a Handler, and runs them inline when
 * the caller is already on that thread. submit posts the callable and returns an exchanger; invoke
 * and invokeWithTimeout call submit and then exchange a token on it to obtain the result. Each
 * calling thread gets its own ThreadExchanger from a ThreadLocal, while calls made on the looper
 * thread all reuse the single holder field. The static factories start a new HandlerThread and
 * wrap its looper.
 */
package com.evnevex.musicalbum;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import java.util.concurrent.Callable;
import java.util.concurrent.Exchanger;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class LooperExecutor implements Executor {
    /**
     * Lazily creates one exchanger per calling thread on its first get(), so callers on different
     * threads each wait on their own exchanger.
     */
    private final static ThreadLocal<Exchanger<Object>> exchangers = new ThreadLocal<Exchanger<Object>>() {
        @Override
        protected Exchanger<Object> initialValue() {
            return createExchanger();
        }

        protected Exchanger<Object> createExchanger() {
            return new ThreadExchanger<Object>();
        }
    };
    private static final String threadName = "\u7af4\u8f38\u83fa\u6e88\u5c27\u7fca\u7673\u7342\u942c\u6417\u825d\u922a";
    /**
     * Object the waiting thread passes into exchange; the caller keeps only what exchange returns.
     */
    private static final Object exchangeToken = new Object();
    private final ValueExchanger<Object> holder = new ValueExchanger<Object>();
    private final Looper looper;
    private final Handler handler;
    /**
     * Milliseconds the looper task passes to deliver; a negative value selects the untimed deliver
     * call.
     */
    private long timeout = 5000L;

    public LooperExecutor(Looper looper) {
        this.looper = requireNonNull(looper);
        this.handler = new Handler(looper);
    }

    public static LooperExecutor create(String name) {
        return createWithPriority(name, Process.THREAD_PRIORITY_DEFAULT);
    }

    public static LooperExecutor createWithPriority(String name, int priority) {
        // HandlerThread.getLooper waits until the started thread has prepared its looper, so start
        // must come first.
        HandlerThread handlerThread = new HandlerThread(name, priority);
        handlerThread.start();
        Looper looper = handlerThread.getLooper();

        return new LooperExecutor(looper);
    }

    private static <T> T requireNonNull(T t) {
        if (t == null) {
            throw new NullPointerException();
        }
        return t;
    }

    public LooperExecutor() {
        // Binds to the calling thread's looper; on a thread without one, myLooper returns null and
        // requireNonNull throws NullPointerException.
        this(requireNonNull(Looper.myLooper()));
    }

    public <T> Exchanger<T> submit(final Callable<T> callable) {
        try {
            // On the looper thread, posting and then waiting would wait on a task that cannot run
            // until this call returns, so the callable runs inline and its result goes into
            // holder.
            if (Looper.myLooper() == getLooper()) {
                T result = null;
                try {
                    result = callable.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.setValue(result);
                return (Exchanger<T>) holder;
            } else {
                // Fetched on the calling thread before posting, so the Runnable captures the
                // caller's exchanger, not one belonging to the looper thread.
                final ThreadExchanger exchanger = (ThreadExchanger) exchangers.get();

                // The looper thread hands the result over to the caller's exchanger
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        T result = null;
                        try {
                            result = callable.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if (timeout < 0L) {
                                exchanger.deliver(result);
                            } else {
                                exchanger.deliver(result,
                                        timeout, TimeUnit.MILLISECONDS);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                return exchanger;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new UnknownError("UnknownError exchange error ");
        }
    }

    public <T> T invoke(Callable<T> callable) {
        try {
            // -1 selects the untimed exchange; the TimeoutException that invokeWithTimeout
            // declares is wrapped in UnknownError.
            return invokeWithTimeout(callable, -1L);
        } catch (TimeoutException e) {
            e.printStackTrace();
            throw new UnknownError("UnknownError exchange error ");
        }
    }

    public <T> T invokeWithTimeout(Callable<T> callable, long timeoutMills) throws TimeoutException {
        Exchanger of = submit(callable);
        T exchange = null;
        try {
            // A negative timeoutMills waits with no limit; otherwise, for example with 200, a
            // TimeoutException from exchange after 200 ms reaches the caller.
            if (timeoutMills < 0L) {
                exchange = (T) of.exchange(exchangeToken);
            } else {
                exchange = (T) of.exchange(exchangeToken, timeoutMills, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return exchange;
    }

    public void runInLooper(Runnable runnable) {
        runInLooperWithDelay(runnable, -1L);
    }

    public void runInLooperWithDelay(Runnable runnable, long delay) {
        // Same-thread calls run immediately and ignore delay; other threads hand the runnable,
        // handler and delay to DelayedTask, with -1 coming from runInLooper.
        if (Looper.myLooper() == getLooper()) {
            runnable.run();
        } else {
            new DelayedTask(runnable).schedule(handler, delay);
        }
    }

    public void post(Runnable runnable) {
        post(runnable, 0L);
    }

    public void post(Runnable runnable, final long delay) {
        // A zero or negative delay queues the runnable with post; post(r, 300) uses postDelayed to
        // run r about 300 ms later.
        if (delay <= 0L) {
            handler.post(runnable);
        } else {
            handler.postDelayed(runnable, delay);
        }
    }

    public void runNowOrPost(Runnable runnable) {
        // Unlike post, this runs synchronously when already on the looper thread, ahead of any
        // queued messages.
        if (Looper.myLooper() == getLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public Looper getLooper() {
        return looper;
    }

    @Override
    public void execute(Runnable command) {
        post(command);
    }
}
