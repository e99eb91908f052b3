/*
 * A single process-wide registry of observers, grouped by int id. Both addObserver and
 * removeObserver are synchronized on the one instance, so screens registering and unregistering
 * from different threads do not corrupt the lists.
 */
package com.miterix.model;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Keeps, per notification id, the observers the chat screens register while they are open.
 */
public class NotificationCenter {

    private static final NotificationCenter instance = new NotificationCenter();

    /**
     * An id's entry is removed as soon as its list becomes empty, so a present key always has at
     * least one observer.
     */
    private final SparseArray<ArrayList<NotificationCenterDelegate>> observers = new SparseArray<>();

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, Object... args);
    }

    public static NotificationCenter getInstance() {
        return instance;
    }

    public synchronized void addObserver(NotificationCenterDelegate observer, int id) {
        ArrayList<NotificationCenterDelegate> list = observers.get(id);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(id, list);
        }
        // A repeated registration is ignored, so a single removeObserver undoes it.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized void removeObserver(NotificationCenterDelegate observer, int id) {
        ArrayList<NotificationCenterDelegate> list = observers.get(id);
        if (list != null) {
            // Removing an observer that was never added, or one under an unknown id, changes
            // nothing.
            list.remove(observer);
            if (list.isEmpty()) {
                observers.remove(id);
            }
        }
    }
}
