/*
 * Checks the suggestion bar while typing English in the keyboard bound to KeyboardTestActivity's
 * message field. setUp resets the KeyboardSettings statics the keyboard reads and makes AsyncTask
 * work run as soon as it is started. keyboard() first sets up HomeActivity so the word lists are
 * loaded, then builds the test screen. shown and tap read and click the bar's adapter items; tap
 * idles afterwards so each pick reaches the field before the next assertion. installSpellChecker
 * answers the system's spell-check calls from a map through proxies, and its test calls it before
 * keyboard().
 */
package com.qualera.neon.leds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Parcel;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.textservice.SpellCheckerInfo;
import android.view.textservice.SpellCheckerSubtype;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.android.internal.textservice.ISpellCheckerSession;
import com.android.internal.textservice.ISpellCheckerSessionListener;
import com.android.internal.textservice.ITextServicesManager;
import com.android.internal.textservice.ITextServicesSessionListener;
import com.qualera.neon.leds.activity.HomeActivity;
import com.qualera.neon.leds.activity.KeyboardTestActivity;
import com.qualera.neon.leds.keyboard.common.HorizontalListView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.keyboard.config.KeyboardSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The suggestion bar while typing English: word list, next words, spell checker, user words. */
@RunWith(RobolectricTestRunner.class)
public class WordSuggestionsTest {
    private Context app;

    @Before
    public void setUp() {
        // Static fields can keep values from an earlier test in the same sandbox, so each one is
        // set back before the keyboard is built.
        app = RuntimeEnvironment.getApplication();
        ImeHost.enableKeyboard(app);
        // Background work runs as it is started, so its results are there at the next idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A fresh process: nothing loaded, no files path yet.
        KeyboardSettings.dictionaryWords.clear();
        KeyboardSettings.shiftHeld = false;
        KeyboardSettings.filesDirPath = null;
        KeyboardSettings.suggestionResults = null;
        KeyboardSettings.continueSearch = true;
        KeyboardSettings.keyPressed = false;
    }

