/*
 * Collects dialog settings through chained setters and turns them into an AlertDialog in build().
 * The wheel is created with the builder, so wheelType and density go to it at once, while the
 * other settings wait in fields until build() reads them. With the hex field on, the wheel and the
 * field keep each other in step: a wheel pick rewrites the text, and typed text moves the wheel.
 * The positive button reads the wheel's colour when pressed, so it reports whatever the wheel
 * shows at that moment.
 */
package colorbuilder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import colorwheel.ColorSelectedListener;
import colorwheel.ColorWheelView;

/**
 * Builds the colour dialog: a title, a colour wheel, an optional hex field (#AARRGGBB) that
 * follows and moves the wheel, and ok/cancel buttons. A framework AlertDialog, because the
 * calling screens are plain Activities without an AppCompat theme.
 */
public class ColorDialogBuilder {
    private final Context context;
    private final ColorWheelView wheel;
    private String title;
    /**
     * White unless initialColor is called; build() puts it on the wheel and into the hex field.
     */
    private int initialColor = Color.WHITE;
    private ColorSelectedListener selectedListener;
    private CharSequence positiveText;
    private ColorClickListener positiveListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private boolean showColorEdit;
    /**
     * Boxed, so null means the EditText keeps its default text colour.
     */
    private Integer colorEditTextColor;

    private ColorDialogBuilder(Context context) {
        this.context = context;
        this.wheel = new ColorWheelView(context);
    }

    public static ColorDialogBuilder with(Context context) {
        return new ColorDialogBuilder(context);
    }

    public ColorDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorDialogBuilder initialColor(int color) {
        this.initialColor = color;
        return this;
    }

    public ColorDialogBuilder wheelType(ColorWheelView.WheelType wheelType) {
        wheel.setWheelType(wheelType);
        return this;
    }

    public ColorDialogBuilder density(int density) {
        wheel.setDensity(density);
        return this;
    }

    public ColorDialogBuilder setOnColorSelectedListener(ColorSelectedListener listener) {
        this.selectedListener = listener;
        return this;
    }

    public ColorDialogBuilder setPositiveButton(CharSequence text, ColorClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public ColorDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public ColorDialogBuilder showColorEdit(boolean show) {
        this.showColorEdit = show;
        return this;
    }

    public ColorDialogBuilder setColorEditTextColor(int color) {
        this.colorEditTextColor = color;
        return this;
    }

    /**
     * Eight upper-case hex digits with alpha first, e.g. opaque red 0xFFFF0000 gives #FFFF0000, a
     * form Color.parseColor reads back.
     */
    private static String toHex(int color) {
        return String.format("#%08X", color);
    }

    /**
     * The wheel belongs to this builder, so build() is called once per builder: a second call
     * would add the same wheel to a second layout, which Android rejects.
     */
    public AlertDialog build() {
        // 16 dp in pixels, e.g. 32 px at density 2.0.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, 0);
        wheel.setColor(initialColor);
        layout.addView(wheel, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (showColorEdit) {
            final EditText colorEdit = new EditText(context);
            colorEdit.setSingleLine(true);
            colorEdit.setText(toHex(initialColor));
            if (colorEditTextColor != null) {
                colorEdit.setTextColor(colorEditTextColor);
            }
            colorEdit.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    // Half-typed or bad text leaves the wheel where it is.
                    try {
                        // setColor does not call the wheel's listener, so typing neither rewrites
                        // the field nor loops back into this watcher.
                        wheel.setColor(Color.parseColor(s.toString().trim()));
                    } catch (IllegalArgumentException e) {
                    }
                }
            });
            wheel.setOnColorSelectedListener(new ColorSelectedListener() {
                public void onColorSelected(int color) {
                    // This setText fires the watcher, which parses the same text and sets the
                    // wheel to the colour it already holds.
                    colorEdit.setText(toHex(color));
                    if (selectedListener != null) {
                        selectedListener.onColorSelected(color);
                    }
                }
            });
            layout.addView(colorEdit, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            // Without the hex field, the caller's listener goes straight onto the wheel, even when
            // it is null.
            wheel.setOnColorSelectedListener(selectedListener);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(layout);
        // With no positive text there is no OK button, and positiveListener is never called.
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // A button with a null listener still closes the dialog and reports nothing.
                    if (positiveListener != null) {
                        int color = wheel.getSelectedColor();
                        positiveListener.onClick(dialog, color, new Integer[]{color});
                    }
                }
            });
        }
        if (negativeText != null) {
            // A null listener is allowed; the button then only dismisses.
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.create();
    }
}
