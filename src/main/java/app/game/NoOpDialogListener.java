package app.game;

import com.raltelin.shahe.ui.game.MainActivity;

/**
 * Shared listener that does nothing, registered so the exit dialog has one.
 */
public final class NoOpDialogListener implements p5.b_2.i_2 {
    public static final NoOpDialogListener INSTANCE = new NoOpDialogListener();

    @Override
    public final void b(p5.b_2 dialog) {
        int defaultValue = MainActivity.DEFAULT_VALUE;
    }
}
