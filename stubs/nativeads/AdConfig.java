// Stand-in for the app's native-ad style (nativeads.AdConfig).
package nativeads;

import android.graphics.drawable.Drawable;

public class AdConfig {
    private Drawable background;

    public static class AdConfigBuilder {
        private final AdConfig config = new AdConfig();

        public AdConfigBuilder setBackground(Drawable background) {
            config.background = background;
            return this;
        }

        public AdConfig build() {
            return config;
        }
    }

    // ThemeApplyActivity spells the builder this way.
    public static class Builder extends AdConfigBuilder {
    }
}
