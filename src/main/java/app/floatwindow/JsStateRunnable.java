/*
 * Runnable that passes an int, quoted as a string, to a page JavaScript function on the
 * BoxWebView: kind 0 calls sendQuickChangeState and any other kind calls keyboard.
 */
package app.floatwindow;

public final class JsStateRunnable implements Runnable {
    // Selects which JavaScript function this instance calls.
    public final int kind;
    public final BoxWebView boxWebView;
    public final int value;

    public JsStateRunnable(BoxWebView boxWebView, int value, int kind) {
        this.kind = kind;
        this.boxWebView = boxWebView;
        this.value = value;
    }

    @Override
    public final void run() {
        if (this.kind != 0) {
            BoxWebView boxWebView = this.boxWebView;
            int value = this.value;
            // ViewObserver kind 0 posts its observed Integer here using kind 1.
            boxWebView.getBoxBind().web.loadUrl("javascript:keyboard('" + value + "')");
            return;
        }
        BoxWebView boxWebView = this.boxWebView;
        int value = this.value;
        boxWebView.getBoxBind().web.loadUrl("javascript:sendQuickChangeState('" + value + "')");
    }
}
