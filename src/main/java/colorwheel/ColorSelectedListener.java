package colorwheel;

/**
 * Told each time the user picks a colour on the wheel.
 */
public interface ColorSelectedListener {
    void onColorSelected(int selectedColor);
}
