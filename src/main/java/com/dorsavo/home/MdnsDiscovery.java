/*
 * Registration starts in the constructor, so creating the object publishes the service. stop
 * unregisters through the same callback object, which NsdManager uses as the key for that
 * registration.
 */
package com.dorsavo.home;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.dorsavo.settings.Setting;

/**
 * Makes the receiver discoverable over mDNS as an AirPlay service under the device name.
 */
class MdnsDiscovery {

    static final String SERVICE_TYPE = "_airplay._tcp";
    static final int PORT = 7000;

    private final NsdManager nsdManager;
    private final DiscoveryCallback callback;

    MdnsDiscovery(Context context, DiscoveryCallback callback) {
        this.callback = callback;
        nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        NsdServiceInfo info = new NsdServiceInfo();
        // The name is read once here, so this class never re-registers the service after a later
        // change of the device name.
        info.setServiceName(Setting.get().getName());
        info.setServiceType(SERVICE_TYPE);
        info.setPort(PORT);
        // The result arrives asynchronously on the callback.
        nsdManager.registerService(info, NsdManager.PROTOCOL_DNS_SD, callback);
    }

    void stop() {
        nsdManager.unregisterService(callback);
    }
}
