/*
 * Centered popup that can put a delayed wait dialog over itself. showWait sets waitWanted and
 * posts showWaitDialog 300 ms later, and hideWait clears the flag, so a wait shorter than the
 * delay shows nothing. The dialog is built on first show, shifted up by the notch height of the
 * top activity, and reused while it exists. Dismissing the popup also runs hideWait.
 */
package com.raltelin.shahe.base.ui;

import android.content.Context;
import android.view.View;

import app.base.activity.BaseDialog;
import app.popup.WaitDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.gyf.immersionbar.NotchUtils;

import popup.CenterPopup;

public class BaseCenterPop extends CenterPopup {

    private BaseDialog waitDialog;
    // Cleared by hideWait, so that a delayed show still pending then opens nothing.
    private boolean waitWanted;

    private void showWaitDialog(String message, View.OnClickListener listener, String title) {
        if (!waitWanted) {
            return;
        }
        if (waitDialog == null) {
            WaitDialog builder = new WaitDialog(getContext());
            // The notch height comes in pixels and is turned into a negative dp offset, e.g. 84 px
            // at density 3 gives -28.
            builder.setOffsetY(-SizeUtils.px2dp(NotchUtils.getNotchHeight(ActivityUtils.getTopActivity())));
            builder.setMessage(message, listener);
            // The default title applies only when a new dialog is built.
            if (title == null) {
                title = "加载中..";
            }
            builder.titleView.setText(title);
            builder.titleView.setVisibility(View.VISIBLE);
            builder.applyStyle();
            waitDialog = builder.build();
        }
        // Several pending delayed shows can fire, and this keeps show from being called on an
        // already visible dialog.
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }


    public BaseCenterPop(Context context) {
        super(context);
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
    }

    public void showWait() {
        showWait(null, null, null);
    }

    public void showWait(String message) {
        showWait(message, null, null);
    }

    /**
     * The arguments go in the order message, title, listener, which differs from showWaitDialog's
     * order.
     */
    public void showWait(String message, String title, View.OnClickListener listener) {
        // The dialog appears only after 300 ms, and not at all if hideWait is called sooner.
        waitWanted = true;
        postDelayed(() -> showWaitDialog(message, listener, title), 300);
    }

    public void hideWait() {
        waitWanted = false;
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
            // Dropped so the next showWait builds a dialog with its own message and title.
            waitDialog = null;
        }
    }

    public boolean isShowWait() {
        return waitDialog != null && waitDialog.isShowing();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Clearing waitWanted here also cancels any delayed show still pending when the popup
        // closes.
        hideWait();
    }

}
