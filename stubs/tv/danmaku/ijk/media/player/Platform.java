/*
 * Replacement for the player library's system property helper: hands on to
 * android.os.SystemProperties.
 */
package tv.danmaku.ijk.media.player;

import android.os.SystemProperties;

public class Platform {

    public static String getSystemProperty(String key) {
        return SystemProperties.get(key);
    }

    public static void set(String key, String value) {
        SystemProperties.set(key, value);
    }
}
