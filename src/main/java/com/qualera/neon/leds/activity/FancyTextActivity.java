/*
 * Shows a list of styled renderings of the user's typed text, with three tabs that switch the
 * rendering mode and a dialog for copying or sharing a chosen row. The typed text is kept in
 * fontStyle and the active tab in selectedTab, and each text change, clear and tab click pushes
 * both into the TextModeAdapter through updateMode. Tapping a row reads the text back out of that
 * row's TextView and hands it to nested click listeners, which call KeyLayouts helpers to copy it,
 * send it to WhatsApp or share it.
 */
package com.qualera.neon.leds.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.qualera.neon.leds.keyboard.common.LanguageHelper;
import app.ui.adapters.TextModeAdapter;

import com.qualera.neon.leds.R;
import com.qualera.neon.leds.keyboard.common.KeyLayouts;

import ads.AdListener;
import ads.AdManager;

@SuppressLint({"WrongConstant"})
public class FancyTextActivity extends AppCompatActivity implements AdListener {
    ImageView clearButton;
    EditText inputText;
    TextView tabOneLabel;
    TextView tabTwoLabel;
    TextView tabThreeLabel;
    ListView listView;
    LinearLayout tabOne;
    LinearLayout tabThree;
    LinearLayout tabTwo;

    TextModeAdapter adapter;
    public LanguageHelper helper;
    // Text handed to the adapter; it is replaced by the placeholder "font style" whenever the
    // input box becomes empty, so the adapter is not given an empty string from the watcher or the
    // clear button.
    String fontStyle = "font style";

    // Active tab, 1 to 3, set only by the three tab handlers; it starts at 1, so the adapter's
    // first mode is tab one's.
    int selectedTab = 1;

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onKeyboardClicked(View view) {
        startActivity(new Intent(this, KeyboardTestActivity.class));
    }

    private void loadAd() {
        // Asks the shared AdManager singleton to show the ad for placement 4, with this activity
        // as the AdListener.
        AdManager.getInstance().setPlacement(4).showAd(this, 1000);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fancytext_activity);

        // keep the screen on and go full screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loadAd();

        ((TextView) findViewById(R.id.tvToolbarTitle)).setText("Fancy Text");
        findViewById(R.id.BackButton).setOnClickListener((y)->onBackClicked(y));
        findViewById(R.id.ivKeyBoard).setOnClickListener((y)->onKeyboardClicked(y));


        // Label fields map by id: tabOneLabel is myTextView_Bold_TAB, tabTwoLabel is
        // myTextView_Bold and tabThreeLabel is mytextbold.
        tabOneLabel = (TextView) findViewById(R.id.myTextView_Bold_TAB);
        tabTwoLabel = (TextView) findViewById(R.id.myTextView_Bold);
        tabThreeLabel = (TextView) findViewById(R.id.mytextbold);

        tabOne = (LinearLayout) findViewById(R.id.ll_tab_one);
        tabTwo = (LinearLayout) findViewById(R.id.ll_tab_two);
        tabThree = (LinearLayout) findViewById(R.id.ll_tab_three);

        inputText = (EditText) findViewById(R.id.textView);
        clearButton = (ImageView) findViewById(R.id.clear);
        listView = (ListView) findViewById(R.id.listView);

        helper = new LanguageHelper(this);

