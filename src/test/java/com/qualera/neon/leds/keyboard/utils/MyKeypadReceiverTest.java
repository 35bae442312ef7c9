/*
 * Sends the boot-completed broadcast and follows what it starts: an activity flagged with the boot
 * extra, which opens keyboard setup while this app's keyboard is off and otherwise only finishes.
 * The same boot intent is reused for both launches, so the only difference between the two halves
 * is ImeHost.enableKeyboard.
 */
package com.qualera.neon.leds.keyboard.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.qualera.neon.leds.ImeHost;
import com.qualera.neon.leds.activity.KeyboardSetupActivity;
import com.qualera.neon.leds.keyboard.common.StartBootKeypadActivityGreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyKeypadReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootOpensSetupOnlyWhileTheKeyboardIsOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling lets the broadcast reach its receiver before the launch queue is read.
        ImeHost.idle();
        Intent boot = shadowOf(app).getNextStartedActivity();
        assertEquals(StartBootKeypadActivityGreen.class.getName(), boot.getComponent().getClassName());
        // The fallback is false, so this check fails unless the receiver set the extra.
        assertTrue(boot.getBooleanExtra("boot", false));

        Activity start = Robolectric.buildActivity(StartBootKeypadActivityGreen.class, boot).setup().get();
        assertTrue(start.isFinishing());
        assertEquals(KeyboardSetupActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ImeHost.enableKeyboard(app);
        start = Robolectric.buildActivity(StartBootKeypadActivityGreen.class, boot).setup().get();
        assertTrue(start.isFinishing());
        // Null shows that, with the keyboard on, the activity finishes without starting setup.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
