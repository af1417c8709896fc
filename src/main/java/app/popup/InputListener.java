package app.popup;

import app.base.activity.BaseDialog;

/**
 * Receives InputDialog events. Only onConfirm must be implemented, because title and cancel
 * callbacks default to doing nothing.
 */
public interface InputListener {

    public default void onTitleClick() {
    }


    void onConfirm(BaseDialog dialog, String content);

    public default void onCancel(BaseDialog dialog, String content) {
    }
}
