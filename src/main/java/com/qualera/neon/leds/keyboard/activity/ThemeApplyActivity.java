/*
 * Shows one bundled theme, named by the "folderName" extra, and applies it to the keyboard when
 * the apply button is tapped. onCreate lists the theme's asset files, previews the first one, and
 * shows the check icon when preferences already record it as selected. onStart clears allThemes
 * and runs ThemeLoadTask, which gathers bundled albums and user photo folders in the background
 * and offers four random ones as suggestions that reopen this screen for another album. onClick
 * writes the choice into KeyboardSettings statics and the shared editor and saves asset
 * backgrounds for the chosen position, possibly after asking whether to replace a user photo or
 * colour, then shows an ad through adManager.
 */
package com.qualera.neon.leds.keyboard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.adapters.TextItem;

import ads.AdManager;

import app.animatedbg.KeyBackgroundFragment;

import app.keyboard.config.KeyboardSettings;

import com.bumptech.glide.Glide;
import com.google.android.ads.nativetemplates.TemplateView;
import com.qualera.neon.leds.R;
import com.qualera.neon.leds.activity.HomeActivity;
import com.qualera.neon.leds.activity.KeyboardTestActivity;
import com.qualera.neon.leds.keyboard.common.CustomTextView;
import com.qualera.neon.leds.keyboard.views.SimpleGreenIME;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import nativeads.AdConfig;

import themes.AlbumItem;
import themes.ThemeRecyclerAdapter;

@SuppressLint({"WrongConstant", "ResourceType"})
public class ThemeApplyActivity extends Activity implements View.OnClickListener {
    // Static reference to the last created instance; onCreate loads the preview with it.
    static Activity themeActivity;
    // Editor for the preferences of HomeActivity.instance, opened in onCreate; onClick and both
    // dialog buttons write through it.
    SharedPreferences.Editor editor;
    // Asset folder of the shown theme; saved under folderName when applied.
    String folderName;
    // Index of the theme among the albums, taken from the extra; saved as theme_no and
    // folderPosition, and it drives the colour and background choice.
    int folderPosition;
    boolean colorCodeChanged;
    boolean isSelectedAll;
    boolean staticTheme;
    ImageView checkIcon;
    ImageView themeImage;
    // Holds the theme folder's file list after onCreate, then the albums list once ThemeLoadTask
    // has run; the suggestion click indexes it as the latter.
    String[] themeFiles;
    SharedPreferences prefs;
    String[] backgroundFiles;
    int selectedPosition;
    String selectedThemeName;
    boolean onlineThemeSelected;
    ThemeRecyclerAdapter themeAdapter;
    private AdManager adManager;
    Bitmap previewBitmap = null;
    // One TextItem per file in the theme folder, holding its asset URL; item 0 is the previewed
    // and applied image.
    ArrayList themeItems = new ArrayList();
    String keyboardImagePath = null;
    // Bundled albums followed by user folders, filled by ThemeLoadTask and cleared in each onStart
    // so a reload does not repeat entries.
    ArrayList allThemes = new ArrayList();
    private int pendingIndex = 0;

    private class ThemeLoadTask extends AsyncTask<String, Void, ArrayList> {
        private ThemeLoadTask() {
        }

        /**
         * Builds one path per subfolder of photoFolderPath, pointing at an image named after the
         * folder, e.g. folder abc gives photoFolderPath/abc/abc.jpg; plain files are skipped.
         */
        private ArrayList getUserThemePaths() {
            ArrayList themePaths = new ArrayList();
            File file = new File(KeyboardSettings.photoFolderPath);
            if (file.exists() && file.isDirectory()) {
                for (File file2 : file.listFiles()) {
                    if (file2.isDirectory()) {
                        themePaths.add(file.getAbsolutePath() + "/" + file2.getName() + "/" + file2.getName() + ".jpg");
                    }
                }
            }
            return themePaths;
        }

        public int countUserFolders() {
            File file = new File(KeyboardSettings.photoFolderPath);
            if (!file.exists() || !file.isDirectory()) {
                return 0;
            }
            int count = 0;
            for (File file2 : file.listFiles()) {
                if (file2.isDirectory()) {
                    count++;
                }
            }
            return count;
        }

