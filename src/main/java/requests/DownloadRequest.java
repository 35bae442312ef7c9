package requests;

import android.os.Handler;
import android.os.Looper;

import callbacks.DownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches one URL (http, https or file) into a file on a background thread. Setting the callback
 * starts the download; the callback runs on the main thread, on failure too, because the callers
 * close their progress dialog there.
 */
public class DownloadRequest {
    private final String url;
    private File target;

    public DownloadRequest(String url) {
        this.url = url;
    }

    public DownloadRequest into(File target) {
        this.target = target;
        return this;
    }

    public DownloadRequest setCallback(DownloadCallback<File> callback) {
        start(callback);
        return this;
    }

    // AnimatedBgFragment's name for setCallback.
    public DownloadRequest listen(DownloadCallback<File> callback) {
        return setCallback(callback);
    }

    private void start(final DownloadCallback<File> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                Exception error = null;
                try {
                    download();
                } catch (Exception e) {
                    error = e;
                    // A partial file would show up in the callers' lists as a theme.
                    if (target != null) {
                        target.delete();
                    }
                }
                final Exception result = error;
                mainHandler.post(new Runnable() {
                    public void run() {
                        if (callback != null) {
                            callback.onDownloaded(result, target);
                        }
                    }
                });
            }
        }, "DownloadRequest").start();
    }

    private void download() throws IOException {
        URLConnection connection = new URL(url).openConnection();
        if (connection instanceof HttpURLConnection) {
            int code = ((HttpURLConnection) connection).getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + url);
            }
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
