/*
 * Runs the app in Robolectric as a single test that prints what it finds. It builds the launcher
 * screen and advances the main looper so that its delayed start fires. It then builds whichever
 * activity that start named and prints the visible texts of its view tree. Last, it builds the
 * keyboard test screen and presses each character of the keys system property through an ImeHost
 * on its message field. It reports each character that has no key, then prints the field's final
 * text.
 */
package com.qualera.neon.leds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qualera.neon.leds.activity.KeyboardTestActivity;
import com.qualera.neon.leds.activity.Splashactivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): opens the app from its launcher screen in Robolectric, prints the
 * screen that shows, then types the keys given in -Dkeys on the keyboard bound to the test field.
 * Kept out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ImeHost.enableKeyboard(app);
        Activity splash = Robolectric.buildActivity(Splashactivity.class).setup().get();
        // The splash must start its next screen within these 3500 ms. If it has not,
        // getNextStartedActivity returns null and the getComponent call below throws a
        // NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class is looked up from the intent's component name, so whichever screen the splash
        // chose is built. Passing next along keeps that intent's extras for the new activity.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity shown = Robolectric.buildActivity(screen, next).setup().get();
        ImeHost.idle();
        System.out.println("Screen: " + screen.getSimpleName());
        printTexts(shown.getWindow().getDecorView());

        Activity test = Robolectric.buildActivity(KeyboardTestActivity.class).setup().get();
        ImeHost host = new ImeHost((EditText) test.findViewById(R.id.etTypeMessage));
        // Without -Dkeys the value is empty, the loop runs zero times, and the field prints as it
        // started.
        String keys = System.getProperty("keys", "");
        for (int i = 0; i < keys.length(); i++) {
            if (!host.press(keys.charAt(i))) {
                System.out.println("No key for '" + keys.charAt(i) + "' on this page");
            }
        }
        System.out.println("Keys: " + keys);
        System.out.println("Field: " + host.text());
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE returns early, so its whole subtree
     * is skipped as well. TextViews with empty text, EditTexts among them, print nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
