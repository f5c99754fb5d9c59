/*
 * Robolectric tests of the home's background: the DPAD_DOWN cycle through the built-in backgrounds
 * and the custom one, what a restart shows, and the storage scan 10 s after start that can import
 * an image as the custom background. Colors are compared through TestBox.color on mBackground's
 * drawable, and myBg is the custom background file that the home reads and writes.
 */
package com.dorsavo.home;

import static com.dorsavo.home.TestBox.color;
import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.dorsavo.settings.Setting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /**
     * HT is the color shown for background 0, HU for background 2 and HV for background 3, as the
     * asserts below pair them.
     */
    private static final int HT = 0xFF122A4A, HU = 0xFF401C48, HV = 0xFF4A2414;
    private static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00;

    private final Application app = RuntimeEnvironment.getApplication();
    private final File myBg = new File(app.getFilesDir(), "mybg");
    private File storage;
    /**
     * A volume under /storage that some tests fill; it is removed after every test together with
     * the storage root.
     */
    private final File usb = new File("/storage/usbtest");

    @After
    public void removeStorage() {
        TestBox.delete(usb);
        TestBox.delete(storage);
    }

    private static void writePng(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        // A 4x4 solid image is enough for the color check.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Sends one DPAD_DOWN to the home and returns the background index the key leaves in Setting.
     */
    private static int down(HomeActivity home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        return Setting.get().getBg();
    }

    /**
     * Stops the home, restarts the app and starts the home again.
     */
    private HomeActivity restart(ActivityController<HomeActivity> home) {
        // The old home goes through pause, stop and destroy before the app restarts, so its saved
        // state is written first.
        home.pause().stop().destroy();
        // Re-running the app's onCreate rebuilds Setting from the preferences and drops the
        // in-memory values, so the next home sees only what was saved.
        app.onCreate();
        return TestBox.start().get();
    }

    @Test
    public void downCyclesTheBackgroundsAndTheNextStartShowsTheChoice() throws IOException {
        ActivityController<HomeActivity> controller = TestBox.start();
        HomeActivity home = controller.get();
        assertEquals(HT, color(home.mBackground.getBackground()));

        // Without mybg the cycle runs 0, 1, 2, 3 and back to 0.
        assertEquals(1, down(home));
        assertEquals(2, down(home));
        assertEquals(3, down(home));
        assertEquals(HV, color(home.mBackground.getBackground()));
        assertEquals(0, down(home));

        // Once mybg exists, -1 joins the cycle after 3 and shows that file's image, so the order
        // becomes 0, 1, 2, 3, -1, 0.
        writePng(myBg, RED);
        down(home);
        down(home);
        down(home);
        assertEquals(-1, down(home));
        assertEquals(RED, color(home.mBackground.getBackground()));
        assertEquals(0, down(home));
        down(home);
        assertEquals(2, down(home));

        // The last choice was 2, so the restarted home showing HU proves that the home saved the
        // choice.
        assertEquals(HU, color(restart(controller).mBackground.getBackground()));
    }

    @Test
    public void withNoStorageRootTheScanLeavesTheBackgroundAsItIs() {
        HomeActivity home = TestBox.start().get();

        // The scan runs 10 s after start; with no storage root made, it leaves bg at 0.
        TestBox.idleFor(10_000);

        assertEquals(0, Setting.get().getBg());
        assertEquals(HT, color(home.mBackground.getBackground()));
    }

    @Test
    public void anImageOnAVolumeBecomesTheCustomBackground() throws IOException {
        storage = TestBox.makeStorage();
        // The image on the plain volume is green, and those under emulated and self are red, so a
        // green result together with the log check shows those two directories are never tried.
        writePng(new File(usb, "bg.png"), GREEN);
        if (storage != null) {
            writePng(new File(storage, "emulated/bg.png"), RED);
            writePng(new File(storage, "self/bg.png"), RED);
        }
        ActivityController<HomeActivity> controller = TestBox.start();

        TestBox.idleFor(10_000);

        assertEquals(-1, Setting.get().getBg());
        assertEquals(GREEN, color(controller.get().mBackground.getBackground()));
        assertTrue(myBg.exists());
        // Every path logged under the xx20 tag is checked, so a scan that merely read a skipped
        // directory would also fail.
        for (String tried : TestBox.logs("xx20")) {
            assertFalse(tried, tried.contains("/storage/emulated/") || tried.contains("/storage/self/"));
        }
        // The imported image survives a restart because it was copied into mybg.
        assertEquals(GREEN, color(restart(controller).mBackground.getBackground()));
    }

    @Test
    public void anUndecodableImageEndsTheSearchAndFallsBackToTheFirstBackground() throws IOException {
        storage = TestBox.makeStorage();
        usb.mkdirs();
        // bg.jpg cannot be decoded. Even with a valid bg.png beside it, bg ends at -1 and the
        // first background shows, so the search stops at the bad file and nothing is copied.
        Files.write(new File(usb, "bg.jpg").toPath(), "not an image".getBytes());
        writePng(new File(usb, "bg.png"), GREEN);
        HomeActivity home = TestBox.start().get();

        TestBox.idleFor(10_000);

        assertEquals(-1, Setting.get().getBg());
        assertEquals(HT, color(home.mBackground.getBackground()));
        assertFalse(myBg.exists());
    }
}
