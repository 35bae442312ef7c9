/*
 * Four checkboxes toggle caps, key preview, vibration and suggestions for the keyboard. During
 * onCreate each box is set from its static KeyboardSettings flag, and only then are the listeners
 * attached. Each listener commits the new value under its own preference key through
 * SettingsFragment.prefsEditor and then updates the matching KeyboardSettings field.
 */
package com.qualera.neon.leds.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.keyboard.config.KeyboardSettings;

import com.qualera.neon.leds.R;

import ads.AdListener;
import ads.AdManager;

import settings.SettingsFragment;

public class GeneralSettingActivity extends Activity implements AdListener {
    CheckBox capsCheckBox;
    CheckBox prevCheckBox;
    CheckBox suggestionCheckBox;
    CheckBox vibCheckBox;


    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void loadAd() {
        AdManager.getInstance().setPlacement(4).showAd(this, 1000);

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_setting);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loadAd();


        // Id order maps as checkBox1 caps, checkBox2 preview, checkBox3 vibration, checkBox4
        // suggestions.
        this.capsCheckBox = (CheckBox) findViewById(R.id.checkBox1);
        this.prevCheckBox = (CheckBox) findViewById(R.id.checkBox2);
        this.vibCheckBox = (CheckBox) findViewById(R.id.checkBox3);
        this.suggestionCheckBox = (CheckBox) findViewById(R.id.checkBox4);
        // Boxes are set before their listeners exist, so restoring the stored state does not write
        // back to preferences.
        this.vibCheckBox.setChecked(KeyboardSettings.vibrationEnabled);
        this.prevCheckBox.setChecked(KeyboardSettings.previewEnabled);
        this.capsCheckBox.setChecked(KeyboardSettings.capsEnabled);
        this.suggestionCheckBox.setChecked(KeyboardSettings.suggestionEnabled);


        ((TextView) findViewById(R.id.tvToolbarTitle)).setText("General Setting");
        ((ImageView) findViewById(R.id.ivKeyBoard)).setOnClickListener(new View.OnClickListener() {
            // Opens the keyboard test screen.
            public void onClick(View view) {
                Intent intent = new Intent(GeneralSettingActivity.this, KeyboardTestActivity.class);
                GeneralSettingActivity.this.startActivity(intent);
           }
        });
        findViewById(R.id.BackButton).setOnClickListener(view -> onBackClicked(view));


        this.capsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Keys used here are capsEnable, vibEnable, prevEnable and suggestionEnable; they
                // must match the keys read when the settings are loaded.
                SettingsFragment.prefsEditor.putBoolean("capsEnable", b);
                // Each toggle commits on its own, synchronously, before the in-memory flag
                // changes.
                SettingsFragment.prefsEditor.commit();
                KeyboardSettings.capsEnabled = b;

            }
        });
        this.vibCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsFragment.prefsEditor.putBoolean("vibEnable", isChecked);
                SettingsFragment.prefsEditor.commit();
                KeyboardSettings.vibrationEnabled = isChecked;
            }
         });
        this.prevCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsFragment.prefsEditor.putBoolean("prevEnable", isChecked);
                SettingsFragment.prefsEditor.commit();
                KeyboardSettings.previewEnabled = isChecked;
            }
        });

        this.suggestionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsFragment.prefsEditor.putBoolean("suggestionEnable", isChecked);
                SettingsFragment.prefsEditor.commit();
                KeyboardSettings.suggestionEnabled = isChecked;
            }
        });

    }



 }
