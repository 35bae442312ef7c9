package loader;

import android.content.Context;

import app.keyboard.config.KeyboardSettings;

import requests.DownloadRequest;

/**
 * Entry point of the download chain: ImageLoader.with(ctx).load(url).into(file).listen(callback).
 * The URLs are built by the callers (AnimatedBgFragment, BackgroundFragment) from a fixed host;
 * load() is the one place every URL passes through.
 */
public class ImageLoader {
    private final String baseUrl;

    private ImageLoader(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    // The callers' host is a placeholder: the "downloadBaseUrl" setting (e.g. "http://host:port/")
    // names the server that holds the same paths.
    public static ImageLoader with(Context context) {
        return new ImageLoader(context.getSharedPreferences(KeyboardSettings.prefsFileName, Context.MODE_PRIVATE).getString("downloadBaseUrl", null));
    }

    public DownloadRequest load(String url) {
        if (baseUrl != null) {
            // Keeps the path after the host: http://a.example/x/y.gif becomes <base>x/y.gif.
            url = baseUrl + url.substring(url.indexOf('/', url.indexOf("//") + 2) + 1);
        }
        return new DownloadRequest(url);
    }
}
