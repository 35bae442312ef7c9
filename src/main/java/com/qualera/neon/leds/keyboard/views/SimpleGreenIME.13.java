package com.qualera.neon.leds.keyboard.views;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.TextInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qualera.neon.leds.R;
import com.qualera.neon.leds.keyboard.common.HorizontalListView;
import com.qualera.neon.leds.keyboard.common.CharCodeMap;
import com.qualera.neon.leds.keyboard.common.KeyboardPreferences;
import app.keyboard.config.CorrectionTable;
import config.KeyboardSettings;
import app.keyboard.config.KeyboardActionHandler;
import language.LanguageSelector;
import prediction.DictionaryStore;
import prediction.WordRanker;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The WrongConstant suppression covers the raw visibility ints used below, where 0 means VISIBLE
 * and 8 means GONE.
 */
@SuppressLint("WrongConstant")
public class SimpleGreenIME extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener, KeyboardActionHandler, SpellCheckerSession.SpellCheckerSessionListener {
    public static MyKeyboardView keyboardView;
    static RelativeLayout editLayout;
    public static boolean autoCapitalize2 = false;
    static LinearLayout addWordLayout;
    ImageView closeButton;
    int hintPosition;
    CountDownTimer repeatTimer;
    ImageButton shiftButton;
    private KeyboardPreferences keyboardSettings;
    public Map languageMap;
    RelativeLayout contentLayout;
    int[] capsGapKeyboards = {R.xml.caps_eng_gap_default_querty, R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2};
    HorizontalListView suggestionList;
    ImageButton symbolButton;
    DictionaryStore bigramStore;
    boolean autoCapitalize = false;
    LanguageSelector keyboardFlags;
    ArrayList candidateWords = new ArrayList();
    StringBuilder composingText3;
    ArrayList suggestions = new ArrayList();
    ArrayList suggestions2;
    private AudioManager audioManager;
    private final long lastTapTime;
    private Toast toast;
    public Handler handler = new Handler();
    public SpellCheckerSession spellSession;
    Drawable drawableOverlay;
    /**
     * Closes the popup and brings the main layout back. Both views are toggled together so exactly
     * one of them is on screen.
     */
    View.OnClickListener showMainLayoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            popupLayout.setVisibility(8);
            mainLayout.setVisibility(0);
        }
    };
    public Runnable primaryRunnable = new PrimaryRunnable();
    public Runnable secondaryRunnable = new SecondaryRunnable();
    public boolean editMode = false;
    String currentWord;
    private final int[] highlightColors;
    private final int[] actionKeys;
    private final int[] dictionaryKeys;

    /**
     * Orders shorter strings first and breaks ties alphabetically, so "to" comes before "cat",
     * which comes before "dog". The ordering is total, so sorting a deduplicated set always gives
     * the same list.
     */
    public class LengthComparator implements Comparator {
        public int compare(Object obj, Object obj2) {
            String str = (String) obj;
            String str2 = (String) obj2;
            if (str.length() > str2.length()) {
                return 1;
            }
            if (str.length() < str2.length()) {
                return -1;
            }
            return str.compareTo(str2);
        }
    }

    /**
     * Looks up prefix completions and spell-check suggestions for currentWord off the UI thread,
     * then rebuilds the suggestion strip. The spell results arrive in the suggestions list through
     * the session listener.
     */
    public class SpellSuggestTask extends AsyncTask<Void, Void, Void> {
        SpellSuggestTask() {
        }

        @Override
        protected void onPreExecute() {
            // A single empty entry blanks the strip while the lookup runs, so stale words are not
            // tapped in the meantime.
            ArrayList arrayList = new ArrayList();
            arrayList.add("");
            suggestionList.setAdapter(KeyboardSettings.createWordAdapter(SimpleGreenIME.this, arrayList, hintPosition, suggestionList.getWidth()));
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            // An empty word leaves suggestions2 untouched and skips the spell session entirely.
            if (currentWord.equals("")) {
                return null;
            }
            if (KeyboardSettings.isLayoutTypeOne() && SimpleGreenIME.autoCapitalize2 && KeyboardSettings.keyPressed) {
                // Map the typed characters back to their key codes before spell checking
                char[] toCharArray = currentWord.toCharArray();
                currentWord = "";
                // A character takes the key of the first codeMap entry whose value equals it. A
                // character with no such entry is dropped, so the rebuilt word can be shorter than
                // the typed one.
                for (int i = 0; i < toCharArray.length; i++) {
                    String valueOf = String.valueOf(toCharArray[i]);
                    for (Map.Entry entry : (Set<Map.Entry>) CharCodeMap.codeMap.entrySet()) {
                        if (valueOf.equals(entry.getValue())) {
                            currentWord += (char) ((Integer) entry.getKey()).intValue();
                            break;
                        }
                    }
                }
                try {
                    if (KeyboardSettings.autoSpellEnabled && (KeyboardSettings.currentLanguage == 0 || KeyboardSettings.currentLanguage == 1 || KeyboardSettings.currentLanguage == 2)) {
                        if (!(KeyboardSettings.keyPressed && !isSpecialLayout())) {
                            if (KeyboardSettings.autoSpellEnabled) {
                                spellSession.getSuggestions(new TextInfo(currentWord.trim().toLowerCase()), 5);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failing spell session only switches editMode on. Prefix lookup below still
                    // runs.
                    editMode = true;
                }
            } else {
                try {
                    if (KeyboardSettings.autoSpellEnabled && (KeyboardSettings.currentLanguage == 0 || KeyboardSettings.currentLanguage == 1 || KeyboardSettings.currentLanguage == 2)) {
                        if (!(KeyboardSettings.keyPressed && !isSpecialLayout())) {
                            if (KeyboardSettings.autoSpellEnabled) {
                                spellSession.getSuggestions(new TextInfo(currentWord.trim()), 5);
                            }
                        }
                    }
                } catch (Exception e2) {
                    editMode = true;
                }
            }
            // Clearing the word here also stops the prefix lookup, because the length check below
            // then returns early.
            if (!isSpecialLayout() && KeyboardSettings.keyPressed && KeyboardSettings.autoSpellEnabled) {
                currentWord = "";
            }
            // With one character or fewer, suggestions2 keeps whatever the previous run left in
            // it.
            if (currentWord.length() <= 1) {
                return null;
            }
            suggestions2 = KeyboardSettings.getPrefixSuggestions(currentWord);
            return null;
        }

        public void updateSuggestions(Void voidR) {
            // Spell suggestions are inserted from index 1. This keeps the shortest prefix match or
            // the quoted typed word in front of them.
            int i = 1;
            try {
                if (currentWord.equals("")) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.add("");
                    suggestionList.setAdapter(KeyboardSettings.createWordAdapter(SimpleGreenIME.this, arrayList, hintPosition, suggestionList.getWidth()));
                    suggestions.clear();
                    addWordLayout.setVisibility(8);
                    editLayout.setVisibility(0);
                } else {
                    if (suggestions2.size() < 1 || suggestions2 == null) {
                        if (suggestions2.size() <= 0) {
                            suggestions2 = null;
                            suggestions2 = new ArrayList();
                            if (KeyboardSettings.currentLanguage == 0 || KeyboardSettings.currentLanguage == 1 || (KeyboardSettings.currentLanguage == 2 && KeyboardSettings.autoSpellEnabled)) {
                                // With fewer than two spell suggestions, the strip offers the
                                // typed word and "Touch to add". Otherwise it shows the quoted
                                // word followed by every non-empty spell suggestion.
                                if (suggestions.size() < 2) {
                                    suggestions2.add(currentWord.toLowerCase());
                                    suggestions2.add("Touch to add");
                                } else {
                                    autoCapitalize = true;
                                    for (int i2 = 0; i2 < suggestions.size(); i2++) {
                                        if (((String) suggestions.get(i2)).length() > 0) {
                                            suggestions2.add((String) suggestions.get(i2));
                                        }
                                    }
                                    // The plain lowercase word is removed first so it does not
                                    // appear again next to its quoted form at index 0.
                                    suggestions2.remove(currentWord.toLowerCase());
                                    suggestions2.add(0, "\"" + currentWord.toLowerCase() + "\"");
                                }
                            } else {
                                suggestions2.add(currentWord.toLowerCase());
                                suggestions2.add("Touch to add");
                            }
                            suggestionList.setAdapter(KeyboardSettings.createWordAdapter(SimpleGreenIME.this, suggestions2, hintPosition, suggestionList.getWidth()));
                        }
                    } else {
                        try {
                            if (!suggestions2.contains(currentWord.toLowerCase())) {
                                // Passing through a HashSet removes duplicates but scrambles the
                                // order, which is why the length sort follows.
                                AbstractCollection hashSet = new HashSet();
                                hashSet.addAll(suggestions2);
                                suggestions2.clear();
                                suggestions2.addAll(hashSet);
                                Collections.sort(suggestions2, new LengthComparator());
                                try {
                                    if (KeyboardSettings.currentLanguage == 0 || KeyboardSettings.currentLanguage == 1 || KeyboardSettings.currentLanguage == 2) {
                                        if (KeyboardSettings.autoSpellEnabled) {
                                            if (suggestions.size() >= 2) {
                                                autoCapitalize = true;
                                                int i3 = 0;
                                                while (i3 < suggestions.size()) {
                                                    if (((String) suggestions.get(i3)).length() > 0) {
                                                        suggestions2.add(i, (String) suggestions.get(i3));
                                                        i++;
                                                    }
                                                    i3++;
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                // Adding the quoted word at index 0 shifts the spell suggestions
                                // inserted above to start at position 2.
                                suggestions2.add(0, "\"" + currentWord.toLowerCase() + "\"");
                                suggestionList.setAdapter(KeyboardSettings.createWordAdapter(SimpleGreenIME.this, suggestions2, hintPosition, suggestionList.getWidth()));
                            } else {
                                AbstractCollection hashSet2 = new HashSet();
                                hashSet2.addAll(suggestions2);
                                suggestions2.clear();
                                suggestions2.addAll(hashSet2);
                                Collections.sort(suggestions2, new LengthComparator());
                                if (KeyboardSettings.isLayoutTypeTwo()) {
                                    // typos and corrections are read as parallel lists by index. A
                                    // correction goes right after its typo unless it is already
                                    // somewhere in the list.
                                    for (int i4 = 0; i4 < CorrectionTable.typos.size(); i4++) {
                                        String str = (String) CorrectionTable.typos.get(i4);
                                        boolean contains = suggestions2.contains(str);
                                        if (contains) {
                                            int indexOf = suggestions2.indexOf(str);
                                            if (!suggestions2.contains(CorrectionTable.corrections.get(i4))) {
                                                suggestions2.add(indexOf + 1, (String) CorrectionTable.corrections.get(i4));
                                            }
                                        }
                                    }
                                }
                                if ((KeyboardSettings.currentLanguage == 0 || KeyboardSettings.currentLanguage == 1 || KeyboardSettings.currentLanguage == 2) && KeyboardSettings.autoSpellEnabled && suggestions.size() >= 2) {
                                    autoCapitalize = true;
                                    suggestions2.remove(currentWord);
                                    for (int i5 = 0; i5 < suggestions.size(); i5++) {
                                        if (((String) suggestions.get(i5)).length() > 0) {
                                            suggestions2.add(i, (String) suggestions.get(i5));
                                            i++;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e3) {
                            // On failure the adapter is left alone, so the strip keeps the blank
                            // placeholder set in onPreExecute.
                            suggestions2 = null;
                        }
                        if (suggestions2 != null) {
                            suggestionList.setAdapter(KeyboardSettings.createWordAdapter(SimpleGreenIME.this, suggestions2, hintPosition, suggestionList.getWidth()));
                        }
                    }
                }
                super.onPostExecute(voidR);
            } catch (Exception e2) {
                // Any failure while rebuilding resets the word and swaps the add-word layout back
                // for the edit layout.
                currentWord = "";
                addWordLayout.setVisibility(8);
                editLayout.setVisibility(0);
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            updateSuggestions(result);
        }
    }

    /**
     * Predicts the next word from bigram counts keyed on the last complete word in currentWord.
     */
    public class PredictionTask extends AsyncTask<Void, Void, Void> {
        PredictionTask() {
        }

        @Override
        protected void onPreExecute() {
            ArrayList arrayList = new ArrayList();
            arrayList.add("");
            suggestionList.setAdapter(KeyboardSettings.createWordAdapter(SimpleGreenIME.this, arrayList, hintPosition, suggestionList.getWidth()));
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            try {
                if (currentWord.equals("")) {
                    return null;
                }
                // For "hello wo" the text becomes "hello wo  | ", which splits into ["hello",
                // "wo", "", "|"] because trailing empty strings are dropped. str is then "" and
                // str2 is "wo". A word made only of spaces gives ["", "", "|"], so str2 is "".
                currentWord = currentWord.trim();
                currentWord += " ";
                currentWord += " | ";
                // The replacement matches the "-s-" spelling that is filtered out of languageMap
                // below.
                currentWord = currentWord.replaceAll("<s>", "-s-");
                String[] split = currentWord.split(" ");
                String str = split[split.length - 2];
                if (split.length >= 3) {
                    String str2 = split[split.length - 3];
                    HashSet followers = bigramStore.getFollowers(str2);
                    if (followers != null) {
                        // arrayList and arrayList2 stay index-aligned, each follower paired with
                        // its bigram count after str2. "-s-" is counted there but kept out of the
                        // ranked map.
                        ArrayList arrayList = new ArrayList();
                        ArrayList arrayList2 = new ArrayList();
                        arrayList.addAll(followers);
                        languageMap = new HashMap();
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            String str3 = (String) it.next();
                            arrayList2.add(Integer.valueOf(bigramStore.getBigramCount(str2, str3)));
                            if (!str3.equals("-s-")) {
                                languageMap.put(str3, bigramStore.getBigramCount(str2, str3));
                            }
                        }
                        String bestWord = WordRanker.pickBest(str, arrayList, arrayList2);
                        // suggestions2 is only replaced when str2 has followers. Otherwise the
                        // previous list stays.
                        suggestions2 = WordRanker.rankWords(languageMap);
                        if (!(WordRanker.scoreOf(str, bestWord) > 1.0)) {
                            WordRanker.scoreOf(str, bestWord);
                        }
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        public void updatePredictions(Void voidR) {
            try {
                if (currentWord.equals("")) {
                    currentWord = "";
                    addWordLayout.setVisibility(8);
                    editLayout.setVisibility(0);
                } else if (suggestions2.size() < 1 || suggestions2 == null) {
                    currentWord = "";
                    addWordLayout.setVisibility(8);
                    editLayout.setVisibility(0);
                } else {
                    try {
                        if (keyboardView.isLayoutTypeOne()) {
                            for (int i = 0; i < CorrectionTable.typos.size(); i++) {
                                String str = (String) CorrectionTable.typos.get(i);
                                // If only the lowercase form of a typo is present, indexOf returns
                                // -1 and the correction is inserted at the front of the list.
                                boolean contains = suggestions2.contains(str) || suggestions2.contains(str.toLowerCase());
                                if (contains) {
                                    int indexOf = suggestions2.indexOf(str);
                                    if (!suggestions2.contains(CorrectionTable.corrections.get(i))) {
                                        suggestions2.add(indexOf + 1, (String) CorrectionTable.corrections.get(i));
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    suggestionList.setAdapter(KeyboardSettings.createWordAdapter(SimpleGreenIME.this, suggestions2, hintPosition, suggestionList.getWidth()));
                }
                super.onPostExecute(voidR);
            } catch (Exception e) {
                currentWord = "";
                addWordLayout.setVisibility(8);
                editLayout.setVisibility(0);
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            updatePredictions(result);
        }
    }
}
