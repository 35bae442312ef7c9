package com.qualera.neon.leds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.qualera.neon.leds.activity.HomeActivity;
import com.qualera.neon.leds.activity.KeyboardTestActivity;
import com.qualera.neon.leds.keyboard.activity.DiyCustomActivity;
import com.qualera.neon.leds.keyboard.activity.PhotoCropActivity;
import com.qualera.neon.leds.keyboard.activity.ThemeApplyActivity;
import com.qualera.neon.leds.keyboard.utils.ShowPhotoNotification;
import com.qualera.neon.leds.keyboard.views.SimpleGreenIME;

import app.keyboard.config.KeyboardSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The Themes tab, the apply screen and the photo reminder, from the screens a user reaches them by. */
@RunWith(RobolectricTestRunner.class)
public class ThemesTest {
    // Colours of the placeholder assets background/bg_01.png and bg_02.png
    private static final int BG_0 = 0xffcc3d3d;
    private static final int BG_1 = 0xffcc683d;

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() {
        // The screens' loading tasks run at once, so each step sees their result
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private GridView openThemesTab() {
        // The home screen asks for the keyboard's setup until it is enabled
        ImeHost.enableKeyboard(app);
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        ImeHost.idle();
        return home.get().findViewById(R.id.gridView1);
    }

    private static boolean checked(GridView grid, int position) {
        return grid.getChildAt(position).findViewById(R.id.checkbox).getVisibility() == View.VISIBLE;
    }

    private Activity openAlbum(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        Activity apply = Robolectric.buildActivity(ThemeApplyActivity.class, intent).setup().get();
        ImeHost.idle();
        return apply;
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("THEME_PREFS", 0);
    }

    private int pixel(String file) {
        return BitmapFactory.decodeFile(new File(app.getFilesDir(), file).getPath()).getPixel(1, 1);
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast)).getText().toString();
    }

    @Test
    public void themesTabListsAlbumsAndSavedPhotoThemesAndOpensAnAlbum() {
        GridView grid = openThemesTab();
        // A photo theme saved in the photo folder shows when the tab comes back
        assertTrue(new File(KeyboardSettings.photoFolderPath, "mine").mkdirs());
        home.pause().resume();
        ImeHost.idle();

        assertEquals(3, grid.getAdapter().getCount());
        // The first run applies the first album, so it carries the check mark
        assertTrue(checked(grid, 0));
        assertFalse(checked(grid, 1));
        assertFalse(checked(grid, 2));
        // Binding the photo theme left the album's mark for its next bind
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.checkbox).getVisibility());
        // Two quick returns whose loads run side by side list each theme once
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        home.pause().resume().pause().resume();
        loads.forEach(Runnable::run);
        ImeHost.idle();
        assertEquals(3, grid.getAdapter().getCount());

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(ThemeApplyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1glass.jpg", intent.getStringExtra("folderName"));
        assertEquals(1, intent.getIntExtra("folderPosition", -1));

        // A saved photo theme opens nothing
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = KeyboardJobs.PHONE)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void applySavesTheAlbumAndTheNextInputViewDrawsIt() {
        GridView grid = openThemesTab();
        Activity apply = openAlbum(grid, 1);
        assertEquals(View.GONE, apply.findViewById(R.id.iv_checkbox).getVisibility());

        apply.findViewById(R.id.ApplyTheme).performClick();
        assertEquals("Theme Apply Successfully", toastText());
        SharedPreferences prefs = prefs();
        assertEquals(1, prefs.getInt("theme_no", -1));
        assertEquals(1, prefs.getInt("tmpPos", -1));
        assertEquals(1, prefs.getInt("folderPosition", -1));
        assertEquals("1glass", prefs.getString("folderName", null));
        assertEquals("1glass/glass 1.png", prefs.getString("selectedTheme", null));
        assertEquals(SimpleGreenIME.colorPalette[1], prefs.getInt("textColorCode", 0));
        assertFalse(prefs.getBoolean("onlineThemeSelected", true));

        Activity test = Robolectric.buildActivity(KeyboardTestActivity.class).setup().get();
        ImeHost host = new ImeHost((EditText) test.findViewById(R.id.etTypeMessage));
        View contents = host.view().getRootView().findViewById(R.id.contents);
        assertEquals(BG_1, ((BitmapDrawable) contents.getBackground()).getBitmap().getPixel(1, 1));
        // Between the keys the theme shows, half darkened at the default.
        KeyboardJobs.assertBackgroundBetweenKeys(host, BG_1, 0.5f);
        assertTrue(host.type("hi"));
        assertEquals("Hi", host.text());

        // Back on the Themes tab the check mark has moved to the applied album
        home.pause().resume();
        ImeHost.idle();
        assertFalse(checked(grid, 0));
        assertTrue(checked(grid, 1));

        // The album opens as applied, and Apply then changes nothing
        Activity again = openAlbum(grid, 1);
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_checkbox).getVisibility());
        prefs.edit().putInt("tmpPos", 5).commit();
        again.findViewById(R.id.ApplyTheme).performClick();
        assertEquals("Theme Already Applied", toastText());
        assertEquals(5, prefs.getInt("tmpPos", -1));
    }

    @Test
    public void applyAsksBeforeReplacingACustomPhoto() throws Exception {
        // A cropped portrait photo is the keyboard's background
        prefs().edit().putBoolean("isPhotoSet", true).commit();
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        app.getFilesDir().mkdirs();
        photo.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(new File(app.getFilesDir(), "keyboard_image.png")));
        GridView grid = openThemesTab();

        // The question shows on the screen applied from, though another album was opened and left since
        Activity first = openAlbum(grid, 1);
        openAlbum(grid, 0).finish();
        first.findViewById(R.id.ApplyTheme).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Context shownOn = dialog.getContext();
        while (!(shownOn instanceof Activity)) {
            shownOn = ((ContextWrapper) shownOn).getBaseContext();
        }
        assertSame(first, shownOn);
        // No keeps the portrait photo and gives landscape the album's background
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ImeHost.idle();
        assertEquals(Color.GREEN, pixel("keyboard_image.png"));
        assertEquals(BG_1, pixel("keyboard_image_land.png"));
        assertTrue(prefs().getBoolean("isPhotoSet", false));

        // Yes replaces the photo with the album's background
        openAlbum(grid, 0).findViewById(R.id.ApplyTheme).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ImeHost.idle();
        assertEquals(BG_0, pixel("keyboard_image.png"));
        assertEquals(BG_0, pixel("keyboard_image_land.png"));
        assertFalse(prefs().getBoolean("isPhotoSet", true));
        assertEquals(0, prefs().getInt("tmpPos", -1));
    }

    @Test
    public void cropReminderWaitsForTheKeyboardThenOpensDiy() throws Exception {
        // The photo the background picker leaves for the crop screen
        File picked = new File(app.getFilesDir(), "temp_photo.jpeg");
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(picked));
        DiyCustomActivity.tempPhotoFile = picked;
        Activity crop = Robolectric.buildActivity(PhotoCropActivity.class, new Intent().putExtra("flg", false)).setup().get();
        crop.findViewById(R.id.save_btn).performClick();
        ImeHost.idle();

        // The alarm the crop screen set starts the reminder service
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        shadowOf(alarms).fireAlarm(alarm);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ShowPhotoNotification.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(ShowPhotoNotification.class, service).create();

        // It waits while the keyboard is not enabled and default
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Thread.sleep(2500);
        assertEquals(0, shadowOf(notifications).size());
        ImeHost.enableKeyboard(app);
        // The service stops itself once it has notified
        Intent stopped = null;
        for (int i = 0; i < 60 && stopped == null; i++) {
            Thread.sleep(100);
            stopped = shadowOf(app).getNextStoppedService();
        }
        assertEquals(ShowPhotoNotification.class.getName(), stopped.getComponent().getClassName());
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals(app.getString(R.string.photosetNotificationText), shadowOf(notification).getContentText().toString());
        // and sets itself again for the next day
        long ahead = shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        assertTrue(ahead > 86000000L && ahead <= 86400000L);

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DiyCustomActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("NotificationFlg", false));
        Activity diy = Robolectric.buildActivity(DiyCustomActivity.class, open).setup().get();
        diy.onBackPressed();
        // Opened from the reminder, DIY goes back to the home screen
        assertEquals(HomeActivity.class.getName(), shadowOf(diy).getNextStartedActivity().getComponent().getClassName());
    }
}
