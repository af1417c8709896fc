package app.floatwindow;

/**
 * Selector 0 calls sendQuickChangeState and every other value calls keyboard, passing the integer
 * as a quoted string.
 */
public final class JsStateRunnable implements Runnable {
    // Selects which JavaScript function this instance calls.
    public final int kind;
    public final BoxWebView owner;
    public final int value;

    public JsStateRunnable(BoxWebView boxWebView, int value, int kind) {
        this.kind = kind;
        this.owner = boxWebView;
        this.value = value;
    }

    @Override
    public final void run() {
        if (this.kind != 0) {
            BoxWebView boxWebView = this.owner;
            int value = this.value;
            boxWebView.getBoxBind().web.loadUrl("javascript:keyboard('" + value + "')");
            return;
        }
        BoxWebView boxWebView2 = this.owner;
        int value = this.value;
        boxWebView2.getBoxBind().web.loadUrl("javascript:sendQuickChangeState('" + value + "')");
    }
}
