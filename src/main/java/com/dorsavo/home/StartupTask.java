/*
 * A delayed Runnable for the home: it reads the versionName of the app's own package into
 * mVersion, then calls refreshStatus.
 */
package com.dorsavo.home;

import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Runs 3 s after resume: shows the app's version and refreshes the status.
 */
class StartupTask implements Runnable {

    private final HomeActivity activity;

    StartupTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.mVersion.setText(activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("StartupTask", e.toString());
        }
        // Runs even when the version lookup failed, so the status is still refreshed.
        activity.refreshStatus();
    }
}
