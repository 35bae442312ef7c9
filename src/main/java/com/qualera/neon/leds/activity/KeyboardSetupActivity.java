/*
 * Walks the user through turning on this app's keyboard: first enabling it in the system input
 * settings, then choosing it as the current input method. isImeEnabled and isDefaultIme are
 * checked again on each window focus change; the button for the next step is animated, and once
 * both checks hold the activity returns RESULT_OK and finishes. Pressing the enable button
 * schedules a RefreshTask on the shared KeyboardSettings.refreshTimer every 500 ms. Back, destroy
 * and a focus check that finds the keyboard enabled cancel that task.
 */
package com.qualera.neon.leds.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import app.keyboard.config.KeyboardSettings;

import com.qualera.neon.leds.R;
import com.qualera.neon.leds.keyboard.common.RefreshTask;
import com.qualera.neon.leds.keyboard.views.SimpleGreenIME;

import java.util.List;
import java.util.Timer;

public class KeyboardSetupActivity extends Activity {
    LinearLayout enableButton;
    boolean imeEnabled;
    boolean defaultImeSet;
    RefreshTask refreshTask;
    LinearLayout switchButton;
    String[] requiredPermissions = new String[] {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_SECURE_SETTINGS",
            "android.permission.VIBRATE",
            "android.permission.WAKE_LOCK",
            "android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.RECEIVE_BOOT_COMPLETED",
            "android.permission.ACCESS_WIFI_STATE",
            "android.permission.GET_TASKS",
            "android.permission.PACKAGE_USAGE_STATS"
    };
    /**
     * Checks by substring: the keyboard counts as enabled when the text form of the enabled input
     * method list contains this package name.
     */
    private boolean isImeEnabled() {
        final String id = getApplicationContext().getPackageName();

        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        List<InputMethodInfo> enabledInputMethods =
                imm.getEnabledInputMethodList();

        return enabledInputMethods.toString().contains(id);
    }
    /**
     * True only when the flattened component in Settings.Secure.DEFAULT_INPUT_METHOD names
     * SimpleGreenIME in this package.
     */
    private boolean isDefaultIme() {
        return  new ComponentName(getApplicationContext(),SimpleGreenIME.class).equals(ComponentName.unflattenFromString(Settings.Secure
                .getString(getApplicationContext().getContentResolver(),
                        Settings.Secure.DEFAULT_INPUT_METHOD))) ;
    }


    @Override
    public void onBackPressed() {
        try {
            if (this.refreshTask != null) {
                this.refreshTask.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
        super.onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_setup);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.refreshTask = new RefreshTask(getApplicationContext(), true);
        this.enableButton = (LinearLayout) findViewById(R.id.btn_enablekeyboard);
        this.switchButton = (LinearLayout) findViewById(R.id.btn_switchkeyboard);


        this.imeEnabled = isImeEnabled();
        this.defaultImeSet = isDefaultIme();
        // Initial state: enable is active only while the keyboard is not enabled. Switch mirrors
        // defaultImeSet when not enabled and is turned off once enabled.
        this.enableButton.setEnabled(!this.imeEnabled);
        if (!this.imeEnabled) {
            this.switchButton.setEnabled(this.defaultImeSet);
        } else {
            this.switchButton.setEnabled(!this.imeEnabled);
        }

        this.enableButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Opens the system input method settings screen.
                KeyboardSetupActivity.this.startActivityForResult(new Intent("android.settings.INPUT_METHOD_SETTINGS"), 7);
                // restart the polling task on a fresh timer; cancel ends the old timer's thread
                KeyboardSettings.refreshTimer.cancel();
                KeyboardSettings.refreshTimer = null;
                KeyboardSettings.refreshTimer = new Timer();
                if (KeyboardSetupActivity.this.refreshTask != null) {
                    KeyboardSetupActivity.this.refreshTask.cancel();
                }
                KeyboardSetupActivity.this.refreshTask = null;
                KeyboardSetupActivity.this.refreshTask = new RefreshTask(KeyboardSetupActivity.this.getApplicationContext(), true);
                // The new task first runs after 500 ms, then every 500 ms.
                KeyboardSettings.refreshTimer.scheduleAtFixedRate(KeyboardSetupActivity.this.refreshTask, 500, 500);
            }
        });
        this.switchButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
                InputMethodManager imeManager = (InputMethodManager) KeyboardSetupActivity.this.getSystemService("input_method");
                if (imeManager != null) {
                    // Shows the system chooser so the user can make this keyboard the current one.
                    imeManager.showInputMethodPicker();
                    return;
                }
                Log.w("msg", "Error !");
            }
        });

    }

    @Override
    public void onDestroy() {
        try {
            if (this.refreshTask != null) {
                this.refreshTask.cancel();
            }
        } catch (Exception e) {
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // TimerTask.cancel returns true only if it stopped a scheduled run; in that case the
        // cancelled task is kept. Otherwise a fresh, unscheduled task replaces it. In both cases
        // no polling runs after resume until the enable button is pressed again.
        if (!this.refreshTask.cancel()) {
            this.refreshTask = new RefreshTask(getApplicationContext(), true);
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        try {
            // The notification with id KeyboardSettings.setupNotificationId is removed unless the
            // keyboard is enabled but not yet default.
            if (!this.imeEnabled || this.defaultImeSet) {
                ((NotificationManager)
                        getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE))
                        .cancel(KeyboardSettings.setupNotificationId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Once per stop, and outside the try so that its errors are not swallowed.
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Animation buttonAnimation;
        // Rechecked on each focus change, since coming back from the system settings or picker
        // gives the window focus again.
        this.imeEnabled = isImeEnabled();
        if (this.imeEnabled) {
            try {
                if (this.refreshTask != null) {
                    this.refreshTask.cancel();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        buttonAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonanimation);
        this.defaultImeSet = isDefaultIme();
        if (!this.imeEnabled) {
            this.enableButton.startAnimation(buttonAnimation);
            this.enableButton.setEnabled(!this.imeEnabled);
        } else if (this.defaultImeSet) {
            setResult(RESULT_OK);
            finish();
            super.onWindowFocusChanged(hasFocus);
            return;
        } else {
            // Enabled but not yet default: the enable button is turned off and its animation
            // cleared, and the switch button is animated and turned on.
            this.enableButton.setEnabled(!this.imeEnabled);
            this.enableButton.clearAnimation();
            this.switchButton.startAnimation(buttonAnimation);
            this.switchButton.setEnabled(!this.defaultImeSet);
        }
    }

}
