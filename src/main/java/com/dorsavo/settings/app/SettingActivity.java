/*
 * Fills both fields from Setting in onCreate and writes them back in onPause, so the edits are
 * saved whichever way the screen is left. The password and the other preference values are
 * persisted by commit, while the name is written to the system setting directly.
 */
package com.dorsavo.settings.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.dorsavo.R;
import com.dorsavo.settings.Setting;

/**
 * Device name and AirPlay password, saved through Setting when the screen is left.
 */
public class SettingActivity extends Activity {

    private EditText name;
    private EditText airplayPwd;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        name = findViewById(R.id.name);
        airplayPwd = findViewById(R.id.airplay_pwd);
        name.setText(Setting.get().getName());
        airplayPwd.setText(Setting.get().getAirplayPwd());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Setting setting = Setting.get();
        // The name is trimmed, so a name made only of spaces counts as empty and is not saved.
        String newName = name.getText().toString().trim();
        // An empty name would leave the receivers nameless, so it keeps the old one.
        if (!newName.isEmpty()) {
            // This writes the global device name at once, which notifies observers of that setting
            // before commit runs.
            setting.setName(newName);
        }
        // The password is taken untrimmed and may be empty.
        setting.setAirplayPwd(airplayPwd.getText().toString());
        setting.commit();
    }
}
