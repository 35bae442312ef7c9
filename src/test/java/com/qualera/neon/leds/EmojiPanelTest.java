/*
 * Drives a bound keyboard through the KeyboardJobs helpers to check the emoji panel from end to
 * end. The first test opens the panel from the emoji key and checks which bars hide and show. It
 * then taps one cell on each tab, compares the field with the KeyboardLayouts arrays, and closes
 * the panel to type again. The second test holds the panel's delete key while advancing the main
 * looper's clock, and checks each removal until the finger lifts.
 */
package com.qualera.neon.leds;

import static com.qualera.neon.leds.KeyboardJobs.click;
import static com.qualera.neon.leds.KeyboardJobs.find;
import static com.qualera.neon.leds.KeyboardJobs.grid;
import static com.qualera.neon.leds.KeyboardJobs.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.keyboard.config.KeyboardLayouts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The emoji key, its panel's tabs and grids, and the panel's delete key, through the running keyboard. */
@RunWith(RobolectricTestRunner.class)
public class EmojiPanelTest {
    @Test
    public void emojiKeyOpensThePanelAndEachTabTypesItsEmoji() {
        // The home screen records that the device draws emoji as text.
        KeyboardJobs.prefs().putBoolean("emojisupport", true).commit();
        ImeHost host = KeyboardJobs.open();
        // The empty field starts shifted, so this types "Hel".
        host.type("hel");
        assertEquals(View.VISIBLE, find(host, R.id.hintword).getVisibility());

        // click idles the looper and lays the window out again, so the panel's views are measured
        // before they are read.
        click(host, R.id.btn_emoji);
        assertEquals(View.GONE, host.view().getVisibility());
        assertEquals(View.VISIBLE, find(host, R.id.rl_headertext).getVisibility());
        // The panel takes the bar back from the hint words.
        assertEquals(View.GONE, find(host, R.id.hintword).getVisibility());
        assertEquals(View.VISIBLE, find(host, R.id.mainMenuLay).getVisibility());
        GridView people = grid(host);
        // The people tab is the one shown first.
        assertEquals(189, people.getAdapter().getCount());
        assertEquals(KeyboardLayouts.smileys[2], ((TextView) people.getChildAt(2).findViewById(R.id.imageView1)).getText().toString());
        // tap sends a down and an up at (1, 1) inside the cell, then idles.
        tap(people.getChildAt(2));
        assertEquals("Hel" + KeyboardLayouts.smileys[2], host.text());

        // tabs, sets and sizes are parallel: index t pairs a tab, the array its cells show and its
        // cell count.
        int[] tabs = {R.id.emojis_tab_1_flower, R.id.emojis_tab_1_bell, R.id.emojis_tab_1_car, R.id.emojis_tab_1_symbol};
        String[][] sets = {KeyboardLayouts.flowers, KeyboardLayouts.bells, KeyboardLayouts.cars, KeyboardLayouts.signs};
        int[] sizes = {116, 229, 98, 206};
        // typed collects the expected field text, one emoji per tab.
        String typed = host.text();
        for (int t = 0; t < tabs.length; t++) {
            click(host, tabs[t]);
            GridView shown = grid(host);
            assertEquals(sizes[t], shown.getAdapter().getCount());
            // Cell 1 of each tab, so sets[t][1] is the expected emoji.
            tap(shown.getChildAt(1));
            typed += sets[t][1];
            assertEquals(typed, host.text());
        }
        // The tapped tab shows pressed, the others not.
        assertEquals(R.drawable.sign_presed0, shadowOf(find(host, R.id.emojis_tab_1_symbol).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.emoji_unpresedtheme0, shadowOf(find(host, R.id.emojis_tab_1_people).getBackground()).getCreatedFromResId());

        // A second click on the emoji key closes the panel.
        click(host, R.id.btn_emoji);
        assertEquals(View.VISIBLE, host.view().getVisibility());
        // Once closed, contents1 holds no GridView.
        assertNull(grid(host));
        host.type("a");
        assertEquals(typed + "a", host.text());
    }

    @Test
    public void panelDeleteRemovesAWholeEmojiAndRepeatsWhileHeld() {
        ImeHost host = KeyboardJobs.open();
        // The field starts shifted, giving "Ab".
        host.type("ab");
        click(host, R.id.btn_emoji);
        tap(grid(host).getChildAt(0));
        tap(grid(host).getChildAt(1));
        String twoEmoji = "Ab" + KeyboardLayouts.smileys[0] + KeyboardLayouts.smileys[1];
        assertEquals(twoEmoji, host.text());

        View delete = find(host, R.id.emojis_tab_1_delete);
        // Only the down is sent, and the finger stays on the key, so the repeat can start.
        KeyboardJobs.touch(delete, MotionEvent.ACTION_DOWN, 1, 1, 0);
        // idle runs only what is due now, without moving the clock.
        ImeHost.idle();
        // One press takes both halves of the emoji's surrogate pair.
        assertEquals("Ab" + KeyboardLayouts.smileys[0], host.text());
        // Advancing the clock 400 ms lets the first repeat remove the other emoji.
        KeyboardJobs.later(400);
        assertEquals("Ab", host.text());
        // 100 ms more is enough for another repeat, which removes the single "b".
        KeyboardJobs.later(100);
        assertEquals("A", host.text());
        KeyboardJobs.touch(delete, MotionEvent.ACTION_UP, 1, 1, 500);
        // After the lift, 500 ms passes and nothing more is removed.
        KeyboardJobs.later(500);
        assertEquals("A", host.text());
    }
}
