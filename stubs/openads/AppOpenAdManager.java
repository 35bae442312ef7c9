// Stand-in for the app's app-open ad manager (openads.AppOpenAdManager); it never has an ad.
package openads;

import android.app.Activity;
import android.app.Application;

public class AppOpenAdManager {
    public AppOpenAdManager(Application application) {
    }

    public void fetchAd() {
    }

    // Splashactivity has already started HomeActivity, so no "ad closed" callback is needed.
    public void showAdIfAvailable(Activity activity) {
    }
}
