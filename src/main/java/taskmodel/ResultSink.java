package taskmodel;

/** Where a finished task's result goes; completing it ends the task. */
public interface ResultSink {
    void complete();
}
