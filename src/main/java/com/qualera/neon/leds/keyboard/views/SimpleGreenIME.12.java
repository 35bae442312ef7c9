package com.qualera.neon.leds.keyboard.views;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.textservice.SpellCheckerSession;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.adapters.SuggestionAdapter2;
import com.qualera.neon.leds.keyboard.common.CharCodeMap;
import com.qualera.neon.leds.keyboard.common.CommonSettings;
import com.qualera.neon.leds.keyboard.common.HorizontalListView;
import com.qualera.neon.leds.keyboard.common.SpeechConstants;
import app.keyboard.config.CorrectionTable;
import app.keyboard.config.ImageCacheUtil;
import app.keyboard.config.KeyboardActionHandler;
import app.keyboard.config.KeyboardLayouts;
import config.KeyboardSettings;
import app.keyboard.config.SuggestionEngine;
import dictionary.DictionaryLoadTask;
import dictionary.DictionaryStore;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import language.LanguageSelector;
import layout.KeyboardLayout;

// Input method service: key press and release handling, suggestions, input view setup and speech input.
@SuppressLint("WrongConstant")
public class SimpleGreenIME extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener, KeyboardActionHandler, SpellCheckerSession.SpellCheckerSessionListener {
    /**
     * These flags are static, so every instance and the key view see one shared keyboard state,
     * and it outlives a single input session.
     */
    public static boolean shiftOn;
    public static boolean composing;
    public static boolean emojiMode;
    public static boolean numericInputMode;
    public static boolean capsOn;
    public static MyKeyboardView keyboardView;
    public static boolean allowExtras = true;
    /**
     * Besides key codes, the speech listener stores the last microphone level here, on a 0 to
     * 10000 scale.
     */
    public static int lastKeyCode = 0;

    boolean flagQ = false;
    public String composingText4 = "";
    ArrayList candidateWords = new ArrayList();

        private final int[] highlightColors;
        int[] capsLeftLayouts =
            {
                com.qualera.neon.leds.R.xml.capson_eng_left_default_querty,
                com.qualera.neon.leds.R.xml.capson_eng_default_querty1,
                com.qualera.neon.leds.R.xml.capson_eng_default_querty2
            };
        int[] defaultLayouts =
            {
                com.qualera.neon.leds.R.xml.eng_right_default_querty,
                com.qualera.neon.leds.R.xml.eng_default_querty1,
                com.qualera.neon.leds.R.xml.eng_default_querty2
            };
        private final int[] keyDrawableIds = {2131231169, 2131231169, 2131231169, 2131231169, 2131231169, 2131231169,
                2131231169, 2131231169, 2131231169, 2131231169, 2131231169, 2131231169, 2131231169, 2131231169,
                2131231169, 2131231169, 2131231169, 2131231169, 2131231169, 2131231169};

       public static boolean autoCapitalize2 = false;
       static boolean autoCapitalize3 = true;
       static String typedText = "";
       public int currentLanguageIndex = 0;
       public boolean composingActive = false;
       boolean shiftLocked = false;
       boolean toggleState = false;
       int keyboardMode = 0;
    private CommonSettings commonHelper;

    /**
     * Stores the pressed code in KeyboardSettings.fontIndex, which the swipe lookup in onRelease
     * reads back as a one-character prefix. Preview, sound and vibration then follow the user
     * settings.
     */
    public void onPress(int primaryCode) {
        KeyboardSettings.fontIndex = primaryCode;
        if (KeyboardSettings.previewEnabled && autoCapitalize3) {
            keyboardView.setPreviewEnabled(false);
            keyboardView.previewTypedKey(primaryCode, getCurrentInputConnection());
        }
        else {
            keyboardView.setPreviewEnabled(false);
        }

        if (KeyboardSettings.soundEnabled) {
            playKeySound(primaryCode);
        }


        if (KeyboardSettings.vibrationEnabled) {
            vibrateKey();
        }
    }

