/*
 * Robolectric tests for the settings screen. They check that a click and three keys on the home
 * each launch it, that an edited name and password come back to the home and reach the Miracast
 * sink, and that committed settings outlive a restart of the application. nextStarted consumes the
 * home's queue of started activities, so each call sees only what was started since the previous
 * call. edit drives both activities through the lifecycle order Android uses when one activity
 * covers and then uncovers another, so it must be called only after the settings were started.
 */
package com.dorsavo.home;

import static com.dorsavo.home.TestBox.logs;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.dorsavo.R;
import com.dorsavo.settings.Setting;
import com.dorsavo.settings.Setting.WorkMode;
import com.dorsavo.settings.app.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idles first so that startActivity calls posted to the main looper have run. It then pops
     * intents until one targets SettingActivity and discards the others, giving null when none is
     * left.
     */
    private static Intent nextStarted(HomeActivity home) {
        TestBox.idle();
        for (Intent intent; (intent = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (intent.getComponent().getClassName().equals(SettingActivity.class.getName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void buttonUpCenterAndMenuOpenTheSettings() {
        HomeActivity home = TestBox.start().get();

        // A click on the view with id hy must start the settings.
        home.findViewById(R.id.hy).performClick();
        assertNotNull(nextStarted(home));
        // Each key must be consumed, meaning dispatchKeyEvent returns true, and must start the
        // settings again.
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_MENU}) {
            assertTrue(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
            assertNotNull("key " + key, nextStarted(home));
        }
        // KeyReporter must have logged exactly two messages, both "key left_key", across the click
        // and the three keys.
        assertEquals(Arrays.asList("key left_key", "key left_key"), logs("KeyReporter"));
    }

    /**
     * Order: the home pauses; the settings is built from the queued intent and set up; the home
     * stops; the fields are filled; the settings pauses; the home restarts and resumes; then the
     * settings is stopped and destroyed. The final idle runs anything that was posted meanwhile.
     */
    private void edit(ActivityController<HomeActivity> home, String name, String password) {
        home.pause();
        ActivityController<SettingActivity> settings =
                Robolectric.buildActivity(SettingActivity.class, nextStarted(home.get())).setup();
        home.stop();
        ((EditText) settings.get().findViewById(R.id.name)).setText(name);
        ((EditText) settings.get().findViewById(R.id.airplay_pwd)).setText(password);
        settings.pause();
        home.restart().start().resume();
        settings.stop().destroy();
        TestBox.idle();
    }

    @Test
    public void editedNameAndPasswordReachTheHomeAndTheMiracastSink() {
        // The hotspot broadcast is sticky, so the home receives it as soon as it registers at
        // start-up.
        TestBox.hotspot(true);
        ActivityController<HomeActivity> home = TestBox.start();
        HomeActivity activity = home.get();

        // Queues the intent that edit picks up through nextStarted.
        SettingActivity.start(activity);
        edit(home, "Kitchen", "1234");
        assertEquals("Kitchen", activity.mDeviceName.getText().toString());
        assertTrue(activity.mFirstStep.getText().toString().contains(app.getString(R.string.b6) + " 1234"));
        // Keeps only the last "name …" message, so only the most recent announcement to the sink
        // counts.
        assertEquals("name Kitchen", logs("MiracastService").stream().filter(m -> m.startsWith("name "))
                .reduce((a, b) -> b).get());

        // an emptied password drops the line; an emptied name keeps the old one
        SettingActivity.start(activity);
        edit(home, " ", "");
        assertEquals("Kitchen", activity.mDeviceName.getText().toString());
        assertFalse(activity.mFirstStep.getText().toString().contains(app.getString(R.string.b6)));
    }

    @Test
    public void committedSettingsSurviveARestart() {
        // Setting.get returns the live settings object; setters change it in memory, and commit
        // stores the values.
        Setting setting = Setting.get();
        setting.setName("Den");
        setting.setAirplayPwd("pw");
        setting.setWorkMode(WorkMode.CONCURRENT);
        setting.setBg(3);
        // The cast code is read before the commit, so it must be among the values that commit
        // stores.
        String code = setting.getCastCode();
        setting.commit();
        // This value is set after the commit, so reading "pw" after the restart shows that only
        // committed values are kept.
        setting.setAirplayPwd("not committed");

        // Running the application's onCreate again must build a new Setting from what was stored,
        // as the assertNotSame checks.
        app.onCreate();

        Setting restarted = Setting.get();
        assertNotSame(setting, restarted);
        assertEquals("Den", restarted.getName());
        assertEquals("pw", restarted.getAirplayPwd());
        assertEquals(WorkMode.CONCURRENT, restarted.getWorkMode());
        assertEquals(3, restarted.getBg());
        assertEquals(code, restarted.getCastCode());
        // The cast code must stay the same across the restart and consist of exactly four digits.
        assertTrue(code.matches("\\d{4}"));
    }
}
