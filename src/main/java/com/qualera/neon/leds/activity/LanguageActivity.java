/*
 * Shows a full-screen list of keyboard language names, with a back button, a button that opens the
 * typing test screen, and a banner ad. On creation it first seeds the shared selected-language set
 * in KeyboardSettings with three English layouts if that set is empty. It then builds the list of
 * display names and hands that list to LanguageAdapter, which fills the ListView. Nothing here
 * reacts to row taps; any choice made in a row is handled by the adapter.
 */
package com.qualera.neon.leds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.adapters.LanguageAdapter;

import ads.AdListener;
import ads.AdManager;

import com.qualera.neon.leds.R;

import java.util.ArrayList;

import app.keyboard.config.KeyboardSettings;

public class LanguageActivity extends AppCompatActivity implements AdListener {
    int columns = 2;
    ListView languageList;

    /**
     * Filled only by populateLanguages, which appends without clearing, so it is meant to run once
     * per activity instance.
     */
    ArrayList languageNames = new ArrayList();

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void openKeyboardTest(View view) {
        startActivity(new Intent(this, KeyboardTestActivity.class));
    }

    private void showBanner() {
        // Asks the shared AdManager for the ad held under index 4 and shows it on this activity.
        AdManager.getInstance().getAd(4).show(this, 1000);
    }

    /**
     * The order of these calls is the row order. The three defaults seeded in onCreate pair a name
     * with its position here: "English.0", "English(AZERTY).1" and "English(QWERTZ).2" match
     * positions 0, 1 and 2.
     */
    public void populateLanguages() {
        this.languageNames.add("English");
        this.languageNames.add("English(AZERTY)");
        this.languageNames.add("English(QWERTZ)");
        this.languageNames.add("Arabic");
        this.languageNames.add("Bulgarian");
        this.languageNames.add("Catalan");
        this.languageNames.add("Croatian");
        this.languageNames.add("Czech");
        this.languageNames.add("Danish");
        this.languageNames.add("Dutch");
        this.languageNames.add("Dutch(België)");
        this.languageNames.add("French");
        this.languageNames.add("Finnish");
        this.languageNames.add("Georgian");
        this.languageNames.add("German");
        this.languageNames.add("Greek");
        this.languageNames.add("Hebrew");
        this.languageNames.add("Hindi");
        this.languageNames.add("Hungarian");
        this.languageNames.add("Indonesian");
        this.languageNames.add("Italian");
        this.languageNames.add("Japanese");
        this.languageNames.add("Korean");
        this.languageNames.add("Korean(한국어)");
        this.languageNames.add("Lithuanian");
        this.languageNames.add("Malay");
        this.languageNames.add("Norwegian");
        this.languageNames.add("Persian");
        this.languageNames.add("Polish");
        this.languageNames.add("Portuguese");
        this.languageNames.add("Romanian");
        this.languageNames.add("Russian");
        this.languageNames.add("Serbian");
        this.languageNames.add("Spanish");
        this.languageNames.add("Slovak");
        this.languageNames.add("Swedish");
        this.languageNames.add("Tagalog");
        this.languageNames.add("Thai");
        this.languageNames.add("Turkish");
        this.languageNames.add("Turkish(F key)");
        this.languageNames.add("Ukrainian");
        this.languageNames.add("Urdu");
        this.languageNames.add("Vietnamese");
        this.languageNames.add("\u5009\u9821");
        this.languageNames.add("\u6ce8\u97f3");
        this.languageNames.add("\u901f\u9821");
        this.languageNames.add("Belarusian");
        this.languageNames.add("Estonian");
        this.languageNames.add("Icelandic");
        this.languageNames.add("Kirghiz");
        this.languageNames.add("Latvian");
        this.languageNames.add("Macedonain");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        showBanner();
        ((TextView) findViewById(R.id.tvToolbarTitle)).setText("Languages");
        // The lambdas pass clicks on to the private helpers, so the toolbar behaves the same on
        // every settings screen that uses these view ids.
        findViewById(R.id.BackButton).setOnClickListener(view -> onBackClick(view));
        findViewById(R.id.ivKeyBoard).setOnClickListener(view -> openKeyboardTest(view));
        // The defaults are seeded only when no language is selected. With any existing selection,
        // the set is left as it is and initLanguageAdapter is not called from here.
        if (KeyboardSettings.selectedLanguages.size() <= 0) {
            KeyboardSettings.selectedLanguages.add("English.0");
            KeyboardSettings.selectedLanguages.add("English(AZERTY).1");
            KeyboardSettings.selectedLanguages.add("English(QWERTZ).2");
            // This runs after the three adds, so initLanguageAdapter sees the seeded defaults.
            KeyboardSettings.initLanguageAdapter(this);
        }
        this.languageList = (ListView) findViewById(R.id.listlang);
        populateLanguages();
        // The names are added before the adapter is built, and the adapter receives the same list
        // object.
        this.languageList.setAdapter(new LanguageAdapter(this, this.languageNames));
    }
}
