/*
 * Plain stand-in for the box's Miracast sink, which is not rebuilt here. It keeps and logs its
 * state (started, paused, stopped) and logs the name it is announced under.
 */
package wfd.miracast.sink;

import android.content.Context;
import android.util.Log;

public class MiracastService {

    private static final String TAG = "MiracastService";

    private String state = "created";

    public MiracastService(Context context) {
    }

    public static void setDeviceName(Context context, String name) {
        Log.i(TAG, "name " + name);
    }

    public void start() {
        setState("started");
    }

    public void pause() {
        setState("paused");
    }

    /**
     * Starts the sink again after a stop.
     */
    public void resume() {
        setState("stopped".equals(state) ? "started" : "resumed");
    }

    public void stop() {
        setState("stopped");
    }

    private void setState(String state) {
        this.state = state;
        Log.i(TAG, state);
    }
}
