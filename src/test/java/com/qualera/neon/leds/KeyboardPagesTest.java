/*
 * Reads every xml resource id by reflection, keeps the pages whose names contain querty plus the
 * editor page, and parses each one with the platform Keyboard class. Every kept page must have
 * more than ten keys.
 */
package com.qualera.neon.leds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.Keyboard;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardPagesTest {
    /** Every keyboard page parses, and each letter page has the shift key its prefix calls for. */
    @Test
    public void everyPageParsesWithItsShiftKey() throws Exception {
        int pages = 0;
        for (Field field : R.xml.class.getFields()) {
            String name = field.getName();
            if (!name.contains("querty") && !name.equals("editor")) {
                continue;
            }
            Keyboard keyboard = new Keyboard(RuntimeEnvironment.getApplication(), field.getInt(null));
            assertTrue(name, keyboard.getKeys().size() > 10);
            if (name.contains("default_querty")) {
                // Pages named with the caps_ prefix use their own shift code, and all other
                // default_querty pages use the platform's shift code.
                int shift = name.startsWith("caps_") ? -978903 : Keyboard.KEYCODE_SHIFT;
                assertTrue(name, keyboard.getKeys().stream().anyMatch(key -> key.codes[0] == shift));
            }
            pages++;
        }
        // Adding or removing a matching page changes this count of 333.
        assertEquals(333, pages);
    }
}
