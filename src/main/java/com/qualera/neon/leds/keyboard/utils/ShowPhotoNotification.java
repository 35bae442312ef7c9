/*
 * Waits until this app's keyboard is both enabled and the default input method, then posts one
 * notification, vibrates, and sets a daily alarm that restarts this same service. A Timer runs the
 * check every two seconds, starting two seconds after creation. Once the check passes,
 * notifyAndReschedule stores the next alarm time in preferences, reloads the static settings,
 * stops the service and cancels its timer, so the notification fires once per service start.
 */
package com.qualera.neon.leds.keyboard.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import app.keyboard.config.KeyboardSettings;

import com.qualera.neon.leds.R;
import com.qualera.neon.leds.keyboard.activity.DiyCustomActivity;
import com.qualera.neon.leds.keyboard.views.SimpleGreenIME;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShowPhotoNotification extends Service {

    /**
     * Created in onCreate and cancelled both in onDestroy and after a successful notification. Its
     * task runs on the Timer's own thread, not the main thread.
     */
    private Timer timer;
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            notifyAndReschedule();
        }
    };

    private boolean isInputMethodEnabled() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        List<InputMethodInfo> info = imm.getEnabledInputMethodList();
        // Matches a substring of the list's string form, so any enabled method whose description
        // contains this package name counts.
        return info.toString().contains(getApplicationContext().getPackageName());
    }

    private boolean isDefaultInputMethod() {
        // unflattenFromString yields null for an unset or malformed setting, which never equals
        // the component below, so the check then fails.
        ComponentName currentInputMethod = ComponentName
                .unflattenFromString(Settings.Secure.getString(getApplicationContext()
                                .getContentResolver(),
                        Settings.Secure.DEFAULT_INPUT_METHOD));
        ComponentName ourInputMethod = new ComponentName(getApplicationContext(), SimpleGreenIME.class);
        return ourInputMethod.equals(currentInputMethod);
    }

    @Override
    public IBinder onBind(Intent arg0)
    {
        return null;
    }


    @Override
    public void onCreate()
    {
        super.onCreate();
        timer= new Timer();
        // First check after 2000 ms, then every 2000 ms until cancelled.
        timer.schedule(timerTask, 2000, 2000);
    }

    @Override
    public void onDestroy() {
        // A service stopped before it could notify stops polling too.
        timer.cancel();
        super.onDestroy();
    }


    public void notifyAndReschedule() {
        // Returning here leaves the timer running, so the check repeats on the next tick.
        if (!isInputMethodEnabled() ||
                !isDefaultInputMethod()) {
            return;
        }

        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
        int icon = R.mipmap.ic_launcher;
        CharSequence tickerText = getResources().getString(R.string.app_name);

        CharSequence contentTitle = getResources().getString(R.string.app_name);

        Intent intent = new Intent(this, DiyCustomActivity.class);
        intent.putExtra("NotificationFlg", true);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching pending intent, so the
        // activity receives NotificationFlg.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        long when;
        when = System.currentTimeMillis();


        Notification notification = new Notification.Builder(this)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setContentTitle(contentTitle)
                .setContentText(getResources().getString(R.string.photosetNotificationText))
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(icon)
                .setTicker(tickerText)
                .setWhen(when)
                .build();





        // The same id each time, so a repeat replaces the earlier one.
        mNotificationManager.notify(KeyboardSettings.photoNotificationId, notification);
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // Vibrate for 400 milliseconds
        v.vibrate(400);


        Intent intentPhoto = new Intent(getApplicationContext(), ShowPhotoNotification.class);
        // The same service intent with request code 0 identifies the alarm, so cancelling it first
        // removes any earlier schedule before the new one is set.
        PendingIntent pendingIntentPhoto = PendingIntent.getService(getApplicationContext(), 0, intentPhoto, PendingIntent.FLAG_CANCEL_CURRENT);

        SharedPreferences.Editor editor= getSharedPreferences(KeyboardSettings.prefsFileName, MODE_PRIVATE).edit();

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.cancel(pendingIntentPhoto);

        long dayMillis = System.currentTimeMillis() + KeyboardSettings.refreshInterval;
        // First alarm at now plus refreshInterval, then once a day.
        am.setRepeating(AlarmManager.RTC_WAKEUP, dayMillis, AlarmManager.INTERVAL_DAY, pendingIntentPhoto);

        KeyboardSettings.dayMillis =dayMillis;

        // Stored as a fresh now plus refreshInterval, which can be a few milliseconds later than
        // the alarm time set above.
        editor.putLong("tomorrowMili", System.currentTimeMillis() + KeyboardSettings.refreshInterval);
        editor.putBoolean("fiveMinNoti", true);

        if(KeyboardSettings.useStringSetTemplates) editor.apply();
        editor.commit();

        // Reloading after the write brings the static settings in line with the values just
        // stored.
        KeyboardSettings.loadPreferences(getApplicationContext());

        Intent detecteIntent = new Intent(getApplicationContext(), ShowPhotoNotification.class);
        // Stopping the service runs onDestroy, which also cancels the timer.
        stopService(detecteIntent);

        timer.cancel();
    }
}
