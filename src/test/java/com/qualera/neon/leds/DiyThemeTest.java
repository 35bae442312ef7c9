/*
 * Drives the keyboard's DIY screen and background chooser under Robolectric, then checks what a
 * newly built keyboard shows. To see the result, a fresh KeyboardTestActivity is wrapped in
 * ImeHost and its keyboard view is inspected. Choices reach the keyboard through the preference
 * file named by KeyboardSettings.prefsFileName and through KeyboardSettings statics. That is why
 * reset reloads them before each test, and why tests that write preferences directly call
 * loadPreferences again. Most steps are followed by settle or ImeHost.idle to run the main
 * looper's delayed work, and waitFor handles work on background threads. Photo tests send a
 * generated JPEG through a faked gallery cursor and the crop screen, then compare output files by
 * decoded size.
 */
package com.qualera.neon.leds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.animatedbg.KeyBackgroundFragment;
import app.keyboard.config.KeyboardSettings;
import app.ui.adapters.KeyAdapter;

import com.karumi.dexter.DexterActivity;
import com.qualera.neon.leds.activity.HomeActivity;
import com.qualera.neon.leds.activity.KeyboardTestActivity;
import com.qualera.neon.leds.keyboard.activity.ChooseBgActivity;
import com.qualera.neon.leds.keyboard.activity.DiyCustomActivity;
import com.qualera.neon.leds.keyboard.activity.PhotoCropActivity;
import com.qualera.neon.leds.keyboard.utils.MyThemeSelectReceiver;
import com.qualera.neon.leds.keyboard.utils.ShowPhotoNotification;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTypeface;
import org.robolectric.util.ReflectionHelpers;

/**
 * DIY themes: the DIY screen's choices, the photo background, and the grids of backgrounds,
 * animated backgrounds and key styles, each followed to what the keyboard shows.
 */
