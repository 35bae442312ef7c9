package com.qualera.neon.leds.keyboard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.adapters.ColorPickerAdapter;
import app.ui.adapters.FontListAdapter;

import colorbuilder.ColorClickListener;
import colorbuilder.ColorDialogBuilder;

import colorwheel.ColorSelectedListener;
import colorwheel.ColorWheelView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.qualera.neon.leds.R;
import com.qualera.neon.leds.activity.HomeActivity;
import com.qualera.neon.leds.keyboard.common.CustomTextView;
import com.qualera.neon.leds.keyboard.common.HorizontalListView;
import com.qualera.neon.leds.keyboard.utils.ShowPhotoNotification;

import app.keyboard.config.KeyboardSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Most fields are view references filled by findViewById in onCreate and initKeyViews; the
 * handlers and redraw methods dereference them without null checks, so nothing that touches them
 * may run before onCreate has finished its lookups.
 */
@SuppressLint({"WrongConstant", "ResourceType"})
public class DiyCustomActivity extends Activity {
    // Set in onCreate to temp_photo.jpeg under external storage when its state is "mounted",
    // otherwise under getFilesDir(); being static, it holds the path chosen by the most recently
    // created instance.
    public static File tempPhotoFile;

    // chooseBgButton and clearBgButton are two of the six controls that disableButtons and
    // enableButtons toggle; clearBgButton's visibility also follows the photo flag and color flags
    // of the orientation being edited.
    ImageButton chooseBgButton;
    ImageButton clearBgButton;
    RelativeLayout keyboardPreviewLayout;
    TextView percentageText;
    // Key area container; both applyFontsAndIcons and setKeyBackgrounds give it
    // keyboard_back_drawable, whose alpha is transparentTopBg.
    LinearLayout changeWeightLayout;
    ImageButton fontButton;
    ImageButton colorButton;
    // Overlay whose alpha is transparentBlackBg / 255 as a float, e.g. 51 gives 0.2; the seek bar
    // sets it live and applyFontsAndIcons sets it again on each redraw.
    ImageView blackTransImage;
    ImageButton bgColorButton;
    // Preview background view; loadBackgroundImage, ResetBackgroundTask and onActivityResult each
    // set either its bitmap or its background color, keyed by isLandscape.
    ImageView bgImageView;
    ImageButton portraitButton;
    ImageButton landscapeButton;

    // Tab buttons of the background panel; initBgViews makes one of bgImageLayout and
    // opacityLayout visible and gives the pressed art to the matching tab and the unpressed art to
    // the other.
    ImageButton bgButton;
    ImageButton opacityButton;
    RelativeLayout bgImageLayout;
    RelativeLayout opacityLayout;
    HorizontalListView bgColorList;

    RelativeLayout imageLayout;
    RelativeLayout fontColorLayout;
    RelativeLayout fontSelectLayout;
    HorizontalListView fontColorList;
    HorizontalListView fontList;
    // Filled by populateFontNames; a row's position in this list is the font index stored as
    // CurrFontStyle.
    ArrayList<String> fontNames;

    // The 26 letter keys plus dot, comma, shift, delete, enter, the number key and space make the
    // 33 views whose backgrounds clearKeyBackgrounds and setKeyBackgrounds swap.
    ImageButton buttonQ, buttonW, buttonE, buttonR, buttonT, buttonY, buttonU, buttonI, buttonO, buttonP;
    ImageButton buttonA, buttonS, buttonD, buttonF, buttonG, buttonH, buttonJ, buttonK, buttonL;
    ImageButton buttonZ, buttonX, buttonC, buttonV, buttonB, buttonN, buttonM;
    ImageButton dotButton;
    ImageButton commaButton;
    ImageButton shiftButton;
    ImageButton delButton;
    ImageButton enterButton;
    ImageButton n123BtnBg;
    ImageButton spaceButton;

    // Top-row preview buttons; applyFontsAndIcons gives each one an icon tinted with the label
    // color.
    ImageButton recentBtn;
    ImageButton emojiPreviewButton;
    ImageButton themeButton;
    ImageButton languageButton;
    ImageButton lockButton;
    ImageButton keyChangeButton;
    ImageButton settingsPreviewButton;
    ImageButton aipPreviewButton;

    // Label views in keyboard row order: aText to jText hold the q-to-p row, kText to sText the
    // a-to-l row, and tText to zText the z-to-m row.
    TextView aText, bText, cText, dText, eText, fText, gText, hText, iText, jText, kText, lText, mText, nText, oText, pText, qText, rText, sText, tText, uText, vText, wText, xText, yText, zText;
    TextView dotText;
    TextView commaText;
    TextView n123Text;

    ImageView delIcon;
    ImageView shiftIcon;
    ImageView spaceIcon;
    ImageView enterIcon;

    // Icon drawables reloaded from resources and tinted on every applyFontsAndIcons call.
    Drawable mMaterialDrawable;
    Drawable emojiDrawable;
    Drawable themeDrawable;
    Drawable languageDrawable;
    Drawable notesDrawable;
    Drawable settingsDrawable;
    Drawable keyChangeDrawable;
    Drawable aipDrawable;
    Drawable shiftDrawable;
    Drawable delDrawable;
    Drawable spaceDrawable;
    Drawable enterDrawable;

    // One drawable instance shared by all 33 keys, so the single setAlpha(keyTransparency) in
    // applyFontsAndIcons fades every key at once; the resource it comes from must be a bitmap or
    // the cast in onCreate throws ClassCastException.
    BitmapDrawable bgDrawable;
    Drawable keyboard_back_drawable;
    LinearLayout.LayoutParams linparam;
    // Typeface chosen from the current font index and applied to the 29 label views: 26 letters,
    // dot, comma and the number key.
    Typeface keyboardTypeface;
    // Its progress is used directly as an alpha and divided by 255 for the percent text and the
    // overlay, so values are read as the range 0..255.
    SeekBar sb_transparent_key;

    // One editor serves the whole activity; every handler puts its values into it and then applies
    // or commits, so anything put but not yet flushed by one handler is written by the next flush.
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    // Dialog from the latest showProgress call; dismissProgress closes only the one held here, and
    // ResetBackgroundTask keeps its own.
    ProgressDialog progressDialog;
    String keyimgPath;
    // Read from the NotificationFlg extra in onCreate; when true, onBackPressed and onDestroy
    // reschedule the daily photo notification alarm.
    boolean notificationFlag;
    // Theme index passed to the built-in theme save methods in ResetBackgroundTask; onCreate ends
    // by setting it from the tmpPos preference.
    int themePosition = 0;
    // Orientation being edited; it stays false until the landscape button is pressed and selects
    // which flags, set ids and image file each handler reads and writes.
    boolean isLandscape = false;
    // Color waiting to be written by applyFontColor; every caller sets it just before the call.
    int selectedFontColor;
    private final int noValue = -1;

    // 37 ARGB ints shared by the font color and background color lists; list position equals array
    // index, and position 0 opens the color wheel dialog in both lists, so entry 0 is never
    // applied.
    final int[] COLOR_PALETTE = new int[]{0, -14521120, -1092784, -1294214, -5552196, -12627531, -14575885, -10011977, -14273992, -8825528,
            -16611119, -16742021, -16757440, -13154481, -10453621, -16728876, -12434878, -10354454, -11922292,
            -6381922, -8825528, -2937041, -12756226, -12232092, -14983648, -37120, -10011977, -8708190, -16725933,
            -16540699, -720809, -769226, -16742021, -2818048, -16752540, -14606047, -16728155};

    // Indexed by the tmpPos preference, as is Keyboardtheme. Both have 20 entries, one per theme
    // position 0..19, as the keyboard's tables do.
    int BgImageIds[] = {R.drawable.key_unpress, R.drawable.key_unpress, R.drawable.key_unpress, R.drawable.key_unpress, R.drawable.key_unpress, R.drawable.key_unpress, R.drawable.key_unpress, R.drawable.key_unpress,
            R.drawable.key_unpress, R.drawable.key_unpress, R.drawable.key_unpress, R.drawable.key_unpress, R.drawable.key_unpress, R.drawable.key_unpress, R.drawable.key_unpress, R.drawable.key_unpress,
            R.drawable.key_unpress, R.drawable.key_unpress, R.drawable.key_unpress, R.drawable.key_unpress};
    int Keyboardtheme[] = {R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10};

