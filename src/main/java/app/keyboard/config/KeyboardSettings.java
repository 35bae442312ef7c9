/*
 * Keeps the keyboard's settings and the state its parts share as static fields. loadPreferences
 * fills most of them from the THEME_PREFS shared preferences and from string resources, and helper
 * methods act on that state. The background savers read an image's size first, pick a power-of-two
 * sample size with calculateInSampleSize, decode, scale to the keyboard height, and write
 * keyboard_image.png or keyboard_image_land.png under the app's files directory. Word lookups scan
 * dictionaryWords, and getPrefixSuggestions carries suggestionResults and continueSearch from one
 * call to the next. Any code that reads a loaded field, such as initLanguageAdapter reading
 * selectedLanguages, sees the declared default until loadPreferences has run.
 */
package app.keyboard.config;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualera.neon.leds.R;
import com.qualera.neon.leds.keyboard.common.CharCodeMap;
import com.qualera.neon.leds.keyboard.utils.ShowPhotoNotification;

import app.ui.adapters.EmojiCategoryHolder;
import app.ui.adapters.HintAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Declared abstract and holding only static members, so it is never instantiated directly. Every
 * caller reads and writes the same fields through the class name, and a value one part of the
 * keyboard sets is what every other part reads next.
 */
public abstract class KeyboardSettings {

