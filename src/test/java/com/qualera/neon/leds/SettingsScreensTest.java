package com.qualera.neon.leds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.keyboard.config.KeyboardSettings;

import com.google.android.material.tabs.TabLayout;
import com.qualera.neon.leds.activity.GeneralSettingActivity;
import com.qualera.neon.leds.activity.HomeActivity;
import com.qualera.neon.leds.activity.KeyboardTestActivity;
import com.qualera.neon.leds.keyboard.views.MyKeyboardView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowView;

/**
 * Each settings screen, opened the way a user reaches it (Home's Setting tab, or the keyboard's
 * settings button), then what the keyboard does after the change.
 */
// Its two shadows are named in robolectric.properties: Robolectric keeps the shadow class it first
// picked for a view class, so a View shadow given to this class alone misses views made earlier.
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /** Counts haptic feedback, which Robolectric's window session drops. */
    @Implements(View.class)
    public static class HapticShadow extends ShadowView {
        static int performed;

        @Implementation
        protected boolean performHapticFeedback(int feedbackConstant, int flags) {
            performed++;
            return true;
        }
    }

    /** Records the volume of each sound effect played. */
    @Implements(AudioManager.class)
    public static class KeySoundShadow extends ShadowAudioManager {
        static final List<Float> volumes = new ArrayList<>();

        @Implementation
        protected void playSoundEffect(int effectType, float volume) {
            volumes.add(volume);
        }
    }

    @Before
    public void setUp() {
        ImeHost.enableKeyboard(RuntimeEnvironment.getApplication());
        HapticShadow.performed = 0;
        KeySoundShadow.volumes.clear();
    }

    /** Opens Home, taps its Setting tab, then the row with this title; shows the screen it starts. */
    private static Activity open(String title) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ImeHost.idle();
        tap(((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).view);
        tap(row((ListView) home.findViewById(R.id.settingsList), title));
        return started();
    }

    private static Activity started() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity shown = Robolectric.buildActivity(screen, next).setup().get();
        ImeHost.idle();
        return shown;
    }

    /** Scrolls the list to the row showing this text and returns the row. */
    private static View row(ListView list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (text.equals(String.valueOf(adapter.getItem(i)))) {
                list.setSelection(i);
                ImeHost.idle();
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void tap(View view) {
        touch(view, view.getWidth() / 2f);
    }

    /** Moves a seek bar's thumb to this progress with a finger. */
    private static void drag(SeekBar bar, int progress) {
        int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        touch(bar, bar.getPaddingLeft() + track * progress / (float) bar.getMax());
    }

    /**
     * A finger down and up at x in the view (mid-height), sent to its window as the system would;
     * then time passes and the window draws a frame, which settles scrolls.
     */
    private static void touch(View view, float x) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0] + x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, at[0] + x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The keyboard as it comes up on the test screen's field. */
    private static ImeHost keyboard() {
        Activity test = Robolectric.buildActivity(KeyboardTestActivity.class).setup().get();
        ImeHost host = new ImeHost((EditText) test.findViewById(R.id.etTypeMessage));
        host.layout();
        return host;
    }

    /** Draws the keyboard view once, as its window would. */
    private static ShadowCanvas draw(ImeHost host) {
        MyKeyboardView view = host.view();
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    /** The paint the keyboard draws this key letter with. */
    private static ShadowCanvas.TextHistoryEvent drawn(ImeHost host, String letter) {
        ShadowCanvas canvas = draw(host);
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            if (letter.equalsIgnoreCase(canvas.getDrawnTextEvent(i).text)) {
                return canvas.getDrawnTextEvent(i);
            }
        }
        throw new AssertionError("no key drawn with " + letter);
    }

    private static void fingerOnKey(ImeHost host, int action, Keyboard.Key key, int x) {
        long time = SystemClock.uptimeMillis();
        host.view().dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, key.y + key.height / 2f, 0));
        ImeHost.idle();
    }

    private static int colour(View swatch) {
        return ((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor();
    }

    /** Opens the keyboard's language panel and lists what it offers. */
    private static List<Object> offeredLanguages() {
        ImeHost host = keyboard();
        tap(host.view().getRootView().findViewById(R.id.btn_language));
        Adapter offered = ((ListView) host.view().getRootView().findViewById(R.id.keyboardlang)).getAdapter();
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < offered.getCount(); i++) {
            names.add(offered.getItem(i));
        }
        return names;
    }

    @Test
    public void tickedLanguagesAreOfferedOnTheKeyboard() throws Exception {
        Activity screen = open("Languages");
        tap(row((ListView) screen.findViewById(R.id.listlang), "French").findViewById(R.id.llm));
        assertEquals(List.of("English.0", "English(AZERTY).1", "English(QWERTZ).2", "French.11"), offeredLanguages());
    }

    @Test
    public void theLastLanguageCannotBeUnticked() throws Exception {
        Activity screen = open("Languages");
        ListView list = screen.findViewById(R.id.listlang);
        for (String name : new String[]{"English", "English(AZERTY)", "English(QWERTZ)"}) {
            tap(row(list, name).findViewById(R.id.llm));
        }
        assertTrue(((CheckBox) row(list, "English(QWERTZ)").findViewById(R.id.langselection)).isChecked());
        assertEquals(List.of("English(QWERTZ).2"), offeredLanguages());
    }

    @Test
    public void displaySettingsResizeTheKeyboardAndSuggestions() throws Exception {
        Activity screen = open("Display Setting");
        drag((SeekBar) screen.findViewById(R.id.seekBarHeight), 90);
        drag((SeekBar) screen.findViewById(R.id.seekBarLandHeight), 90);
        drag((SeekBar) screen.findViewById(R.id.seekBarTextSize), 7);
        DisplayMetrics metrics = screen.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        float dp = metrics.density;

        ImeHost host = keyboard();
        // The top step: a third of the screen plus 160 dp.
        assertEquals(height / 3 + Math.round(160 * dp), host.view().getKeyboard().getHeight());
        host.type("hel");
        ViewGroup hints = host.view().getRootView().findViewById(R.id.horizontalListView1);
        TextView hint = hints.getChildAt(1).findViewById(R.id.hint_item);
        assertEquals(17 * metrics.scaledDensity, hint.getTextSize(), 0.01f);

        // Opened again, the screen puts the thumbs back where they were left.
        screen = open("Display Setting");
        assertEquals(90, ((SeekBar) screen.findViewById(R.id.seekBarHeight)).getProgress());
        assertEquals(90, ((SeekBar) screen.findViewById(R.id.seekBarLandHeight)).getProgress());
        assertEquals(7, ((SeekBar) screen.findViewById(R.id.seekBarTextSize)).getProgress());

        RuntimeEnvironment.setQualifiers("+land");
        // Half the portrait width plus 40 dp.
        assertEquals(width / 2 + Math.round(40 * dp), keyboard().view().getKeyboard().getHeight());
    }

    /** Opens the colour dialog with this button, types the colour into its hex field, taps ok or cancel. */
    private static void pickColour(Activity screen, int button, String hex, int answer) {
        tap(screen.findViewById(button));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.custom);
        while (!(content.getChildAt(content.getChildCount() - 1) instanceof EditText)) {
            content = (ViewGroup) content.getChildAt(0);
        }
        ((EditText) content.getChildAt(content.getChildCount() - 1)).setText(hex);
        tap(dialog.getButton(answer));
    }

    @Test
    public void fontColoursShowOnTheSwatchesAndTheKeys() throws Exception {
        Activity screen = open("Font Setting");
        pickColour(screen, R.id.textColorBtn, "#FFFF0000", AlertDialog.BUTTON_POSITIVE);
        pickColour(screen, R.id.ChngePreviewColorBtn, "#FF00FF00", AlertDialog.BUTTON_POSITIVE);
        pickColour(screen, R.id.textColorBtn, "#FF0000FF", AlertDialog.BUTTON_NEGATIVE);
        // Cancel keeps the colour, and each swatch keeps its own.
        assertEquals(Color.RED, colour(screen.findViewById(R.id.textColorview)));
        assertEquals(Color.GREEN, colour(screen.findViewById(R.id.previewColorview)));

        assertEquals(Color.RED, drawn(keyboard(), "Q").paint.getColor());
    }

    @Test
    public void chosenFontDrawsTheKeys() throws Exception {
        Activity screen = open("Font Style");
        tap(row((ListView) screen.findViewById(R.id.fontlist), "Pica Fell Font").findViewById(R.id.llm));
        // The row opens the test field, where the keyboard comes up.
        Activity test = started();
        ImeHost host = new ImeHost((EditText) test.findViewById(R.id.etTypeMessage));
        host.layout();
        ShadowLegacyTypeface face = Shadow.extract(drawn(host, "Q").paint.getTypeface());
        assertEquals("font/style5.ttf", face.getFontDescription().getFamilyName());
    }

    /**
     * Types "hel", watching the first key's preview, and tells what the keyboard did: the text,
     * then "preview", "vibrate" and "suggestions" for each that happened.
     */
    private static String typeAndWatch(ImeHost host) {
        draw(host);
        Keyboard.Key key = host.key('h');
        int x = key.x + key.width / 2;
        fingerOnKey(host, MotionEvent.ACTION_DOWN, key, x);
        boolean preview = KeyboardSettings.suggestionPopup.isShowing();
        fingerOnKey(host, MotionEvent.ACTION_UP, key, x);
        host.type("el");
        ViewGroup hints = host.view().getRootView().findViewById(R.id.horizontalListView1);
        return host.text() + (preview ? " preview" : "") + (HapticShadow.performed > 0 ? " vibrate" : "")
                + (hints.getChildCount() > 0 ? " suggestions" : "");
    }

    @Test
    public void generalSwitchesFromTheKeyboardBeforeHomeEverRan() throws Exception {
        ImeHost host = keyboard();
        tap(host.view().getRootView().findViewById(R.id.btn_setting));
        Activity screen = started();
        assertTrue(screen instanceof GeneralSettingActivity);
        assertEquals("Hel preview suggestions", typeAndWatch(host));
        for (int box : new int[]{R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4}) {
            tap(screen.findViewById(box));
        }

        assertEquals("hel vibrate", typeAndWatch(keyboard()));
    }

    @Test
    public void keySoundPlaysAtTheChosenVolumeOrNotAtAll() throws Exception {
        Activity screen = open("Sound Setting");
        drag((SeekBar) screen.findViewById(R.id.seekBar1), 70);
        keyboard().press('q');
        assertEquals(List.of(0.7f), KeySoundShadow.volumes);

        // Volume 0 plays nothing; nor does sound turned off at any volume.
        drag((SeekBar) screen.findViewById(R.id.seekBar1), 0);
        keyboard().press('q');
        drag((SeekBar) screen.findViewById(R.id.seekBar1), 70);
        tap(screen.findViewById(R.id.checkBox4));
        keyboard().press('q');
        assertEquals(List.of(0.7f), KeySoundShadow.volumes);
    }

    /** Traces h, g, f, d with one finger and draws the keyboard while the finger is still down. */
    private static ShadowCanvas swipe(ImeHost host) {
        draw(host);
        Keyboard.Key h = host.key('h');
        fingerOnKey(host, MotionEvent.ACTION_DOWN, h, h.x + h.width / 2);
        for (char c : new char[]{'g', 'f', 'd'}) {
            Keyboard.Key key = host.key(c);
            fingerOnKey(host, MotionEvent.ACTION_MOVE, h, key.x + key.width / 2);
        }
        return draw(host);
    }

    @Test
    public void swipeTrailTakesTheGridColourAndSwipeCanBeTurnedOff() throws Exception {
        Activity screen = open("Keypad Swipe");
        tap(screen.findViewById(R.id.swipeColorBtn));
        GridView grid = (GridView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Each cell shows its own colour.
        ViewGroup cell = (ViewGroup) grid.getChildAt(5);
        assertEquals(-14521120, colour(((ViewGroup) grid.getChildAt(0)).getChildAt(0)));
        assertEquals(-14575885, colour(cell.getChildAt(0)));
        tap(cell);
        assertEquals(-14575885, colour(screen.findViewById(R.id.swipeColorview)));
        assertEquals(-14575885, swipe(keyboard()).getDrawnPathPaint(0).getColor());

        tap(screen.findViewById(R.id.chkSwipe));
        assertFalse(swipe(keyboard()).hasDrawnPath());
    }
}
