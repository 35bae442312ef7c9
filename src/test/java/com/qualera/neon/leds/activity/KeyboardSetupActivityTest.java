/*
 * Follows the keyboard setup flow from a home screen on a device whose default input method
 * belongs to another package and whose enabled list lacks this app's keyboard. Home starts the
 * setup screen for a result, and the tests hand that result back to Home by hand to see whether
 * Home stays open. One test walks both steps, the settings screen with background polling and then
 * the picker, until the keyboard is the default and setup finishes with RESULT_OK. The other backs
 * out, then expects Home to close and one stop callback. PickerShadow replaces the system picker
 * with a static flag.
 */
package com.qualera.neon.leds.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.qualera.neon.leds.ImeHost;
import com.qualera.neon.leds.R;
import com.qualera.neon.leds.keyboard.views.SimpleGreenIME;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowInputMethodManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = KeyboardSetupActivityTest.PickerShadow.class)
public class KeyboardSetupActivityTest {
    /** The system's input-method picker: only notes that it was asked for. */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * Static, so it keeps its value between tests unless reset; the first test clears it
         * before it starts.
         */
        static boolean shown;

        @Implementation
        protected void showInputMethodPicker() {
            shown = true;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** A device as shipped: its own keyboard is the default, this one is not enabled. */
    private HomeActivity freshHome() {
        // With another package's keyboard as the default and none of this app's enabled, Home
        // opens the setup screen for a result instead of staying on its tabs.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private IntentForResult setupFromHome(HomeActivity home) {
        // Home must use startActivityForResult; a plain start would leave this null, and the next
        // line would throw.
        IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(KeyboardSetupActivity.class.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    @Test
    public void settingsThenPickerThenResultOkKeepsHome() throws Exception {
        PickerShadow.shown = false;
        HomeActivity home = freshHome();
        IntentForResult toSetup = setupFromHome(home);
        // The setup screen is built from the very intent Home sent, so any extras it reads match
        // the real flow.
        ActivityController<KeyboardSetupActivity> controller = Robolectric.buildActivity(KeyboardSetupActivity.class, toSetup.intent).setup();
        KeyboardSetupActivity setup = controller.get();

        // Step 1: the system's input-method settings, while a task polls for the keyboard.
        setup.findViewById(R.id.btn_enablekeyboard).performClick();
        IntentForResult settings = shadowOf(setup).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, settings.intent.getAction());
        // Clearing the application-level queue means that only launches made by the polling task
        // are seen below.
        shadowOf(app).clearNextStartedActivities();
        // Polling runs every 500 ms; it opens nothing while the keyboard is still off.
        Thread.sleep(700);
        // 700 ms spans at least one 500 ms poll; the null shows that a poll which finds the
        // keyboard off starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The user enables it there: the polling task brings the setup screen back.
        InputMethodInfo info = new InputMethodInfo(app.getPackageName(), SimpleGreenIME.class.getName(), "Keyboard", null);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Adding this app's service to the enabled list is the change the poll waits for; the
        // default input method is still the other package's.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(info));
        Intent back = null;
        // The poll runs outside the test's control, so the test waits in 50 ms steps, up to about
        // five seconds, for its launch instead of idling a looper.
        for (int i = 0; i < 100 && back == null; i++) {
            Thread.sleep(50);
            back = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(back);
        assertEquals(KeyboardSetupActivity.class.getName(), back.getComponent().getClassName());

        // Enabled but not default: the screen stays and step 2 shows the picker.
        controller.windowFocusChanged(true);
        assertFalse(setup.isFinishing());
        assertTrue(setup.findViewById(R.id.btn_switchkeyboard).isEnabled());
        setup.findViewById(R.id.btn_switchkeyboard).performClick();
        assertTrue(PickerShadow.shown);

        // Chosen as default: the screen reports RESULT_OK and Home stays open.
        ImeHost.enableKeyboard(app);
        // With this keyboard now the default, the next focus gain finishes the screen.
        controller.windowFocusChanged(true);
        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        // The result is not passed to Home automatically here, so it is replayed with the code the
        // setup screen set.
        shadowOf(home).receiveResult(toSetup.intent, shadowOf(setup).getResultCode(), null);
        assertFalse(home.isFinishing());
    }

    @Test
    public void backFromSetupClosesHome() {
        HomeActivity home = freshHome();
        IntentForResult toSetup = setupFromHome(home);
        ActivityController<KeyboardSetupActivity> controller = Robolectric.buildActivity(KeyboardSetupActivity.class, toSetup.intent).setup();
        KeyboardSetupActivity setup = controller.get();
        // Backing out leaves RESULT_CANCELED, and Home finishes when it receives that.
        setup.onBackPressed();
        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(setup).getResultCode());
        shadowOf(home).receiveResult(toSetup.intent, shadowOf(setup).getResultCode(), null);
        assertTrue(home.isFinishing());

        // The screen, left with the keyboard still off, reports its stop to the app once.
        int[] stops = {0};
        // A dynamic proxy implements every lifecycle callback, counts only onActivityStopped and
        // returns null for the rest.
        app.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {Application.ActivityLifecycleCallbacks.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onActivityStopped")) {
                        stops[0]++;
                    }
                    return null;
                }));
        // Only the setup controller is stopped after registration, so the single counted stop
        // comes from this screen.
        controller.pause().stop();
        assertEquals(1, stops[0]);
    }
}
