package com.qualera.neon.leds.keyboard.common;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.qualera.neon.leds.activity.KeyboardSetupActivity;

import java.util.TimerTask;

/**
 * Scheduled by KeyboardSetupActivity while the user is in the system input settings. Each run
 * checks whether this keyboard has been enabled; once it is, the task stops and (when asked to)
 * brings the setup screen back for the second step.
 */
public class RefreshTask extends TimerTask {
    private final Context context;
    private final boolean reopenSetup;

    public RefreshTask(Context context, boolean reopenSetup) {
        this.context = context;
        this.reopenSetup = reopenSetup;
    }

    /** True when an enabled input method belongs to this package. */
    public static boolean isKeyboardEnabled(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
            if (info.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void run() {
        if (!isKeyboardEnabled(context)) {
            return;
        }
        cancel();
        if (reopenSetup) {
            // Runs on the timer thread with the application context, so the screen needs its own task.
            Intent intent = new Intent(context, KeyboardSetupActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }
}
