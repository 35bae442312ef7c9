package com.qualera.neon.leds.keyboard.views;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.textservice.SpellCheckerSession;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.keyboard.config.CorrectionTable;
import app.keyboard.config.KeyboardActionHandler;
import app.keyboard.config.KeyboardSettings;
import java.util.ArrayList;

import app.ui.adapters.EmojiGridAdapter;
import app.ui.adapters.SuggestionAdapter2;

/**
 * The lint suppression covers the raw visibility ints such as setVisibility(0) used in this class.
 */
@SuppressLint("WrongConstant")
public class SimpleGreenIME extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener, KeyboardActionHandler, SpellCheckerSession.SpellCheckerSessionListener {
    /**
     * Static fields are shared by every instance of the service. A new instance sees the views and
     * typedText left by the previous one.
     */
    static FrameLayout suggestionContainer;
    static LinearLayout addWordLayout;
    public static InputMethodService serviceInstance;
    static RelativeLayout editLayout;
    /**
     * Starts empty, so suggestion filtering stays off until text has been recorded.
     */
    static String typedText = "";
    public static boolean allowExtras = true;
    boolean isListening;
    ListView suggestionList2;
    String languageCode;
    SuggestionAdapter2 suggestionAdapter;
    RelativeLayout candidateBar;
    private Toast toast;
    BitmapDrawable bgDrawableC;
    BitmapDrawable bgDrawableD;
    BitmapDrawable disabledBackground;
    /**
     * All 20 entries hold the same resource id.
     */
    private final int[] keyIconIds = {2131231169, 2131231169, 2131231169, 2131231169, 2131231169, 2131231169, 2131231169,
            2131231169, 2131231169, 2131231169, 2131231169, 2131231169, 2131231169, 2131231169, 2131231169, 2131231169,
            2131231169, 2131231169, 2131231169, 2131231169};
    boolean isCapsLock = false;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the service, so posted
     * runnables run on that thread.
     */
    public Handler handler = new Handler();
    ArrayList suggestions2;
    String currentText;
    private final int[] highlightColors;
    String currentWord;
    boolean autoCorrect;

    /**
     * currentLanguageIndex and lastKeyCode are read when the runnable runs, not when it is posted.
     * A delayed post therefore sees the latest values.
     */
    class DecreaseVolumeRunnable implements Runnable {
        @Override
        public void run() {
            SimpleGreenIME.this.decreaseVolume(SimpleGreenIME.this.currentLanguageIndex, SimpleGreenIME.lastKeyCode);
        }
    }

    class IncreaseVolumeRunnable implements Runnable {
        @Override
        public void run() {
            increaseVolume(SimpleGreenIME.this.currentLanguageIndex, SimpleGreenIME.lastKeyCode);
        }
    }

