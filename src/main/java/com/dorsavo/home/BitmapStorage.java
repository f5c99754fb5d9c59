package com.dorsavo.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the custom background in a file.
 */
final class BitmapStorage {

    private BitmapStorage() {
    }

    /**
     * Null when the file is missing or does not decode.
     */
    static Bitmap load(String path) {
        return BitmapFactory.decodeFile(path);
    }

    static void save(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("BitmapStorage", e.toString());
        }
    }
}
