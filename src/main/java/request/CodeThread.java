package request;

/**
 * The worker thread that runs a pay-page picture task.
 */
public final class CodeThread extends Thread {
    public CodeThread(Runnable task) {
        // The name makes this thread recognisable in thread dumps and logs.
        super(task, "CodeThread");
    }
}
