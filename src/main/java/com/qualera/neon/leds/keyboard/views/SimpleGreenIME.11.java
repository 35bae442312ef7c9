package com.qualera.neon.leds.keyboard.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.textservice.SpellCheckerSession;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.keyboard.config.KeyboardActionHandler;
import app.keyboard.config.KeyboardSettings;
import com.qualera.neon.leds.R;
import com.qualera.neon.leds.keyboard.common.CandidateSource;
import com.qualera.neon.leds.keyboard.common.CharCodeMap;
import com.qualera.neon.leds.keyboard.common.KeyboardHelper;
import layout.KeyboardLayout;
import language.LanguageSelector;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import app.ui.adapters.SuggestionAdapter2;

/**
 * Input method service that turns key codes from the keyboard view into edits on the current input
 * connection. The static fields are shared with every other class that reads them, so a change
 * made here is seen across the keyboard.
 */
@SuppressLint("WrongConstant")
public class SimpleGreenIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, KeyboardActionHandler, SpellCheckerSession.SpellCheckerSessionListener {

    /**
     * Shared shift state. It is true while the layout shows capitals, whether as a one-shot shift
     * or as caps lock.
     */
    public static boolean shiftOn;
    static FrameLayout suggestionContainer;
    static LinearLayout addWordLayout;
    public static boolean resumeInput;
    public static boolean resumeInputAlt;
    public static MyKeyboardView keyboardView;
    static RelativeLayout editLayout;
    public static boolean clearBuffer;
    public static boolean autoCapitalize2 = false;
    static boolean autoCapitalize3 = true;
    /**
     * Typed text since the last reset, used as the suggestion filter. It is shared statically with
     * other classes.
     */
    static String typedText = "";
    public static boolean allowExtras = true;
    public RelativeLayout animationLayout;
    public RelativeLayout bottomLayout2;
    LinearLayout helpPanel;
    ImageView backgroundIcon;
    HttpURLConnection connection;
    ImageButton menuButton;
    public RelativeLayout contentLayout;
    ImageButton buttonMic;
    boolean isKeyboardVisible;
    ImageView iconGlobe;
    ImageView closeButton;
    TextView statusLabel;
    public KeyboardLayout currentKeyboard;
    LinearLayout bottomBar;
    int currentIndex;
    ListView candidateList;
    ListView suggestionList2;
    private AudioManager audioManager;
    private KeyboardHelper keyboardHelper;
    LinearLayout infoPanel;
    String pendingText;
    ImageButton symbolButton;
    ImageButton shiftButton;
    CandidateSource candidateSource;
    SuggestionAdapter2 suggestionAdapter;
    RelativeLayout candidateBar;
    Drawable drawableHover;
    private Map cacheMap;
    RelativeLayout bottomPanel;
    LanguageSelector keyboardFlags;
    public SpellCheckerSession spellCheckerSession;
    private Toast toast;
    BitmapDrawable bgDrawableC;
    Drawable backgroundDrawable;
    /**
     * Returns from the info panel to the second bottom layout.
     */
    View.OnClickListener backToMainListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            infoPanel.setVisibility(View.GONE);
            bottomLayout2.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Quoted strings collected from the last transliteration reply. It is cleared after each
     * commit.
     */
    ArrayList wordList = new ArrayList<>();
    String buffer = "";
    /**
     * True while the shift key is held for selecting. The movement keys then extend the selection
     * instead of moving the cursor.
     */
    boolean selectionMode = false;
    public Runnable applyFTask = new ApplyFRunnable();
    public Runnable applyGTask = new ApplyGRunnable();
    /**
     * Replacement word used by backspace when auto spell is on. It is cleared after each
     * replacement.
     */
    public String composingText4 = "";
    public boolean editMode = false;
    ArrayList suggestions = new ArrayList<>();
    int[] capsLeftLayouts = {
            R.xml.capson_eng_left_default_querty,
            R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2
    };
    /**
     * false means the current shift is one-shot and is released after the next uppercase letter.
     * true means no release is pending.
     */
    boolean shiftLocked = false;
    boolean symbolLayoutActive = false;
    /**
     * Counts spaces since the last other key, so only the first space triggers transliteration.
     */
    private int keyPressedCount = 0;
    /**
     * Tracks whether the emoji panel is open, so the emoji key can toggle it.
     */
    boolean candidatesShown = false;
    GridView emojiGrid = null;
    boolean correctionPending = false;
    boolean spaceHandled = false;
    int layoutVariant = 0;
    String lastTypedWord = "";  // Track the last typed word

    /**
     * Indexed by currentLang, so every entry must be a layout resource and the index must stay
     * below 3.
     */
    int[] engGapLayouts = {
            R.xml.eng_gap_default_querty,
            R.xml.eng_default_querty1, R.xml.eng_default_querty2
    };

    int[] engRightLayouts = {
            R.xml.eng_right_default_querty,
            R.xml.eng_default_querty1, R.xml.eng_default_querty2
    };

    int[] engLeftLayouts = {
            R.xml.eng_left_default_querty,
            R.xml.eng_default_querty1, R.xml.eng_default_querty2
    };

    public Handler handler = new Handler();
    private int jamoStep = 0;
    /**
     * Set only while caps lock is on, and checked to suppress every automatic shift.
     */
    boolean inputStarted;
    boolean isShiftPressed;
    String currentText;
    boolean committedFlag;
    boolean isCapsLock;
    StringBuilder composingText3;
    private final int[] highlightColors;
    String currentWord2;
    String currentWord;
    public boolean autoCorrect;

