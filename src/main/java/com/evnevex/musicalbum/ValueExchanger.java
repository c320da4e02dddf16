/*
 * Exchanger subclass that never blocks. Both exchange methods ignore their arguments and return
 * the value last set by setValue, then clear it, so a second call yields null.
 */
package com.evnevex.musicalbum;

import java.util.concurrent.Exchanger;
import java.util.concurrent.TimeUnit;

public class ValueExchanger<V> extends Exchanger<V> {

    private V value;

    void setValue(V v) {
        this.value = v;
    }

    @Override
    public V exchange(V x, long timeout, TimeUnit unit) {
        return exchange(value);
    }

    @Override
    public V exchange(V x) {
        try {
            return value;
        } finally {
            value = null;
        }
    }
}
