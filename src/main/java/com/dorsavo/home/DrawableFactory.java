/*
 * Wraps a Bitmap in a BitmapDrawable that is scaled for the context's display density; each call
 * makes a new drawable.
 */
package com.dorsavo.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

final class DrawableFactory {

    private DrawableFactory() {
    }

    static Drawable create(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
