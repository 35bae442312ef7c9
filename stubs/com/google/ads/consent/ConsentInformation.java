// Stand-in for the EU consent library's com.google.ads.consent.ConsentInformation (no consent server here).
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static ConsentInformation instance;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    // The server cannot be reached, so the update fails the way it does offline; callers only log it.
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onFailedToUpdateConsentInfo("No consent server available");
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return false;
    }
}
