package com.qualera.neon.leds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import app.animatedbg.KeyBackgroundFragment;
import app.keyboard.config.KeyboardSettings;
import app.ui.adapters.KeyAdapter;
import com.qualera.neon.leds.activity.KeyboardTestActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the keyboard tests share: the settings file, a bound keyboard, touches and a drawing record. */
final class KeyboardJobs {
    private KeyboardJobs() {
    }

    /** The settings file the settings screens write and the keyboard reads. */
    static SharedPreferences.Editor prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(KeyboardSettings.prefsFileName, Context.MODE_PRIVATE).edit();
    }

    /**
     * Clears the keyboard's static modes a previous test may have left, then binds a fresh keyboard
     * to the test field and draws it once, as its window does before the first touch.
     */
    static ImeHost open() {
        KeyboardSettings.keyPressed = false;
        KeyboardSettings.capsLockOn = false;
        KeyboardSettings.themeDirty = false;
        KeyboardSettings.longPressing = false;
        KeyBackgroundFragment.loaded = false;
        KeyAdapter.defaultSelected = false;
        ImeHost.enableKeyboard(RuntimeEnvironment.getApplication());
        Activity test = Robolectric.buildActivity(KeyboardTestActivity.class).setup().windowFocusChanged(true).get();
        ImeHost host = new ImeHost((EditText) test.findViewById(R.id.etTypeMessage));
        layout(host);
        draw(host.view());
        return host;
    }

    static View find(ImeHost host, int id) {
        return host.view().getRootView().findViewById(id);
    }

    /** Lays the input window out at the screen's width, as the window would after a panel changes. */
    static void layout(ImeHost host) {
        View root = host.view().getRootView();
        int width = root.getResources().getDisplayMetrics().widthPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    static void click(ImeHost host, int id) {
        find(host, id).performClick();
        ImeHost.idle();
        layout(host);
    }

    /** Finger down and up on a view. */
    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 1, 1, 0);
        touch(view, MotionEvent.ACTION_UP, 1, 1, 40);
        ImeHost.idle();
    }

    static void touch(View view, int action, float x, float y, long after) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + after, action, x, y, 0));
    }

    static float x(Keyboard.Key key) {
        return key.x + key.width / 2f;
    }

    static float y(Keyboard.Key key) {
        return key.y + key.height / 2f;
    }

    /** Holds a finger on the key past the long-press time, then lifts it. */
    static void longPress(ImeHost host, int code) {
        Keyboard.Key key = host.key(code);
        touch(host.view(), MotionEvent.ACTION_DOWN, x(key), y(key), 0);
        later(700);
        touch(host.view(), MotionEvent.ACTION_UP, x(key), y(key), 700);
        ImeHost.idle();
    }

    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets background work (word lookups, image loads) finish and post back, for up to 5 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ImeHost.idle();
        }
    }

    /** Gives background work half a second to post back, where nothing should come of it. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ImeHost.idle();
        }
    }

    /** The emoji grid the panel shows in place of the keys, or null. */
    static GridView grid(ImeHost host) {
        ViewGroup contents = (ViewGroup) find(host, R.id.contents1);
        for (int i = 0; i < contents.getChildCount(); i++) {
            if (contents.getChildAt(i) instanceof GridView) {
                return (GridView) contents.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Draws the keyboard view as its window would, noting texts, and bitmaps with the image
     * resource they came from and their alpha.
     */
    static Drawing draw(View view) {
        Drawing drawing = new Drawing(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
        view.draw(drawing);
        return drawing;
    }

    /** A phone's screen, 1080 x 2340 px, for the tests that look at the drawn pixels. */
    static final String PHONE = "w360dp-h780dp-xxhdpi";

    /**
     * Draws the input window at the screen's size, with real pixels (needs the native graphics
     * mode), and checks the pixel on the line between the first two keys, half way down them: it
     * is the background colour with each channel kept at this share by the darkening layer.
     */
    static void assertBackgroundBetweenKeys(ImeHost host, int background, float kept) {
        layout(host);
        ViewGroup root = (ViewGroup) host.view().getRootView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        Keyboard.Key first = host.view().getKeyboard().getKeys().get(0);
        Rect line = new Rect(first.x + first.width, first.y + first.height / 2, 0, 0);
        root.offsetDescendantRectToMyCoords(host.view(), line);
        int pixel = screen.getPixel(line.left, line.top);
        String seen = String.format("#%08x between the keys, background #%08x", pixel, background);
        Assert.assertEquals(seen, Color.red(background) * kept, Color.red(pixel), 3);
        Assert.assertEquals(seen, Color.green(background) * kept, Color.green(pixel), 3);
        Assert.assertEquals(seen, Color.blue(background) * kept, Color.blue(pixel), 3);
    }

    static final class Drawing extends Canvas {
        final List<String> texts = new ArrayList<>();
        final List<Integer> bitmapIds = new ArrayList<>();
        final List<Integer> bitmapAlphas = new ArrayList<>();

        Drawing(Bitmap bitmap) {
            super(bitmap);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            bitmapIds.add(shadowOf(bitmap).getCreatedFromResId());
            bitmapAlphas.add(paint == null ? 255 : paint.getAlpha());
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            drawBitmap(bitmap, 0, 0, paint);
        }
    }
}