    /** Opens the app once (it copies and loads the word lists), then the keyboard. */
    private ImeHost keyboard() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Idling lets the home screen's posted work finish before the test screen and its keyboard
        // start.
        ImeHost.idle();
        Activity test = Robolectric.buildActivity(KeyboardTestActivity.class).setup().get();
        return new ImeHost((EditText) test.findViewById(R.id.etTypeMessage));
    }

    private static HorizontalListView bar(ImeHost host) {
        // The bar lies in the keyboard's window but outside host.view(), so it is found from the
        // root view.
        return host.view().getRootView().findViewById(R.id.horizontalListView1);
    }

    /**
     * Reads the adapter's items in bar order, including any that are not drawn on screen.
     */
    private static List<String> shown(ImeHost host) {
        ListAdapter adapter = bar(host).getAdapter();
        List<String> words = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            words.add((String) adapter.getItem(i));
        }
        return words;
    }

    private static void tap(ImeHost host, String word) {
        int i = shown(host).indexOf(word);
        // Fails with the whole bar in the message when the word is absent.
        assertTrue(word + " in " + shown(host), i >= 0);
        // Clicks a row view freshly built for that position, with the position also passed as the
        // id, the way a user's tap would.
        bar(host).performItemClick(bar(host).getAdapter().getView(i, null, bar(host)), i, i);
        ImeHost.idle();
    }

    @Test
    public void barCompletesReplacesPredictsAndLearnsWords() {
        ImeHost host = keyboard();
        host.type("wor");
        assertTrue(shown(host).containsAll(Arrays.asList("work", "world", "worry")));
        // A fresh one-letter lookup lists every word of that letter, whatever the last one found.
        assertTrue(KeyboardSettings.getPrefixSuggestions("w").containsAll(Arrays.asList("work", "world", "worry")));
        tap(host, "world");
        // A pick at the start of the text is capitalised and followed by a space: "world" becomes
        // "World ".
        assertEquals("World ", host.text());

        // After a space the picked word is replaced, not added to the typed start.
        host.type("goo");
        tap(host, "good");
        // Here the typed "goo" becomes "good" with no trailing space, unlike the first pick.
        assertEquals("World good", host.text());
        // The next-word list follows the picked word, most frequent first.
        assertEquals(Arrays.asList("morning", "night", "luck", "job"), shown(host));
        tap(host, "morning");
        assertEquals("World good morning", host.text());

        // An unknown word can be added, and is then offered with the correction it stands for.
        host.type(" dont");
        // An unknown word is listed as typed, followed by "Touch to add".
        assertEquals(Arrays.asList("dont", "Touch to add"), shown(host));
        tap(host, "Touch to add");
        host.type(" dont");
        List<String> offered = shown(host);
        // After it is added, "dont" is offered with "don't" placed directly after it.
        assertEquals(offered.indexOf("dont") + 1, offered.indexOf("don't"));
        tap(host, "don't");
        // Only the second "dont" is replaced; the first one, typed and added earlier, stays.
        assertEquals("World good morning dont don't", host.text());

        // A word picked in the middle of the text leaves the text after it.
        host.field.setSelection(5);
        host.type(" wor");
        tap(host, "world");
        assertEquals("World world good morning dont don't", host.text());
    }

    /** Some editors give no extracted text; typing, picking and deleting go on there. */
    @Test
    public void wordsAndBackspaceInAnEditorWithoutExtractedText() {
        ImeHost host = keyboard();
        // A saved template makes the template list, shown again with the next field's keyboard.
        KeyboardJobs.click(host, R.id.addTemplate);
        // The template click leaves a single space in the field.
        assertEquals(" ", host.text());
        // With the cursor at the start there is nothing to delete.
        host.field.setSelection(0);
        host.press(Keyboard.KEYCODE_DELETE);
        assertEquals(" ", host.text());

        host.field.setSelection(1);
        // Wraps the live connection, overriding only getExtractedText so that it returns null.
        InputConnection plain = new InputConnectionWrapper(host.ime.getCurrentInputConnection(), false) {
            @Override
            public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
                return null;
            }
        };
        // Calls InputMethodService's doStartInput by reflection, passing the wrapper and
        // restarting set to true, so the keyboard goes on with the wrapper as its connection.
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, host.ime, "doStartInput",
                ClassParameter.from(InputConnection.class, plain), ClassParameter.from(EditorInfo.class, new EditorInfo()),
                ClassParameter.from(boolean.class, true));
        ImeHost.idle();
        host.type("wor");
        tap(host, "world");
        // The cursor sat after the space, so the pick lands there: " World ".
        assertEquals(" World ", host.text());
        host.press(Keyboard.KEYCODE_DELETE);
        // Backspace still removes one character, the trailing space.
        assertEquals(" World", host.text());
    }

    @Test
    public void spellCheckerSuggestionsReachTheBarAndCorrectOnSpace() {
        // Only "helo" gets answers; every other word gets an empty list.
        installSpellChecker(app, Collections.singletonMap("helo", new String[]{"hello", "help", "hero"}));
        ImeHost host = keyboard();
        host.type("helo");
        // The typed word comes first, in quotes, followed by the checker's answers in their given
        // order.
        assertEquals(Arrays.asList("\"helo\"", "hello", "help", "hero"), shown(host));
        host.type(" ");
        // Space replaces the typo with the first answer, capitalised at the start of the text.
        assertEquals("Hello ", host.text());
        // A word the checker knows no better for stays as typed.
        host.type("hero ");
        assertEquals("Hello hero ", host.text());
    }

    /** Plays the system's spell checker: answers each word (lower-cased) from answers. */
    private static void installSpellChecker(Context context, Map<String, String[]> answers) {
        SpellCheckerSubtype subtype = new SpellCheckerSubtype(0, "en", "");
        ResolveInfo resolve = new ResolveInfo();
        resolve.serviceInfo = new ServiceInfo();
        resolve.serviceInfo.packageName = "spell";
        resolve.serviceInfo.name = "spell.Checker";
        resolve.serviceInfo.applicationInfo = new ApplicationInfo();
        // SpellCheckerInfo is read from a hand-filled Parcel. The leading int and two null strings
        // fill the fields read ahead of the ResolveInfo, and any mismatch in order misreads every
        // field that follows.
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(0);
        parcel.writeString(null);
        parcel.writeString(null);
        resolve.writeToParcel(parcel, 0);
        parcel.writeTypedList(Collections.singletonList(subtype));
        // Rewinds to the start, or reading would begin at the end of the written data.
        parcel.setDataPosition(0);
        SpellCheckerInfo info = SpellCheckerInfo.CREATOR.createFromParcel(parcel);
        ClassLoader loader = WordSuggestionsTest.class.getClassLoader();
        // The proxy answers by method name. Any method not listed returns false when its return
        // type is boolean and null otherwise.
        Object service = Proxy.newProxyInstance(loader, new Class<?>[]{ITextServicesManager.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "isSpellCheckerEnabled":
                    return true;
                case "getCurrentSpellChecker":
                    return info;
                case "getCurrentSpellCheckerSubtype":
                    return subtype;
                case "getSpellCheckerService":
                    // The listener and the session listener are taken from argument positions 4
                    // and 3, which must match the order of getSpellCheckerService's parameters.
                    ISpellCheckerSessionListener listener = (ISpellCheckerSessionListener) args[4];
                    Object session = Proxy.newProxyInstance(loader, new Class<?>[]{ISpellCheckerSession.class}, (p, m, a) -> {
                        // Each batch is answered at once: every TextInfo is looked up lower-cased
                        // and marked as a likely typo. Its cookie and sequence are copied so each
                        // result pairs with its request.
                        if (m.getName().equals("onGetSuggestionsMultiple")) {
                            TextInfo[] words = (TextInfo[]) a[0];
                            SuggestionsInfo[] results = new SuggestionsInfo[words.length];
                            for (int i = 0; i < words.length; i++) {
                                String[] found = answers.getOrDefault(words[i].getText().toLowerCase(), new String[0]);
                                results[i] = new SuggestionsInfo(SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO, found,
                                        words[i].getCookie(), words[i].getSequence());
                            }
                            // All results for the batch go back in one onGetSuggestions call.
                            listener.onGetSuggestions(results);
                        }
                        return null;
                    });
                    ((ITextServicesSessionListener) args[3]).onServiceConnected((ISpellCheckerSession) session);
                    return null;
                default:
                    return method.getReturnType() == boolean.class ? false : null;
            }
        });
        // Replaces the mService field of the TextServicesManager that getSystemService returns, so
        // calls made through that manager reach the proxy.
        ReflectionHelpers.setField(context.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE), "mService", service);
    }
}
