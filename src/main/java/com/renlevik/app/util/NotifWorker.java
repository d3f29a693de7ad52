/*
 * Collects incoming notification items from any thread into a shared concurrent queue and writes
 * them to the Realm database on one background thread. `enqueue` adds an item and starts a worker
 * if none is running. The worker waits briefly so a burst can be handled together, then drains the
 * whole queue inside one transaction, passing each item by type to the chat store or the radar
 * presenter. It then clears its thread slot and starts again if items arrived in the meantime.
 */
package com.renlevik.app.util;

import com.renlevik.app.chat.ChatStore;
import com.renlevik.app.chat.RealmUtils;
import com.renlevik.app.holder.RadarPresenter;
import com.renlevik.app.model.Notif;

import java.util.concurrent.ConcurrentLinkedQueue;

import io.realm.Realm;

public class NotifWorker {

    /**
     * The running worker, or null. It is written only under the NotifWorker class lock, which both
     * the static synchronized `startWorker` and the finally block below hold.
     */
    private static Thread workerThread;
    private static ConcurrentLinkedQueue<Notif> notifQueue = new ConcurrentLinkedQueue<>();

    static Runnable dbWorker = new Runnable() {
        @Override
        public void run() {

            try {
                // Wait while the queue keeps growing, to batch incoming items
                int size = 0;
                // The wait ends as soon as one 33 ms sleep sees no growth, or the queue holds 1000
                // items. For example, sizes 1, 5, 5 give two sleeps. An interrupt also ends the
                // wait, and the drain below still runs.
                while (notifQueue.size() > size && notifQueue.size() < 1000) {
                    size = notifQueue.size();
                    Thread.sleep(33);
                }
            } catch (InterruptedException ignore) {}

            Realm realm = Realm.getDefaultInstance();

            try {
                RealmUtils.executeTransaction(realm, new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {

                        // Only this thread polls, so `poll` returns an item while size is
                        // positive. Items added during the drain are written in this same
                        // transaction.
                        while (notifQueue.size() > 0) {
                            Notif m = notifQueue.poll();
                            switch (m.type) {
                                case PV_MESSAGE:
                                    ChatStore.savePvMessage(realm, m.pvdata);
                                    break;
                                case GM_COIN_REQUESTED:
                                    ChatStore.saveCoinsReceived(realm, 3, m);
                                    break;
                                case GM_COIN_RECEIVED:
                                    ChatStore.saveCoinsReceived(realm, 5, m);
                                    break;
                                case PV_STATUS:
                                    ChatStore.handleStatus(realm, m.pvstat);
                                    break;
                                case PV_GROUP_MESSAGE:
                                    ChatStore.saveGroupMessage(realm, m.pvdata);
                                    break;
                                case USER_LIKE:
                                    RadarPresenter.addLiker(m);
                                    break;
                                case NEARBY_VIEW:
                                    RadarPresenter.recordBoostSeen();
                                    break;
                            }
                        }
                    }
                }, false);
            } finally {
                realm.close();
                // Clearing the field and checking the queue under the lock closes the race with
                // `enqueue`. An item added before the check restarts the worker here. One added
                // after it makes `startWorker` see a null field and start a new thread.
                synchronized (NotifWorker.class) {
                    workerThread = null;
                    if (!notifQueue.isEmpty()) {
                        // The lock is already held, so this nested call starts the next thread at
                        // once.
                        startWorker();
                    }
                }
            }
        }
    };

    /**
     * A new thread starts only when none is running. A worker that finishes with items still
     * queued starts the next one itself.
     */
    static synchronized void startWorker() {
        if (workerThread == null || !workerThread.isAlive()) {
            workerThread = new Thread(dbWorker, "DbWorkerThread");
            workerThread.start();
        }
    }

    /**
     * Callable from any thread: the queue is concurrent and `startWorker` is synchronized.
     */
    public static void enqueue(Notif m) {
        notifQueue.add(m);
        startWorker();
    }
}
