package com.qualera.neon.leds.keyboard.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.textservice.SpellCheckerSession;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import app.keyboard.config.KeyboardActionHandler;
import app.keyboard.config.KeyboardLayouts;
import app.keyboard.config.KeyboardSettings;
import app.keyboard.layout.KeyboardLayout;
import com.qualera.neon.leds.R;
import com.qualera.neon.leds.activity.FontStyleActivity;
import com.qualera.neon.leds.activity.GeneralSettingActivity;
import com.qualera.neon.leds.activity.HomeActivity;
import com.qualera.neon.leds.keyboard.activity.DiyCustomActivity;
import java.util.ArrayList;

/**
 * Lint would flag setVisibility(0) below as an int that is not a View visibility constant. 0 is
 * View.VISIBLE, so the warning is suppressed for the whole class.
 */
@SuppressLint("WrongConstant")
public class SimpleGreenIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, KeyboardActionHandler, SpellCheckerSession.SpellCheckerSessionListener {
    public Handler handler = new Handler();
    public static boolean fontStyleOpened;
    public static boolean settingsLaunched;
    boolean isKeyboardVisible;
    boolean capsLockPending;
    boolean candidatesShown = false;
    boolean committedFlag;
    boolean autoCorrect;
    public RelativeLayout contentLayout;
    View emojiView;
    public RelativeLayout animationLayout;
    RelativeLayout bottomPanel;
    LinearLayout bottomBar;
    LinearLayout suggestionLayout;
    static RelativeLayout editLayout;
    static LinearLayout addWordLayout;
    public KeyboardLayout currentKeyboard;
    public static MyKeyboardView keyboardView;
    ImageButton shiftButton;
    ImageButton menuButton;
    TextView hintText;
    String currentText;
    String currentWord;
    String currentWord2;
    int cursorPosition;
    int cursorPosition2;
    boolean isShiftPressed;
    StringBuilder composingText3;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    public static InputMethodService serviceInstance;
    ListView candidateList;
    GridView emojiGrid = null;
    CountDownTimer repeatTimer;
    public boolean editMode = false;
    ArrayList suggestions2;
    private int activeThemeId = 0;
    boolean inputStarted;
    private final long lastTapTime = -1L;
    private int currentLayout = -1;
    int keyboardMode = 0;
    int hintPosition;
    BitmapDrawable bgDrawableA;
    BitmapDrawable bgDrawableB;
    BitmapDrawable bgDrawableC;
    BitmapDrawable bgDrawableD;
    boolean stateFlag = false;
    public Runnable applyGTask = new UpdateRunnable();
    int extraHeight = 6;

    /**
     * Twenty entries. Some positions repeat the same drawable, so neighbouring indexes can show
     * identical icons. Keep this table's length equal to settingIconIds and themeIconIds.
     */
    private final int[] menuIconIds = {R.drawable.img_sample_menu, R.drawable.img_theme3_menu, R.drawable.img_theme6_menu,
            R.drawable.img_theme2_menu, R.drawable.img_theme6_menu, R.drawable.img_theme1_menu, R.drawable.img_sample_menu,
            R.drawable.img_theme3_menu,
            R.drawable.img_sample_menu, R.drawable.img_theme6_menu, R.drawable.img_theme2_menu, R.drawable.img_theme6_menu,
            R.drawable.img_theme3_menu, R.drawable.img_theme6_menu, R.drawable.img_theme3_menu, R.drawable.img_theme6_menu,
            R.drawable.img_sample_menu, R.drawable.img_black_menu, R.drawable.img_theme2_menu, R.drawable.img_theme2_menu};

    private final int[] settingIconIds = {R.drawable.img_sample_setting, R.drawable.img_theme3_setting,
            R.drawable.img_theme6_setting, R.drawable.img_theme2_setting,
            R.drawable.img_theme6_setting, R.drawable.img_theme1_setting, R.drawable.img_sample_setting,
            R.drawable.img_theme3_setting, R.drawable.img_sample_setting,
            R.drawable.img_theme6_setting, R.drawable.img_theme2_setting, R.drawable.img_theme6_setting,
            R.drawable.img_theme3_setting, R.drawable.img_theme6_setting, R.drawable.img_theme3_setting, R.drawable.img_theme6_setting,
            R.drawable.img_sample_setting, R.drawable.img_black_setting, R.drawable.img_theme2_setting,
            R.drawable.img_theme2_setting};

