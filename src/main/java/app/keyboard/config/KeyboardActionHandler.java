package app.keyboard.config;

/**
 * Callbacks the input method offers besides the key listener's: a swipe gesture, and committing
 * the composing word in place of the text before the cursor.
 */
public interface KeyboardActionHandler {
    void onSwipeGesture(float f, float f2, float run);

    void commitComposingWord(float value);
}
