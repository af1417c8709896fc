package startup;

import app.game2.PlaceholderTask;

/**
 * Work that App starts on the shared pool at launch.
 */
public final class StartupTasks {

    /**
     * Loads the placeholder picture that the game views serve before a game is ready; nothing else
     * starts it.
     */
    public static final Runnable initTask = PlaceholderTask.PLACEHOLDER_TASK;
}