    /**
     * A swipe lookup runs only outside emoji mode and only when a single pointer finished a swipe.
     * Multi-touch and plain taps never start the background task.
     */
    public void onRelease(int primaryCode) {

        if (!emojiMode) {

            if (keyboardView.pointerCount == 1 && keyboardView.swiping) {
                AsyncTask task = new AsyncTask() {

                    SuggestionEngine suggester;
                    // Runs off the UI thread. The start and end characters of the swipe become
                    // prefix and suffix for the word lookup. It returns "" when no refresh is
                    // pending or no word matches, and then no engine is built.
                    public String computeSuggestions(Void... params) {

                        String textAfterCursor = "" + (char) KeyboardSettings.candidateIndex;
                        String textBeforeCursor = "" + (char) KeyboardSettings.fontIndex;
                            if (KeyboardSettings.themeDirty) {

                                allowExtras = true;
                                ArrayList wordsByPrefixSuffix = KeyboardSettings.getWordsByPrefixSuffix(textBeforeCursor, textAfterCursor);
                                String[] wordArray = (String[]) wordsByPrefixSuffix.toArray(new String[wordsByPrefixSuffix.size()]);

                                if (wordArray.length > 0) {
                                    suggester = new SuggestionEngine(wordArray);
                                    currentWord = suggester.suggestWord(wordsByPrefixSuffix, KeyboardSettings.lastWord.length(), KeyboardSettings.lastWord.toLowerCase().toCharArray());
                                    suggestions2 = suggester.getSuggestions();
                                    return currentWord;
                                }
                            }

                        return "";

                    }

                            // Runs on the UI thread with the chosen word. A word is committed only
                            // when the result is non-empty.
                            public void applySuggestions(String result) {
                                try {
                                    if (KeyboardSettings.themeDirty) {

                                        addWordLayout.setVisibility(View.VISIBLE);
                                        suggestionList.setVisibility(View.VISIBLE);
                                        editLayout.setVisibility(RelativeLayout.GONE);

                                        // Replace the current word
                                        if (result.length() > 0) {
                                            if (KeyboardSettings.suggestionEnabled) {

                                                addWordLayout.setVisibility(View.VISIBLE);
                                                editLayout.setVisibility(RelativeLayout.GONE);
                                            }

                                            if (suggestionAdapter != null && suggestionContainer.getVisibility() == View.VISIBLE) {
                                                // The chosen word is appended to the running text,
                                                // so the sentence filter sees everything typed so
                                                // far.
                                                typedText = typedText + " " + result.trim();
                                                if (typedText.length() > 0) {
                                                    suggestionAdapter.getFilter().filter(getLastSentence().trim());
                                                }
                                            }

                                            if (KeyboardSettings.isLayoutTypeOne()) {
                                                if (autoCapitalize2 && KeyboardSettings.keyPressed) {
                                                    String stringToForm = "";

                                                    // Characters with no entry in CharCodeMap are
                                                    // dropped, so the committed word can be shorter than
                                                    // the suggestion.
                                                    for (char c123 : result.trim().toCharArray()) {
                                                        if (CharCodeMap.charMap.containsKey((int) c123)) {
                                                            stringToForm = stringToForm + CharCodeMap.charMap.get((int) c123);
                                                        }
                                                    }
                                                    result = stringToForm;
                                                }
                                            }

                                        // Integer.MAX_VALUE asks for all text before the cursor. A
                                        // word after existing text gets a leading space, and a
                                        // word at the start of the field does not.
                                        if (SimpleGreenIME.this.getCurrentInputConnection().getTextBeforeCursor(2147483647, 0).length() != 0) {

                                            SimpleGreenIME.this.getCurrentInputConnection().commitText(" " + result, 1);
                                        } else {
                                            EditorInfo ei = SimpleGreenIME.this.getCurrentInputEditorInfo();
                                            // 0x400000FF keeps the action bits (0xFF) plus
                                            // IME_FLAG_NO_ENTER_ACTION. With that flag set, the
                                            // value can never equal 2 to 6, so such fields fall to
                                            // the default branch.
                                            int action = ei.imeOptions & 0x400000FF;
                                            // Go, Search, Send, Next and Done fields keep the word
                                            // as it is. Other fields capitalize the first letter
                                            // unless a key was already pressed.
                                            switch (action) {
                                                case 2:
                                                case 3:
                                                case 4:
                                                case 5:
                                                case 6:
                                                    break;
                                                default:
                                                    try {
                                                        if (!KeyboardSettings.keyPressed) {
                                                            result = result.substring(0, 1).toUpperCase() + result.substring(1);

                                                        }


                                                            if (KeyboardSettings.isLayoutTypeTwo()) {
                                                                // This path sets shiftOn to true before sending the
                                                                // shift code -1. The start-of-field path in
                                                                // onStartInputView sets it to false instead.
                                                                shiftLocked = false;
                                                                shiftOn = true;
                                                                onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                                                            }
                                                    } catch (Exception e) {
                                                    }
                                            }
                                            SimpleGreenIME.this.getCurrentInputConnection().commitText(result, 1);
                                        }
                                        }

                                        isListening = true;
                                        languageCode = result;
                                        ArrayList mySuggestions = suggester.getSuggestions();
                                        for (Object word : mySuggestions) {
                                            if (suggester != null) {
                                                try {
                                                    if (KeyboardSettings.isLayoutTypeTwo()) {
                                                        // For each listed wrong word found among the
                                                        // suggestions, the matching correct word is inserted
                                                        // just after it, unless it is already present.
                                                        for (int i = 0; i < CorrectionTable.wrongWords.size(); i++) {
                                                            String wrongWord = (String) CorrectionTable.wrongWords.get(i);
                                                            if (mySuggestions.contains(wrongWord)) {
                                                                int wrongWordIndex = mySuggestions.indexOf(wrongWord);
                                                                if (!mySuggestions.contains(CorrectionTable.correctWords.get(i))) {
                                                                    mySuggestions.add(wrongWordIndex + 1, (String) CorrectionTable.correctWords.get(i));
                                                                }
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e2) {
                                                }
                                                suggestionList.setAdapter(KeyboardSettings.createWordAdapter(SimpleGreenIME.this, mySuggestions, SimpleGreenIME.this.hintPosition, suggestionList.getWidth()));
                                            }
                                        }
                                        // Clears the refresh flag so the next swipe does not
                                        // reapply suggestions. The catch below clears it too, so a
                                        // failure cannot leave it set.
                                        KeyboardSettings.themeDirty = false;

                                    } else {
                                        isListening = false;
                                    }
                                } catch (Exception e4) {
                                    KeyboardSettings.themeDirty = false;
                                    isListening = false;
                                }

                                // Always reset, whether or not suggestions were applied.
                                composingText4 = "";
                            }

                    protected Object doInBackground(Object[] objects) {
                        return computeSuggestions((Void[]) objects);
                    }

                    protected void onPostExecute(Object result) {
                        applySuggestions((String) result);
                    }

                    protected void onPreExecute() {
                        if (KeyboardSettings.themeDirty) {

                            addWordLayout.setVisibility(View.VISIBLE);
                            suggestionList.setVisibility(View.VISIBLE);

                            // While the lookup runs, a single empty entry stands in for the
                            // suggestion strip so old words are not shown.
                            ArrayList a = new ArrayList();
                            a.add("");
                            suggestionList.setAdapter(KeyboardSettings.createWordAdapter(SimpleGreenIME.this, a, SimpleGreenIME.this.hintPosition, suggestionList.getWidth()));

                        }
                        super.onPreExecute();
                    }
                };
                // THREAD_POOL_EXECUTOR lets lookups run in parallel. Plain execute() queues them
                // on the serial executor one after another.
                if (KeyboardSettings.useStringSetTemplates) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else {
                    task.execute(new Void[0]);
                }
            }
        }

    }

    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        autoCapitalize2 = false;
        emojiMode = false;
        composing = false;
        numericInputMode = false;

        if (ImageCacheUtil.needsRefresh(this)) {
            ImageCacheUtil.refresh(this);
        }
        // While a recording is active the current input view is kept, so a restart does not tear
        // down the speech panel.
        if (!isRecording){
            setInputView(onCreateInputView());
            isRecording = false;
        }

        int attributeInputType = attribute.inputType;
        // 4080 (0xFF0) is the variation mask and 15 is the class mask. Classes 1 to 4 are text,
        // number, phone and date/time.
        int modifiedType = attributeInputType & 4080;
        int attrType = attributeInputType & 15;

        if (attrType == 1) {

            capsOn = false;
            // 128 and 144 are the password and visible-password variations, so extras are turned
            // off for them.
            if (modifiedType == 128 || modifiedType == 144) {
                allowExtras = false;
                capsOn = false;
            }

            // 32 is the email variation. For language 0 it loads the email layout and enters emoji
            // mode.
            if (modifiedType == 32) {

                if (KeyboardSettings.currentLang == 0) {
                    emojiMode = true;
                    composing = true;
                    currentKeyboard = new KeyboardLayout(this, KeyboardLayouts.layoutResIds[KeyboardSettings.langChangeFlag], keyboardMode, 1);
                    keyboardView.setKeyboard(currentKeyboard);
                }
                allowExtras = false;
            } else if (modifiedType == 16) {
                allowExtras = false;
                emojiMode = false;
            } else if (modifiedType == 64) {
                autoCapitalize2 = true;
            } else if (modifiedType == 176) {
                emojiMode = false;
                allowExtras = false;
            }

            if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0) {
                allowExtras = false;
                emojiMode = false;
            }

            if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                allowExtras = false;
                emojiMode = false;
                fullscreenRequested = isFullscreenMode();
            }


            // Either private IME option, with the package-scoped name or the bare "nm" one, turns
            // caps off.
            if (KeyboardSettings.hasPrivateImeOption(getPackageName(), "noMicrophoneKey", attribute) || KeyboardSettings.hasPrivateImeOption(null, "nm", attribute)) {
                capsOn = false;
            }

        } else if (attrType == 2) {

            capsOn = false;
            currentKeyboard = new KeyboardLayout(this, com.qualera.neon.leds.R.xml.numpass_querty, keyboardMode, 0);
            keyboardView.setKeyboard(currentKeyboard);
            numericInputMode = true;
            allowExtras = false;

        } else if (attrType == 3) {
             numericInputMode = true;
             currentKeyboard = new KeyboardLayout(this, com.qualera.neon.leds.R.xml.numpass_querty, keyboardMode, 0);
             keyboardView.setKeyboard(currentKeyboard);
             emojiMode = false;
             capsOn = false;

        } else if (attrType == 4) {
             currentKeyboard = new KeyboardLayout(this, com.qualera.neon.leds.R.xml.numpass_querty, keyboardMode, 0);
             keyboardView.setKeyboard(currentKeyboard);
             numericInputMode = true;
             capsOn = false;
        }

        if (KeyboardSettings.isLayoutTypeTwo()) {
            KeyboardSettings.needsReload = false;
        }

        // The foreground package is taken from usage stats. If that query throws, including an
        // empty result where lastKey() fails, the first running process is used instead.
        ActivityManager activityManager = (ActivityManager) getSystemService("activity");
        String foregroundPackage;
            try {
                List<UsageStats> stats = ((UsageStatsManager) getSystemService("usagestats")).queryUsageStats(0, 0, System.currentTimeMillis());
                if (stats != null) {
                    // The TreeMap is keyed by last-used time, so lastKey() is the most recent app.
                    // Entries with equal times overwrite each other.
                    TreeMap<Long, UsageStats> statsMap = new TreeMap();
                    for (UsageStats usageStats : stats) {
                        statsMap.put(Long.valueOf(usageStats.getLastTimeUsed()), usageStats);
                    }
                    foregroundPackage = ((UsageStats) statsMap.get(statsMap.lastKey())).getPackageName();
                } else {
                    foregroundPackage = "";
                }
            } catch (Exception e) {
                foregroundPackage = ((ActivityManager.RunningAppProcessInfo) activityManager.getRunningAppProcesses().get(0)).processName;
            }
        EditorInfo e = getCurrentInputEditorInfo();
        int action = e.imeOptions & 0x400000FF;
        switch (action){
            case 2:
            case 3:break;
            // 4 is the Send action. Auto-capitalization is turned on only when the foreground
            // package matches the prefix below.
            case 4:{
                   if (foregroundPackage.startsWith("com.whatsapp")){
                          autoCapitalize2 = true;
               }
              break;
            }
            case 5:
            case 6:break;
            // For non-action fields the probe below throws on an empty field. Then, with caps
            // enabled and extras allowed, shift is sent so the first letter is capitalized.
            default:{
                 autoCapitalize2 = true;
                 try {
                     // Throws when there is no text before the cursor
                     getCurrentInputConnection().getTextBeforeCursor(1,0).charAt(0);
                 }
                 catch (Exception ex){
                     if (KeyboardSettings.capsEnabled && allowExtras) {
                         this.shiftLocked = false;
                         SimpleGreenIME.shiftOn = false;
                         onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                         }
                     }
                 }
       }

        // A new dictionary store is built and loaded in the background on every input start. The
        // executor choice matches the one used for the swipe lookup.
        bigramStore = new DictionaryStore(this);
        if (KeyboardSettings.useStringSetTemplates) {
            new DictionaryLoadTask(this, bigramStore).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            new DictionaryLoadTask(this, bigramStore).execute(new Void[0]);
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
              // This replaces the whole imeOptions value, not just one flag. The field's action
              // and other flags are lost, leaving only IME_FLAG_NO_EXTRACT_UI.
              attribute.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        }
        // Any key preview or popup left from the previous field is closed.
        if (keyboardView != null) {
            keyboardView.dismissPreview();
            keyboardView.dismissPopup();
        }


        if (autoCapitalize2) {
          updateVoiceButton();
        }

}