    /**
     * Handles every key. Mode and editing keys change layouts or the cursor; the default branch
     * commits characters and updates shift and suggestions.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {

        // Every key, including the nested shift calls, overwrites candidateIndex with its own
        // code.
        KeyboardSettings.candidateIndex = primaryCode;
        spaceHandled = false;
        InputConnection ic = getCurrentInputConnection();
        isShiftPressed = false;

        // Any key press closes the emoji grid and shows the keyboard again. The emoji key re-adds
        // the grid further down when opening.
        contentLayout.removeView(emojiGrid);
        keyboardView.setVisibility(View.VISIBLE);
        if(helpPanel.getVisibility()==View.VISIBLE) helpPanel.setVisibility(View.GONE);


        // While capsLockOn is set, the key is swallowed: nothing is typed, and the flag is cleared
        // in the else branch. This applies to the nested shift calls as well.
        if(!KeyboardSettings.capsLockOn){


            switch (primaryCode) {
                    case -2831:
                        KeyboardSettings.continueSearch = true;
                        symbolLayoutActive = false;
                        if (KeyboardSettings.langChangeFlag == 0) {
                            // The English layout arrays hold three entries each, so flags 2 to 4
                            // need currentLang between 0 and 2. Any other flag value keeps the
                            // previous currentKeyboard, which is then set again.
                            currentKeyboard = new KeyboardLayout(this, keyboardLayoutsDefault[KeyboardSettings.currentLang], layoutVariant, 0);
                        } else if (KeyboardSettings.langChangeFlag == 1) {

                            currentKeyboard = new KeyboardLayout(this, keyboardLayoutsAlt[KeyboardSettings.currentLang], layoutVariant, 0);
                        } else if (KeyboardSettings.langChangeFlag == 2) {

                            currentKeyboard = new KeyboardLayout(this, engGapLayouts[KeyboardSettings.currentLang], layoutVariant, 0);
                        } else if (KeyboardSettings.langChangeFlag == 3) {

                            currentKeyboard = new KeyboardLayout(this, engRightLayouts[KeyboardSettings.currentLang], layoutVariant, 0);
                        } else if (KeyboardSettings.langChangeFlag == 4) {

                            currentKeyboard = new KeyboardLayout(this, engLeftLayouts[KeyboardSettings.currentLang], layoutVariant, 0);
                        }
                        keyboardView.setKeyboard(currentKeyboard);

                        clearKeyIcons(false);
                        keyboardView.invalidateAllKeys();

                        try {
                            if (inputStarted) {
                                reloadKeyboard();
                                shiftLocked = true;
                                shiftOn = true;
                            }
                            // This read doubles as an emptiness test. With no text before the
                            // cursor, charAt(0) or the call itself throws, and control reaches the
                            // catch. With caps lock on (inputStarted) the method returns either
                            // way and keeps the reloaded caps layout.
                            char firstLetter = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                            if (Character.isLetter(firstLetter) && Character.isUpperCase(firstLetter) && !inputStarted && KeyboardSettings.capsEnabled) {
                                shiftLocked = false;
                                shiftOn = false;
                                // shiftOn is cleared first so the nested shift toggles it back to
                                // true with shiftLocked false. The result is a one-shot shift for
                                // the next letter. The nested onKey also runs the common steps at
                                // the top of onKey, so it closes the emoji grid and overwrites
                                // candidateIndex.
                                onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                            }
                            return;
                        } catch (Exception e) {
                            // Caps lock stays on over an empty field; only the non-caps-lock case
                            // falls through to the one-shot shift below.
                            if (inputStarted) {
                                return;
                            }
                        }
                        // No text before the cursor: start with the shifted layout
                        shiftOn = true;
                        shiftLocked = false;
                        shiftKeyboard();
                        return;
                    // Same steps as the code above: restore the letter layout, then pick the shift
                    // state from the text before the cursor.
                    case -2830:
                        KeyboardSettings.continueSearch = true;
                        symbolLayoutActive = false;
                        if (KeyboardSettings.langChangeFlag == 0) {
                            currentKeyboard = new KeyboardLayout(this, keyboardLayoutsDefault[KeyboardSettings.currentLang], layoutVariant, 0);
                        } else if (KeyboardSettings.langChangeFlag == 1) {

                            currentKeyboard = new KeyboardLayout(this, keyboardLayoutsAlt[KeyboardSettings.currentLang], layoutVariant, 0);
                        } else if (KeyboardSettings.langChangeFlag == 2) {

                            currentKeyboard = new KeyboardLayout(this, engGapLayouts[KeyboardSettings.currentLang], layoutVariant, 0);
                        } else if (KeyboardSettings.langChangeFlag == 3) {

                            currentKeyboard = new KeyboardLayout(this, engRightLayouts[KeyboardSettings.currentLang], layoutVariant, 0);
                        } else if (KeyboardSettings.langChangeFlag == 4) {

                            currentKeyboard = new KeyboardLayout(this, engLeftLayouts[KeyboardSettings.currentLang], layoutVariant, 0);
                        }
                        keyboardView.setKeyboard(currentKeyboard);

                        clearKeyIcons(false);
                        keyboardView.invalidateAllKeys();

                        try {
                            if (inputStarted) {
                                reloadKeyboard();
                                shiftLocked = true;
                                shiftOn = true;
                            }
                            char firstLetter2 = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                            if (Character.isLetter(firstLetter2) && Character.isUpperCase(firstLetter2) && !inputStarted && KeyboardSettings.capsEnabled) {
                                shiftLocked = false;
                                shiftOn = false;
                                onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                            }
                            return;
                        } catch (Exception e) {
                            if (inputStarted) {
                                return;
                            }
                        }
                        shiftOn = true;
                        shiftLocked = false;
                        shiftKeyboard();
                        return;
                    case -1763:
                        symbolLayoutActive = true;
                        KeyboardSettings.continueSearch = true;
                        if (KeyboardSettings.langChangeFlag == 0) {

                            // There is no numeric layout for flag 1 or other values, so the
                            // current keyboard stays.
                            currentKeyboard = new KeyboardLayout(this, R.xml.numeric_shift_querty, layoutVariant, 1);
                        } else if (KeyboardSettings.langChangeFlag == 2) {

                            currentKeyboard = new KeyboardLayout(this, R.xml.layout3_numeric_shift_querty, layoutVariant, 1);
                        } else if (KeyboardSettings.langChangeFlag == 3) {

                            currentKeyboard = new KeyboardLayout(this, R.xml.right_numeric_shift_querty, layoutVariant, 1);
                        } else if (KeyboardSettings.langChangeFlag == 4) {

                            currentKeyboard = new KeyboardLayout(this, R.xml.left_numeric_shift_querty, layoutVariant, 1);
                        }
                        keyboardView.setKeyboard(currentKeyboard);

                        clearKeyIcons(false);
                        keyboardView.invalidateAllKeys();
                        shiftOn = false;
                        break;

                    case -1762:
                        KeyboardSettings.continueSearch = true;
                        symbolLayoutActive = true;

                        keyboardView.setKeyboard(currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty, layoutVariant, 1));

                        clearKeyIcons(false);
                        keyboardView.invalidateAllKeys();
                        shiftOn = false;
                        break;
                    case Keyboard.KEYCODE_DELETE:

                        addWordLayout.setVisibility(View.GONE);
                        if(editLayout.getVisibility() == View.GONE) editLayout.setVisibility(View.VISIBLE);

                        int currentLangg = KeyboardSettings.currentLang;

                        // In languages 0 to 2 with auto spell on and a pending composingText4,
                        // backspace does not delete a character. It replaces the word before the
                        // cursor with composingText4 and a space.
                        if ((currentLangg == 0 || currentLangg == 1 || currentLangg == 2) && KeyboardSettings.autoSpellEnabled && composingText4.length() > 0) {
                            try {

                                correctionPending = false;

                                ExtractedTextRequest extractedTextRequest = new ExtractedTextRequest();
                                ExtractedText extractedText = ic.getExtractedText(extractedTextRequest, 0);
                                String text = extractedText.text.toString().trim();

                                // A field without spaces holds a single word, so the whole trimmed
                                // text before the cursor is replaced. Example: "helo " trims to
                                // "helo" (4), 5 characters are deleted, and "hello " or "Hello "
                                // is committed. A trimmed length of 1 or less gives an empty word,
                                // and only one character is deleted.
                                if (!text.contains(" ") && KeyboardSettings.capsEnabled && composingText4.length() > 0 && composingText4 != null) {
                                    String aaa;

                                    try {
                                        String lleft = ic.getTextBeforeCursor(Integer.MAX_VALUE, 0).toString().trim();
                                        aaa = lleft.length() > 1 && KeyboardSettings.autoSpellEnabled ? lleft.trim() : "";
                                    } catch (Exception E) {
                                        aaa = composingText4;
                                    }

                                    getCurrentInputConnection().deleteSurroundingText(aaa.length() + 1, 0);

                                    // Only first letter capitalized
                                    if(!KeyboardSettings.keyPressed)
                                        composingText4 = composingText4.substring(0, 1).toUpperCase() + composingText4.substring(1);

                                    getCurrentInputConnection().commitText(composingText4 + " ", 1);
                                    autoCorrect = true;
                                    currentText = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
                                    committedFlag = true;
                                    composingText4 = "";
                                    editMode = true;

                                    return;
                                }

                                if (composingText4.length() > 0 && composingText4 != null) {
                                    String aaa;
                                    try {
                                        String lleft = ic.getTextBeforeCursor(Integer.MAX_VALUE, 0).toString().trim();
                                        // Only the part after the last space is replaced. Example:
                                        // "see you tmrw " trims to "see you tmrw", the last space
                                        // is at 7, the word is "tmrw" (4), and 5 characters are
                                        // deleted. With no space before the cursor, substring(-1)
                                        // throws, and the length of composingText4 is used
                                        // instead.
                                        aaa = lleft.length() > 1 && KeyboardSettings.autoSpellEnabled ? lleft.substring(lleft.lastIndexOf(" ")).trim() : "";
                                    } catch (Exception E) {
                                        aaa = composingText4;
                                    }

                                    getCurrentInputConnection().deleteSurroundingText(aaa.length() + 1, 0);
                                    getCurrentInputConnection().commitText(composingText4 + " ", 1);
                                    autoCorrect = true;
                                    currentText = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
                                    committedFlag = true;

                                    composingText4 = "";
                                    editMode = true;
                                    requestSpellSuggestions();
                                    return;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        KeyboardSettings.continueSearch = true;


                        if (ic.getExtractedText(new ExtractedTextRequest(), 0).text.toString().length() >= 1) {


                            currentIndex = 0;

                            // This is read before anything is deleted, so it is the character the
                            // backspace removes.
                            char deletedChar = ic.getTextBeforeCursor(1, 0).charAt(0);
                            // currentText is snapshotted only once per run of backspaces. Typing
                            // any character clears committedFlag and allows a new snapshot.
                            if (!committedFlag) {
                                autoCorrect = true;
                                currentText = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
                                committedFlag = true;
                            }

                            if (suggestionAdapter != null && suggestionContainer.getVisibility() == View.VISIBLE && typedText.length() > 0) {
                                suggestionList2.setVisibility(View.VISIBLE);
                                candidateBar.setVisibility(View.GONE);
                                // typedText mirrors what the suggestion list filters on, so it
                                // shrinks by one character here. The length check keeps substring
                                // from going negative.
                                typedText = typedText.substring(0, typedText.length() - 1);
                                suggestionAdapter.getFilter().filter(getLastSentence());
                            }

                            if (Character.isLetter(deletedChar)) {
                                String aa = "isLetter";
                                Log.d("main", aa);
                            } else if (Character.isISOControl(deletedChar)) {
                                String aa = "isIsoCHar";
                                Log.d("main", aa);
                            } else if (Character.isDigit(deletedChar)) {
                                String aa = "isDigit";
                                Log.d("main", aa);
                            } else if (Character.isHighSurrogate(deletedChar)) {
                                String aa = "isHigh Surrigate";
                                Log.d("main", aa);
                            } else if (Character.isDefined(deletedChar)) {
                                String aa = "isDefined";
                                Log.d("main", aa);

                                // A surrogate pair before the cursor is an emoji: delete both chars
                                char deletedCharLow = ic.getTextBeforeCursor(2, 0).charAt(0);
                                // A character outside the basic plane sits before the cursor as a
                                // high plus low surrogate. The low one passes none of the earlier
                                // checks but is defined, so it reaches this branch. Seeing a high
                                // surrogate first in the two-character window means the pair is
                                // deleted together, so half of it is never left behind.
                                if (Character.isHighSurrogate(deletedCharLow)) {
                                    String aaa = "isEmoji";
                                    Log.d("main", aaa);
                                    ic.deleteSurroundingText(2, 0);

                                    return;
                                }
                            }

                            int currentLang = KeyboardSettings.currentLang;

                            // Languages 22 and 23 delete through the composer so the composed
                            // syllable stays consistent. All others delete one character directly
                            // and return.
                            if (currentLang != 22 && currentLang != 23) {
                                ic.deleteSurroundingText(1, 0);

                                String lleft = ic.getTextBeforeCursor(Integer.MAX_VALUE, 0).toString().trim();

                                Log.e("====", "onKey: " + lleft.length());

                                // Example: "hello" (no space) gives currentWord "hell". Any text
                                // containing a space is used whole after trimming.
                                if (lleft.length() > 1 && KeyboardSettings.autoSpellEnabled) {
                                    if (lleft.contains(" ")) {
                                        currentWord = lleft.trim();
                                    } else {
                                        currentWord = lleft.substring(0, lleft.length() - 1);
                                    }

                                    requestSpellSuggestions();
                                }

                                // The mask keeps IME_FLAG_NO_ENTER_ACTION alongside the action
                                // bits. A field that sets that flag therefore never equals any
                                // plain action and is handled like a text field with no action.
                                int options = getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                                if (options != EditorInfo.IME_ACTION_GO && options != EditorInfo.IME_ACTION_SEARCH && options != EditorInfo.IME_ACTION_SEND
                                        && options != EditorInfo.IME_ACTION_NEXT && options != EditorInfo.IME_ACTION_DONE
                                        && !inputStarted && !symbolLayoutActive && KeyboardSettings.capsEnabled) {
                                    // Auto capitals are rechecked after a delete only in plain
                                    // text fields, with caps lock off, on a letter layout.
                                    checkAutoCapitalize(ic.getExtractedText(new ExtractedTextRequest(), 0).text.toString(), deletedChar);
                                }
                                return;
                            }

                            sendComposedKey(-2, 0);

                            try {

                                String lleft = ic.getTextBeforeCursor(Integer.MAX_VALUE, 0).toString().trim();
                                boolean notContain = lleft.contains(" ");
                                requestSpellSuggestions();
                            } catch (Exception e) {
                                currentWord = composingText4;
                            }
                            int Options = getCurrentInputEditorInfo().imeOptions;
                            return;


                        } else {

                            // An empty field resets the typed text. suggestionAdapter may not
                            // exist yet, so a failed filter call is only logged.
                            typedText = "";
                            try {
                                suggestionAdapter.getFilter().filter(typedText);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return;


                    case -6003:

                        symbolLayoutActive = true;
                        KeyboardSettings.continueSearch = true;
                        if (KeyboardSettings.langChangeFlag == 0) {
                            keyboardView.setKeyboard(currentKeyboard = new KeyboardLayout(this, R.xml.numeric_querty, layoutVariant, 1));
                        } else if (KeyboardSettings.langChangeFlag == 2) {

                            keyboardView.setKeyboard(currentKeyboard = new KeyboardLayout(this, R.xml.layout3_numeric_querty, layoutVariant, 1));
                        } else if (KeyboardSettings.langChangeFlag == 3) {

                            keyboardView.setKeyboard(currentKeyboard = new KeyboardLayout(this, R.xml.right_numeric_querty, layoutVariant, 1));
                        } else if (KeyboardSettings.langChangeFlag == 4) {

                            keyboardView.setKeyboard(currentKeyboard = new KeyboardLayout(this, R.xml.left_numeric_querty, layoutVariant, 1));
                        } else {
                            // For flag 1 or other values, the existing keyboard is set again and
                            // becomes the numeric target.
                            keyboardView.setKeyboard(currentKeyboard);
                        }

                        clearKeyIcons(false);
                        keyboardView.invalidateAllKeys();

                        shiftOn = false;
                        break;

                    case -6002:
                        KeyboardSettings.continueSearch = true;
                        symbolLayoutActive = true;
                        currentKeyboard = new KeyboardLayout(this, R.xml.num_querty, layoutVariant, 1);
                        keyboardView.setKeyboard(currentKeyboard);

                        clearKeyIcons(false);
                        keyboardView.invalidateAllKeys();
                        shiftOn = false;
                        break;
                    case Keyboard.KEYCODE_DONE:
                        KeyboardSettings.continueSearch = true;

                        if(editLayout.getVisibility() == View.GONE) {
                            addWordLayout.setVisibility(View.GONE);
                            editLayout.setVisibility(View.VISIBLE);
                        }

                        // Example: imeOptions of IME_ACTION_DONE (6) with IME_FLAG_NO_ENTER_ACTION
                        // (0x40000000) masks to 0x40000006. That matches none of the actions
                        // below, so Enter is sent as a key event instead.
                        int performEditorAction2 = getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                        if (performEditorAction2 == EditorInfo.IME_ACTION_GO) {
                            if (KeyboardSettings.shouldRefresh) {
                                // A service is not an activity context, so the activity has to be
                                // started in a new task. The whole field text, URI-encoded,
                                // becomes the search query, and the field's own GO action is
                                // skipped.
                                Intent searchIntent = new Intent("android.intent.action.VIEW");
                                searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                searchIntent.setData(Uri.parse("https://www.google.co.in/search?hl=en&ie=ISO-8859-1&q=" + Uri.encode(getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString())));
                                startActivity(searchIntent);
                                return;
                            }

                            ic.performEditorAction(EditorInfo.IME_ACTION_GO);
                            return;
                        }

                        if (performEditorAction2 == EditorInfo.IME_ACTION_SEARCH) {
                            ic.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
                            return;
                        }

                        if (performEditorAction2 == EditorInfo.IME_ACTION_SEND) {
                            ic.performEditorAction(EditorInfo.IME_ACTION_SEND);
                            return;
                        }

                        if (performEditorAction2 == EditorInfo.IME_ACTION_NEXT) {
                            ic.performEditorAction(EditorInfo.IME_ACTION_NEXT);
                            return;
                        }

                        if (performEditorAction2 == EditorInfo.IME_ACTION_DONE) {
                            ic.performEditorAction(EditorInfo.IME_ACTION_DONE);
                            return;
                        }

                        // Only fields without a matching editor action reach this point. After
                        // Enter, a one-shot shift is set for the new line unless caps lock is on
                        // or auto capitals are off.
                        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                        if (inputStarted || !KeyboardSettings.capsEnabled) {
                            return;
                        }
                        shiftLocked = false;
                        shiftOn = true;

                        currentWord = "";

                        KeyboardSettings.needsReload = true;
                        shiftKeyboard();
                        return;

                    // Emoji key. candidatesShown records whether the panel is open, and each press
                    // switches between opening it and returning to the keys.
                    case -5000:
                        KeyboardSettings.keyPressed = false;
                        prepareEmojiPanel();
                        autoCapitalize3 = true;
                        if (clearBuffer)
                            clearBuffer = false;

                        if (!candidatesShown) {
                            candidatesShown = true;
                            isShiftPressed = true;
                            KeyboardSettings.continueSearch = true;
                            if(editLayout.getVisibility() == View.GONE) {
                                addWordLayout.setVisibility(View.GONE);
                                editLayout.setVisibility(View.VISIBLE);
                            }
                            if (bottomBar.getVisibility() == View.VISIBLE) {
                                bottomBar.setVisibility(View.GONE);
                            }


                            if(animationLayout.getVisibility() == View.VISIBLE)  animationLayout.setVisibility(View.GONE);



                            // The bottom panel's children are removed as well as hidden, so it
                            // starts empty the next time it is shown.
                            if (bottomPanel.getVisibility() == View.VISIBLE) {
                                bottomPanel.removeAllViews();
                                bottomPanel.setVisibility(View.GONE);

                            }
                            helpPanel.setVisibility(View.VISIBLE);

                            KeyboardSettings.shownCount = 0;
                            showPeoplePanel();

                            keyboardView.setVisibility(View.GONE);
                            Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
                            contentLayout.setAnimation(fadeIn);
                            // The grid was removed at the top of onKey, so it is added back fresh
                            // here rather than added twice.
                            contentLayout.addView(emojiGrid);
                        } else {
                            if (bottomPanel.getVisibility() == View.VISIBLE) {
                                bottomPanel.removeAllViews();
                                bottomPanel.setVisibility(View.GONE);

                            }

                            candidatesShown = false;
                            isShiftPressed = false;
                            Animation keyboardFadeIn = AnimationUtils.loadAnimation(this, R.anim.fadein);
                            keyboardView.setAnimation(keyboardFadeIn);
                            // The keyboard is rebuilt only once per pending autoCapitalize
                            // request, because the flag is cleared first.
                            if (KeyboardSettings.autoCapitalize) {
                                KeyboardSettings.autoCapitalize = false;
                                createKeyboard();
                                keyboardView.setKeyboard(currentKeyboard);
                            }
                        }

                        return;


                    case Keyboard.KEYCODE_SHIFT:
                        KeyboardSettings.continueSearch = true;
                        // With auto capitals on, shift toggles a one-shot shift and always ends
                        // caps lock (inputStarted false). Layout type two also tracks the state on
                        // the view and through needsReload.
                        if (KeyboardSettings.capsEnabled) {
                            inputStarted = false;
                            // `^=` flips shiftOn and tests the new value. Turning shift on sets
                            // shiftLocked to false, which makes it a one-shot shift: the next
                            // uppercase letter posts its release (see the letter branch). Turning
                            // it off sets shiftLocked to true, so no release is pending.
                            if (shiftOn ^= true) {
                                shiftKeyboard();
                                shiftLocked = false;
                            } else {
                                unshiftKeyboard();
                                shiftLocked = true;
                            }
                            keyboardView.invalidateAllKeys();
                            if (KeyboardSettings.isLayoutTypeTwo()) {
                                if (shiftOn) {
                                    shiftLocked = false;
                                    KeyboardSettings.needsReload = true;
                                } else {
                                    KeyboardSettings.needsReload = false;
                                    shiftLocked = true;
                                }
                                keyboardView.setShifted(shiftOn);
                                keyboardView.invalidate();
                            }
                            return;
                        }
                        // Without auto caps, shift toggles caps lock
                        if (isCapsLock) {
                            // Caps lock off: shiftLocked true and shiftOn false leave no pending
                            // release.
                            isCapsLock = false;
                            unshiftKeyboard();
                            if (KeyboardSettings.isLayoutTypeTwo()) {
                                KeyboardSettings.needsReload = false;
                                keyboardView.setShifted(false);
                            }
                            shiftOn = false;
                            shiftLocked = true;
                            inputStarted = false;
                            keyboardView.invalidate();
                            keyboardView.invalidateAllKeys();
                            return;
                        }
                        // Caps lock on. inputStarted marks caps lock for the rest of the class: it
                        // suppresses the automatic shifts after Enter, a delete or an empty field.
                        isCapsLock = true;
                        reloadKeyboard();
                        if (KeyboardSettings.isLayoutTypeTwo()) {
                            KeyboardSettings.needsReload = true;
                            keyboardView.setShifted(true);
                        }
                        shiftOn = true;
                        shiftLocked = true;
                        inputStarted = true;
                        keyboardView.invalidate();
                        return;

                    // Code 66 is swallowed without output.
                    case 66:
                        return;


                    case -972550:
                        KeyboardSettings.continueSearch = true;
                        symbolLayoutActive = true;

                        keyboardView.setKeyboard(currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty3, layoutVariant, 1));
                        clearKeyIcons(false);
                        keyboardView.invalidateAllKeys();
                        break;
                    case -99255:
                        KeyboardSettings.continueSearch = true;
                        symbolLayoutActive = true;

                        keyboardView.setKeyboard(currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty, layoutVariant, 1));
                        clearKeyIcons(false);
                        keyboardView.invalidateAllKeys();
                        break;
                    case -97255:
                        KeyboardSettings.continueSearch = true;
                        symbolLayoutActive = true;

                        keyboardView.setKeyboard(currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty3, layoutVariant, 1));
                        clearKeyIcons(false);
                        keyboardView.invalidateAllKeys();
                        break;
                    case -97890:
                        KeyboardSettings.continueSearch = true;
                        symbolLayoutActive = true;

                        keyboardView.setKeyboard(currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty1, layoutVariant, 1));
                        clearKeyIcons(false);
                        keyboardView.invalidateAllKeys();
                        break;
                    case -978901:
                        KeyboardSettings.continueSearch = true;
                        symbolLayoutActive = true;

                        keyboardView.setKeyboard(currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty, layoutVariant, 1));
                        clearKeyIcons(false);
                        keyboardView.invalidateAllKeys();
                        break;
                    case -978902:
                        KeyboardSettings.continueSearch = true;
                        symbolLayoutActive = true;

                        keyboardView.setKeyboard(currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty1, layoutVariant, 1));
                        clearKeyIcons(false);
                        keyboardView.invalidateAllKeys();
                        break;
                    case -9789020:
                        KeyboardSettings.continueSearch = true;
                        symbolLayoutActive = true;

                        keyboardView.setKeyboard(currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty2, layoutVariant, 1));
                        clearKeyIcons(false);
                        keyboardView.invalidateAllKeys();
                        break;
                    // Turns on the caps-lock state like the shift key does, but leaves isCapsLock
                    // unchanged.
                    case -978903:
                        KeyboardSettings.continueSearch = true;
                        reloadKeyboard();
                        shiftOn = true;
                        shiftLocked = true;
                        inputStarted = true;
                        break;
                    case -9789001:
                        KeyboardSettings.continueSearch = true;
                        symbolLayoutActive = true;

                        keyboardView.setKeyboard(currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty2, layoutVariant, 1));
                        clearKeyIcons(false);
                        keyboardView.invalidateAllKeys();
                        break;
                    case -5242:

                        // The case is chosen from shiftOn before any release, so a pending
                        // one-shot shift still gives ".COM". The nested shift then consumes it.
                        if (shiftOn) {
                            if (!shiftLocked) {
                                shiftLocked = true;
                                if (KeyboardSettings.capsEnabled)
                                    onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                            }

                            ic.commitText(".COM", 1);

                        } else {
                            ic.commitText(".com", 1);
                        }
                        break;


                    case -2264: //backspace
                        try {
                            if (editLayout.getVisibility() == View.GONE) {
                                addWordLayout.setVisibility(View.GONE);
                                editLayout.setVisibility(View.VISIBLE);
                            }
                            selectionMode = false;
                            // Clearing the meta states releases the shift held down by selection
                            // mode. Otherwise the editor would keep extending a selection.
                            getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                            sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                        } catch (Exception e) {
                        }
                        break;

                    case -2253: //move cursor left
                        try {
                            String text = ic.getTextBeforeCursor(Integer.MAX_VALUE, 1).toString();
                            if (text.length() > 0)
                                sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
                        } catch (Exception E) {
                        }
                        break;

                    case -2263:    //move the selection 5 characters forward
                        try {
                            selectionMode = false;
                            getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                            InputConnection ic2 = getCurrentInputConnection();
                            ExtractedText extractedText = ic2.getExtractedText(new ExtractedTextRequest(), 0);
                            int cursorIndex = extractedText.selectionStart;

                            // Example: cursor at 3 gives setSelection(8, 0), a range spanning the
                            // first 8 characters.
                            ic2.setSelection(cursorIndex + 5, 0);
                            cacheMap.clear();
                        } catch (Exception e) {
                        }

                        break;
                    case -2262: //paste
                        try {
                            selectionMode = false;
                            getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                            getCurrentInputConnection().performContextMenuAction(android.R.id.paste);


                        } catch (Exception e) {

                        }
                        break;

                    case -2261: //cut
                        try {
                            selectionMode = false;
                            getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                            getCurrentInputConnection().performContextMenuAction(android.R.id.cut);

                        } catch (Exception e) {
                        }
                        break;

                    case -2259:   //select to the end, or move the cursor to the next line

                        try {
                            cacheMap.clear();
                            // In selection mode, the selection is extended from its start to the
                            // end of the text.
                            if (selectionMode) {
                                selectionMode = true;
                                InputConnection ic4 = getCurrentInputConnection();
                                ExtractedText extractedText = ic4.getExtractedText(new ExtractedTextRequest(), InputConnection.GET_TEXT_WITH_STYLES);

                                ic4.setSelection(extractedText.selectionStart, extractedText.text.length());
                                return;
                            }
                            if (getCurrentInputConnection() != null) {

                                // Get the text after the cursor
                                CharSequence textAfterCursor = getCurrentInputConnection().getTextAfterCursor(1024, 0);

                                // Check if there's any text after the cursor
                                if (TextUtils.isEmpty(textAfterCursor)) {
                                    return;
                                }
                                // Moving two characters skips one character plus a following line
                                // break. If the second character is a line break, the cursor stops
                                // just before it. Example: 10 characters before the cursor and
                                // "a\nb" after it put the cursor at 11, while "abc" after it puts
                                // it at 12.
                                if (1 < textAfterCursor.length()) {
                                    // Calculate the new cursor position after the line break
                                    int newCursorPosition = 2;
                                    char nextChar = textAfterCursor.charAt(1);
                                    if (nextChar == '\n' || nextChar == '\r') {
                                        newCursorPosition = 1;
                                    }

                                    // The clamp keeps the target inside the text that was read
                                    // after the cursor.
                                    if (newCursorPosition > textAfterCursor.length()) {
                                        newCursorPosition = textAfterCursor.length();
                                    }

                                    // Get the text before the cursor to calculate the position relative to the entire text
                                    CharSequence textBeforeCursor = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
                                    if (!TextUtils.isEmpty(textBeforeCursor)) {
                                        newCursorPosition += textBeforeCursor.length();
                                    }

                                    // Set the new cursor position
                                    getCurrentInputConnection().setSelection(newCursorPosition, newCursorPosition);
                                    return;
                                }
                                textAfterCursor.length();
                                try {
                                    TextUtils.isEmpty(getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0));
                                    // With exactly one character after the cursor, the cursor goes
                                    // to absolute position 1.
                                    getCurrentInputConnection().setSelection(1, 1);
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }

                        } catch (Exception e) {
                        }


                        break;


                    case -2257: //move to the start, or select to the start

                        try {
                            if (!selectionMode) {
                                // Outside selection mode, the cursor jumps to the start of the
                                // text.
                                getCurrentInputConnection().setSelection(0, 0);
                            } else {
                                selectionMode = true;
                                InputConnection ic3 = getCurrentInputConnection();
                                String textBeforeCursor = ic3.getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
                                if (textBeforeCursor.length() > 0) {
                                    // The anchor stays at the cursor and the other end goes to 0,
                                    // so everything before the cursor is selected.
                                    ic3.setSelection(textBeforeCursor.length(), 0); // Select all text before the cursor
                                }

                            }

                            cacheMap.clear();
                        } catch (Exception E) {
                        }
                        break;

                    case -2255: //move cursor right
                        try {
                            // The cursor moves right only when text before it is shorter than the
                            // whole field, which means it is not already at the end.
                            String textBeforeCursor2 = ic.getTextBeforeCursor(Integer.MAX_VALUE, 1).toString();
                            int length = ic.getExtractedText(new ExtractedTextRequest(), 0).text.toString().length();
                            if (textBeforeCursor2.length() != length)
                                sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);

                        } catch (Exception E) {
                        }
                        break;

                    case -2256:       //Close


                        try {
                            selectionMode = false;
                            getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);


                            animationLayout.setVisibility(View.GONE);
                            animationLayout.removeAllViews();

                            bottomPanel.setVisibility(View.GONE);
                            bottomPanel.removeAllViews();
                            bottomBar.setVisibility(View.GONE);


                            // Closing restores the key view and rebuilds the keyboard, so no tool
                            // panel stays visible.
                            keyboardView.setVisibility(View.VISIBLE);
                            createKeyboard();
                            keyboardView.setKeyboard(currentKeyboard);
                            Animation closeFadeIn = AnimationUtils.loadAnimation(this, R.anim.fadein);
                            keyboardView.setAnimation(closeFadeIn);
                            KeyboardSettings.autoCapitalize = false;
                            isKeyboardVisible = false;

                            if (KeyboardSettings.isLayoutTypeTwo())
                                KeyboardSettings.needsReload = false;

                            int performEditorAction = getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                            if (!(performEditorAction == EditorInfo.IME_ACTION_SEARCH || performEditorAction == EditorInfo.IME_ACTION_SEND || performEditorAction == EditorInfo.IME_ACTION_NEXT || performEditorAction == EditorInfo.IME_ACTION_DONE || performEditorAction == EditorInfo.IME_ACTION_GO)) {
                                try {
                                    // This again uses the exception as the empty-field test. Text
                                    // before the cursor means the method returns with the shift
                                    // state unchanged.
                                    getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                                    return;
                                } catch (Exception e) {
                                    // Empty field: shift for the first letter
                                    if (KeyboardSettings.capsEnabled && allowExtras) {
                                        shiftLocked = false;
                                        shiftOn = false;
                                        onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                                    }
                                    return;
                                }
                            }

                        } catch (Exception E) {
                        }
                        break;

                    case -2252: //clear
                        selectionMode = false;

                        try {
                            getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);


                            // Committing an empty string replaces the selection, which clears the
                            // field.
                            ic.performContextMenuAction(android.R.id.selectAll);
                            ic.commitText("", 1);

                        } catch (Exception e) {
                        }
                        break;
                    case -2251:
                        try {
                            sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_UP);
                        } catch (Exception e) {
                        }

                        break;

                    case -2250: //select all
                        try {
                            // The selection runs from 0 to the length of the extracted text.
                            ic.setSelection(0, ic.getExtractedText(new ExtractedTextRequest(), InputConnection.GET_TEXT_WITH_STYLES).text.length());
                        } catch (Exception e) {
                        }
                        break;

                    case -2260: //copy
                        try {
                            selectionMode = false;
                            getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                            getCurrentInputConnection().performContextMenuAction(android.R.id.copy);

                        } catch (Exception E) {

                        }
                        break;

                    case -2258:

                        try {
                            sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_DOWN);
                        } catch (Exception e) {
                        }

                        break;
                    case -2254: //toggle selection mode
                        try {
                            boolean wasSelecting = selectionMode;
                            if (!wasSelecting) {
                                selectionMode = true;
                                // Only a shift down event is sent. While it is held, later arrow
                                // key events extend the selection, and clearMetaKeyStates in the
                                // other editing keys ends it.
                                getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
                                Toast.makeText(this, "on", Toast.LENGTH_SHORT).show();
                            } else if (wasSelecting) {
                                selectionMode = false;
                                cacheMap.clear();
                                getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                                Toast.makeText(this, "off", Toast.LENGTH_SHORT).show();

                            }

                        } catch (Exception E) {
                        }
                        break;


                    default:

                    if(KeyboardSettings.currentLang == 0) {
                        if (KeyboardSettings.languageChanged) {
                            // On space, replace the last word with its transliteration
                            if (keyPressedCount == 0 && primaryCode == 32) {
                                // Transliteration runs only on the first consecutive space.
                                // keyPressedCount goes to 1 here and any other key resets it to 0.
                                // So a second space in a row is typed as a plain space and sends
                                // no request.
                                String fiestWord = "";
                                fiestWord += ic.getTextBeforeCursor(Integer.MAX_VALUE, 0);
                                buffer = fiestWord;
                                int lastSpaceIndex = buffer.lastIndexOf(" ");

                                String newbuffer = buffer.substring(lastSpaceIndex + 1);

                                lastTypedWord = newbuffer;
                                // The +1 removes the character in front of the word as well as the
                                // word itself. The space keystroke is committed later in this same
                                // call, before the reply arrives. Example: "ab hello" loses
                                // "hello" and the space before it, leaving "ab". The space key
                                // then gives "ab ", and the reply appends "<result> ".
                                ic.deleteSurroundingText(lastTypedWord.length() + 1, 0);

                                class SimpleAsyncTask extends AsyncTask<Void, Void, Void> {

                                    @Override
                                    protected void onPreExecute() {
                                    }

                                    @Override
                                    protected Void doInBackground(Void... voids) {
                                        try {
                                            connection = null;
                                            URL url = new URL("https://www.google.com/inputtools/request");
                                            currentWord2 = "text=" + URLEncoder.encode(lastTypedWord, StandardCharsets.UTF_8.name()) + "&ime=transliteration_en_" + KeyboardSettings.changeLangCode;
                                            connection = (HttpURLConnection) url.openConnection();
                                            connection.setRequestMethod("GET");
                                            // Both timeouts are 5000 ms, so a stalled request can
                                            // delay the replacement word by about 10 s. During
                                            // that time the word stays deleted from the field.
                                            connection.setConnectTimeout(5000);
                                            connection.setReadTimeout(5000);

                                            connection.setDoOutput(true);
                                            connection.getOutputStream().write(currentWord2.getBytes(StandardCharsets.UTF_8));
                                            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
                                            composingText3 = new StringBuilder();
                                            int ch;

                                            while ((ch = reader.read()) != -1) {
                                                composingText3.append((char) ch);
                                            }

                                        } catch (Exception e) {
                                        }
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void result) {


                                        // If the request failed, composingText3 may still be null.
                                        // The concatenation then yields "null", which holds no
                                        // quoted strings, and the fallback below commits the
                                        // original word.
                                        String s = "" + composingText3;
                                        String pattern = "\"([^\"]*)\"";
                                        Pattern patternObj = Pattern.compile(pattern);
                                        Matcher matcher = patternObj.matcher(s);

                                        while (matcher.find()) {
                                            String matchedString = matcher.group(1);
                                            wordList.add(matchedString);
                                        }

                                        try {
                                            // The third quoted string in the reply is taken as the
                                            // replacement. With fewer than three, get(2) throws
                                            // and the catch recommits the original word plus a
                                            // space. wordList is cleared on both paths, so results
                                            // never carry over to the next space.
                                            String result16 = (String) wordList.get(2);
                                            ic.commitText(result16 + " ", 1);
                                            lastTypedWord = "";
                                            wordList.clear();
                                        } catch (Exception e) {
                                            ic.commitText(lastTypedWord + " ", 1);
                                            lastTypedWord = "";
                                            wordList.clear();
                                        }
                                    }

                                    @Override
                                    protected void onProgressUpdate(Void... values) {
                                    }
                                }

                                // Trigger the asynchronous task
                                SimpleAsyncTask asyncTask = new SimpleAsyncTask();
                                asyncTask.execute();
                                keyPressedCount++;
                            } else {
                                keyPressedCount = 0;
                            }
                        }
                    }

                        if (clearBuffer) {

                            typedText = "";
                            clearBuffer = false;
                        }

                        char code = (char) primaryCode;
                        // While themeDirty is true, letters are not committed. resumeInput or
                        // resumeInputAlt turn it off for this key.
                        if (resumeInput) KeyboardSettings.themeDirty = false;

                        if (resumeInputAlt) KeyboardSettings.themeDirty = false;

                        // Typing a character ends a run of backspaces, so the next delete
                        // snapshots currentText again.
                        committedFlag = false;
                        boolean uppercase = false;
                        uppercase = Character.isLetter(code) && shiftOn;
                        if (uppercase) {
                            code = Character.toUpperCase(code);
                            if (!KeyboardSettings.themeDirty) {
                                if (KeyboardSettings.isLayoutTypeOne() == true && autoCapitalize2 == true && KeyboardSettings.keyPressed == true) {
                                    // Example: 'a' (97) becomes 65 before the lookup. Codes found
                                    // in CharCodeMap commit their mapped text instead of the
                                    // character.
                                    int shiftedCode = primaryCode >= 65 ? primaryCode - 32 : primaryCode;

                                    // The map value is committed as given, so one key can insert
                                    // more than one character.
                                    if (CharCodeMap.charMap.containsKey(shiftedCode)) {
                                        ic.commitText((CharSequence) CharCodeMap.charMap.get(shiftedCode), 1);
                                    } else {
                                        if (KeyboardSettings.currentLang == 22 || KeyboardSettings.currentLang == 23) {
                                            handleHangulKey(primaryCode, keyCodes);

                                        } else {
                                            ic.commitText(String.valueOf(code), 1);
                                        }
                                    }
                                } else {
                                    if (KeyboardSettings.currentLang == 22 || KeyboardSettings.currentLang == 23) {
                                        handleHangulKey(primaryCode, keyCodes);
                                    } else {
                                        ic.commitText(String.valueOf(code), 1);
                                    }
                                }


                                keyboardView.swiping = false;
                                if (!shiftLocked) {
                                    // The release is delayed 800 ms only when langChangeFlag is 1
                                    // and caps lock is off; otherwise the delay is 0. Even a delay
                                    // of 0 runs after this onKey returns, not inside it.
                                    int shiftDelay = KeyboardSettings.langChangeFlag == 1 && !inputStarted ? 800 : 0;
                                    shiftLocked = true;
                                    // Release shift after the first letter
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (KeyboardSettings.capsEnabled) {
                                                if (KeyboardSettings.isLayoutTypeTwo() == true) {
                                                    unshiftKeyboard();
                                                    shiftOn = false;
                                                    KeyboardSettings.needsReload = false;
                                                    keyboardView.setShifted(false);
                                                    keyboardView.invalidate();
                                                    return;
                                                }
                                                // shiftOn is normally still true here, so the nested
                                                // shift toggles it to false, unshifts the layout and
                                                // sets shiftLocked back to true. Layout type two is
                                                // released directly above, without this nested call.
                                                onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                                            }
                                        }
                                    }, shiftDelay);
                                }
                            }
                            // The uppercase path returns here, so it skips the full-stop shift and
                            // the shiftLocked update at the end of the method.
                            if (KeyboardSettings.suggestionEnabled && allowExtras)
                                handleTypedCharacter(primaryCode, ic);

                            if (suggestionAdapter != null && suggestionContainer.getVisibility() == View.VISIBLE && !KeyboardSettings.themeDirty) {


                                // typedText grows only while the suggestion list is shown, so it
                                // stays in step with the filter text.
                                typedText = typedText + code;

                                suggestionAdapter.getFilter().filter("" + getLastSentence());
                            }

                            return;
                        } else {

                            if (!KeyboardSettings.themeDirty) {
                                if (KeyboardSettings.isLayoutTypeOne() == true && autoCapitalize2 == true && KeyboardSettings.keyPressed == true) {

                                    if (CharCodeMap.charMap.containsKey(primaryCode)) {
                                        ic.commitText((CharSequence) CharCodeMap.charMap.get(primaryCode), 1);
                                    } else {
                                        if (KeyboardSettings.currentLang == 22 || KeyboardSettings.currentLang == 23) {
                                            handleHangulKey(primaryCode, keyCodes);
                                        } else {
                                            ic.commitText(String.valueOf(code), 1);
                                        }
                                    }
                                } else {
                                    if (KeyboardSettings.currentLang == 22 || KeyboardSettings.currentLang == 23) {
                                        handleHangulKey(primaryCode, keyCodes);
                                    } else {
                                        ic.commitText(String.valueOf(code), 1);
                                    }
                                }


                                keyboardView.swiping = false;

                                if (suggestionAdapter != null && suggestionContainer.getVisibility() == View.VISIBLE) {

                                    typedText = typedText + code;

                                    suggestionAdapter.getFilter().filter("" + getLastSentence());
                                } else {
                                    // With the suggestion list hidden, typedText is dropped so an
                                    // old prefix is not reused later.
                                    typedText = "";
                                }


                            }


                        }


                        // A full stop starts a new sentence: shift the next letter
                        if (primaryCode == 46 && KeyboardSettings.capsEnabled && allowExtras) {
                            shiftOn = true;
                            KeyboardSettings.needsReload = true;
                            shiftLocked = false;
                            shiftKeyboard();
                        }

                        if (KeyboardSettings.suggestionEnabled && allowExtras)
                            handleTypedCharacter(primaryCode, ic);



                        // A lowercase letter means shift was off, so any pending one-shot release
                        // is cancelled.
                        if (primaryCode >= 97 && primaryCode <= 122)
                            shiftLocked = true;
                        return;
                }
        }else{
            // The swallowed key still redraws the keys so the cleared caps state shows.
            keyboardView.invalidateAllKeys();
            KeyboardSettings.capsLockOn = false;
        }



    }

}
