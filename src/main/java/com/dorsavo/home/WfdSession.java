/*
 * Registers for WIFI_P2P_CONNECTION_CHANGED_ACTION in the constructor and unregisters in stop.
 * Each broadcast is reduced to connected or not, and only a change in that value reaches the
 * callback.
 */
package com.dorsavo.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pManager;

/**
 * Follows the Wi-Fi P2P connection, the Miracast link, and tells the callback when a session
 * starts and ends.
 */
class WfdSession extends BroadcastReceiver {

    private final Context context;
    private final WfdCallback callback;
    /**
     * Starts false, so a first broadcast that reports disconnected fires nothing.
     */
    private boolean connected;

    WfdSession(Context context, WfdCallback callback) {
        this.context = context;
        this.callback = callback;
        context.registerReceiver(this, new IntentFilter(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
        // A broadcast without network info counts as disconnected.
        boolean nowConnected = info != null && info.isConnected();
        // Repeated broadcasts with the same state are dropped, so start and end always alternate,
        // each firing once per change.
        if (nowConnected == connected) {
            return;
        }
        connected = nowConnected;
        if (connected) {
            callback.onSessionStart();
        } else {
            callback.onSessionEnd();
        }
    }

    void stop() {
        context.unregisterReceiver(this);
    }
}