    @Override
    public void swipeDown() {
    }

    public void onText(CharSequence text) {
    }

    public void swipeLeft() {
    }

    public void swipeRight() {
    }

    public void swipeUp() {
    }

    public SpeechRecognizer speechRecognizer;

    public Handler handler = new Handler();

    /**
     * Lowers the level display using the previous level and the new one.
     */
    class ApplyFRunnable implements Runnable {
        @Override
        public void run() {
            decreaseVolume(SimpleGreenIME.this.currentLanguageIndex, SimpleGreenIME.lastKeyCode);

        }
    }

    public Runnable applyFTask = new ApplyFRunnable();
    /**
     * Raises the level display using the previous level and the new one.
     */
    class ApplyGRunnable implements Runnable {
        @Override
        public void run() {
              increaseVolume(SimpleGreenIME.this.currentLanguageIndex, SimpleGreenIME.lastKeyCode);
        }
    }
    public Runnable applyGTask = new ApplyGRunnable();
    /**
     * Must be assigned before recognition starts, because onRmsChanged posts to it.
     */
    public Handler repeatHandler;

    /**
     * Receives speech recognizer callbacks and drives the listening panel, the level display,
     * retries and result commit.
     */
    public class SpeechListener implements RecognitionListener {
        SpeechListener() {
        }

