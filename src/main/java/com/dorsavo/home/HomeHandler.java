/*
 * Runs on the main looper, so handleMessage can touch the home's views directly.
 */
package com.dorsavo.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorsavo.R;
import com.dorsavo.settings.Setting;

/**
 * Switches the work mode; the message code is the WorkMode ordinal.
 */
class HomeHandler extends Handler {

    private final HomeActivity activity;

    HomeHandler(HomeActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.what must be 0 to 2. It indexes both WorkMode.values() and the modes string array,
        // so the two orders must match.
        Setting.WorkMode mode = Setting.WorkMode.values()[msg.what];
        // This changes only the value in memory; it is saved when Setting.commit runs.
        Setting.get().setWorkMode(mode);
        activity.mMode.setText(activity.getResources().getStringArray(R.array.modes)[msg.what]);
        if (mode == Setting.WorkMode.MIRACAST) {
            activity.stopAirplayDlna();
        } else {
            activity.startAirplayDlna();
        }
        activity.refreshStatus();
    }
}
