package colorbuilder;

import android.content.DialogInterface;

/**
 * The colour dialog's positive button: the chosen colour, and every colour the dialog holds
 * (here only the chosen one).
 */
public interface ColorClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
