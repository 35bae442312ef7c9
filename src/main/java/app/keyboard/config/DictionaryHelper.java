package app.keyboard.config;

import android.content.Context;

/**
 * One helper per process for the input method's dictionary work; the IME only keeps the instance.
 */
public class DictionaryHelper {
    private static DictionaryHelper instance;

    private DictionaryHelper() {
    }

    public static synchronized DictionaryHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DictionaryHelper();
        }
        return instance;
    }
}
