/*
 * Runnable that calls a page JavaScript function on the BoxWebView, passing an int as a quoted
 * string: kind 0 calls decidePull and any other kind calls closeBox.
 */
package app.floatwindow;

public final class JsIntRunnable implements Runnable {
    // Selects which JavaScript function this instance calls.
    public final int kind;
    public final BoxWebView boxWebView;
    public final int value;

    public JsIntRunnable(BoxWebView boxWebView, int value, int kind) {
        this.kind = kind;
        this.boxWebView = boxWebView;
        this.value = value;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        if (kind == 0) {
            BoxWebView boxWebView = this.boxWebView;
            int value = this.value;
            // For a value of 1 this loads javascript:decidePull('1').
            boxWebView.getBoxBind().web.loadUrl("javascript:decidePull('" + value + "')");
        } else {
            BoxWebView boxWebView = this.boxWebView;
            int value = this.value;
            // BoxObserver kind 2 posts here with 1 for true and 0 for false.
            boxWebView.getBoxBind().web.loadUrl("javascript:closeBox('" + value + "')");
        }
    }
}
