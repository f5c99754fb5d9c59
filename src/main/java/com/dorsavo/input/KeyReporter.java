/*
 * An eager singleton whose onKey only logs the key's constant name at info level, for example "key
 * left_key"; nothing else is done with the key.
 */
package com.dorsavo.input;

import android.util.Log;

/**
 * Reports remote-control keys.
 */
public class KeyReporter {

    private static final String TAG = "KeyReporter";
    private static final KeyReporter instance = new KeyReporter();

    public static KeyReporter getInstance() {
        return instance;
    }

    public void onKey(Key key) {
        Log.i(TAG, "key " + key.name());
    }
}
