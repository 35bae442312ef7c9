/*
 * Types into the keyboard test screen's field by pressing this app's keys through ImeHost. The
 * tests cover letters, delete, space and done, one-shot shift against caps lock, and moving
 * between letter, number and symbol pages. bindKeyboard builds a new screen and host before each
 * test, so shift state and field text never carry over between tests.
 */
package com.qualera.neon.leds.keyboard.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.widget.EditText;

import com.qualera.neon.leds.ImeHost;
import com.qualera.neon.leds.R;
import com.qualera.neon.leds.activity.KeyboardTestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The keyboard bound to the test screen's field, pressed key by key. */
@RunWith(RobolectricTestRunner.class)
public class TypingTest {
    /**
     * Bound anew before every test to the field of a newly created screen.
     */
    private ImeHost host;

    @Before
    public void bindKeyboard() {
        ImeHost.enableKeyboard(RuntimeEnvironment.getApplication());
        Activity screen = Robolectric.buildActivity(KeyboardTestActivity.class).setup().get();
        host = new ImeHost((EditText) screen.findViewById(R.id.etTypeMessage));
    }

    @Test
    public void lettersDeleteSpaceAndEnterEditTheField() {
        // A non-null key for 'q' is taken as proof that the English letter page is showing.
        assertNotNull("the English letters show", host.key('q'));
        // An empty field starts with a capital.
        assertTrue(host.type("hello"));
        assertEquals("Hello", host.text());
        // Delete removes the last character: Hello becomes Hell.
        host.press(Keyboard.KEYCODE_DELETE);
        assertEquals("Hell", host.text());
        host.press(' ');
        host.type("no");
        assertEquals("Hell no", host.text());
        // Done adds a newline here instead of closing the field, and the next word starts with a
        // capital.
        host.press(Keyboard.KEYCODE_DONE);
        host.type("so");
        assertEquals("Hell no\nSo", host.text());
    }

    @Test
    public void shiftGivesOneCapitalAndCapsLockKeepsThem() {
        host.type("ab");
        // After Ab, shift capitalises only c; d is lower case again, giving AbCd.
        host.press(Keyboard.KEYCODE_SHIFT);
        host.type("cd");
        assertEquals("AbCd", host.text());
        // Shift then the caps-lock key of the shifted page.
        host.press(Keyboard.KEYCODE_SHIFT);
        host.press(-978903);
        host.type("efg");
        assertEquals("AbCdEFG", host.text());
        // With caps lock on, one shift press turns it off, so h stays lower case.
        host.press(Keyboard.KEYCODE_SHIFT);
        host.type("h");
        assertEquals("AbCdEFGh", host.text());
    }

    @Test
    public void numberAndSymbolPagesTypeAndTheLettersKeyReturns() {
        host.type("a");
        // Each negative code below moves to another page of keys; the final text A12π÷b shows
        // every character landed in order, with a capital only from the empty-field rule.
        host.press(-6003);
        assertTrue("digits on the number page", host.type("12"));
        host.press(-1763);
        assertTrue("signs on its second page", host.type("π÷"));
        host.press(-2830);
        assertTrue("letters again", host.type("b"));
        assertEquals("A12π÷b", host.text());
    }
}
