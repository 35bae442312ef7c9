/*
 * Reads the asset on a background thread and hands each line to the store; since addBigram is
 * synchronized, lookups may run while loading is still under way. Lines that do not split into
 * exactly three fields are skipped.
 */
package dictionary;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Fills a DictionaryStore from the bundled bigram list in the background. Each line of
 * assets/bigrams.txt is "first second count", lower case.
 */
public class DictionaryLoadTask extends AsyncTask<Void, Void, Void> {
    static final String BIGRAM_FILE = "bigrams.txt";
    private final Context context;
    private final DictionaryStore store;

    public DictionaryLoadTask(Context context, DictionaryStore store) {
        this.context = context;
        this.store = store;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // try-with-resources closes the reader, and the asset stream beneath it, whether reading
        // ends normally or by an exception.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(BIGRAM_FILE), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length == 3) {
                    store.addBigram(parts[0], parts[1], Integer.parseInt(parts[2]));
                }
            }
        } catch (IOException e) {
            // A missing or unreadable asset keeps the pairs already added and leaves the task
            // ending normally.
            Log.w("DictionaryLoadTask", "no bigram list: " + e.getMessage());
        }
        return null;
    }
}