    public static Map fontMap;
    /**
     * Set by loadPreferences to storePath plus "/Dictionary/", trailing slash included, and
     * created on disk if absent; null before that call.
     */
    public static String dictionaryPath;
    /**
     * Used as a directory prefix by the theme background savers, which read
     * "<this>/theme<selectedThemeNo>/keyboard_image.png"; loadPreferences loads it from the
     * onlineSelectedThemePackageName key.
     */
    public static String onlineThemePackageName;
    public static boolean onlineThemeSelected;
    public static PopupWindow suggestionPopup;
    public static PopupWindow emojiPopup;
    /**
     * Absolute path of the app's files directory, filled by loadPreferences; the background savers
     * build their own paths from the Context and do not read it.
     */
    public static String filesDirPath;
    public static TextView suggestionView;
    /**
     * Root for the dictionary folder; loadPreferences defaults it to a gifdata folder inside the
     * files directory and creates it when missing.
     */
    public static String storePath;
    public static int folderPosition;
    public static boolean colorCodeChanged;
    public static boolean gifActive;
    public static boolean useStringSetTemplates;
    public static ArrayList thumbnailNames = new ArrayList();
    public static ArrayList downloadedPaths = new ArrayList();
    public static String changeLangCode = "en";
    public static ArrayList wordCache = new ArrayList();
    public static int currentFontStyle = 0;
    public static int currentLang = 0;
    /**
     * Starts at -1, the same default loadPreferences uses, so -1 is what callers see when no
     * keyboardHeight was ever stored.
     */
    public static int keyboardHeight = -1;
    /**
     * Landscape counterpart of keyboardHeight, with the same -1 meaning when the
     * keyboardHeightLand key is absent.
     */
    public static int keyboardHeightLand = -1;
    public static File cacheFile = null;
    /**
     * Hour of the day the photo reminder alarm is set to.
     */
    public static int reminderHour = 20;
    public static int reminderMinute = 59;
    public static int setupNotificationId = 1193131;
    public static int photoNotificationId = 1;
    public static String photoFolderPath = "";
    public static int reminderMinuteLand = 59;
    public static int changeLangPosition = 0;
    public static String tempFilePath = "";
    public static String selectedBgPath = "";
    public static int selectedFancyFont = 0;
    public static String tempFileName = "";
    public static String selectedGifPath = "";
    public static int speakLangPosition = 0;
    /**
     * Result of the last getPrefixSuggestions call, both returned to the caller and kept here as
     * the base that the next, longer prefix narrows; a caller that changes the returned list
     * changes what the next lookup filters. Null until the first lookup.
     */
    public static ArrayList suggestionResults = null;
    public static boolean suggestionEnabled = true;
    /**
     * 25000 is only the initial capacity: the list starts empty and grows past that size if more
     * words are added.
     */
    public static ArrayList dictionaryWords = new ArrayList(25000);
    public static String lastAddedWord = null;
    /**
     * Name of the SharedPreferences file loadPreferences reads; if it changes, every stored
     * setting loads as its default.
     */
    public static String prefsFileName = "THEME_PREFS";
    /**
     * Rebuilt by loadPreferences: seeded from defaultTemplates when empty, then replaced by a new
     * list made from the stored set.
     */
    public static ArrayList templates = new ArrayList();
    /**
     * Captured once, when the class is first loaded, and not refreshed by loadPreferences.
     */
    public static long oldTime = System.currentTimeMillis();
    /**
     * Seed phrases that loadDefaultTemplates copies into templates, skipping any that are already
     * present.
     */
    public static String[] defaultTemplates = {
            "Hello! How are you?",
            "Very well thank you., and you?",
            "I am fine.",
            "I am glad to see you.",
            "Come in please.",
            "Please have something cold.",
            "Come for a walk please.",
            "I\ufffdll be glad to do so.",
            "I have heard a lot about you.",
            "Look who is it?",
            "Are you surprised to see me?",
            "Ok see you again.",
            "Must you go now?",
            "Have a pleasant journey.",
            "God bless you.",
            "May luck be with you.",
            "Please convey my regards to father.",
            "I was there but returned last week.",
            "Its been a long time since we met.",
            "Thanks a lot.",
            "Thanks for your advice.",
            "Thanks for your invitation.",
            "I\ufffdm very grateful to you.",
            "Thanks for the gift.",
            "This is very costly.",
            "You are very kind.",
            "Not at all, it\ufffds my pleasure.",
            "Wish you a happy new year.",
            "Hartley felicitation on your birthday.",
            "Many many happy returns of the day.",
            "Congratulations on your success.",
            "Congratulations on your wedding.",
            "Wish you all the best.",
            "I won\ufffdt be able to come.",
            "I don\ufffdt want to come.",
            "I am sorry to refuse.",
            "They won\ufffdt agree to this.",
            "It\ufffds not possible.",
            "It can\ufffdt be arranged.",
            "She does not like it.",
            "How can I disobey you?",
            "I won\ufffdt be able to do as you wish.",
            "You don\ufffdt agree with me, would you?",
            "How to Make other people believe.",
            "Don\ufffdt you believe it?",
            "It\ufffds impossible.",
            "It\ufffds only a rumour.",
            "It\ufffds only a hearsay rumour.",
            "You can fully rely on them.",
            "I have full faith in him.",
            "Please wait.",
            "Please come back.",
            "Let it be.",
            "Please come here.",
            "Please reply.",
            "Please wake him up.",
            "Hope to hear from you.",
            "Will you do me a favour?",
            "Let me work",
            "Let them relax.",
            "Will you please open the door?",
            "Please give me a pencil and paper.",
            "Can you see me day after tomorrow?",
            "Could I ask you to move a little?",
            "You don\ufffdt forget to write me, will you?",
            "All are requested to reach in time.",
            "Please do come day after tomorrow."};
    public static int backgroundColorSetId = 0;
    public static int backgroundColorSetIdLand = 0;
    public static boolean languageChanged = false;
    public static int cursorPosition = 0;
    /**
     * Same value loadPreferences passes as the default for the defaultBgColor key, so it is the
     * same whether or not a color was ever stored.
     */
    public static int defaultBgColor = Color.BLACK;
    public static boolean capsLockOn = false;
    public static boolean needsReload = false;
    public static boolean autoShift = false;
    public static boolean emojiSupport = false;
    /**
     * The nine errorText fields stay empty until loadPreferences copies them from string
     * resources.
     */
    public static String errorText1 = "";
    public static String errorText2 = "";
    public static String errorText3 = "";
    public static String errorText4 = "";
    public static String errorText5 = "";
    public static String errorText6 = "";
    public static String errorText7 = "";
    public static String errorText8 = "";
    public static String errorText9 = "";
    /**
     * Overwritten with the current display size by loadPreferences and by each background saver,
     * so both reflect the orientation at the most recent of those calls.
     */
    public static int screenHeight = 0;
    public static int screenWidth = 0;
    public static int visibility = 0;
    public static boolean changeFlag = false;
    public static int langChangeFlag = 0;
    // FONT TYPE PATH
    public static String[] fontPaths = {"Default",
            "font/style1.ttf", "font/style2.ttf", "font/style3.ttf", "font/style4.ttf", "font/style5.ttf",
            "font/style6.ttf", "font/style7.ttf", "font/style8.ttf", "font/style9.ttf", "font/style10.ttf",
            "font/style11.ttf", "font/style12.ttf", "font/style13.otf", "font/style14.ttf", "font/style15.ttf",
            "font/style16.ttf", "font/style17.ttf", "font/style18.ttf", "font/style19.otf", "font/style20.ttf",
            "font/style21.ttf", "font/style22.ttf", "font/style23.ttf", "font/style24.ttf", "font/style25.ttf",
            "font/style26.otf", "font/style27.otf", "font/style28.ttf", "font/style29.ttf", "font/style30.ttf",
            "font/style31.ttf", "font/style32.ttf"
    };
    /**
     * Same -1 default as loadPreferences uses for the hintColorCode key.
     */
    public static int hintColorCode = -1;
    /**
     * 86400000 milliseconds is 24 times 3600 times 1000, one day.
     */
    public static long refreshInterval = 86400000L;
    public static boolean showKeyboardDivider = false;
    public static boolean autoSpellEnabled = true;
    public static boolean bgOn = false;
    public static boolean capsEnabled = true;
    public static boolean shiftHeld = false;
    public static boolean activeGifAsync = false;
    public static boolean gifOn = false;
    public static boolean landscapePhotoSet = false;
    public static boolean lockFlag = false;
    public static boolean photoSet = false;
    public static boolean previewEnabled = true;
    public static boolean stateFlag = false;
    public static boolean soundEnabled = true;
    public static boolean staticTheme = true;
    public static boolean emojiFlag = false;
    public static boolean vibrationEnabled = false;
    public static boolean landscapeBgColorChanged = false;
    public static boolean portraitBgColorChanged = false;
    public static int keypadTextSize = 0;
    /**
     * Replaced by loadPreferences with the result of loadLanguageList; initLanguageAdapter builds
     * an adapter only when this holds at least one entry.
     */
    public static ArrayList selectedLanguages = new ArrayList();
    public static int themePosition = 0;
    public static float soundLevel = 0.3f;
    /**
     * Null until initLanguageAdapter runs with a non-empty selectedLanguages; a later call with an
     * empty list keeps the earlier adapter.
     */
    public static EmojiCategoryHolder languageAdapter = null;
    public static long updateInterval = 86400000L;
    public static int progressLevel = 10;
    public static int defaultProgress = 1;
    public static int defaultProgressLand = 2;
    public static String changeLangDisplayName = "English";
    public static String langDisplayName = "English";
    public static String speakLangDisplayName = "English";
    public static int selectedLangIndex = 0;
    public static String selectedLangName = "English";
    public static int selectedThemeNo = 0;
    public static int currentIndex = 0;
    /**
     * 518400000 milliseconds is six times 86400000, six days.
     */
    public static long onlineRefreshInterval = 518400000L;
    public static boolean charNotifyActive = false;
    public static String speakLangCode = "English";
    public static int suggestionTextSize = 18;
    /**
     * Same default as loadPreferences uses for the swipeColorCode key, so loaded and unloaded
     * values agree.
     */
    public static int swipeColorCode = -14521120;
    public static boolean swipeEnabled = false;
    public static String pendingLabel = "";
    // State the keyboard view and the input method share while keys are pressed and swiped.
    public static String lastWord = "";
    public static boolean themeDirty = false;
    public static boolean longPressing = false;
    public static boolean keyPressed = false;
    public static boolean autoCapitalize = false;
    public static int typedKeyCode;
    public static int pressedKeyCode;
    public static boolean pendingRestart = false;
    public static String pendingBgFile = "";
    public static String pendingGifFile = "";
    public static int shownCount = 0;
    public static boolean shouldRefresh = false;
    public static boolean pickSpeakLanguage = false;
    public static int landDefaultHeight;
    public static boolean shiftActive;
    public static boolean allowExtras = true;
    public static long dayMillis;
    public static int textColorCode = -1;
    /**
     * Created when the class loads; a java.util.Timer starts its own background thread when it is
     * constructed, whether or not any task is scheduled.
     */
    public static Timer refreshTimer = new Timer();
    public static int counter = 0;
    public static boolean busyFlag = false;
    /**
     * Matches the default loadPreferences uses for totalOnlineThemes.
     */
    public static int totalOnlineThemes = 7;
    /**
     * This and the next two fields start at 255 here and load with 255 as the default in
     * loadPreferences, under the keys transparentBlackbg, KeyTrans and transparentTopbg.
     */
    public static int transparentBlackBg = 255;
    public static int keyTransparency = 255;
    public static int transparentTopBg = 255;
    /**
     * Read by each scan loop in getPrefixSuggestions, which stops right after the current word
     * when it is false; that method also decides when it flips.
     */
    public static boolean continueSearch = true;

