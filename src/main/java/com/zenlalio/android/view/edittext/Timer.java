/*
 * Handler that posts one fixed Runnable after a delay and tracks a pending flag; removeTimer
 * cancels only while the flag is set, and the flag stays set after the task runs unless
 * setTimerpend(false) is called.
 */
package com.zenlalio.android.view.edittext;

import android.os.Handler;

public class Timer extends Handler {
    private boolean mTimerPending = false;
    
    private Runnable mtask;
    
    public Timer(Runnable task) {
        mtask = task;
    }
    
    public boolean isPending() {
        return mTimerPending;
    }
    
    public boolean removeTimer() {
        boolean ret = false;
        if(mTimerPending) {
            mTimerPending = false;
            removeCallbacks(mtask);
            ret = true;
        }
        
        return ret;
    }
    
    public void setTimerpend(boolean pending) {
        mTimerPending = pending;
    }
    
    public void startTimer(long delayMs) {
        postDelayed(mtask, delayMs);
        mTimerPending = true;
    }
}
