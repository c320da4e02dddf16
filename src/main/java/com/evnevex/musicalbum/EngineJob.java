package com.evnevex.musicalbum;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bumptech.glide.load.engine.EngineRunnable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * A class that manages a load by adding and removing callbacks for, notifying, and potentially
 * cancelling the load.
 */
class EngineJob  implements EngineRunnable.EngineRunnableManager {
  private static final EngineResourceFactory DEFAULT_FACTORY = new EngineResourceFactory();
  /**
   * Worker threads post here, what 1 for a resource and 2 for an exception, so callbacks and state
   * flags are only touched on the main thread.
   */
  private static final Handler mainHandler = new Handler(Looper.getMainLooper(), new MainThreadCallback());

  private final List<ResourceCallback> callbacks = new ArrayList<>();
  private final CacheKey key;
  private final ExecutorService diskCacheExecutor;
  private final ExecutorService sourceExecutor;
  private final boolean isCacheable;
  private final EngineJobListener listener;
  private final EngineResourceFactory engineResourceFactory;

  private Set<ResourceCallback> ignoredCallbacks;
  private EngineResource<?> engineResource;

  private boolean isCancelled;
  private boolean hasResource;
  private boolean hasFailed;

  // Either a resource (success case) or an exception (failure case).
  private Resource<?> resource;
  private Exception exception;

  private EngineRunnable engineRunnable;

  @SuppressWarnings("WeakerAccess")
  public EngineJob(
      CacheKey key,
      ExecutorService diskCacheExecutor,
      ExecutorService sourceExecutor,
      boolean isCacheable,
      EngineJobListener listener) {
    this(key, diskCacheExecutor, sourceExecutor, isCacheable, listener, DEFAULT_FACTORY);
  }

  @SuppressWarnings("WeakerAccess")
  public EngineJob(
      CacheKey key,
      ExecutorService diskCacheExecutor,
      ExecutorService sourceExecutor,
      boolean isCacheable,
      EngineJobListener listener,
      EngineResourceFactory engineResourceFactory) {
    this.key = key;
    this.diskCacheExecutor   = diskCacheExecutor;
    this.sourceExecutor      = sourceExecutor;
    this.isCacheable         = isCacheable;
    this.listener            = listener;
    this.engineResourceFactory = engineResourceFactory;
  }

  /**
   * Volatile because submitForDiskCache and submitForSource assign it from the submitting thread
   * while cancel() reads it on the main thread.
   */
  private volatile Future<?> future;
  @SuppressWarnings("WeakerAccess")
  public void submitForDiskCache(EngineRunnable runnable) {
    engineRunnable = runnable;
    future  = diskCacheExecutor.submit(runnable);
  }

  @Override
  public void submitForSource(EngineRunnable runnable) {
    future = sourceExecutor.submit(runnable);
  }

  @SuppressWarnings("WeakerAccess")
  public void addCallback(ResourceCallback cb) {
    ThreadChecker.assertMainThread();
    // A callback added after completion is answered at once, because no later notification will
    // reach it.
    if (hasResource) {
      cb.onResourceReady(engineResource);
    } else if (hasFailed) {
      cb.onException(exception);
    } else {
      callbacks.add(cb);
    }
  }

  @SuppressWarnings("WeakerAccess")
  public void removeCallback(ResourceCallback cb) {
    ThreadChecker.assertMainThread();
    // After completion the callback list may be mid-iteration, so the callback is marked ignored
    // instead of removed. Removing it from inside a callback would break the notify loop.
    if (hasResource || hasFailed) {
      addIgnoredCallback(cb);
    } else {
      callbacks.remove(cb);
      // When the last interested caller leaves, the load is cancelled.
      if (callbacks.isEmpty()) {
        cancel();
      }
    }
  }

  private void addIgnoredCallback(ResourceCallback cb) {
    if (ignoredCallbacks == null) {
      ignoredCallbacks = new HashSet<>();
    }
    ignoredCallbacks.add(cb);
  }

  private boolean isIgnoredCallback(ResourceCallback cb) {
    return ignoredCallbacks != null && ignoredCallbacks.contains(cb);
  }

  void cancel() {
    // A finished or already cancelled job is left alone, so repeat calls do nothing and the
    // listener hears of cancellation at most once.
    if (hasFailed || hasResource || isCancelled) {
      return;
    }

    // Cancel runnable and future to prevent any work
    engineRunnable.cancel();
    // Read once into a local, so the null check and the cancel act on the same future.
    Future<?> currentFuture = future;
    if (currentFuture != null) {
      currentFuture.cancel(true);
    }

    isCancelled = true;
    listener.onEngineJobCancelled(this, key);
  }

  @Override
  public void onResourceReady(Resource<?> resource) {
    this.resource = resource;
    mainHandler.obtainMessage(1, this).sendToTarget();
  }

  private void handleResultOnMain() {
    // A result that arrives after cancel is recycled, because no callback will ever receive it.
    if (isCancelled) {
      resource.recycle();
      return;
    } else if (callbacks.isEmpty()) {
      throw new IllegalStateException("Received a resource without any callbacks to notify");
    }
    engineResource = engineResourceFactory.build(resource, isCacheable);
    // Set before notifying, so a removeCallback made from inside a callback takes the ignored
    // path.
    hasResource = true;

    // Hold on to the resource while the callbacks are notified.
    engineResource.acquire();
    listener.onEngineJobComplete(key, engineResource);

    for (ResourceCallback cb : callbacks) {
      if (!isIgnoredCallback(cb)) {
        // Each notified callback gets one acquire on top of the hold above. With two callbacks
        // that makes three acquires, and the final release leaves two, one per callback.
        engineResource.acquire();
        cb.onResourceReady(engineResource);
      }
    }
    // Release the hold taken before notifying.
    engineResource.release();
  }

  @Override
  public void onException(Exception e) {
    this.exception = e;
    mainHandler.obtainMessage(2, this).sendToTarget();
  }

  private void handleExceptionOnMain() {
    if (isCancelled) {
      return;
    } else if (callbacks.isEmpty()) {
      throw new IllegalStateException("Received an exception without any callbacks to notify");
    }
    // Set before notifying for the same reason as hasResource in handleResultOnMain.
    hasFailed = true;

    // Null tells the listener the job ended without a resource.
    listener.onEngineJobComplete(key, /*engineResource=*/ null);

    for (ResourceCallback cb : callbacks) {
      if (!isIgnoredCallback(cb)) {
        cb.onException(exception);
      }
    }
  }

  static class EngineResourceFactory {
    public <R> EngineResource<R> build(Resource<R> resource, boolean isMemoryRequest) {
      return new EngineResource<>(resource, isMemoryRequest);
    }
  }

  static class MainThreadCallback implements Handler.Callback {
    @Override
    public boolean handleMessage(Message message) {
      // Other codes return false, so the Handler's own handleMessage still runs for them.
      if (1 != message.what && 2 != message.what) {
        return false;
      }
      EngineJob job = (EngineJob) message.obj;
      if (1 == message.what) {
        job.handleResultOnMain();
      } else {
        job.handleExceptionOnMain();
      }
      return true;
    }

    private MainThreadCallback() { }
  }
}
