package app.keyboard.config;

import android.content.Context;

/**
 * Cache hooks the input method calls on start-input, key-up and hide. The keyboard keeps no image
 * cache of its own (Glide caches the backgrounds), so there is never work to refresh, flush or
 * release, and every caller's test skips its call.
 */
public final class ImageCacheUtil {
    private ImageCacheUtil() {
    }

    public static boolean needsRefresh(Context context) {
        return false;
    }

    public static void refresh(Context context) {
    }

    public static boolean hasPending() {
        return false;
    }

    public static void flushPending() {
    }

    public static boolean isActive() {
        return false;
    }

    public static void release() {
    }
}
