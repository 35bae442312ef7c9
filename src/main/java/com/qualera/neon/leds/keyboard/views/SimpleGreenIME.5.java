package com.qualera.neon.leds.keyboard.views;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.textservice.SpellCheckerSession;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.adapters.SuggestionAdapter2;
import com.qualera.neon.leds.R;
import app.keyboard.config.CorrectionTable;
import com.qualera.neon.leds.keyboard.common.HorizontalListView;
import app.keyboard.config.DictionaryHelper;
import app.keyboard.config.ImageCacheUtil;
import app.keyboard.config.KeyboardActionHandler;
import config.KeyboardSettings;
import languages.LanguageSelector;
import layouts.KeyboardLayout;
import tasks.DictionaryLoader;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

/**
 * Input method service that doubles as the keyboard view's key listener and a spell checker
 * session listener. Much of its state is static so that static helpers such as commitSuggestion
 * can reach the current views and connection.
 */
@SuppressLint("WrongConstant") public class SimpleGreenIME extends InputMethodService implements
        KeyboardView.OnKeyboardActionListener, KeyboardActionHandler, SpellCheckerSession.SpellCheckerSessionListener {

    public static boolean shiftOn;
    static FrameLayout suggestionContainer;
    static LinearLayout addWordLayout;
    public static InputMethodService serviceInstance;
    public static MyKeyboardView keyboardView;
    static RelativeLayout editLayout;
    public static boolean clearWordBuffer;
    private static final int[] counterBuffer = new int[] { 0, 0, 0, 0, 0, 0 };
    static boolean autoCapitalize3 = true;
    static String typedText = "";
    public static boolean allowExtras = true;

    GridView emojiGridView;
    public RelativeLayout animationLayout;
    LinearLayout suggestionLayout;
    // new suggestions
    HorizontalListView suggestionList;
    SharedPreferences prefs;
    public RelativeLayout contentLayout;
    ImageButton menuButton;
    boolean landscapeSized;
    boolean isKeyboardVisible;
    TextView hintLabel;
    public KeyboardLayout currentKeyboard;
    LinearLayout bottomBar;
    ListView candidateList;
    LinearLayout changeLangLayout;
    ListView suggestionList2;
    private AudioManager audioManager;
    Drawable closeDrawable;
    private CorrectionTable correctionTable;
    ImageButton symbolButton;
    public Map languageMap;
    SuggestionAdapter2 suggestionAdapter;
    ListView candidateList2;
    RelativeLayout templateLayout;
    Drawable backgroundDrawable;
    RelativeLayout bottomPanel;
    LanguageSelector keyboardFlags;
    int keyPadding;
    int headerHeight;
    SharedPreferences.Editor prefsEditor;
    private Toast toast;
    // for Dictionary
    private DictionaryHelper dictionaryHelper;
    View inputView;
    View emojiView;

    /**
     * Hides the help panel and brings back the second bottom layout.
     */
    View.OnClickListener backToMainListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            helpPanel.setVisibility(View.GONE);
            bottomLayout2.setVisibility(View.VISIBLE);
        }
    };

    ArrayList wordList = new ArrayList();
    String buffer = "";
    int extraHeight = 6;
    ArrayList suggestions = new ArrayList();
    ArrayList candidateWords = new ArrayList();

    //Capitalised keys layouts
    int[] capsRightLayouts = {R.xml.caps_eng_right_default_querty,
            R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2};
    int[] capsGapLayouts = {R.xml.capson_eng_gap_default_querty,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2};
    int[] capsLayoutsB = {R.xml.capson_eng_right_default_querty,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2};
    int[] capsLeftLayouts = {R.xml.capson_eng_left_default_querty,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2};
    boolean shiftLocked = false;
    boolean bufferedInput = false;
    boolean candidatesShown = false;
    GridView emojiGrid = null;
    int keyboardMode = 0;
    boolean inputStarted;
    ArrayList suggestions2;
    int hintPosition;
    boolean isShiftPressed;
    String currentText;
    int cursorPosition;
    StringBuilder composingText3;

    private void setupTemplateMenu(View view) {
        templateLayout = (RelativeLayout) inputView.findViewById(R.id.templateLayout);
        View addTemplateBtn = inputView.findViewById(R.id.addTemplate);
        addTemplateBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // 8 is View.GONE and 0 is View.VISIBLE.
                if (SimpleGreenIME.editLayout.getVisibility() == 8) {
                    SimpleGreenIME.addWordLayout.setVisibility(8);
                    SimpleGreenIME.this.suggestions2 = null;
                    SimpleGreenIME.this.suggestions2 = new ArrayList();
                    SimpleGreenIME simpleGreenIME = SimpleGreenIME.this;
                    simpleGreenIME.suggestionList.setAdapter(KeyboardSettings.createWordAdapter(simpleGreenIME, simpleGreenIME.suggestions2, SimpleGreenIME.this.hintPosition, SimpleGreenIME.this.suggestionList.getWidth()));
                    SimpleGreenIME.editLayout.setVisibility(0);
                }
                // The leading space is dropped first, so the delete below removes one character
                // fewer and the space before the typed text stays in the field.
                if (SimpleGreenIME.typedText.startsWith(" ")) {
                    SimpleGreenIME.typedText = SimpleGreenIME.typedText.substring(1);
                }
                SimpleGreenIME.serviceInstance.getCurrentInputConnection().deleteSurroundingText(SimpleGreenIME.typedText.length(), 0);
                SimpleGreenIME.this.prefsEditor = SimpleGreenIME.this.prefs.edit();

                String sentence = SimpleGreenIME.this.getLastSentence();
                // startsWith with offset length - 1 tests only the last character. For an empty
                // typedText the offset is -1, startsWith returns false, and a "." is still
                // appended.
                if (!(SimpleGreenIME.typedText.startsWith("?", SimpleGreenIME.typedText.length() - 1) || SimpleGreenIME.typedText.startsWith(".", SimpleGreenIME.typedText.length() - 1))) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(SimpleGreenIME.typedText);
                    sb.append(".");
                    SimpleGreenIME.typedText = sb.toString();
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(sentence);
                    sb2.append(".");
                    sentence = sb2.toString();
                }
                // Both the trimmed last sentence and the whole typed text are added. The HashSet
                // below drops duplicates before the set is stored under "templates".
                KeyboardSettings.templates.add(sentence.trim());
                HashSet setHs = new HashSet();
                KeyboardSettings.templates.add(SimpleGreenIME.typedText);
                SimpleGreenIME.clearWordBuffer = true;
                SimpleGreenIME.suggestionContainer.setVisibility(8);
                SimpleGreenIME.this.suggestionList2.setVisibility(0);
                setHs.addAll(KeyboardSettings.templates);
                SimpleGreenIME.this.prefsEditor.putStringSet("templates", setHs);
                // commit() writes synchronously, so the new template is on disk before the list
                // adapter is rebuilt.
                SimpleGreenIME.this.prefsEditor.commit();
                SimpleGreenIME simpleGreenIME2 = SimpleGreenIME.this;
                simpleGreenIME2.suggestionAdapter = new SuggestionAdapter2(SimpleGreenIME.this, KeyboardSettings.templates);
                SimpleGreenIME simpleGreenIME3 = SimpleGreenIME.this;
                simpleGreenIME3.suggestionList2.setAdapter(simpleGreenIME3.suggestionAdapter);
                SimpleGreenIME.this.suggestionList2.setTextFilterEnabled(true);
                SimpleGreenIME.this.getCurrentInputConnection().commitText(" ", 1);
                SimpleGreenIME.typedText = "";
                Toast.makeText(SimpleGreenIME.this, "Successfully Template Added", Toast.LENGTH_LONG).show(); }
        });
        initHintBar();

        animationLayout = (RelativeLayout) inputView.findViewById(R.id.customMenulay);

        bottomPanel = (RelativeLayout) inputView.findViewById(R.id.customText_option_pad);
        // Hides the input window, closes the keyboard view, releases the image cache if it is
        // active, and clears currentText.
        symbolButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SimpleGreenIME.this.isKeyboardVisible = false;
                SimpleGreenIME.this.requestHideSelf(0);
                SimpleGreenIME.keyboardView.closing();
                if (ImageCacheUtil.isActive()) {
                    ImageCacheUtil.release();
                }
                SimpleGreenIME.this.currentText = "";
            }
        });

        View setKeyboardLay1Btn = inputView.findViewById(R.id.setKeyboardLay1Btn);
        setKeyboardLay1Btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SimpleGreenIME.this.resetLanguageMode();
            }
        });
        View setKeyboardLay2Btn = inputView.findViewById(R.id.setKeyboardLay2Btn);
        setKeyboardLay2Btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SimpleGreenIME.this.switchToLayout1();
            }
        });
        // The emoji tab buttons are collected in a fixed order: people, flower, bell, car, symbol.
        this.candidateWords = null;
        this.candidateWords = new ArrayList();
        ArrayList arrayList = this.candidateWords;
        ImageButton emojis_tab_1_people = (ImageButton) view.findViewById(R.id.emojis_tab_1_people);
        arrayList.add(emojis_tab_1_people);
        ArrayList arrayList2 = this.candidateWords;
        ImageButton emojis_tab_1_flowers = (ImageButton) view.findViewById(R.id.emojis_tab_1_flower);
        arrayList2.add(emojis_tab_1_flowers);
        ArrayList arrayList3 = this.candidateWords;
        ImageButton emojis_tab_1_places = (ImageButton) view.findViewById(R.id.emojis_tab_1_bell);
        arrayList3.add(emojis_tab_1_places);
        ArrayList arrayList4 = this.candidateWords;
        ImageButton emojis_tab_1_objects = (ImageButton) view.findViewById(R.id.emojis_tab_1_car);
        arrayList4.add(emojis_tab_1_objects);
        ArrayList arrayList5 = this.candidateWords;
        ImageButton emojis_tab_1_symbols = (ImageButton) view.findViewById(R.id.emojis_tab_1_symbol);
        arrayList5.add(emojis_tab_1_symbols);

        dictionaryHelper = DictionaryHelper.getInstance(this);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        editLayout = (RelativeLayout) inputView.findViewById(R.id.mainMenuLay);

        // Each press toggles between the bottom panel and the keyboard, and candidatesShown
        // records which one is showing.
        menuButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SimpleGreenIME.this.bottomPanel.removeView(emojiGridView);
                SimpleGreenIME.this.bottomPanel.removeAllViews();

                SimpleGreenIME.suggestionContainer.setVisibility(View.GONE);

                if (!SimpleGreenIME.this.candidatesShown) {
                    SimpleGreenIME.this.candidatesShown = true;

                    SimpleGreenIME.this.isKeyboardVisible = false;
                    SimpleGreenIME.this.isShiftPressed = true;
                    KeyboardSettings.continueSearch = true;
                    SimpleGreenIME.keyboardView.setVisibility(View.GONE);


                    if (SimpleGreenIME.this.bottomBar.getVisibility() == 0) {
                        SimpleGreenIME.this.bottomBar.setVisibility(View.GONE);
                    }

                    contentLayout.removeView(SimpleGreenIME.this.emojiGrid);
                    contentLayout.removeView(SimpleGreenIME.this.emojiView);
                    contentLayout.removeView(SimpleGreenIME.this.candidateList);
                    SimpleGreenIME.this.suggestionLayout.setVisibility(8);
                    SimpleGreenIME.this.animationLayout.setVisibility(8);
                    SimpleGreenIME.this.bottomPanel.setVisibility(0);

                    try{
                        if(bottomPanel!=null){
                            SimpleGreenIME.this.bottomPanel.removeView(emojiGridView);
                            SimpleGreenIME.this.bottomPanel.removeAllViews();
                        }

                    }catch (Exception e){

                    }

                    // The panel takes the keyboard's current height plus extraHeight, so it fills
                    // the area the hidden keyboard occupied.
                    SimpleGreenIME.this.bottomPanel.setLayoutParams(new RelativeLayout.LayoutParams(-1, SimpleGreenIME.keyboardView.getHeight() + SimpleGreenIME.this.extraHeight));

                    if (emojiGridView != null) {
                        bottomPanel.setAnimation(AnimationUtils.loadAnimation(SimpleGreenIME.this, android.R.anim.fade_in));
                        if(bottomPanel!=null){
                            bottomPanel.removeView(emojiGridView);
                            // addView throws IllegalStateException if the view already has a
                            // parent, so the grid is detached before it is added again.
                            bottomPanel.removeAllViews();
                        }
                        try{
                            bottomPanel.addView(emojiGridView);
                        }catch (Exception e){
                        }
                    }

                } else {
                    SimpleGreenIME.this.candidatesShown = false;
                    SimpleGreenIME.this.isShiftPressed = false;

                    SimpleGreenIME.this.isKeyboardVisible = false;

                    if (SimpleGreenIME.this.bottomBar.getVisibility() == 0) {
                        SimpleGreenIME.this.bottomBar.setVisibility(View.GONE);
                    }
                    contentLayout.removeView(SimpleGreenIME.this.emojiGrid);
                    contentLayout.removeView(SimpleGreenIME.this.emojiView);
                    contentLayout.removeView(SimpleGreenIME.this.candidateList);
                    SimpleGreenIME.this.suggestionLayout.setVisibility(View.GONE);
                    SimpleGreenIME.this.animationLayout.setVisibility(View.GONE);
                    SimpleGreenIME.keyboardView.setVisibility(View.VISIBLE);
                    try{
                        if(bottomPanel!=null){
                            SimpleGreenIME.this.bottomPanel.removeAllViews();
                        }

                    }catch (Exception e){

                    }
                    bottomPanel.setVisibility(View.GONE);
                    SimpleGreenIME.keyboardView.setAnimation(AnimationUtils.loadAnimation(SimpleGreenIME.this, R.anim.fadein));

                    // When returning to the keyboard, a pending auto-capitalize request is
                    // consumed once and the keyboard is rebuilt to apply it.
                    if (KeyboardSettings.autoCapitalize) {
                        KeyboardSettings.autoCapitalize = false;
                        SimpleGreenIME.this.createKeyboard();
                        SimpleGreenIME.keyboardView.setKeyboard(SimpleGreenIME.this.currentKeyboard);
                    }
                }
            }
        });

        suggestionContainer = (FrameLayout) inputView.findViewById(R.id.fl_template);
    }

    private void updateKeyboardHeight() {
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int newKeyboardMode;
        int candidatePosition;

        // A value of 1 is Configuration.ORIENTATION_PORTRAIT. A stored height of -1 means none is
        // set, so the default is used: a third of the screen height in portrait and half in
        // landscape.
        if (getResources().getConfiguration().orientation == 1) {
            landscapeSized = false;

            newKeyboardMode = KeyboardSettings.keyboardHeight;
            if (newKeyboardMode != -1) {
                keyboardMode = newKeyboardMode;
                // The candidate position sits a tenth of the screen height above the keyboard
                // height. For example, on a 2000 px tall screen with no stored height, the
                // keyboard is 666 px and the position is 866 px.
                candidatePosition = newKeyboardMode + metrics.heightPixels / 10;

            } else {
                keyboardMode = metrics.heightPixels / 3;
                newKeyboardMode = keyboardMode;
                candidatePosition = newKeyboardMode + metrics.heightPixels / 10;
            }
            cursorPosition = candidatePosition;
            setRelayHeight(keyboardMode);
        } else {
            newKeyboardMode = KeyboardSettings.keyboardHeightLand;
            if (newKeyboardMode != -1) {
                keyboardMode = newKeyboardMode;
                candidatePosition = newKeyboardMode + metrics.heightPixels / 10;
                cursorPosition = candidatePosition;

            } else {
                keyboardMode = metrics.heightPixels / 2;
                newKeyboardMode = keyboardMode;
                candidatePosition = newKeyboardMode + metrics.heightPixels / 10;
                cursorPosition = candidatePosition;
                // Only the landscape default path records the height in lastTouchIndex.
                KeyboardSettings.lastTouchIndex = keyboardMode;
            }
            setRelayHeight(keyboardMode);
        }

        resizeGifLayout(keyboardMode);
        resizeBackground(keyboardMode);

        keyPadding = KeyboardSettings.dpToPixels(this, 40);

        allowExtras = true;

        // extraHeight is added to the keyboard height when the bottom panel is sized in the menu
        // handler.
        extraHeight = KeyboardSettings.dpToPixelsInt(this, 3.0F);
    }

    // Maps a key code to a combined code, depending on the code last stored for the given row.
    private int translateKeyCode(int row, int code) {
        // The six slots of counterBuffer allow rows 0 to 5; any other row throws
        // ArrayIndexOutOfBoundsException. Row 2 has its own table and every other row shares the
        // second one. A result of 0 means the pair has no combined code, e.g. previous 8 with code
        // 16 gives 10, and previous 8 with code 21 gives 0.
        int previous = counterBuffer[row];
        if (row == 2) {
            switch (previous) {
                case 38:
                    switch (code) {
                        case 30:
                            return 39;
                        case 31:
                            return 40;
                        case 50:
                            return 41;
                        default:
                            return 0;
                    }
                case 43:
                    switch (code) {
                        case 34:
                            return 44;
                        case 35:
                            return 45;
                        case 50:
                            return 46;
                        default:
                            return 0;
                    }
                case 48:
                    switch (code) {
                        case 50:
                            return 49;
                        default:
                            return 0;
                    }
                default:
                    return 0;
            }
        }
        // Because the buffer starts all zeros, a fresh row other than 2 maps code 20 to 2. A fresh
        // row 2 always yields 0.
        switch (previous) {
            case 0:
                switch (code) {
                    case 20:
                        return 2;
                    default:
                        return 0;
                }
            case 3:
                switch (code) {
                    case 23:
                        return 4;
                    case 29:
                        return 5;
                    default:
                        return 0;
                }
            case 8:
                switch (code) {
                    case 0:
                        return 9;
                    case 16:
                        return 10;
                    case 17:
                        return 11;
                    case 20:
                        return 12;
                    case 27:
                        return 13;
                    case 28:
                        return 14;
                    case 29:
                        return 15;
                    default:
                        return 0;
                }
            case 17:
                switch (code) {
                    case 20:
                        return 19;
                    default:
                        return 0;
                }
            default:
                return 0;
        }
    }

    private void resizeBackground(int height) {

        headerHeight = KeyboardSettings.dpToPixels(this, 45);

        RelativeLayout backgroundContainer = (RelativeLayout) inputView.findViewById(R.id.relay_bg_lay);
        ViewGroup.LayoutParams params = backgroundContainer.getLayoutParams();
        // The container spans the 45 dp header plus the keyboard. At a density of 2 with a 666 px
        // keyboard, that is 90 + 666 = 756 px. A width of -1 is MATCH_PARENT.
        params.height = headerHeight + height;
        params.width = -1;
        backgroundContainer.setLayoutParams(params);
    }

    public static void refreshKeyboardView() {
        // The static view is unset until the input view has been created, so refresh requests
        // before that point are ignored.
        if (keyboardView != null) {
            keyboardView.invalidate();
            keyboardView.invalidateAllKeys();
        }

    }

    private void playKeySound(int primaryCode) {
        if (KeyboardSettings.soundEnabled) {
            int sound;
            // -5 and -4 are the keyboard's delete and done codes, and 32 is space. Every other key
            // gets the standard click.
            switch (primaryCode) {
                case -5:
                    sound = AudioManager.FX_KEYPRESS_DELETE;
                    break;
                case -4:
                    sound = AudioManager.FX_KEYPRESS_RETURN;
                    break;
                case 32:
                    sound = AudioManager.FX_KEYPRESS_SPACEBAR;
                    break;
                default:
                    sound = AudioManager.FX_KEYPRESS_STANDARD;
                    break;
            }

            float volume = KeyboardSettings.soundLevel;
            // A volume of zero plays nothing.
            if (volume != 0.0) {
                audioManager.playSoundEffect(sound, volume);
            }
        }
    }

    private void resizeGifLayout(int height) {
        headerHeight = KeyboardSettings.dpToPixels(this, 45);
        RelativeLayout backgroundContainer = (RelativeLayout) inputView.findViewById(R.id.relay_gif_lay);
        ViewGroup.LayoutParams params = backgroundContainer.getLayoutParams();
        // Sized the same way as the background container, so the two layers line up.
        params.height = headerHeight + height;
        params.width = -1;
        backgroundContainer.setLayoutParams(params);

    }

    private void sendKeyPress(int keyEventCode) {
        // A down event followed by an up event is sent, so the target sees a complete key press.
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
    }

    private void setupLanguageList(View inputView2) {
        bufferedInput = false;
        candidateList2 = (ListView) inputView2.findViewById(R.id.keyboardlang);
        if (KeyboardSettings.languageAdapter != null) {
            candidateList2.setAdapter(KeyboardSettings.languageAdapter);
        }
        try {
            if (inputStarted) {
                shiftOn = true;

                shiftLocked = true;
            } else {
                // An empty field makes charAt(0) throw, and so does a null result. The catch below
                // then turns shift on unlocked, so an empty field starts capitalised.
                char c = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                if (Character.isLetter(c) && Character.isUpperCase(c) && KeyboardSettings.capsEnabled) {
                    shiftLocked = false;
                    shiftOn = false;
                    // The shift flags are reset before the simulated -1 press, so that press
                    // starts from an unshifted state.
                    SimpleGreenIME.this.onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                }
            }
        } catch (Exception e) {
            if (!inputStarted) {
                shiftOn = true;

                shiftLocked = false;
                applyKeyboardLayout();
            }
        }
    }



    private void loadDictionaryFile() {
        try {
            String currentLang = KeyboardSettings.langDisplayName;
            // Only the part before the first "(" is kept, or else the part before the first ".".
            // For example, "English (US)" becomes "English " with its trailing space, giving the
            // file name "English .txt".
            if (currentLang.contains("(")) {
                currentLang = currentLang.substring(0, currentLang.indexOf("("));
            } else if (currentLang.indexOf(".") >= 0) {
                currentLang = currentLang.substring(0, currentLang.indexOf("."));
            }
            File outputFile = new File(KeyboardSettings.filesDirPath + "/dictionaries/" + currentLang + ".txt");
            Log.d("main", "file exist? " + outputFile.exists() + "  FilePAth: " + outputFile.getAbsolutePath());
            // The loader runs only when the file exists. Any failure while building the path is
            // swallowed and no dictionary is loaded.
            if (outputFile.exists()) {
                new DictionaryLoader(this).execute(new File[]{outputFile});
            }
        } catch (Exception e) {
        }
    }


    public static void commitSuggestion(String suggestion) {

        if (SimpleGreenIME.editLayout.getVisibility() == 8) {
            SimpleGreenIME.addWordLayout.setVisibility(8);

            SimpleGreenIME.editLayout.setVisibility(0);
        }
        clearWordBuffer = false;
        autoCapitalize3 = true;

        // The pending label is deleted before the suggestion is committed, so that label's
        // characters are replaced rather than kept.
        SimpleGreenIME.serviceInstance.getCurrentInputConnection().deleteSurroundingText(KeyboardSettings.pendingLabel.length(), 0);
        KeyboardSettings.pendingLabel = "";
        // When text precedes the cursor, the suggestion's first letter is upper-cased.
        // substring(0, 1) requires a non-empty suggestion here.
        if (SimpleGreenIME.serviceInstance.getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString().length() > 0) {
            String s = suggestion.substring(0, 1).toUpperCase() + suggestion.substring(1);
            SimpleGreenIME.serviceInstance.getCurrentInputConnection().commitText(s + " ", 0);
        } else {
            SimpleGreenIME.serviceInstance.getCurrentInputConnection().commitText(suggestion + " ", 0);
        }
        // typedText is replaced by the field's whole extracted text only when it does not already
        // contain that text.
        if(!typedText.contains(SimpleGreenIME.serviceInstance.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text)){
            typedText = (String) SimpleGreenIME.serviceInstance.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text;
        }

        suggestionContainer.setVisibility(View.GONE);


    }

    private void initHintBar() {
        addWordLayout = (LinearLayout) inputView.findViewById(R.id.hintword);
        suggestionList = (HorizontalListView) inputView.findViewById(R.id.horizontalListView1);
        suggestionList.setVisibility(0);
        Drawable divider_drawable = getResources().getDrawable(R.drawable.divider);
        // The divider is applied only for string-set templates, but the divider width is always
        // set to 2.
        if (KeyboardSettings.useStringSetTemplates) {
            suggestionList.setDivider(divider_drawable);
        }
        suggestionList.setDividerWidth(2);
        suggestionList.setOnItemClickListener(itemClickListener);

    }

}
