package prediction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

/**
 * Orders next-word candidates by how often they followed the previous word.
 */
public final class WordRanker {
    private WordRanker() {
    }

    /**
     * The most frequent word that starts with prefix (the part of the next word already typed),
     * or the most frequent word when prefix is empty; null when none fits. counts.get(i) is the
     * count of words.get(i).
     */
    public static String pickBest(String prefix, ArrayList words, ArrayList<Integer> counts) {
        String best = null;
        int bestCount = -1;
        String start = prefix.toLowerCase();
        for (int i = 0; i < words.size(); i++) {
            String word = (String) words.get(i);
            if (word.startsWith(start) && counts.get(i) > bestCount) {
                best = word;
                bestCount = counts.get(i);
            }
        }
        return best;
    }

    /** The map's words, highest count first. */
    public static ArrayList rankWords(Map<String, Integer> counts) {
        ArrayList<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(counts.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                return b.getValue().compareTo(a.getValue());
            }
        });
        ArrayList words = new ArrayList(entries.size());
        for (Map.Entry<String, Integer> entry : entries) {
            words.add(entry.getKey());
        }
        return words;
    }

    /**
     * How many characters of word the typed text already gives, from the start; 0 when either is
     * missing.
     */
    public static double scoreOf(String typed, String word) {
        if (typed == null || word == null) {
            return 0;
        }
        int n = 0;
        while (n < typed.length() && n < word.length() && typed.charAt(n) == word.charAt(n)) {
            n++;
        }
        return n;
    }
}