    public SimpleGreenIME() {
        this.autoCorrect = false;
        inputStarted = false;
        cursorPosition = 0;
        suggestions2 = null;
        currentText = "";
        capsLockPending = false;
        isShiftPressed = false;
        hintPosition = 0;
        composingText3 = null;
        cursorPosition2 = -1;
        currentWord = "";
        currentWord2 = "";
        committedFlag = false;
        // This static field holds whichever instance was constructed last. Other code can reach
        // the service through it without a reference being passed in.
        serviceInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    // Shows the keyboard's settings menu in place of the keys.
    public void showMenuPopup() {
        View view = getLayoutInflater().inflate(R.layout.menu_poup_kb_green, null);

        view.findViewById(R.id.btn_submenu_diy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isKeyboardVisible = false;
                final Intent theme12 = new Intent(SimpleGreenIME.this, DiyCustomActivity.class);
                // A Service has no activity task of its own, so startActivity needs
                // FLAG_ACTIVITY_NEW_TASK or Android throws. CLEAR_TASK starts the activity in a
                // fresh task.
                theme12.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                theme12.putExtra("NotificationFlg", false);
                SimpleGreenIME.this.startActivity(theme12);
                // The menu is cleared after the launch so it is gone when the keyboard shows
                // again.
                animationLayout.removeAllViews();
            }
        });

