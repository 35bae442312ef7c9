// Stand-in for the app's native-ad loader (nativeads.NativeAdLoader); it never has an ad.
package nativeads;

import android.content.Context;
import android.view.View;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;

public class NativeAdLoader {
    // No native ad to fill the template with, so it is hidden.
    public static void loadNativeAd(Context context, NativeTemplateStyle style, TemplateView template) {
        if (template != null) {
            template.setVisibility(View.GONE);
        }
    }
}
