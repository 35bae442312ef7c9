/*
 * Drives voice input through the keyboard from KeyboardJobs.open, firing the recognizer's
 * callbacks by hand through Robolectric's ShadowSpeechRecognizer. installRecognizer registers a
 * recognition service with the package manager, and each test calls it before the mic click whose
 * listening it checks. Without it, the mic shows an install dialog instead, as the second test
 * shows. pickLanguage switches the spoken language through the keyboard's own list. recognizer()
 * then gives the shadow of whichever SpeechRecognizer the last mic click created, and the test
 * fires ready, RMS, end, result and error events on it.
 */
package com.qualera.neon.leds;

import static com.qualera.neon.leds.KeyboardJobs.click;
import static com.qualera.neon.leds.KeyboardJobs.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualera.neon.leds.activity.HomeActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

/** Voice input from the mic key, in the language picked from the voice language list; the recognizer is Robolectric's. */
@RunWith(RobolectricTestRunner.class)
public class VoiceInputTest {
    /**
     * Runs before each test, so every keyboard opened afterwards finds those lists already filled.
     */
    @Before
    public void openTheAppFirst() {
        // The home screen fills the voice language names and codes the keyboard lists.
        Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** Installs a speech recognition service, as a device with Google's voice search has. */
    private static void installRecognizer() {
        // Only the package and class names are set. Registering the entry against the
        // RecognitionService interface intent is what lets a package manager query for recognition
        // services find one.
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.google.android.googlequicksearchbox";
        info.serviceInfo.name = "com.google.android.voicesearch.serviceapi.GoogleRecognitionService";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), info);
    }

    /**
     * Returns null while no SpeechRecognizer has been created; otherwise it returns the shadow of
     * the newest one, the one the latest mic click made.
     */
    private static ShadowSpeechRecognizer recognizer() {
        SpeechRecognizer latest = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        return latest == null ? null : (ShadowSpeechRecognizer) Shadow.extract(latest);
    }

    /** Opens the voice language list from the language label and taps the named language. */
    private static void pickLanguage(ImeHost host, String label) {
        click(host, R.id.changespeaklang);
        // The language list is the first child of the option pad. While it shows, the keyboard
        // view itself is GONE, which the next line checks.
        AdapterView<?> list = (AdapterView<?>) ((ViewGroup) find(host, R.id.customText_option_pad)).getChildAt(0);
        assertEquals(View.GONE, host.view().getVisibility());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The row as it shows once scrolled into view.
            View row = list.getAdapter().getView(i, null, list);
            // Rows match on the exact hint_item text, for example "French(fr)". A label that
            // matches no row falls through to the AssertionError below.
            if (((TextView) row.findViewById(R.id.hint_item)).getText().toString().equals(label)) {
                row.performClick();
                // The keyboard is laid out again after the pick, so the caller's next clicks work
                // on the keyboard as it now shows.
                KeyboardJobs.layout(host);
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /**
     * The mic image's drawable level is the value that the RMS callbacks move.
     */
    private static int micLevel(ImeHost host) {
        return ((ImageView) find(host, R.id.imgvoid)).getDrawable().getLevel();
    }

    @Test
    public void micListensInThePickedLanguageShowsTheLevelAndTypesTheResult() {
        // This must come before the mic click. Otherwise the click takes the install-dialog path
        // instead of listening.
        installRecognizer();
        ImeHost host = KeyboardJobs.open();
        pickLanguage(host, "French(fr)");
        // The label shows the picked code in capitals: "fr" becomes "FR".
        assertEquals("FR", ((TextView) find(host, R.id.txt_speaklang)).getText().toString());
        assertEquals(View.VISIBLE, host.view().getVisibility());

        click(host, R.id.btnmic);
        assertEquals(View.VISIBLE, find(host, R.id.speaklay).getVisibility());
        ShadowSpeechRecognizer voice = recognizer();
        // The code in brackets on the row, "fr", is what reaches the recognizer as EXTRA_LANGUAGE.
        assertEquals("fr", voice.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // The mic click also vibrates the device for 40 ms.
        assertEquals(40, shadowOf(vibrator).getMilliseconds());

        voice.triggerOnReadyForSpeech(new Bundle());
        assertEquals("Speak now", ((TextView) find(host, R.id.speaktext)).getText().toString());
        // The level climbs to 5 dB x 1000 in steps of 100, then falls back for a quieter reading.
        voice.triggerOnRmsChanged(5f);
        KeyboardJobs.later(1000);
        assertEquals(5100, micLevel(host));
        voice.triggerOnRmsChanged(2f);
        KeyboardJobs.later(1000);
        // A reading of 2 dB sets a lower target of 2 x 1000 = 2000. After another second, the
        // level read back has come down to 1900.
        assertEquals(1900, micLevel(host));

        voice.triggerOnEndOfSpeech();
        // End of speech hides the listening panel before any results arrive.
        assertEquals(View.GONE, find(host, R.id.speaklay).getVisibility());
        Bundle results = new Bundle();
        // Two candidates are passed in, and only the first, "bonjour", is typed and toasted.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("bonjour", "bon jour")));
        voice.triggerOnResults(results);
        ImeHost.idle();
        assertEquals("bonjour", host.text());
        assertEquals("bonjour", ShadowToast.getTextOfLatestToast());
        // The cursor stays after the typed result.
        host.type(".");
        assertEquals("bonjour.", host.text());
    }

    @Test
    public void micRefusesWhatItCannotDoAndShowsRecognizerErrors() {
        // No recognizer is installed yet, so the mic click creates no recognizer and shows the
        // install dialog instead.
        ImeHost host = KeyboardJobs.open();
        click(host, R.id.btnmic);
        assertNull("no recognizer on this device", recognizer());
        assertEquals("Install Google Voice For Voice Translate", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Install opens the store page in a task of its own, as an activity started from a service must.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ImeHost.idle();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.google.android.googlequicksearchbox", store.getDataString());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        installRecognizer();
        // A fresh keyboard is opened after the install, and the following mic clicks run on it.
        host = KeyboardJobs.open();
        click(host, R.id.btnmic);
        ShadowSpeechRecognizer voice = recognizer();
        voice.triggerOnReadyForSpeech(new Bundle());
        // The error follows ready-for-speech, so it arrives while the recognizer is listening.
        voice.triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        // Voice input starts out in Hindi, whose messages come from the string resources.
        assertEquals(host.ime.getString(R.string.error_text2), ShadowToast.getTextOfLatestToast());
        // After the error, the speech button shows again and the recognizer has been destroyed.
        assertEquals(View.VISIBLE, find(host, R.id.btnspeech).getVisibility());
        assertTrue(voice.isDestroyed());

        host = KeyboardJobs.open();
        pickLanguage(host, "Belarusian(be)");
        click(host, R.id.btnmic);
        // Belarusian is offered in the list, but the mic refuses it with a toast.
        assertEquals("Opps! Belarusian language was not supported Speech to Text", ShadowToast.getTextOfLatestToast());
        // No listening intent reached the recognizer for the refused language.
        assertNull(recognizer().getLastRecognizerIntent());

        pickLanguage(host, "English(en)");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, the app sees no connection, so even English, a supported
        // language, is refused before listening starts.
        shadowOf(network).setActiveNetworkInfo(null);
        click(host, R.id.btnmic);
        assertEquals("Opps! No Internet Access, Please Try Again", ShadowToast.getTextOfLatestToast());
        assertNull(recognizer().getLastRecognizerIntent());
        // None of the refused or failed attempts put any text into the field.
        assertEquals("", host.text());
    }
}
