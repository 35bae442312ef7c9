package com.qualera.neon.leds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;

import app.keyboard.config.KeyboardSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowSystemVibrator;

/** Key sound, vibration and preview as the sound and general settings screens save them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {KeyFeedbackTest.Speaker.class, KeyFeedbackTest.Buzzer.class})
public class KeyFeedbackTest {
    /** The device's speaker: notes the key click effects played and their volume. */
    @Implements(AudioManager.class)
    public static class Speaker extends ShadowAudioManager {
        static final List<String> played = new ArrayList<>();

        @Implementation
        protected void playSoundEffect(int effect, float volume) {
            played.add(effect + "@" + volume);
        }
    }

    /** The device's vibrator, which plays a view's haptic feedback: counts key taps felt. */
    @Implements(className = "android.os.SystemVibrator")
    public static class Buzzer extends ShadowSystemVibrator {
        static int taps;

        @Implementation
        protected void performHapticFeedback(int feedback, boolean always, String reason, boolean fromIme) {
            if (feedback == HapticFeedbackConstants.KEYBOARD_TAP) {
                taps++;
            }
        }
    }

    @Before
    public void quiet() {
        Speaker.played.clear();
        Buzzer.taps = 0;
    }

    private static boolean previewShownFor(ImeHost host, char c) {
        Keyboard.Key key = host.key(c);
        KeyboardJobs.touch(host.view(), MotionEvent.ACTION_DOWN, KeyboardJobs.x(key), KeyboardJobs.y(key), 0);
        boolean shown = KeyboardSettings.suggestionPopup.isShowing() && KeyboardSettings.suggestionView.getText().toString().equalsIgnoreCase("" + c);
        KeyboardJobs.touch(host.view(), MotionEvent.ACTION_UP, KeyboardJobs.x(key), KeyboardJobs.y(key), 40);
        KeyboardJobs.later(100);
        return shown;
    }

    @Test
    public void keysClickAtTheSavedVolumeVibrateAndShowTheirPreview() {
        // As the sound screen's switch and volume bar (60 of 100) and the general screen's switches save them.
        KeyboardJobs.prefs().putBoolean("soundEnable", true).putInt("progress", 60).putFloat("soundLevel", 0.6f)
                .putBoolean("vibEnable", true).putBoolean("prevEnable", true).commit();
        ImeHost host = KeyboardJobs.open();
        host.type("a ");
        host.press(Keyboard.KEYCODE_DELETE);
        host.press(Keyboard.KEYCODE_DONE);
        assertEquals(Arrays.asList(AudioManager.FX_KEYPRESS_STANDARD + "@0.6", AudioManager.FX_KEYPRESS_SPACEBAR + "@0.6",
                AudioManager.FX_KEYPRESS_DELETE + "@0.6", AudioManager.FX_KEYPRESS_RETURN + "@0.6"), Speaker.played);
        assertEquals(4, Buzzer.taps);
        assertTrue(previewShownFor(host, 'q'));
        assertFalse("the preview goes when the finger lifts", KeyboardSettings.suggestionPopup.isShowing());
    }

    @Test
    public void switchesOffOrVolumeZeroLeaveKeysSilentStillAndWithoutPreview() {
        KeyboardJobs.prefs().putBoolean("soundEnable", true).putFloat("soundLevel", 0f)
                .putBoolean("vibEnable", false).putBoolean("prevEnable", false).commit();
        ImeHost host = KeyboardJobs.open();
        host.type("ab");
        assertFalse(previewShownFor(host, 'q'));
        KeyboardJobs.prefs().putBoolean("soundEnable", false).putFloat("soundLevel", 0.6f).commit();
        host = KeyboardJobs.open();
        host.type("ab");
        assertEquals("Ab", host.text());
        assertEquals(0, Speaker.played.size());
        assertEquals(0, Buzzer.taps);
    }
}
