/*
 * Drives the keyboard's menu popup through ImeHost and KeyboardJobs. One test checks that four
 * submenu buttons each start their own screen and empty the menu, and that the language button
 * swaps the keys for the language panel. The other test loads the 15-key editor keypad, then steps
 * through cursor moves, select all, copy, paste, cut and clear on an 11-character field before
 * going back to the letters.
 */
package com.qualera.neon.leds;

import static com.qualera.neon.leds.KeyboardJobs.click;
import static com.qualera.neon.leds.KeyboardJobs.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.qualera.neon.leds.activity.FontStyleActivity;
import com.qualera.neon.leds.activity.GeneralSettingActivity;
import com.qualera.neon.leds.activity.HomeActivity;
import com.qualera.neon.leds.keyboard.activity.DiyCustomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The keyboard's menu popup and the editor keypad it opens. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardMenuTest {
    @Test
    public void menuButtonsOpenTheirScreensAndTheLanguagePanel() {
        // The two arrays pair up by index, so a button added to one needs its screen at the same
        // position in the other.
        int[] buttons = {R.id.btn_submenu_themes, R.id.btn_submenu_diy, R.id.btn_submenu_fontstyle, R.id.btn_submenu_setting};
        Class<?>[] screens = {HomeActivity.class, DiyCustomActivity.class, FontStyleActivity.class, GeneralSettingActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each screen is left by coming back to a field, which shows the keyboard anew.
            ImeHost host = KeyboardJobs.open();
            click(host, R.id.btnTheme);
            ViewGroup menu = (ViewGroup) find(host, R.id.customMenulay);
            assertEquals(View.VISIBLE, menu.getVisibility());
            click(host, buttons[i]);
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass sees
            // only the activity its own click started.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // A submenu tap empties the menu layout, so its child count drops to 0.
            assertEquals(0, menu.getChildCount());
        }

        ImeHost host = KeyboardJobs.open();
        click(host, R.id.btnTheme);
        click(host, R.id.btn_submenu_language);
        assertEquals(View.VISIBLE, find(host, R.id.keyboardly).getVisibility());
        assertEquals(View.GONE, host.view().getVisibility());
        assertEquals(View.GONE, find(host, R.id.customMenulay).getVisibility());
    }

    @Test
    public void editorKeypadMovesSelectsCopiesCutsPastesClearsAndCloses() {
        ImeHost host = KeyboardJobs.open();
        // The field ends up holding 11 characters, so cursor offsets below run from 0 to 11.
        host.type("hello world");
        EditText field = host.field;
        click(host, R.id.btnTheme);
        click(host, R.id.btn_submenu_edit);
        assertEquals(15, host.view().getKeyboard().getKeys().size());
        assertEquals(View.GONE, find(host, R.id.customMenulay).getVisibility());

        // Traced from offset 0, one press of this next code moves five characters on, to 5.
        host.press(-2257);
        assertCursor(field, 0);
        host.press(-2263);
        assertCursor(field, 5);
        // "End" steps past the next character and the one after it, on one line.
        host.press(-2259);
        assertCursor(field, 7);
        // +5 with fewer than five characters left goes to the end.
        host.press(-2263);
        assertCursor(field, 11);
        // Back at 0, two five-character steps give 5 and then 10, leaving one character before the
        // end.
        host.press(-2257);
        host.press(-2263);
        host.press(-2263);
        assertCursor(field, 10);
        // With one character left, it goes past that one.
        host.press(-2259);
        assertCursor(field, 11);

        // The whole field is selected from 0 to 11, and the copy below shows it holds "Hello
        // world" with a capital H, not the lower-case text that was typed.
        host.press(-2250);
        assertEquals(0, field.getSelectionStart());
        assertEquals(11, field.getSelectionEnd());
        host.press(-2260);
        ClipboardManager clipboard = (ClipboardManager) field.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hello world", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Pasting with the cursor at 0 gives the text twice, 22 characters in all.
        host.press(-2257);
        host.press(-2262);
        assertEquals("Hello worldHello world", host.text());
        // Cutting a full selection empties the field while the clipboard keeps the copy, so the
        // next paste brings the 22 characters back.
        host.press(-2250);
        host.press(-2261);
        assertEquals("", host.text());
        host.press(-2262);
        assertEquals("Hello worldHello world", host.text());
        // This key clears the field without any selection made first.
        host.press(-2252);
        assertEquals("", host.text());

        // This key leaves the editor keypad: the q key is found again, and typing into the emptied
        // field gives "Ok".
        host.press(-2256);
        assertNotNull(host.key('q'));
        host.type("ok");
        assertEquals("Ok", host.text());
    }

    /**
     * Checks for an empty selection, with start and end both at the given offset.
     */
    private static void assertCursor(EditText field, int at) {
        assertEquals(at, field.getSelectionStart());
        assertEquals(at, field.getSelectionEnd());
    }
}
