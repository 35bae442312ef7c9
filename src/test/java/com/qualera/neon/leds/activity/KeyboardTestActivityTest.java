/*
 * Opens the keyboard test screen with this app's keyboard enabled and checks that its field takes
 * focus, shows the soft keyboard and accepts keys pressed through ImeHost.
 */
package com.qualera.neon.leds.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.qualera.neon.leds.ImeHost;
import com.qualera.neon.leds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTestActivityTest {
    @Test
    public void fieldTakesFocusAsksForTheKeyboardAndReceivesTyping() {
        KeyboardTestActivity test = Robolectric.buildActivity(KeyboardTestActivity.class).setup().get();
        ImeHost.enableKeyboard(test);
        EditText field = test.findViewById(R.id.etTypeMessage);
        assertTrue(field.hasFocus());
        // Visibility is read from the input method manager's shadow, which records the screen's
        // request to show the soft keyboard.
        assertTrue(shadowOf((InputMethodManager) test.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());

        ImeHost host = new ImeHost(field);
        assertTrue(host.type("hello"));
        // Lower-casing keeps the check independent of the automatic capital at the start of an
        // empty field.
        assertEquals("hello", host.text().toLowerCase());
    }
}
