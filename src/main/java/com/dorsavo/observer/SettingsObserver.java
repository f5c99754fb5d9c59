/*
 * Registers for the Settings.Global DEVICE_NAME URI in its constructor, and onChange runs on the
 * given handler's thread. It reads the name back through Setting.get rather than from the change
 * itself, so it pushes whatever the setting holds when it runs, or Build.MODEL if the setting is
 * unset.
 */
package com.dorsavo.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.dorsavo.home.HomeActivity;
import com.dorsavo.settings.Setting;

import wfd.miracast.sink.MiracastService;

/**
 * Follows the system's device name setting: a new name goes to the Miracast sink and the home
 * status. It registers itself when created.
 */
public class SettingsObserver extends ContentObserver {

    private final Context context;

    public SettingsObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
        // false means only this exact URI notifies, not URIs below it.
        context.getContentResolver().registerContentObserver(
                Settings.Global.getUriFor(Settings.Global.DEVICE_NAME), false, this);
    }

    @Override
    public void onChange(boolean selfChange) {
        MiracastService.setDeviceName(context, Setting.get().getName());
        // Only a HomeActivity context gets a status refresh; with any other context, only the
        // Miracast name is updated.
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).refreshStatus();
        }
    }
}
