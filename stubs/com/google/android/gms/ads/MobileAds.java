// Stand-in for the ad SDK's com.google.android.gms.ads.MobileAds (SDK not served, no ad server here).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    // There is no SDK to start, and the app's listener does nothing, so nothing is called back.
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
