/*
 * Advances or applies the keyboard theme when a broadcast arrives, writing the choice both into
 * the static KeyboardSettings fields and into the shared preferences file. Without the "isOnline"
 * extra it steps to the next bundled asset theme and takes its color from
 * SimpleGreenIME.colorPalette. With that extra, an alarm broadcast steps through the online
 * themes, and any other broadcast sets an online theme directly from the intent's extras.
 * Background images are rebuilt on an AsyncTask when repeat-all or a photo change is enabled, and
 * every preference edit goes through one editor that is written once at the end.
 */
package com.qualera.neon.leds.keyboard.utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import app.keyboard.config.KeyboardSettings;

import com.qualera.neon.leds.keyboard.views.SimpleGreenIME;

import java.io.IOException;

public class MyThemeSelectReceiver extends BroadcastReceiver {


    Context context;
    SharedPreferences.Editor editor;
    /**
     * Copy of the computed palette index. The background tasks read this field because the local
     * tmpPos is reassigned, so the anonymous class cannot capture it.
     */
    int tmpPosition;
    SharedPreferences prefs;
    boolean staticTheme, isOnline, fromAlarm;


    @Override
    public void onReceive(final Context context, Intent incomingIntent) {
        prefs = context.getSharedPreferences(KeyboardSettings.prefsFileName, context.MODE_PRIVATE);
        this.context = context;
        // Get the display metrics of the current context
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        KeyboardSettings.screenWidth = displayMetrics.widthPixels;
        KeyboardSettings.screenHeight = displayMetrics.heightPixels;

        // One editor collects every change made in this call, and nothing is persisted until the
        // apply or commit at the end.
        editor = prefs.edit();
        // Reset on every broadcast, whichever branch runs below.
        editor.putBoolean("isColorCodeChange", false);


        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(
                        context,
                        0,
                        incomingIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);

        // Both extras default to false, so a broadcast carrying neither takes the bundled-asset
        // path.
        isOnline = incomingIntent.getBooleanExtra("isOnline", false);
        fromAlarm = incomingIntent.getBooleanExtra("fromAlarm", false);

        if (!isOnline) {

            // Starts from the last stored index and moves one step forward.
            int pos = prefs.getInt("theme_no", 0);

            pos++;

            int folder = prefs.getInt("folderPosition", 0);
            String folderName = prefs.getString("folderName", "1glass");
            staticTheme = prefs.getBoolean("staticTheme", false);

            // The number of entries in the asset folder bounds the index. If listing fails, the
            // count stays 0 and the check below always wraps the index to 0.
            int TOTAL_FILES = 0;
            try {
                TOTAL_FILES = context.getAssets().list(folderName).length;
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Wraps round: with 7 assets and a stored index of 6, pos becomes 7 and then 0.
            if (pos >= TOTAL_FILES) {
                pos = 0;
            }

            editor.putInt("theme_no", pos);

            int tmpPos = 0;


            // Maps the per-folder index to a position in the combined palette. Folder 1 adds 7 and
            // folder 2 adds 14, so folder 1 with pos 3 gives 10. Any other folder value, including
            // 0, adds nothing.
            switch (folder) {
                default:
                    tmpPos = pos + 0;


                    break;
                case 1:
                    tmpPos = pos + 7;


                    break;
                case 2:
                    tmpPos = pos + 14;

                    break;

            }

            editor.putInt("tmpPos", tmpPos);
            tmpPosition = tmpPos;
            boolean isAllRepeat = prefs.getBoolean("isAllRepeat", false);

            // Backgrounds are rebuilt off the main thread only when repeat-all is on. Otherwise
            // only the index and colors change.
            if (isAllRepeat) {

                AsyncTask<Void, Void, Void> dstLoader = new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {

                        // When neither orientation has a user photo, the combined asset and blank
                        // backgrounds are saved. The orientation-specific sets below are saved for
                        // each orientation that lacks a photo, so with no photos all three sets
                        // are written.
                        if ((!KeyboardSettings.photoSet && !KeyboardSettings.landscapePhotoSet))
                        {
                            KeyboardSettings.saveAssetBackgrounds(MyThemeSelectReceiver.this.context, tmpPosition);
                            KeyboardSettings.saveBlankBackgrounds(MyThemeSelectReceiver.this.context, tmpPosition);
                        }


                        if (!KeyboardSettings.landscapePhotoSet) {
                            KeyboardSettings.saveLandAssetBackground(MyThemeSelectReceiver.this.context, tmpPosition);
                            KeyboardSettings.saveBlankLandBackground(MyThemeSelectReceiver.this.context, tmpPosition);
                        }

                        if (!KeyboardSettings.photoSet) {
                            KeyboardSettings.savePortraitAssetBackground(MyThemeSelectReceiver.this.context, tmpPosition);
                            KeyboardSettings.saveBlankPortraitBackground(MyThemeSelectReceiver.this.context, tmpPosition);
                        }
                        return null;
                    }

                };

                dstLoader.execute();

            }



            KeyboardSettings.themePosition = pos;
            // Text and hint share the palette color at tmpPos, so the array needs at least tmpPos
            // + 1 entries or this line throws.
            KeyboardSettings.textColorCode = SimpleGreenIME.colorPalette[tmpPos];
            KeyboardSettings.hintColorCode = SimpleGreenIME.colorPalette[tmpPos];

            editor.putBoolean("onlineThemeSelected", false);
            editor.putInt("textColorCode", KeyboardSettings.textColorCode);
            editor.putInt("hintColorCode", KeyboardSettings.hintColorCode);
            KeyboardSettings.onlineThemeSelected = false;
        } else {
            KeyboardSettings.onlineThemeSelected = true;
            int pos =0;

            // An alarm-driven broadcast cycles through the online themes. Otherwise the theme
            // comes from the intent's extras.
            if (fromAlarm) {

                int totalOnlineSelectedThemes= KeyboardSettings.totalOnlineThemes;
                // Increments the shared static index in place and wraps at totalOnlineThemes. For
                // example, with 5 themes and index 4 it becomes 5 and then 0. If the total is 0,
                // the result is always 0.
                pos = ++KeyboardSettings.selectedThemeNo;
                if(pos>=totalOnlineSelectedThemes) pos=0;
                KeyboardSettings.selectedThemeNo = pos;
                boolean isAllRepeat = prefs.getBoolean("isAllRepeat", false);

                if (isAllRepeat) {

                    AsyncTask<Void, Void, Void> dstLoader = new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {

                            // Uses the same orientation rules as the asset path, but saves
                            // backgrounds of the current online theme.
                            if (!KeyboardSettings.photoSet && !KeyboardSettings.landscapePhotoSet)  KeyboardSettings.saveThemeBackgrounds(MyThemeSelectReceiver.this.context);
                            if (!KeyboardSettings.landscapePhotoSet)   KeyboardSettings.saveLandThemeBackground(MyThemeSelectReceiver.this.context);
                            if (!KeyboardSettings.photoSet)   KeyboardSettings.savePortraitThemeBackground(MyThemeSelectReceiver.this.context);
                            return null;
                        }

                    };

                    dstLoader.execute();

                }


                // Writes the same index under three keys, as the direct-selection branch does.
                editor.putInt("theme_no", pos);
                editor.putInt("onlineSelectedThemeNo", pos);
                editor.putInt("selectedThemeNoOnline", pos);

                // -1 is the ARGB value 0xFFFFFFFF, which is opaque white. It is kept when the
                // color image is missing or unreadable.
                int colorcode = -1;

                try {
                    // The theme's color is the pixel at the center of colorcode.jpeg in the theme
                    // folder under onlineThemePackageName. A missing file makes decodeFile return
                    // null, and the resulting exception is swallowed, leaving -1.
                    Bitmap save_bitmap = BitmapFactory.decodeFile(KeyboardSettings.onlineThemePackageName + "/theme" + KeyboardSettings.selectedThemeNo + "/colorcode.jpeg");
                    colorcode = save_bitmap.getPixel(save_bitmap.getWidth() / 2, save_bitmap.getHeight() / 2);
                } catch (Exception e) { }
                KeyboardSettings.hintColorCode = colorcode;
                KeyboardSettings.textColorCode = colorcode;

                editor.putInt("textColorCode", colorcode);
                editor.putInt("hintColorCode", KeyboardSettings.hintColorCode);


            } else {
                // A direct selection copies the package, color and theme number from the intent
                // into both the static settings and the preferences. Missing color extras default
                // to white and a missing theme number to 0.
                editor.putBoolean("onlineThemeSelected", true);

                boolean isSelectAll = incomingIntent.getBooleanExtra("isSelectAll", false);

                editor.putBoolean("isSelectedAll", isSelectAll);
                KeyboardSettings.onlineThemePackageName = incomingIntent.getStringExtra("onlineSelectedPackageName");
                KeyboardSettings.textColorCode = incomingIntent.getIntExtra("textColorCode", Color.WHITE);
                KeyboardSettings.hintColorCode = incomingIntent.getIntExtra("textColorCode", Color.WHITE);
                KeyboardSettings. selectedThemeNo = incomingIntent.getIntExtra("onlineSelectedThemeNo", 0);

                editor.putInt("textColorCode", KeyboardSettings.textColorCode);
                editor.putInt("hintColorCode", KeyboardSettings.hintColorCode);
                editor.putInt("onlineSelectedThemeNo", KeyboardSettings. selectedThemeNo);
                editor.putInt("theme_no", KeyboardSettings. selectedThemeNo);


                editor.putInt("selectedThemeNoOnline", KeyboardSettings. selectedThemeNo);
                editor.putString("onlineSelectedThemePackageName", KeyboardSettings.onlineThemePackageName);
                // In this branch backgrounds are rebuilt only when the photochange preference is
                // set, not on repeat-all.
                boolean isPhotoChanged = prefs.getBoolean("photochange", false);

                if (isPhotoChanged) {

                    AsyncTask<Void, Void, Void> dstLoader = new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {

                            if (!KeyboardSettings.photoSet && !KeyboardSettings.landscapePhotoSet)
                                KeyboardSettings.saveThemeBackgrounds(MyThemeSelectReceiver.this.context);
                            if (!KeyboardSettings.landscapePhotoSet)
                                KeyboardSettings.saveLandThemeBackground(MyThemeSelectReceiver.this.context);
                            if (!KeyboardSettings.photoSet)
                                KeyboardSettings.savePortraitThemeBackground(MyThemeSelectReceiver.this.context);
                            return null;
                        }

                    };

                    dstLoader.execute();

                }
            }
        }

        // apply writes asynchronously, while commit blocks until the file is written. Either way,
        // every edit queued above is saved together.
        if(KeyboardSettings.useStringSetTemplates) editor.apply();
        else  editor.commit();


    }

}
