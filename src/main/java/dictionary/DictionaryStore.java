package dictionary;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;

/**
 * How often each word followed another, for predicting the next word. "-s-" stands for the start
 * of a sentence.
 */
public class DictionaryStore {
    private final HashMap<String, HashMap<String, Integer>> counts = new HashMap<String, HashMap<String, Integer>>();

    public DictionaryStore(Context context) {
    }

    /** Adds count sightings of second right after first; words are kept lower-case. */
    public synchronized void addBigram(String first, String second, int count) {
        first = first.toLowerCase();
        second = second.toLowerCase();
        HashMap<String, Integer> followers = counts.get(first);
        if (followers == null) {
            followers = new HashMap<String, Integer>();
            counts.put(first, followers);
        }
        Integer old = followers.get(second);
        followers.put(second, old == null ? count : old + count);
    }

    /** The words seen after word, or null when there are none. */
    public synchronized HashSet getFollowers(String word) {
        HashMap<String, Integer> followers = counts.get(word.toLowerCase());
        return followers == null ? null : new HashSet<String>(followers.keySet());
    }

    public synchronized int getBigramCount(String first, String second) {
        HashMap<String, Integer> followers = counts.get(first.toLowerCase());
        if (followers == null) {
            return 0;
        }
        Integer count = followers.get(second.toLowerCase());
        return count == null ? 0 : count;
    }
}
