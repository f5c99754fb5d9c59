/*
 * Robolectric tests of how the home starts: it takes its background, name and mode from the saved
 * settings, sends the BootService modes in order, and starts the setup wizard unless the done
 * marker exists. A rotated panel gets its own layout and display properties.
 */
package com.dorsavo.home;

import static com.dorsavo.home.TestBox.bootModes;
import static com.dorsavo.home.TestBox.color;
import static com.dorsavo.home.TestBox.logs;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemProperties;
import android.provider.Settings;

import com.dorsavo.settings.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    @Test
    public void homeStartsWithTheSavedSettings() {
        // Written to the global setting, which is where Setting.getName reads the name from.
        Settings.Global.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.DEVICE_NAME, "Living Room");
        // Set only in memory before the home starts; the home reads them while it starts.
        Setting.get().setWorkMode(Setting.WorkMode.MIRACAST);
        Setting.get().setBg(2);

        HomeActivity home = TestBox.start().get();

        // Background 2 on an unrotated panel is tagged a4.
        assertEquals("a4", home.mBackground.getTag());
        assertEquals(0xFF401C48, color(home.mBackground.getBackground()));
        assertEquals("Living Room", home.mDeviceName.getText().toString());
        assertEquals("Miracast", home.mMode.getText().toString());
        // The sink is started and given the device name read from the global setting.
        assertTrue(logs("MiracastService").containsAll(Arrays.asList("started", "name Living Room")));
        // BootService started, DLNA on for the home, then off for MIRACAST
        assertEquals(Arrays.asList(0, 3, 2), bootModes());
        // Without the done marker, the home's first started activity is the setup wizard.
        Intent wizard = shadowOf(home).getNextStartedActivity();
        assertEquals("com.cleo.setupwizard.NewWelcomeActivity", wizard.getComponent().getClassName());
    }

    @Test
    public void rotatedPanelGetsItsLayoutAndNoWizardOnceDone() throws Exception {
        // The override is made before the home starts, because the rotation is read while the home
        // starts.
        ShadowSystemProperties.override("ro.sf.hwrotation", "270");
        // The marker lives on external storage and is deleted at the end, so later tests still get
        // the wizard.
        File done = new File(Environment.getExternalStorageDirectory(), ".wizard_run_done");
        done.getParentFile().mkdirs();
        assertTrue(done.createNewFile());

        HomeActivity home = TestBox.start().get();

        assertEquals("a6", home.mBackground.getTag());
        // The exact values the home writes for a 270 rotation are pinned here.
        assertEquals("20", SystemProperties.get("sys.display.oritation"));
        assertEquals("40", SystemProperties.get("sys.wfd.rotation"));
        // With the marker present, no activity is started.
        assertNull(shadowOf(home).getNextStartedActivity());
        done.delete();
    }
}
