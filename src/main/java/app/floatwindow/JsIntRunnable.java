package app.floatwindow;

/**
 * Selector 0 calls decidePull and every other value calls closeBox, with the integer passed as a
 * quoted string.
 */
public final class JsIntRunnable implements Runnable {
    // Selects which JavaScript function this instance calls.
    public final int switchingField;
    public final BoxWebView owner;
    public final int value;

    public JsIntRunnable(BoxWebView boxWebView, int i, int i2) {
        this.switchingField = i2;
        this.owner = boxWebView;
        this.value = i;
    }

    @Override
    public final void run() {
        int i = this.switchingField;
        if (i == 0) {
            BoxWebView boxWebView = this.owner;
            int i3 = this.value;
            boxWebView.getBoxBind().web.loadUrl("javascript:decidePull('" + i3 + "')");
        } else {
            BoxWebView boxWebView2 = this.owner;
            int i4 = this.value;
            boxWebView2.getBoxBind().web.loadUrl("javascript:closeBox('" + i4 + "')");
        }
    }
}
