/*
 * Runnable that a handler runs to act on a BoxWebView: kind 0 hides its progress layout, and any
 * other kind calls the page's sendTokenFailed function with an empty argument.
 */
package app.floatwindow;

import android.view.View;

public final class BoxCallRunnable implements Runnable {
    // Selects which action this instance runs.
    public final int kind;
    public final BoxWebView boxWebView;

    public BoxCallRunnable(BoxWebView boxWebView, int kind) {
        this.kind = kind;
        this.boxWebView = boxWebView;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                boxWebView.getBoxBind().progressLayout.setVisibility(View.GONE);
                return;
            // ViewObserver kind 5 posts this kind when a failure flag turns true.
            default:
                boxWebView.getBoxBind().web.loadUrl("javascript:sendTokenFailed('')");
                return;
        }
    }
}
