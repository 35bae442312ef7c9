/*
 * Shows a splash image and the launcher icon for 3.5 seconds, then opens HomeActivity, asks the
 * app-wide AppOpenAdManager to show an ad if one is ready, and finishes itself. The ad manager
 * comes from MyApplication, which created it and started fetching when the process started.
 */
package com.qualera.neon.leds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.qualera.neon.leds.R;

import openads.AppOpenAdManager;

public class Splashactivity extends AppCompatActivity {
    private AppOpenAdManager adManager;
    /**
     * Created with the activity on the main thread, so the delayed goToHome runs on the UI thread.
     */
    private final Handler handler = new Handler();

    private void goToHome() {
        startActivity(new Intent(this, HomeActivity.class));
        // The home screen is started first and the ad is shown over it. Finishing afterwards takes
        // the splash off the back stack, so Back does not return here.
        this.adManager.showAdIfAvailable(this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        this.adManager = ((MyApplication) getApplication()).getAdManager();
        ((ImageView) findViewById(R.id.ivBackgroundThumb)).setImageResource(R.drawable.ic_splash);
        ((ImageView) findViewById(R.id.ivLogoThumb)).setImageResource(R.mipmap.ic_launcher);
        // onDestroy removes this callback, so a splash left before 3.5 s opens nothing.
        handler.postDelayed(() -> goToHome(), 3500L);
    }

    @Override
    protected void onDestroy() {
        // Passing null clears every pending callback and message on this handler, including the
        // delayed navigation.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
