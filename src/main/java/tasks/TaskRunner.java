/*
 * Takes a TaskContext and an ErrorCallback in one dispatch call.
 */
package tasks;

import taskcore.TaskContext;

public interface TaskRunner {

    void dispatch(TaskContext taskContext, ErrorCallback errorCallback);
}