    /**
     * Builds the adapter from the current selectedLanguages, so loadPreferences must run first for
     * the stored list to be used; with an empty list nothing changes.
     */
    public static void initLanguageAdapter(Context context) {
        if (selectedLanguages.size() >= 1) {
            KeyboardSettings.languageAdapter = new EmojiCategoryHolder(context,
                    selectedLanguages);
        }
    }

    /**
     * Renders asset number pos of the background folder twice, once per orientation. The portrait
     * and landscape halves sit in separate try blocks, so a portrait failure still lets the
     * landscape half run, and any exception is dropped without a trace.
     */
    public static void saveAssetBackgrounds(Context context, int pos) {
        // Cancels the alarm tied to ShowPhotoNotification before writing; of these savers, only
        // the two-orientation ones do this.
        cancelPhotoNotification(context);

        // Refreshes the cached screen size from the display metrics, which follow the orientation
        // at the time of the call.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        File file = new File(context.getFilesDir().getAbsolutePath()
                + "/keyboard_image.png");
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            int width = screenWidth;
            // The height comes from a dimension resource in pixels, truncated to int; the width is
            // the full screen width.
            int height = (int) context.getResources().getDimension(
                    R.dimen.keyboard_height);
            // The sample size is computed from the asset's size, read here without decoding it.
            readAssetBounds(context, "background", pos, options);
            options.inSampleSize = calculateInSampleSize(options, width, height);
            // Must be reset here, or the next decode would again return no bitmap and fill only
            // the size fields.
            options.inJustDecodeBounds = false;

            // Opens the asset again because readAssetBounds closed the stream it read; the Rect
            // only receives padding data and is then discarded.
            Bitmap abitmap = BitmapFactory.decodeStream(context.getAssets().open(
                    "background/"
                            + context.getAssets().list("background")[pos]),
                    new Rect(0, 0, 0, 0), options);

            // Stretches to the exact target size without filtering; the sampled decode only
            // bounded memory, so its size usually differs from the target.
            Bitmap bitmap = Bitmap.createScaledBitmap(abitmap, width,
                    height, false);

