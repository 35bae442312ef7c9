package taskmodel;

/** The state of a task as it finished. */
public interface TaskSnapshot {
}
