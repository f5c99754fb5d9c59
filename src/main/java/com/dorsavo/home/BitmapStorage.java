/*
 * Reads and writes one Bitmap as a PNG at a path the caller gives; nothing is cached, so each load
 * decodes the file again.
 */
package com.dorsavo.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the custom background in a file.
 */
final class BitmapStorage {

    private BitmapStorage() {
    }

    /**
     * Null when the file is missing or does not decode. A missing file is not handed to the
     * decoder, which under Robolectric leaves an empty file behind (and files/mybg's existence
     * decides the background cycle).
     */
    static Bitmap load(String path) {
        return new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
    }

    static void save(Bitmap bitmap, String path) {
        // FileOutputStream replaces any existing file at the path and throws if the parent
        // directory is missing; that exception is only logged.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("BitmapStorage", e.toString());
        }
    }
}
