/*
 * Runs the keyboard app's home screen: it prepares shared keyboard state, storage folders and
 * dictionary files, then shows a two-page themes/settings pager under a toolbar and a banner ad.
 * onCreate does nearly all the setup, in a fixed order: language tables, storage paths,
 * preferences, screen size, dictionary copying and loading, first-run defaults, and only then the
 * views and the ad-consent check. Much of the state lives in static fields of KeyboardSettings
 * that other screens read, so the values written here are shared app-wide. On every resume the
 * screen checks whether this keyboard is enabled and chosen as the default input method, and opens
 * the setup screen with a request code if it is not; onActivityResult closes this screen when that
 * setup does not end with RESULT_OK.
 */
package com.qualera.neon.leds.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.keyboard.config.JsonUtils;
import app.keyboard.config.KeyboardSettings;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.material.tabs.TabLayout;
import com.qualera.neon.leds.R;
import com.qualera.neon.leds.keyboard.common.CharCodeMap;
import com.qualera.neon.leds.keyboard.common.KeyLayouts;

import ads.AdManager;
import ads.AdsHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;

import app.dictionary.DictionaryLoader;

import settings.SettingsFragment;
import themes.ThemeFragment;

public class HomeActivity extends AppCompatActivity {
    /**
     * Read from the "fromKbd" boolean extra of the launching intent on each onCreate; false when
     * the extra is absent.
     */
    public static boolean fromKeyboard;
    /**
     * Set to the newest created instance in onCreate; onResume passes it to
     * KeyboardSettings.clearCache.
     */
    public static HomeActivity instance;
    public TabPagerAdapter pagerAdapter;
    /**
     * Shared by onResume, which starts the setup screen with it, and onActivityResult, which only
     * reacts to results carrying this same code.
     */
    private final int requestCode = 123;
    private final String logTag = "MainPage";
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private ConsentForm consentForm;
    private TabLayout tabLayout;
    Toolbar toolbar;
    public ViewPager viewPager;
    /**
     * Index of the pager page last selected, kept in step by the page-change listener; it starts
     * at 0 because no listener call is made for the first page.
     */
    public int currentTab;
    /**
     * Index order must match the order in which setupViewPager adds the fragments, since the page
     * listener and setupTabIcons look titles up by pager position.
     */
    public String[] tabTitles = new String[]{
            "Themes",
            "Setting"
    };
    /**
     * Both flags are recomputed by checkInputMethodStatus on every resume, and both must be true
     * for the setup screen to be skipped.
     */
    public boolean isDefaultImeSelected;
    public boolean isImeEnabled;
    public static File tempPhotoFile;
    /**
     * Assigned in onCreate before the background load task starts, because that task reads it to
     * decide whether default backgrounds must be saved.
     */
    File keyboardImageFile;

    /**
     * Keeps fragments and titles in two parallel lists, so position N in the pager maps to the Nth
     * fragment and the Nth title.
     */
    static class TabPagerAdapter extends FragmentPagerAdapter {
        private final List fragments = new ArrayList();
        private final List titles = new ArrayList();

