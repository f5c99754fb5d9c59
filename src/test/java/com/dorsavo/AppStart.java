/*
 * A single Robolectric run that launches the home through a HOME-category MAIN intent, then the
 * settings screen and the hwdec MainActivity, and renders each one into a PNG. The qualifiers fix
 * a 1280x720 dp landscape screen at mdpi, so the images have a stable size.
 */
package com.dorsavo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dorsavo.home.HomeActivity;
import com.dorsavo.home.TestBox;
import com.dorsavo.hwdec.MainActivity;
import com.dorsavo.settings.app.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (see README): runs the app in Robolectric as the box would, launching each screen
 * as Android does, and saves what each shows to target/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // the home scans /storage 10 s after start, as on the box
        File storage = TestBox.makeStorage();
        // The storage root is deleted in finally, so a failing home launch does not leave it
        // behind for later tests.
        try {
            Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            Activity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
            // 25 s of simulated time lets the home's delayed tasks at 3, 10 and 20 s all run
            // before the picture is taken.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
            save(activity, "home");
        } finally {
            TestBox.delete(storage);
        }
        save(Robolectric.buildActivity(SettingActivity.class).setup().get(), "settings");
        save(Robolectric.buildActivity(MainActivity.class).setup().get(), "hwdec");
    }

    private static void save(Activity activity, String name) throws Exception {
        // Runs any pending main-thread work so the views are laid out before they are drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The decor view's measured size sets the bitmap size; drawing the decor view captures the
        // whole window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The directory target must already exist, since FileOutputStream does not create it.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }
}
