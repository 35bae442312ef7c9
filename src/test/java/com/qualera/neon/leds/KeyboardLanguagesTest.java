package com.qualera.neon.leds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.qualera.neon.leds.activity.KeyboardTestActivity;
import com.qualera.neon.leds.activity.LanguageActivity;

import app.keyboard.config.KeyboardSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Keyboard languages chosen in the settings, the keyboard's language list, layouts and Korean. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardLanguagesTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ImeHost.enableKeyboard(app);
        // A fresh install: no language chosen yet, and the keyboard starts on the first layout.
        KeyboardSettings.selectedLanguages.clear();
        KeyboardSettings.languageAdapter = null;
        KeyboardSettings.langChangeFlag = 0;
    }

    /** Ticks the row of this language on the settings' language screen. */
    private void tickLanguage(int row) {
        LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listlang);
        list.getAdapter().getView(row, null, list).findViewById(R.id.llm).performClick();
    }

    private ImeHost keyboard() {
        Activity test = Robolectric.buildActivity(KeyboardTestActivity.class).setup().get();
        return new ImeHost((EditText) test.findViewById(R.id.etTypeMessage));
    }

    private static View find(ImeHost host, int id) {
        return host.view().getRootView().findViewById(id);
    }

    private static void clickRow(AdapterView<?> list, int row) {
        list.getAdapter().getView(row, null, (ViewGroup) list).performClick();
        ImeHost.idle();
    }

    @Test
    public void chosenLanguagesTypeTheirLettersAndCapitals() {
        tickLanguage(31); // Russian
        ImeHost host = keyboard();
        // The empty field starts shifted; shift gives one capital, caps lock (the shift key of the
        // shifted page) keeps them.
        assertTrue(host.press('П'));
        assertTrue(host.type("ри"));
        host.press(Keyboard.KEYCODE_SHIFT);
        assertTrue(host.type("В"));
        host.press(Keyboard.KEYCODE_SHIFT);
        host.press(-978903);
        assertTrue(host.type("ЕТ"));
        assertEquals("ПриВЕТ", host.text());

        // The language key opens the keyboard's list of the chosen languages; English brings its
        // own page back.
        find(host, R.id.btn_language).performClick();
        ListView languages = (ListView) find(host, R.id.keyboardlang);
        assertEquals(4, languages.getAdapter().getCount());
        clickRow(languages, 0);
        assertEquals(0, KeyboardSettings.currentLang);
        // The name kept for the next start is the chosen one's.
        assertEquals("English", app.getSharedPreferences(KeyboardSettings.prefsFileName, 0).getString("SelectLangName", null));
        // The switch leaves a one-shot shift, as after a capital.
        assertTrue(host.type(" ok"));
        assertEquals("ПриВЕТ Ok", host.text());
        // A held delete or space acts as a tap: the long press has nothing else for them.
        KeyboardJobs.longPress(host, Keyboard.KEYCODE_DELETE);
        KeyboardJobs.longPress(host, ' ');
        assertEquals("ПриВЕТ O ", host.text());
    }

    @Test
    public void layoutButtonsSwitchTheEnglishPages() {
        // Without auto capitals no shift key follows the switch, so the page must be rebuilt with
        // the new layout itself.
        app.getSharedPreferences(KeyboardSettings.prefsFileName, 0).edit().putBoolean("capsEnable", false).commit();
        ImeHost host = keyboard();
        int width = host.view().getWidth();
        host.type("hi");

        find(host, R.id.btn_language).performClick();
        find(host, R.id.setKeyboardLay2Btn).performClick();
        ImeHost.idle();
        assertEquals("abc", host.key(97).label.toString());
        host.press(97);
        assertEquals("hia", host.text());

        // The menu's layout entry offers the gap, right and left pages, and back to the first.
        find(host, R.id.btnTheme).performClick();
        View menu = ((ViewGroup) find(host, R.id.customMenulay)).getChildAt(0);
        menu.findViewById(R.id.btn_submenu_layout).performClick();
        AdapterView<?> grid = (AdapterView<?>) ((ViewGroup) ((ViewGroup) find(host, R.id.customMenulay)).getChildAt(0)).getChildAt(0);
        assertEquals(5, grid.getAdapter().getCount());
        pickLayout(grid, 2);
        Keyboard.Key t = host.key('t');
        assertTrue(host.key('y').x - (t.x + t.width) > width / 20);
        pickLayout(grid, 3);
        assertTrue(host.key('q').x > width / 10);
        pickLayout(grid, 4);
        assertTrue(host.key('p').x + host.key('p').width < width * 9 / 10);
        pickLayout(grid, 0);
        assertEquals(0, host.key('q').x);
        assertEquals(0, KeyboardSettings.langChangeFlag);
    }

    private static void pickLayout(AdapterView<?> grid, int position) {
        ListAdapter adapter = (ListAdapter) grid.getAdapter();
        adapter.getView(position, null, (ViewGroup) grid).findViewById(R.id.GridItemButton).performClick();
        ImeHost.idle();
        assertEquals(position, KeyboardSettings.langChangeFlag);
    }

    @Test
    public void koreanLettersComposeSyllables() {
        tickLanguage(22);
        ImeHost host = keyboard();
        // The empty field starts shifted: G is the same jamo as g.
        host.press('G');
        host.type("ksrmf rhk ekfrl ");
        assertEquals("한글 과 달기 ", host.text());
        // Shift gives the doubled consonant.
        host.press(Keyboard.KEYCODE_SHIFT);
        host.press('R');
        host.type("k");
        assertEquals("한글 과 달기 까", host.text());
        // Backspace takes the syllable apart step by step.
        host.type(" gks");
        host.press(Keyboard.KEYCODE_DELETE);
        assertEquals("한글 과 달기 까 하", host.text());
        host.press(Keyboard.KEYCODE_DELETE);
        assertEquals("한글 과 달기 까 ㅎ", host.text());
        host.press(Keyboard.KEYCODE_DELETE);
        assertEquals("한글 과 달기 까 ", host.text());
        // ㅠ has no shifted form: the shifted page types it as the lower page does.
        host.type("d");
        host.press(Keyboard.KEYCODE_SHIFT);
        for (Keyboard.Key key : host.view().getKeyboard().getKeys()) {
            if ("ㅠ".equals(String.valueOf(key.label))) {
                host.press(key.codes[0]);
            }
        }
        host.type("s");
        assertEquals("한글 과 달기 까 윤", host.text());
    }
}
