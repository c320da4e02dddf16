package com.evnevex.musicalbum;

import java.util.concurrent.Exchanger;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The exchanger through which LooperExecutor's looper thread delivers a result to the waiting
 * caller thread.
 */
public class ThreadExchanger<V> extends Exchanger<V> {

    public V deliver(V x) throws InterruptedException {
        // Blocks until the other thread also calls deliver; each side gets the other's value.
        return exchange(x);
    }

    public V deliver(V x, long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        // Throws TimeoutException when the other side does not arrive in time.
        return exchange(x, timeout, unit);
    }
}
