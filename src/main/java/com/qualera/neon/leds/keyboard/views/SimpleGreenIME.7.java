package com.qualera.neon.leds.keyboard.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.textservice.SpellCheckerSession;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import app.keyboard.config.KeyboardActionHandler;
import app.keyboard.config.KeyboardLayouts;
import config.KeyboardSettings;
import com.qualera.neon.leds.R;
import com.qualera.neon.leds.keyboard.common.CandidateSource;
import com.qualera.neon.leds.keyboard.common.CharCodeMap;
import com.qualera.neon.leds.keyboard.common.CommonKeyboardSettings;
import layouts.KeyboardLayout;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import app.ui.adapters.SuggestionAdapter;
import adapters.SuggestionListAdapter;

/**
 * Input method service that also receives key events from its keyboard view and results from the
 * spell checker session.
 */
@SuppressLint("WrongConstant")
public class SimpleGreenIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, KeyboardActionHandler, SpellCheckerSession.SpellCheckerSessionListener {
    String buffer = "";
    /**
     * Pixels added to the keyboard height when a panel replaces the keyboard.
     */
    int extraHeight = 6;
    public KeyboardLayout currentKeyboard;
    boolean isListening;
    public Map languageMap;
    public static boolean emojiMode = false;
    public static boolean capsOn = false;
    public static boolean charMappingEnabled = false;
    Dialog dialog = null;
    boolean candidatesShown = false;
    /**
     * Static, so every instance of the service shares one view.
     */
    public static MyKeyboardView keyboardView;
    public RelativeLayout contentLayout;
    public RelativeLayout animationLayout;
    ImageButton symbolButton;
    ImageButton shiftButton;
    TextView langLabel;
    LinearLayout bottomBar;
    public boolean editMode = false;
    static RelativeLayout editLayout;
    static FrameLayout suggestionFrame;
    LinearLayout suggestionLayout;
    android.widget.ListView suggestionList2, candidateList;
    RelativeLayout bottomPanel, candidateBar;
    android.os.CountDownTimer repeatTimer;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private Toast toast;
    public String composingText4 = "";
    private CommonKeyboardSettings commonHelper;
    CandidateSource candidateSource;
    SuggestionListAdapter suggestionAdapter;
    public static boolean shiftLocked, composing;
    boolean shiftOn = false;
    static LinearLayout suggestionContainer;
    GridView emojiGrid = null;
    ListView candidateList2;
    boolean autoCapitalize = false, isCapsLock = false;
    boolean toggleState = false;
    int keyboardMode = 0;
    ArrayList suggestions = new ArrayList<>();
    ArrayList candidateWords = new ArrayList<>();
    ArrayList suggestions2;
    /**
     * Each table has one entry per currentLang from 0 to 2.
     */
    int[] capsGapLayouts = {R.xml.caps_eng_gap_default_querty, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2};
    int[] capsOnRightLayouts = {R.xml.capson_eng_right_default_querty, R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2};
    int[] engGapLayouts = {R.xml.eng_gap_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};
    int[] engRightLayouts = {R.xml.eng_right_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};
    int[] engLeftLayouts = {R.xml.eng_left_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};
    String currentWord;
    boolean inputStarted, isShiftPressed;
    String composingText;
    StringBuilder composingText3;
    static String typedText = "";
    View inputView;
    private final int[] highlightColors;
    private final int[] highlightOn;
    private final int[] highlightOff;
    private int currentThemeIndex = 0;
    private final int[] defaultKeyBackgrounds = {2131231164, 2131231164, 2131231164, 2131231164, 2131231164, 2131231164, 2131231164,
            2131231164, 2131231164, 2131231164, 2131231164, 2131231164, 2131231164, 2131231164, 2131231164, 2131231164,
            2131231164, 2131231164, 2131231164, 2131231164};


