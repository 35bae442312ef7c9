package app.keyboard.layout;

import android.content.Context;
import android.inputmethodservice.Keyboard;

/**
 * A keyboard page from an XML layout whose rows are stretched or shrunk to fill a given height,
 * so the keyboard keeps the height the user chose (or a share of the screen).
 */
public class KeyboardLayout extends Keyboard {
    private final int heightPx;
    // 0 for letter pages, 1 for number, symbol, editor and e-mail pages; nothing reads it back
    final int kind;

    /**
     * heightPx 0 or less keeps the height the XML gives.
     */
    public KeyboardLayout(Context context, int xmlResId, int heightPx, int kind) {
        super(context, xmlResId);
        this.kind = kind;
        int xmlHeight = super.getHeight();
        if (heightPx <= 0 || xmlHeight <= 0) {
            this.heightPx = xmlHeight;
            return;
        }
        this.heightPx = heightPx;
        // Scale each key's top and bottom edge, so rows stay flush with no rounding gaps.
        float scale = (float) heightPx / xmlHeight;
        for (Key key : getKeys()) {
            int top = Math.round(key.y * scale);
            int bottom = Math.round((key.y + key.height) * scale);
            key.y = top;
            key.height = bottom - top;
        }
    }

    @Override
    public int getHeight() {
        return heightPx;
    }
}