@RunWith(RobolectricTestRunner.class)
public class DiyThemeTest {
    /**
     * The app's one Application instance; every helper reads the same preference file through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // The settings' statics outlive a test: start each from the saved (empty) settings.
        KeyboardSettings.loadPreferences(app);
        // These two statics would otherwise carry over between tests in the same JVM.
        KeyBackgroundFragment.loaded = false;
        KeyAdapter.defaultSelected = false;
        ImeHost.enableKeyboard(app);
    }

    @Test
    public void diyChoicesFromKeyboardMenuShowOnKeyboard() {
        ImeHost host = keyboard();
        View root = host.view().getRootView();
        // The keyboard's theme button opens a menu whose DIY entry starts DiyCustomActivity; that
        // started intent then opens DIY as the keyboard would.
        root.findViewById(R.id.btnTheme).performClick();
        ImeHost.idle();
        root.findViewById(R.id.btn_submenu_diy).performClick();
        DiyCustomActivity diy = openDiy(shadowOf(app).getNextStartedActivity());

        // A preset colour in the list is saved at once.
        tap(diy, R.id.BgColorList, 3);
        assertEquals(-1294214, prefs().getInt("defaultBgColor", 0));
        // Position 0 opens a colour-wheel dialog instead; typed hex text plus the positive button
        // sets the colour.
        tap(diy, R.id.BgColorList, 0);
        AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
        find(wheel.getWindow().getDecorView(), EditText.class).setText("#FF336699");
        wheel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        diy.findViewById(R.id.opacityButton).performClick();
        SeekBar bar = diy.findViewById(R.id.setTranparentKeySeekBar);
        // Tapping the middle of the bar leaves its progress strictly between 0 and 255, as checked
        // below.
        touch(bar, bar);
        diy.findViewById(R.id.buttonFont).performClick();
        // The font button shows the font list; position 2 is saved as CurrFontStyle 2.
        tap(diy, R.id.FontList, 2);
        diy.findViewById(R.id.buttonColor).performClick();
        tap(diy, R.id.FontColorList, 4);

        SharedPreferences saved = prefs();
        // The wheel colour replaces the preset saved before it.
        assertEquals(0xFF336699, saved.getInt("defaultBgColor", 0));
        assertTrue(saved.getBoolean("ispotraitbgcolorchange", false));
        int opacity = bar.getProgress();
        assertTrue(opacity > 0 && opacity < 255);
        assertEquals(opacity, saved.getInt("KeyTrans", 0));
        assertEquals(2, saved.getInt("CurrFontStyle", 0));
        assertEquals(-5552196, saved.getInt("textColorCode", 0));

        // A new keyboard is built so its view reads the saved choices.
        ImeHost again = keyboard();
        View shown = again.view().getRootView();
        assertEquals(0xFF336699, ((ColorDrawable) shown.findViewById(R.id.contents).getBackground()).getColor());
        // The overlay's alpha is the saved opacity over 255; for example, 128 gives about 0.502.
        assertEquals(opacity / 255f, shown.findViewById(R.id.keyboard_black_trans).getAlpha(), 0.01f);
        assertEquals(-5552196, ((TextView) shown.findViewById(R.id.txt_speaklang)).getCurrentTextColor());
        // labelPaint is private, so it is read by reflection; its typeface must come from the
        // asset font for style 2.
        Paint labels = ReflectionHelpers.getField(again.view(), "labelPaint");
        assertEquals("font/style2.ttf", ((ShadowTypeface) Shadow.extract(labels.getTypeface())).getFontDescription().getFamilyName());
    }

    @Test
    public void colourAndResetKeepToTheirOrientation() throws Exception {
        DiyCustomActivity diy = openDiy(new Intent().putExtra("NotificationFlg", false));
        // In landscape mode the colour goes to the landscape settings only; the portrait id stays
        // 0.
        diy.findViewById(R.id.landscapeButton).performClick();
        settle();
        tap(diy, R.id.BgColorList, 5);
        assertEquals(5, prefs().getInt("backgroundColorsetidLand", 0));
        assertEquals(0, prefs().getInt("backgroundColorsetid", 0));

        // Clear writes keyboard_image_land.png on another thread and hides its button, so waitFor
        // polls for both.
        diy.findViewById(R.id.btnClearBg).performClick();
        File land = new File(app.getFilesDir(), "keyboard_image_land.png");
        waitFor(() -> land.exists() && !diy.findViewById(R.id.btnClearBg).isShown());
        assertFalse(prefs().getBoolean("islandscapebgcolorchange", true));
        assertTrue(prefs().getBoolean("ispotraitbgcolorchange", false));
        // Only the landscape flag is cleared; no portrait image is written.
        assertFalse(new File(app.getFilesDir(), "keyboard_image.png").exists());

        // The qualifier switch makes the next keyboard built load the landscape image; the shown
        // bitmap must be decoded from that file at its size.
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(land.getPath() + " " + size(land), shownImage(keyboard()));
        RuntimeEnvironment.setQualifiers("+port");
        View portrait = keyboard().view().getRootView();
        // The portrait keyboard keeps a plain colour background.
        assertEquals(-12627531, ((ColorDrawable) portrait.findViewById(R.id.contents).getBackground()).getColor());
    }

    @Test
    public void galleryPhotoIsTurnedUprightCroppedAndShownThenRemindedOf() throws Exception {
        File photo = turnedPhoto(60, 40);
        DiyCustomActivity diy = openDiy(new Intent().putExtra("NotificationFlg", false));
        diy.findViewById(R.id.btnChooseBg).performClick();
        // DIY starts the chooser for a result; its intent is used to build the chooser.
        IntentForResult choose = shadowOf(diy).getNextStartedActivityForResult();
        ChooseBgActivity chooser = Robolectric.buildActivity(ChooseBgActivity.class, choose.intent).setup().get();
        chooser.findViewById(R.id.btn_customphoto1).performClick();
        // Dexter asks for storage; the user grants it.
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(DexterActivity.class, ask).setup();
        IntentForResult cropping = pickFromLibrary(chooser, photo);
        // The 60x40 photo carries EXIF orientation 6, so it is saved turned upright as 40x60
        // before cropping.
        assertEquals("40x60", size(DiyCustomActivity.tempPhotoFile));
        crop(cropping);

        File portrait = new File(app.getFilesDir(), "keyboard_image.png");
        // A portrait crop is saved at screen width by keyboard height.
        assertEquals(KeyboardSettings.screenWidth + "x" + KeyboardSettings.keyboardHeight, size(portrait));
        assertTrue(prefs().getBoolean("isPhotoSet", false));
        assertFalse(DiyCustomActivity.tempPhotoFile.exists());
        // Robolectric does not hand results back by itself, so the crop result goes to the chooser
        // and the chooser's result code to DIY by hand.
        shadowOf(chooser).receiveResult(cropping.intent, Activity.RESULT_OK, null);
        chooser.finish();
        shadowOf(diy).receiveResult(choose.intent, shadowOf(chooser).getResultCode(), null);
        settle();
        assertEquals(View.VISIBLE, diy.findViewById(R.id.btnClearBg).getVisibility());
        assertEquals(portrait.getPath() + " " + size(portrait), shownImage(keyboard()));

        // The daily reminder the crop set up opens DIY again; leaving it goes home.
        Intent alarm = shadowOf(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation).getSavedIntent();
        Robolectric.buildService(ShowPhotoNotification.class, alarm).create().get().notifyAndReschedule();
        Notification reminder = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The reminder's content intent opens DIY, which shows the clear button because a photo is
        // set.
        DiyCustomActivity reopened = openDiy(shadowOf(reminder.contentIntent).getSavedIntent());
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.btnClearBg).getVisibility());
        reopened.findViewById(R.id.btnBack).performClick();
        // Back from DIY opened this way starts HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photoChosenInLandscapeIsCroppedForTheLandscapeKeyboard() throws Exception {
        // Granted up front, so the photo button leads straight to the library choice, with no
        // Dexter step.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DiyCustomActivity diy = openDiy(new Intent().putExtra("NotificationFlg", false));
        diy.findViewById(R.id.landscapeButton).performClick();
        settle();
        diy.findViewById(R.id.btnChooseBg).performClick();
        ChooseBgActivity chooser = Robolectric.buildActivity(ChooseBgActivity.class, shadowOf(diy).getNextStartedActivityForResult().intent).setup().get();
        chooser.findViewById(R.id.btn_customphoto1).performClick();
        // 1280x960 read at half size gives 640x480, and turning it gives the 480x640 checked
        // below.
        IntentForResult cropping = pickFromLibrary(chooser, turnedPhoto(1280, 960));
        // A photo larger than the screen is read at half size before it is turned.
        assertEquals("480x640", size(DiyCustomActivity.tempPhotoFile));
        crop(cropping);

        File land = new File(app.getFilesDir(), "keyboard_image_land.png");
        // A landscape crop uses the screen height as its width, by the landscape keyboard height.
        assertEquals(KeyboardSettings.screenHeight + "x" + KeyboardSettings.keyboardHeightLand, size(land));
        assertFalse(new File(app.getFilesDir(), "keyboard_image.png").exists());
        // Only the landscape flag is set; the portrait photo flag stays false.
        assertTrue(prefs().getBoolean("isLandScapePhotoSet", false));
        assertFalse(prefs().getBoolean("isPhotoSet", false));
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(land.getPath() + " " + size(land), shownImage(keyboard()));
    }

    @Test
    public void gridBackgroundAnimatedBackgroundAndKeyStyleShowOnKeyboard() {
        ChooseBgActivity chooser = chooser();
        // Item 1 of the background grid saves its asset path and turns the background layer on.
        pickInGrid(chooser, R.id.grid_themes, 1);
        assertTrue(prefs().getBoolean("isBgOn", false));
        String image = "file:///android_asset/backgroundblank/theme_002.png";
        assertEquals(image, prefs().getString("SelectedBgPath", ""));
        View shown = keyboard().view().getRootView();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.relay_bg_lay).getVisibility());
        // The image view's Glide request must be for that asset URI.
        assertEquals(Uri.parse(image), glideModel(shown.findViewById(R.id.img_bg)));

        ((ViewPager) chooser.findViewById(R.id.viewpager)).setCurrentItem(1);
        ImeHost.idle();
        // Item 0 of the GIF page; on the keyboard the GIF layer then replaces the still background
        // layer.
        pickInGrid(chooser, R.id.grid_theme, 0);
        String gif = "file:///android_asset/gif/rain.gif";
        assertEquals(gif, prefs().getString("SelectedGifPath", ""));
        shown = keyboard().view().getRootView();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.relay_gif_lay).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.relay_bg_lay).getVisibility());
        assertEquals(Uri.parse(gif), glideModel(shown.findViewById(R.id.img_gif)));

        // Built before the key style is chosen, so the check below shows that an already open
        // keyboard picks up the change.
        ImeHost host = keyboard();
        ((ViewPager) chooser.findViewById(R.id.viewpager)).setCurrentItem(2);
        ImeHost.idle();
        RecyclerView keys = chooser.findViewById(R.id.recycler_key_bg);
        keys.findViewHolderForAdapterPosition(5).itemView.performClick();
        // The key style is saved in the separate photo_keyboard file, not in the settings file.
        assertEquals(R.drawable.btn005, app.getSharedPreferences("photo_keyboard", 0).getInt("key_bg", 0));
        View view = host.view();
        ViewGroup window = (ViewGroup) view.getRootView();
        // An exact width and an unspecified height are measured and laid out, so the view has a
        // size to draw into.
        window.measure(View.MeasureSpec.makeMeasureSpec(KeyboardSettings.screenWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // ShadowCanvas.visualize lists what was drawn, including drawable names.
        assertTrue(ShadowCanvas.visualize(canvas).contains("drawable/btn005"));
    }

    @Test
    public void keepingThePhotoRecordsTheGridPositionTheThemeTimerStepsFrom() {
        // A photo is already set, and loadPreferences makes the statics see it.
        prefs().edit().putBoolean("isPhotoSet", true).commit();
        KeyboardSettings.loadPreferences(app);
        ChooseBgActivity chooser = chooser();
        pickInGrid(chooser, R.id.grid_themes, 2);
        // The negative button in the replace-photo question keeps the photo.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ImeHost.idle();
        assertTrue(KeyboardSettings.photoSet);
        assertFalse(prefs().getBoolean("isBgOn", false));
        // Even when the photo is kept, the grid position is saved as theme_no and returned as the
        // selected extra.
        assertEquals(2, prefs().getInt("theme_no", -1));
        assertEquals(2, shadowOf(chooser).getResultIntent().getIntExtra("selected", -1));
        new MyThemeSelectReceiver().onReceive(app, new Intent());
        // The theme receiver then sets a non-negative tmpPos starting from that position.
        assertTrue(prefs().getInt("tmpPos", -1) >= 0);
    }

    @Test
    public void diyOpensAtTheLastThemePositionAndWithAnOnlineTheme() {
        // A saved position of 19 must give DIY's preview a background when it opens.
        prefs().edit().putInt("tmpPos", 19).commit();
        DiyCustomActivity last = openDiy(new Intent().putExtra("NotificationFlg", false));
        assertNotNull(last.findViewById(R.id.relativeChangeWight).getBackground());
        prefs().edit().putBoolean("onlineThemeSelected", true).commit();
        KeyboardSettings.loadPreferences(app);
        DiyCustomActivity online = openDiy(new Intent().putExtra("NotificationFlg", false));
        // With an online theme selected, DIY's key preview still gets a background.
        assertNotNull(online.findViewById(R.id.buttonq).getBackground());
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; this is the file the screens write.
        return app.getSharedPreferences(KeyboardSettings.prefsFileName, 0);
    }

    private ImeHost keyboard() {
        // Each call builds a new activity and a new ImeHost around its message field, so the
        // keyboard reads the current settings.
        Activity test = Robolectric.buildActivity(KeyboardTestActivity.class).setup().get();
        return new ImeHost((EditText) test.findViewById(R.id.etTypeMessage));
    }

    // Runs the screens' delayed redraws (2 s) and toasts (3 s).
    private static void settle() {
        // Advancing the main looper's clock by 3 s covers both delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    // For work on a background thread (AsyncTask): real time passes, then the main looper runs.
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s, idling the main looper after each; the final
        // assert fails the test if the condition never holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ImeHost.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static DiyCustomActivity openDiy(Intent intent) {
        // setup runs the activity through create, start and resume; settle then runs its delayed
        // work.
        DiyCustomActivity diy = Robolectric.buildActivity(DiyCustomActivity.class, intent).setup().get();
        settle();
        return diy;
    }

    private static ChooseBgActivity chooser() {
        return Robolectric.buildActivity(ChooseBgActivity.class, new Intent()).setup().get();
    }

    // A finger tap on the centre of a view, or of an item inside it.
    private static void touch(View view, View at) {
        // Pending layout runs first, so the views have their sizes and positions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // For the view itself the centre is in its own coordinates; for a child, its left and top
        // are added. For example, a child at left 200 with width 100 gives x 250.
        float x = (at == view ? 0 : at.getLeft()) + at.getWidth() / 2f;
        float y = (at == view ? 0 : at.getTop()) + at.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // DOWN and UP at the same point, 50 ms apart, make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    // A tap on an item of one of DIY's horizontal lists, once they are laid out.
    private static void tap(Activity activity, int listId, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewGroup list = activity.findViewById(listId);
        // The position indexes the list's laid-out children, so it must be among the items already
        // shown.
        touch(list, list.getChildAt(position));
    }

    // A grid tap, then Yes on the apply dialog.
    private static void pickInGrid(Activity activity, int gridId, int position) {
        AdapterView<?> grid = activity.findViewById(gridId);
        // The real row view is passed, unlike in the chooser tests that pass null.
        grid.performItemClick(grid.getChildAt(position), position, position);
        Dialog apply = ShadowDialog.getLatestDialog();
        apply.findViewById(R.id.txt_yes).performClick();
        ImeHost.idle();
    }

    // A JPEG whose EXIF says it was taken turned by 90 degrees.
    private File turnedPhoto(int width, int height) throws Exception {
        // The photo goes in the app's external files folder, which the faked gallery cursor points
        // to.
        File photo = new File(app.getExternalFilesDir(null), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        return photo;
    }

    // "Choose From Library", then the gallery answers with the photo's entry.
    private IntentForResult pickFromLibrary(ChooseBgActivity chooser, File photo) {
        ImeHost.idle();
        ListView choices = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Item 0 of the dialog's list is the library choice; getView builds a row to pass with the
        // click.
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        IntentForResult pick = shadowOf(chooser).getNextStartedActivityForResult();
        Uri entry = Uri.parse("content://gallery/images/7");
        // Every column maps to index 0, and getString returns the photo's path, so the app
        // resolves the content Uri to the file.
        shadowOf(app.getContentResolver()).setCursor(entry, new BaseCursor() {
            public int getColumnIndex(String column) {
                return 0;
            }

            public int getColumnIndexOrThrow(String column) {
                return 0;
            }

            public boolean moveToFirst() {
                return true;
            }

            public String getString(int column) {
                return photo.getPath();
            }

            public void close() {
            }
        });
        shadowOf(chooser).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(entry));
        // After the gallery answers, the chooser starts the crop screen, which is returned.
        return shadowOf(chooser).getNextStartedActivityForResult();
    }

    private static void crop(IntentForResult cropping) throws InterruptedException {
        PhotoCropActivity crop = Robolectric.buildActivity(PhotoCropActivity.class, cropping.intent).setup().get();
        crop.findViewById(R.id.save_btn).performClick();
        // The crop screen saves on another thread and finishes when done.
        waitFor(crop::isFinishing);
    }

    private static String size(File image) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the header is decoded, so the size is read without loading pixels; the result looks
        // like "40x60".
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getPath(), bounds);
        return bounds.outWidth + "x" + bounds.outHeight;
    }

    // The file the keyboard's background image was decoded from, and its size.
    private static String shownImage(ImeHost host) {
        // The keyboard's background must be a BitmapDrawable here.
        Bitmap shown = ((BitmapDrawable) host.view().getRootView().findViewById(R.id.contents).getBackground()).getBitmap();
        // ShadowBitmap records the file a bitmap was decoded from.
        return shadowOf(shown).getCreatedFromPath() + " " + shown.getWidth() + "x" + shown.getHeight();
    }

    // What Glide was asked to load into this view.
    private static Object glideModel(View view) {
        // Glide keeps its target under this view tag, and the target's model field holds what was
        // requested.
        return ReflectionHelpers.getField(view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag), "model");
    }

    /**
     * Depth-first search for the first view of the type; returns null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