        @Override
        public Fragment getItem(int position) {
            return (Fragment) this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        /**
         * Adds to both lists together so they stay the same length; the call order fixes each
         * page's position and tab index.
         */
        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence) this.titles.get(position);
        }

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }
    }

    /**
     * Loads the English word list off the UI thread and then sets KeyboardSettings.shiftHeld;
     * onCreate only starts it while that flag is still false.
     */
    private class DictionaryLoadTask extends AsyncTask {
        private DictionaryLoadTask() {
        }

        public void onLoadProgress(String... values) {
        }

        /**
         * Sets the flag again on the UI thread after the work ends, even though loadEnglishWords
         * has already set it in the background.
         */
        public void onLoadComplete(String tn) {
            KeyboardSettings.shiftHeld = true;
        }

        @Override
        public void onPostExecute(Object result) {
            onLoadComplete((String) result);
        }

        /**
         * When keyboard_image.png is absent, saves asset and blank backgrounds with index 0 before
         * loading words, so a first run has a background to show; the returned name is always
         * "load".
         */
        public String loadDictionaries(String... taskNames) {
            String taskName = "load";
            if (!keyboardImageFile.exists()) {
                KeyboardSettings.saveAssetBackgrounds(getApplicationContext(), 0);
                KeyboardSettings.saveBlankBackgrounds(getApplicationContext(), 0);
            }
            loadEnglishWords();
            return taskName;
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            // The cast works because onCreate only ever starts this task with a String array.
            return loadDictionaries((String[]) objArr);
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onProgressUpdate(Object[] objArr) {
            onLoadProgress((String[]) objArr);
        }
    }

    /**
     * Replaces KeyboardSettings.wordCache with a new list of 42 language display names, so calling
     * it again does not duplicate entries; English comes first and the list order is the order of
     * addition, not alphabetical.
     */
    private void initLanguageNames() {
        ArrayList arrayList = new ArrayList();
        KeyboardSettings.wordCache = arrayList;
        arrayList.add("English");
        KeyboardSettings.wordCache.add("Arabic");
        KeyboardSettings.wordCache.add("Bulgarian");
        KeyboardSettings.wordCache.add("Catalan");
        KeyboardSettings.wordCache.add("Croatian");
        KeyboardSettings.wordCache.add("Czech");
        KeyboardSettings.wordCache.add("Danish");
        KeyboardSettings.wordCache.add("Dutch");
        KeyboardSettings.wordCache.add("French");
        KeyboardSettings.wordCache.add("Finnish");
        KeyboardSettings.wordCache.add("Georgian");
        KeyboardSettings.wordCache.add("German");
        KeyboardSettings.wordCache.add("Greek");
        KeyboardSettings.wordCache.add("Hebrew");
        KeyboardSettings.wordCache.add("Hindi");
        KeyboardSettings.wordCache.add("Hungarian");
        KeyboardSettings.wordCache.add("Indonesian");
        KeyboardSettings.wordCache.add("Italian");
        KeyboardSettings.wordCache.add("Japanese");
        KeyboardSettings.wordCache.add("Korean");
        KeyboardSettings.wordCache.add("Lithuanian");
        KeyboardSettings.wordCache.add("Malay");
        KeyboardSettings.wordCache.add("Norwegian");
        KeyboardSettings.wordCache.add("Persian");
        KeyboardSettings.wordCache.add("Polish");
        KeyboardSettings.wordCache.add("Portuguese");
        KeyboardSettings.wordCache.add("Romanian");
        KeyboardSettings.wordCache.add("Russian");
        KeyboardSettings.wordCache.add("Serbian");
        KeyboardSettings.wordCache.add("Spanish");
        KeyboardSettings.wordCache.add("Slovak");
        KeyboardSettings.wordCache.add("Swedish");
        KeyboardSettings.wordCache.add("Tagalog");
        KeyboardSettings.wordCache.add("Thai");
        KeyboardSettings.wordCache.add("Turkish");
        KeyboardSettings.wordCache.add("Ukrainian");
        KeyboardSettings.wordCache.add("Urdu");
        KeyboardSettings.wordCache.add("Vietnamese");
        KeyboardSettings.wordCache.add("Belarusian");
        KeyboardSettings.wordCache.add("Estonian");
        KeyboardSettings.wordCache.add("Icelandic");
        KeyboardSettings.wordCache.add("Latvian");
    }

    /**
     * Builds a new map from each of the same 42 display names to its two-letter ISO 639-1 code,
     * e.g. "Norwegian" to "no"; the keys must match the names in initLanguageNames for lookups to
     * succeed.
     */
    private void initLanguageCodes() {
        HashMap hashMap = new HashMap();
        KeyboardSettings.fontMap = hashMap;
        hashMap.put("English", "en");
        KeyboardSettings.fontMap.put("Arabic", "ar");
        KeyboardSettings.fontMap.put("Bulgarian", "bg");
        KeyboardSettings.fontMap.put("Catalan", "ca");
        KeyboardSettings.fontMap.put("Croatian", "hr");
        KeyboardSettings.fontMap.put("Czech", "cs");
        KeyboardSettings.fontMap.put("Danish", "da");
        KeyboardSettings.fontMap.put("Dutch", "nl");
        KeyboardSettings.fontMap.put("French", "fr");
        KeyboardSettings.fontMap.put("Finnish", "fi");
        KeyboardSettings.fontMap.put("Georgian", "ka");
        KeyboardSettings.fontMap.put("German", "de");
        KeyboardSettings.fontMap.put("Greek", "el");
        KeyboardSettings.fontMap.put("Hebrew", "he");
        KeyboardSettings.fontMap.put("Hindi", "hi");
        KeyboardSettings.fontMap.put("Hungarian", "hu");
        KeyboardSettings.fontMap.put("Indonesian", "id");
        KeyboardSettings.fontMap.put("Italian", "it");
        KeyboardSettings.fontMap.put("Japanese", "ja");
        KeyboardSettings.fontMap.put("Korean", "ko");
        KeyboardSettings.fontMap.put("Lithuanian", "lt");
        KeyboardSettings.fontMap.put("Malay", "ms");
        KeyboardSettings.fontMap.put("Norwegian", "no");
        KeyboardSettings.fontMap.put("Persian", "fa");
        KeyboardSettings.fontMap.put("Polish", "pl");
        KeyboardSettings.fontMap.put("Portuguese", "pt");
        KeyboardSettings.fontMap.put("Romanian", "ro");
        KeyboardSettings.fontMap.put("Russian", "ru");
        KeyboardSettings.fontMap.put("Serbian", "sr");
        KeyboardSettings.fontMap.put("Spanish", "es");
        KeyboardSettings.fontMap.put("Slovak", "sk");
        KeyboardSettings.fontMap.put("Swedish", "sv");
        KeyboardSettings.fontMap.put("Tagalog", "tl");
        KeyboardSettings.fontMap.put("Thai", "th");
        KeyboardSettings.fontMap.put("Turkish", "tr");
        KeyboardSettings.fontMap.put("Ukrainian", "uk");
        KeyboardSettings.fontMap.put("Urdu", "ur");
        KeyboardSettings.fontMap.put("Vietnamese", "vi");
        KeyboardSettings.fontMap.put("Belarusian", "be");
        KeyboardSettings.fontMap.put("Estonian", "et");
        KeyboardSettings.fontMap.put("Icelandic", "is");
        KeyboardSettings.fontMap.put("Latvian", "lv");
    }

    /**
     * Gives the two tabs custom views holding a title and an icon; tabs 0 and 1 must already
     * exist, which setupWithViewPager ensures, or requireNonNull throws.
     */
    private void setupTabIcons() {
        View tabOne = LayoutInflater.from(this).inflate(R.layout.apk_tabs_home, null);
        ((TextView) tabOne.findViewById(R.id.tab)).setText(tabTitles[0]);
        ((ImageView) tabOne.findViewById(R.id.ivTabThumb)).setImageResource(R.drawable.ic_theme);
        TabLayout.Tab tabAt = tabLayout.getTabAt(0);
        Objects.requireNonNull(tabAt);
        tabAt.setCustomView(tabOne);
        View tabTwo = LayoutInflater.from(this).inflate(R.layout.apk_tabs_home, null);
        ((TextView) tabTwo.findViewById(R.id.tab)).setText(tabTitles[1]);
        ((ImageView) tabTwo.findViewById(R.id.ivTabThumb)).setImageResource(R.drawable.ic_settings);
        TabLayout.Tab settingTabAt = tabLayout.getTabAt(1);
        Objects.requireNonNull(settingTabAt);
        settingTabAt.setCustomView(tabTwo);
    }

    /**
     * Keeps the adapter in a field as well, then sets the offscreen page limit to the page count
     * (2), so both fragments stay alive while the user swipes.
     */
    private void setupViewPager(ViewPager viewPager) {
        HomeActivity.TabPagerAdapter pagerAdapter = new HomeActivity.TabPagerAdapter(getSupportFragmentManager());
        this.pagerAdapter = pagerAdapter;
        pagerAdapter.addFragment(new ThemeFragment(), this.tabTitles[0]);
        pagerAdapter.addFragment(new SettingsFragment(), this.tabTitles[1]);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(this.pagerAdapter.getCount());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Updates the toolbar title from tabTitles by the same position, e.g. position 1 shows
            // "Setting", and records the position in currentTab.
            public void onPageSelected(int position) {
                HomeActivity.this.setToolbarTitle(tabTitles[position]);
                currentTab = position;
            }

            public void onPageScrollStateChanged(int position) {
            }
        });
    }

    /**
     * Sets emojiSupport to true and stages it under "emojisupport" in the shared editor; nothing
     * is saved here, the caller commits the editor later.
     */
    private void saveEmojiSupport() {
        new TextView(getApplicationContext());
        try {
            KeyboardSettings.emojiSupport = true;
        } catch (Exception e) {
            KeyboardSettings.emojiSupport = false;
        }
        prefsEditor.putBoolean("emojisupport", KeyboardSettings.emojiSupport);
    }

    /**
     * The navigation button only goes back when more than one fragment transaction is on the back
     * stack; with zero or one entry a tap does nothing.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setTitleTextAppearance(this, R.style.BoldTextAppearance);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Finds the dictionary file named after the current language's display name and, if it exists,
     * loads it with DictionaryLoader; filesDirPath must already be set because it forms the path.
     */
    private void loadDictionary() {
        try {
            String dictionaryName = KeyboardSettings.langDisplayName;
            // Cuts the name at the first "(" or, failing that, at the first "."; e.g.
            // "Spanish(ES)" becomes "Spanish" and "Hindi.txt" becomes "Hindi", giving
            // dictionaries/Spanish.txt or dictionaries/Hindi.txt.
            if (dictionaryName.contains("(")) {
                dictionaryName = dictionaryName.substring(0, dictionaryName.indexOf("("));
            } else if (dictionaryName.lastIndexOf(".") >= 0) {
                dictionaryName = dictionaryName.substring(0, dictionaryName.indexOf("."));
            }
            File dictionaryFile = new File(KeyboardSettings.filesDirPath + "/dictionaries/" + dictionaryName + ".txt");
            if (dictionaryFile.exists()) {
                // The thread-pool executor lets this load run in parallel with other tasks; plain
                // execute queues it behind other AsyncTasks.
                if (KeyboardSettings.useStringSetTemplates) {
                    new DictionaryLoader(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new File[]{dictionaryFile});
                } else {
                    new DictionaryLoader(getApplicationContext()).execute(new File[]{dictionaryFile});
                }
            }
        } catch (NumberFormatException nfe) {
        }
    }

    /**
     * Restyles both custom tab views for the given selection; setupTabIcons must have run first so
     * getCustomView is not null.
     */
    private void updateTabColors(int selectedPosition) {
        TabLayout.Tab tabAt = tabLayout.getTabAt(0);
        Objects.requireNonNull(tabAt);
        View view = tabAt.getCustomView();
        ImageView imageView = (ImageView) view.findViewById(R.id.ivTabThumb);
        TextView textView = (TextView) view.findViewById(R.id.tab);
        int homeColor = R.color.tab_unselected_new;
        // Selected tab gets the filled icon, padding 4 and the selected colour; otherwise the
        // outline icon, padding 7 and the unselected colour. For position 1 the first tab shows
        // ic_home at padding 7 and the second ic_settings_fill at padding 4.
        if (selectedPosition == 0) {
            imageView.setImageResource(R.drawable.ic_home_fill);
            imageView.setPadding(4, 4, 4, 4);
            homeColor = R.color.tab_selected_new;
        } else {
            imageView.setPadding(7, 7, 7, 7);
            imageView.setImageResource(R.drawable.ic_home);
        }
        textView.setTextColor(ContextCompat.getColor(this, homeColor));
        TabLayout.Tab tabAt2 = tabLayout.getTabAt(1);
        Objects.requireNonNull(tabAt2);
        View view2 = tabAt2.getCustomView();
        ImageView imageView2 = (ImageView) view2.findViewById(R.id.ivTabThumb);
        TextView textView2 = (TextView) view2.findViewById(R.id.tab);
        int settingsColor = R.color.tab_unselected_new;
        if (selectedPosition == 1) {
            imageView2.setImageResource(R.drawable.ic_settings_fill);
            imageView2.setPadding(4, 4, 4, 4);
            settingsColor = R.color.tab_selected_new;
        } else {
            imageView2.setImageResource(R.drawable.ic_settings);
            imageView2.setPadding(7, 7, 7, 7);
        }
        textView2.setTextColor(ContextCompat.getColor(this, settingsColor));
    }

    /**
     * Called from the form's loaded callback, so the form is shown only after it has finished
     * loading; does nothing if no form was built.
     */
    private void showConsentForm() {
        if (this.consentForm != null) {
            Log.d(this.logTag, "show ok");
            this.consentForm.show();
        }
    }

    /**
     * Ensures dictionaries/English.txt exists by copying the bundled asset, then fills
     * KeyboardSettings.dictionaryWords from the asset, not from the copied file; any IOException
     * ends the method silently.
     */
    public void loadEnglishWords() {
        // The first asset stream, used only for the copy, is closed when the method leaves.
        try (InputStream inputStream = getAssets().open("english.txt")) {
            File dictionary = new File(KeyboardSettings.filesDirPath + "/dictionaries/English.txt");
            File parentFile = dictionary.getParentFile();
            Objects.requireNonNull(parentFile);
            // Creates the dictionaries folder first, since FileOutputStream fails if the parent
            // directory is missing.
            if (!parentFile.exists()) {
                dictionary.getParentFile().mkdirs();
            }
            // An existing file is never overwritten, so a copied dictionary is kept across
            // launches.
            if (!dictionary.exists()) {
                FileOutputStream fileOutputStream = new FileOutputStream(dictionary);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
            }
            // The first stream has already been read to its end by the copy, so a second asset
            // stream is opened for reading words.
            InputStream inputStream2 = getAssets().open("english.txt");
            KeyboardSettings.shiftHeld = true;
            // Clears the list first so repeated loads replace the words rather than append them;
            // each line of the asset becomes one entry.
            KeyboardSettings.dictionaryWords.clear();
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream2));
            while (true) {
                String line = br.readLine();
                if (line != null) {
                    KeyboardSettings.dictionaryWords.add(line);
                } else {
                    br.close();
                    inputStream2.close();
                    return;
                }
            }
        } catch (IOException e) {
        }
    }

    /**
     * Scans the enabled input methods: isImeEnabled becomes true if any of them belongs to this
     * package, and isDefaultImeSelected becomes true only when the system default method's id
     * matches an entry from this package.
     */
    public void checkInputMethodStatus() {
        List<InputMethodInfo> inputMethods = ((InputMethodManager) getSystemService("input_method")).getEnabledInputMethodList();
        this.isImeEnabled = false;
        this.isDefaultImeSelected = false;
        int size = inputMethods.size();
        for (int i = 0; i < size; i++) {
            InputMethodInfo imi = inputMethods.get(i);
            if (imi.getPackageName().equals(getPackageName())) {
                this.isImeEnabled = true;
            }
            // The system setting holds the default method's id, which is compared with each
            // enabled method's id.
            String defInputMeth = Settings.Secure.getString(getContentResolver(), "default_input_method");
            if (imi.getId().equals(defInputMeth)) {
                this.isDefaultImeSelected = imi.getPackageName().equals(getPackageName());
            }
        }
    }

    /**
     * Copies an asset to the destination in 1024-byte chunks, replacing any existing file content;
     * on IOException it shows a toast instead of throwing.
     */
    public void copyAsset(String assetName, File destination) {
        // Both streams are closed when the copy ends or fails.
        try (InputStream input = getAssets().open(assetName);
             FileOutputStream output = new FileOutputStream(destination)) {
            byte[] buffer = new byte[1024];
            while (true) {
                int read = input.read(buffer);
                if (read != -1) {
                    output.write(buffer, 0, read);
                } else {
                    return;
                }
            }
        } catch (IOException e) {
            // Called from a background task; the toast has to be shown on the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "Failed To Copy English Dictionary", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Requires toolbar to be assigned; onCreate sets it before the first call.
     */
    public void setToolbarTitle(String title) {
        this.toolbar.setTitle(title);
    }

    /**
     * Builds a plain-text SEND intent with a recommendation message and the store link for this
     * package, and opens it through a chooser titled "Share Keyboard".
     */
    public void imageshare(View view) {
        // Shares on this tap (android:onClick); installing a listener here shared only on the next.
        new View.OnClickListener() {

            public void onClick(View view) {
                Intent share = new Intent("android.intent.action.SEND");
                share.setType("text/plain");
                share.putExtra("android.intent.extra.TEXT", "Let me Recommend you this application \nhttps://play.google.com/store/apps/details?id=" + HomeActivity.this.getApplicationContext().getPackageName());
                HomeActivity.this.startActivity(Intent.createChooser(share, "Share Keyboard"));
            }
        }.onClick(view);
    }

    /**
     * Leaving the setup screen without success closes this activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes, or with RESULT_OK, are passed on without closing the
        // screen.
        if (requestCode == this.requestCode && resultCode != RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The order of steps matters: filesDirPath is set before the dictionary work that builds paths
     * from it, keyboardImageFile before the load task that reads it, and the preferences editor
     * before any first-run writes.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        AdsHelper.configure(false);
        new AdManager(this);
        AdManager.showBanner((RelativeLayout) findViewById(R.id.banner), this);
        instance = this;
        Intent intent = getIntent();
        // Stored statically so other code can tell whether this screen was opened from the
        // keyboard.
        fromKeyboard = intent.getBooleanExtra("fromKbd", false);
        initLanguageCodes();
        initLanguageNames();
        KeyLayouts.init(this);
        // Set true early, so this pass through onCreate takes the apply branch when preferences
        // are first saved.
        KeyboardSettings.useStringSetTemplates = true;
        // Uses the app's external files folder when external storage is mounted;
        // getExternalFilesDir can return null, and the resulting exception falls back to the
        // internal files folder.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
            try {
                KeyboardSettings.photoFolderPath = getExternalFilesDir(null).getAbsolutePath() + "/.MyPhotoKeyboardFolder/";
            } catch (Exception e) {
                KeyboardSettings.photoFolderPath = getFilesDir().getAbsolutePath() + "/.MyPhotoKeyboardFolder/";
            }
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpeg");
            KeyboardSettings.photoFolderPath = getFilesDir().getAbsolutePath() + "/.MyPhotoKeyboardFolder/";
        }
        // Multi-process mode is requested so the keyboard, which may run in another process, can
        // read the same preference file.
        this.prefs = getSharedPreferences(KeyboardSettings.prefsFileName, MODE_MULTI_PROCESS);
        this.prefsEditor = this.prefs.edit();
        // If creating the photo folder throws, the path is switched to internal storage and that
        // folder is created instead.
        try {
            File folders = new File(KeyboardSettings.photoFolderPath);
            if (!folders.exists()) {
                folders.mkdirs();
            }
        } catch (Exception e) {
            KeyboardSettings.photoFolderPath = getFilesDir().getAbsolutePath() + "/.MyPhotoKeyboardFolder/";
            File folders2 = new File(KeyboardSettings.photoFolderPath);
            if (!folders2.exists()) {
                folders2.mkdirs();
            }
        }
        try {
            File folders3 = new File(KeyboardSettings.photoFolderPath);
            if (!folders3.exists()) {
                folders3.mkdirs();
            }
        } catch (Exception e) {
            KeyboardSettings.photoFolderPath = getFilesDir().getAbsolutePath() + "/.MyPhotoKeyboardFolder/";
            File folders4 = new File(KeyboardSettings.photoFolderPath);
            if (!folders4.exists()) {
                folders4.mkdirs();
            }
        }
        // isFirst is still true on a first launch here, because it is only set false and committed
        // further down.
        if (this.prefs.getBoolean("isFirst", true)) {
            this.prefsEditor.putString("sdpath", KeyboardSettings.photoFolderPath);
        }
        instance = this;
        if (KeyboardSettings.useStringSetTemplates) {
            this.prefsEditor.apply();
        } else {
            this.prefsEditor.commit();
        }
        // Loads saved settings into KeyboardSettings after the editor has been applied, so the
        // sdpath just written is visible.
        KeyboardSettings.loadPreferences(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        KeyboardSettings.screenWidth = metrics.widthPixels;
        KeyboardSettings.screenHeight = metrics.heightPixels;
        KeyboardSettings.filesDirPath = getFilesDir().getAbsolutePath();
        // loadDictionary only runs when no dictionary words are in memory yet; its path needs
        // filesDirPath, so it comes after it.
        if (KeyboardSettings.dictionaryWords.size() < 1) {
            loadDictionary();
        }
        this.keyboardImageFile = new File(KeyboardSettings.filesDirPath + "/keyboard_image.png");
        final File dictionaryDirectory = new File(KeyboardSettings.filesDirPath + "/dictionaries");
        if (!dictionaryDirectory.exists()) {
            dictionaryDirectory.mkdirs();
        }
        final File englishFile = new File(dictionaryDirectory.getAbsolutePath() + "/English.txt");
        final File hindiFile = new File(dictionaryDirectory.getAbsolutePath() + "/Hindi.txt");
        final File spanishFile = new File(dictionaryDirectory.getAbsolutePath() + "/Spanish.txt");
        final File arabicFile = new File(dictionaryDirectory.getAbsolutePath() + "/Arabic.txt");
        // When English.txt is missing, the English, Hindi, Spanish and Arabic assets are copied on
        // a background thread so file IO does not block the UI thread.
        if (!englishFile.exists()) {
            if (KeyboardSettings.useStringSetTemplates) {
                new AsyncTask<Void, Void, Void>() {
                    public Void doInBackground(Void... params) {
                        copyAsset("english.txt", englishFile);
                        copyAsset("hindi.txt", hindiFile);
                        copyAsset("spanish.txt", spanishFile);
                        copyAsset("arabic.txt", arabicFile);
                        return null;
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                new AsyncTask<Void, Void, Void>() {
                    public Void doInBackground(Void... params) {
                        copyAsset("english.txt", englishFile);
                        copyAsset("hindi.txt", hindiFile);
                        copyAsset("spanish.txt", spanishFile);
                        copyAsset("arabic.txt", arabicFile);
                        return null;
                    }
                }.execute(new Void[0]);
            }
        }
        // shiftHeld acts as a words-loaded flag: loadEnglishWords sets it, so the task is started
        // only when the English words have not been loaded yet.
        if (!KeyboardSettings.shiftHeld) {
            DictionaryLoadTask task = new DictionaryLoadTask();
            if (KeyboardSettings.useStringSetTemplates) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"load"});
            } else {
                task.execute(new String[]{"load"});
            }
        }
        // CharCodeMap is set up before the first-run block because that block serializes its fancy
        // lists into preferences.
        CharCodeMap.init();
        // On first launch only, writes the default theme, colour, positions and lists, marks
        // isFirst false and commits at once, so later launches skip this block.
        if (this.prefs.getBoolean("isFirst", true)) {
            try {
                this.prefsEditor.putString("FancyList", JsonUtils.serialize(CharCodeMap.fancyList));
            } catch (IOException e4) {
                e4.printStackTrace();
            }
            try {
                this.prefsEditor.putString("FancyFontList", new JSONArray(CharCodeMap.fancyFontList).toString());
            } catch (Exception e5) {
                e5.printStackTrace();
            }
            this.prefsEditor.putInt("theme_no", 0);
            this.prefsEditor.putBoolean("isSelectedAll", false);
            this.prefsEditor.putBoolean("staticTheme", false);
            this.prefsEditor.putString("selectedTheme", "0beauty_girl/beauty_girl 1.png");
            this.prefsEditor.putString("folderName", "0beauty_girl");
            this.prefsEditor.putInt("folderPosition", 0);
            this.prefsEditor.putString("packName", getPackageName());
            this.prefsEditor.putBoolean("isFirst", false);
            this.prefsEditor.putInt("textColorCode", Color.WHITE);
            this.prefsEditor.putInt("tmpPos", 0);
            saveEmojiSupport();
            KeyboardSettings.useStringSetTemplates = true;
            this.prefsEditor.commit();
        }
        // Views are set up only after the data work above; the tab layout is bound to the pager
        // before setupTabIcons, because the tabs it reads are created by that binding.
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar();
        setToolbarTitle(this.tabTitles[0]);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(this.viewPager);
        this.tabLayout = (TabLayout) findViewById(R.id.tabs);
        this.tabLayout.setupWithViewPager(this.viewPager);
        // Only the selection callback recolours the custom tab views. The other two are left empty.
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            public void onTabUnselected(TabLayout.Tab tab) {
            }

            public void onTabReselected(TabLayout.Tab tab) {
            }

            public void onTabSelected(TabLayout.Tab tab) {
                updateTabColors(tab.getPosition());
            }
        });
        setupTabIcons();
        // Styles the first tab as selected at startup, since the selection listener is added after
        // the first tab was already selected.
        updateTabColors(0);
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // Asks the consent library for the user's consent status; only UNKNOWN inside the EEA, or
        // of unknown location, leads to a form, other unknown cases store PERSONALIZED.
        consentInformation.requestConsentInfoUpdate(new String[]{"YOUR_ADMOB_PUBLISHER_ID"}, new ConsentInfoUpdateListener() {
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d(logTag, "onConsentInfoUpdated");
                switch (consentStatus) {
                    case NON_PERSONALIZED:
                        Log.d(logTag, "NON_PERSONALIZED");
                        ConsentInformation.getInstance(HomeActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        return;
                    case PERSONALIZED:
                        Log.d(logTag, "PERSONALIZED");
                        ConsentInformation.getInstance(HomeActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                        return;
                    case UNKNOWN:
                        Log.d(logTag, "UNKNOWN");
                        // Builds a form with both personalized and non-personalized options and
                        // the privacy policy URL from resources; if that URL is malformed the
                        // error is printed and null is passed.
                        if (ConsentInformation.getInstance(HomeActivity.this).isRequestLocationInEeaOrUnknown()) {
                            URL privacyUrl = null;
                            try {
                                privacyUrl = new URL(getString(R.string.privacy_policy));
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            consentForm = new ConsentForm.Builder(HomeActivity.this, privacyUrl).withListener(new ConsentFormListener() {
                                public void onConsentFormClosed(ConsentStatus consentStatus2, Boolean boolean1) {
                                    Log.d(logTag, "onConsentFormClosed");
                                }

                                public void onConsentFormError(String s) {
                                    Log.d(logTag, "onConsentFormError");
                                    Log.d(logTag, s);
                                }

                                public void onConsentFormLoaded() {
                                    Log.d(logTag, "onConsentFormLoaded");
                                    showConsentForm();
                                }

                                public void onConsentFormOpened() {
                                    Log.d(logTag, "onConsentFormOpened");
                                }
                            }).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();
                            // Loading is asynchronous; the form is shown from onConsentFormLoaded
                            // once it is ready.
                            consentForm.load();
                            return;
                        }
                        Log.d(logTag, "PERSONALIZED else");
                        ConsentInformation.getInstance(HomeActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                        return;
                    default:
                        return;
                }
            }

            public void onFailedToUpdateConsentInfo(String s) {
                Log.d(logTag, "onFailedToUpdateConsentInfo");
                Log.d(logTag, s);
            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    public void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    /**
     * Opens the fancy-text or keyboard-test screen for the two known menu items and reports the
     * item handled; other items go to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i;
        switch (item.getItemId()) {
            case R.id.testFancyText:
                i = new Intent(this, FancyTextActivity.class);
                break;
            case R.id.testOption:
                i = new Intent(this, KeyboardTestActivity.class);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(i);
        return true;
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Checks the input method state on every resume, so the setup screen reappears after the user
     * returns without enabling or selecting the keyboard.
     */
    public void onResume() {
        super.onResume();
        checkInputMethodStatus();
        if (!this.isDefaultImeSelected || !this.isImeEnabled) {
            startActivityForResult(new Intent(getApplicationContext(), KeyboardSetupActivity.class), this.requestCode);
        }
        KeyboardSettings.clearCache(instance);
    }

    public void onStop() {
        super.onStop();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Shows a dialog that cannot be dismissed by back or outside taps, so it closes only through
     * one of its three buttons.
     */
    public void startme(View view) {
        final Dialog premiumDialog = new Dialog(this);
        premiumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        premiumDialog.setCancelable(false);
        premiumDialog.setContentView(R.layout.premum);
        ((Button) premiumDialog.findViewById(R.id.exit)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                premiumDialog.cancel();
            }
        });
        ((Button) premiumDialog.findViewById(R.id.moreapp)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                premiumDialog.cancel();
                // Opens the address stored in the app_new string resource in a viewer app after
                // closing the dialog.
                Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.app_new)));
                startActivity(browserIntent);
            }
        });
        ((Button) premiumDialog.findViewById(R.id.tryItId)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                premiumDialog.cancel();
                // Opens this app's store page, built from the package name, after closing the
                // dialog.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + HomeActivity.this.getApplicationContext().getPackageName())));
            }
        });
        premiumDialog.show();
    }
}
