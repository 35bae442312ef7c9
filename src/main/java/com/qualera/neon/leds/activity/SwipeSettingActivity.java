/*
 * Full-screen screen for swipe typing: a checkbox turns it on or off, and a colour swatch opens a
 * grid dialog for picking the swipe colour. It also loads a native ad into a template view and
 * shows a banner. Each change is written both to SettingsFragment.editor, committed at once, and
 * to the static fields in KeyboardSettings. Wherever the swatch is drawn, a stored colour of -1 is
 * drawn as -14521120, the first palette entry.
 */
package com.qualera.neon.leds.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import app.ui.adapters.ColorGridAdapter;

import ads.AdListener;
import ads.AdManager;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.qualera.neon.leds.R;

import app.keyboard.config.KeyboardSettings;

import nativeads.NativeAdLoader;

import settings.SettingsFragment;

public class SwipeSettingActivity extends Activity implements AdListener {
    CheckBox swipeCheckBox;
    View swipeColorView;

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void openKeyboardTest(View view) {
        startActivity(new Intent(this, KeyboardTestActivity.class));
    }

    private void showBanner() {
        AdManager.getInstance().getAd(4).show(this, 1000);
    }

    public void showColorPicker() {
        // Palette of 36 colour ints. The grid position of a cell equals its index here, so a
        // tapped position selects colors[pos]. The array is final so the click listener can read
        // it.
        final int[] colors = {-14521120, -1092784, -1294214, -5552196, -12627531, -14575885, -10011977, -14273992, -8825528, -16611119, -16742021, -16757440, -13154481, -10453621, -16728876, -12434878, -10354454, -11922292, -6381922, -8825528, -2937041, -12756226, -12232092, -14983648, -37120, -10011977, -8708190, -16725933, -16540699, -720809, -769226, -16742021, -2818048, -16752540, -14606047, -16728155};
        GridView gridView = new GridView(getApplicationContext());
        gridView.setPadding(20, 20, 20, 20);
        gridView.setVerticalSpacing(20);
        gridView.setHorizontalSpacing(20);
        final Dialog alertDialog = new Dialog(this);
        // With four columns, the 36 colours form 9 rows.
        gridView.setNumColumns(4);
        gridView.setGravity(Gravity.CENTER);
        gridView.setColumnWidth(2);
        gridView.setAdapter(new ColorGridAdapter(getApplicationContext(), colors));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // For example, tapping the third cell (pos 2) stores -1294214 in KeyboardSettings
                // and in the preferences.
                KeyboardSettings.swipeColorCode = colors[pos];
                SettingsFragment.editor.putInt("swipeColorCode", KeyboardSettings.swipeColorCode);
                SettingsFragment.editor.commit();
                // The swatch is recoloured at once, using the same -1 fallback as onCreate, before
                // the dialog closes.
                GradientDrawable drawable = (GradientDrawable) SwipeSettingActivity.this.getResources().getDrawable(R.drawable.roundrect);
                drawable.setColor(KeyboardSettings.swipeColorCode == -1 ? -14521120 : KeyboardSettings.swipeColorCode);
                SwipeSettingActivity.this.swipeColorView.setBackground(drawable);
                alertDialog.dismiss();
            }
        });
        alertDialog.setTitle("Choose swipe color");
        alertDialog.setContentView(gridView);
        // Each tap on the colour button builds a new grid and dialog, so no picker state survives
        // between openings.
        alertDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipe_setting);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The native ad is loaded into the template view from the layout, styled with a white main
        // background.
        NativeAdLoader.loadNativeAd(this, new NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(Color.WHITE)).build(), (TemplateView) findViewById(R.id.my_template));
        showBanner();
        ((TextView) findViewById(R.id.tvToolbarTitle)).setText("Keypad Swipe");
        findViewById(R.id.BackButton).setOnClickListener(view -> onBackClick(view));
        findViewById(R.id.ivKeyBoard).setOnClickListener(view -> openKeyboardTest(view));
        this.swipeCheckBox = (CheckBox) findViewById(R.id.chkSwipe);
        // Set before the listener is attached, so showing the stored state does not commit it
        // again.
        this.swipeCheckBox.setChecked(KeyboardSettings.swipeEnabled);
        this.swipeColorView = findViewById(R.id.swipeColorview);
        // Draws the swatch from the stored colour when the screen opens, so it matches the last
        // pick before the picker is used.
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.roundrect);
        drawable.setColor(KeyboardSettings.swipeColorCode == -1 ? -14521120 : KeyboardSettings.swipeColorCode);
        this.swipeColorView.setBackground(drawable);
        findViewById(R.id.swipeColorBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SwipeSettingActivity.this.showColorPicker();
            }
        });
        this.swipeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton object, boolean b) {
                // The preference key and the static field are updated together, so the running
                // keyboard and the saved setting agree.
                SettingsFragment.editor.putBoolean("swipeEnable", b);
                SettingsFragment.editor.commit();
                KeyboardSettings.swipeEnabled = b;
            }
        });
    }
}
