package com.qualera.neon.leds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.Keyboard;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import app.keyboard.config.KeyboardSettings;
import com.qualera.neon.leds.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Swipe typing over the letters and quick flings. The trail colour and the swipe switch are
 * followed from the swipe screen in SettingsScreensTest.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeTest {
    private long time;

    @Before
    public void openTheAppFirst() throws InterruptedException {
        // The home screen loads the English word list the swipe picks words from.
        Robolectric.buildActivity(HomeActivity.class).setup();
        KeyboardJobs.waitFor(() -> KeyboardSettings.dictionaryWords.size() > 1000);
    }

    /** Moves the finger over the keys of the letters, step ms a key, without lifting it. */
    private void trace(ImeHost host, String letters, long step) {
        View view = host.view();
        Keyboard.Key first = host.key(letters.charAt(0));
        time = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, KeyboardJobs.x(first), KeyboardJobs.y(first), 0));
        for (int i = 0; i < letters.length(); i++) {
            Keyboard.Key key = host.key(letters.charAt(i));
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * (i + 1), MotionEvent.ACTION_MOVE, KeyboardJobs.x(key), KeyboardJobs.y(key), 0));
        }
    }

    private void lift(ImeHost host, char on, long at) {
        Keyboard.Key key = host.key(on);
        host.view().dispatchTouchEvent(MotionEvent.obtain(time, time + at, MotionEvent.ACTION_UP, KeyboardJobs.x(key), KeyboardJobs.y(key), 0));
        ImeHost.idle();
    }

    @Test
    public void swipeOverLettersTypesTheWordAndFillsTheHintBar() throws InterruptedException {
        ImeHost host = KeyboardJobs.open();
        trace(host, "world", 300);
        lift(host, 'd', 1800);
        KeyboardJobs.waitFor(() -> host.text().length() > 0);
        // "word" also fits the trace and comes first in the word list, but the longer fit wins.
        assertEquals("World", host.text());

        assertEquals(View.VISIBLE, KeyboardJobs.find(host, R.id.hintword).getVisibility());
        AdapterView<?> hints = (AdapterView<?>) KeyboardJobs.find(host, R.id.horizontalListView1);
        assertEquals("world", hints.getAdapter().getItem(0));
        assertEquals("word", hints.getAdapter().getItem(1));
        // Only words that start and end where the trace does.
        for (int i = 0; i < hints.getAdapter().getCount(); i++) {
            String hint = (String) hints.getAdapter().getItem(i);
            assertTrue(hint, hint.startsWith("w") && hint.endsWith("d"));
        }

        host.type(" a");
        assertEquals("World a", host.text());
    }

    @Test
    public void aTraceOverTheEditorKeypadRecordsTheLabelsUnderTheFinger() {
        ImeHost host = KeyboardJobs.open();
        KeyboardJobs.click(host, R.id.btnTheme);
        KeyboardJobs.click(host, R.id.btn_submenu_edit);
        KeyboardJobs.draw(host.view());
        // From Select All to Copy, past the drawn icon keys (cursor moves, delete) between them.
        Keyboard.Key selectAll = host.key(-2250);
        Keyboard.Key copy = host.key(-2260);
        KeyboardJobs.touch(host.view(), MotionEvent.ACTION_DOWN, KeyboardJobs.x(selectAll), KeyboardJobs.y(selectAll), 0);
        KeyboardJobs.touch(host.view(), MotionEvent.ACTION_MOVE, KeyboardJobs.x(selectAll), KeyboardJobs.y(selectAll), 100);
        KeyboardJobs.touch(host.view(), MotionEvent.ACTION_MOVE, KeyboardJobs.x(copy), KeyboardJobs.y(copy), 200);
        KeyboardJobs.touch(host.view(), MotionEvent.ACTION_UP, KeyboardJobs.x(copy), KeyboardJobs.y(copy), 300);
        assertEquals("Select AllCopy", KeyboardSettings.lastWord);
    }

    @Test
    public void aFlingTypesNothingAndTheNextTapTypesItsLetter() throws InterruptedException {
        ImeHost host = KeyboardJobs.open();
        trace(host, "qwertyuiop", 5);
        lift(host, 'p', 60);
        KeyboardJobs.settle();
        assertEquals("", host.text());
        host.type("a");
        assertEquals("A", host.text());
    }
}
