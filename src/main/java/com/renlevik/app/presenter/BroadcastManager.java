/*
 * Process-wide singleton that keeps a list of broadcasts and an id counter, stored through Hawk as
 * JSON under "broadcastsList" and as an integer under "broadcastsId". getInstance lazily runs
 * init, which sets the context and id queue and then calls load to restore both keys. load also
 * raises the counter above any stored id. onLocation gives the active in-app broadcast its first
 * location and reports the change through setLocatingState. setLocatingState posts a
 * BroadcastingLocationEvent on the default EventBus.
 */
package com.renlevik.app.presenter;

import android.content.Context;
import android.location.Location;

import com.renlevik.app.MyApplication;
import com.renlevik.app.event.BroadcastingLocationEvent;
import com.renlevik.app.model.Broadcast;
import com.renlevik.app.model.LocatingState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BroadcastManager {
    private static BroadcastManager instance;

    private transient Context context;
    private LocatingState locatingState;
    private ArrayList<Broadcast> broadcasts;
    private Queue<Integer> idQueue;
    private Broadcast activeBroadcast;

    private int nextId = 1;

    private BroadcastManager() {
    }

    /**
     * The first call creates the instance and loads the stored state. Later calls return the same
     * object.
     */
    public static BroadcastManager getInstance() {
        if (instance == null)
            init();
        return instance;
    }

    private static void init() {
        if (instance == null)
            instance = new BroadcastManager();
        instance.context = MyApplication.getInstance();
        instance.idQueue = new ConcurrentLinkedQueue<>();
        load();
    }

    private static void load() {


        // Falls back to 1 when no counter has been stored yet.
        instance.nextId = com.orhanobut.hawk.Hawk.get("broadcastsId", Integer.valueOf(1)).intValue();

        String listJson = (String) com.orhanobut.hawk.Hawk.get("broadcastsList");
        if (listJson != null) {
            // If parsing yields null, broadcasts stays unset and is replaced by an empty list
            // below.
            Broadcast[] tempArray = app.net.request.JsonUtil.fromJson(listJson, Broadcast[].class);
            if (tempArray != null)
                instance.broadcasts = new ArrayList<>(Arrays.asList(tempArray));
        }

        if (instance.broadcasts == null)
            instance.broadcasts = new ArrayList<>();

        // keep the next id above every stored broadcast id
        int nextId = instance.nextId;
        for (Broadcast b : instance.broadcasts) {
            if (nextId <= b.id)
                nextId = b.id + 1;
        }
        // Example: a stored counter of 3 with broadcast ids 2 and 5 becomes 6 and is written back.
        // Only the counter is saved, not the list.
        if (nextId != instance.nextId) {
            instance.nextId = nextId;
            instance.save(false, true);
        }
    }

    public void onLocation(Location location) {
        // Does nothing without an active broadcast, or when that broadcast does not use in-app
        // location.
        if (activeBroadcast == null || !activeBroadcast.inAppLocation)
            return;

        if (activeBroadcast.location != null) {
            if (activeBroadcast.location.isExplicit()) {
                new com.renlevik.app.model.Location(location);
            }
        } else {
            // Only the first fix is stored, and it moves the state to READY.
            activeBroadcast.location = new com.renlevik.app.model.Location(location);
            setLocatingState(LocatingState.READY);
        }
    }

    /**
     * Restarts ids at 1. Because the list is now empty, save deletes the stored list and writes
     * counter 1.
     */
    public void reset() {
        this.broadcasts.clear();
        nextId = 1;

        save(true, true);
    }

    /**
     * Only LOCATING becomes FAILED. In any other state nothing changes and no event is posted.
     */
    public void cancelLocating() {
        if (locatingState == LocatingState.LOCATING)
            setLocatingState(LocatingState.FAILED);
    }

    /**
     * Every state change posts a new event built without arguments, so listeners have to read the
     * state from this manager.
     */
    private void setLocatingState(LocatingState state) {
        this.locatingState = state;
        de.greenrobot.event.EventBus.getDefault().post(new BroadcastingLocationEvent());
    }

    /**
     * saveQueue writes the list as JSON, or deletes the key when the list is empty so that load
     * later reads null. saveIdCount stores nextId.
     */
    private void save(boolean saveQueue, boolean saveIdCount) {
        if (saveQueue) {
            if (broadcasts.size() > 0)
                com.orhanobut.hawk.Hawk.put("broadcastsList", app.net.request.JsonUtil.toJson(broadcasts));
            else
                com.orhanobut.hawk.Hawk.delete("broadcastsList");
        }
        if (saveIdCount)
            com.orhanobut.hawk.Hawk.put("broadcastsId", Integer.valueOf(nextId));
    }
}
