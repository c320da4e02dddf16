/*
 * A lifecycle and its listener type are both `Disposable`.
 */
package com.evnevex.musicalbum;

public interface Lifecycle extends Disposable {
    interface LifecycleListener extends Disposable {
    }

}