    /**
     * Rebuilds the layout from langChangeFlag (0 to 4) and currentLang. Flags 2 to 4 use
     * three-entry tables, so currentLang must be 0 to 2 there. Any other flag keeps the previous
     * keyboard but still clears icons and redraws.
     */
    public void reloadKeyboard2() {
        if (emojiMode) {
            // In emoji mode the table is indexed by langChangeFlag, not by language.
            currentKeyboard = new KeyboardLayout(this, KeyboardLayouts.emojiModeLayouts[KeyboardSettings.langChangeFlag], keyboardMode, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else if (KeyboardSettings.langChangeFlag == 0) {
            currentKeyboard = new KeyboardLayout(this, keyboardLayoutsDefault[KeyboardSettings.currentLang], keyboardMode, 0);
            keyboardView.setKeyboard(currentKeyboard);

        } else if (KeyboardSettings.langChangeFlag == 1) {
            currentKeyboard = new KeyboardLayout(this, keyboardLayoutsAlt[KeyboardSettings.currentLang], keyboardMode, 0);
            keyboardView.setKeyboard(currentKeyboard);

        } else if (KeyboardSettings.langChangeFlag == 2) {
            currentKeyboard = new KeyboardLayout(this, engGapLayouts[KeyboardSettings.currentLang], keyboardMode, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else if (KeyboardSettings.langChangeFlag == 3) {
            currentKeyboard = new KeyboardLayout(this, engRightLayouts[KeyboardSettings.currentLang], keyboardMode, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else if (KeyboardSettings.langChangeFlag == 4) {
            currentKeyboard = new KeyboardLayout(this, engLeftLayouts[KeyboardSettings.currentLang], keyboardMode, 0);
            keyboardView.setKeyboard(currentKeyboard);
        }
        clearKeyIcons(false);
        keyboardView.invalidateAllKeys();
    }

    /**
     * Every item in candidateWords must be an ImageButton whose tag is a numeric String, or the
     * parse throws. Only the button whose tag equals pos gets the on background; the others get
     * their own off background.
     */
    public void highlightLayoutButton(int pos, int clickedIndex) {
        for (Object item : candidateWords) {
            ImageButton button = (ImageButton) item;
            int index = Integer.parseInt((String) button.getTag());
            if (index == pos) {
                button.setBackgroundResource(highlightOn[pos]);
            } else {
                button.setBackgroundResource(highlightOff[index]);
            }
        }
    }

    /**
     * The panel is shown only when shownCount is 0. It then replaces the keyboard at the
     * keyboard's height plus extraHeight, so 600 px becomes 606 px.
     */
    public void hideLanguagePanel() {
        updateSetKeyboardButton();
        setupLanguageList(inputView);
        if (animationLayout.getVisibility() == View.VISIBLE) {
            animationLayout.setVisibility(View.GONE);
        }
        if (KeyboardSettings.shownCount == 0) {
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, keyboardView.getHeight() + extraHeight));
            bottomBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
            keyboardView.setVisibility(View.GONE);
            contentLayout.removeView(emojiGrid);
            suggestionLayout.setVisibility(View.GONE);
            shiftLocked = false;
        }

    }


    /**
     * Same layout choice as reloadKeyboard2, without emoji mode and without attaching the keyboard
     * to the view.
     */
    public void createKeyboard() {
        if (KeyboardSettings.langChangeFlag == 0) {
            currentKeyboard = new KeyboardLayout(this, keyboardLayoutsDefault[KeyboardSettings.currentLang], keyboardMode, 0);
        } else if (KeyboardSettings.langChangeFlag == 1) {
            currentKeyboard = new KeyboardLayout(this, keyboardLayoutsAlt[KeyboardSettings.currentLang], keyboardMode, 0);
        } else if (KeyboardSettings.langChangeFlag == 2) {
            currentKeyboard = new KeyboardLayout(this, engGapLayouts[KeyboardSettings.currentLang], keyboardMode, 0);
        } else if (KeyboardSettings.langChangeFlag == 3) {
            currentKeyboard = new KeyboardLayout(this, engRightLayouts[KeyboardSettings.currentLang], keyboardMode, 0);
        } else if (KeyboardSettings.langChangeFlag == 4) {
            currentKeyboard = new KeyboardLayout(this, engLeftLayouts[KeyboardSettings.currentLang], keyboardMode, 0);
        }
    }


    /**
     * Cancels the previous toast first so messages replace each other instead of queueing. An
     * empty message only cancels. The toast sits 200 px above the bottom.
     */
    public void showToast(String message, int duration) {
        if (toast != null) toast.cancel();
        if (message.equalsIgnoreCase("")) {

            if (toast != null) toast.cancel();
        } else {
            toast = Toast.makeText(SimpleGreenIME.this, message, duration);
            toast.setGravity(Gravity.CENTER | Gravity.BOTTOM, 0, 200);
            toast.show();
        }
    }


    /**
     * Restores the default layout (flag 0) and saves it synchronously with commit.
     */
    public void resetLanguageMode() {
        inputStarted = false;
        isShiftPressed = false;
        bottomBar.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        contentLayout.removeView(emojiGrid);
        suggestionLayout.setVisibility(View.GONE);
        KeyboardSettings.langChangeFlag = 0;

        // isShiftPressed was just set false, so this depends only on capsEnabled. It sends the
        // platform shift code -1 so the keyboard reloads unshifted.
        if (!isShiftPressed && KeyboardSettings.capsEnabled) {
            shiftOn = false;
            shiftLocked = false;
            onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});

        }
        prefsEditor.putInt("flg_lang_change", 0);

        prefsEditor.commit();
        keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));


    }