            // The output stream is opened only after decoding and scaling succeed, so an earlier
            // failure leaves the old file in place; try-with-resources closes the stream even if
            // compress throws.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }

        } catch (Exception e) {
        }
        File lfile = new File(context.getFilesDir().getAbsolutePath()
                + "/keyboard_image_land.png");
        try {


            // Fresh Options for the landscape pass, so no size or sample value carries over from
            // the portrait pass.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            int width = screenWidth;
            int height = (int) context.getResources().getDimension(R.dimen.land_keyboard_height);
            readAssetBounds(context, "background", pos, options);
            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;

            Bitmap abitmap = BitmapFactory.decodeStream(context.getAssets().open(
                    "background/"
                            + context.getAssets().list("background")[pos]),
                    new Rect(0, 0, 0, 0), options);

            // The landscape image is as wide as screenHeight, which, when this runs in portrait,
            // is the screen's long side and therefore the width the keyboard has in landscape.
            Bitmap bitmap = Bitmap.createScaledBitmap(abitmap, screenHeight,
                    height, false);

            try (FileOutputStream out = new FileOutputStream(lfile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Does the same two renders as saveAssetBackgrounds, but from a theme image on disk at
     * <onlineThemePackageName>/theme<selectedThemeNo>/keyboard_image.png; with selectedThemeNo 3
     * the path ends in theme3/keyboard_image.png. Both renders share one try, so a portrait
     * failure skips the landscape render.
     */
    public static void saveThemeBackgrounds(Context context) {

        cancelPhotoNotification(context);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        try {
            File file = new File(context.getFilesDir().getAbsolutePath()
                    + "/keyboard_image.png");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            int width = screenWidth;
            int height = (int) context.getResources().getDimension(R.dimen.keyboard_height);
            // With inJustDecodeBounds set, decodeFile returns null and only fills outWidth and
            // outHeight.
            BitmapFactory.decodeFile(KeyboardSettings.onlineThemePackageName + "/theme"
                    + selectedThemeNo + "/" + "keyboard_image.png", options);
            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            // decodeFile returns null when the file is missing or cannot be decoded;
            // createScaledBitmap then throws, and the generic catch below prints the exception.
            Bitmap abitmap = BitmapFactory.decodeFile(KeyboardSettings.onlineThemePackageName + "/theme"
                            + selectedThemeNo + "/" + "keyboard_image.png",
                    options);
            Bitmap bmpSized = Bitmap
                    .createScaledBitmap(
                            abitmap,
                            width, height, false);

            bmpSized.compress(Bitmap.CompressFormat.PNG, 100,
                    new FileOutputStream(file));

            file = new File(context.getFilesDir().getAbsolutePath()
                    + "/keyboard_image_land.png");
            // The same Options object is reused. Setting inJustDecodeBounds again makes the next
            // decode refill the size fields, and the bounds it reports are the unscaled size, so
            // the inSampleSize left from the portrait pass does not skew them.
            options.inJustDecodeBounds = true;
            width = screenWidth;
            height = (int) context.getResources().getDimension(R.dimen.land_keyboard_height);
            BitmapFactory.decodeFile(KeyboardSettings.onlineThemePackageName + "/theme"
                    + selectedThemeNo + "/" + "keyboard_image.png", options);
            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            Bitmap abitmap1 = BitmapFactory.decodeFile(KeyboardSettings.onlineThemePackageName + "/theme"
                            + selectedThemeNo + "/" + "keyboard_image.png",
                    options);
            bmpSized = Bitmap
                    .createScaledBitmap(
                            abitmap1,
                            screenHeight,
                            height, false);

            bmpSized.compress(Bitmap.CompressFormat.PNG, 100,
                    new FileOutputStream(file));
        } catch (IOException e) {

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Landscape half of saveThemeBackgrounds on its own: it reads the same theme image, overwrites
     * only keyboard_image_land.png and leaves the photo alarm alone.
     */
    public static void saveLandThemeBackground(Context context) {

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        try {
            File file = new File(context.getFilesDir().getAbsolutePath()
                    + "/keyboard_image_land.png");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            int width = screenWidth;
            int height = (int) context.getResources().getDimension(R.dimen.land_keyboard_height);
            BitmapFactory.decodeFile(KeyboardSettings.onlineThemePackageName + "/theme"
                    + selectedThemeNo + "/" + "keyboard_image.png", options);
            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            Bitmap abitmap = BitmapFactory.decodeFile(KeyboardSettings.onlineThemePackageName + "/theme"
                            + selectedThemeNo + "/" + "keyboard_image.png",
                    options);
            Bitmap bmpSized = Bitmap
                    .createScaledBitmap(
                            abitmap,
                            screenHeight,
                            height, false);

            bmpSized.compress(Bitmap.CompressFormat.PNG, 100,
                    new FileOutputStream(file));
        } catch (IOException e) {

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Portrait half of saveThemeBackgrounds on its own: it scales to screenWidth by the portrait
     * keyboard height and overwrites only keyboard_image.png.
     */
    public static void savePortraitThemeBackground(Context context) {

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        try {
            File file = new File(context.getFilesDir().getAbsolutePath()+ "/keyboard_image.png");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            int width = screenWidth;
            int height = (int) context.getResources().getDimension(R.dimen.keyboard_height);
            BitmapFactory.decodeFile(KeyboardSettings.onlineThemePackageName + "/theme"
                    + selectedThemeNo + "/" + "keyboard_image.png", options);
            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            Bitmap abitmap = BitmapFactory.decodeFile(KeyboardSettings.onlineThemePackageName + "/theme"
                            + selectedThemeNo + "/" + "keyboard_image.png",
                    options);
            Bitmap bmpSized = Bitmap
                    .createScaledBitmap(
                            abitmap,
                            screenWidth,
                            height, false);

            bmpSized.compress(Bitmap.CompressFormat.PNG, 100,
                    new FileOutputStream(file));
        } catch (IOException e) {
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Landscape render of asset pos from the background folder. pos indexes the array
     * AssetManager.list returns, so an out-of-range pos throws inside the try and nothing is
     * written.
     */
    public static void saveLandAssetBackground(Context context, int pos) {
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        File file = new File(context.getFilesDir().getAbsolutePath()
                + "/keyboard_image_land.png");
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            int width = screenWidth;
            int height = (int) context.getResources().getDimension(R.dimen.land_keyboard_height);
            readAssetBounds(context, "background", pos, options);
            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;

            Bitmap abitmap = BitmapFactory.decodeStream(context.getAssets().open(
                    "background/"
                            + context.getAssets().list("background")[pos]),
                    new Rect(0, 0, 0, 0), options);

            Bitmap bitmap = Bitmap.createScaledBitmap(abitmap, screenHeight,
                    height, false);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                    new FileOutputStream(file));
        } catch (Exception e) {
        }
    }

    /**
     * Portrait render of asset pos from the background folder into keyboard_image.png, without
     * cancelling the photo alarm.
     */
    public static void savePortraitAssetBackground(Context context, int pos) {
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        File file = new File(context.getFilesDir().getAbsolutePath()
                + "/keyboard_image.png");
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            int width = screenWidth;
            int height = (int) context.getResources().getDimension(R.dimen.keyboard_height);
            readAssetBounds(context, "background", pos, options);
            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;

            Bitmap abitmap = BitmapFactory.decodeStream(context
                    .getAssets().open(
                            "background/"
                                    + context.getAssets().list("background")[pos]),
                    new Rect(0, 0, 0, 0), options);

            Bitmap bitmap = Bitmap.createScaledBitmap(abitmap,
                    screenWidth, height, false);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                    new FileOutputStream(file));
        } catch (Exception e) {
        }
    }

    /*
     * Load All the basic Settings from the Shared Preferences
	 */

    @SuppressWarnings("unchecked")
    public static void loadPreferences(Context context) {

        // Reads every stored setting in one pass and publishes it to the static fields; each
        // getter's default is what a fresh install sees. This first assignment forces the
        // string-set form for the templates key read near the end.
        useStringSetTemplates = true;
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // MODE_MULTI_PROCESS makes the framework check the file on disk for changes written by
        // another process, even if the preferences object is already loaded.
        SharedPreferences prefs = context.getSharedPreferences(
                KeyboardSettings.prefsFileName, Context.MODE_MULTI_PROCESS);
        // Each key string must match the key used where the value is written; a mismatch silently
        // yields the default given here.
        languageChanged = prefs.getBoolean("chnagelangu", false);
        // These defaults differ from the field initializers, so with nothing stored the fields
        // hold Hindi and hi after loading, not English.
        selectedLangName = prefs.getString("SelectedLangName", "Hindi");
        speakLangCode = prefs.getString("speakLangName", "hi");
        // The error texts come from string resources, so they follow the device locale at the time
        // of this call.
        errorText1 = context.getResources().getString(R.string.error_text1);
        errorText2 = context.getResources().getString(R.string.error_text2);
        errorText3 = context.getResources().getString(R.string.error_text3);
        errorText4 = context.getResources().getString(R.string.error_text4);
        errorText5 = context.getResources().getString(R.string.error_text5);
        errorText6 = context.getResources().getString(R.string.error_text6);
        errorText7 = context.getResources().getString(R.string.error_text7);
        errorText8 = context.getResources().getString(R.string.error_text8);
        errorText9 = context.getResources().getString(R.string.error_text9);

        speakLangPosition = prefs.getInt("SelectspeakLangPosition", 0);
        speakLangDisplayName = prefs.getString("selectSpeakLangName", "English");

        changeLangCode = prefs.getString("ChangeLangName", "en");
        changeLangPosition = prefs.getInt("SelectChangeLangPosition", 0);
        changeLangDisplayName = prefs.getString("selectChangeLangName", "English");
        gifOn = prefs.getBoolean("isGifOn", false);
        bgOn = prefs.getBoolean("isBgOn", false);
        selectedGifPath = prefs.getString("SelectedGifPath",
                "file:///android_asset/gif/rain.gif");
        selectedBgPath = prefs.getString("SelectedBgPath",
                "file:///android_asset/backgroundblank/theme_001.png");
        backgroundColorSetId = prefs.getInt("backgroundColorsetid", 0);
        backgroundColorSetIdLand = prefs.getInt("backgroundColorsetidLand", 0);
        // Loads as true when the key is unset, although the field itself starts false.
        swipeEnabled = prefs.getBoolean("swipeEnable", true);
        defaultBgColor = prefs.getInt("defaultBgColor", Color.BLACK);
        portraitBgColorChanged = prefs.getBoolean("ispotraitbgcolorchange",
                false);
        landscapeBgColorChanged = prefs.getBoolean(
                "islandscapebgcolorchange", false);
        emojiSupport = prefs.getBoolean("emojisupport", false);
        swipeColorCode = prefs.getInt("swipeColorCode", -14521120);
        filesDirPath = context.getFilesDir().getAbsolutePath();
        photoFolderPath = prefs.getString("sdpath", context.getFilesDir()
                .getAbsolutePath() + "/.MyPhotoKeyboardFolder/");
        suggestionEnabled = prefs.getBoolean("suggestionEnable", true);
        soundEnabled = prefs.getBoolean("soundEnable", true);
        vibrationEnabled = prefs.getBoolean("vibEnable", false);
        // Falls back to the field's current value, so a missing key keeps whatever selectedThemeNo
        // already held instead of resetting it.
        selectedThemeNo = prefs.getInt("selectedThemeNoOnline", selectedThemeNo);
        previewEnabled = prefs.getBoolean("prevEnable", true);
        capsEnabled = prefs.getBoolean("capsEnable", true);
        progressLevel = prefs.getInt("progress", 10);
        selectedFancyFont = prefs.getInt("SelectedFancyFont", 0);
        autoSpellEnabled = prefs.getBoolean("isAutoSpellEnable", true);
        keypadTextSize = prefs.getInt("keypadtextSize", 0);
        storePath = prefs.getString("storePath", context.getFilesDir().getAbsolutePath().toString() + "/gifdata");
        // Derived from storePath, so it ends in /Dictionary/ under whichever store path was
        // loaded.
        dictionaryPath = storePath + "/Dictionary/";
        File dicPath = new File(dictionaryPath);
        // mkdirs also creates missing parents, so this normally creates storePath too and the
        // second check below finds it present.
        if (!dicPath.exists()) {
            dicPath.mkdirs();
        }
        File filepath = new File(storePath);
        if (!filepath.exists()) {
            filepath.mkdirs();
        }
        soundLevel = prefs.getFloat("soundLevel", 0.3f);
        keyboardHeight = prefs.getInt("keyboardHeight", -1);
        defaultProgress = prefs.getInt("progressDefault", 1);
        keyboardHeightLand = prefs.getInt("keyboardHeightLand", -1);
        defaultProgressLand = prefs.getInt("progressDefaultLand", 2);

        totalOnlineThemes = prefs.getInt("totalOnlineThemes", 7);
        onlineThemeSelected = prefs.getBoolean("onlineThemeSelected", false);
        photoSet = prefs.getBoolean("isPhotoSet", false);
        staticTheme = prefs.getBoolean("staticTheme", true);
        onlineThemePackageName = prefs.getString("onlineSelectedThemePackageName", "");
        textColorCode = prefs.getInt("textColorCode", -1);
        hintColorCode = prefs.getInt("hintColorCode", -1);
        currentFontStyle = prefs.getInt("CurrFontStyle", 0);
        selectedLanguages = new ArrayList<String>();
        // Parsed from a JSON array string; loadLanguageList supplies defaults when the key is
        // absent or unparsable.
        selectedLanguages = loadLanguageList("SelectedLanguages", prefs);
        currentLang = prefs.getInt("CurrLang", 0);
        selectedLangIndex = prefs.getInt("SelectLang", 0);
        folderPosition = prefs.getInt("folderPosition", 0);
        keyTransparency = prefs.getInt("KeyTrans", 255);
        transparentTopBg = prefs.getInt("transparentTopbg", 255);
        transparentBlackBg = prefs.getInt("transparentBlackbg", 255);
        langDisplayName = prefs.getString("SelectLangName", "English");
        Set<String> set = new HashSet<String>();

        // Seeds the defaults only while templates is empty, as on the first call in a process; the
        // seed then serves as the default for the stored set.
        if (templates.size() <= 0) {
            loadDefaultTemplates();
        }
        colorCodeChanged = prefs.getBoolean("isColorCodeChange", false);
        // Duplicates collapse here, and because a HashSet has no order, the rebuilt list need not
        // follow the order of defaultTemplates.
        set.addAll(templates);
        if (useStringSetTemplates) {
            // Returns the stored set when the key exists and the seed set otherwise; the new list
            // replaces the old templates object, so a reference taken to the old list no longer
            // reflects templates.
            Set<String> templSet = prefs.getStringSet("templates", set);
            templates = null;
            templates = new ArrayList<>(templSet);
        } else {
            // This form keeps all templates as one comma-joined string and splits it back into
            // separate entries.
            String words = prefs.getString("templates", TextUtils.join(",", set));
            templates = null;
            templates = new ArrayList<String>(Arrays.asList(TextUtils.split(words, ",")));
        }


        landscapePhotoSet = prefs.getBoolean("isLandScapePhotoSet", false);
        suggestionTextSize = prefs.getInt("suggetiontextsize", 18);

        langChangeFlag = prefs.getInt("flg_lang_change", 0);
        // loadFancyFontList falls back to CharCodeMap.fancyFontList itself, so without a stored
        // value the current list stays in place.
        CharCodeMap.fancyFontList = loadFancyFontList("FancyFontList", prefs);
        try {
            // The default is the current list in serialized form, so an absent key round-trips the
            // existing fancyList; an IOException is printed and leaves fancyList unchanged.
            CharCodeMap.fancyList = (ArrayList) JsonUtils.deserialize(
                    prefs.getString("FancyList", JsonUtils.serialize(CharCodeMap.fancyList)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An absent key or malformed JSON gives a fresh copy of KeyboardLayouts.heartUnicodeCodes.
        KeyboardLayouts.heartUnicodes = loadHeartUnicodes("heart_unicode", prefs);
    }

    public static HintAdapter createWordAdapter(Context context, ArrayList inputEntries, int fontType, int textColorCode) {
        return new HintAdapter(context, inputEntries, fontType, textColorCode);
    }

    /**
     * Rebuilds a PendingIntent for the ShowPhotoNotification service with request code 0.
     * AlarmManager.cancel removes alarms whose intent matches it, so only an alarm set with the
     * same target and request code is removed.
     */
    public static void cancelPhotoNotification(Context context) {
        AlarmManager manager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ShowPhotoNotification.class);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                intent, PendingIntent.FLAG_IMMUTABLE);
        manager.cancel(pendingIntent);
    }

    /**
     * Appends each default that is not yet in templates, after any existing entries and in default
     * order; a second call adds nothing.
     */
    public static void loadDefaultTemplates() {

        for (int i = 0; i < defaultTemplates.length; i++) {
            if (!templates.contains(defaultTemplates[i])) {
                templates.add(defaultTemplates[i]);
            }
        }
    }

    /**
     * Multiplies by the display density through applyDimension and truncates: at density 2.75, 10
     * dp is 27.5, returned as 27.
     */
    public static int dpToPixels(Context context, int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Needs outWidth and outHeight from a bounds-only decode. It doubles the sample size while
     * both half-sizes divided by it stay above the request, so sampling never takes either side
     * below the target. For a 4000 by 2000 image and a 1080 by 300 target, the halves are 2000 and
     * 1000: at 1 both exceed the target, so the size becomes 2; at 2 the width test fails because
     * 1000 is not above 1080, so 2 is returned and the decode gives 2000 by 1000.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image within the target on both axes decodes at full size, with sample size 1.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Both tests must pass for another doubling, so whichever side is closer to its target
            // limits the result.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /** Reads only the size of the asset at index pos of folder into options, for the sample size. */
    private static void readAssetBounds(Context context, String folder, int pos, BitmapFactory.Options options) throws IOException {
        // The asset is picked by position in the folder listing, so pos must match the order
        // AssetManager.list returns, and an out-of-range pos throws to the caller. options must
        // already have inJustDecodeBounds set, or a full bitmap is decoded and thrown away.
        try (InputStream in = context.getAssets().open(folder + "/" + context.getAssets().list(folder)[pos])) {
            BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * Splits listData on commas and compares each piece exactly, case-sensitive and untrimmed, so
     * "a, b" holds "a" and " b" but not "b"; a null list gives false.
     */
    public static boolean containsItem(String input, String listData) {
        if (listData == null) {
            return false;
        }
        String[] dataList = listData.split("\\,");
        for (String eachItem : dataList) {
            if (eachItem.equals(input)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes the whole cache directory, the directory itself included, through deleteRecursive;
     * its result and any exception are ignored.
     */
    public static void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteRecursive(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Works depth-first, deleting children before their directory, since a directory must be empty
     * to be deleted. The first child that fails stops the walk and returns false, leaving later
     * siblings and the parent in place; null, or a path that is neither a file nor a directory
     * such as a missing one, gives false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                boolean deleteStatus = deleteRecursive(new File(
                        fileOrDirectory, child));
                if (!deleteStatus) {
                    return false;
                }
            }
            return fileOrDirectory.delete();
        } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        } else {
            return false;
        }

    }

    /**
     * Adds 0.5 after scaling so that a caller's later int cast rounds to nearest; the float itself
     * is returned, so at density 2.75, 10 dp yields 28.0.
     */
    public static float dpToPixelsFloat(Resources resource, float dpValue) {
        final float scale = resource.getDisplayMetrics().density;
        return (dpValue * scale + 0.5f);
    }

    /**
     * Expects a JSON array of strings under prefKey. An absent key or unparsable JSON yields the
     * three default layouts, while a stored empty array yields an empty list.
     */
    public static ArrayList loadLanguageList(String prefKey,
                                             SharedPreferences prefs) {
        ArrayList<String> selectedLanguages = new ArrayList<String>();
        String langList = prefs.getString(prefKey, "NOPREFSAVED");
        // matches takes a regular expression, but the sentinel has no special characters, so this
        // is an exact comparison with the sentinel default.
        if (langList.matches("NOPREFSAVED")) {
            return defaultLanguageList();
        } else {
            try {
                JSONArray jsonArray = new JSONArray(langList);
                for (int i = 0, size = jsonArray.length(); i < size; i++) {
                    selectedLanguages.add(jsonArray.getString(i));
                }
                return selectedLanguages;
            } catch (JSONException jsonEx) {
                return defaultLanguageList();
            }
        }
    }


    /**
     * Same JSON-array reading as loadLanguageList, falling back to CharCodeMap.fancyFontList for
     * an absent key or bad JSON.
     */
    public static ArrayList loadFancyFontList(String prefKey,
                                              SharedPreferences prefs) {
        ArrayList<String> clist = new ArrayList<String>();
        String fonts = prefs.getString(prefKey, "NOPREFSAVED");
        if (fonts.matches("NOPREFSAVED")) {
            return defaultFancyFontList();
        } else {
            try {
                JSONArray jsonArray = new JSONArray(fonts);
                for (int i = 0, size = jsonArray.length(); i < size; i++) {
                    clist.add(jsonArray.getString(i));
                }
                return clist;
            } catch (JSONException jsonEx) {
                return defaultFancyFontList();
            }
        }
    }


    /**
     * Same JSON-array reading as loadLanguageList, falling back to a copy of the built-in heart
     * code list.
     */
    public static ArrayList loadHeartUnicodes(String prefKey, SharedPreferences prefs) {
        ArrayList<String> ulist = new ArrayList<String>();
        String unis = prefs.getString(prefKey, "NOPREFSAVED");
        if (unis.matches("NOPREFSAVED")) {
            return defaultHeartUnicodes();
        } else {
            try {
                JSONArray jsonArray = new JSONArray(unis);
                for (int i = 0, size = jsonArray.length(); i < size; i++) {
                    ulist.add(jsonArray.getString(i));
                }
                return ulist;
            } catch (JSONException jsonEx) {
                return defaultHeartUnicodes();
            }
        }
    }

    /**
     * Each entry pairs a name with a number after a dot; a new list is made on every call.
     */
    private static ArrayList defaultLanguageList() {
        ArrayList<String> set = new ArrayList<String>();
        set.add("English.0");
        set.add("English(AZERTY).1");
        set.add("English(QWERTZ).2");
        return set;
    }

    /**
     * Returns the live CharCodeMap list rather than a copy, so whoever stores the result shares
     * that object.
     */
    private static ArrayList defaultFancyFontList() {
        return CharCodeMap.fancyFontList;
    }


    /**
     * Copies the array into a new modifiable list, so later changes to heartUnicodes never reach
     * heartUnicodeCodes.
     */
    private static ArrayList defaultHeartUnicodes() {
        return new ArrayList<String>(Arrays.asList(KeyboardLayouts.heartUnicodeCodes));
    }

    /**
     * Looks up a public method, inherited ones included, by its exact parameter types through
     * Class.getMethod. Returns null for a null class, a null or empty name, a missing method, or a
     * SecurityException.
     */
    public static Method findMethod(Class<?> classHierarchy, String methodName,
                                    Class<?>... parameterTypes) {
        Method method = null;
        if (classHierarchy == null || TextUtils.isEmpty(methodName)) {
            return method;
        }
        try {
            method = classHierarchy.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
        } catch (SecurityException sec) {
        }
        return method;
    }

    /**
     * Reads the DATA column of the first row the content resolver returns for uri, then closes the
     * cursor; the uri must resolve to a row with that column, or getColumnIndexOrThrow throws
     * IllegalArgumentException.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String imgPath = cursor.getString(column_index);
        cursor.close();
        return imgPath;
    }

    /**
     * When the resolver returns no cursor, the Uri's own path is returned; otherwise the DATA
     * column of the first row is read and the cursor closed.
     */
    public static String resolveUriPath(Context context, Uri imageUri) {
        Cursor cursor = context.getContentResolver().query(imageUri, null,
                null, null, null);
        if (cursor == null) {
            return imageUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor
                    .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String imagePath = cursor.getString(idx);
            cursor.close();
            return imagePath;
        }
    }

    // Narrows the previous results while typing; falls back to the whole dictionary when nothing is left.
    public static ArrayList getPrefixSuggestions(String prefix) {
        // A null prefix throws on length() and lands in the catch, so the call returns an empty
        // list while suggestionResults keeps its old value.
        try {
            // A one-letter or empty prefix starts over on the whole dictionary, matching
            // case-insensitively, and an empty prefix matches every word; with a dictionary of
            // cat, car and dog, "c" yields cat and car.
            if (prefix.length() == 1 || prefix.equals("")) {
                suggestionResults = null;
                suggestionResults = new ArrayList<>();
                // A fresh scan is not cut short by an earlier lookup's result.
                continueSearch = true;
                int len = dictionaryWords.size();
                for (int i = 0; i < len; i++) {
                    if (((String) dictionaryWords.get(i)).toLowerCase().startsWith(prefix.toLowerCase())) {
                        suggestionResults.add((String) dictionaryWords.get(i));
                    }
                    if (!continueSearch) {
                        break;
                    }
                }
                len = suggestionResults.size();
                // Returns without changing continueSearch again, so it is still true for the next
                // call.
                return suggestionResults;
            }

            // Longer prefixes filter the previous result instead of the dictionary, which relies
            // on the previous call having used a shorter start of this prefix; after "c" above,
            // "ca" checks only cat and car, keeps both, and then continueSearch goes false.
            ArrayList previousResults;
            previousResults = suggestionResults;
            suggestionResults = null;
            suggestionResults = new ArrayList<>();
            if (previousResults != null) {
                for (int j = 0; j < previousResults.size(); j++) {
                    if (((String) previousResults.get(j)).toLowerCase().startsWith(prefix.toLowerCase())) {
                        suggestionResults.add((String) previousResults.get(j));
                    }
                    if (!continueSearch) {
                        break;
                    }
                }
            }
            // An empty narrowed result, for example after an earlier letter was changed, falls
            // back to a scan of the full dictionary.
            if (suggestionResults.size() <= 0) {
                for (int j = 0; j < dictionaryWords.size(); j++) {
                    if (((String) dictionaryWords.get(j)).toLowerCase().startsWith(prefix.toLowerCase())) {
                        suggestionResults.add((String) dictionaryWords.get(j));
                    }
                    if (!continueSearch) {
                        break;
                    }
                }
            }
            // A non-empty result turns off continueSearch, so the next narrowing or rescan stops
            // after its first word unless a key turns it back on; an empty result turns it back on.
            if (suggestionResults.size() > 0) {
                continueSearch = false;
            } else {
                continueSearch = true;
            }
            return suggestionResults;

        } catch (Exception ex) {
            // Any failure, a null prefix included, returns a fresh empty list.
            return new ArrayList<>();
        }

    }

    /**
     * Scans the whole dictionary once, comparing lowercased copies, and returns a new list in
     * dictionary order. With prefix "re" and suffix "ed", both "rested" and "red" match, since the
     * two checks may overlap in the word.
     */
    public static ArrayList getWordsByPrefixSuffix(String prefix, String suffix) {
        ArrayList received = new ArrayList();
        int k = 0;
        while (k < dictionaryWords.size()) {
            try {
                // Each word gets the one check that fits what is given: prefix and suffix, prefix
                // only, or else suffix only.
                if (prefix.length() >= 1 && suffix.length() >= 1) {
                    if (((String) dictionaryWords.get(k)).toLowerCase().startsWith(prefix.toLowerCase())
                            && ((String) dictionaryWords.get(k)).toLowerCase().endsWith(suffix.toLowerCase())) {
                        received.add((String) dictionaryWords.get(k));
                    }
                    k++;
                    continue;
                }
                // Prefix given, suffix empty: only the start of each word is checked.
                if (prefix.length() >= 1 && suffix.length() <= 0) {
                    if (((String) dictionaryWords.get(k)).toLowerCase().startsWith(prefix.toLowerCase())) {
                        received.add((String) dictionaryWords.get(k));
                    }
                    k++;
                    continue;
                }
                // Reached when the prefix is empty; an empty suffix then matches every word, so
                // two empty strings return the whole dictionary.
                if (((String) dictionaryWords.get(k)).toLowerCase().endsWith(suffix.toLowerCase())) {
                    received.add((String) dictionaryWords.get(k));
                }
                k++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return received;
    }

    /**
     * Qualifies flagName with packageName and a dot, so package pkg and flag noMic look for
     * pkg.noMic among the comma-separated privateImeOptions. A null attribute or null options give
     * false, and a null packageName uses the flag as given.
     */
    public static boolean hasPrivateImeOption(String packageName,
                                              String flagName, EditorInfo attribute) {
        if (attribute == null) {
            return false;
        }
        if (packageName != null) {
            flagName = packageName + "." + flagName;
        }
        return containsItem(flagName, attribute.privateImeOptions);
    }

    /**
     * True when currentLang is one of 21 fixed ids; each of these ids is also listed in
     * isLayoutTypeTwo, so a true here implies a true there.
     */
    public static boolean isLayoutTypeOne() {
        int langID = KeyboardSettings.currentLang;

        if (langID == 0
                || langID == 1
                || langID == 2
                || langID == 5
                || langID == 6
                || langID == 7
                || langID == 9
                || langID == 10
                || langID == 11
                || langID == 18
                || langID == 19
                || langID == 20
                || langID == 24
                || langID == 25
                || langID == 28
                || langID == 29
                || langID == 33
                || langID == 30
                || langID == 34
                || langID == 36
                || langID == 42
                ) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * True for 33 fixed ids of currentLang, a superset of those in isLayoutTypeOne; ids such as 3,
     * 13 and 16 are in neither set.
     */
    public static boolean isLayoutTypeTwo() {
        int langID = KeyboardSettings.currentLang;
        if (langID == 0
                || langID == 1
                || langID == 2
                || langID == 4
                || langID == 5
                || langID == 6
                || langID == 7
                || langID == 8
                || langID == 9
                || langID == 10
                || langID == 11
                || langID == 12
                || langID == 14
                || langID == 15
                || langID == 18
                || langID == 19
                || langID == 20
                || langID == 24
                || langID == 25
                || langID == 26
                || langID == 28
                || langID == 29
                || langID == 30
                || langID == 31
                || langID == 32
                || langID == 33
                || langID == 34
                || langID == 35
                || langID == 36
                || langID == 38
                || langID == 39
                || langID == 40
                || langID == 42

                ) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which counts as offline;
     * a network that exists but is still connecting also gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Truncates rather than rounds: at density 2.75, 10 dp is 27.5 and returns 27, where
     * dpToPixelsFloat gives 28.0.
     */
    public static int dpToPixelsInt(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        int pixels = (int) (dpValue * scale);
        return pixels;
    }


    /**
     * Same two-orientation render as saveAssetBackgrounds, but reading the backgroundblank asset
     * folder. It also cancels the photo alarm first and keeps each orientation in its own try, so
     * one failing does not stop the other.
     */
    public static void saveBlankBackgrounds(Context context, int pos) {
        cancelPhotoNotification(context);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        File file = new File(context.getFilesDir().getAbsolutePath()
                + "/keyboard_image.png");
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            int width = screenWidth;
            int height = (int) context.getResources().getDimension(
                    R.dimen.keyboard_height);
            // Fills only the size fields of options from the chosen backgroundblank asset, so the
            // sample size below matches that image.
            readAssetBounds(context, "backgroundblank", pos, options);
            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;

            Bitmap abitmap = BitmapFactory.decodeStream(context
                            .getAssets().open("backgroundblank/"
                                    + context.getAssets().list("backgroundblank")[pos]),
                    new Rect(0, 0, 0, 0), options);

            Bitmap bitmap = Bitmap.createScaledBitmap(abitmap,
                    width, height, false);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                    new FileOutputStream(file));

        } catch (Exception e) {
        }
        // The landscape output gets its own try and its own Options, so it is written even when
        // the portrait render above failed.
        File lfile = new File(context.getFilesDir().getAbsolutePath()
                + "/keyboard_image_land.png");
        try {


            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            int width = screenWidth;
            int height = (int) context.getResources().getDimension(R.dimen.land_keyboard_height);
            readAssetBounds(context, "backgroundblank", pos, options);
            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            Bitmap abitmap = BitmapFactory.decodeStream(context
                            .getAssets().open("backgroundblank/"
                                    + context.getAssets()
                                    .list(
                                            "backgroundblank")[pos]),
                    new Rect(0, 0, 0, 0), options);

            // Scales to screenHeight wide, the screen's long side when this runs in portrait, by
            // the landscape keyboard height.
            Bitmap bitmap = Bitmap.createScaledBitmap(abitmap, screenHeight,
                    height, false);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                    new FileOutputStream(lfile));
        } catch (Exception e) {
        }
    }

    /**
     * Landscape-only render of asset pos from backgroundblank; it overwrites
     * keyboard_image_land.png and leaves the portrait file and the photo alarm as they are.
     */
    public static void saveBlankLandBackground(Context context, int pos) {
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        File file = new File(context.getFilesDir().getAbsolutePath()
                + "/keyboard_image_land.png");
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            int width = screenWidth;
            int height = (int) context.getResources().getDimension(R.dimen.land_keyboard_height);
            readAssetBounds(context, "backgroundblank", pos, options);
            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;

            Bitmap abitmap = BitmapFactory.decodeStream(context.getAssets().open(
                    "backgroundblank/"
                            + context.getAssets().list("backgroundblank")[pos]),
                    new Rect(0, 0, 0, 0), options);

            Bitmap bitmap = Bitmap.createScaledBitmap(abitmap, screenHeight,
                    height, false);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                    new FileOutputStream(file));
        } catch (Exception e) {
        }

    }

    /**
     * Portrait-only render of asset pos from backgroundblank into keyboard_image.png; an
     * out-of-range pos or a decode failure is caught and nothing is written.
     */
    public static void saveBlankPortraitBackground(Context context, int pos) {
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        File file = new File(context.getFilesDir().getAbsolutePath()
                + "/keyboard_image.png");
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            int width = screenWidth;
            int height = (int) context.getResources().getDimension(R.dimen.keyboard_height);
            readAssetBounds(context, "backgroundblank", pos, options);
            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;

            Bitmap abitmap = BitmapFactory.decodeStream(context.getAssets().open(
                    "backgroundblank/"
                            + context.getAssets().list("backgroundblank")[pos]),
                    new Rect(0, 0, 0, 0), options);

            Bitmap bitmap = Bitmap.createScaledBitmap(abitmap,
                    screenWidth, height, false);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                    new FileOutputStream(file));
        } catch (Exception e) {
        }

    }

}
