package app.game2;

/**
 * Cancel button of the pay-status wait dialog: stops the order query of the given page.
 */
public final class CancelQueryTask implements Runnable {
    public final GameView view;
    public final int kind;

    public CancelQueryTask(GameView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Only stops polling for the order's pay status; nothing here cancels the order itself.
        view.stopQueryOrder();
    }
}
