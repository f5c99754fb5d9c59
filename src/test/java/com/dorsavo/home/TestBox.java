/*
 * Shared helpers that run HomeActivity under Robolectric and read back what it did. They start the
 * activity, run the main looper, fake Wi-Fi, Ethernet, hotspot and network addresses through the
 * shadow ConnectivityManager and sticky broadcasts, drain the queue of started services, and read
 * the shadow log. The connectivity helpers change only shadow state. The home learns of a change
 * only through link's broadcast, the hotspot broadcast, or its own next query. bootModes consumes
 * what it reads, so a test calls it once to clear start-up intents before asserting.
 */
package com.dorsavo.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the home as Android would, and reads what it did.
 */
public final class TestBox {

    private TestBox() {
    }

    public static ActivityController<HomeActivity> start() {
        // setup takes the activity through create, start and resume. idle then runs the tasks
        // posted during start-up that are already due; tasks delayed into the future need idleFor.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        return controller;
    }

    public static void idle() {
        // Runs only main-looper tasks that are due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long ms) {
        // Moves the looper clock forward by ms and runs every task that falls due up to then, for
        // example 10000 to reach a scan posted 10 s after start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The modes (3 start, 2 stop, 0 for BootService.start) of the BootService intents sent
     * since the last call.
     */
    public static List<Integer> bootModes() {
        // Every started service intent is drained, not only those for BootService. An intent
        // without a "mode" extra counts as 0.
        List<Integer> modes = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            modes.add(intent.getIntExtra("mode", 0));
        }
        return modes;
    }

    /**
     * Sets a link up or down and sends the connectivity broadcast.
     */
    public static void link(int type, boolean up) {
        // The network info is set before the broadcast so that receivers querying
        // ConnectivityManager see the new state. idle then delivers the broadcast.
        setLink(type, up);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /**
     * Sets a link up or down; its broadcast has not come yet.
     */
    public static void setLink(int type, boolean up) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces what getNetworkInfo(type) returns. Nothing is broadcast, so the home's own
        // flags stay unchanged until it queries again.
        shadowOf(cm).setNetworkInfo(type, networkInfo(type, up));
    }

    public static NetworkInfo networkInfo(int type, boolean up) {
        // Up gives CONNECTED for both the detailed and the plain state, and down gives
        // DISCONNECTED for both. Subtype is 0, and the network reports itself available in both
        // cases.
        return ShadowNetworkInfo.newInstance(
                up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /**
     * Adds a network with the given transport and IPv4 address.
     */
    public static void addressOn(int netId, int transport, String address) {
        // Each call registers one more connected network under netId, so two calls leave two
        // networks with their own transports and addresses. Its NetworkInfo always has type 0; the
        // transport lives only in its capabilities.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.Network network = ShadowNetwork.newInstance(netId);
        shadowOf(cm).addNetwork(network, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                0, 0, true, NetworkInfo.State.CONNECTED));
        android.net.NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        shadowOf(cm).setNetworkCapabilities(network, capabilities);
        LinkProperties properties = new LinkProperties();
        properties.addLinkAddress(new LinkAddress(address + "/24"));
        shadowOf(cm).setLinkProperties(network, properties);
    }

    /**
     * Turns the hotspot on or off, as the system's sticky broadcast tells it.
     */
    public static void hotspot(boolean on) {
        // Because the broadcast is sticky, a home started afterwards still receives the last state
        // when it registers. The shadow WifiManager's own state is not changed.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(WifiManager.WIFI_AP_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_AP_STATE,
                        on ? WifiManager.WIFI_AP_STATE_ENABLED : WifiManager.WIFI_AP_STATE_DISABLED));
    }

    /**
     * The messages a tag logged, oldest first.
     */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Returns everything the tag has logged so far in the test; nothing is cleared, so callers
        // filter or take the last entry.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * The colour a drawable shows at its centre.
     */
    public static int color(Drawable drawable) {
        // Draws the drawable into 8×8 bounds and reads the pixel at (4, 4). What the drawable
        // paints only at its edges therefore does not affect the result.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(4, 4);
    }

    /**
     * Makes /storage, which the home scans 10 s after start; returns the folder to remove
     * afterwards, or null when it was there already.
     */
    public static File makeStorage() {
        File storage = new File("/storage");
        // Returns null when /storage already existed or mkdir failed. delete(null) is then a
        // no-op, so a folder that was already there is never removed.
        return storage.exists() || !storage.mkdir() ? null : storage;
    }

    /**
     * Deletes depth-first, with children before their folder, because File.delete fails on a
     * directory that is not empty. Failures are ignored, and null is accepted.
     */
    public static void delete(File file) {
        if (file == null) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
