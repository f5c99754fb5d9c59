/*
 * Robolectric tests for how HomeActivity switches between AirPlay, Miracast and concurrent modes,
 * and how its status texts follow Wi-Fi, Ethernet, the hotspot and the lifecycle. assertMode
 * checks three things at once: the mode held in Setting, the label shown, and the BootService mode
 * extras sent since the last drain (3 start, 2 stop, 0 plain start). Tests therefore drain
 * bootModes right after start, so that start-up intents do not reach the first assertion. Effects
 * on the receivers and the Miracast sink are read from the log tags they write.
 */
package com.dorsavo.home;

import static com.dorsavo.home.TestBox.bootModes;
import static com.dorsavo.home.TestBox.idle;
import static com.dorsavo.home.TestBox.link;
import static com.dorsavo.home.TestBox.logs;
import static java.util.Collections.emptyList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;

import com.dorsavo.R;
import com.dorsavo.settings.Setting;
import com.dorsavo.settings.Setting.WorkMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Objects;

@RunWith(RobolectricTestRunner.class)
public class WorkModeAndStatusTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * bootModes must list the expected extras in the order they were sent; this call also drains
     * the queue.
     */
    private static void assertMode(HomeActivity home, WorkMode mode, String label, Integer... bootModes) {
        assertEquals(mode, Setting.get().getWorkMode());
        assertEquals(label, home.mMode.getText().toString());
        assertEquals(Arrays.asList(bootModes), bootModes());
    }

    /**
     * Sends only ACTION_DOWN, ignores whether the key was consumed, and idles so that posted work
     * has run before the assertions.
     */
    private static void key(HomeActivity home, int keyCode) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        idle();
    }

    @Test
    public void clickOnThePanelSwitchesMode() {
        HomeActivity home = TestBox.start().get();
        bootModes();

        home.rlMain.performClick();
        idle();
        // Switching to Miracast sends one stop (2) and replaces both steps with the Miracast
        // texts.
        assertMode(home, WorkMode.MIRACAST, "Miracast", 2);
        assertEquals(app.getString(R.string.f6), home.mFirstStep.getText().toString());
        assertEquals(app.getString(R.string.jt), home.mSecondStep.getText().toString());

        home.rlMain.performClick();
        idle();
        // Clicking again returns to AirPlay with one start (3).
        assertMode(home, WorkMode.AIRPLAY, "AirPlay", 3);

        // From CONCURRENT, a click leads to AIRPLAY rather than MIRACAST and sends one start (3).
        Setting.get().setWorkMode(WorkMode.CONCURRENT);
        home.rlMain.performClick();
        idle();
        assertMode(home, WorkMode.AIRPLAY, "AirPlay", 3);
    }

    @Test
    public void leftAndRightSwapAirplayAndMiracastButLeaveConcurrent() {
        HomeActivity home = TestBox.start().get();
        bootModes();

        // Left gives MIRACAST and sends a stop (2); right gives AIRPLAY and sends a start (3).
        key(home, KeyEvent.KEYCODE_DPAD_LEFT);
        assertMode(home, WorkMode.MIRACAST, "Miracast", 2);
        key(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertMode(home, WorkMode.AIRPLAY, "AirPlay", 3);

        Setting.get().setWorkMode(WorkMode.CONCURRENT);
        key(home, KeyEvent.KEYCODE_DPAD_LEFT);
        key(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(WorkMode.CONCURRENT, Setting.get().getWorkMode());
        // In CONCURRENT both keys are ignored: the mode is unchanged and no service intent is
        // sent.
        assertEquals(emptyList(), bootModes());
    }

    @Test
    public void wifiUpAtStartGivesConcurrentAndTheSsidStatus() {
        // Wi-Fi is brought up before start, so the home's first status check sees it connected.
        link(ConnectivityManager.TYPE_WIFI, true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder()
                .setSsid("Home".getBytes(StandardCharsets.UTF_8)).build());
        Setting.get().setName("Box");

        HomeActivity home = TestBox.start().get();

        // With Wi-Fi up at start, the mode becomes CONCURRENT and three intents go out in this
        // order: a plain start (0), then two starts (3).
        assertMode(home, WorkMode.CONCURRENT, "AirPlay + Miracast", 0, 3, 3);
        assertEquals("Box", home.mDeviceName.getText().toString());
        String code = Setting.get().getCastCode();
        // The four-digit cast code is shown with a space between digits; for example, "1234"
        // becomes "1 2 3 4".
        assertEquals(code.charAt(0) + " " + code.charAt(1) + " " + code.charAt(2) + " " + code.charAt(3),
                home.mCastCode.getText().toString());
        // The trailing space belongs to the expected text.
        assertEquals("SSID: Home ", home.mPinOrSSID.getText().toString());
        // the Wi-Fi connected step replaces the SSID step, as refreshStatus orders it
        assertEquals(app.getString(R.string.ew), home.mFirstStep.getText().toString());
        assertEquals(app.getString(R.string.ju), home.mSecondStep.getText().toString());
        // With no hotspot, the second line of the first step stays hidden.
        assertEquals(View.GONE, home.mFirstStep2.getVisibility());
    }

    @Test
    public void ssidStepCarriesThePasswordLineOnlyWhenOneIsSet() {
        HomeActivity home = TestBox.start().get();
        // Wi-Fi is up before its broadcast arrives: the SSID step shows
        TestBox.setLink(ConnectivityManager.TYPE_WIFI, true);

        Setting.get().setAirplayPwd("secret");
        // Calling refreshStatus directly rebuilds the steps from the current Setting, with no
        // broadcast or idle involved.
        home.refreshStatus();
        assertTrue(home.mFirstStep.getText().toString().startsWith(app.getString(R.string.f7)));
        // With a password set, the SSID step (f7) carries the b6 text followed by the password.
        assertTrue(home.mFirstStep.getText().toString().contains(app.getString(R.string.b6) + " secret"));

        Setting.get().setAirplayPwd("");
        home.refreshStatus();
        // This check compares against a literal phrase rather than R.string.b6.
        assertFalse(home.mFirstStep.getText().toString().contains("AirPlay password"));
    }

    @Test
    public void hotspotShowsItsAddressAndTheEthernetLineOnlyWithAnAddress() {
        TestBox.hotspot(true);
        TestBox.addressOn(50, NetworkCapabilities.TRANSPORT_WIFI, "192.168.43.1");
        HomeActivity home = TestBox.start().get();

        String step = home.mFirstStep.getText().toString();
        assertTrue(step, step.startsWith(app.getString(R.string.f8) + " 192.168.43.1"));
        assertFalse(step.contains(app.getString(R.string.jb)));

        // Adding an Ethernet network and bringing Wi-Fi up switches the first step to the Wi-Fi
        // text ew. The hotspot address moves to the now visible second line, which starts with ld
        // and also carries jb with the Ethernet address.
        TestBox.addressOn(51, NetworkCapabilities.TRANSPORT_ETHERNET, "10.0.0.5");
        link(ConnectivityManager.TYPE_WIFI, true);
        assertEquals(app.getString(R.string.ew), home.mFirstStep.getText().toString());
        assertEquals(View.VISIBLE, home.mFirstStep2.getVisibility());
        assertTrue(home.mFirstStep2.getText().toString().startsWith(app.getString(R.string.ld) + " 192.168.43.1"));
        assertTrue(home.mFirstStep2.getText().toString().contains(app.getString(R.string.jb) + " 10.0.0.5"));
    }

    @Test
    public void connectivityChangesSetFlagsIconsAddressAndTexts() {
        HomeActivity home = TestBox.start().get();
        // With no link, the steps show the ll and lm texts.
        assertEquals(app.getString(R.string.ll), home.mFirstStep.getText().toString());
        assertEquals(app.getString(R.string.lm), home.mSecondStep.getText().toString());

        link(ConnectivityManager.TYPE_WIFI, true);
        assertTrue(home.wifiConnected && home.ivWifi.isActivated());
        // The expected text comes from the same getInterfaceAddress call, or empty when it returns
        // null, so the check does not depend on the host's interfaces.
        assertEquals(Objects.toString(home.getInterfaceAddress("wlan"), ""), home.mIP.getText().toString());
        assertEquals(app.getString(R.string.ju), home.mSecondStep.getText().toString());

        link(ConnectivityManager.TYPE_ETHERNET, true);
        assertTrue(home.ethernetConnected && home.ivEthernet.isActivated());
        // Once Ethernet is also up, the Ethernet address is shown instead of the Wi-Fi one.
        assertEquals(Objects.toString(home.getInterfaceAddress("eth"), ""), home.mIP.getText().toString());

        link(ConnectivityManager.TYPE_WIFI, false);
        link(ConnectivityManager.TYPE_ETHERNET, false);
        assertFalse(home.wifiConnected || home.ethernetConnected);
        assertFalse(home.ivWifi.isActivated() || home.ivEthernet.isActivated());
        // With both links down, the address is empty and the first step is back to the ll text.
        assertEquals("", home.mIP.getText().toString());
        assertEquals(app.getString(R.string.ll), home.mFirstStep.getText().toString());
    }

    @Test
    public void resumeStopAndDestroyStartAndStopTheSidesAsCommented() {
        // With Ethernet up at start, the mode is CONCURRENT, as the first section below expects.
        link(ConnectivityManager.TYPE_ETHERNET, true);
        ActivityController<HomeActivity> controller = TestBox.start();
        bootModes();
        // Fakes a running process with the Miracast app's name, which the stop in CONCURRENT looks
        // for.
        ActivityManager.RunningAppProcessInfo miracastApp = new ActivityManager.RunningAppProcessInfo();
        miracastApp.processName = "com.rockchip.wfd";
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(singletonList(miracastApp));

        // CONCURRENT: resume restarts AirPlay/DLNA; stop keeps Miracast while its app is in front
        controller.pause().stop().restart().start().resume();
        idle();
        // The whole pause-to-resume cycle sends one start (3), and the sink never logs "stopped".
        assertEquals(singletonList(3), bootModes());
        assertFalse(logs("MiracastService").contains("stopped"));

        // MIRACAST: stop stops AirPlay/DLNA and commits the mode
        Setting.get().setWorkMode(WorkMode.MIRACAST);
        controller.pause().stop();
        // Stopping in MIRACAST sends a single stop (2).
        assertEquals(singletonList(2), bootModes());
        // init rebuilds Setting from storage, so reading MIRACAST back proves that stop committed
        // the mode.
        Setting.init(app);
        assertEquals(WorkMode.MIRACAST, Setting.get().getWorkMode());

        // AIRPLAY: stop stops Miracast
        Setting.get().setWorkMode(WorkMode.AIRPLAY);
        controller.restart().start().resume().pause().stop();
        // A full cycle ending in a stop while in AIRPLAY must leave "stopped" in the sink's log.
        assertTrue(logs("MiracastService").contains("stopped"));

        // Drains the intents from that cycle, so that only destroy's intents are checked below.
        bootModes();
        int[] destroyed = {0};
        // A dynamic proxy implements the callbacks and counts only onActivityDestroyed. Returning
        // null is allowed because every callback returns void. Registered on the activity, it
        // hears only that activity's events.
        controller.get().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{Application.ActivityLifecycleCallbacks.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onActivityDestroyed")) {
                        destroyed[0]++;
                    }
                    return null;
                }));
        controller.destroy();
        assertEquals(1, destroyed[0]);
        // Destroy sends one stop (2), unregisters every receiver, and leaves "unregistered" as the
        // last DiscoveryCallback message.
        assertEquals(singletonList(2), bootModes());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
        assertEquals("unregistered", logs("DiscoveryCallback").get(logs("DiscoveryCallback").size() - 1));
    }
}