        view.findViewById(R.id.btn_submenu_themes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isKeyboardVisible = false;
                final Intent theme12 = new Intent(SimpleGreenIME.this, HomeActivity.class);
                theme12.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                SimpleGreenIME.this.startActivity(theme12);
                animationLayout.removeAllViews();
            }
        });

        view.findViewById(R.id.btn_submenu_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLanguagePanel();
                isKeyboardVisible = false;
            }
        });

        view.findViewById(R.id.btn_submenu_fontstyle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isKeyboardVisible = false;
                final Intent intent = new Intent(SimpleGreenIME.this, FontStyleActivity.class);
                // The flag is set before startActivity so it is already true by the time the
                // activity runs.
                fontStyleOpened = true;
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                SimpleGreenIME.this.startActivity(intent);
                animationLayout.removeAllViews();
            }
        });

        view.findViewById(R.id.btn_submenu_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isKeyboardVisible = false;
                final Intent intent = new Intent(SimpleGreenIME.this, GeneralSettingActivity.class);
                // The flag is set before the launch for the same reason as fontStyleOpened.
                settingsLaunched = true;
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                SimpleGreenIME.this.startActivity(intent);
                animationLayout.removeAllViews();
            }
        });

        view.findViewById(R.id.btn_submenu_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isKeyboardVisible = false;
                // editLayout and addWordLayout are static and must already be inflated before this
                // menu is shown.
                addWordLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    bottomBar.setVisibility(View.GONE);
                }
                // removeView with a view that is not a child, or a null one, is allowed. This runs
                // whether or not each panel is currently attached.
                contentLayout.removeView(emojiGrid);
                contentLayout.removeView(emojiView);
                contentLayout.removeView(candidateList);
                suggestionLayout.setVisibility(View.GONE);
                animationLayout.setVisibility(View.GONE);
                SimpleGreenIME.this.bottomPanel.setVisibility(View.GONE);
                keyboardView.setVisibility(0);
                // A fresh layout is built from the editor XML and adjusted before setKeyboard, so
                // the view never draws it half-prepared.
                currentKeyboard = new KeyboardLayout(SimpleGreenIME.this, R.xml.editor, keyboardMode, 1);
                clearKeyIcons(true);
                keyboardView.setKeyboard(currentKeyboard);
                KeyboardSettings.autoCapitalize = true;
                isKeyboardVisible = false;
            }
        });

        view.findViewById(R.id.btn_submenu_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberPopup();
            }
        });

        clearSkipFlag();
        // The panel is hidden before its children are removed, so its empty state is never drawn.
        if (bottomPanel.getVisibility() == View.VISIBLE)
            bottomPanel.setVisibility(View.GONE);
        bottomPanel.removeAllViews();
        if (bottomBar.getVisibility() == View.VISIBLE)
            bottomBar.setVisibility(View.GONE);
        contentLayout.removeView(emojiGrid);
        suggestionLayout.setVisibility(View.GONE);
        animationLayout.setVisibility(View.VISIBLE);
        animationLayout.removeAllViews();
        animationLayout.setGravity(Gravity.LEFT);
        // The menu takes the keyboard's current height so it covers the keys exactly. If the
        // keyboard view has not been laid out yet, getHeight() is 0 and the menu collapses.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyboardView.getHeight());
        animationLayout.setLayoutParams(layoutParams);
        // setAnimation only arms the fade. It plays on the next draw after the view is added
        // below.
        animationLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
        animationLayout.addView(view);
        // This is set last so the flag is true only once the menu is actually attached.
        isKeyboardVisible = true;
    }

    /**
     * Changes the input language to the entry at position. Precondition:
     * KeyboardSettings.changeLangDisplayName must already name the chosen language, because it is
     * read here but never set. prefs must be initialised.
     */
    public void changeLanguage(int position) {
        KeyboardSettings.changeLangPosition = position;
        // All puts are staged on one editor and written together by apply() further down. A
        // failure in between leaves stored preferences untouched.
        prefsEditor = prefs.edit();
        prefsEditor.putInt("SelectChangeLangPosition", KeyboardSettings.changeLangPosition);
        prefsEditor.putString("selectChangeLangName", KeyboardSettings.changeLangDisplayName);
        // Any language whose display name has no entry in fontMap ends with a toast and
        // changeLangCode "en". This comes either from the null branch or from the exception raised
        // on a missing entry.
        try {
            if (KeyboardSettings.fontMap.get(KeyboardSettings.changeLangDisplayName).equals(null)) {
                Toast.makeText(this, "Sorry, This Language Is Not Suported", Toast.LENGTH_SHORT).show();
                KeyboardSettings.changeLangCode = "en";
            } else {
                KeyboardSettings.changeLangCode = (String) KeyboardSettings.fontMap.get(KeyboardSettings.changeLangDisplayName);
            }
        } catch (Exception e) {
            Toast.makeText(this, "Sorry, This Language Is Not Suported", Toast.LENGTH_SHORT).show();
            KeyboardSettings.changeLangCode = "en";
        }
        // The stored value is the resolved code, including the "en" fallback, not the display
        // name.
        prefsEditor.putString("ChangeLangName", KeyboardSettings.changeLangCode);
        KeyboardSettings.useStringSetTemplates = true;
        prefsEditor.apply();
        bottomBar.setVisibility(View.GONE);
        keyboardView.setVisibility(0);
        // The keyboard is made visible and every other panel is removed or hidden, so only the
        // keys show after a language change.
        contentLayout.removeView(emojiGrid);
        suggestionLayout.setVisibility(View.GONE);
        keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
        bottomPanel.removeAllViews();
        bottomPanel.setVisibility(View.GONE);
        candidatesShown = false;
        // Any exception from the redraw request is swallowed, so a language change never fails at
        // this last step.
        try {
            keyboardView.invalidate();
        } catch (Exception ex) {
        }
    }

    /**
     * charIndex must be within KeyboardLayouts.smileys. getCurrentInputConnection() returns null
     * when no editor is bound, which would throw here. Passing 1 leaves the cursor just after the
     * inserted text. The four methods below follow the same rules for their own arrays.
     */
    public void commitSmiley(int charIndex) {
        getCurrentInputConnection().commitText(KeyboardLayouts.smileys[charIndex], 1);
    }

    public void commitFlower(int charIndex) {
        getCurrentInputConnection().commitText(KeyboardLayouts.flowers[charIndex], 1);
    }

    public void commitBell(int charIndex) {
        getCurrentInputConnection().commitText(KeyboardLayouts.bells[charIndex], 1);
    }

    public void commitCar(int charIndex) {
        getCurrentInputConnection().commitText(KeyboardLayouts.cars[charIndex], 1);
    }

    public void commitSign(int charIndex) {
        getCurrentInputConnection().commitText(KeyboardLayouts.signs[charIndex], 1);
    }

    /**
     * Twenty entries, the same length as the other twenty-entry tables in this class, so one index
     * reaches a value in each. Every entry here is the same drawable.
     */
    private final int[] keyboardBgIds = {R.drawable.popup_01, R.drawable.popup_01, R.drawable.popup_01,
            R.drawable.popup_01, R.drawable.popup_01, R.drawable.popup_01, R.drawable.popup_01, R.drawable.popup_01,
            R.drawable.popup_01, R.drawable.popup_01, R.drawable.popup_01, R.drawable.popup_01, R.drawable.popup_01,
            R.drawable.popup_01, R.drawable.popup_01, R.drawable.popup_01, R.drawable.popup_01, R.drawable.popup_01,
            R.drawable.popup_01, R.drawable.popup_01};

    /**
     * Five entries, one per symbol array committed above: smileys, flowers, bells, cars, signs.
     * This table and unpressedTabIconIds must stay in that same order.
     */
    private final int[] pressedTabIconIds = {R.drawable.emoji_presedtheme0, R.drawable.flower_presed0,
            R.drawable.bell_presed0, R.drawable.car_presed0, R.drawable.sign_presed0};

    private final int[] unpressedTabIconIds = {R.drawable.emoji_unpresedtheme0, R.drawable.flower_unpresed0,
            R.drawable.bell_unpresed0, R.drawable.car_unpresed0, R.drawable.sign_unpresed0};

    /**
     * Twenty identical values, the same length as the other twenty-entry tables. Any index from 0
     * to 19 yields the same value.
     */
    private final int[] deleteKeys = {2131231174, 2131231174, 2131231174, 2131231174, 2131231174, 2131231174,
            2131231174, 2131231174, 2131231174, 2131231174, 2131231174, 2131231174, 2131231174, 2131231174,
            2131231174, 2131231174, 2131231174, 2131231174, 2131231174, 2131231174};

    private final int[] dictionaryKeys = {2131231175, 2131231175, 2131231175, 2131231175, 2131231175, 2131231175,
            2131231175, 2131231175, 2131231175, 2131231175, 2131231175, 2131231175, 2131231175, 2131231175,
            2131231175, 2131231175, 2131231175, 2131231175, 2131231175, 2131231175};

    private final int[] actionKeys = {2131231176, 2131231176, 2131231176, 2131231176, 2131231176, 2131231176,
            2131231176, 2131231176, 2131231176, 2131231176, 2131231176, 2131231176, 2131231176, 2131231176,
            2131231176, 2131231176, 2131231176, 2131231176, 2131231176, 2131231176};

    private final int[] themeIconIds = {R.drawable.img_sample_theme, R.drawable.img_theme3_theme,
            R.drawable.img_theme6_theme, R.drawable.img_theme2_theme, R.drawable.img_theme6_theme,
            R.drawable.img_theme1_theme, R.drawable.img_sample_theme, R.drawable.img_theme3_theme,
            R.drawable.img_sample_theme, R.drawable.img_theme6_theme, R.drawable.img_theme2_theme,
            R.drawable.img_theme6_theme, R.drawable.img_theme3_theme, R.drawable.img_theme6_theme,
            R.drawable.img_theme3_theme, R.drawable.img_theme6_theme, R.drawable.img_sample_theme,
            R.drawable.img_black_theme, R.drawable.img_theme2_theme, R.drawable.img_theme2_theme};

    private final int[] topBackgroundIds = {R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10,
            R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10,
            R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10,
            R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10,
            R.drawable.top_bg10, R.drawable.top_bg10};

    private final int[] voiceIconIds = {R.drawable.img_sample_voice, R.drawable.img_sample_voice,
            R.drawable.img_sample_voice, R.drawable.img_sample_voice, R.drawable.img_sample_voice,
            R.drawable.img_theme6_voice, R.drawable.img_sample_voice, R.drawable.img_sample_voice,
            R.drawable.img_sample_voice, R.drawable.img_sample_voice, R.drawable.img_sample_voice,
            R.drawable.img_theme6_voice, R.drawable.img_sample_voice, R.drawable.img_theme6_voice,
            R.drawable.img_sample_voice, R.drawable.img_sample_voice, R.drawable.img_sample_voice,
            R.drawable.img_sample_voice, R.drawable.img_sample_voice, R.drawable.img_sample_voice};

    private final int[] iconIds = {
            2131231164, 2131231164, 2131231164,
            2131231164, 2131231164, 2131231164,
            2131231164, 2131231164, 2131231164,
            2131231164, 2131231164, 2131231164,
            2131231164, 2131231164, 2131231164,
            2131231164, 2131231164, 2131231164,
            2131231164, 2131231164};


}
