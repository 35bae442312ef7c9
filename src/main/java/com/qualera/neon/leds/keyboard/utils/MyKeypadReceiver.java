/*
 * Handles any broadcast it receives by opening StartBootKeypadActivityGreen in a new task with the
 * extra "boot" set to true. A receiver's context is not an activity, so the new-task flag is
 * required.
 */
package com.qualera.neon.leds.keyboard.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualera.neon.leds.keyboard.common.StartBootKeypadActivityGreen;

public class MyKeypadReceiver extends BroadcastReceiver {
    Context context;

    @Override
    public void onReceive(final Context context, Intent incomingIntent) {
        this.context = context;
        Intent intent = new Intent(context, StartBootKeypadActivityGreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("boot", true);
        context.startActivity(intent);
    }

}
