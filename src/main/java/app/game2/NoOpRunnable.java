/*
 * A shared Runnable that does nothing when run.
 */
package app.game2;

public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override // java.lang.Runnable
    public final void run() {
    }
}
