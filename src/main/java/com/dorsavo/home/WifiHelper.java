/*
 * Mixes static link checks, which take any Context, with instance methods on a singleton that init
 * builds from the application context; getInstance returns null until init has run. Link state
 * comes from ConnectivityManager's NetworkInfo for each type. Addresses come from walking every
 * network's capabilities and link properties. The hotspot state comes from the last sticky
 * broadcast.
 */
package com.dorsavo.home;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;

/**
 * Wi-Fi, hotspot and Ethernet details through WifiManager and ConnectivityManager.
 */
public class WifiHelper {

    private static WifiHelper instance;

    private final Context context;
    private final WifiManager wifiManager;
    private final ConnectivityManager connectivityManager;

    private WifiHelper(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Called once by the app's start.
     */
    public static void init(Context context) {
        // The application context is kept, so the singleton never holds an activity; a second init
        // replaces the instance.
        instance = new WifiHelper(context.getApplicationContext());
    }

    public static WifiHelper getInstance() {
        return instance;
    }

    public static boolean isWifiConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    static boolean isConnected(Context context, int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null for a type the device does not have, for example
        // TYPE_ETHERNET on a device without Ethernet, and that reads as not connected.
        NetworkInfo info = cm.getNetworkInfo(type);
        return info != null && info.isConnected();
    }

    public WifiInfo getWifiInfo() {
        return wifiManager.getConnectionInfo();
    }

    /**
     * Like getEthernetAddress, this returns null when no Wi-Fi network has an IPv4 address.
     */
    public String getWifiAddress() {
        return getAddress(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /**
     * Null when there is no Ethernet address.
     */
    public String getEthernetAddress() {
        return getAddress(NetworkCapabilities.TRANSPORT_ETHERNET);
    }

    /**
     * The hotspot state is a sticky broadcast, so it is read without a receiver.
     */
    public boolean isHotspotEnabled() {
        // With a null receiver, registerReceiver only returns the current sticky intent and
        // registers nothing. If the broadcast was never sent, that intent is null and the hotspot
        // counts as off.
        Intent state = context.registerReceiver(null, new IntentFilter(WifiManager.WIFI_AP_STATE_CHANGED_ACTION));
        // The result is true only when the state extra equals WIFI_AP_STATE_ENABLED; when the
        // extra is missing, the default 0 is compared instead.
        return state != null && state.getIntExtra(WifiManager.EXTRA_WIFI_AP_STATE, 0)
                == WifiManager.WIFI_AP_STATE_ENABLED;
    }

    public void disconnect() {
        wifiManager.disconnect();
    }

    /**
     * The first IPv4 address of a network with the given transport, or null.
     */
    private String getAddress(int transport) {
        // Networks are visited in getAllNetworks order and the first match wins. A network whose
        // capabilities or link properties come back null, for example one being torn down, is
        // skipped.
        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            LinkProperties properties = connectivityManager.getLinkProperties(network);
            if (capabilities == null || properties == null || !capabilities.hasTransport(transport)) {
                continue;
            }
            for (LinkAddress address : properties.getLinkAddresses()) {
                // IPv6 addresses are passed over, so a link that has only IPv6 addresses gives
                // null.
                if (address.getAddress() instanceof Inet4Address) {
                    return address.getAddress().getHostAddress();
                }
            }
        }
        return null;
    }
}
