package com.obsalio.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Watches connectivity broadcasts and, on each one (the sticky one delivered at registration and
 * those saying there is no connectivity included), sends the registered message to each
 * registered handler.
 */
class NetworkConnectivityListener {

    private final Map<Handler, Integer> handlers = new LinkedHashMap<Handler, Integer>();
    private boolean listening;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (NetworkConnectivityListener.this) {
                for (Map.Entry<Handler, Integer> entry : handlers.entrySet()) {
                    entry.getKey().sendEmptyMessage(entry.getValue());
                }
            }
        }
    };

    synchronized void registerHandler(Handler target, int what) {
        handlers.put(target, what);
    }

    synchronized void startListening(Context context) {
        if (!listening) {
            context.getApplicationContext().registerReceiver(receiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            listening = true;
        }
    }
}
