/*
 * Robolectric tests for the home's Miracast session handling, its mDNS registration and its
 * timers. A Miracast session shows the connecting state and its end sends BootService mode 3
 * again, and once the home is destroyed P2P broadcasts do nothing. The home registers under the
 * device name and shows a toast on failure, then unregisters on destroy. The version, tips and 4K
 * logo appear and disappear on their delays.
 */
package com.dorsavo.home;

import static com.dorsavo.home.TestBox.bootModes;
import static com.dorsavo.home.TestBox.idle;
import static com.dorsavo.home.TestBox.idleFor;
import static java.util.Collections.singletonList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.view.View;
import android.widget.TextView;

import com.dorsavo.R;
import com.dorsavo.settings.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNsdManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MiracastDiscoveryTimersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sends a P2P connection broadcast carrying network info that is up or down, then idles so the
     * receiver runs before the next assert.
     */
    private void p2p(boolean up) {
        app.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION).putExtra(
                WifiP2pManager.EXTRA_NETWORK_INFO, TestBox.networkInfo(ConnectivityManager.TYPE_WIFI_P2P, up)));
        idle();
    }

    @Test
    public void miracastSessionShowsConnectingAndItsEndRestartsAirplayInConcurrent() {
        // Ethernet is set up before the home starts, so the monitor's first read already sees the
        // link.
        TestBox.link(ConnectivityManager.TYPE_ETHERNET, true);
        ActivityController<HomeActivity> controller = TestBox.start();
        HomeActivity home = controller.get();
        // Called only to drop the modes sent during startup, so the next assertion sees just the
        // ones that follow.
        bootModes();

        // A session start sets the state text to R.string.cf and shows the loading view.
        p2p(true);
        assertEquals(app.getString(R.string.cf), home.mState.getText().toString());
        assertEquals(View.VISIBLE, home.mLoading.getVisibility());

        // The session end sends exactly one mode, 3, which starts AirPlay and DLNA again.
        p2p(false);
        assertEquals(singletonList(3), bootModes());

        // After destroy, the P2P receiver must be gone: the broadcasts below change neither the
        // state text nor the BootService modes.
        controller.pause().stop().destroy();
        bootModes();
        p2p(true);
        p2p(false);
        assertEquals("", home.mState.getText().toString());
        assertTrue(bootModes().isEmpty());
    }

    @Test
    public void registeredOverMdnsUnderTheDeviceNameWithAToastOnFailure() {
        // This writes the global device name that MdnsDiscovery reads when it registers.
        Setting.get().setName("Box");
        ActivityController<HomeActivity> controller = TestBox.start();
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName("Box");
        info.setServiceType("_airplay._tcp");
        // The shadow keeps the listener of each registration, keyed by service name and type.
        ShadowNsdManager nsd = shadowOf((NsdManager) app.getSystemService(Context.NSD_SERVICE));

        // A listener found for this info proves the service was registered as Box with the AirPlay
        // service type.
        NsdManager.RegistrationListener listener = nsd.getRegistrationListener(info);
        assertNotNull(listener);
        listener.onRegistrationFailed(info, NsdManager.FAILURE_INTERNAL_ERROR);
        // The toast is posted through runOnUiThread, so the looper must idle before the toast
        // exists.
        idle();
        assertEquals(app.getString(R.string.discovery_failed),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        // Destroying the home unregisters the service, so no listener remains for this info.
        controller.pause().stop().destroy();
        assertNull(nsd.getRegistrationListener(info));
    }

    @Test
    public void versionTipsAndLogoFollowTheirTimers() {
        // A storage root is made because the home scans storage 10 s after start; it is removed in
        // finally.
        File storage = TestBox.makeStorage();
        try {
            ActivityController<HomeActivity> controller = TestBox.start();
            HomeActivity home = controller.get();
            String[] tips = app.getResources().getStringArray(R.array.d);

            // StartupTask runs 3 s after resume and fills in the version.
            idleFor(3_000);
            assertEquals("1.0", home.mVersion.getText().toString());

            // a pause before 20 s cancels the tips
            controller.pause();
            idleFor(20_000);
            assertEquals("", home.mFadingView.getText().toString());

            // The tips appear 20 s after this resume: tips[0] first, then tips[1] after the 5 s
            // display and 0.5 s fade-out, which is within the next 6 s.
            controller.resume();
            idleFor(20_000);
            assertEquals(tips[0], home.mFadingView.getText().toString());
            idleFor(6_000);
            assertEquals(tips[1], home.mFadingView.getText().toString());

            assertEquals(View.VISIBLE, home.mLogo4k.getVisibility());
            // The 4K logo is visible now and is hidden within the next 45 s.
            idleFor(45_000);
            assertEquals(View.GONE, home.mLogo4k.getVisibility());
        } finally {
            TestBox.delete(storage);
        }
    }
}
