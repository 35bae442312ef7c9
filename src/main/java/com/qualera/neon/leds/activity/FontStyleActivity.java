/*
 * Shows a fixed list of font names in a ListView, with LanguageFontAdapter rendering the rows,
 * under a toolbar whose back button closes the screen and whose keyboard button opens
 * KeyboardTestActivity. populateFonts must run before the adapter is created, because fontNames is
 * null until then.
 */
package com.qualera.neon.leds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.adapters.LanguageFontAdapter;

import com.qualera.neon.leds.R;

import ads.AdListener;
import ads.AdManager;

import java.util.ArrayList;

public class FontStyleActivity extends AppCompatActivity implements AdListener {
    ListView fontList;
    /**
     * Raw list of String names; insertion order sets list positions, with "Default" at position 0.
     */
    ArrayList fontNames = null;

    /**
     * Creates a new list on each call, so calling it again replaces the names rather than adding
     * duplicates.
     */
    private void populateFonts() {
        this.fontNames = new ArrayList();
        this.fontNames.add("Default");
        this.fontNames.add("Serif-Regular");
        this.fontNames.add("Serif-Bold");
        this.fontNames.add("Serif-Italic");
        this.fontNames.add("Serif-Bolditalic");
        this.fontNames.add("Pica Fell Font");
        this.fontNames.add("fresco Font");
        this.fontNames.add("Baar Antropos Font");
        this.fontNames.add("Mordred Font");
        this.fontNames.add("Black Tea Font");
        this.fontNames.add("A Year Rain Font");
        this.fontNames.add("Type Writter Font");
        this.fontNames.add("Abric Flue Font");
        this.fontNames.add("Cursor Font");
        this.fontNames.add("DEC-Terminal Font");
        this.fontNames.add("Caligula Font");
        this.fontNames.add("Link Low Font");
        this.fontNames.add("Over Free Font");
        this.fontNames.add("Script Font");
        this.fontNames.add("Nudely Font");
        this.fontNames.add("Pillow Font");
        this.fontNames.add("Renault New Font");
        this.fontNames.add("Saginaw Font");
        this.fontNames.add("Monitor Font");
        this.fontNames.add("Gotohellvetica Font");
        this.fontNames.add("Appendix Font");
        this.fontNames.add("Sonica Sent Font");
        this.fontNames.add("Slot Cut Font");
        this.fontNames.add("CSI Cream Font");
        this.fontNames.add("Stepsalt Font");
        this.fontNames.add("light sallow Font");
        this.fontNames.add("Asa Regular Font");
        this.fontNames.add("Solid Font");

    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Opens the keyboard test screen so the chosen font can be tried.
     */
    private void onKeyboardClicked(View view) {
        startActivity(new Intent(this, KeyboardTestActivity.class));
    }

    private void loadAd() {
        AdManager.getInstance().setPlacement(4).showAd(this, 1000);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fontstyle_activity);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loadAd();

        ((TextView) findViewById(R.id.tvToolbarTitle)).setText("Font Style");
        findViewById(R.id.BackButton).setOnClickListener((y)->onBackClicked(y));
        findViewById(R.id.ivKeyBoard).setOnClickListener((y)->onKeyboardClicked(y));
        // The list view is looked up after setContentView and filled only once its names exist.
        this.fontList = (ListView) findViewById(R.id.fontlist);
        populateFonts();
        // Built from the list just populated; the row order shown matches the insertion order
        // above.
        this.fontList.setAdapter(new LanguageFontAdapter(this, this.fontNames));

    }
}
