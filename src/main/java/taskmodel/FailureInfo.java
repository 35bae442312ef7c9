package taskmodel;

/** What is known of a task's failure beside its exception. */
public interface FailureInfo {
}
