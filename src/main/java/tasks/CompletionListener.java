/*
 * Callback run when a task finishes, given its snapshot and a sink; the nested default only
 * completes the sink.
 */
package tasks;

import taskmodel.ResultSink;
import taskmodel.TaskSnapshot;

public interface CompletionListener {

    void onComplete(TaskSnapshot taskSnapshot, ResultSink resultSink);

    public static class NoOpCompletionListener implements CompletionListener {
        @Override
        public void onComplete(TaskSnapshot taskSnapshot, ResultSink resultSink) {
            resultSink.complete();
        }
    }
}
