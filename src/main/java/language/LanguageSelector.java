package language;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.InputConnection;

import app.keyboard.config.KeyboardSettings;

/**
 * The voice input language the user picked, and where a recognized phrase goes. The pick is read
 * from the settings on each call, since it can change after the keyboard view is built.
 */
public class LanguageSelector {
    private final Context context;

    /**
     * context is the input method service; currentLanguage is the voice language's code when the
     * keyboard view is built.
     */
    public LanguageSelector(Context context, String currentLanguage) {
        this.context = context;
    }

    /** Position in the voice language list, which indexes CandidateSource.getLanguageCodes(). */
    public int getSelectedIndex() {
        return KeyboardSettings.speakLangPosition;
    }

    public String getSelectedLanguageName() {
        return KeyboardSettings.speakLangDisplayName;
    }

    /** Types the recognized phrase into the field being edited. */
    public void handleResult(String text) {
        InputConnection ic = ((InputMethodService) context).getCurrentInputConnection();
        if (ic != null) {
            ic.commitText(text, 1);
        }
    }
}
