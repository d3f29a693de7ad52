/*
 * Gates the display of an in-app message and schedules its end. tryStart checks canShow. It then
 * records the display either at once or after checkDelay, in the second case only if canShow still
 * holds. Recording appends to the stored display history, calls onShown and queues stop() after
 * delay. stop() cancels any pending work and calls onStopped.
 */
package com.renlevik.app.IAM;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

import org.telegram.AndroidUtilities;

/**
 * Rate-limits an in-app message that is identified by key. Display and action timestamps persist
 * in Hawk under the IAM_DT_ and IAM_AT_ prefixes. Subclasses decide eligibility from those
 * histories.
 */
public abstract class IamThrottle {


    private String key;
    private int delay;
    /**
     * Set by tryStart and cleared only by stop(), so a new start needs a stop() first, even when
     * the delayed check declined to show.
     */
    private boolean running;
    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };

    protected IamThrottle(String key) {
        this.key = key;
    }

    protected abstract boolean canShow();
    protected abstract void onShown();

    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            if (canShow()) {
                recordDisplay();
            }
        }
    };

    protected abstract void onStopped();

    private void recordDisplay() {
        ArrayList<Long> displayTimes = getDisplayTimes();
        displayTimes.add(System.currentTimeMillis());
        Hawk.put("IAM_DT_" + key, displayTimes);
        // Queues the automatic stop using the delay that was passed to tryStart.
        AndroidUtilities.runOnUIThread(stopRunnable, delay);
        onShown();
    }

    protected final ArrayList<Long> getActionTimes() {
        return Hawk.get("IAM_AT_" + key, new ArrayList<Long>());
    }

    public final void stop() {
        running = false;
        AndroidUtilities.cancelRunOnUIThread(checkRunnable);
        AndroidUtilities.cancelRunOnUIThread(stopRunnable);
        onStopped();
    }

    protected final ArrayList<Long> getDisplayTimes() {
        return Hawk.get("IAM_DT_" + key, new ArrayList<Long>());
    }

    /**
     * Returns false and does nothing when already running or when canShow() is false; a checkDelay
     * of zero or less records the display at once.
     */
    public final boolean tryStart(int delay, int checkDelay) {
        boolean started = !running && canShow();
        if (started) {
            running = true;
            this.delay = delay;
            if(checkDelay > 0) {
                AndroidUtilities.runOnUIThread(checkRunnable, checkDelay);
            } else {
                recordDisplay();
            }
        }
        return started;
    }

    public final void recordAction() {
        ArrayList<Long> dates = getActionTimes();
        //limit history
        if(dates.size() == 10) {
            dates.remove(0);
        }
        dates.add(System.currentTimeMillis());
        Hawk.put("IAM_AT_" + key, dates);
    }
}