        // Built from the KeyLayouts label and subtitle arrays and the starting pair (placeholder
        // text, tab 1); after this the adapter hears of changes only through updateMode.
        adapter = new TextModeAdapter(this, KeyLayouts.labels, KeyLayouts.subtitles, fontStyle, selectedTab);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ShareItemClickListener());
        inputText.addTextChangedListener(new SearchTextWatcher());
        clearButton.setOnClickListener(new ClearClickListener());

        // Each tab handler gives its own label the strip background and white text, resets the
        // other two (resource 0 removes the background) to grey, then stores its number and
        // refreshes the adapter with the current text. The three handlers must stay in step if a
        // tab is added or restyled.
        tabOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabOneLabel.setBackgroundResource(R.drawable.icon_home_tab_strip);
                tabOneLabel.setTextColor(getResources().getColor(R.color.white));

                tabTwoLabel.setBackgroundResource(0);
                tabTwoLabel.setTextColor(getResources().getColor(R.color.grey_100));
                tabThreeLabel.setBackgroundResource(0);
                tabThreeLabel.setTextColor(getResources().getColor(R.color.grey_100));

                selectedTab = 1;
                adapter.updateMode(fontStyle, selectedTab);
            }
        });

        // Same pattern as tab one, highlighting the second label and sending mode 2.
        tabTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabOneLabel.setBackgroundResource(0);
                tabOneLabel.setTextColor(getResources().getColor(R.color.grey_100));

                tabTwoLabel.setBackgroundResource(R.drawable.icon_home_tab_strip);
                tabTwoLabel.setTextColor(getResources().getColor(R.color.white));

                tabThreeLabel.setBackgroundResource(0);
                tabThreeLabel.setTextColor(getResources().getColor(R.color.grey_100));

                selectedTab = 2;

                adapter.updateMode(fontStyle, selectedTab);
            }
        });

        // Same pattern, highlighting the third label and sending mode 3.
        tabThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabOneLabel.setBackgroundResource(0);
                tabOneLabel.setTextColor(getResources().getColor(R.color.grey_100));

                tabTwoLabel.setBackgroundResource(0);
                tabTwoLabel.setTextColor(getResources().getColor(R.color.grey_100));

                tabThreeLabel.setBackgroundResource(R.drawable.icon_home_tab_strip);
                tabThreeLabel.setTextColor(getResources().getColor(R.color.white));

                selectedTab = 3;

                adapter.updateMode(fontStyle, selectedTab);

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Builds a fresh share dialog for each tapped row.
    class ShareItemClickListener implements AdapterView.OnItemClickListener{
        public void onItemClick(AdapterView adapterView, View view, int position, long id) {
            // The text is read from the tapped row's own TextView with id textView, so it is the
            // string as the row displays it, not a value looked up from the adapter.
            final String text = ((TextView) view.findViewById(R.id.textView)).getText().toString();

            if (text == null){
                Toast.makeText(FancyTextActivity.this, "Please Select Text ...", Toast.LENGTH_SHORT).show();
                return;
            }else {
                final Dialog dialog = new Dialog(FancyTextActivity.this);
                // requestWindowFeature must run before setContentView or Android throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.share_dialog);
                dialog.setCancelable(true);
                // Copy and WhatsApp dismiss the dialog after acting; Share leaves it open; Close
                // only dismisses. Each listener captures this dialog and this text.
                dialog.findViewById(R.id.btn_copy_dialog).setOnClickListener(new CopyClickListener(text, dialog));
                dialog.findViewById(R.id.btn_whatsapp).setOnClickListener(new WhatsAppClickListener(text, dialog));
                dialog.findViewById(R.id.btn_share_dialog).setOnClickListener(new ShareClickListener(text));
                dialog.findViewById(R.id.iv_close).setOnClickListener(new CloseClickListener(dialog));
                dialog.show();
                return;
            }
        }
        /**
         * Copies the captured text via KeyLayouts.copyText, confirms with a toast, then closes the
         * dialog.
         */
        class CopyClickListener implements View.OnClickListener {
            final String text;

            final Dialog dialog;

            CopyClickListener(String text, Dialog dialog) {
                this.text = text;
                this.dialog = dialog;
            }

            public void onClick(View view) {
                KeyLayouts.copyText(FancyTextActivity.this, this.text);
                Toast.makeText(FancyTextActivity.this, "Text Coppied", Toast.LENGTH_SHORT).show();
                this.dialog.dismiss();
            }
        }

        class WhatsAppClickListener implements View.OnClickListener {
            final String text;

            final Dialog dialog;

            WhatsAppClickListener(String text, Dialog dialog) {
                this.text = text;
                this.dialog = dialog;
            }

            public void onClick(View view) {
                KeyLayouts.shareWhatsApp(FancyTextActivity.this, this.text);
                this.dialog.dismiss();
            }
        }


        /**
         * Holds no dialog reference, so the dialog stays on screen after the share call.
         */
        class ShareClickListener implements View.OnClickListener {
            final String text;

            ShareClickListener(String text) {
                this.text = text;
            }

            public void onClick(View view) {
                KeyLayouts.shareText(FancyTextActivity.this, this.text);
            }
        }


        class CloseClickListener implements View.OnClickListener {
            final Dialog dialog;

            CloseClickListener(Dialog dialog) {
                this.dialog = dialog;
            }

            public void onClick(View view) {
                this.dialog.dismiss();
            }
        }
    }

    // Keeps fontStyle in step with the input box on every keystroke; only onTextChanged does any
    // work.
    class SearchTextWatcher implements TextWatcher{
        public void afterTextChanged(Editable editable) {
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // When the box becomes empty, e.g. after deleting the last letter, fontStyle falls
            // back to the placeholder; otherwise the typed string is sent to the adapter at once.
            // The updateMode below then runs in both cases with the current tab.
            fontStyle  = charSequence.toString();
            if(inputText.getText().toString().isEmpty()){
                fontStyle = "font style";
            }else {
                adapter.updateMode(fontStyle, selectedTab);
            }

            Log.e("====", "onTextChanged1: "+ selectedTab);
            adapter.updateMode(fontStyle, selectedTab);

        }
    }

    // Resets fontStyle before setText(null); setText also fires the watcher with an empty string,
    // which sets the same placeholder, so both paths end in the same state.
    class ClearClickListener implements View.OnClickListener{
        public void onClick(View view) {
            fontStyle = "font style";
            inputText.setText(null);
            Log.e("====", "onTextChanged2: "+ selectedTab);

            adapter.updateMode(fontStyle, selectedTab);
            // Makes the list rebind its rows after the mode change.
            adapter.notifyDataSetChanged();
        }
    }

}
