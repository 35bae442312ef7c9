/*
 * Runs a settings screen where three seek bars adjust the keyboard's portrait height, landscape
 * height and suggestion text size. onCreate loads a native ad and shows an interstitial, then
 * reads the display size to derive base heights. It seeds any height still unset (-1) in
 * KeyboardSettings with its base, restores saved progress and attaches the listeners. Each
 * listener acts only when the thumb is released: it writes the chosen value into the static
 * KeyboardSettings fields and commits it through SettingsFragment.editor, which must already be
 * non-null by then.
 */
package com.qualera.neon.leds.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import app.keyboard.config.KeyboardSettings;

import com.google.android.ads.nativetemplates.TemplateView;
import com.qualera.neon.leds.R;

import nativeads.AdConfig;

import ads.AdListener;
import ads.AdManager;

import nativeads.NativeAdHelper;

import settings.SettingsFragment;

public class DisplaySettingActivity extends Activity implements AdListener {

    /**
     * Base heights in pixels, set once in onCreate: portrait is one third of the display height,
     * landscape is half of its width. The seek bars shift these by fixed dp amounts.
     */
    int portraitDefaultHeight = 0;
    int landDefaultHeight = 0;
    int screenWidth = 0;
    int screenHeight = 0;
    SeekBar heightSeekBar;
    SeekBar landHeightSeekBar;
    SeekBar textSizeSeekBar;

    private void onBackButtonClicked(View view) {
        onBackPressed();
    }

    private void onKeyboardIconClicked(View view) {
        startActivity(new Intent(this, KeyboardTestActivity.class));
    }

    private void showInterstitialAd() {
        AdManager.getInstance().getInterstitial(4).show(this, 1000);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_display_setting);

        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Native ad with a white background
        AdConfig adConfig = new AdConfig.AdConfigBuilder()

                .setBackground(new ColorDrawable(Color.WHITE))
                .build();

        NativeAdHelper.load(this, adConfig, (TemplateView) findViewById(R.id.my_template));
        showInterstitialAd();



        findViewById(R.id.BackButton).setOnClickListener(this::onBackButtonClicked);

        ((TextView) findViewById(R.id.tvToolbarTitle)).setText("Display Setting");

        findViewById(R.id.ivKeyBoard).setOnClickListener(this::onKeyboardIconClicked);

        // getMetrics reports the display size in the orientation the activity opens in. For
        // example, a 1080x2340 portrait screen gives portraitDefaultHeight 780 and
        // landDefaultHeight 540.
        Display defaultDisplay =
                ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        portraitDefaultHeight = displayMetrics.heightPixels / 3;
        landDefaultHeight = displayMetrics.widthPixels / 2;
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        /*----- KEYBOARD Height SeekBar Code ------*/
        heightSeekBar = (SeekBar) findViewById(R.id.seekBarHeight);
        heightSeekBar.setMax(100);
        // -1 marks a height that has not been chosen yet. Progress 25 maps to level 1, which the
        // portrait listener treats as the plain base height, so the seeded value and the thumb
        // position agree.
        if (KeyboardSettings.keyboardHeight == -1) {
            KeyboardSettings.keyboardHeight = portraitDefaultHeight;
            heightSeekBar.setProgress(25);
        } else heightSeekBar.setProgress(KeyboardSettings.defaultProgress);

        /*----- KEYBOARD Land Height SeekBar Code ------*/
        landHeightSeekBar = (SeekBar) findViewById(R.id.seekBarLandHeight);
        landHeightSeekBar.setMax(100);
        // Progress 50 maps to level 2, which the landscape listener also treats as the plain base
        // height.
        if (KeyboardSettings.keyboardHeightLand == -1) {
            KeyboardSettings.keyboardHeightLand = landDefaultHeight;
            landHeightSeekBar.setProgress(50);
        } else landHeightSeekBar.setProgress(KeyboardSettings.defaultProgressLand);

        /*----- Suggestion TextSize SeekBar Code ------*/
        textSizeSeekBar = (SeekBar) findViewById(R.id.seekBarTextSize);
        // Text sizes run from 10 to 19, and the progress is the size minus 10. For example, a
        // stored size of 14 gives progress 4, and releasing at 4 stores 14 again. Because the
        // modulo keeps only the last digit, a stored 20 would show as 0.
        textSizeSeekBar.setMax(9);
        textSizeSeekBar.setProgress(KeyboardSettings.suggestionTextSize % 10);

        heightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Portrait offsets by level are -20, 0, +60, +110 and +160 dp. Level 1 has no case of
            // its own and takes the default base height. For example, releasing at progress 70
            // gives level 3, which is 780 px plus 110 dp.
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = heightSeekBar.getProgress();
                int level = progressToLevel(progress);
                switch (level) {
                    case 0:
                        KeyboardSettings.keyboardHeight = portraitDefaultHeight - KeyboardSettings.dpToPixelsInt(getApplicationContext(), 20f);
                        break;
                    case 2:
                        KeyboardSettings.keyboardHeight = portraitDefaultHeight + KeyboardSettings.dpToPixelsInt(getApplicationContext(), 60f);
                        break;
                    case 3:
                        KeyboardSettings.keyboardHeight = portraitDefaultHeight + KeyboardSettings.dpToPixelsInt(getApplicationContext(), 110f);
                        break;
                    case 4:
                        KeyboardSettings.keyboardHeight = portraitDefaultHeight + KeyboardSettings.dpToPixelsInt(getApplicationContext(), 160f);
                        break;
                    default:
                        KeyboardSettings.keyboardHeight = portraitDefaultHeight;
                        break;
                }
                // The raw progress is saved alongside the pixel height, so the thumb can be
                // restored on the next visit without reversing the mapping.
                KeyboardSettings.defaultProgress = progress;
                SettingsFragment.editor.putInt("keyboardHeight", KeyboardSettings.keyboardHeight);
                SettingsFragment.editor.putInt("progressDefault", progress);
                // commit writes synchronously, so both values are stored before the handler
                // returns.
                SettingsFragment.editor.commit();
            }
        });

        landHeightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Landscape offsets by level are -20, -10, 0, +20 and +40 dp from the base. Level 2
            // keeps the base unchanged.
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = landHeightSeekBar.getProgress();
                int level = progressToLevel(progress);
                switch (level) {
                    case 0:
                        KeyboardSettings.keyboardHeightLand = landDefaultHeight - KeyboardSettings.dpToPixelsInt(getApplicationContext(), 20f);
                        break;
                    case 1:
                        KeyboardSettings.keyboardHeightLand = landDefaultHeight - KeyboardSettings.dpToPixelsInt(getApplicationContext(), 10f);
                        break;
                    case 2:
                        KeyboardSettings.keyboardHeightLand = landDefaultHeight;
                        break;
                    case 3:
                        KeyboardSettings.keyboardHeightLand = landDefaultHeight + KeyboardSettings.dpToPixelsInt(getApplicationContext(), 20f);
                        break;
                    case 4:
                        KeyboardSettings.keyboardHeightLand = landDefaultHeight + KeyboardSettings.dpToPixelsInt(getApplicationContext(), 40f);
                        break;
                    default:
                        KeyboardSettings.keyboardHeightLand = landDefaultHeight;
                        break;
                }

                KeyboardSettings.defaultProgressLand = progress;
                SettingsFragment.editor.putInt("keyboardHeightLand", KeyboardSettings.keyboardHeightLand);
                SettingsFragment.editor.putInt("progressDefaultLand", progress);
                SettingsFragment.editor.commit();
            }
        });

        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                KeyboardSettings.suggestionTextSize = textSizeSeekBar.getProgress() + 10;
                SettingsFragment.editor.putInt("suggetiontextsize", KeyboardSettings.suggestionTextSize);
                SettingsFragment.editor.commit();

            }
        });
    }

    /**
     * Splits progress into five bands of 20: 0–20 gives 0, 21–40 gives 1, 41–60 gives 2, 61–80
     * gives 3 and 81–100 gives 4. Negative values fall into the first band, and anything above 100
     * also returns 0. Both seek bars cap at 100, so only the five bands are reached from here.
     */
    public int progressToLevel(int paramInt) {
        if (paramInt <= 20) return 0;
        else if (paramInt <= 40) return 1;
        else if (paramInt <= 60) return 2;
        else if (paramInt <= 80) return 3;
        else if (paramInt <= 100) return 4;
        else return 0;
    }
}
