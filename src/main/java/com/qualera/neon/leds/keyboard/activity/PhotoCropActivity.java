/*
 * Lets the user crop the photo stored at DiyCustomActivity.tempPhotoFile to a fixed aspect ratio,
 * then saves it as the keyboard background for one orientation. onCreate decodes the photo and
 * picks 10:7 for portrait or 10:4 for landscape from the "flg" extra, and the save button hands
 * the cropped bitmap to SaveCroppedImageTask. The task scales the bitmap and writes a PNG into the
 * app's files directory off the main thread. Back on the main thread it updates KeyboardSettings
 * statics and prefsEditor, deletes the temporary photo, reschedules the daily notification alarm
 * and finishes with RESULT_OK.
 */
package com.qualera.neon.leds.keyboard.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import app.keyboard.config.KeyboardSettings;

import com.edmodo.cropper.CropImageView;
import com.qualera.neon.leds.R;
import com.qualera.neon.leds.keyboard.utils.ShowPhotoNotification;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class PhotoCropActivity extends Activity implements View.OnClickListener {
    CropImageView cropImageView;
    /**
     * Set in onCreate from the "flg" extra; decides the aspect ratio, the target size, and which
     * file and flags are written.
     */
    boolean isPortrait = true;
    /**
     * One editor for the preferences file, opened in onCreate and used by both the task and
     * scheduleDailyNotification.
     */
    SharedPreferences.Editor prefsEditor;

    /**
     * Raw AsyncTask: the Object-typed overrides forward to the Void-typed methods, so execute must
     * be passed a Void array, as onClick does.
     */
    class SaveCroppedImageTask extends AsyncTask {
        ProgressDialog progressDialog;
        Bitmap bitmap;

        public SaveCroppedImageTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        protected void onPreExecute() {
            this.progressDialog = new ProgressDialog(PhotoCropActivity.this);
            this.progressDialog.setMessage("Saving...");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
            super.onPreExecute();
        }

        public Void doInBackground(Void... params) {
            // Refreshes the screen size in KeyboardSettings, which the scaling below uses as the
            // target width.
            DisplayMetrics displayMetrics = PhotoCropActivity.this.getResources().getDisplayMetrics();
            KeyboardSettings.screenWidth = displayMetrics.widthPixels;
            KeyboardSettings.screenHeight = displayMetrics.heightPixels;
            File file = new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
            File file2 = new File(getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");
            try {
                if (PhotoCropActivity.this.isPortrait) {
                    try {
                        // Portrait target is screen width by keyboardHeight, e.g. 1080 by 640;
                        // filter false scales without bilinear smoothing. If scaling throws, the
                        // unscaled crop is written instead.
                        this.bitmap = Bitmap.createScaledBitmap(this.bitmap, KeyboardSettings.screenWidth, KeyboardSettings.keyboardHeight, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Closed after the write, so the file is complete and no descriptor is left open.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // PNG is lossless, so the quality value 100 has no effect.
                        this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                } else {
                    try {
                        // Landscape uses screenHeight as the width and keyboardHeightLand as the
                        // height.
                        this.bitmap = Bitmap.createScaledBitmap(this.bitmap, KeyboardSettings.screenHeight, KeyboardSettings.keyboardHeightLand, false);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    try (FileOutputStream out = new FileOutputStream(file2)) {
                        this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                }
            } catch (IOException e3) {
                e3.printStackTrace();
            }
            return null;
        }

        protected Object doInBackground(Object[] objArr) {
            return doInBackground((Void[]) objArr);
        }

        protected void onPostExecute(Object obj) {
            onSaveFinished((Void) obj);
        }

        public void onSaveFinished(Void voidR) {
            if (DiyCustomActivity.tempPhotoFile.exists()) {
                DiyCustomActivity.tempPhotoFile.delete();
            }
            // A photo for one orientation clears that orientation's colour-change flag, and it
            // replaces any GIF or background, so both are switched off below.
            if (PhotoCropActivity.this.isPortrait) {
                KeyboardSettings.photoSet = true;
                PhotoCropActivity.this.prefsEditor.putBoolean("isPhotoSet", true);
                KeyboardSettings.portraitBgColorChanged = false;
                PhotoCropActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
            } else {
                KeyboardSettings.landscapePhotoSet = true;
                PhotoCropActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", true);
                KeyboardSettings.landscapeBgColorChanged = false;
                PhotoCropActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
            }
            KeyboardSettings.gifOn = false;
            KeyboardSettings.bgOn = false;
            PhotoCropActivity.this.prefsEditor.putBoolean("isGifOn", false);
            PhotoCropActivity.this.prefsEditor.putBoolean("isBgOn", false);
            // The flag chooses apply, which writes in the background, or commit, which writes
            // synchronously before returning.
            if (KeyboardSettings.useStringSetTemplates) {
                PhotoCropActivity.this.prefsEditor.apply();
            } else {
                PhotoCropActivity.this.prefsEditor.commit();
            }
            this.progressDialog.dismiss();
            PhotoCropActivity.this.scheduleDailyNotification();
            PhotoCropActivity.this.setResult(RESULT_OK);
            PhotoCropActivity.this.finish();
            super.onPostExecute(voidR);
        }
    }

    public void scheduleDailyNotification() {
        // Request code 0 with the same service intent makes this PendingIntent match the one from
        // earlier calls, so cancel removes the previous alarm and only one repeating alarm stays
        // set.
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), ShowPhotoNotification.class), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        Calendar calendar = Calendar.getInstance();
        // Starts from now plus onlineRefreshInterval, then pins the hour and minute; e.g.
        // reminderHour 9 moves the time to 9 o'clock on the day reached by the interval.
        calendar.setTimeInMillis(System.currentTimeMillis() + KeyboardSettings.onlineRefreshInterval);
        this.prefsEditor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, KeyboardSettings.reminderHour);
        calendar.set(Calendar.MINUTE, KeyboardSettings.reminderMinute);
        // Overwrites the minute set on the line above, so only reminderMinuteLand takes effect.
        calendar.set(Calendar.MINUTE, KeyboardSettings.reminderMinuteLand);
        // repeats once a day
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.save_btn) {
            // The crop is taken on the main thread at tap time; only scaling and writing run in
            // the task.
            SaveCroppedImageTask task = new SaveCroppedImageTask(this.cropImageView.getCroppedImage());
            // The same flag as in onSaveFinished picks the thread pool executor instead of the
            // default serial one.
            if (KeyboardSettings.useStringSetTemplates) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                task.execute(new Void[0]);
            }
        }
    }

    public void onCreate(Bundle bundle) {
        Bitmap bitmap;
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.photocrop_activity);
        this.prefsEditor = getSharedPreferences(KeyboardSettings.prefsFileName, MODE_PRIVATE).edit();
        // Metrics of the default display drive the default heights below, while the resources'
        // metrics fill screenWidth and screenHeight.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getApplicationContext().getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        DisplayMetrics displayMetrics2 = getResources().getDisplayMetrics();
        KeyboardSettings.screenWidth = displayMetrics2.widthPixels;
        KeyboardSettings.screenHeight = displayMetrics2.heightPixels;
        int portraitDefaultHeight = displayMetrics.heightPixels / 3;
        int landDefaultHeight = displayMetrics.widthPixels / 2;
        // -1 means no height has been chosen yet: portrait defaults to a third of the display
        // height, e.g. 1920 gives 640, and landscape to half the width, e.g. 1080 gives 540.
        if (KeyboardSettings.keyboardHeight == -1) {
            KeyboardSettings.keyboardHeight = portraitDefaultHeight;
        }
        if (KeyboardSettings.keyboardHeightLand == -1) {
            KeyboardSettings.keyboardHeightLand = landDefaultHeight;
        }
        Log.e("====", "onCreate: " + DiyCustomActivity.tempPhotoFile.getAbsolutePath());
        Bitmap decodeFile = BitmapFactory.decodeFile(DiyCustomActivity.tempPhotoFile.getAbsolutePath());
        findViewById(R.id.BackButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PhotoCropActivity.this.onBackPressed();
            }
        });
        // "flg" true means landscape; getExtras is dereferenced, so the starting intent has to
        // carry extras.
        this.isPortrait = !getIntent().getExtras().getBoolean("flg");
        this.cropImageView = (CropImageView) findViewById(R.id.imageView1);
        // With a fixed ratio the crop box stays at 10:7 in portrait or 10:4 in landscape; both
        // branches show the same decoded photo.
        this.cropImageView.setFixedAspectRatio(true);
        if (this.isPortrait) {
            this.cropImageView.setAspectRatio(10, 7);
            bitmap = decodeFile;
        } else {
            this.cropImageView.setAspectRatio(10, 4);
            bitmap = decodeFile;
        }
        this.cropImageView.setImageBitmap(bitmap);
        findViewById(R.id.save_btn).setOnClickListener(this);
    }

    public void onDestroy() {
        System.gc();
        super.onDestroy();
    }
}
