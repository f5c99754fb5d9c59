/*
 * The constructor does the first read and registers with the home activity for
 * CONNECTIVITY_ACTION, and stop unregisters. Every broadcast repeats the same full read of both
 * links, not just the one that changed.
 */
package com.dorsavo.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Follows connectivity changes: sets the home's wifiConnected and ethernetConnected, shows them
 * on the icons, puts the address in mIP and refreshes the status. The state is read once at
 * construction, so the home's start sees the links that are already up.
 */
class StatusMonitor extends BroadcastReceiver {

    private final HomeActivity activity;

    StatusMonitor(HomeActivity activity) {
        this.activity = activity;
        // update runs before the receiver is registered, so the fields are set even if no
        // broadcast ever arrives.
        update();
        activity.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        update();
    }

    private void update() {
        activity.ethernetConnected = WifiHelper.isConnected(activity, ConnectivityManager.TYPE_ETHERNET);
        activity.wifiConnected = WifiHelper.isWifiConnected(activity);
        activity.ivEthernet.setActivated(activity.ethernetConnected);
        activity.ivWifi.setActivated(activity.wifiConnected);
        // Ethernet wins when both links are up: with Ethernet and Wi-Fi connected, the address
        // comes from the eth interface. With neither link up, mIP is emptied.
        activity.mIP.setText(activity.ethernetConnected ? activity.getInterfaceAddress("eth")
                : activity.wifiConnected ? activity.getInterfaceAddress("wlan") : "");
        activity.refreshStatus();
    }

    /**
     * Call it once for each construction; unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    void stop() {
        activity.unregisterReceiver(this);
    }
}
