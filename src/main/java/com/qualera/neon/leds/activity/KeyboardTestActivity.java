/*
 * Opens a full-screen screen whose only text field takes focus and asks the input method to show
 * the soft keyboard, so the current keyboard setup can be tried out.
 */
package com.qualera.neon.leds.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.qualera.neon.leds.R;

public class KeyboardTestActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_test);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        EditText etTypeMessage = findViewById(R.id.etTypeMessage);
        // Focus comes first because the soft keyboard is shown for the focused field, and
        // SHOW_IMPLICIT is only a request.
        etTypeMessage.requestFocus();

        ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).showSoftInput(etTypeMessage, InputMethodManager.SHOW_IMPLICIT);
    }
}
