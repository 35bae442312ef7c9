/*
 * Full-screen screen for switching the keyboard's key sound on or off and setting its volume. Both
 * controls start from the static values in KeyboardSettings. On each change the new value is
 * written both to SettingsFragment.editor, committed at once, and to KeyboardSettings, so the
 * running keyboard and the stored settings stay in step. It relies on the editor having been
 * prepared, which MyApplication does at start-up.
 */
package com.qualera.neon.leds.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import ads.AdListener;
import ads.AdManager;

import com.qualera.neon.leds.R;

import app.keyboard.config.KeyboardSettings;

import settings.SettingsFragment;

public class SoundSettingActivity extends Activity implements AdListener {
    CheckBox soundCheckBox;
    SeekBar volumeBar;

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void openKeyboardTest(View view) {
        startActivity(new Intent(this, KeyboardTestActivity.class));
    }

    private void showBanner() {
        AdManager.getInstance().getAd(4).show(this, 1000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_setting);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        showBanner();
        findViewById(R.id.BackButton).setOnClickListener(view -> onBackClick(view));
        ((TextView) findViewById(R.id.tvToolbarTitle)).setText("Sound Setting");
        findViewById(R.id.ivKeyBoard).setOnClickListener(view -> openKeyboardTest(view));
        this.soundCheckBox = (CheckBox) findViewById(R.id.checkBox4);
        // The initial state is set before the listener is attached, so opening the screen does not
        // write the preference again.
        this.soundCheckBox.setChecked(KeyboardSettings.soundEnabled);
        this.soundCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton object, boolean b) {
                SettingsFragment.editor.putBoolean("soundEnable", b);
                SettingsFragment.editor.commit();
                KeyboardSettings.soundEnabled = b;
            }
        });
        this.volumeBar = (SeekBar) findViewById(R.id.seekBar1);
        // The maximum is set before the progress so the saved level keeps the 0 to 100 range. That
        // range maps onto soundLevel from 0.0 to 1.0.
        this.volumeBar.setMax(100);
        this.volumeBar.setProgress(KeyboardSettings.progressLevel);
        this.volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Left empty so that nothing is saved while dragging; values are stored once, when the
            // finger lifts.
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                KeyboardSettings.progressLevel = SoundSettingActivity.this.volumeBar.getProgress();
                // For example, progress 35 gives 35 / 100.0f = 0.35f, and both the int and the
                // float are then saved.
                KeyboardSettings.soundLevel = ((float) KeyboardSettings.progressLevel) / 100.0f;
                SettingsFragment.editor.putInt("progress", KeyboardSettings.progressLevel);
                SettingsFragment.editor.putFloat("soundLevel", KeyboardSettings.soundLevel);
                SettingsFragment.editor.commit();
            }
        });
    }
}
