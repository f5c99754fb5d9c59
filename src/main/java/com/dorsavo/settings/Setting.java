/*
 * A singleton built by init. The constructor loads bg, password, cast code and work mode from the
 * "setting" preferences, the setters change only memory, and commit writes all four back. The
 * device name never goes through the preferences: getName and setName read and write
 * Settings.Global directly, so a new name takes effect at once, without commit.
 */
package com.dorsavo.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;
import java.util.Random;

/**
 * The home's settings. Values are held in memory and saved by commit(); the device name is the
 * system's device name setting.
 */
public class Setting {

    /**
     * The order is fixed: HomeHandler's message code is the ordinal.
     */
    public enum WorkMode {
        AIRPLAY, MIRACAST, CONCURRENT
    }

    /**
     * Null until init has run.
     */
    private static Setting instance;

    private final ContentResolver resolver;
    private final SharedPreferences prefs;
    private int bg;
    private String airplayPwd;
    private String castCode;
    private WorkMode workMode;

    private Setting(Context context) {
        resolver = context.getContentResolver();
        prefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // Defaults to 0; the tests also use -1, which stands for the custom background.
        bg = prefs.getInt("bg", 0);
        airplayPwd = prefs.getString("airplay_pwd", "");
        castCode = prefs.getString("cast_code", null);
        if (castCode == null) {
            // A code is generated only when none was saved, as four digits with leading zeros, so
            // 42 becomes "0042". It stays the same across starts only once commit has saved it.
            castCode = String.format(Locale.US, "%04d", new Random().nextInt(10000));
        }
        // valueOf throws IllegalArgumentException for a stored name that is not a WorkMode
        // constant, so renaming a constant breaks the loading of saved data.
        workMode = WorkMode.valueOf(prefs.getString("work_mode", WorkMode.AIRPLAY.name()));
    }

    /**
     * Reads the saved values; called once by the app's start.
     */
    public static void init(Context context) {
        instance = new Setting(context.getApplicationContext());
    }

    public static Setting get() {
        return instance;
    }

    public void commit() {
        // apply writes asynchronously, but readers of this object already see the in-memory
        // values.
        prefs.edit()
                .putInt("bg", bg)
                .putString("airplay_pwd", airplayPwd)
                .putString("cast_code", castCode)
                .putString("work_mode", workMode.name())
                .apply();
    }

    public int getBg() {
        return bg;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public String getName() {
        String name = Settings.Global.getString(resolver, Settings.Global.DEVICE_NAME);
        // Falls back to Build.MODEL when the global setting is unset.
        return name != null ? name : Build.MODEL;
    }

    public void setName(String name) {
        Settings.Global.putString(resolver, Settings.Global.DEVICE_NAME, name);
    }

    public String getAirplayPwd() {
        return airplayPwd;
    }

    public void setAirplayPwd(String airplayPwd) {
        this.airplayPwd = airplayPwd;
    }

    public String getCastCode() {
        return castCode;
    }

    public WorkMode getWorkMode() {
        return workMode;
    }

    public void setWorkMode(WorkMode workMode) {
        this.workMode = workMode;
    }
}
