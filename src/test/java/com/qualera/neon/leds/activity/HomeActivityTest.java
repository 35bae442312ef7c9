/*
 * Drives the home screen under Robolectric with the keyboard already enabled, checking the
 * preferences written on first start, tab highlighting, the toolbar menu's launches, the share
 * chooser and the three exits of the rate dialog. Each test builds the screen through home(),
 * which runs the full create, start and resume sequence and then idles ImeHost, so posted work has
 * finished before the assertions read state. Started activities are taken off the activity's
 * shadow queue in order, so each check must consume the intent produced by the click just before
 * it.
 */
package com.qualera.neon.leds.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.keyboard.config.KeyboardSettings;

import com.google.android.material.tabs.TabLayout;
import com.qualera.neon.leds.ImeHost;
import com.qualera.neon.leds.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Expected store link: the share text must end with it and the rate button must open exactly
     * it.
     */
    private static final String PLAY = "https://play.google.com/store/apps/details?id=com.qualera.neon.leds";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void keyboardReady() {
        // Otherwise Home sends the user to the setup screen first.
        ImeHost.enableKeyboard(app);
    }

    private HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling after setup lets work the screen posted during start, such as the first-run
        // writes, complete before a test reads preferences or views.
        ImeHost.idle();
        return home;
    }

    @Test
    public void firstRunWritesDefaultsOnceAndTheScreenCarriesOnPastConsent() {
        HomeActivity home = home();
        SharedPreferences prefs = app.getSharedPreferences(KeyboardSettings.prefsFileName, 0);
        // isFirst turns false, so a second start must not rewrite the defaults; the second half of
        // this test depends on that.
        assertFalse(prefs.getBoolean("isFirst", true));
        assertEquals("0beauty_girl/beauty_girl 1.png", prefs.getString("selectedTheme", null));
        // The fallback 0 differs from the expected -1, so this check fails if the key was never
        // written.
        assertEquals(-1, prefs.getInt("textColorCode", 0));
        assertNotNull(prefs.getString("FancyList", null));
        // The consent stand-in reports no consent server; Home stays with its two tabs.
        assertFalse(home.isFinishing());
        assertEquals(2, home.pagerAdapter.getCount());

        // A theme the user picked later survives the next start.
        prefs.edit().putString("selectedTheme", "1glass/glass 1.png").commit();
        // A second home() builds a new instance against the same preferences file; with isFirst
        // already false, the saved theme is left as it is.
        home();
        assertEquals("1glass/glass 1.png", prefs.getString("selectedTheme", null));
    }

    @Test
    public void theSelectedTabCarriesTheHighlight() {
        TabLayout tabs = home().findViewById(R.id.tabs);
        // Selecting the second tab must recolour both custom tab views: the first loses the
        // selected colour and the second gains it.
        tabs.getTabAt(1).select();
        assertEquals(app.getColor(R.color.tab_unselected_new), ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tab)).getCurrentTextColor());
        assertEquals(app.getColor(R.color.tab_selected_new), ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab)).getCurrentTextColor());
    }

    @Test
    public void toolbarMenuOpensFancyTextAndKeyboardTest() {
        HomeActivity home = home();
        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.performIdentifierAction(R.id.testFancyText, 0));
        // getNextStartedActivity removes the intent it returns, so the next assertion sees only
        // the intent from the second menu action.
        assertEquals(FancyTextActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.performIdentifierAction(R.id.testOption, 0));
        assertEquals(KeyboardTestActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareButtonSharesThePlayLinkOnTheFirstTap() {
        HomeActivity home = home();
        home.findViewById(R.id.imageshare).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertNotNull(chooser);
        // The started intent is a chooser that wraps the actual send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(PLAY));
    }

    @Test
    public void rateDialogOpensPlayOrMoreAppsOrJustCloses() {
        HomeActivity home = home();
        View share = home.findViewById(R.id.imageshare);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The star button sits just before the share button in the toolbar.
        View star = toolbar.getChildAt(toolbar.indexOfChild(share) - 1);

        // Each star click opens a new dialog, so getLatestDialog is read again in every round
        // instead of reusing the first one.
        star.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tryItId).performClick();
        assertFalse(dialog.isShowing());
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(PLAY, rate.getDataString());

        star.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.moreapp).performClick();
        // More-apps opens the address held in the app_new string resource.
        assertEquals(home.getString(R.string.app_new), shadowOf(home).getNextStartedActivity().getDataString());

        star.performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.exit).performClick();
        assertFalse(dialog.isShowing());
        // Null shows the exit button closed the dialog without starting anything, and that the
        // earlier rounds left the queue empty.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