    /**
     * Handles a tap on a suggestion entry. The entry either saves currentWord to the user
     * dictionary or replaces the last word in the editor with the chosen text.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            isListening = false;
            // Each tap reloads allowExtras from settings and turns autoCorrect off, whichever
            // branch runs.
            allowExtras = KeyboardSettings.allowExtras;
            autoCorrect = false;
            String selectedSuggestion = (String) parent.getItemAtPosition(position);

            // An empty currentWord makes the tap do nothing at all, apart from the flag resets
            // above.
            if (!currentWord.equals("")) {
                currentText = currentWord;

                // "Touch to add" or a quoted entry saves the current word to the user dictionary
                if (selectedSuggestion.equals("Touch to add") || ((selectedSuggestion.startsWith("\"") && selectedSuggestion.endsWith("\"")))) {

                    // The lower-cased word is added to suggestions2 only when it is new to the
                    // user dictionary. Any exception from that add, such as a null list, is
                    // swallowed so the save below still runs.
                    if (!KeyboardSettings.userWords.contains(currentWord.toLowerCase())) {

                        try {

                            suggestions2.add(currentWord.toLowerCase());
                        } catch (Exception e) {
                        }
                    }

                    // User words are stored lower-cased, so later contains checks must lower-case
                    // their input too.
                    KeyboardSettings.userWords.add(currentWord.toLowerCase());
                } else {

                    // A list that holds "Touch to add" means the current word is unknown. Tapping
                    // any other entry then skips the replacement and falls through to saving the
                    // word.
                    if (!suggestions2.contains("Touch to add")) {
                        boolean isCaps = isCapsLock;
                        // Integer.MAX_VALUE asks the editor for all text before the cursor. The
                        // last word is found from this text, not from currentWord.
                        CharSequence currentInput = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
                        String textToCommit = selectedSuggestion;

                        if (!isCaps) {
                            // languageCode here holds the text before the cursor. The string
                            // concatenation turns the CharSequence into a String.
                            languageCode = "" + currentInput;

                            if ((languageCode + "").trim().contains(" ")) {
                                String trimmedInput = (languageCode + "").trim();
                                int lastSpaceIndex = trimmedInput.lastIndexOf(" ");
                                // lastWord keeps its leading space, so the delete below also
                                // removes that space. For "hello wor" the trimmed text gives
                                // lastWord " wor" (4 chars); deleting 4 before and 1 after the
                                // cursor and committing " world" leaves "hello world".
                                String lastWord = trimmedInput.substring(lastSpaceIndex);

                                getCurrentInputConnection().deleteSurroundingText(lastWord.length(), 1);
                                textToCommit = " " + selectedSuggestion;
                            } else {
                                // With no space, the whole trimmed input is treated as the word
                                // being replaced. The suggestion is committed with its first
                                // letter upper-cased and a trailing space, so "wor" becomes "World
                                // ".
                                getCurrentInputConnection().deleteSurroundingText((languageCode + "").trim().length(), 1);
                                textToCommit = selectedSuggestion.substring(0, 1)
                                        .toUpperCase() + selectedSuggestion.substring(1) + " ";
                            }
                        } else {
                            // With caps lock on, nothing is deleted before the commit. The
                            // suggestion is inserted at the cursor, with a leading space only when
                            // the text before it already holds a space.
                            languageCode = "" + currentInput;

                            if ((languageCode + "").trim().contains(" ")) {
                                textToCommit = " " + selectedSuggestion;
                            }
                        }

                        getCurrentInputConnection().commitText(textToCommit, 1);

                        // Capitalisation is forced on after a suggestion is committed in
                        // lower-case mode, so the next typed letter starts in caps.
                        if (!isCaps) {
                            isCapsLock = true;
                        }

                        currentWord = "";

                        if (CorrectionTable.words.contains(selectedSuggestion.trim())) {
                            // words and corrections are read as parallel lists. The corrected form
                            // at the same index as the chosen suggestion becomes the new
                            // currentWord. lastIndexOf means that when a word appears more than
                            // once, its last entry wins.
                            currentWord = ((String) CorrectionTable.corrections.get(CorrectionTable.words.lastIndexOf(selectedSuggestion.trim()))).trim();
                        } else {

                            currentWord = selectedSuggestion.trim();

                        }

                        if (suggestionAdapter != null) {
                            // Suggestions refresh only while the container is visible (0 is
                            // View.VISIBLE) and typedText is non-empty. Otherwise the list is left
                            // as it was.
                            if ((suggestionContainer.getVisibility() == 0) && typedText.length() > 0) {
                                suggestionList2.setVisibility(0);
                                candidateBar.setVisibility(View.GONE);

                                // typedText is replaced by the field's full extracted text only
                                // when it doesn't already contain it. The filter then runs on the
                                // last sentence rather than on the whole text.
                                if (!typedText.contains(serviceInstance.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text)) {

                                    typedText = (String) serviceInstance.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text;

                                }

                                suggestionAdapter.getFilter().filter(getLastSentence());

                            }

                        }

                        // The prediction task runs on the shared thread pool when the setting is
                        // on. Otherwise AsyncTask's default serial executor queues it behind
                        // earlier tasks.
                        if (KeyboardSettings.useThreadPool) {

                            new PredictionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } else {
                            new PredictionTask().execute(new Void[0]);
                        }

                        // Returning here skips the "Word Added" toast and the layout switch below,
                        // which belong only to the save path.
                        return;
                    }

                    // The contains check keeps the same word from being added to userWords twice.
                    if (!KeyboardSettings.userWords.contains(currentWord.toLowerCase())) {
                        KeyboardSettings.userWords.add(currentWord.toLowerCase());

                    }

                }

                // This toast is shown, and the add-word panel hidden, on both save paths.
                Toast.makeText(SimpleGreenIME.this, "Word Added Successfully", Toast.LENGTH_LONG).show();
                currentWord = "";

                addWordLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);

            }
        }
    };

    boolean optionFlag = false;
    EmojiGridAdapter currentThemeInfo = null;
    int extraHeight = 6;

    public Runnable decreaseVolumeTask = new DecreaseVolumeRunnable();

    public Runnable increaseVolumeTask = new IncreaseVolumeRunnable();

    public String composingText = "";
    public boolean editMode = false;
    ArrayList candidateWords = new ArrayList<>();
    ArrayList suggestions = new ArrayList<>();

    /**
     * Each table holds 52 entries, kept in the same language order as capsOnLayoutIds and
     * capsOnQwertyIds. Adding or removing a layout means editing every table at the same position.
     */
    int[] capsLayoutIds = {com.qualera.neon.leds.R.xml.caps_eng_default_querty3key0, com.qualera.neon.leds.R.xml.caps_eng_default_querty3key1, com.qualera.neon.leds.R.xml.caps_eng_default_querty3key2, com.qualera.neon.leds.R.xml.caps_arabic_default_querty3key7, com.qualera.neon.leds.R.xml.caps_bulgarian_default_querty3key4, com.qualera.neon.leds.R.xml.caps_catalan_default_querty3key12, com.qualera.neon.leds.R.xml.caps_croatian_default_querty3key17, com.qualera.neon.leds.R.xml.caps_czech_default_querty3key41, com.qualera.neon.leds.R.xml.caps_danish_default_querty3key13, com.qualera.neon.leds.R.xml.caps_dutch_default_querty3key23, com.qualera.neon.leds.R.xml.caps_dutch1_default_querty3key43, com.qualera.neon.leds.R.xml.caps_french_default_querty3key16, com.qualera.neon.leds.R.xml.caps_finnish_default_querty3key29, com.qualera.neon.leds.R.xml.caps_german_default_querty3key14, com.qualera.neon.leds.R.xml.caps_german_default_querty3key14, com.qualera.neon.leds.R.xml.caps_greek_default_querty3key3, com.qualera.neon.leds.R.xml.caps_hebrew_default_querty3key9, com.qualera.neon.leds.R.xml.caps_hindi_default_querty3key8, com.qualera.neon.leds.R.xml.caps_hun_default_querty3key21, com.qualera.neon.leds.R.xml.caps_indonesian_default_querty3key18, com.qualera.neon.leds.R.xml.caps_italian_default_querty3key19, com.qualera.neon.leds.R.xml.caps_japanese_default_querty3key39, com.qualera.neon.leds.R.xml.caps_korean_default_querty3key11, com.qualera.neon.leds.R.xml.caps_korean1_default_querty3key45, com.qualera.neon.leds.R.xml.caps_lithu_default_querty3key20, com.qualera.neon.leds.R.xml.caps_malay_default_querty3key22, com.qualera.neon.leds.R.xml.caps_norwe_default_querty3key24, com.qualera.neon.leds.R.xml.caps_persian_default_querty3key34, com.qualera.neon.leds.R.xml.caps_polish_default_querty3key25, com.qualera.neon.leds.R.xml.caps_portug_default_querty3key26, com.qualera.neon.leds.R.xml.caps_roman_default_querty3key27, com.qualera.neon.leds.R.xml.caps_russian_default_querty3key5, com.qualera.neon.leds.R.xml.caps_serbian_default_querty3key33, com.qualera.neon.leds.R.xml.caps_spanish_default_querty3key15, com.qualera.neon.leds.R.xml.caps_slovak_default_querty3key28, com.qualera.neon.leds.R.xml.caps_swedish_default_querty3key30, com.qualera.neon.leds.R.xml.caps_tagalog_default_querty3key31, com.qualera.neon.leds.R.xml.caps_thai_default_querty3key35, com.qualera.neon.leds.R.xml.caps_turkish_default_querty3key37, com.qualera.neon.leds.R.xml.caps_turkishfkey_default_querty3key42, com.qualera.neon.leds.R.xml.caps_ukrai_default_querty3key32, com.qualera.neon.leds.R.xml.caps_urdu_default_querty3key6, com.qualera.neon.leds.R.xml.caps_viet_default_querty3key40, com.qualera.neon.leds.R.xml.caps_chai1_default_querty3key36, com.qualera.neon.leds.R.xml.caps_chai2_default_querty3key38, com.qualera.neon.leds.R.xml.caps_chai3_default_querty3key44, com.qualera.neon.leds.R.xml.caps_belarusian_default_querty3key0, com.qualera.neon.leds.R.xml.caps_estonian_default_querty3key0, com.qualera.neon.leds.R.xml.caps_icelandic_default_querty3key0, com.qualera.neon.leds.R.xml.caps_kirghiz_default_querty3key0, com.qualera.neon.leds.R.xml.caps_latvian_default_querty3key0, com.qualera.neon.leds.R.xml.caps_macedonain_default_querty3key0};
    int[] capsOnLayoutIds = {com.qualera.neon.leds.R.xml.capson_eng_default_querty3key0, com.qualera.neon.leds.R.xml.capson_eng_default_querty3key1, com.qualera.neon.leds.R.xml.capson_eng_default_querty3key2, com.qualera.neon.leds.R.xml.capson_arabic_default_querty3key7, com.qualera.neon.leds.R.xml.capson_bulgarian_default_querty3key4, com.qualera.neon.leds.R.xml.capson_catalan_default_querty3key12, com.qualera.neon.leds.R.xml.capson_croatian_default_querty3key17, com.qualera.neon.leds.R.xml.capson_czech_default_querty3key41, com.qualera.neon.leds.R.xml.capson_danish_default_querty3key13, com.qualera.neon.leds.R.xml.capson_dutch_default_querty3key23, com.qualera.neon.leds.R.xml.capson_dutch1_default_querty3key43, com.qualera.neon.leds.R.xml.capson_french_default_querty3key16, com.qualera.neon.leds.R.xml.capson_finnish_default_querty3key29, com.qualera.neon.leds.R.xml.capson_german_default_querty3key14, com.qualera.neon.leds.R.xml.capson_german_default_querty3key14, com.qualera.neon.leds.R.xml.capson_greek_default_querty3key3, com.qualera.neon.leds.R.xml.capson_hebrew_default_querty3key9, com.qualera.neon.leds.R.xml.capson_hindi_default_querty3key8, com.qualera.neon.leds.R.xml.capson_hun_default_querty3key21, com.qualera.neon.leds.R.xml.capson_indonesian_default_querty3key18, com.qualera.neon.leds.R.xml.capson_italian_default_querty3key19, com.qualera.neon.leds.R.xml.capson_japanese_default_querty3key39, com.qualera.neon.leds.R.xml.capson_korean_default_querty3key11, com.qualera.neon.leds.R.xml.capson_korean1_default_querty3key45, com.qualera.neon.leds.R.xml.capson_lithu_default_querty3key20, com.qualera.neon.leds.R.xml.capson_malay_default_querty3key22, com.qualera.neon.leds.R.xml.capson_norwe_default_querty3key24, com.qualera.neon.leds.R.xml.capson_persian_default_querty3key34, com.qualera.neon.leds.R.xml.capson_polish_default_querty3key25, com.qualera.neon.leds.R.xml.capson_portug_default_querty3key26, com.qualera.neon.leds.R.xml.capson_roman_default_querty3key27, com.qualera.neon.leds.R.xml.capson_russian_default_querty3key5, com.qualera.neon.leds.R.xml.capson_serbian_default_querty3key33, com.qualera.neon.leds.R.xml.capson_spanish_default_querty3key15, com.qualera.neon.leds.R.xml.capson_slovak_default_querty3key28, com.qualera.neon.leds.R.xml.capson_swedish_default_querty3key30, com.qualera.neon.leds.R.xml.capson_tagalog_default_querty3key31, com.qualera.neon.leds.R.xml.capson_thai_default_querty3key35, com.qualera.neon.leds.R.xml.capson_turkish_default_querty3key37, com.qualera.neon.leds.R.xml.capson_turkishfkey_default_querty3key42, com.qualera.neon.leds.R.xml.capson_ukrai_default_querty3key32, com.qualera.neon.leds.R.xml.capson_urdu_default_querty3key6, com.qualera.neon.leds.R.xml.capson_viet_default_querty3key40, com.qualera.neon.leds.R.xml.capson_chai1_default_querty3key36, com.qualera.neon.leds.R.xml.capson_chai2_default_querty3key38, com.qualera.neon.leds.R.xml.capson_chai3_default_querty3key44, com.qualera.neon.leds.R.xml.capson_belarusian_default_querty3key0, com.qualera.neon.leds.R.xml.capson_estonian_default_querty3key0, com.qualera.neon.leds.R.xml.capson_icelandic_default_querty3key0, com.qualera.neon.leds.R.xml.capson_kirghiz_default_querty3key0, com.qualera.neon.leds.R.xml.capson_latvian_default_querty3key0, com.qualera.neon.leds.R.xml.capson_macedonain_default_querty3key0};
    /**
     * A layout listed here at a given position must match the language at that position in the
     * other tables.
     */
    int[] capsOnQwertyIds = {com.qualera.neon.leds.R.xml.capson_eng_default_querty0, com.qualera.neon.leds.R.xml.capson_eng_default_querty1, com.qualera.neon.leds.R.xml.capson_eng_default_querty2, com.qualera.neon.leds.R.xml.capson_arabic_default_querty7, com.qualera.neon.leds.R.xml.capson_bulgarian_default_querty4, com.qualera.neon.leds.R.xml.capson_catalan_default_querty12, com.qualera.neon.leds.R.xml.capson_croatian_default_querty17, com.qualera.neon.leds.R.xml.capson_czech_default_querty41, com.qualera.neon.leds.R.xml.capson_danish_default_querty13, com.qualera.neon.leds.R.xml.capson_dutch_default_querty23, com.qualera.neon.leds.R.xml.capson_dutch1_default_querty43, com.qualera.neon.leds.R.xml.capson_french_default_querty16, com.qualera.neon.leds.R.xml.capson_finnish_default_querty29, com.qualera.neon.leds.R.xml.capson_georgian_default_querty10, com.qualera.neon.leds.R.xml.capson_german_default_querty14, com.qualera.neon.leds.R.xml.capson_greek_default_querty3, com.qualera.neon.leds.R.xml.capson_hebrew_default_querty9, com.qualera.neon.leds.R.xml.capson_hindi_default_querty8, com.qualera.neon.leds.R.xml.capson_hun_default_querty21, com.qualera.neon.leds.R.xml.capson_indonesian_default_querty18, com.qualera.neon.leds.R.xml.capson_italian_default_querty19, com.qualera.neon.leds.R.xml.capson_japanese_default_querty39, com.qualera.neon.leds.R.xml.capson_korean_default_querty11, com.qualera.neon.leds.R.xml.capson_korean1_default_querty45, com.qualera.neon.leds.R.xml.capson_lithu_default_querty20, com.qualera.neon.leds.R.xml.capson_malay_default_querty22, com.qualera.neon.leds.R.xml.capson_norwe_default_querty24, com.qualera.neon.leds.R.xml.capson_persian_default_querty34, com.qualera.neon.leds.R.xml.capson_polish_default_querty25, com.qualera.neon.leds.R.xml.capson_portug_default_querty26, com.qualera.neon.leds.R.xml.capson_roman_default_querty27, com.qualera.neon.leds.R.xml.capson_russian_default_querty5, com.qualera.neon.leds.R.xml.capson_serbian_default_querty33, com.qualera.neon.leds.R.xml.capson_spanish_default_querty15, com.qualera.neon.leds.R.xml.capson_slovak_default_querty28, com.qualera.neon.leds.R.xml.capson_swedish_default_querty30, com.qualera.neon.leds.R.xml.capson_tagalog_default_querty31, com.qualera.neon.leds.R.xml.capson_thai_default_querty35, com.qualera.neon.leds.R.xml.capson_turkish_default_querty37, com.qualera.neon.leds.R.xml.capson_turkishfkey_default_querty42, com.qualera.neon.leds.R.xml.capson_ukrai_default_querty32, com.qualera.neon.leds.R.xml.capson_urdu_default_querty6, com.qualera.neon.leds.R.xml.capson_viet_default_querty40, com.qualera.neon.leds.R.xml.capson_chai1_default_querty36, com.qualera.neon.leds.R.xml.capson_chai2_default_querty38, com.qualera.neon.leds.R.xml.capson_chai3_default_querty44, com.qualera.neon.leds.R.xml.capson_belarusian_default_querty0, com.qualera.neon.leds.R.xml.capson_estonian_default_querty0, com.qualera.neon.leds.R.xml.capson_icelandic_default_querty0, com.qualera.neon.leds.R.xml.capson_kirghiz_default_querty0, com.qualera.neon.leds.R.xml.capson_latvian_default_querty0, com.qualera.neon.leds.R.xml.capson_macedonain_default_querty0};
    /**
     * Holds only three layouts: the first is the gap variant and the next two are plain English
     * layouts.
     */
    int[] capsGapKeyboards = {com.qualera.neon.leds.R.xml.caps_eng_gap_default_querty, com.qualera.neon.leds.R.xml.caps_eng_default_querty1, com.qualera.neon.leds.R.xml.caps_eng_default_querty2};
}
