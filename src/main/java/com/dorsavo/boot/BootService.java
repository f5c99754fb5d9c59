/*
 * Keeps one AirplayDlnaReceivers for as long as the service object lives, and callers drive it
 * only through start intents. start sends no mode extra, which reads as 0 and changes nothing.
 * switchMode carries the mode as an int extra, and any value other than 3 or 2 is ignored.
 */
package com.dorsavo.boot;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.dorsavo.settings.Setting;

import cast.receivers.AirplayDlnaReceivers;

/**
 * Runs the AirPlay and DLNA receivers. switchMode 3 starts them, 2 stops them.
 */
public class BootService extends Service {

    private static final String TAG = "BootService";
    private static final String EXTRA_MODE = "mode";

    private final AirplayDlnaReceivers receivers = new AirplayDlnaReceivers();

    public static void start(Context context) {
        context.startService(new Intent(context, BootService.class));
    }

    public static void switchMode(Context context, int mode) {
        context.startService(new Intent(context, BootService.class).putExtra(EXTRA_MODE, mode));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a START_STICKY restart the system may deliver a null intent; it is read as mode 0,
        // so nothing is started or stopped then.
        int mode = intent != null ? intent.getIntExtra(EXTRA_MODE, 0) : 0;
        Log.d(TAG, "onStartCommand mode = " + mode);
        if (mode == 3) {
            // The name and password are read at this moment, so a later change in Setting reaches
            // the receivers only on the next mode 3.
            receivers.start(Setting.get().getName(), Setting.get().getAirplayPwd());
        } else if (mode == 2) {
            receivers.stop();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stops the receivers so they do not outlive the service.
        receivers.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
