/*
 * Receives NsdManager's callbacks for the one service that MdnsDiscovery registers. Only a failed
 * registration reaches the user; every other event, including a failed unregistration, is only
 * logged.
 */
package com.dorsavo.home;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

import com.dorsavo.R;

/**
 * MdnsDiscovery's registration listener; a failed registration is shown as a toast.
 */
class DiscoveryCallback implements NsdManager.RegistrationListener {

    private static final String TAG = "DiscoveryCallback";

    /**
     * The home activity is the context the toast is shown in and the thread it is posted to.
     */
    private final HomeActivity activity;

    DiscoveryCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
        Log.w(TAG, "registration failed: " + errorCode);
        // The callback may arrive off the UI thread, so the toast is posted through runOnUiThread.
        activity.runOnUiThread(() -> activity.toastResource(R.string.discovery_failed));
    }

    @Override
    public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
        Log.w(TAG, "unregistration failed: " + errorCode);
    }

    @Override
    public void onServiceRegistered(NsdServiceInfo serviceInfo) {
        Log.i(TAG, "registered as " + serviceInfo.getServiceName());
    }

    @Override
    public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
        Log.i(TAG, "unregistered");
    }
}
