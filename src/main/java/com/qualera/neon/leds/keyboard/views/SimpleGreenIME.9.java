package com.qualera.neon.leds.keyboard.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Vibrator;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.keyboard.config.KeyboardActionHandler;
import config.KeyboardSettings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.qualera.neon.leds.R;
import com.qualera.neon.leds.activity.GeneralSettingActivity;
import com.qualera.neon.leds.activity.HomeActivity;
import com.qualera.neon.leds.keyboard.common.CandidateSource;
import com.qualera.neon.leds.keyboard.common.CharCodeMap;
import com.qualera.neon.leds.keyboard.common.LanguageHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.ui.adapters.EmojiGridAdapter;
import language.LanguageSelector;
import layouts.KeyboardLayout;

/**
 * Input method service that builds its keyboard view from the saved theme and settings, receives
 * key events from the view, and receives results from the system spell checker session.
 */
@SuppressLint("WrongConstant")
public class SimpleGreenIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, KeyboardActionHandler, SpellCheckerSession.SpellCheckerSessionListener {

    /**
     * These statics are shared by every instance of the service and outlive view rebuilds.
     * onCreateInputView resets most of them on each pass.
     */
    public static boolean layoutReady;

    public static boolean hasPendingCommit;
    public static boolean clearWordBuffer;
    static TextView speakText;
    static TextView timerText;
    static String typedText = "";

    public static boolean composing;
    public static boolean emojiMode;
    public static boolean numericInputMode;
    public static MyKeyboardView keyboardView;
    public static boolean settingsLaunched;
    static boolean autoCapitalize2 = true;

    int extraHeight = 6;
    View inputView;
    String composingText, buffer = "", currentText;
    public String composingText4 = "";
    int currentRowIndex;
    boolean isCapsLock = false, flagQ = false;
    Dialog dialog = null;
    Drawable backgroundDrawable, drawableActive, drawablePressed, drawableHover, drawableDisabled,
            drawableLight, drawableOverlay, drawableGlow, drawableHint, drawableButton, drawableIcon,
            drawableKey, drawableDark, drawableBackground;

    ImageButton symbolButton;

    ImageButton buttonRetry, buttonMic, buttonSpeak;
    public Vibrator vibrator;