        public void onRmsChanged(float rmsdB) {
            composingActive = true;
            int sign;
            if (rmsdB > 0.0f) {
                sign = 1;
            } else if (rmsdB == 0.0f) {
                sign = 0;
            } else {
                sign = -1;
            }

            // Each negative reading uses up one retry. When the count reaches zero, the session
            // ends through onError(5), the client-error code.
            if (sign < 0 && --SimpleGreenIME.this.speechRetries <= 0) {
                onError(5);
            }

            if (sign < 0) {
                // A negative reading is shown as 3 dB, which gives a level of 3000.
                rmsdB = 3.0f;
            }

            if (rmsdB > 0.0f) {
                // Level = rmsdB × 1000. For example, 4.5 dB gives 4500 and 10 dB gives 10000.
                // Readings above 10 dB exceed 10000 and are ignored.
                int currentVolume = ((int) ((10000.0f * rmsdB) / 10.0f));

                if ((currentVolume != SimpleGreenIME.lastKeyCode) && (currentVolume <= 10000)) {
                    if (currentVolume > 10000) {
                        currentVolume = 10000;
                    }

                    SimpleGreenIME.lastKeyCode = currentVolume;

                    // currentLanguageIndex holds the previous level. A rise cancels a pending
                    // decrease and posts an increase, and a fall does the reverse.
                    if (lastKeyCode > currentLanguageIndex) {
                        handler.removeCallbacks(applyFTask);
                        SimpleGreenIME.this.currentLanguageIndex = lastKeyCode;
                        repeatHandler.post(applyGTask);
                    } else {
                        repeatHandler.removeCallbacks(applyGTask);
                        SimpleGreenIME.this.currentLanguageIndex = lastKeyCode;
                        handler.post(applyFTask);
                    }
                }
            }
        }