    public void updateSuggestions(int primaryCode, InputConnection inputConnection) {
        currentWord = "";
        // Asks for all text before the cursor. The connection may return null, and then nothing
        // happens.
        CharSequence extractedText = inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 0);
        if (extractedText != null) {
            String text = extractedText.toString();
            // Codes 10, 46 and 44 are newline, '.' and ','. They end the word, so the suggestion
            // strip gives way to the edit layout without a lookup.
            if (primaryCode == 10 || primaryCode == 46 || primaryCode == 44) {
                KeyboardSettings.continueSearch = true;
                if (KeyboardSettings.suggestionEnabled) {
                    suggestionContainer.setVisibility(View.GONE);
                    editLayout.setVisibility(View.VISIBLE);
                }
                return;
            } else if (primaryCode == 32) {
                isListening = false;
                isCapsLock = true;
                if (KeyboardSettings.suggestionEnabled) {
                    suggestionContainer.setVisibility(View.VISIBLE);
                    editLayout.setVisibility(View.GONE);
                }

                if (KeyboardSettings.suggestionEnabled) {
                    // Takes the last word after trimming and lowercasing. For "Hello wor " this
                    // gives "wor".
                    String trimmed = text.trim().toLowerCase();
                    if (trimmed.contains(" ")) {
                        currentWord = trimmed.substring(trimmed.lastIndexOf(" ") + 1);
                    } else {
                        currentWord = trimmed;
                    }
                    if (KeyboardSettings.isLayoutTypeOne() && charMappingEnabled && KeyboardSettings.keyPressed) {
                        // map the shown characters back to their key codes
                        char[] chars = currentWord.toCharArray();
                        currentWord = "";

                        for (int i = 0; i < chars.length; i++) {
                            char c = chars[i];
                            String findText = c + "";
                            // Reverse lookup: each shown character is matched against the map's
                            // values and replaced by the key's code. The first matching entry
                            // wins, and a character with no match is dropped from the word.
                            for (Map.Entry entry : (Set<Map.Entry>) CharCodeMap.charMap.entrySet()) {
                                if (findText.equals(entry.getValue())) {
                                    currentWord = currentWord + (char) ((Integer) entry.getKey()).intValue();
                                    break;
                                }
                            }

                        }

                    }
                    currentWord = currentWord.trim();

                    composingText4 = currentWord.trim();
                    try {

                        // Auto-replace runs only for languages 0 to 2, outside edit mode, when the
                        // typed word is not among the suggestions, with more than one suggestion
                        // and with autoCapitalize set. Otherwise the composing state is cleared
                        // and the word is kept as typed.
                        if ((KeyboardSettings.currentLang == 0 || KeyboardSettings.currentLang == 1 || KeyboardSettings.currentLang == 2) && !editMode && !suggestions.contains(currentWord.toLowerCase()) && KeyboardSettings.autoSpellEnabled && suggestions.size() > 1 && autoCapitalize) {
                            // Removes the typed word plus the space just typed before it, so the
                            // replacement goes in their place; for "teh " that is 3 + 1 = 4
                            // characters.
                            getCurrentInputConnection().deleteSurroundingText(currentWord.length() + 1, 0);
                            String firstSuggestion = (String) suggestions.get(0);
                            currentWord = firstSuggestion;

                            String wordToCommit;
                            if (KeyboardSettings.isLayoutTypeOne() && charMappingEnabled && KeyboardSettings.keyPressed) {
                                char[] chars = currentWord.toCharArray();
                                wordToCommit = "";
                                for (char c : chars) {
                                    // Forward mapping from key code to shown text. Codes with no
                                    // entry in the map are dropped, so the committed word can be
                                    // shorter than the suggestion.
                                    if (CharCodeMap.charMap.containsKey((int) c)) {
                                        wordToCommit = wordToCommit + (String) CharCodeMap.charMap.get((int) c);
                                    }
                                }
                                chars = composingText4.toCharArray();
                                composingText4 = "";
                                for (char c : chars) {
                                    if (CharCodeMap.charMap.containsKey((int) c)) {
                                        composingText4 = composingText4 + (String) CharCodeMap.charMap.get((int) c);
                                    }
                                }


                            } else {
                                wordToCommit = currentWord;

                                try {
                                    // Capitalizes the first letter only when the whole field holds
                                    // no space yet, which means this is the first word, and caps
                                    // is enabled. An empty word makes substring throw, and the
                                    // catch below then leaves the word as it is.
                                    if (!inputConnection.getExtractedText(new ExtractedTextRequest(), 0).text.toString().contains(" ") && KeyboardSettings.capsEnabled)
                                        wordToCommit = wordToCommit.substring(0, 1).toUpperCase() + wordToCommit.substring(1);
                                    CharSequence textBefore = inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 0);
                                    if (textBefore.length() >= 1) {
                                        String trimmedBefore = textBefore.toString().trim();
                                        String after = "";
                                        if (trimmedBefore.contains(".")) {
                                            // The start index comes from the trimmed text but is
                                            // applied to the untrimmed one. For "Hi. " the last
                                            // '.' is at 2, so substring(2, 3) gives "." and the
                                            // next word is capitalized.
                                            after = textBefore.toString().substring(trimmedBefore.lastIndexOf("."), trimmedBefore.length());
                                        }

                                        if (after.equals(".")) {
                                            wordToCommit = wordToCommit.substring(0, 1).toUpperCase() + wordToCommit.substring(1);
                                            composingText4 = composingText4.substring(0, 1).toUpperCase() + composingText4.substring(1);
                                        }
                                    }
                                } catch (Exception ignored) {

                                }
                            }

                            // Keeps a period that was typed as part of the word after it is
                            // replaced.
                            if (composingText4.contains(".")) {
                                wordToCommit = wordToCommit + ".";
                            }
                            getCurrentInputConnection().commitText(wordToCommit + " ", 1);
                            // While editMode is true, a second space does not auto-replace again.
                            // Any non-space key resets it below.
                            editMode = true;
                            if (!isSpecialLayout() && KeyboardSettings.keyPressed && KeyboardSettings.autoSpellEnabled)
                                currentWord = "";

                            // currentWord was only cleared just above under some settings. A word
                            // of two or more characters still set here hides the suggestions and
                            // skips prediction.
                            if (currentWord.length() > 1) {
                                currentWord = "";
                                suggestionContainer.setVisibility(View.GONE);
                                editLayout.setVisibility(View.VISIBLE);
                                return;
                            }
                            // With useStringSetTemplates, prediction runs on the thread pool,
                            // where tasks can overlap. Otherwise it uses the default serial
                            // execute.
                            if (KeyboardSettings.useStringSetTemplates) {
                                new PredictionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                return;
                            } else {
                                new PredictionTask().execute(new Void[0]);
                            }
                        } else {
                            composingText4 = "";
                            editMode = false;
                            currentWord = "";
                            return;
                        }
                    } catch (Exception e) {
                        return;
                    }
                }
                return;
            }
            // A non-space, non-terminator key leaves auto-replace state off until the next space.
            autoCapitalize = false;
            KeyboardSettings.continueSearch = true;
            composingText4 = "";
            editMode = false;
            if (text.contains(" ")) {
                currentWord = text.substring(text.lastIndexOf(" ") + 1);
            } else {
                currentWord = text;
            }
            currentWord = currentWord.trim();
            if (KeyboardSettings.suggestionEnabled) {
                // This reduces to isSpecialLayout() or no key pressed; either one shows the
                // suggestion strip.
                if (isSpecialLayout() && KeyboardSettings.keyPressed || isSpecialLayout() || !KeyboardSettings.keyPressed) {
                    suggestionContainer.setVisibility(View.VISIBLE);
                    editLayout.setVisibility(View.GONE);
                } else {
                    suggestionContainer.setVisibility(View.GONE);
                    editLayout.setVisibility(View.VISIBLE);
                }
            }
            // No lookup while listening or when the cursor follows a space, since the word is then
            // empty.
            if (isListening || currentWord.length() < 1) {
                return;
            }
            // Words longer than 20 characters get no spell lookup, and the edit layout is shown
            // instead.
            if (currentWord.length() <= 20) {
                SpellSuggestTask spellSuggestTask = new SpellSuggestTask();
                if (KeyboardSettings.useStringSetTemplates) {
                    spellSuggestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else {
                    spellSuggestTask.execute(new Void[0]);
                }
            } else {
                suggestionContainer.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
            }

        }

    }


    /**
     * Selects layout flag 1 and stores it under "flg_lang_change". Flags 2, 3 and 4 are handled
     * the same way by the next switch methods.
     */
    public void switchToLayout1() {
        inputStarted = false;
        isShiftPressed = false;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        bottomBar.setVisibility(LinearLayout.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        contentLayout.removeView(emojiGrid);
        suggestionLayout.setVisibility(View.GONE);
        // The flag is set after the -2830 key is sent and before the shift key, so only the shift
        // reload sees the new layout.
        KeyboardSettings.langChangeFlag = 1;

        if (!isShiftPressed && KeyboardSettings.capsEnabled) {
            shiftOn = false;
            shiftLocked = false;
            onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});

        }
        prefsEditor.putInt("flg_lang_change", 1);
        prefsEditor.commit();
        keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));


    }

    /**
     * Falls back to "en" when the selected display name has no code. The resulting code is shown
     * in upper case on the label.
     */
    public void selectSpeakLanguage(int position) {
        KeyboardSettings.speakLangPosition = position;
        prefsEditor = prefs.edit();
        prefsEditor.putInt("SelectspeakLangPosition", KeyboardSettings.speakLangPosition);
        prefsEditor.putString("selectSpeakLangName", KeyboardSettings.speakLangDisplayName);

        try {
            // A name missing from fontMap makes get return null, and the call on it throws. The
            // catch then falls back to "en".
            if (((String) KeyboardSettings.fontMap.get(KeyboardSettings.speakLangDisplayName)).equals(null)) {
                Toast.makeText(SimpleGreenIME.this, "Sorry, This Language Is Not Suported", 0).show();
                KeyboardSettings.speakLangCode = "en";
            } else {
                KeyboardSettings.speakLangCode = (String) KeyboardSettings.fontMap.get(KeyboardSettings.speakLangDisplayName);
            }
        } catch (Exception ex) {
            Toast.makeText(SimpleGreenIME.this, "Sorry, This Language Is Not Suported", 0).show();
            KeyboardSettings.speakLangCode = "en";
        }
        String text = KeyboardSettings.speakLangCode;
        langLabel.setText(text.toUpperCase());
        // Starts a new editor that is applied below. The speak language code and the template flag
        // are set together here.
        prefsEditor = prefs.edit();
        prefsEditor.putString("speakLangName", KeyboardSettings.speakLangCode);
        KeyboardSettings.useStringSetTemplates = true;
        prefsEditor.apply();
        bottomBar.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        contentLayout.removeView(emojiGrid);
        suggestionLayout.setVisibility(View.GONE);
        keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
        bottomPanel.removeAllViews();
        bottomPanel.setVisibility(View.GONE);
        candidatesShown = false;

        try{   keyboardView.invalidate();} catch (Exception ignored){ }
    }

    public void switchToLayout2() {
        inputStarted = false;
        isShiftPressed = false;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        bottomBar.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        contentLayout.removeView(emojiGrid);
        suggestionLayout.setVisibility(View.GONE);

        KeyboardSettings.langChangeFlag = 2;
        if (!isShiftPressed && KeyboardSettings.capsEnabled) {
            shiftOn = false;
            shiftLocked = false;
            onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        }
        prefsEditor.putInt("flg_lang_change", 2);

        prefsEditor.commit();
        keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));

    }

    /**
     * Shows the candidate bar in place of the second list only while an adapter exists and the
     * suggestion frame is visible.
     */
    public void showSuggestionList() {
        if (suggestionAdapter != null && suggestionFrame.getVisibility() == View.VISIBLE) {
            candidateBar.setVisibility(View.VISIBLE);
            suggestionList2.setVisibility(View.GONE);
        }

    }

    public void switchToLayout3() {
        inputStarted = false;
        isShiftPressed = false;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        bottomBar.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        contentLayout.removeView(emojiGrid);
        suggestionLayout.setVisibility(View.GONE);
        KeyboardSettings.langChangeFlag = 3;

        if (!isShiftPressed && KeyboardSettings.capsEnabled) {
            shiftOn = false;
            shiftLocked = false;
            onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        }
        prefsEditor.putInt("flg_lang_change", 3);
        prefsEditor.commit();
        keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));

    }

    /**
     * Returns the text after the last '.' or '?', whichever comes later. For "Hi. How are you?
     * Fine" it returns "Fine". Other punctuation does not split, and with neither mark it returns
     * the whole trimmed text.
     */
    public String getLastSentence() {
        String str;

        if (SimpleGreenIME.typedText.contains(".") || SimpleGreenIME.typedText.contains("?")) {
            if (SimpleGreenIME.typedText.lastIndexOf(".") > SimpleGreenIME.typedText.lastIndexOf("?")) {
                str = SimpleGreenIME.typedText.substring(SimpleGreenIME.typedText.lastIndexOf(".") + 1, SimpleGreenIME.typedText.length()).trim();
            } else {
                str = SimpleGreenIME.typedText.substring(SimpleGreenIME.typedText.lastIndexOf("?") + 1, SimpleGreenIME.typedText.length()).trim();
            }

        } else {
            str = SimpleGreenIME.typedText.trim();
        }
        return str.trim();
    }

    public void switchToLayout4() {
        inputStarted = false;
        isShiftPressed = false;

        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        bottomBar.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        contentLayout.removeView(emojiGrid);
        suggestionLayout.setVisibility(View.GONE);

        KeyboardSettings.langChangeFlag = 4;

        if (!isShiftPressed && KeyboardSettings.capsEnabled) {
            shiftOn = false;
            shiftLocked = false;
            onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});

        }
        prefsEditor.putInt("flg_lang_change", 4);
        prefsEditor.commit();
        keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));


    }


    /**
     * emojiMode becomes false for any language other than 0. For language 0 it becomes true only
     * while composing, and otherwise keeps its value.
     */
    public void resetKeyboardState() {
        inputStarted = false;
        keyboardView.refreshKeyPaints();
        isShiftPressed = false;
        if (KeyboardSettings.currentLang != 0) {
            emojiMode = false;
        } else if (composing) {
            emojiMode = true;
        }

        bottomBar.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        contentLayout.removeView(emojiGrid);
        suggestionLayout.setVisibility(View.GONE);
        KeyboardSettings.langChangeFlag = 0;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});

        // Always true here, because isShiftPressed was cleared above, so shift is always reset.
        if (!isShiftPressed) {

            shiftOn = false;
            shiftLocked = false;
            onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});

        }

        prefsEditor.putInt("flg_lang_change", 0);
        prefsEditor.commit();

        // suggestions2 may not be set yet; in that case this step is skipped silently.
        try {
            suggestions2.clear();
            suggestionContainer.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {

        }
        keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
    }

    public void clearSkipFlag() {
        capsOn = false;
    }

    /**
     * Covers the keyboard with a three-column grid at the keyboard's height plus extraHeight.
     * Language 0 lists five items, the listed languages list one, and all others list two.
     */
    public void showNumberPopup() {
        animationLayout.removeAllViews();
        keyboardView.setVisibility(View.GONE);
        LinearLayout popupLayout = new LinearLayout(this);
        ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        params.setMargins(0, 6, 0, 0);
        // Gravity 17 is Gravity.CENTER. The -1 and -2 sizes are MATCH_PARENT and WRAP_CONTENT.
        popupLayout.setGravity(17);
        popupLayout.setBackgroundResource(R.drawable.popup_box_bg);
        popupLayout.setLayoutParams(params);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        grid.setVerticalSpacing(15);
        ArrayList<String> items = new ArrayList<>();
        int i = KeyboardSettings.currentLang;
        if (i == 0) {
            items.add("1");
            items.add("2");
            items.add("3");
            items.add("4");
            items.add("5");
        } else if (i == 3 || i == 13 || i == 17 || i == 21 || i == 22 || i == 23 || i == 27 || i == 32 || i == 37 || i == 41 || i == 42 || i == 43 || i == 44 || i == 45) {
            items.add("1");
        } else {
            items.add("1");
            items.add("2");
        }
        grid.setAdapter(new SuggestionAdapter(this, items));
        popupLayout.addView(grid);
        popupLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
        animationLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, keyboardView.getHeight() + extraHeight));
        animationLayout.setBackgroundDrawable(null);
        animationLayout.setVisibility(View.VISIBLE);
        animationLayout.addView(popupLayout);
    }

    /**
     * Vibrates even when the system haptic setting is off. It does nothing until the shared view
     * exists.
     */
    public void vibrateKey() {
        if (keyboardView != null) {
            keyboardView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }

}
