package app.task;

import app.game2.GameView;
import app.popup.WaitDialog;

/**
 * Shows the page's wait dialog with a message and a cancel button, unless one is already showing.
 */
public final class WaitDialogTask implements Runnable {
    public final GameView view;
    public final String cancelText;
    public final Runnable onCancel;
    public final String message;
    public final int kind;

    public WaitDialogTask(GameView view, String cancelText, Runnable onCancel, String message, int kind) {
        this.view = view;
        this.cancelText = cancelText;
        this.onCancel = onCancel;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // One wait dialog per page: a request made while one is showing is dropped, along with its
        // message.
        if (view.waitDialog != null) {
            return;
        }
        WaitDialog builder = new WaitDialog(view.getContext());
        builder.setMessage(message, null);
        // The confirm button serves as the cancel button; onCancel runs on each click.
        builder.setConfirmButton(cancelText, v -> onCancel.run());
        // Stored before show, so a repeated run sees it at once.
        view.waitDialog = builder.build();
        builder.show();
    }
}
