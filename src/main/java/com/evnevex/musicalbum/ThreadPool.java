package com.evnevex.musicalbum;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.concurrent.ExecutorService;

/**
 * The pools behind CrashApp's postToPool, postToIo and postToSingle: utilcode's shared pools, so
 * a new ThreadPool starts no threads of its own.
 */
public class ThreadPool {

    public ExecutorService getPool() {
        // Returns the same shared pool on every call, which other utilcode users share too.
        return ThreadUtils.getCachedPool();
    }

    public ExecutorService getIoPool() {
        return ThreadUtils.getIoPool();
    }

    public ExecutorService getSinglePool() {
        return ThreadUtils.getSinglePool();
    }
}
