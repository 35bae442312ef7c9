package com.qualera.neon.leds;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.qualera.neon.leds.activity.HomeActivity;
import com.qualera.neon.leds.activity.KeyboardTestActivity;

import app.keyboard.config.KeyboardSettings;
import app.ui.adapters.VoiceLanguageAdapter;

import inputtools.InputToolsStub;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Words typed on English go to the transliteration service on space once a language is chosen. */
@RunWith(RobolectricTestRunner.class)
public class TransliterationTest {
    @Test
    public void theServicesWordReplacesTheTypedOneAndWithoutAnswerItStays() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ImeHost.enableKeyboard(app);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        KeyboardSettings.pickSpeakLanguage = false;
        Robolectric.buildActivity(HomeActivity.class).setup();
        Activity test = Robolectric.buildActivity(KeyboardTestActivity.class).setup().get();
        ImeHost host = new ImeHost((EditText) test.findViewById(R.id.etTypeMessage));

        InputToolsStub service = InputToolsStub.start(5, 60000);
        try {
            app.getSharedPreferences(KeyboardSettings.prefsFileName, 0).edit().putString("inputToolsUrl", service.url()).commit();
            // Hindi picked in the keyboard's list of typing languages.
            VoiceLanguageAdapter languages = new VoiceLanguageAdapter(host.ime, KeyboardSettings.wordCache, host.view().getWidth());
            languages.getView(KeyboardSettings.wordCache.indexOf("Hindi"), null, new FrameLayout(app)).performClick();
            assertEquals("hi", KeyboardSettings.changeLangCode);

            // The first word has no space in front of it, and gets none.
            host.type("namaste ");
            assertEquals("नअमअसतए ", host.text());
            // A second word typed before the first is answered: each gets its own word back.
            List<Runnable> waiting = new ArrayList<>();
            ShadowPausedAsyncTask.overrideExecutor(waiting::add);
            host.type("ab cd ");
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            waiting.forEach(Runnable::run);
            ImeHost.idle();
            assertEquals("नअमअसतए अब कद ", host.text());
        } finally {
            service.stop();
        }
        // The service no longer answers: the typed word is put back.
        host.type("ok ");
        assertEquals("नअमअसतए अब कद ok ", host.text());
    }
}
