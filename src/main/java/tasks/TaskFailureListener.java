/*
 * Receives a failure's exception together with its FailureInfo.
 */
package tasks;

import taskmodel.FailureInfo;

public interface TaskFailureListener {

    void onFailure(Exception exception, FailureInfo failureInfo);
}
