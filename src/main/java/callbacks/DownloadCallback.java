package callbacks;

/**
 * Called on the main thread when a download has finished: error is null on success, and result
 * is the target either way.
 */
public interface DownloadCallback<T> {
    void onDownloaded(Exception error, T result);
}
