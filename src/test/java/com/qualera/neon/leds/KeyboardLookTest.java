package com.qualera.neon.leds;

import static com.qualera.neon.leds.KeyboardJobs.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.animatedbg.KeyBackgroundFragment;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The saved theme, colour, opacity, key and background settings are what the keyboard shows. The
 * display height, key font and text colour, and the saved photo are followed from their screens in
 * SettingsScreensTest and ThemesTest.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardLookTest {
    private static final int ORANGE = 0xFFFF8800;

    @Test
    @Config(qualifiers = KeyboardJobs.PHONE)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void themeColourOpacityAndKeySettingsShapeTheKeyboard() {
        // Theme 5 as the theme screen applies it, then the DIY screen's text colour, opacities,
        // background colour and key.
        KeyboardJobs.prefs().putInt("tmpPos", 5).putBoolean("isColorCodeChange", true).putInt("textColorCode", ORANGE)
                .putInt("KeyTrans", 128).putInt("transparentTopbg", 100).putInt("transparentBlackbg", 51)
                .putBoolean("ispotraitbgcolorchange", true).putInt("defaultBgColor", Color.BLUE).commit();
        ImeHost host = KeyboardJobs.open();

        View menu = find(host, R.id.btnTheme);
        assertEquals(R.drawable.img_theme1_menu, shadowOf(menu.getBackground()).getCreatedFromResId());
        assertEquals(new PorterDuffColorFilter(ORANGE, PorterDuff.Mode.SRC_IN), menu.getBackground().getColorFilter());
        assertEquals(ORANGE, ((TextView) find(host, R.id.txt_speaklang)).getCurrentTextColor());
        assertEquals(100, find(host, R.id.llTopBg).getBackground().getAlpha());
        assertEquals(51 / 255f, find(host, R.id.keyboard_black_trans).getAlpha(), 0.001f);
        assertEquals(Color.BLUE, ((ColorDrawable) find(host, R.id.contents).getBackground()).getColor());
        // Between the keys the colour shows through the darkening layer at the saved 51 of 255.
        KeyboardJobs.assertBackgroundBetweenKeys(host, Color.BLUE, 1 - 0.5f * 51 / 255);

        // The 33 key backgrounds are drawn at the saved key opacity.
        KeyboardJobs.Drawing keys = KeyboardJobs.draw(host.view());
        assertEquals(33, keys.bitmapAlphas.stream().filter(alpha -> alpha == 128).count());

        // A key picked on the DIY key screen replaces the theme's key backgrounds.
        RuntimeEnvironment.getApplication().getSharedPreferences("photo_keyboard", 0).edit().putInt("key_bg", R.drawable.btn003).commit();
        KeyBackgroundFragment.loaded = true;
        keys = KeyboardJobs.draw(host.view());
        assertEquals(33, keys.bitmapIds.stream().filter(id -> id == R.drawable.btn003).count());
    }

    @Test
    public void imageAndAnimatedGifBackgroundsAreShownBehindTheKeys() throws Exception {
        // An image from the background screen.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "background.png");
        writePng(photo);
        KeyboardJobs.prefs().putBoolean("isBgOn", true).putString("SelectedBgPath", "file://" + photo.getPath()).commit();
        ImeHost host = KeyboardJobs.open();
        ImageView image = (ImageView) find(host, R.id.img_bg);
        KeyboardJobs.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId() != R.drawable.temploadbg);
        assertEquals(View.VISIBLE, find(host, R.id.relay_bg_lay).getVisibility());
        assertEquals(View.GONE, find(host, R.id.relay_gif_lay).getVisibility());
        assertTrue(image.getDrawable() instanceof BitmapDrawable);

        // The animated background's own default, the bundled rain.
        KeyboardJobs.prefs().putBoolean("isGifOn", true).putBoolean("isBgOn", false).remove("SelectedGifPath").commit();
        host = KeyboardJobs.open();
        ImageView gif = (ImageView) find(host, R.id.img_gif);
        KeyboardJobs.waitFor(() -> gif.getDrawable() instanceof GifDrawable);
        assertTrue(gif.getDrawable() instanceof GifDrawable);
        assertEquals(View.VISIBLE, find(host, R.id.relay_gif_lay).getVisibility());
        assertEquals(View.GONE, find(host, R.id.relay_bg_lay).getVisibility());
    }

    private static void writePng(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