        public void onEndOfSpeech() {
            helpPanel.setVisibility(View.GONE);
            bottomLayout2.setVisibility(LinearLayout.VISIBLE);
            // The progress bar appears only if the session is still active.
            if (composingActive) {
                progressBar.setVisibility(ProgressBar.VISIBLE);
            }
        }

        public void onBufferReceived(byte[] buffer) {
            Log.d("speechtotext", "onBufferReceiverd");
        }

        public void onEvent(int eventType, Bundle params) {
        }
        public void onPartialResults(Bundle partialResults) {
        }
        public void onBeginningOfSpeech() {
            Log.d("speechtotext", "onBeginningOfSpeech");
        }

        public void onReadyForSpeech(Bundle params) {
            // Each new listening session starts with a full retry budget.
            speechRetries = SpeechConstants.RETRY_LIMIT;
            helpPanel.setVisibility(View.VISIBLE);
            bottomLayout2.setVisibility(View.GONE);
            composingActive = true;

            if (KeyboardSettings.speakLangCode.equals("en")) {
                speakText.setText("Let's Speak");
            } else {
                speakText.setText(getResources().getString(com.qualera.neon.leds.R.string.error_text10));
            }
        }

        public void onError(int errorCode) {
            if (composingActive) {
                buttonRetry.setVisibility(View.VISIBLE);
                progressBar.setVisibility(ProgressBar.GONE);

                // 3 is the audio error. From API 23 on, microphone access is a runtime permission,
                // so a dialog is shown instead of a toast.
                if (errorCode ==3 && Build.VERSION.SDK_INT >= 23) {
                            createPermissionDialog().show();

                    }
                else {
                    showToast(getErrorMessage(errorCode), 1);

                    composingActive = false;
                }
                speechRecognizer.destroy();

            }
            else {
                speechRecognizer.startListening(recognizerIntent);
            }
        }


