package com.evnevex.musicalbum;

/**
 * The step that runs once the permissions a request asked for are held.
 */
public interface NextStep {

    /**
     * Takes no arguments; the step reads any state it needs itself.
     */
    void onNext();
}
