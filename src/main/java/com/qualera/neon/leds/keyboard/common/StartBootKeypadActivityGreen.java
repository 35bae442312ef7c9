package com.qualera.neon.leds.keyboard.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qualera.neon.leds.activity.KeyboardSetupActivity;

/**
 * Opened by MyKeypadReceiver after boot (extra "boot"). It has no screen of its own: if the
 * keyboard is not enabled yet it opens the setup screen, then it closes.
 */
public class StartBootKeypadActivityGreen extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!RefreshTask.isKeyboardEnabled(this)) {
            Intent intent = new Intent(this, KeyboardSetupActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }
}
