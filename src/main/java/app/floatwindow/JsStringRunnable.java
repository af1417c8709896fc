/*
 * Runnable that sends a string to one of three page JavaScript functions on the BoxWebView,
 * wrapped in single quotes inside a javascript: URL: kind 0 calls sendCurGame, kind 1 calls
 * gameUserLoginOut and any other kind calls appGameLogin.
 */
package app.floatwindow;

public final class JsStringRunnable implements Runnable {
    // Selects which JavaScript function this instance calls.
    public final int kind;
    public final BoxWebView boxWebView;
    public final String value;

    public JsStringRunnable(BoxWebView boxWebView, String value, int kind) {
        this.kind = kind;
        this.boxWebView = boxWebView;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                String game = this.value;
                boxWebView.getBoxBind().web.loadUrl("javascript:sendCurGame('" + game + "')");
                return;
            case 1:
                String account = this.value;
                // BoxObserver kind 0 posts its observed string here.
                boxWebView.getBoxBind().web.loadUrl("javascript:gameUserLoginOut('" + account + "')");
                return;
            default:
                String gameInfo = this.value;
                // ViewObserver kind 1 sends base64 JSON here. The base64 alphabet has no single
                // quote, so the value cannot end the quoted argument early.
                boxWebView.getBoxBind().web.loadUrl("javascript:appGameLogin('" + gameInfo + "')");
                return;
        }
    }
}