        public void onResults(Bundle r12) {
            composingActive = false;
            buttonRetry.setVisibility(View.VISIBLE);
            progressBar.setVisibility(ProgressBar.GONE);

            // "results_recognition" is the key for SpeechRecognizer.RESULTS_RECOGNITION.
            ArrayList utterances = r12.getStringArrayList("results_recognition");
            if (utterances != null) {
                // A single result goes to the language selector. With several results, the first
                // is committed directly with cursor position 0, which places the cursor before the
                // inserted text.
                if (utterances.size() == 1) {
                    keyboardFlags.handleResult((String) utterances.get(0));
                }
                else {
                    getCurrentInputConnection().commitText("" + ((String) utterances.get(0)), 0);
                    // Gravity 81 is BOTTOM | CENTER_HORIZONTAL.
                    Toast.makeText(SimpleGreenIME.this, "" + ((String) utterances.get(0)), 1).setGravity(81, 0,0);
                }
            }
            speechRecognizer.destroy();
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent ev) {

        // Pending cache work is flushed and the current text is cleared on every key release,
        // before the default handling runs.
        if (ImageCacheUtil.hasPending()) {

            ImageCacheUtil.flushPending();
        }


         currentText = "";

        return super.onKeyUp(keyCode, ev);
    }

    String currentWord;
    int hintPosition;
    ArrayList suggestions2;
    ImageButton symbolButton;
    ImageView blackOverlay;
    ImageView iconImage;
    public ProgressBar progressBar;
    BitmapDrawable bgDrawableC;
    ImageButton shiftButton;
    StringBuilder composingText3;
    RelativeLayout bottomLayout;
    DictionaryStore bigramStore;
    static TextView speakText;
    HorizontalListView suggestionList;
    boolean isListening;
    private Toast toast;

    SuggestionAdapter2 suggestionAdapter;
    String currentText;
    LanguageSelector keyboardFlags;
    TextView statusText;
    ListView candidateList;
    ImageButton buttonRetry;
    public Intent recognizerIntent;
    public int speechRetries;
    public KeyboardLayout currentKeyboard;
    LinearLayout helpPanel;
    private boolean fullscreenRequested;
    Dialog dialog = null;
    Drawable drawableHover;
    public RelativeLayout bottomLayout2;
    Drawable backgroundDrawable;
    String languageCode;
    static RelativeLayout editLayout;
    RelativeLayout gifLayout;
    static LinearLayout addWordLayout;
    static FrameLayout suggestionContainer;
    boolean isRecording;

}
