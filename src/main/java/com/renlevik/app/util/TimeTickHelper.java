/*
 * Keeps a single chain of ticks running on the UI thread through AndroidUtilities.runOnUIThread.
 * Each tick posts an event and calls schedule, which first drops cleared weak references and ends
 * the chain when none remain. The registered objects only keep the chain alive; the events reach
 * whatever subscribes on the default EventBus.
 */
package com.renlevik.app.util;

import android.util.Log;

import com.renlevik.app.event.TimeTickEvent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.telegram.AndroidUtilities;

/**
 * A singleton that posts a TimeTickEvent on the EventBus about once a second for as long as any
 * registered object is still reachable.
 */
public class TimeTickHelper {

    /**
     * True while a tick is queued; register checks it so that a later register never starts a
     * second chain.
     */
    private boolean running;
    /**
     * Weak references let registered objects be collected without unregistering. This is a plain
     * list, read and pruned by schedule on the UI thread.
     */
    private List<WeakReference> refs = new ArrayList<>();

    private Runnable tickTask = new Runnable() {

        @Override
        public void run() {
            Log.d("TimeTickHelper", "TIME TICK");
            EventBus.getDefault().post(new TimeTickEvent(System.currentTimeMillis()));
            schedule(1000);
        }
    };

    private static TimeTickHelper instance = new TimeTickHelper();

    public static TimeTickHelper getInstance() {
        return instance;
    }

    /**
     * Removes only the first reference to o. The queued tick still runs, so one more event can be
     * posted before schedule finds the list empty and stops.
     */
    public void unregister(Object o) {
        Iterator<WeakReference> iterator = refs.iterator();
        while (iterator.hasNext()) {
            WeakReference r = iterator.next();
            if (r.get() == o) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Registering the same object twice keeps one reference, compared by identity.
     */
    public void register(Object o) {
        boolean exists = false;
        for (WeakReference r : refs) {
            if (r.get() == o) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            refs.add(new WeakReference(o));
        }

        if (!running) {
            schedule(0);
        }
    }

    private void purgeDeadRefs() {
        Iterator<WeakReference> iterator = refs.iterator();
        while (iterator.hasNext()) {
            WeakReference r = iterator.next();
            if (r.get() == null) {
                iterator.remove();
            }
        }
    }

    /**
     * Register passes 0 so the first tick comes at once; each tick then asks for 1000 ms until the
     * list is empty.
     */
    private void schedule(int delay) {
        purgeDeadRefs();

        if (refs.size() > 0) {
            running = true;
            AndroidUtilities.runOnUIThread(tickTask, delay);
        } else {
            running = false;
        }
    }

}