        /**
         * Runs in the background; appends bundled albums, marked as assets, then user folders,
         * marked as not, to the shared allThemes and returns that same list.
         */
        public ArrayList loadThemes(String... strArr) {
            HomeActivity.instance.getPackageName();
            try {
                themeFiles = listAssetFiles("albums");
            } catch (IOException e) {
                e.printStackTrace();
            }
            int i = 0;
            while (i < themeFiles.length) {
                allThemes.add(new AlbumItem("file:///android_asset/albums/" + themeFiles[i], true));
                i++;
            }
            // The count check skips the second directory scan when there are no user folders.
            if (countUserFolders() > 0) {
                ArrayList userThemePaths = getUserThemePaths();
                for (int i2 = 0; i2 < userThemePaths.size(); i2++) {
                    allThemes.add(new AlbumItem((String) userThemePaths.get(i2), false));
                }
            }
            return allThemes;
        }

        protected ArrayList doInBackground(String... strArr) {
            return loadThemes(strArr);
        }

        public void showThemes(ArrayList arrayList) {
            // With a static theme applied, the adapter gets this marker name instead of the album
            // URL built in onStart.
            if (KeyboardSettings.staticTheme) {
                ThemeApplyActivity.this.selectedThemeName = "Static Selected";
            }
            ArrayList arrayList2 = new ArrayList();
            // Four independent random picks, so the same theme can appear more than once.
            for (int i = 0; i < 4; i++) {
                int nextInt = new Random().nextInt(ThemeApplyActivity.this.allThemes.size());
                arrayList2.add((AlbumItem) ThemeApplyActivity.this.allThemes.get(nextInt));
            }
            ThemeApplyActivity.this.themeAdapter = new ThemeRecyclerAdapter(ThemeApplyActivity.this, arrayList2, ThemeApplyActivity.this.selectedThemeName, new ThemeRecyclerAdapter.OnThemeClickListener() {
                public void onThemeClick(int i) {
                    AlbumItem albumItem = (AlbumItem) arrayList2.get(i);
                    // Only bundled albums open a new screen; taps on user photo items do nothing.
                    if (albumItem.isAsset) {
                        // Opens another copy of this screen for the tapped album; its file name,
                        // e.g. 0beauty_girl.jpg, is passed as folderName, and onCreate strips .jpg
                        // to find the asset folder.
                        Intent intent = new Intent(ThemeApplyActivity.this, ThemeApplyActivity.class);
                        // The tapped theme's index in allThemes, where the albums come first in
                        // themeFiles order; i is only its place among the four suggestions.
                        int position = ThemeApplyActivity.this.allThemes.indexOf(albumItem);
                        intent.putExtra("folderName", ThemeApplyActivity.this.themeFiles[position]);
                        intent.putExtra("folderPosition", position);
                        ThemeApplyActivity.this.startActivity(intent);
                        return;
                    }
                }
            });
            super.onPostExecute(arrayList);
        }

