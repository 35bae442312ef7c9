package app.keyboard.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Picks the word a swipe meant. The trace is every letter the finger crossed, so the word's letters
 * appear in it in order, with its first and last letters at the trace's ends.
 */
public class SuggestionEngine {
    // Candidates in dictionary order, commonest first; the order breaks ties.
    private final String[] words;
    private ArrayList suggestions = new ArrayList();

    public SuggestionEngine(String[] words) {
        this.words = words;
    }

    /**
     * Ranks the candidates against the first traceLen letters of the lower-case trace and returns
     * the best, or "" when there is none. Words that fit the trace come first, longest first, since
     * a longer fit explains more of the path; then the rest by the share of their letters found.
     */
    public String suggestWord(ArrayList candidates, int traceLen, char[] trace) {
        final int length = Math.min(traceLen, trace.length);
        final ArrayList<String> ranked = new ArrayList<String>();
        for (Object candidate : candidates) {
            if (candidate != null && ((String) candidate).length() > 0 && !ranked.contains(candidate)) {
                ranked.add((String) candidate);
            }
        }
        final char[] path = trace;
        Collections.sort(ranked, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                boolean fitA = fits(a, path, length);
                boolean fitB = fits(b, path, length);
                if (fitA != fitB) {
                    return fitA ? -1 : 1;
                }
                if (fitA) {
                    if (a.length() != b.length()) {
                        return b.length() - a.length();
                    }
                } else {
                    float shareA = (float) lettersInOrder(a, path, length) / a.length();
                    float shareB = (float) lettersInOrder(b, path, length) / b.length();
                    if (shareA != shareB) {
                        return shareA > shareB ? -1 : 1;
                    }
                }
                return rank(a) - rank(b);
            }
        });
        suggestions = new ArrayList(ranked);
        return ranked.isEmpty() ? "" : ranked.get(0);
    }

    /** The ranked candidates of the last suggestWord call, best first. */
    public ArrayList getSuggestions() {
        return suggestions;
    }

    // Every letter found in order, and the word starts and ends where the trace does.
    private static boolean fits(String word, char[] trace, int length) {
        if (length == 0) {
            return false;
        }
        String w = word.toLowerCase();
        return w.charAt(0) == trace[0] && w.charAt(w.length() - 1) == trace[length - 1]
                && lettersInOrder(w, trace, length) == w.length();
    }

    // A doubled letter ("ll") may match the same trace letter, as the finger crosses it once.
    private static int lettersInOrder(String word, char[] trace, int length) {
        String w = word.toLowerCase();
        int found = 0;
        int pos = 0;
        for (int i = 0; i < w.length(); i++) {
            char c = w.charAt(i);
            if (i > 0 && c == w.charAt(i - 1) && found == i) {
                found++;
                continue;
            }
            while (pos < length && trace[pos] != c) {
                pos++;
            }
            if (pos == length) {
                break;
            }
            found++;
            pos++;
        }
        return found;
    }

    private int rank(String word) {
        for (int i = 0; i < words.length; i++) {
            if (word.equals(words[i])) {
                return i;
            }
        }
        return words.length;
    }
}
