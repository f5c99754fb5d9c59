/*
 * Setting.get() and WifiHelper.getInstance() return null until onCreate here has run, and each
 * init call replaces any earlier instance.
 */
package com.dorsavo;

import android.app.Application;

import com.dorsavo.home.WifiHelper;
import com.dorsavo.settings.Setting;

/**
 * The app's start: gives Setting and WifiHelper their context before any activity runs.
 */
public class CastApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Setting.init(this);
        WifiHelper.init(this);
    }
}
