// Stand-in for the app's ad wrapper (ads.AdManager); it never has an ad.
package ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.ads.nativetemplates.TemplateView;

import nativeads.AdConfig;

public class AdManager {
    private static AdManager instance;

    // HomeActivity drops the new object and screens later call getInstance(), so it registers itself.
    public AdManager(Context context) {
        instance = this;
    }

    // Never null: settings screens opened from the keyboard can run before HomeActivity made one.
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager(null);
        }
        return instance;
    }

    public AdManager getAd(int placement) {
        return this;
    }

    public AdManager getInterstitial(int placement) {
        return this;
    }

    public AdManager setPlacement(int placement) {
        return this;
    }

    public void show(Activity activity, int delayMillis) {
    }

    public void showAd(Activity activity, int delayMillis) {
    }

    public void showAd() {
    }

    public void setActivity(Activity activity) {
    }

    // No banner to show, so its empty container takes no space.
    public static void showBanner(RelativeLayout container, Activity activity) {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    // No native ad to fill the template with, so it is hidden.
    public static void loadNativeAd(Context context, AdConfig config, TemplateView template) {
        if (template != null) {
            template.setVisibility(View.GONE);
        }
    }

    public boolean isInterstitialReady() {
        return false;
    }

    public void showInterstitial() {
    }

    public void showInterstitial(Context context) {
    }

    public void loadInterstitial() {
    }

    public void loadInterstitial(Context context) {
    }

    public void release() {
    }
}
