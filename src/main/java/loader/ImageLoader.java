package loader;

import android.content.Context;

import requests.DownloadRequest;

/**
 * Entry point of the download chain: ImageLoader.with(ctx).load(url).into(file).listen(callback).
 * The URLs are built by the callers (AnimatedBgFragment, BackgroundFragment) from a fixed host;
 * load() is the one place every URL passes through.
 */
public class ImageLoader {
    // The context is not needed to fetch a URL into a file; it keeps the callers' chain.
    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public DownloadRequest load(String url) {
        return new DownloadRequest(url);
    }
}
