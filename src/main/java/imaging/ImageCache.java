package imaging;

import android.content.Context;

/**
 * The theme adapters create one per adapter and keep it in a public field; nothing reads from it
 * yet, so it only holds the application context.
 */
public class ImageCache {
    private final Context appContext;

    public ImageCache(Context appContext) {
        this.appContext = appContext;
    }
}
