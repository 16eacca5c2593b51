package com.zalrelor.uac.android.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The kit's worker threads: every request runs here, off the caller's thread.
 */
public class Executor {

  private static final String TAG = "Executor";

  private static final ExecutorService executor = Executors.newCachedThreadPool();

  public static void execute(Runnable runnable) {
    executor.execute(runnable);
  }

  /**
   * A task whose failure is logged under its name and goes no further.
   */
  public abstract static class RunNoThrowable implements Runnable {

    private String name = null;

    public RunNoThrowable(String name) {
      this.name = name;
    }

    public abstract void rundo();

    @Override
    public void run() {
      try {
        rundo();
      } catch (Throwable t) {
        LOG.e(TAG, name + " failed(Throwable)", t);
      }
    }
  }
}
