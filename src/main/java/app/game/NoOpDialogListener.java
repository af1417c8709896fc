/*
 * A shared dialog show listener that does nothing when a dialog is shown.
 */
package app.game;

public final class NoOpDialogListener implements app.base.activity.BaseDialog.DialogShowListener {
    public static final NoOpDialogListener INSTANCE = new NoOpDialogListener();

    @Override
    public final void onShow(app.base.activity.BaseDialog dialog) {
    }
}
