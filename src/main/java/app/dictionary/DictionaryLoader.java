package app.dictionary;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import app.keyboard.config.KeyboardSettings;

/**
 * Loads a language's word list (one word per line) in the background and makes it the word list
 * suggestions are drawn from.
 */
public class DictionaryLoader extends AsyncTask<File, Void, Void> {

    public DictionaryLoader(Context context) {
    }

    @Override
    protected Void doInBackground(File... files) {
        ArrayList words = new ArrayList();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(files[0]), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0) {
                    words.add(line);
                }
            }
        } catch (IOException e) {
            Log.w("DictionaryLoader", "cannot read " + files[0] + ": " + e.getMessage());
            return null;
        }
        // Cleared first, so the previous language's words do not stay mixed in.
        KeyboardSettings.dictionaryWords.clear();
        KeyboardSettings.dictionaryWords.addAll(words);
        return null;
    }
}
