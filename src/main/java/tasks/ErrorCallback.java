/*
 * Receives an exception when work fails; the nested variant ignores it.
 */
package tasks;

public interface ErrorCallback {
    void onFailure(Exception exception);

    public static class NoOpErrorCallback implements ErrorCallback {
        @Override
        public void onFailure(Exception exception) {
        }
    }
}
