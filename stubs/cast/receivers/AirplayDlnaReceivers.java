/*
 * Plain stand-in for the box's AirPlay and DLNA receiver servers, which are not rebuilt here.
 * It only records and logs whether they run and under which name, so BootService can run.
 */
package cast.receivers;

import android.util.Log;

public class AirplayDlnaReceivers {

    private static final String TAG = "AirplayDlnaReceivers";

    private boolean running;

    public void start(String name, String password) {
        running = true;
        Log.i(TAG, "started as " + name + (password.isEmpty() ? "" : " with a password"));
    }

    public void stop() {
        if (running) {
            running = false;
            Log.i(TAG, "stopped");
        }
    }
}
