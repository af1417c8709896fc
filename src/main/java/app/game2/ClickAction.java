package app.game2;

/**
 * A button of a game page's dialog; the only kind, 3, is the "重试" of the login wait that timed
 * out, and waits for the login again.
 */
public final class ClickAction implements callback.OnCancelListener {
    public final GameView view;

    public ClickAction(GameView view, int kind) {
        this.view = view;
    }

    @Override
    public void onCancel() {
        // Retry waits for login again on the page that showed the dialog.
        view.pollLogin();
    }
}
