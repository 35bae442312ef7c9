/*
 * Covers the launch path: the splash screen waits a delay on the main looper, then starts Home and
 * finishes, and a Home built from that intent shows two labelled tabs. A second test leaves the
 * splash before the delay and checks that the delayed launch never fires. Time is advanced with
 * the main looper's idleFor, so posted work runs only when the test moves the clock.
 */
package com.qualera.neon.leds.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.qualera.neon.leds.ImeHost;
import com.qualera.neon.leds.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensHomeAfterItsDelayAndHomeShowsItsTabs() {
        // The runner must be using the manifest's application class, MyApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        ImeHost.enableKeyboard(RuntimeEnvironment.getApplication());
        Splashactivity splash = Robolectric.buildActivity(Splashactivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Nothing has started at 3000 ms and Home has started by 3600 ms, so the delay lies
        // between those two marks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        // The labels are compared as literal English text, so a change of locale or string
        // resource breaks this check.
        assertEquals("Themes", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tab)).getText().toString());
        assertEquals("Setting", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab)).getText().toString());
    }

    @Test
    public void splashLeftBeforeItsDelayOpensNothing() {
        ActivityController<Splashactivity> splash = Robolectric.buildActivity(Splashactivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Back is pressed at 1000 ms and the screen is torn down, then the clock moves to 4000 ms,
        // past both marks; the null queue shows that leaving cancels the delayed start.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
