package app.floatwindow;

/**
 * Selector 0 calls sendQuickChangeState and every other value calls keyboard, passing the integer
 * as a quoted string.
 */
public final class JsStateRunnable implements Runnable {
    // Selects which JavaScript function this instance calls.
    public final int switchingField;
    public final BoxWebView owner;
    public final int value;

    public JsStateRunnable(BoxWebView boxWebView, int i, int i2) {
        this.switchingField = i2;
        this.owner = boxWebView;
        this.value = i;
    }

    @Override
    public final void run() {
        if (this.switchingField != 0) {
            BoxWebView boxWebView = this.owner;
            int i = this.value;
            boxWebView.getBoxBind().web.loadUrl("javascript:keyboard('" + i + "')");
            return;
        }
        BoxWebView boxWebView2 = this.owner;
        int i2 = this.value;
        boxWebView2.getBoxBind().web.loadUrl("javascript:sendQuickChangeState('" + i2 + "')");
    }
}
