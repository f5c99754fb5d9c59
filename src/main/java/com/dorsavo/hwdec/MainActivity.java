/*
 * Activity that, on creation, sets R.layout.ac as its content view and does nothing else.
 */
package com.dorsavo.hwdec;

import android.app.Activity;
import android.os.Bundle;

import com.dorsavo.R;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac);

    }

}
