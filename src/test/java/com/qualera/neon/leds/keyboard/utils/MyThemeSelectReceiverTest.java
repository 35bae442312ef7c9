/*
 * Exercises the theme receiver by broadcasting intents to it explicitly and reading back
 * THEME_PREFS and the keyboard view it styles. On the album path, theme_no steps through the
 * current folder and wraps to zero, and tmpPos tracks a palette slot. On the online path, the
 * chosen package and number are stored; when the broadcast comes from the alarm, the receiver
 * steps to the next online theme and takes the text colour from that theme's colorcode picture.
 * keyboard() builds a new test screen each time, so the input view is created again and picks up
 * the latest settings.
 */
package com.qualera.neon.leds.keyboard.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.qualera.neon.leds.ImeHost;
import com.qualera.neon.leds.R;
import com.qualera.neon.leds.activity.KeyboardTestActivity;
import com.qualera.neon.leds.keyboard.views.SimpleGreenIME;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The theme receiver, sent with its extras; the keyboard's next input view shows its choice. */
@RunWith(RobolectricTestRunner.class)
public class MyThemeSelectReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Same file name the receiver writes, so the tests seed and read its state directly.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("THEME_PREFS", 0);

    private void send(Intent extras) {
        // setClass addresses the broadcast to the receiver class, so no intent action is needed.
        app.sendBroadcast(extras.setClass(app, MyThemeSelectReceiver.class));
        ImeHost.idle();
    }

    private ImeHost keyboard() {
        ImeHost.enableKeyboard(app);
        Activity test = Robolectric.buildActivity(KeyboardTestActivity.class).setup().get();
        return new ImeHost((EditText) test.findViewById(R.id.etTypeMessage));
    }

    private static int keyTextColor(ImeHost host) {
        // keyTextColor is read reflectively by name, so renaming that field breaks this helper.
        return (Integer) ReflectionHelpers.getField(host.view(), "keyTextColor");
    }

    private static void writePng(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The 4-by-4 bitmap is filled with one colour, so every pixel of the picture has that
        // colour.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
    }

    @Test
    public void movesToTheNextThemeOfTheAlbumAndWrapsAtItsEnd() {
        // As Apply leaves the second album ("1glass", three themes)
        prefs.edit().putString("folderName", "1glass").putInt("folderPosition", 1).putInt("theme_no", 1).commit();

        // With theme_no 1 in a three-theme album, the step goes to 2; tmpPos is 7 + 2 = 9.
        send(new Intent());
        assertEquals(2, prefs.getInt("theme_no", -1));
        // The second album's themes take palette slots 7 and on
        assertEquals(9, prefs.getInt("tmpPos", -1));

        // From 2 the next index is 3, past the album's last theme, so it wraps to 0 and tmpPos
        // falls back to slot 7.
        send(new Intent());
        assertEquals(0, prefs.getInt("theme_no", -1));
        assertEquals(7, prefs.getInt("tmpPos", -1));
        // Slot 7 holds black, and black is also the textColorCode saved.
        assertEquals(Color.BLACK, SimpleGreenIME.colorPalette[7]);
        assertEquals(Color.BLACK, prefs.getInt("textColorCode", 0));

        ImeHost host = keyboard();
        assertEquals(Color.BLACK, keyTextColor(host));
        // The language label is found from the root view, not from the keyboard view itself.
        TextView language = host.view().getRootView().findViewById(R.id.txt_speaklang);
        assertEquals(Color.BLACK, language.getCurrentTextColor());
    }

    @Test
    public void selectsTheOnlineThemeNamedThenTheNextOneOnTheAlarm() throws Exception {
        File online = new File(app.getFilesDir(), "online");
        // Its colour code picture gives the next theme's text colour
        writePng(new File(online, "theme0/colorcode.jpeg"), Color.RED);

        // isSelectAll with number 6 records the package path and the number; theme_no mirrors it,
        // and the supplied green becomes the key text colour.
        send(new Intent().putExtra("isOnline", true).putExtra("isSelectAll", true)
                .putExtra("onlineSelectedPackageName", online.getPath())
                .putExtra("textColorCode", Color.GREEN).putExtra("onlineSelectedThemeNo", 6));
        assertTrue(prefs.getBoolean("onlineThemeSelected", false));
        assertTrue(prefs.getBoolean("isSelectedAll", false));
        assertEquals(online.getPath(), prefs.getString("onlineSelectedThemePackageName", null));
        assertEquals(6, prefs.getInt("selectedThemeNoOnline", -1));
        assertEquals(6, prefs.getInt("theme_no", -1));
        assertEquals(Color.GREEN, keyTextColor(keyboard()));

        // Of seven online themes, the one after the last is the first
        send(new Intent().putExtra("isOnline", true).putExtra("fromAlarm", true));
        // 6 + 1 = 7 equals the theme count, so the index wraps to 0, which matches the theme0
        // folder written above.
        assertEquals(0, prefs.getInt("selectedThemeNoOnline", -1));
        // Red comes from theme0/colorcode.jpeg, so the alarm step reads the picture of the theme
        // it moves to.
        assertEquals(Color.RED, prefs.getInt("textColorCode", 0));
        assertEquals(Color.RED, keyTextColor(keyboard()));
    }
}