    // Clears the background color of the current orientation and restores the theme background
    View.OnClickListener resetBgListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Only the color flag and set id of the orientation being edited are cleared; the
            // other orientation keeps its color choice.
            if (!isLandscape) {
                KeyboardSettings.portraitBgColorChanged = false;
                prefsEditor.putBoolean("ispotraitbgcolorchange", false);
            } else {
                KeyboardSettings.landscapeBgColorChanged = false;
                prefsEditor.putBoolean("islandscapebgcolorchange", false);
            }
            if (!isLandscape) {
                KeyboardSettings.backgroundColorSetId = 0;
                prefsEditor.putInt("backgroundColorsetid", 0);
            } else {
                KeyboardSettings.backgroundColorSetIdLand = 0;
                prefsEditor.putInt("backgroundColorsetidLand", 0);
            }
            // useStringSetTemplates chooses asynchronous apply() or blocking commit() here and at
            // most other flushes in the file; either way these values are flushed before the task
            // starts.
            if (KeyboardSettings.useStringSetTemplates) {
                prefsEditor.apply();
            } else {
                prefsEditor.commit();
            }
            // executeOnExecutor with THREAD_POOL_EXECUTOR lets the task run alongside other
            // AsyncTasks, while execute() queues it behind them on the default serial executor.
            if (KeyboardSettings.useStringSetTemplates) {
                new ResetBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                new ResetBackgroundTask().execute(new Void[0]);
            }
            // ResetBackgroundTask.onPostExecute cancels the photo reminder once the flags are cleared.
        }
    };

    // Yellow is only a starting value; initKeyViews overwrites selectedFontColor with the saved
    // KeyboardSettings.textColorCode during onCreate.
    public DiyCustomActivity() {
        this.selectedFontColor = Color.YELLOW;
    }

    // Builds a PendingIntent for the ShowPhotoNotification service with request code 0;
    // AlarmManager.cancel removes any alarm whose intent matches, which is the intent
    // onBackPressed and onDestroy schedule.
    public void cancelNotification() {
        ((AlarmManager) getSystemService("alarm")).cancel(PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), ShowPhotoNotification.class), 0));
    }

    // Only clicks are blocked and visibility is left alone; showProgress and
    // ResetBackgroundTask.onPreExecute call this so the six controls start nothing new while a
    // change is pending.
    public void disableButtons() {
        this.chooseBgButton.setClickable(false);
        this.clearBgButton.setClickable(false);
        this.colorButton.setClickable(false);
        this.fontButton.setClickable(false);
        this.portraitButton.setClickable(false);
        this.landscapeButton.setClickable(false);
    }

    // Re-enables the controls only when a dialog is held and showing, so a second call after
    // dismissal does nothing; any exception thrown while dismissing is swallowed inside this
    // delayed call.
    public void dismissProgress() {
        try {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                enableButtons();
                this.progressDialog.dismiss();
            }
        } catch (Exception unused) {
        }
    }

    // Makes selectedFontColor the label color and sets the changed flag in memory and in
    // preferences, then runs the timed redraw and confirmation toast.
    public void applyFontColor(boolean tab) {
        KeyboardSettings.textColorCode = selectedFontColor;
        KeyboardSettings.colorCodeChanged = true;
        prefsEditor.putBoolean("isColorCodeChange", true);
        prefsEditor.putInt("textColorCode", KeyboardSettings.textColorCode);
        if (KeyboardSettings.useStringSetTemplates) {
            prefsEditor.apply();
        } else {
            prefsEditor.commit();
        }
        showProgress();
        // new Handler() binds to the calling thread's looper, here the main thread, so both
        // runnables run there; the 2000 ms redraw always runs before the 3000 ms dismissal and
        // toast.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                applyFontsAndIcons();
                clearKeyBackgrounds();
                setKeyBackgrounds();
            }
        }, 2000L);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dismissProgress();
                // The toast inflates custom_toast, is shown for LENGTH_LONG and sits 150 pixels
                // above the bottom edge; the same block is repeated in the other confirmation
                // handlers.
                View layout = getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout));
                CustomTextView text = (CustomTextView) layout.findViewById(R.id.txt_toast);
                text.setText("Font Color Set Successfully");
                Toast toast = new Toast(getApplicationContext());
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, 150);
                toast.setView(layout);
                toast.show();
            }
        }, 3000L);
    }

    // Detaches the shared drawable from all 33 key views; every caller follows this with
    // setKeyBackgrounds, which attaches the same instance again.
    public void clearKeyBackgrounds() {
        this.buttonQ.setBackground(null);
        this.buttonW.setBackground(null);
        this.buttonE.setBackground(null);
        this.buttonR.setBackground(null);
        this.buttonT.setBackground(null);
        this.buttonY.setBackground(null);
        this.buttonU.setBackground(null);
        this.buttonI.setBackground(null);
        this.buttonO.setBackground(null);
        this.buttonP.setBackground(null);
        this.buttonA.setBackground(null);
        this.buttonS.setBackground(null);
        this.buttonD.setBackground(null);
        this.buttonF.setBackground(null);
        this.buttonG.setBackground(null);
        this.buttonH.setBackground(null);
        this.buttonJ.setBackground(null);
        this.buttonK.setBackground(null);
        this.buttonL.setBackground(null);
        this.buttonZ.setBackground(null);
        this.buttonX.setBackground(null);
        this.buttonC.setBackground(null);
        this.buttonV.setBackground(null);
        this.buttonB.setBackground(null);
        this.buttonN.setBackground(null);
        this.buttonM.setBackground(null);
        this.dotButton.setBackground(null);
        this.commaButton.setBackground(null);
        this.shiftButton.setBackground(null);
        this.delButton.setBackground(null);
        this.spaceButton.setBackground(null);
        this.enterButton.setBackground(null);
        this.n123BtnBg.setBackground(null);
    }

    // Undoes disableButtons for the same six controls, including both orientation buttons, so it
    // overwrites any clickable state an orientation handler set earlier.
    public void enableButtons() {
        this.chooseBgButton.setClickable(true);
        this.clearBgButton.setClickable(true);
        this.colorButton.setClickable(true);
        this.fontButton.setClickable(true);
        this.portraitButton.setClickable(true);
        this.landscapeButton.setClickable(true);
    }

    // Must run after percentageText and blackTransImage are found, since the seek bar setup writes
    // to them; it also loads selectedFontColor from the saved label color.
    private void initKeyViews() {
        selectedFontColor = KeyboardSettings.textColorCode;
        this.buttonQ = (ImageButton) findViewById(R.id.buttonq);
        this.buttonW = (ImageButton) findViewById(R.id.buttonw);
        this.buttonE = (ImageButton) findViewById(R.id.buttone);
        this.buttonR = (ImageButton) findViewById(R.id.buttonr);
        this.buttonT = (ImageButton) findViewById(R.id.buttont);
        this.buttonY = (ImageButton) findViewById(R.id.buttony);
        this.buttonU = (ImageButton) findViewById(R.id.buttonu);
        this.buttonI = (ImageButton) findViewById(R.id.buttoni);
        this.buttonO = (ImageButton) findViewById(R.id.buttono);
        this.buttonP = (ImageButton) findViewById(R.id.buttonp);

        this.buttonA = (ImageButton) findViewById(R.id.buttona);
        this.buttonS = (ImageButton) findViewById(R.id.buttons);
        this.buttonD = (ImageButton) findViewById(R.id.buttond);
        this.buttonF = (ImageButton) findViewById(R.id.buttonf);
        this.buttonG = (ImageButton) findViewById(R.id.buttong);
        this.buttonH = (ImageButton) findViewById(R.id.buttonh);
        this.buttonJ = (ImageButton) findViewById(R.id.buttonj);
        this.buttonK = (ImageButton) findViewById(R.id.buttonk);
        this.buttonL = (ImageButton) findViewById(R.id.buttonl);

        this.buttonZ = (ImageButton) findViewById(R.id.buttonz);
        this.buttonX = (ImageButton) findViewById(R.id.buttonx);
        this.buttonC = (ImageButton) findViewById(R.id.buttonc);
        this.buttonV = (ImageButton) findViewById(R.id.buttonv);
        this.buttonB = (ImageButton) findViewById(R.id.buttonb);
        this.buttonN = (ImageButton) findViewById(R.id.buttonn);
        this.buttonM = (ImageButton) findViewById(R.id.buttonm);

        this.dotButton = (ImageButton) findViewById(R.id.buttondot);
        this.commaButton = (ImageButton) findViewById(R.id.buttoncomma);

        this.shiftButton = (ImageButton) findViewById(R.id.buttonshift);
        this.delButton = (ImageButton) findViewById(R.id.buttonDel);
        this.enterButton = (ImageButton) findViewById(R.id.buttonENter);

        this.n123BtnBg = (ImageButton) findViewById(R.id.buttonnum);
        this.recentBtn = (ImageButton) findViewById(R.id.menuButton);
        this.emojiPreviewButton = (ImageButton) findViewById(R.id.emojiButton);
        this.themeButton = (ImageButton) findViewById(R.id.themeButton);
        this.languageButton = (ImageButton) findViewById(R.id.languageButton);
        this.lockButton = (ImageButton) findViewById(R.id.notesButton);
        this.keyChangeButton = (ImageButton) findViewById(R.id.settingButton);
        this.settingsPreviewButton = (ImageButton) findViewById(R.id.voiceButton);
        this.aipPreviewButton = (ImageButton) findViewById(R.id.closeButton);

        this.spaceButton = (ImageButton) findViewById(R.id.buttonSpace1);
        this.aText = (TextView) findViewById(R.id.textViewq);
        this.bText = (TextView) findViewById(R.id.textVieww);
        this.cText = (TextView) findViewById(R.id.textViewe);
        this.dText = (TextView) findViewById(R.id.textViewr);
        this.eText = (TextView) findViewById(R.id.textViewt);
        this.fText = (TextView) findViewById(R.id.textViewy);
        this.gText = (TextView) findViewById(R.id.textViewu);
        this.hText = (TextView) findViewById(R.id.textViewi);
        this.iText = (TextView) findViewById(R.id.textViewo);
        this.jText = (TextView) findViewById(R.id.textViewp);

        this.kText = (TextView) findViewById(R.id.textViewa);
        this.lText = (TextView) findViewById(R.id.textViews);
        this.mText = (TextView) findViewById(R.id.textViewd);
        this.nText = (TextView) findViewById(R.id.textViewf);
        this.oText = (TextView) findViewById(R.id.textViewg);
        this.pText = (TextView) findViewById(R.id.textViewh);
        this.qText = (TextView) findViewById(R.id.textViewj);
        this.rText = (TextView) findViewById(R.id.textViewk);
        this.sText = (TextView) findViewById(R.id.textViewl);

        this.tText = (TextView) findViewById(R.id.textViewz);
        this.uText = (TextView) findViewById(R.id.textViewx);
        this.vText = (TextView) findViewById(R.id.textViewc);
        this.wText = (TextView) findViewById(R.id.textViewv);
        this.xText = (TextView) findViewById(R.id.textViewb);

        this.yText = (TextView) findViewById(R.id.textViewn);
        this.zText = (TextView) findViewById(R.id.textViewm);

        this.dotText = (TextView) findViewById(R.id.textViewdot);
        this.commaText = (TextView) findViewById(R.id.textViewcomma);

        this.n123Text = (TextView) findViewById(R.id.textViewnum);
        this.delIcon = (ImageView) findViewById(R.id.delIcon);
        this.shiftIcon = (ImageView) findViewById(R.id.shiftIcon);
        this.spaceIcon = (ImageView) findViewById(R.id.spaceIcon);
        this.enterIcon = (ImageView) findViewById(R.id.enterIcon);

        this.sb_transparent_key = (SeekBar) findViewById(R.id.setTranparentKeySeekBar);
        // Integer math on a 0..255 value: keyTransparency 128 gives 12800 / 255 = 50, shown as
        // "50%", and 255 gives "100%".
        percentageText.setText(((KeyboardSettings.keyTransparency) * 100) / 255 + "%");

        // setProgress runs before the listener is attached, so restoring the saved value does not
        // fire onProgressChanged and does not overwrite the settings.
        this.sb_transparent_key.setProgress(KeyboardSettings.transparentBlackBg);
        this.sb_transparent_key.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Runs on each drag step and only updates memory, the percent text and the overlay
            // alpha; nothing is persisted or redrawn until onStopTrackingTouch.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                KeyboardSettings.keyTransparency = progress;
                KeyboardSettings.transparentBlackBg = progress;
                percentageText.setText(((KeyboardSettings.keyTransparency) * 100) / 255 + "%");
                // Top background alpha follows the key alpha in three bands: above 127 it becomes
                // 255, from 41 to 127 it doubles, e.g. 100 gives 200, and at 40 or below it keeps
                // its previous value.
                if (KeyboardSettings.keyTransparency > 127) {
                    KeyboardSettings.transparentTopBg = 255;
                } else if (KeyboardSettings.keyTransparency > 40) {
                    KeyboardSettings.transparentTopBg = KeyboardSettings.keyTransparency * 2;
                }
                blackTransImage.setAlpha(((float) progress / 255));
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the preview is redrawn with the new alpha values first, then all
                // three values are put and flushed in one batch.
                applyFontsAndIcons();
                clearKeyBackgrounds();
                setKeyBackgrounds();
                prefsEditor.putInt("transparentTopbg", KeyboardSettings.transparentTopBg);
                prefsEditor.putInt("KeyTrans", KeyboardSettings.keyTransparency);
                prefsEditor.putInt("transparentBlackbg", KeyboardSettings.transparentBlackBg);
                if (KeyboardSettings.useStringSetTemplates) {
                    prefsEditor.apply();
                } else {
                    prefsEditor.commit();
                }
            }
        });
    }

    // Builds the font color and font lists; populateFontNames has to run before the font adapter
    // is made, and the three panel layouts found here are also used by the tab buttons wired in
    // onCreate, which read them only when clicked.
    private void initFontViews() {
        imageLayout = (RelativeLayout) findViewById(R.id.ImageLayout);
        fontColorLayout = (RelativeLayout) findViewById(R.id.FontColorLayout);
        fontSelectLayout = (RelativeLayout) findViewById(R.id.FontSelectLayout);
        fontColorList = (HorizontalListView) findViewById(R.id.FontColorList);
        fontList = (HorizontalListView) findViewById(R.id.FontList);
        // Both color lists use the same palette and adapter class, so a position means the same
        // color in either list.
        fontColorList.setAdapter(new ColorPickerAdapter(getApplicationContext(), COLOR_PALETTE));
        fontColorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    showFontColorPicker(false, true);
                    return;
                }
                // Positions 1..36 apply at once: the palette entry becomes selectedFontColor and
                // applyFontColor persists and redraws it.
                selectedFontColor = COLOR_PALETTE[position];
                applyFontColor(true);
            }
        });

        populateFontNames();
        // Declared final so the click listener below can call notifyDataSetChanged on it.
        final FontListAdapter fontAdapter = new FontListAdapter(getApplicationContext(), fontNames);
        fontList.setAdapter(fontAdapter);
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the font already in use does nothing; any other position resets
                // langChangeFlag to 0, is stored as CurrFontStyle and becomes the index
                // applyFontsAndIcons looks up in KeyboardSettings.fontPaths.
                if (position != KeyboardSettings.currentFontStyle) {
                    KeyboardSettings.langChangeFlag = 0;
                    prefsEditor.putInt("flg_lang_change", 0);
                    prefsEditor.putInt("CurrFontStyle", position);
                    if (KeyboardSettings.useStringSetTemplates) {
                        prefsEditor.apply();
                    } else {
                        prefsEditor.commit();
                    }
                    KeyboardSettings.currentFontStyle = position;
                    // notifyDataSetChanged makes the list rebind its rows, then refreshViews runs
                    // the timed redraw with the new typeface.
                    fontAdapter.notifyDataSetChanged();
                    refreshViews();
                }
            }
        };
        fontList.setOnItemClickListener(itemClickListener);
    }

    // 33 display names with indices 0..32; each index is the value stored as CurrFontStyle, so
    // adding, removing or reordering a name changes which asset a saved index loads, and index 0
    // is the rob.ttf branch in applyFontsAndIcons.
    private void populateFontNames() {
        fontNames = new ArrayList<>();
        fontNames.add("Default");
        fontNames.add("Serif-Regular");
        fontNames.add("Serif-Bold");
        fontNames.add("Serif-Italic");
        fontNames.add("Serif-Bolditalic");
        fontNames.add("Closeup Font");
        fontNames.add("Panefresco Font");
        fontNames.add("Aardvark Cafe Font");
        fontNames.add("Ultra Font");
        fontNames.add("Typewritter Font");
        fontNames.add("AYearWithoutRain Font");
        fontNames.add("AA TypeWritter Font");
        fontNames.add("Abricos Font");
        fontNames.add("Texgy Recursor Font");
        fontNames.add("King Richard Font");
        fontNames.add("Alienoid Flux Font");
        fontNames.add("Leander Font");
        fontNames.add("Maiden Orange Font");
        fontNames.add("Marketing Script Font");
        fontNames.add("Becker Font");
        fontNames.add("Podkova Font");
        fontNames.add("Renault Font");
        fontNames.add("X-Files Font");
        fontNames.add("Monitorica-Rg Font");
        fontNames.add("Johanna Italic Font");
        fontNames.add("London Font");
        fontNames.add("Sofia Font");
        fontNames.add("Slot Font");
        fontNames.add("ShortStack Font");
        fontNames.add("Rousseau Font");
        fontNames.add("Twilight Font");
        fontNames.add("Kenny Font");
        fontNames.add("Redressed Font");
    }

    // Rotates the bitmap according to the EXIF orientation of the file and returns a mutable copy
    public static Bitmap rotateBitmap(File file, Bitmap bitmap) {
        try {
            // Reads the EXIF Orientation tag, defaulting to 1 when it is absent; the ExifInterface
            // constructor throws IOException when the file cannot be read, and the method then
            // returns null.
            int orientation = new ExifInterface(file.getAbsolutePath()).getAttributeInt("Orientation", 1);
            int degrees;
            // Only the three pure rotations are handled: 3 is 180 degrees, 6 is 90 and 8 is 270;
            // every other value, including the mirrored ones, maps to 0 and leaves the pixels as
            // they are.
            if (orientation == 3) {
                degrees = 180;
            } else if (orientation == 6) {
                degrees = 90;
            } else if (orientation == 8) {
                degrees = 270;
            } else {
                degrees = 0;
            }
            if (degrees != 0) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Matrix matrix = new Matrix();
                matrix.preRotate(degrees);
                // Rotating by 90 or 270 swaps the size, e.g. a 4000x3000 bitmap with orientation 6
                // comes back 3000x4000.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
            }
            // A mutable ARGB_8888 copy is returned even when no rotation was needed, so the caller
            // gets a bitmap it can draw on.
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } catch (IOException e) {
            return null;
        }
    }

    // Wires the two background tabs and the background palette, whose choices apply to the
    // orientation being edited.
    private void initBgViews() {
        bgButton = (ImageButton) findViewById(R.id.BgButton);
        opacityButton = (ImageButton) findViewById(R.id.opacityButton);
        bgImageLayout = (RelativeLayout) findViewById(R.id.ImageBgLayout);
        opacityLayout = (RelativeLayout) findViewById(R.id.OpacityLayout);
        bgColorList = (HorizontalListView) findViewById(R.id.BgColorList);
        bgColorList.setAdapter(new ColorPickerAdapter(getApplicationContext(), COLOR_PALETTE));
        bgButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                opacityButton.setBackgroundResource(R.drawable.opacity_unpresed);
                bgButton.setBackgroundResource(R.drawable.backgroundchage_presed);
                opacityLayout.setVisibility(View.GONE);
                bgImageLayout.setVisibility(View.VISIBLE);
            }
        });
        opacityButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                opacityButton.setBackgroundResource(R.drawable.opacity_presed);
                bgButton.setBackgroundResource(R.drawable.backgroundchage_unpresed);
                opacityLayout.setVisibility(View.VISIBLE);
                bgImageLayout.setVisibility(View.GONE);
            }
        });
        bgColorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    showBgColorPicker();
                    return;
                }
                // A palette color also becomes selectedFontColor, and its position is stored as
                // the set id of the current orientation only, e.g. position 5 in portrait writes
                // backgroundColorsetid 5 and leaves backgroundColorsetidLand as it was.
                selectedFontColor = KeyboardSettings.defaultBgColor = COLOR_PALETTE[position];
                if (!isLandscape) {
                    KeyboardSettings.backgroundColorSetId = position;
                    prefsEditor.putInt("backgroundColorsetid", position);
                } else {
                    KeyboardSettings.backgroundColorSetIdLand = position;
                    prefsEditor.putInt("backgroundColorsetidLand", position);
                }
                // Both orientation color flags are set whatever isLandscape is, and the GIF and
                // photo backgrounds are switched off, so loadBackgroundImage paints defaultBgColor
                // in either orientation.
                KeyboardSettings.portraitBgColorChanged = true;
                prefsEditor.putBoolean("ispotraitbgcolorchange", true);
                KeyboardSettings.landscapeBgColorChanged = true;
                prefsEditor.putBoolean("islandscapebgcolorchange", true);
                KeyboardSettings.gifOn = false;
                KeyboardSettings.bgOn = false;
                prefsEditor.putBoolean("isGifOn", false);
                prefsEditor.putBoolean("isBgOn", false);
                prefsEditor.putInt("defaultBgColor", KeyboardSettings.defaultBgColor);
                if (KeyboardSettings.useStringSetTemplates) {
                    prefsEditor.apply();
                } else {
                    prefsEditor.commit();
                }
                // Both color flags are now true, so updateButtonVisibility shows both background
                // buttons in either orientation.
                updateButtonVisibility();
                showProgress();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // updateOrientation reapplies the current orientation, which resizes the
                        // preview and reloads the background with the new color through
                        // loadBackgroundImage.
                        updateOrientation(isLandscape);
                        applyFontsAndIcons();
                        clearKeyBackgrounds();
                        setKeyBackgrounds();
                    }
                }, 2000L);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dismissProgress();
                        View layout = getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout));
                        CustomTextView text = (CustomTextView) layout.findViewById(R.id.txt_toast);
                        text.setText("Background Color Set Successfully");
                        Toast toast = new Toast(getApplicationContext());
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.BOTTOM, 0, 150);
                        toast.setView(layout);
                        toast.show();
                    }
                }, 3000L);
            }
        });
    }

    // Chooses the preview background in two passes: the first loads a photo through Glide when
    // bgOn is set, otherwise the current orientation's color or saved PNG; the second loads the
    // GIF when gifOn is set, otherwise picks the color or PNG again by orientation.
    public void loadBackgroundImage() {
        // Clearing the bitmap first keeps an earlier image from showing over a color background.
        this.bgImageView.setImageBitmap((Bitmap) null);
        // Paths starting with /storage or http go to Glide as strings; anything else is parsed
        // with Uri.parse first, and temploadbg shows while the load runs.
        if (KeyboardSettings.bgOn) {
            ((RequestBuilder) (KeyboardSettings.selectedBgPath.startsWith("/storage") || KeyboardSettings.selectedBgPath.startsWith("http")
                    ? Glide.with(this).asBitmap().load(KeyboardSettings.selectedBgPath)
                    : Glide.with(this).asBitmap().load(Uri.parse(KeyboardSettings.selectedBgPath)))
                    .placeholder(R.drawable.temploadbg)).into(this.bgImageView);
        } else if (!isLandscape) {
            // In portrait with no photo, a set color flag returns here, so the GIF pass below is
            // skipped even when gifOn is true.
            if (KeyboardSettings.portraitBgColorChanged) {
                this.bgImageView.setBackgroundColor(KeyboardSettings.defaultBgColor);
                return;
            }
            this.bgImageView.setBackgroundColor(-1);
            // Otherwise the orientation's saved file in getFilesDir is decoded; decodeFile returns
            // null for a missing or unreadable file, which leaves only the background color.
            this.bgImageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
        } else if (KeyboardSettings.landscapeBgColorChanged) {
            this.bgImageView.setBackgroundColor(KeyboardSettings.defaultBgColor);
        } else {
            this.bgImageView.setBackgroundColor(-1);
            this.bgImageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
        }
        if (KeyboardSettings.gifOn) {
            ((RequestBuilder) (KeyboardSettings.selectedGifPath.startsWith("/storage") || KeyboardSettings.selectedGifPath.startsWith("http")
                    ? Glide.with(this).asGif().load(KeyboardSettings.selectedGifPath)
                    : Glide.with(this).asGif().load(Uri.parse(KeyboardSettings.selectedGifPath)))
                    .placeholder(R.drawable.temploadbg)).into(this.bgImageView);
        } else if (isLandscape) {
            if (KeyboardSettings.landscapeBgColorChanged) {
                this.bgImageView.setBackgroundColor(KeyboardSettings.defaultBgColor);
                return;
            }
            this.bgImageView.setBackgroundColor(-1);
            this.bgImageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
        } else if (KeyboardSettings.portraitBgColorChanged) {
            this.bgImageView.setBackgroundColor(KeyboardSettings.defaultBgColor);
        } else {
            this.bgImageView.setBackgroundColor(-1);
            this.bgImageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
        }
    }

    // The same two-second redraw and three-second dismissal as the other handlers, without a
    // toast; called after a font change and at the end of onCreate.
    public void refreshViews() {
        showProgress();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                applyFontsAndIcons();
                clearKeyBackgrounds();
                setKeyBackgrounds();
            }
        }, 2000L);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                dismissProgress();
            }
        }, 3000L);
    }

    // Shows a non-cancelable dialog and blocks the six controls; each call stores a new dialog in
    // the field, so every caller pairs it with one delayed dismissProgress.
    public void showProgress() {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Please Wait...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        disableButtons();
    }

    // Only ever shows the two background buttons and never hides them; hiding is left to callers.
    // Both flags true shows them in either orientation, while portraitBgColorChanged alone shows
    // them in portrait but changes nothing in landscape.
    public void updateButtonVisibility() {
        if (KeyboardSettings.portraitBgColorChanged && KeyboardSettings.landscapeBgColorChanged) {
            this.clearBgButton.setVisibility(View.VISIBLE);
            this.chooseBgButton.setVisibility(View.VISIBLE);
        } else if (KeyboardSettings.portraitBgColorChanged && !this.isLandscape) {
            this.clearBgButton.setVisibility(View.VISIBLE);
            this.chooseBgButton.setVisibility(View.VISIBLE);
        } else if (KeyboardSettings.landscapeBgColorChanged && this.isLandscape) {
            this.clearBgButton.setVisibility(View.VISIBLE);
            this.chooseBgButton.setVisibility(View.VISIBLE);
        }
    }

    // Puts the shared bgDrawable on all 33 keys and keyboard_back_drawable on the key area; both
    // come from the theme tables in onCreate and are not reassigned anywhere else in this class.
    public void setKeyBackgrounds() {
        this.buttonQ.setBackground(bgDrawable);
        this.buttonW.setBackground(bgDrawable);
        this.buttonE.setBackground(bgDrawable);
        this.buttonR.setBackground(bgDrawable);
        this.buttonT.setBackground(bgDrawable);
        this.buttonY.setBackground(bgDrawable);
        this.buttonU.setBackground(bgDrawable);
        this.buttonI.setBackground(bgDrawable);
        this.buttonO.setBackground(bgDrawable);
        this.buttonP.setBackground(bgDrawable);
        this.buttonA.setBackground(bgDrawable);
        this.buttonS.setBackground(bgDrawable);
        this.buttonD.setBackground(bgDrawable);
        this.buttonF.setBackground(bgDrawable);
        this.buttonG.setBackground(bgDrawable);
        this.buttonH.setBackground(bgDrawable);
        this.buttonJ.setBackground(bgDrawable);
        this.buttonK.setBackground(bgDrawable);
        this.buttonL.setBackground(bgDrawable);
        this.buttonZ.setBackground(bgDrawable);
        this.buttonX.setBackground(bgDrawable);
        this.buttonC.setBackground(bgDrawable);
        this.buttonV.setBackground(bgDrawable);
        this.buttonB.setBackground(bgDrawable);
        this.buttonN.setBackground(bgDrawable);
        this.buttonM.setBackground(bgDrawable);
        this.dotButton.setBackground(bgDrawable);
        this.commaButton.setBackground(bgDrawable);
        this.shiftButton.setBackground(bgDrawable);
        this.delButton.setBackground(bgDrawable);
        this.spaceButton.setBackground(bgDrawable);
        this.enterButton.setBackground(bgDrawable);
        this.n123BtnBg.setBackground(bgDrawable);
        this.changeWeightLayout.setBackground(keyboard_back_drawable);
    }

    // Width MATCH_PARENT and height 0 let the weight size the preview: 4.5 in portrait and
    // 4.0 in landscape. isLandscape is set before loadBackgroundImage because that method branches
    // on it.
    public void updateOrientation(boolean landscape) {
        if (!landscape) {
            LinearLayout.LayoutParams relparamimg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            this.linparam = relparamimg;
            relparamimg.weight = 4.5f;
            this.keyboardPreviewLayout.setLayoutParams(relparamimg);
            this.linparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            this.linparam.weight = 5.0f;
            this.isLandscape = false;
        } else {
            LinearLayout.LayoutParams relparamimg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            this.linparam = relparamimg;
            relparamimg.weight = 4.0f;
            this.keyboardPreviewLayout.setLayoutParams(relparamimg);
            this.linparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            this.linparam.weight = 5.0f;
            this.isLandscape = true;
        }
        loadBackgroundImage();
    }

    // Reads the typeface, label color and alpha values from KeyboardSettings again and pushes them
    // onto the preview views, so it has to run after any of those settings change.
    public void applyFontsAndIcons() {
        // Font 0 falls back to the default bold typeface if the asset cannot load. Other
        // indices have no fallback, so a bad path in fontPaths throws.
        if (KeyboardSettings.currentFontStyle == 0) {
            try {
                this.keyboardTypeface = Typeface.createFromAsset(getAssets(), "rob.ttf");
            } catch (Exception ex) {
                this.keyboardTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            }
        } else {
            this.keyboardTypeface = Typeface.createFromAsset(getAssets(), KeyboardSettings.fontPaths[KeyboardSettings.currentFontStyle]);
        }
        // The twelve icons are loaded again on each call and then tinted with SRC_IN, which keeps
        // each icon's shape and fills it with textColorCode.
        mMaterialDrawable = getResources().getDrawable(R.drawable.img_sample_menu);
        emojiDrawable = getResources().getDrawable(R.drawable.img_sample_emoji);
        themeDrawable = getResources().getDrawable(R.drawable.img_sample_theme);
        languageDrawable = getResources().getDrawable(R.drawable.img_sample_language);
        notesDrawable = getResources().getDrawable(R.drawable.img_sample_note);
        settingsDrawable = getResources().getDrawable(R.drawable.img_sample_setting);
        keyChangeDrawable = getResources().getDrawable(R.drawable.img_sample_voice);
        aipDrawable = getResources().getDrawable(R.drawable.img_sample_keyboard);
        shiftDrawable = getResources().getDrawable(R.drawable.img_sample_shift);
        delDrawable = getResources().getDrawable(R.drawable.img_sample_delete);
        spaceDrawable = getResources().getDrawable(R.drawable.img_sample_space);
        enterDrawable = getResources().getDrawable(R.drawable.img_sample_next);

        this.aText.setTypeface(this.keyboardTypeface);
        this.bText.setTypeface(this.keyboardTypeface);
        this.cText.setTypeface(this.keyboardTypeface);
        this.dText.setTypeface(this.keyboardTypeface);
        this.eText.setTypeface(this.keyboardTypeface);
        this.fText.setTypeface(this.keyboardTypeface);
        this.gText.setTypeface(this.keyboardTypeface);
        this.hText.setTypeface(this.keyboardTypeface);
        this.iText.setTypeface(this.keyboardTypeface);
        this.jText.setTypeface(this.keyboardTypeface);
        this.kText.setTypeface(this.keyboardTypeface);
        this.lText.setTypeface(this.keyboardTypeface);
        this.mText.setTypeface(this.keyboardTypeface);
        this.nText.setTypeface(this.keyboardTypeface);
        this.oText.setTypeface(this.keyboardTypeface);
        this.pText.setTypeface(this.keyboardTypeface);
        this.qText.setTypeface(this.keyboardTypeface);
        this.rText.setTypeface(this.keyboardTypeface);
        this.sText.setTypeface(this.keyboardTypeface);
        this.tText.setTypeface(this.keyboardTypeface);
        this.uText.setTypeface(this.keyboardTypeface);
        this.vText.setTypeface(this.keyboardTypeface);
        this.wText.setTypeface(this.keyboardTypeface);
        this.xText.setTypeface(this.keyboardTypeface);
        this.yText.setTypeface(this.keyboardTypeface);
        this.zText.setTypeface(this.keyboardTypeface);
        this.dotText.setTypeface(this.keyboardTypeface);
        this.commaText.setTypeface(this.keyboardTypeface);
        this.n123Text.setTypeface(this.keyboardTypeface);
        this.aText.setTextColor(KeyboardSettings.textColorCode);
        this.bText.setTextColor(KeyboardSettings.textColorCode);
        this.cText.setTextColor(KeyboardSettings.textColorCode);
        this.dText.setTextColor(KeyboardSettings.textColorCode);
        this.eText.setTextColor(KeyboardSettings.textColorCode);
        this.fText.setTextColor(KeyboardSettings.textColorCode);
        this.gText.setTextColor(KeyboardSettings.textColorCode);
        this.hText.setTextColor(KeyboardSettings.textColorCode);
        this.iText.setTextColor(KeyboardSettings.textColorCode);
        this.jText.setTextColor(KeyboardSettings.textColorCode);
        this.kText.setTextColor(KeyboardSettings.textColorCode);
        this.lText.setTextColor(KeyboardSettings.textColorCode);
        this.mText.setTextColor(KeyboardSettings.textColorCode);
        this.nText.setTextColor(KeyboardSettings.textColorCode);
        this.oText.setTextColor(KeyboardSettings.textColorCode);
        this.pText.setTextColor(KeyboardSettings.textColorCode);
        this.qText.setTextColor(KeyboardSettings.textColorCode);
        this.rText.setTextColor(KeyboardSettings.textColorCode);
        this.sText.setTextColor(KeyboardSettings.textColorCode);
        this.tText.setTextColor(KeyboardSettings.textColorCode);
        this.uText.setTextColor(KeyboardSettings.textColorCode);
        this.vText.setTextColor(KeyboardSettings.textColorCode);
        this.wText.setTextColor(KeyboardSettings.textColorCode);
        this.xText.setTextColor(KeyboardSettings.textColorCode);
        this.yText.setTextColor(KeyboardSettings.textColorCode);
        this.zText.setTextColor(KeyboardSettings.textColorCode);
        this.dotText.setTextColor(KeyboardSettings.textColorCode);
        this.commaText.setTextColor(KeyboardSettings.textColorCode);
        this.n123Text.setTextColor(KeyboardSettings.textColorCode);
        this.mMaterialDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColorCode, PorterDuff.Mode.SRC_IN));
        this.emojiDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColorCode, PorterDuff.Mode.SRC_IN));
        this.themeDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColorCode, PorterDuff.Mode.SRC_IN));
        this.languageDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColorCode, PorterDuff.Mode.SRC_IN));
        this.notesDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColorCode, PorterDuff.Mode.SRC_IN));
        this.settingsDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColorCode, PorterDuff.Mode.SRC_IN));
        this.keyChangeDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColorCode, PorterDuff.Mode.SRC_IN));
        this.aipDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColorCode, PorterDuff.Mode.SRC_IN));
        this.shiftDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColorCode, PorterDuff.Mode.SRC_IN));
        this.delDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColorCode, PorterDuff.Mode.SRC_IN));
        this.spaceDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColorCode, PorterDuff.Mode.SRC_IN));
        this.enterDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColorCode, PorterDuff.Mode.SRC_IN));
        this.delIcon.setBackground(this.delDrawable);
        this.enterIcon.setBackground(this.enterDrawable);
        this.shiftIcon.setBackground(this.shiftDrawable);
        this.spaceIcon.setBackground(this.spaceDrawable);
        this.recentBtn.setBackground(this.mMaterialDrawable);
        this.emojiPreviewButton.setBackground(this.emojiDrawable);
        this.themeButton.setBackground(this.themeDrawable);
        this.languageButton.setBackground(this.languageDrawable);
        this.lockButton.setBackground(this.notesDrawable);
        // Each preview button gets the icon for its layout id: keyChangeButton, found as
        // settingButton, takes the settings icon, and settingsPreviewButton, found as voiceButton,
        // takes the voice icon.
        this.keyChangeButton.setBackground(this.settingsDrawable);
        this.settingsPreviewButton.setBackground(this.keyChangeDrawable);
        this.aipPreviewButton.setBackground(this.aipDrawable);
        this.changeWeightLayout.setBackground(this.keyboard_back_drawable);
        // Alpha values run 0..255: keyTransparency fades every key through the shared bgDrawable,
        // transparentTopBg fades the key area, and the overlay gets transparentBlackBg as a 0..1
        // float, e.g. 255 gives 1.0.
        this.bgDrawable.setAlpha(KeyboardSettings.keyTransparency);
        this.keyboard_back_drawable.setAlpha(KeyboardSettings.transparentTopBg);
        blackTransImage.setAlpha(((float) KeyboardSettings.transparentBlackBg / 255));
    }

    // Calls the KeyboardSettings save methods for the orientation being edited off the UI thread
    // and clears that orientation's photo flag, then reloads the preview on the UI thread.
    class ResetBackgroundTask extends AsyncTask<Void, Void, Void> {
        /**
         * Separate from the activity's progressDialog, so dismissProgress never touches this one.
         */
        ProgressDialog progressDialog;

        public ResetBackgroundTask() {
        }

        @Override
        public Void doInBackground(Void... params) {
            // A built-in theme calls the asset and blank save methods with themePosition; an
            // online theme calls the theme save method, which takes only the context. Only the
            // orientation being edited is written.
            if (!KeyboardSettings.onlineThemeSelected) {
                // isLandscape is read on the worker thread; onPreExecute has disabled the
                // orientation buttons, so they cannot change it before onPostExecute.
                boolean landscape = DiyCustomActivity.this.isLandscape;
                Context appContext = DiyCustomActivity.this.getApplicationContext();
                if (!landscape) {
                    KeyboardSettings.savePortraitAssetBackground(appContext, DiyCustomActivity.this.themePosition);
                    KeyboardSettings.saveBlankPortraitBackground(DiyCustomActivity.this.getApplicationContext(), DiyCustomActivity.this.themePosition);
                } else {
                    KeyboardSettings.saveLandAssetBackground(appContext, DiyCustomActivity.this.themePosition);
                    KeyboardSettings.saveBlankLandBackground(DiyCustomActivity.this.getApplicationContext(), DiyCustomActivity.this.themePosition);
                }
            } else {
                boolean landscape = DiyCustomActivity.this.isLandscape;
                Context appContext = DiyCustomActivity.this.getApplicationContext();
                if (!landscape) {
                    KeyboardSettings.savePortraitThemeBackground(appContext);
                } else {
                    KeyboardSettings.saveLandThemeBackground(appContext);
                }
            }
            // Clears photoSet or landscapePhotoSet to match the orientation, then flushes so
            // onPostExecute and later launches see the cleared flag.
            if (!DiyCustomActivity.this.isLandscape) {
                KeyboardSettings.photoSet = false;
                DiyCustomActivity.this.prefsEditor.putBoolean("isPhotoSet", false);
            } else {
                KeyboardSettings.landscapePhotoSet = false;
                DiyCustomActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
            }
            if (KeyboardSettings.useStringSetTemplates) {
                DiyCustomActivity.this.prefsEditor.apply();
            } else {
                DiyCustomActivity.this.prefsEditor.commit();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            ImageView imageView;
            StringBuilder stringBuilder;
            // Reloads the orientation's PNG from getFilesDir, the file the save methods above
            // write for this orientation, over the fixed background color.
            if (!DiyCustomActivity.this.isLandscape) {
                DiyCustomActivity.this.bgImageView.setBackgroundColor(-1);
                imageView = DiyCustomActivity.this.bgImageView;
                stringBuilder = new StringBuilder();
                stringBuilder.append(DiyCustomActivity.this.getFilesDir());
                stringBuilder.append("/keyboard_image.png");
                imageView.setImageBitmap(BitmapFactory.decodeFile(stringBuilder.toString()));
            } else {
                DiyCustomActivity.this.bgImageView.setBackgroundColor(-1);
                imageView = DiyCustomActivity.this.bgImageView;
                stringBuilder = new StringBuilder();
                stringBuilder.append(DiyCustomActivity.this.getFilesDir());
                stringBuilder.append("/keyboard_image_land.png");
                imageView.setImageBitmap(BitmapFactory.decodeFile(stringBuilder.toString()));
            }
            // Trace for a portrait reset: photoSet is now false, so the clear button ends GONE,
            // and updateButtonVisibility cannot show it again because resetBgListener cleared
            // portraitBgColorChanged.
            DiyCustomActivity.this.clearBgButton.setVisibility(View.GONE);
            if (!DiyCustomActivity.this.isLandscape) {
                if (KeyboardSettings.photoSet) {
                    DiyCustomActivity.this.clearBgButton.setVisibility(View.VISIBLE);
                } else {
                    DiyCustomActivity.this.clearBgButton.setVisibility(View.GONE);
                }
            } else if (KeyboardSettings.landscapePhotoSet) {
                DiyCustomActivity.this.clearBgButton.setVisibility(View.VISIBLE);
            } else {
                DiyCustomActivity.this.clearBgButton.setVisibility(View.GONE);
            }
            DiyCustomActivity.this.chooseBgButton.setVisibility(View.VISIBLE);
            // Read after doInBackground cleared this orientation's photo flag.
            if (!KeyboardSettings.photoSet || !KeyboardSettings.landscapePhotoSet) {
                DiyCustomActivity.this.cancelNotification();
            }

            DiyCustomActivity.this.updateButtonVisibility();
            // The redraw runs here at once, without the two-second delay used elsewhere, and
            // enableButtons undoes the disableButtons from onPreExecute.
            DiyCustomActivity.this.applyFontsAndIcons();
            DiyCustomActivity.this.clearKeyBackgrounds();
            DiyCustomActivity.this.setKeyBackgrounds();
            DiyCustomActivity.this.enableButtons();
            this.progressDialog.dismiss();
            super.onPostExecute(aVoid);
        }

        @Override
        public void onPreExecute() {
            this.progressDialog = new ProgressDialog(DiyCustomActivity.this);
            this.progressDialog.setTitle("Please Wait..");
            this.progressDialog.setMessage("Setting Theme Background");
            this.progressDialog.setCancelable(false);
            DiyCustomActivity.this.disableButtons();
            this.progressDialog.show();
            this.progressDialog.dismiss();
            super.onPreExecute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Results other than RESULT_OK are ignored, including a chooser closed with the back key.
        if (resultCode == RESULT_OK) {
            // Any other code, such as 1 from chooseBgButton, shows the photo saved for the current
            // orientation and sets the clear button from that orientation's photo flag.
            if (requestCode != 100) {
                try {
                    if (!this.isLandscape) {
                        this.bgImageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
                    } else {
                        this.bgImageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
                    }
                    if (!this.isLandscape) {
                        if (KeyboardSettings.photoSet) {
                            this.clearBgButton.setVisibility(View.VISIBLE);
                        } else {
                            this.clearBgButton.setVisibility(View.GONE);
                        }
                    } else if (KeyboardSettings.landscapePhotoSet) {
                        this.clearBgButton.setVisibility(View.VISIBLE);
                    } else {
                        this.clearBgButton.setVisibility(View.GONE);
                    }
                    this.chooseBgButton.setVisibility(View.VISIBLE);
                    updateButtonVisibility();
                    showProgress();

                    // Here the keys get their background before applyFontsAndIcons runs; because
                    // bgDrawable is one shared instance, the alpha set afterwards still reaches
                    // every key.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            clearKeyBackgrounds();
                            setKeyBackgrounds();
                            applyFontsAndIcons();
                        }
                    }, 2000L);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            dismissProgress();
                            View layout = getLayoutInflater().inflate(R.layout.custom_toast,
                                    (ViewGroup) findViewById(R.id.custom_toast_layout));
                            CustomTextView text = (CustomTextView) layout.findViewById(R.id.txt_toast);
                            text.setText("Photo Background Set Successfully");
                            Toast toast = new Toast(getApplicationContext());
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.BOTTOM, 0, 150);
                            toast.setView(layout);
                            toast.show();
                        }
                    }, 3000L);
                } catch (Exception unused) {
                }
            } else {
                // Request code 100 only redraws the keys, labels and icons; the background view is
                // left as it is and no toast is shown.
                try {
                    showProgress();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            clearKeyBackgrounds();
                            setKeyBackgrounds();
                            applyFontsAndIcons();
                        }
                    }, 2000L);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            dismissProgress();
                        }
                    }, 3000L);
                } catch (Exception unused) {
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is returned to the caller in every case; with notificationFlag set, the alarm
        // is also rescheduled and HomeActivity is opened before finishing.
        setResult(RESULT_OK);
        if (this.notificationFlag) {
            prefsEditor.putBoolean("fiveMinNoti", false);
            // FLAG_CANCEL_CURRENT drops any existing matching PendingIntent before making this
            // one, and alarm.cancel removes an alarm still set with it.
            PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), ShowPhotoNotification.class), PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarm = (AlarmManager) getSystemService("alarm");
            alarm.cancel(pendingIntent);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis() + KeyboardSettings.onlineRefreshInterval);
            // CurrentMiliSeconds records when the alarm was rescheduled, and commit writes it
            // together with fiveMinNoti=false synchronously.
            prefsEditor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
            prefsEditor.commit();
            // MINUTE is set twice, and the later value, reminderMinuteLand, is the one that holds.
            // The offset added above survives only in the date part and the seconds.
            cal.set(Calendar.HOUR_OF_DAY, KeyboardSettings.reminderHour);
            // Worked case: reminderHour 9 and reminderMinuteLand 30 give a first trigger at 09:30
            // on the day that now plus onlineRefreshInterval falls on.
            cal.set(Calendar.MINUTE, KeyboardSettings.reminderMinute);
            cal.set(Calendar.MINUTE, KeyboardSettings.reminderMinuteLand);
            // The notification service fires once a day from the computed start time.
            alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            // HomeActivity is started only in the notification case; finish below closes this
            // screen in both cases.
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        }
        finish();
    }

    // Builds the screen in the order the helpers depend on: preferences and view lookups first,
    // then initKeyViews, the theme drawables and background, the orientation buttons, and last the
    // panels and refreshViews.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.diycustom_activity);
        // getExtras() returns null when the launching intent carries no extras, so every launch
        // must put at least one extra, such as NotificationFlg, or this line throws.
        this.notificationFlag = getIntent().getExtras().getBoolean("NotificationFlg");
        String extStorageState = Environment.getExternalStorageState();
        prefs = getSharedPreferences(KeyboardSettings.prefsFileName, MODE_PRIVATE);
        prefsEditor = prefs.edit();
        tempPhotoFile = "mounted".equals(extStorageState) ? new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg") : new File(getFilesDir(), "temp_photo.jpeg");
        this.chooseBgButton = (ImageButton) findViewById(R.id.btnChooseBg);
        this.clearBgButton = (ImageButton) findViewById(R.id.btnClearBg);

        this.keyboardPreviewLayout = (RelativeLayout) findViewById(R.id.keyboardPreview);
        this.percentageText = (TextView) findViewById(R.id.percentage);
        this.changeWeightLayout = (LinearLayout) findViewById(R.id.relativeChangeWight);

        this.fontButton = (ImageButton) findViewById(R.id.buttonFont);
        this.colorButton = (ImageButton) findViewById(R.id.buttonColor);
        this.blackTransImage = (ImageView) findViewById(R.id.img_black_trans);

        this.bgColorButton = (ImageButton) findViewById(R.id.buttonchangeBgColor);
        // The three tab buttons each show one of the image, font-select and font-color panels and
        // swap the pressed art among themselves; the panels are found later in initFontViews,
        // which works because these listeners read them only on click.
        this.bgColorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                imageLayout.setVisibility(View.VISIBLE);
                fontColorLayout.setVisibility(View.GONE);
                fontSelectLayout.setVisibility(View.GONE);
                bgColorButton.setBackgroundResource(R.drawable.preview_background_presed);
                fontButton.setBackgroundResource(R.drawable.preview_font_unpresed);
                colorButton.setBackgroundResource(R.drawable.preview_color_unpresed);
            }
        });
        this.fontButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                imageLayout.setVisibility(View.GONE);
                fontColorLayout.setVisibility(View.GONE);
                fontSelectLayout.setVisibility(View.VISIBLE);
                bgColorButton.setBackgroundResource(R.drawable.preview_background_unpresed);
                fontButton.setBackgroundResource(R.drawable.preview_font_presed);
                colorButton.setBackgroundResource(R.drawable.preview_color_unpresed);
            }
        });

        // Shows the font color picker panel
        this.colorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                imageLayout.setVisibility(View.GONE);
                fontColorLayout.setVisibility(View.VISIBLE);
                fontSelectLayout.setVisibility(View.GONE);
                bgColorButton.setBackgroundResource(R.drawable.preview_background_unpresed);
                fontButton.setBackgroundResource(R.drawable.preview_font_unpresed);
                colorButton.setBackgroundResource(R.drawable.preview_color_presed);
            }
        });

        // Runs after percentageText, changeWeightLayout and blackTransImage are found, as its seek
        // bar code and the later redraws use them.
        initKeyViews();
        this.clearBgButton.setOnClickListener(resetBgListener);
        // Backgrounds, animated backgrounds, key styles and the photo picker, which crops for the
        // orientation shown here. Any code but 100 reloads the background on an OK result.
        this.chooseBgButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Request code 1 comes back to the photo branch of onActivityResult, and the flg
                // extra passes isLandscape to the chooser.
                startActivityForResult(new Intent(DiyCustomActivity.this, ChooseBgActivity.class).putExtra("flg", isLandscape), 1);
            }
        });
        // The screen starts in portrait, so only photoSet decides the clear button here.
        if (!KeyboardSettings.photoSet) {
            this.clearBgButton.setVisibility(View.GONE);
        } else {
            this.clearBgButton.setVisibility(View.VISIBLE);
        }
        this.chooseBgButton.setVisibility(View.VISIBLE);
        // Found here, before loadBackgroundImage and before any handler that sets the background
        // can run.
        this.bgImageView = (ImageView) findViewById(R.id.iv_image);
        try {
            String descnpos = "" + (prefs.getInt("folderPosition", 0) + 1) + prefs.getInt("theme_no", 0);
            int posint = Integer.parseInt(descnpos);
            if (posint < 17) {
                themePosition = posint - 10;
            } else if (posint < 30) {
                themePosition = posint - 13;
            } else if (posint < 40) {
                themePosition = posint - 16;
            }
        } catch (Exception e) {
            themePosition = 0;
        }
        // themePosition ends as the tmpPos preference, the same index used for the two theme
        // tables below.
        themePosition = prefs.getInt("tmpPos", 0);

        // bgDrawable and keyboard_back_drawable come from the tables for every theme, as an online
        // theme brings only its background and text colour: applyFontsAndIcons and
        // setKeyBackgrounds call setAlpha and setBackground on both, and they run from
        // refreshViews at the end of onCreate.
        bgDrawable = (BitmapDrawable) getResources().getDrawable(BgImageIds[prefs.getInt("tmpPos", 0)]);
        // Both lookups need tmpPos in 0..19, the length of both tables; any other stored value
        // throws ArrayIndexOutOfBoundsException here.
        keyboard_back_drawable = getResources().getDrawable(Keyboardtheme[prefs.getInt("tmpPos", 0)]);
        if (KeyboardSettings.onlineThemeSelected) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(KeyboardSettings.onlineThemePackageName);
                stringBuilder.append("/theme");
                stringBuilder.append(KeyboardSettings.selectedThemeNo);
                stringBuilder.append("/");
                String str = stringBuilder.toString();
                StringBuilder stringBuilder2;
                Log.d("ThemePath..", str);
                int dpidensity = getResources().getDisplayMetrics().densityDpi;
                if (dpidensity == DisplayMetrics.DENSITY_LOW) {
                    stringBuilder2 = new StringBuilder();
                    stringBuilder2.append(str);
                    stringBuilder2.append("mdpi/key_unpresed.9.png");
                    keyimgPath = stringBuilder2.toString();
                } else if (dpidensity == DisplayMetrics.DENSITY_DEFAULT) {
                    stringBuilder2 = new StringBuilder();
                    stringBuilder2.append(str);
                    stringBuilder2.append("mdpi/key_unpresed.9.png");
                    keyimgPath = stringBuilder2.toString();
                } else if (dpidensity == DisplayMetrics.DENSITY_HIGH) {
                    stringBuilder2 = new StringBuilder();
                    stringBuilder2.append(str);
                    stringBuilder2.append("hdpi/key_unpresed.9.png");
                    keyimgPath = stringBuilder2.toString();
                } else if (dpidensity == DisplayMetrics.DENSITY_XHIGH) {
                    stringBuilder2 = new StringBuilder();
                    stringBuilder2.append(str);
                    stringBuilder2.append("xhdpi/key_unpresed.9.png");
                    keyimgPath = stringBuilder2.toString();
                } else if (dpidensity == DisplayMetrics.DENSITY_XXHIGH) {
                    stringBuilder2 = new StringBuilder();
                    stringBuilder2.append(str);
                    stringBuilder2.append("xxhdpi/key_unpresed.9.png");
                    keyimgPath = stringBuilder2.toString();
                } else if (dpidensity == DisplayMetrics.DENSITY_XXXHIGH) {
                    stringBuilder2 = new StringBuilder();
                    stringBuilder2.append(str);
                    stringBuilder2.append("xxxhdpi/key_unpresed.9.png");
                    keyimgPath = stringBuilder2.toString();
                }
            } catch (Exception e) {
            }
        }

        updateButtonVisibility();
        // isLandscape is still false, so the portrait background is shown first.
        loadBackgroundImage();

        this.portraitButton = (ImageButton) findViewById(R.id.potraitButton);
        this.landscapeButton = (ImageButton) findViewById(R.id.landscapeButton);
        // Switches editing to portrait: updateOrientation resizes the preview and reloads its
        // background at once, then the usual timed redraw follows.
        this.portraitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isLandscape = false;
                updateOrientation(false);
                // This clickable state lasts only until dismissProgress calls enableButtons at
                // three seconds, which makes both orientation buttons clickable again.
                portraitButton.setClickable(false);
                landscapeButton.setClickable(true);
                if (!KeyboardSettings.photoSet) {
                    clearBgButton.setVisibility(View.GONE);
                } else {
                    clearBgButton.setVisibility(View.VISIBLE);
                }

                chooseBgButton.setVisibility(View.VISIBLE);
                updateButtonVisibility();
                showProgress();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        applyFontsAndIcons();
                        clearKeyBackgrounds();
                        setKeyBackgrounds();
                        isLandscape = false;
                    }
                }, 2000L);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dismissProgress();
                        isLandscape = false;
                    }
                }, 3000L);
                isLandscape = false;
            }
        });
        // Mirrors the portrait handler for landscape, with landscapePhotoSet deciding the clear
        // button.
        this.landscapeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isLandscape = true;
                updateOrientation(true);
                portraitButton.setClickable(true);
                landscapeButton.setClickable(false);
                if (!KeyboardSettings.landscapePhotoSet) {
                    clearBgButton.setVisibility(View.GONE);
                } else {
                    clearBgButton.setVisibility(View.VISIBLE);
                }

                chooseBgButton.setVisibility(View.VISIBLE);
                updateButtonVisibility();
                showProgress();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        applyFontsAndIcons();
                        clearKeyBackgrounds();
                        setKeyBackgrounds();
                        isLandscape = true;
                    }
                }, 2000L);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dismissProgress();
                        isLandscape = true;
                    }
                }, 3000L);
                isLandscape = true;
            }
        });
        // The on-screen back button goes through onBackPressed, so it sets the result, reschedules
        // and finishes as the system back key does.
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DiyCustomActivity.this.onBackPressed();
            }
        });
        // The panels and lists are wired last, and refreshViews runs after the orientation buttons
        // are found because its showProgress calls disableButtons, which touches them.
        initBgViews();
        initFontViews();
        refreshViews();
    }

    @Override
    public void onDestroy() {
        // Repeats the alarm rescheduling of onBackPressed without starting HomeActivity; as it
        // cancels the matching alarm first, a back press followed by this call leaves one alarm,
        // set from the later time.
        if (this.notificationFlag) {
            prefsEditor.putBoolean("fiveMinNoti", false);
            PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), ShowPhotoNotification.class), PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarm = (AlarmManager) getSystemService("alarm");
            alarm.cancel(pendingIntent);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis() + KeyboardSettings.onlineRefreshInterval);
            prefsEditor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
            prefsEditor.commit();
            cal.set(Calendar.HOUR_OF_DAY, KeyboardSettings.reminderHour);
            cal.set(Calendar.MINUTE, KeyboardSettings.reminderMinute);
            cal.set(Calendar.MINUTE, KeyboardSettings.reminderMinuteLand);
            alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Opens the color wheel dialog; only the ok button acts, since onColorSelected and cancel are
    // empty, so moving the wheel changes nothing until ok is pressed.
    public void showBgColorPicker() {
        ColorDialogBuilder.with(this).setTitle("Choose color").initialColor(-1).wheelType(ColorWheelView.WheelType.FLOWER).density(12).setOnColorSelectedListener(new ColorSelectedListener() {
            public void onColorSelected(int selectedColor) {
            }
        }).setPositiveButton("ok", new ColorClickListener() {
            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                // A wheel color sets both orientation color flags and sets both set ids to 0, the
                // value resetBgListener writes, and unlike the palette path it leaves gifOn and
                // bgOn as they were, so a photo or GIF background still wins in
                // loadBackgroundImage.
                KeyboardSettings.defaultBgColor = selectedColor;
                KeyboardSettings.portraitBgColorChanged = true;
                prefsEditor.putBoolean("ispotraitbgcolorchange", true);
                KeyboardSettings.landscapeBgColorChanged = true;
                prefsEditor.putBoolean("islandscapebgcolorchange", true);
                prefsEditor.putInt("defaultBgColor", KeyboardSettings.defaultBgColor);
                KeyboardSettings.backgroundColorSetId = 0;
                prefsEditor.putInt("backgroundColorsetid", 0);
                KeyboardSettings.backgroundColorSetIdLand = 0;
                prefsEditor.putInt("backgroundColorsetidLand", 0);
                if (KeyboardSettings.useStringSetTemplates) {
                    prefsEditor.apply();
                } else {
                    prefsEditor.commit();
                }
                updateButtonVisibility();
                showProgress();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Running updateOrientation inside the delayed runnable reloads the
                        // background with the new color before the keys are redrawn.
                        updateOrientation(isLandscape);
                        applyFontsAndIcons();
                        clearKeyBackgrounds();
                        setKeyBackgrounds();
                    }
                }, 2000L);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dismissProgress();
                        View layout = getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout));
                        CustomTextView text = (CustomTextView) layout.findViewById(R.id.txt_toast);
                        text.setText("Background Color Set Successfully");
                        Toast toast = new Toast(getApplicationContext());
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.BOTTOM, 0, 150);
                        toast.setView(layout);
                        toast.show();
                    }
                }, 3000L);

                if (allColors != null) {
                    StringBuilder colors = null;
                    for (Integer color : allColors) {
                        if (color != null) {
                            if (colors == null) {
                                colors = new StringBuilder("Color List:");
                            }
                            colors.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                        }
                    }
                }
            }
        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).showColorEdit(true).setColorEditTextColor(getResources().getColor(android.R.color.holo_blue_bright)).build().show();
    }

    // Same dialog as showBgColorPicker; ok copies the chosen color into selectedFontColor and
    // calls applyFontColor, which persists it, redraws and shows the toast.
    public void showFontColorPicker(boolean isBackground, boolean isFont) {
        ColorDialogBuilder.with(this).setTitle("Choose color").initialColor(-1).wheelType(ColorWheelView.WheelType.FLOWER).density(12).setOnColorSelectedListener(new ColorSelectedListener() {
            public void onColorSelected(int selectedColor) {
            }
        }).setPositiveButton("ok", new ColorClickListener() {
            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                selectedFontColor = selectedColor;
                applyFontColor(true);
                if (allColors != null) {
                    StringBuilder colors = null;
                    for (Integer color : allColors) {
                        if (color != null) {
                            if (colors == null) {
                                colors = new StringBuilder("Color List:");
                            }
                            colors.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                        }
                    }
                }
            }
        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).showColorEdit(true).setColorEditTextColor(getResources().getColor(android.R.color.holo_blue_bright)).build().show();
    }
}
