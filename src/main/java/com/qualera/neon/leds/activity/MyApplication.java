/*
 * Application class that runs one-time start-up work and keeps a static reference to itself,
 * through which other code reaches the shared app-open ad manager. The order is fixed: it stores
 * the context, runs AppSetup, publishes the instance, prepares the settings editor, starts the
 * Mobile Ads SDK, and finally creates the ad manager and starts its first fetch.
 */
package com.qualera.neon.leds.activity;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import openads.AppOpenAdManager;

import settings.SettingsFragment;

import startup.AppSetup;

public class MyApplication extends Application {
    private static Context appContext;
    private static MyApplication instance;
    private AppOpenAdManager adManager;

    public static MyApplication getInstance() {
        return instance;
    }

    public AppOpenAdManager getAdManager() {
        return this.adManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        AppSetup.install(this);
        // Set only here, so getInstance returns null until the application's onCreate has run.
        instance = this;
        // Settings screens write through this editor, and the keyboard can open one first.
        SettingsFragment.initEditor(this);
        // The completion callback is empty, and the ad manager below is created and fetches
        // without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
        this.adManager = new AppOpenAdManager(this);
        this.adManager.fetchAd();
    }
}
