package com.evnevex.musicalbum;

/**
 * Told when a bounded undo/redo stack gains an entry or becomes empty.
 */
public interface StackListener {

    void onNotEmpty();

    void onEmpty();

    /**
     * Called after every push; a stack that has just been pushed to is never empty.
     */
    default void onPushed() {
        // An override that does not call onNotEmpty drops that notice after a push.
        onNotEmpty();
    }
}
