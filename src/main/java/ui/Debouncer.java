package ui;

/**
 * Holds an action that is fired later through its task (MultiTaskRunnable's default kind).
 */
public final class Debouncer {
    public final Runnable action;
    /**
     * Each debouncer gets one task, created with it; the task reaches the action through its
     * back-reference.
     */
    public final Task task = new Task(this);

    public Debouncer(Runnable action) {
        this.action = action;
    }

    public final void fire() {
        action.run();
    }

    public static final class Task {
        public final Debouncer debouncer;

        public Task(Debouncer debouncer) {
            this.debouncer = debouncer;
        }
    }
}
