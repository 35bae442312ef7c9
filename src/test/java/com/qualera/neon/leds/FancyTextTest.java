/*
 * Checks fancy letters in two places. The first test writes SelectedFancyFont before the keyboard
 * is bound, long-presses comma to turn the mode on and off, and reads the comma key's drawn label
 * through KeyboardJobs.draw. The second builds FancyTextActivity directly and types "hi" into its
 * field. It reads rows by asking the adapter for fresh views, switches between three tabs, and
 * taps rows to open a dialog. That dialog's copy and share buttons are checked against the
 * clipboard and the started chooser intent.
 */
package com.qualera.neon.leds;

import static com.qualera.neon.leds.KeyboardJobs.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualera.neon.leds.activity.FancyTextActivity;
import com.qualera.neon.leds.keyboard.common.KeyLayouts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Fancy letters: the keyboard's fancy mode and the fancy-text screen. */
@RunWith(RobolectricTestRunner.class)
public class FancyTextTest {
    @Test
    public void longPressOnCommaTypesAndDrawsLettersInTheChosenStyle() {
        // Style 7 of CharCodeMap: double-struck letters.
        KeyboardJobs.prefs().putInt("SelectedFancyFont", 7).commit();
        // The style is written before open(), so the keyboard reads it when it starts.
        ImeHost host = KeyboardJobs.open();
        // longPress holds the key for 700 ms of looper time before lifting.
        KeyboardJobs.longPress(host, ',');
        assertEquals("the long press types no comma", "", host.text());
        // The fancy-font button shows only while the mode is on.
        assertEquals(View.VISIBLE, find(host, R.id.btn_fancyFont).getVisibility());
        // The comma key marks the mode: "abc" (back to letters) while fancy, "F" otherwise.
        assertTrue(KeyboardJobs.draw(host.view()).texts.contains("abc"));

        // The empty field shifts the first letter, so it takes the style's capital.
        host.type("ab");
        assertEquals("𝔸𝕓", host.text());

        // A second long press turns the mode off.
        KeyboardJobs.longPress(host, ',');
        assertEquals(View.GONE, find(host, R.id.btn_fancyFont).getVisibility());
        assertTrue(KeyboardJobs.draw(host.view()).texts.contains("F"));
        host.type("c");
        // Letters typed after the mode ends are plain, and the earlier ones stay styled.
        assertEquals("𝔸𝕓c", host.text());
    }

    @Test
    public void fancyTextScreenShowsTheTextInEveryStyleAndCopiesOrSharesTheTappedRow() {
        // setup() creates, starts and resumes the screen, so its list already has an adapter.
        FancyTextActivity screen = Robolectric.buildActivity(FancyTextActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.textView)).setText("hi");
        ListView rows = screen.findViewById(R.id.listView);
        // Each entry in KeyLayouts.labels gives one row.
        assertEquals(KeyLayouts.labels.length, rows.getAdapter().getCount());
        assertEquals("꧁ hi ꧂", rowText(rows, 1));

        screen.findViewById(R.id.ll_tab_two).performClick();
        assertEquals("ⓗⓘ", rowText(rows, 0));
        assertEquals("𝕙𝕚", rowText(rows, 7));
        screen.findViewById(R.id.ll_tab_three).performClick();
        // On the third tab, each row puts the text above its subtitle on a new line.
        assertEquals("hi\n" + KeyLayouts.subtitles[2], rowText(rows, 2));

        // Back to the second tab, so the dialog opened by the tap gets that tab's text.
        screen.findViewById(R.id.ll_tab_two).performClick();
        tapRow(rows, 7);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_copy_dialog).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("𝕙𝕚", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying closes the dialog.
        assertFalse(dialog.isShowing());

        tapRow(rows, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_dialog).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("ⓗⓘ", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Passing a null convertView builds a fresh row, so the current tab's text is read without
     * laying out the list.
     */
    private static String rowText(ListView rows, int position) {
        View row = rows.getAdapter().getView(position, null, rows);
        return ((TextView) row.findViewById(R.id.textView)).getText().toString();
    }

    /**
     * The position doubles as the row id, then the looper idles so the dialog is shown.
     */
    private static void tapRow(ListView rows, int position) {
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        ImeHost.idle();
    }
}
