package app.floatwindow;

/**
 * Selector 0 calls sendCurGame, 1 calls gameUserLoginOut and any other value calls appGameLogin.
 * The value is wrapped in single quotes unescaped, so it must not contain a quote.
 */
public final class JsStringRunnable implements Runnable {
    // Selects which JavaScript function this instance calls.
    public final int switchingField;
    public final BoxWebView owner;
    public final String value;

    public JsStringRunnable(BoxWebView boxWebView, String str, int i) {
        this.switchingField = i;
        this.owner = boxWebView;
        this.value = str;
    }

    @Override
    public final void run() {
        switch (this.switchingField) {
            case 0:
                BoxWebView boxWebView = this.owner;
                String str = this.value;
                boxWebView.getBoxBind().web.loadUrl("javascript:sendCurGame('" + str + "')");
                return;
            case 1:
                BoxWebView boxWebView2 = this.owner;
                String str2 = this.value;
                boxWebView2.getBoxBind().web.loadUrl("javascript:gameUserLoginOut('" + str2 + "')");
                return;
            default:
                BoxWebView boxWebView3 = this.owner;
                String str3 = this.value;
                boxWebView3.getBoxBind().web.loadUrl("javascript:appGameLogin('" + str3 + "')");
                return;
        }
    }
}