    BitmapDrawable disabledBackground, keyIconDrawable, keyIconDrawableG,
            keyIconDrawableC, keyIconDrawableD, keyIconDrawableE, keyIconDrawableF;
    BitmapDrawable bgDrawableA, bgDrawableB, bgDrawableC, bgDrawableD;
    int cursorPosition2;
    int hintPosition;
    /**
     * Only attached once helpPanel and bottomLayout2 have been looked up in onCreateInputView, so
     * both are non-null when it fires.
     */
    View.OnClickListener backToMainListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            helpPanel.setVisibility(View.GONE);
            bottomLayout2.setVisibility(View.VISIBLE);
        }
    };

    public SpellCheckerSession spellSession;
    public boolean editMode = false;

    ArrayList suggestions = new ArrayList();
    private boolean fullscreenRequested;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    public int currentLanguageIndex = 0;

    ImageView iconGlobe;

    ImageView iconEmoji;

    ImageView iconSettings;

    ImageView iconKeyboard;
    private ClipDrawable clipDrawable;
    public Runnable applyGTask = new ApplyGRunnable();
    /**
     * Indexed by the theme position read from "tmpPos". All 20 entries name the same resource, so
     * every position 0 to 19 gets it.
     */
    private final int[] iconIds = {
            2131231164, 2131231164, 2131231164, 2131231164, 2131231164,
            2131231164, 2131231164, 2131231164, 2131231164, 2131231164,
            2131231164, 2131231164, 2131231164, 2131231164, 2131231164,
            2131231164, 2131231164, 2131231164, 2131231164, 2131231164};
    boolean bufferedInput = false;
    private final int[] keyIconIds = {
            2131231169, 2131231169, 2131231169, 2131231169, 2131231169,
            2131231169, 2131231169, 2131231169, 2131231169, 2131231169,
            2131231169, 2131231169, 2131231169, 2131231169, 2131231169,
            2131231169, 2131231169, 2131231169, 2131231169, 2131231169};
    Drawable closeDrawable;
    private final int[] emojiIconIds = {
            2131232622, 2131232622, 2131232622, 2131232622, 2131232622,
            2131232622, 2131232622, 2131232622, 2131232622, 2131232622,
            2131232622, 2131232622, 2131232622, 2131232622, 2131232622,
            2131232622, 2131232622, 2131232622, 2131232622, 2131232622};
    private final int[] emojiIconIds2;

    ArrayList emojiItems = new ArrayList();
    public boolean candidateShown = false;

    int[] capsLeftLayouts = {
            R.xml.capson_eng_left_default_querty,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2
    };
    boolean committedFlag;
    private final int[] menuIconIds;
    private final int[] dictionaryKeys;
    private final int[] alternateIconIds;
    boolean candidatesShown = false;
    private final int[] actionKeys;
    private final int[] settingIconIds;
    private final int[] deleteKeys;
    boolean autoCorrect;
    ImageView closeButton;
    int[] engRightLayouts = {
            R.xml.eng_right_default_querty,
            R.xml.eng_default_querty1,
            R.xml.eng_default_querty2
    };
    private final int[] keyboardBgIds;
    private final int[] highlightColors;
    private int activeThemeId;
    private final long startTime;
    ImageButton shiftButton, menuButton;
    ImageView blackOverlay;
    boolean isShiftPressed;
    boolean isKeyboardVisible;
    CharCodeMap keyboardController;
    public KeyboardLayout currentKeyboard;
    RelativeLayout gifLayout, bgLayout, bottomLayout;
    public RelativeLayout contentLayout;
    ImageView backgroundImage;
    ImageView gifImage;
    ImageView backgroundIcon;
    LinearLayout suggestionLayout;
    public RelativeLayout bottomLayout2;
    public ProgressBar progressBar;
    LanguageSelector keyboardFlags;
    private Map cacheMap;
    private RelativeLayout contentsLayout;
    LinearLayout bottomBar;
    EmojiGridAdapter currentThemeInfo = null;
    StringBuilder composingText3;
    CandidateSource candidateSource;
    private LanguageHelper commonHelper;
    private Toast toast;
    GridView emojiGridView;
    LinearLayout helpPanel;
    LinearLayout changeLangLayout;
    ListView candidateList;
    TextView speakLangText;
    public SpeechRecognizer speechRecognizer;
    public RecognitionListener recognitionListener;

    /**
     * Rebuilds the whole input view on every call and resets typing, emoji, numeric and candidate
     * state. The order matters: createKeyboard must run before the key loop near the end, and
     * setKeyDrawables before setKeyboard.
     */
    @Override
    public View onCreateInputView() {
        currentRowIndex = 0;
        isCapsLock = false;
        hasPendingCommit = true;

        // The dictionary is static, so it is only loaded while empty and later rebuilds reuse it.
        if (KeyboardSettings.dictionaryWords.size() < 1) {
            loadDictionaryFile();
        }

        if (KeyboardSettings.autoSpellEnabled) {
            try {
                final TextServicesManager tsm =
                        (TextServicesManager) getSystemService(
                                Context.TEXT_SERVICES_MANAGER_SERVICE);
                // newSpellCheckerSession returns null when no spell checker is enabled. The probe
                // below then throws, and that catch handles it.
                spellSession = tsm.newSpellCheckerSession(
                        null, Locale.ENGLISH,
                        this, true);

            } catch (Exception e) {
                editMode = true;
            }
        }
        this.keyboardController = new CharCodeMap();

        this.editMode = false;
        this.isCapsLock = false;

        // Settings are reloaded here, after the spell block above. That block therefore sees the
        // values left in KeyboardSettings from the previous load.
        KeyboardSettings.loadPreferences(this);
        keyboardController.setFontStyle(KeyboardSettings.selectedFancyFont);
        inputView = getLayoutInflater().inflate(R.layout.mykeypad_green10, null);
        this.bottomLayout = (RelativeLayout) this.inputView.findViewById(R.id.relay_trans_lay);
        updateKeyboardHeight();
        autoCapitalize2 = true;
        // Forced off on every rebuild, even after the saved preferences are loaded.
        KeyboardSettings.autoCapitalize = false;
        this.isKeyboardVisible = false;
        emojiMode = false;
        numericInputMode = false;
        composing = false;
        candidatesShown = false;
        clearWordBuffer = false;
        autoCorrect = false;
        committedFlag = false;
        currentText = "";
        KeyboardSettings.continueSearch = true;
        typedText = "";
        isShiftPressed = false;
        dismissDialog();
        // Opened once per service instance. Later rebuilds reuse the same prefs and editor.
        if (prefs == null) {
            prefs = getSharedPreferences(KeyboardSettings.prefsFileName, Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
        }
        // A failing probe means the system spell checker is not available
        try {
            if (KeyboardSettings.autoSpellEnabled) {
                int langPos = KeyboardSettings.currentLang;
                if (langPos == 0) {
                    // A throwaway lookup of a fixed misspelled word. Its only purpose is to throw
                    // if the session is unusable, so any suggestions gathered so far are cleared.
                    // Language indexes other than 0, 1 and 2 skip the probe.
                    spellSession.getSuggestions(new TextInfo("hellp"), 5);
                    suggestions.clear();
                } else if (langPos == 1) {
                    spellSession.getSuggestions(new TextInfo("hellp"), 5);
                    suggestions.clear();
                } else if (langPos == 2) {
                    spellSession.getSuggestions(new TextInfo("hellp"), 5);
                    suggestions.clear();
                }
            }

        } catch (Exception e) {
            editMode = true;
            KeyboardSettings.autoSpellEnabled = false;
            // Persists the disabled state so later loads do not try the spell checker again until
            // the user turns it back on.
            prefsEditor.putBoolean("isAutoSpellEnable", false);
            // apply() writes to disk asynchronously. commit() blocks until the write finishes.
            if (KeyboardSettings.useStringSetTemplates)
                prefsEditor.apply();
            else
                prefsEditor.commit();
            Toast.makeText(this, "Please! Enable Android Spell Checker From Android Setting", Toast.LENGTH_LONG).show();
        }
        KeyboardSettings.onlineThemeSelected = prefs.getBoolean("onlineThemeSelected", false);
        final LinearLayout topBgLayout = inputView.findViewById(R.id.llTopBg);
        buttonSpeak = (ImageButton) inputView.findViewById(R.id.btnTheme);
        buttonSpeak.setOnClickListener(closeSpeechListener);
        speakLangText = (TextView) inputView.findViewById(R.id.txt_speaklang);
        speakLangText.setText(KeyboardSettings.speakLangCode.toUpperCase());
        changeLangLayout = (LinearLayout) inputView.findViewById(R.id.changespeaklang);
        changeLangLayout.setOnClickListener(this.toggleKeyboardListener);
        symbolButton = (ImageButton) inputView.findViewById(R.id.closeImeButton);
        backgroundIcon = (ImageView) inputView.findViewById(R.id.btndropdown);
        closeButton = (ImageView) inputView.findViewById(R.id.btn_emoji);
        iconGlobe = (ImageView) inputView.findViewById(R.id.btn_theme);
        iconGlobe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SimpleGreenIME.this, HomeActivity.class);
                // A service has no task of its own, so it needs NEW_TASK to start an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        iconEmoji = (ImageView) inputView.findViewById(R.id.btn_language);
        iconEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideLanguagePanel();
                isKeyboardVisible = false;
            }
        });
        iconSettings = (ImageView) inputView.findViewById(R.id.btn_setting);
        iconSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SimpleGreenIME.this, GeneralSettingActivity.class);
                settingsLaunched = true;
                intent.addFlags(1 + Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        buttonMic = (ImageButton) inputView.findViewById(R.id.btnmic);
        menuButton = (ImageButton) inputView.findViewById(R.id.btn_fancyFont);
        blackOverlay = (ImageView) inputView.findViewById(R.id.keyboard_black_trans);
        // Creates currentKeyboard, which the icon loop and setKeyboard below read.
        createKeyboard();
        if (KeyboardSettings.onlineThemeSelected) {

            try {
                ArrayList langs = KeyboardSettings.languageList;
                ArrayList sys = KeyboardSettings.languageList;
                int dpi = getResources().getDisplayMetrics().densityDpi;

            } catch (Exception ex) {
                // Fall back to the first static theme and build the view again
                KeyboardSettings.onlineThemeSelected = false;
                // Falls back to the first static theme. The synchronous commit is finished before
                // the recursive rebuild. That rebuild reads onlineThemeSelected back as false, so
                // it takes the static branch instead of looping here again.
                prefsEditor.putBoolean("onlineThemeSelected", KeyboardSettings.onlineThemeSelected);
                KeyboardSettings.saveAssetBackgrounds(this, 0);
                KeyboardSettings.saveBlankBackgrounds(this, 0);
                prefsEditor.putBoolean("isSelectedAll", false);
                prefsEditor.putBoolean("staticTheme", true);
                String folderName = "staticTheme";
                String themePath = "staticTheme/static 1.png";
                String path = getPackageName();
                prefsEditor.putString("selectedTheme", themePath);
                prefsEditor.putString("folderName", folderName);
                prefsEditor.putInt("folderPosition", 0);
                prefsEditor.putString("packName", path);
                prefsEditor.putBoolean("isFirst", false);
                prefsEditor.putInt("textColorCode", Color.WHITE);
                prefsEditor.putInt("tmpPos", 0);
                prefsEditor.commit();
                onCreateInputView();
            }

        } else {
            // The theme position indexes every parallel resource array below. It must be a valid
            // index into each of them, which is 0 to 19 for the 20-entry arrays. It defaults to 0
            // when nothing has been saved.
            final int languageKey = prefs.getInt("theme_no", 0);
            // Stored zero-based and kept one-based here: a saved 0 becomes 1.
            KeyboardSettings.folderPosition = prefs.getInt("folderPosition", 0) + 1;
            int position = prefs.getInt("tmpPos", 0);
            KeyboardSettings.pendingCount = position;
            hintPosition = position;
            drawableHint = getResources().getDrawable(emojiIconIds2[position]);
            drawableButton = getResources().getDrawable(alternateIconIds[position]);
            drawablePressed = getResources().getDrawable(dictionaryKeys[position]);
            drawableHover = getResources().getDrawable(keyIconIds[position]);
            backgroundDrawable = getResources().getDrawable(iconIds[position]);
            drawableOverlay = getResources().getDrawable(menuIconIds[position]);
            drawableLight = getResources().getDrawable(emojiIconIdsB[position]);
            drawableDisabled = getResources().getDrawable(actionKeys[position]);
            drawableKey = getResources().getDrawable(languageIconIds[position]);
            drawableIcon = getResources().getDrawable(settingIconIds[position]);
            drawableGlow = getResources().getDrawable(deleteKeys[position]);
            drawableActive = getResources().getDrawable(dropdownIconIds[position]);
            closeDrawable = getResources().getDrawable(closeIconIds[position]);
            drawableDark = getResources().getDrawable(highlightColors[position]);
            // Drawable alpha runs 0 to 255, while View alpha runs 0 to 1. That is why the overlay
            // value is divided by 255; for example, 128 becomes about 0.50.
            drawableDark.setAlpha(KeyboardSettings.transparentTopBg);
            blackOverlay.setAlpha(KeyboardSettings.transparentBlackBg / 255.0f);
            // Picks setBackground over the older setBackgroundDrawable. The flag was set true at
            // the top of this method.
            if (hasPendingCommit) {
                topBgLayout.setBackground(drawableDark);
            } else {
                topBgLayout.setBackgroundDrawable(drawableDark);
            }
            cursorPosition2 = colorPalette[position];
            // These resources must be bitmap drawables, or the cast throws ClassCastException.
            keyIconDrawable = (BitmapDrawable) getResources().getDrawable(emojiIconIds[position]);
            keyIconDrawableG = (BitmapDrawable) getResources().getDrawable(keyDrawables[position]);
            keyIconDrawableD = (BitmapDrawable) getResources().getDrawable(emojiIconIds2[position]);
            keyIconDrawableE = (BitmapDrawable) getResources().getDrawable(alternateIconIds[position]);
            keyIconDrawableF = (BitmapDrawable) getResources().getDrawable(dictionaryKeys[position]);
            disabledBackground = (BitmapDrawable) getResources().getDrawable(iconIds[position]);
            keyIconDrawableC = (BitmapDrawable) getResources().getDrawable(keyIconIds[position]);
            drawableBackground = getResources().getDrawable(keyboardBgIds[position]);
            bgDrawableB = (BitmapDrawable) getResources().getDrawable(2131230844);
            bgDrawableC = (BitmapDrawable) getResources().getDrawable(2131230843);
            bgDrawableD = (BitmapDrawable) getResources().getDrawable(2131230846);
            bgDrawableA = (BitmapDrawable) getResources().getDrawable(2131230845);

            // Text color and dropdown art for each theme position. A position not listed keeps
            // whatever color and background the views already had.
            if (position == 0 || position == 1 || position == 2 || position == 3 || position == 4) {
                speakLangText.setTextColor(Color.parseColor("#FFFFFF"));
                backgroundIcon.setBackgroundResource(R.drawable.img_sample_dropdown);

            } else if (position == 5) {
                speakLangText.setTextColor(Color.parseColor("#25FFFC"));
                backgroundIcon.setBackgroundResource(R.drawable.img_theme6_dropdown);

            } else if (position == 6 || position == 7) {
                speakLangText.setTextColor(Color.parseColor("#000000"));
                backgroundIcon.setBackgroundResource(R.drawable.img_black_dropdown);

            } else if (position == 8 || position == 9 || position == 10) {
                speakLangText.setTextColor(Color.parseColor("#FFFFFF"));
                backgroundIcon.setBackgroundResource(R.drawable.img_sample_dropdown);

            } else if (position == 11) {
                speakLangText.setTextColor(Color.parseColor("#00fffc"));
                backgroundIcon.setBackgroundResource(R.drawable.img_theme6_dropdown);

            } else if (position == 12) {
                speakLangText.setTextColor(Color.parseColor("#FFFFFF"));
                backgroundIcon.setBackgroundResource(R.drawable.img_sample_dropdown);

            } else if (position == 13) {
                speakLangText.setTextColor(Color.parseColor("#1DDFD9"));
                backgroundIcon.setBackgroundResource(R.drawable.img_theme6_dropdown);

            } else if (position == 14 || position == 15 || position == 16 || position == 17 || position == 18 || position == 19 || position == 20) {
                speakLangText.setTextColor(Color.parseColor("#FFFFFF"));
                backgroundIcon.setBackgroundResource(R.drawable.img_sample_dropdown);

            }
            // Runs after the per-position colors, so a saved text color overrides the theme
            // default.
            if (KeyboardSettings.pendingRestart)
                speakLangText.setTextColor(KeyboardSettings.textColorCode);
            if (KeyboardSettings.colorCodeChanged) {
                // SRC_IN keeps each icon's alpha shape and replaces its color with the chosen text
                // color.
                closeDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColorCode, PorterDuff.Mode.SRC_IN));
                drawableOverlay.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColorCode, PorterDuff.Mode.SRC_IN));
                drawableLight.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColorCode, PorterDuff.Mode.SRC_IN));
                drawableDisabled.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColorCode, PorterDuff.Mode.SRC_IN));
                drawableKey.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColorCode, PorterDuff.Mode.SRC_IN));
                drawableIcon.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColorCode, PorterDuff.Mode.SRC_IN));
                drawableGlow.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColorCode, PorterDuff.Mode.SRC_IN));
                drawableActive.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColorCode, PorterDuff.Mode.SRC_IN));
                speakLangText.setTextColor(KeyboardSettings.textColorCode);
            }

            if (hasPendingCommit) {
                buttonSpeak.setBackground(drawableOverlay);
                closeButton.setBackground(drawableLight);
                iconGlobe.setBackground(drawableDisabled);
                iconEmoji.setBackground(drawableKey);
                iconSettings.setBackground(drawableIcon);
                buttonMic.setBackground(drawableGlow);
                symbolButton.setBackground(closeDrawable);
                backgroundIcon.setBackground(drawableActive);

            } else {
                buttonSpeak.setBackgroundDrawable(drawableOverlay);
                closeButton.setBackgroundDrawable(drawableLight);
                iconGlobe.setBackgroundDrawable(drawableDisabled);
                iconEmoji.setBackgroundDrawable(drawableKey);
                iconSettings.setBackgroundDrawable(drawableIcon);
                buttonMic.setBackgroundDrawable(drawableGlow);
                symbolButton.setBackgroundDrawable(closeDrawable);
                backgroundIcon.setBackgroundDrawable(drawableActive);
            }
        }
        // The mic button and the retry button share one listener.
        buttonMic.setOnClickListener(speakListener);
        helpPanel = (LinearLayout) inputView.findViewById(R.id.speaklay);
        speakText = (TextView) inputView.findViewById(R.id.speaktext);
        bottomLayout2 = (RelativeLayout) inputView.findViewById(R.id.bottomlayout);
        timerText = (TextView) inputView.findViewById(R.id.txttimer);
        buttonRetry = (ImageButton) inputView.findViewById(R.id.btnspeech);
        buttonRetry.setOnClickListener(speakListener);
        shiftButton = (ImageButton) inputView.findViewById(R.id.btn_closedialog);
        shiftButton.setOnClickListener(backToMainListener);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        progressBar = (ProgressBar) inputView.findViewById(R.id.progressBarTalk);
        iconKeyboard = (ImageView) inputView.findViewById(R.id.imgvoid);
        // The view's drawable must be a ClipDrawable, or the cast throws. Level 0 of the 0 to
        // 10000 range clips it fully, so it starts empty.
        clipDrawable = (ClipDrawable) iconKeyboard.getDrawable();
        clipDrawable.setLevel(0);
        // Holds whether speech recognition is available. The recognizer is only created when it
        // is, so speechRecognizer can stay null. The listener below is created either way.
        candidateShown = SpeechRecognizer.isRecognitionAvailable(getBaseContext());
        if (candidateShown) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this, ComponentName.unflattenFromString("com.google.android.googlequicksearchbox/com.google.android.voicesearch.serviceapi.GoogleRecognitionService"));
        }
        recognitionListener = new SpeechListener();

        candidateSource = new CandidateSource(this);
        commonHelper = new LanguageHelper(this);

        composingText = commonHelper.getCurrentLanguage();
        keyboardFlags = new LanguageSelector(this, composingText);

        gifLayout = inputView.findViewById(R.id.relay_gif_lay);
        bgLayout = inputView.findViewById(R.id.relay_bg_lay);
        gifImage = inputView.findViewById(R.id.img_gif);
        backgroundImage = inputView.findViewById(R.id.img_bg);

        cacheMap = new HashMap();
        flagQ = false;
        KeyboardSettings.initLanguageAdapter(this);

        bufferedInput = false;
        layoutReady = false;
        suggestionLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
        contentsLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
        contentLayout = (RelativeLayout) inputView.findViewById(R.id.contents1);
        // Static, so each rebuild replaces the view that other code sees.
        keyboardView = (MyKeyboardView) inputView.findViewById(R.id.keyboard);
        bottomBar = inputView.findViewById(R.id.keyboardly);

        // Runs after every view lookup above, since these views are wired up there.
        setupViews(inputView);
        setupListeners();

        // GIF background wins over image background, and both win over a plain color or saved
        // image. Paths that start with neither "/storage" nor "http" are parsed as a Uri. Others
        // are passed to Glide as plain strings.
        if (KeyboardSettings.gifOn) {
            gifLayout.setVisibility(View.VISIBLE);
            gifImage.setVisibility(View.VISIBLE);
            bgLayout.setVisibility(View.GONE);
            backgroundImage.setVisibility(View.GONE);
            RequestBuilder<?> requestManager = (!KeyboardSettings.selectedGifPath.startsWith("/storage") && !KeyboardSettings.selectedGifPath.startsWith("http")) ?
                    Glide.with(this).asGif().load(Uri.parse(KeyboardSettings.selectedGifPath)) :
                    Glide.with(this).asGif().load(KeyboardSettings.selectedGifPath);
            requestManager
                    .placeholder(R.drawable.temploadbg).into(gifImage);

        } else if (KeyboardSettings.bgOn) {
            gifLayout.setVisibility(View.GONE);
            gifImage.setVisibility(View.GONE);
            bgLayout.setVisibility(View.VISIBLE);
            backgroundImage.setVisibility(View.VISIBLE);
            // For the image background, "http" paths load as normal images, while "/storage" paths
            // load as GIFs. For example, "/storage/emulated/0/a.gif" takes the asGif branch.
            RequestBuilder<?> requestManager = (!KeyboardSettings.selectedBgPath.startsWith("/storage") && !KeyboardSettings.selectedBgPath.startsWith("http")) ?
                    Glide.with(this).load(Uri.parse(
                            KeyboardSettings.selectedBgPath)) : (KeyboardSettings.selectedBgPath.startsWith("http")
                            ? Glide.with(this).load(KeyboardSettings.selectedBgPath)
                            : Glide.with(this).asGif().load(KeyboardSettings.selectedBgPath));

            requestManager
                    .placeholder(R.drawable.temploadbg).into(backgroundImage);

        } else {
            gifLayout.setVisibility(View.GONE);
            gifImage.setVisibility(View.GONE);
            bgLayout.setVisibility(View.GONE);
            backgroundImage.setVisibility(View.GONE);
            // Portrait and landscape keep separate saved images and separate color-changed flags.
            // If the image file is missing, decodeFile returns null and the current background
            // stays.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (KeyboardSettings.portraitBgColorChanged) {
                    contentsLayout.setBackgroundColor(KeyboardSettings.defaultBgColor);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
                    if (bitmap != null) {
                        contentsLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                }
            } else {
                if (KeyboardSettings.landscapeBgColorChanged) {
                    contentsLayout.setBackgroundColor(KeyboardSettings.defaultBgColor);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");
                    if (bitmap != null) {
                        contentsLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                }
            }
        }

        // These keys are drawn without the icon from their XML layout
        for (Keyboard.Key key : currentKeyboard.getKeys()) {
            // Only the first code of each key is checked.
            int value = Integer.parseInt("" + key.codes[0]);
            // Codes -978903 and -2264, plus -1, -4, -5 (Keyboard.KEYCODE_SHIFT, KEYCODE_DONE,
            // KEYCODE_DELETE) and 32 (space), fall through to lose their XML icon. Every other
            // code keeps its icon, and that includes the four codes tested next.
            if (value != -978903 && value != -2264 && value != -1 && value != 32) {
                if (value == -6003 || value == -6002 || value == -2831 || value == -2830) {
                    key.label = key.label;
                    continue;
                }
                if (value != -5 && value != -4) {
                    continue;
                }
            }
            key.icon = null;
        }
        // Key transparency is applied only to these two key drawables, before they are handed to
        // the view.
        keyIconDrawable.setAlpha(KeyboardSettings.keyTransparency);
        keyIconDrawableG.setAlpha(KeyboardSettings.keyTransparency);
        keyboardView.setKeyDrawables(keyIconDrawable, keyIconDrawableG, cursorPosition2, keyIconDrawableF,
                keyIconDrawableD, keyIconDrawableE, disabledBackground, keyIconDrawableC, drawableBackground,
                bgDrawableB, bgDrawableC, bgDrawableD, bgDrawableA);
        // A BitmapDrawable without a bitmap draws nothing, so the theme background behind the
        // keyboard view shows through.
        keyboardView.setBackgroundDrawable(new BitmapDrawable());

        // Set after the key drawables so the first draw already uses the theme. invalidate forces
        // a redraw with them.
        keyboardView.setKeyboard(currentKeyboard);
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.invalidate();

        return inputView;
    }

}