        protected void onPostExecute(ArrayList arrayList) {
            showThemes(arrayList);
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    private String[] listAssetFiles(String str) throws IOException {
        return getAssets().list(str);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void openKeyboardTest(View view) {
        startActivity(new Intent(this, KeyboardTestActivity.class));
    }

    // Only the apply button is registered with this listener. A visible check icon means the theme
    // is already applied, so only a toast is shown; otherwise the choice is stored and the icon
    // shown.
    public void onClick(View view) {
        View inflate;
        CustomTextView customTextView;
        Toast toast;
        if (checkIcon.getVisibility() == View.VISIBLE) {
            inflate = getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout));
            customTextView = (CustomTextView) inflate.findViewById(R.id.txt_toast);
            customTextView.setText("Theme Already Applied");
            toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM, 0, 150);
            toast.setView(inflate);
            toast.show();
            return;
        }
        inflate = getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout));
        customTextView = (CustomTextView) inflate.findViewById(R.id.txt_toast);
        customTextView.setText("Theme Apply Successfully");
        toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 150);
        toast.setView(inflate);
        toast.show();
        // Applying a bundled theme turns off GIF and background modes, resets the colour-change
        // flag, marks the theme as not online, and restores full opacity, 255, for keys and the
        // top bar.
        KeyBackgroundFragment.loaded = false;
        KeyboardSettings.pendingRestart = false;
        KeyboardSettings.gifOn = false;
        KeyboardSettings.bgOn = false;
        this.editor.putBoolean("isGifOn", false);
        this.editor.putBoolean("isBgOn", false);
        this.checkIcon.setVisibility(View.VISIBLE);
        this.isSelectedAll = false;
        KeyboardSettings.colorCodeChanged = false;
        this.editor.putBoolean("isColorCodeChange", false);
        this.colorCodeChanged = false;
        KeyboardSettings.staticTheme = this.staticTheme;
        this.editor.putInt("theme_no", this.folderPosition);
        this.editor.putBoolean("isSelectedAll", false);
        this.editor.putBoolean("staticTheme", this.staticTheme);
        this.editor.putString("selectedTheme", ((TextItem) this.themeItems.get(0)).text.replace("file:///android_asset/", ""));
        this.editor.putString("folderName", this.folderName);
        this.editor.putInt("folderPosition", this.folderPosition);
        this.editor.putBoolean("onlineThemeSelected", false);
        this.editor.putInt("KeyTrans", 255);
        KeyboardSettings.keyTransparency = 255;
        this.editor.putInt("transparentTopbg", 255);
        KeyboardSettings.transparentTopBg = 255;
        this.editor.putString("packName", getPackageName());
        KeyboardSettings.onlineThemeSelected = false;
        // selectedPosition ends equal to folderPosition and chooses both the palette colour and
        // the asset backgrounds below.
        this.selectedPosition = this.folderPosition;
        if (this.folderPosition == 0) {
            this.selectedPosition = 0;
        } else if (this.folderPosition == 1) {
            this.selectedPosition = 1;
        } else if (this.folderPosition == 2) {
            this.selectedPosition = 2;
        } else if (this.folderPosition == 3) {
            this.selectedPosition = 3;
        }
        // Text and hint colours come from the palette only when it exists and is long enough; e.g.
        // length 4 with position 5 leaves them as they were.
        if (!(SimpleGreenIME.colorPalette == null || SimpleGreenIME.colorPalette.length <= this.selectedPosition)) {
            KeyboardSettings.hintColorCode = SimpleGreenIME.colorPalette[this.selectedPosition];
            KeyboardSettings.textColorCode = SimpleGreenIME.colorPalette[this.selectedPosition];
            this.editor.putInt("textColorCode", SimpleGreenIME.colorPalette[this.selectedPosition]);
            this.editor.putInt("hintColorCode", SimpleGreenIME.colorPalette[this.selectedPosition]);
        }
        // For a static theme a user photo is kept: with only a portrait photo, only the landscape
        // asset background is saved, and with a landscape photo, only the portrait one; with no
        // photo, saveAssetBackgrounds handles the position.
        if (this.staticTheme) {
            if (KeyboardSettings.photoSet || KeyboardSettings.landscapePhotoSet) {
                if (!KeyboardSettings.landscapePhotoSet) {
                    KeyboardSettings.landscapePhotoSet = false;
                    KeyboardSettings.saveLandAssetBackground(getApplicationContext(), this.selectedPosition);
                } else {
                    KeyboardSettings.savePortraitAssetBackground(getApplicationContext(), this.selectedPosition);
                }
            } else {
                KeyboardSettings.saveAssetBackgrounds(getApplicationContext(), this.selectedPosition);
            }
        } else if (KeyboardSettings.photoSet || KeyboardSettings.landscapePhotoSet || KeyboardSettings.portraitBgColorChanged || KeyboardSettings.landscapeBgColorChanged) {
            // This screen, not themeActivity, which may be a later instance, already finished.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            // The buttons run after onClick has returned, so the commit at the end of onClick has
            // already stored the other values; each button saves its own changes.
            builder.setMessage(R.string.Alert_string).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    KeyboardSettings.saveAssetBackgrounds(ThemeApplyActivity.this.getApplicationContext(), ThemeApplyActivity.this.selectedPosition);
                    KeyboardSettings.photoSet = false;
                    KeyboardSettings.landscapePhotoSet = false;
                    ThemeApplyActivity.this.editor.putBoolean("isPhotoSet", false);
                    ThemeApplyActivity.this.editor.putBoolean("isLandScapePhotoSet", false);
                    KeyboardSettings.portraitBgColorChanged = false;
                    ThemeApplyActivity.this.editor.putBoolean("ispotraitbgcolorchange", false);
                    KeyboardSettings.landscapeBgColorChanged = false;
                    ThemeApplyActivity.this.editor.putBoolean("islandscapebgcolorchange", false);
                    if (KeyboardSettings.useStringSetTemplates) {
                        ThemeApplyActivity.this.editor.apply();
                    } else {
                        ThemeApplyActivity.this.editor.commit();
                    }
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    // With no photo set, the dialog came from a colour change; the asset
                    // backgrounds are saved but the colour-change flags stay as they are.
                    if (!KeyboardSettings.photoSet && !KeyboardSettings.landscapePhotoSet) {
                        KeyboardSettings.saveAssetBackgrounds(ThemeApplyActivity.this.getApplicationContext(), ThemeApplyActivity.this.selectedPosition);
                        KeyboardSettings.photoSet = false;
                        KeyboardSettings.landscapePhotoSet = false;
                        ThemeApplyActivity.this.editor.putBoolean("isPhotoSet", false);
                        ThemeApplyActivity.this.editor.putBoolean("isLandScapePhotoSet", false);
                    } else if (KeyboardSettings.landscapePhotoSet) {
                        // Reached with a landscape photo set, also when both are set: the
                        // landscape photo stays and the portrait side gets the asset background.
                        KeyboardSettings.photoSet = false;
                        ThemeApplyActivity.this.editor.putBoolean("isPhotoSet", false);
                        KeyboardSettings.savePortraitAssetBackground(ThemeApplyActivity.this.getApplicationContext(), ThemeApplyActivity.this.selectedPosition);
                    } else {
                        KeyboardSettings.landscapePhotoSet = false;
                        ThemeApplyActivity.this.editor.putBoolean("isLandScapePhotoSet", false);
                        KeyboardSettings.saveLandAssetBackground(ThemeApplyActivity.this.getApplicationContext(), ThemeApplyActivity.this.selectedPosition);
                    }
                    if (KeyboardSettings.useStringSetTemplates) {
                        ThemeApplyActivity.this.editor.apply();
                    } else {
                        ThemeApplyActivity.this.editor.commit();
                    }
                }
            }).show();
        } else {
            // Reached only when no photo or colour change is recorded, so saveAssetBackgrounds
            // handles the position.
            KeyboardSettings.portraitBgColorChanged = false;
            this.editor.putBoolean("ispotraitbgcolorchange", false);
            KeyboardSettings.landscapeBgColorChanged = false;
            this.editor.putBoolean("islandscapebgcolorchange", false);
            if (KeyboardSettings.photoSet || KeyboardSettings.landscapePhotoSet) {
                if (!KeyboardSettings.landscapePhotoSet) {
                    KeyboardSettings.landscapePhotoSet = false;
                    this.editor.putBoolean("isLandScapePhotoSet", false);
                    KeyboardSettings.saveLandAssetBackground(getApplicationContext(), this.selectedPosition);
                } else {
                    KeyboardSettings.photoSet = false;
                    this.editor.putBoolean("isPhotoSet", false);
                    KeyboardSettings.savePortraitAssetBackground(getApplicationContext(), this.selectedPosition);
                }
            } else {
                KeyboardSettings.saveAssetBackgrounds(getApplicationContext(), this.selectedPosition);
                KeyboardSettings.photoSet = false;
                KeyboardSettings.landscapePhotoSet = false;
                this.editor.putBoolean("isPhotoSet", false);
                this.editor.putBoolean("isLandScapePhotoSet", false);
            }
            if (KeyboardSettings.useStringSetTemplates) {
                this.editor.apply();
            } else {
                this.editor.commit();
            }
        }
        // tmpPos and themePosition are stored after every branch; in the dialog case this commit
        // runs before the user answers.
        this.editor.putInt("tmpPos", this.selectedPosition);
        KeyboardSettings.themePosition = this.folderPosition;
        if (KeyboardSettings.useStringSetTemplates) {
            this.editor.apply();
        } else {
            this.editor.commit();
        }
        // The ad is shown only after the choice has been stored.
        adManager.setActivity(this);
        adManager.showAd();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.themeapply_activity);
        this.adManager = new AdManager(this);
        AdManager.loadNativeAd(this, new AdConfig.Builder().setBackground(new ColorDrawable(Color.WHITE)).build(), (TemplateView) findViewById(R.id.my_template));
        themeActivity = this;
        findViewById(R.id.BackButton).setOnClickListener(view -> onBackClicked(view));
        findViewById(R.id.ivKeyBoard).setOnClickListener(view -> openKeyboardTest(view));
        // HomeActivity.instance is dereferenced, so it has to be set before this screen opens.
        this.prefs = HomeActivity.instance.getSharedPreferences(KeyboardSettings.prefsFileName, MODE_PRIVATE);
        this.editor = this.prefs.edit();
        this.isSelectedAll = this.prefs.getBoolean("isSelectedAll", false);
        String string = this.prefs.getString("folderName", "0beauty_girl");
        // The folderName extra is required; .jpg is removed, e.g. 0beauty_girl.jpg gives the asset
        // folder 0beauty_girl.
        this.folderName = getIntent().getStringExtra("folderName").replace(".jpg", "");
        this.staticTheme = this.getIntent().getBooleanExtra("staticTheme", false);
        // A stored select-all flag applies only to the folder it was saved for; another folder
        // resets it.
        if (this.isSelectedAll && !this.folderName.equals(string)) {
            this.isSelectedAll = false;
        }
        this.folderPosition = getIntent().getIntExtra("folderPosition", 0);
        try {
            this.themeFiles = this.listAssetFiles(this.folderName);
            this.backgroundFiles = this.listAssetFiles("background");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // When keyboard_image.jpg exists in the files directory, it is decoded in ARGB_8888 into
        // previewBitmap.
        File file = new File(getFilesDir().getAbsolutePath() + "/keyboard_image.jpg");
        int i = 0;
        while (true) {
            if (i >= this.themeFiles.length) {
                break;
            }
            TextItem textItem = new TextItem();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("file:///android_asset/");
            stringBuilder.append(this.folderName);
            stringBuilder.append("/");
            stringBuilder.append(this.themeFiles[i]);
            textItem.text = stringBuilder.toString();
            this.themeItems.add(textItem);
            i++;
        }
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("file:///android_asset/");
        stringBuilder2.append(this.prefs.getString("selectedTheme", "0beauty_girl/beauty_girl 1.jpg"));
        String selectedThemePath = stringBuilder2.toString();
        if (file.exists()) {
            this.keyboardImagePath = getFilesDir().getAbsolutePath() + "/keyboard_image.jpg";
            Log.d("pathhhhh..//", this.keyboardImagePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            this.previewBitmap = BitmapFactory.decodeFile(this.keyboardImagePath, options);
        }
        this.checkIcon = (ImageView) findViewById(R.id.iv_checkbox);
        this.themeImage = (ImageView) findViewById(R.id.ivTheme);
        ((TextView) findViewById(R.id.ApplyTheme)).setOnClickListener(this);
        // The check icon is shown when the stored selectedTheme, with the asset prefix added back,
        // equals this theme's first image URL; themeItems needs at least one entry, so the folder
        // must hold a file.
        if (selectedThemePath.equals(((TextItem) this.themeItems.get(0)).text)) {
            this.checkIcon.setVisibility(View.VISIBLE);
        } else {
            this.checkIcon.setVisibility(View.GONE);
        }
        Glide.with(themeActivity).load(((TextItem) this.themeItems.get(0)).text).into(this.themeImage);
    }

    public void onStart() {
        // Cleared before reloading, since ThemeLoadTask appends to allThemes on every start.
        ArrayList arrayList = this.allThemes;
        if (arrayList != null) {
            arrayList.clear();
        }
        if (this.prefs != null) {
            this.selectedThemeName = this.prefs.getString("selectedTheme", "0beauty_girl");
            this.onlineThemeSelected = this.prefs.getBoolean("onlineThemeSelected", false);
            if (this.onlineThemeSelected) {
                this.selectedThemeName = this.prefs.getString("packName", HomeActivity.instance.getPackageName());
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("file:///android_asset/albums/");
                stringBuilder.append(this.prefs.getString("folderName", "0beauty_girl"));
                stringBuilder.append(".jpg");
                this.selectedThemeName = stringBuilder.toString();
            }
            // staticTheme is reloaded here so showThemes sees the stored value.
            KeyboardSettings.staticTheme = this.prefs.getBoolean("staticTheme", false);
        }
        // The same flag as elsewhere picks the thread pool executor over the default serial one.
        if (KeyboardSettings.useStringSetTemplates) {
            new ThemeLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            new ThemeLoadTask().execute(new String[0]);
        }
        super.onStart();
    }
}
