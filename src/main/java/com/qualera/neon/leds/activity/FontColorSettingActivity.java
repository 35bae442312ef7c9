/*
 * Lets the user pick the keyboard's letter color and its hint color with a color-wheel dialog,
 * storing the choice in the static KeyboardSettings fields and the shared preference editor held
 * by SettingsFragment. setupColorViews paints two swatches from the current settings and wires
 * their buttons; each button copies the current color into selectedColor and opens
 * showColorPicker. The dialog's OK callback overwrites selectedColor and calls saveColor, which
 * updates the setting, the swatch and the preferences. SettingsFragment.prefsEditor must already
 * exist when a color is saved, since it is used directly.
 */
package com.qualera.neon.leds.activity;

import colorbuilder.ColorClickListener;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.keyboard.config.KeyboardSettings;

import com.qualera.neon.leds.R;

import ads.AdListener;
import ads.AdManager;

import settings.SettingsFragment;

import colorwheel.ColorSelectedListener;

public class FontColorSettingActivity extends Activity implements AdListener  {
    private final int unsetColor = -1;
    /**
     * Color waiting to be saved: set from the current setting when a button is pressed, then
     * replaced by the dialog's pick.
     */
    int selectedColor;
    View previewColorView, textColorView;

    private void setupColorViews() {
        this.textColorView = findViewById(R.id.textColorview);
        this.previewColorView = findViewById(R.id.previewColorview);
        // The background is cast to GradientDrawable to recolor its fill, so roundrect must be a
        // shape drawable or the cast fails. mutate() gives each swatch its own fill.
        this.textColorView.setBackgroundResource(R.drawable.roundrect);
        ((GradientDrawable) this.textColorView.getBackground().mutate()).setColor(KeyboardSettings.textColorCode);
        this.previewColorView.setBackgroundResource(R.drawable.roundrect);
        ((GradientDrawable) this.previewColorView.getBackground().mutate()).setColor(KeyboardSettings.hintColorCode);
        // The second argument to showColorPicker decides what OK will write: true for the text
        // color, false for the hint color.
        findViewById(R.id.textColorBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FontColorSettingActivity.this.selectedColor = KeyboardSettings.textColorCode;
                FontColorSettingActivity.this.showColorPicker(false, true);
            }
        });
        findViewById(R.id.ChngePreviewColorBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FontColorSettingActivity.this.selectedColor = KeyboardSettings.hintColorCode;
                FontColorSettingActivity.this.showColorPicker(false, false);
            }
        });
    }


    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onKeyboardClicked(View view) {
        startActivity(new Intent(this, KeyboardTestActivity.class));
    }

    private void loadAd() {
        AdManager.getInstance().setPlacement(4).showAd(this, 1000);

    }
    /**
     * Writes selectedColor to the text or hint setting and repaints the matching swatch, then
     * commits once for either branch. Only the letter branch also sets the isColorCodeChange flag.
     */
    public void saveColor(boolean isLetterColor) {
        if (isLetterColor) {
            KeyboardSettings.textColorCode = this.selectedColor;
            SettingsFragment.prefsEditor.putBoolean("isColorCodeChange", true);
            SettingsFragment.prefsEditor.putInt("textColorCode", KeyboardSettings.textColorCode);
            ((GradientDrawable) this.textColorView.getBackground()).setColor(KeyboardSettings.textColorCode);
        } else {
            KeyboardSettings.hintColorCode = this.selectedColor;
            ((GradientDrawable) this.previewColorView.getBackground()).setColor(KeyboardSettings.hintColorCode);
            SettingsFragment.prefsEditor.putInt("hintColorCode", KeyboardSettings.hintColorCode);
        }
        // commit writes synchronously, here on the UI thread.
        SettingsFragment.prefsEditor.commit();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_color_setting);

        // Value and mask are both FLAG_FULLSCREEN, so only the fullscreen window flag is set and
        // every other flag is left as it was.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loadAd();
        // Runs after setContentView because it looks up views from this layout.
        setupColorViews();

        ((TextView) findViewById(R.id.tvToolbarTitle)).setText("Font Setting");
        findViewById(R.id.BackButton).setOnClickListener((y)->onBackClicked(y));
        findViewById(R.id.ivKeyBoard).setOnClickListener((y)->onKeyboardClicked(y));
       }

    /**
     * Builds and shows the picker with a flower wheel at density 12 and an editable color field.
     * initialColor(-1) starts the dialog at 0xFFFFFFFF, opaque white, not at the color held in
     * selectedColor.
     */
    public void showColorPicker(final boolean includeBoardColor, final boolean isLetterColor) {
        colorbuilder.ColorDialogBuilder.with(this).setTitle("Choose color").initialColor(-1).wheelType(colorwheel.ColorWheelView.WheelType.FLOWER).density(12).setOnColorSelectedListener(new ColorSelectedListener() {
            // Live wheel changes do nothing; only OK saves.
            public void onColorSelected(int color) {
            }
        }).setPositiveButton("ok", new ColorClickListener() {
            // The picked color is saved at once, using the isLetterColor flag captured from
            // showColorPicker.
            public void onClick(DialogInterface d, int color, Integer[] availableColors) {
                FontColorSettingActivity.this.selectedColor = color;
                FontColorSettingActivity.this.saveColor(isLetterColor);
                // Builds a text list of the non-null colors as uppercase hex; for example -65536
                // becomes "ffff0000" from toHexString and is appended as "#FFFF0000".
                if (availableColors != null) {
                    StringBuilder sb = null;
                    for (Integer c : availableColors) {
                        if (c != null) {
                            if (sb == null) {
                                sb = new StringBuilder("Color List:");
                            }
                            sb.append("\r\n#" + Integer.toHexString(c.intValue()).toUpperCase());
                        }
                    }
                }
            }
        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            // Cancel changes nothing, since selectedColor is saved only from the OK handler.
            public void onClick(DialogInterface dialog, int which) {
            }
        }).showColorEdit(true).setColorEditTextColor(getResources().getColor(android.R.color.holo_blue_bright)).build().show();
    }
}
