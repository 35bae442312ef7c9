// Stand-in for the app's native-ad loader (nativeads.NativeAdHelper); it never has an ad.
package nativeads;

import android.content.Context;
import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;

public class NativeAdHelper {
    // No native ad to fill the template with, so it is hidden.
    public static void load(Context context, AdConfig config, TemplateView template) {
        if (template != null) {
            template.setVisibility(View.GONE);
        }
    }
}
