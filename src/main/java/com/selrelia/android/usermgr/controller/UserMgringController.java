package com.selrelia.android.usermgr.controller;

import android.content.Context;
import android.os.Process;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Runs queued commands one at a time at background priority. The worker thread exits as soon as
 * the queue is empty and is never restarted.
 */
public class UserMgringController implements Runnable{

  private Thread mThread;
  private static UserMgringController inst = null;
  private BlockingQueue<Command> mCommands;
  private boolean mWorkerDone = false;

  protected UserMgringController(Context cxt) {
    mCommands = new LinkedBlockingQueue<Command>();
    mThread = new Thread(this);
    mThread.start();
  }

  /**
   * Synchronized so that only one controller and one worker thread are ever created. The context
   * passed on later calls is ignored.
   */
  synchronized public static UserMgringController getInstance(Context cxt) {
    if (inst == null) {
      inst = new UserMgringController(cxt);
    }

    return inst;
  }

  private synchronized boolean hasCommands() {
    if (mCommands.size() > 0) return true;
    if (Thread.currentThread() == mThread) mWorkerDone = true;
    return false;
  }

  private synchronized boolean isWorkerDone() {
    return mWorkerDone;
  }

  protected void clearCommands() {
    if (mCommands != null) mCommands.clear();
  }

  public void put(String description, Runnable runnable) {

    try {
      Command command = new Command();
      command.runnable = runnable;
      command.description = description;
      // The no-argument LinkedBlockingQueue is effectively unbounded, so add only throws
      // IllegalStateException once Integer.MAX_VALUE items are queued.
      mCommands.add(command);
    } catch (IllegalStateException e) {
      throw new Error(e);
    }

    // The worker thread ends once the queue is drained; run the rest on the caller's thread then
    if(mCommands.size()>0){
      if(isWorkerDone()){
        // run() also drops the calling thread to background priority, and put does not return
        // until the queue is drained.
        inst.run();
      }
    }
  }

  @Override
  public void run() {
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    // Size is checked before poll; poll does not wait, so a queue emptied by another thread in
    // between is just checked again. An interrupt is ignored and the size is checked again.
    while (hasCommands()) {
      try {
        Command command = mCommands.poll(0, TimeUnit.MILLISECONDS);
        if (command != null) command.runnable.run();
      } catch (InterruptedException ex) {
      }
    }
  }

  /**
   * description is used only by toString; run never reads it.
   */
  private static class Command {
    public String description;
    public Runnable runnable;

    public String toString() {
      return description;
    }
  }
}
