package taskcore;

/** A task handed to a TaskRunner. */
public interface TaskContext {
}
