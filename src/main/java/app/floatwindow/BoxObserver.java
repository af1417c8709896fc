package app.floatwindow;

import android.view.View;

import androidx.lifecycle.Observer;

/**
 * kind picks which branch runs; branches 0, 2 and 3 cast the observed value and throw if
 * it is of another type.
 */
public final class BoxObserver implements Observer {
    // Selects which of the callbacks below this instance runs.
    public final int kind;
    public final BoxWebView owner;

    public BoxObserver(BoxWebView boxWebView, int kind) {
        this.kind = kind;
        this.owner = boxWebView;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                BoxWebView boxWebView = this.owner;
                // The game account, already base64 (no quotes), goes to the page as it is.
                String json = (String) obj;
                boxWebView.getMHandler().post(new JsStringRunnable(boxWebView, json, 1));
                return;
            case 1:
                BoxWebView boxWebView2 = this.owner;
                boxWebView2.getBoxBind().progressLayout.setVisibility(View.VISIBLE);
                boxWebView2.getBoxBind().progressLayout.setVisibility(View.VISIBLE);
                boxWebView2.loadLoginPage();
                return;
            case 2:
                BoxWebView boxWebView3 = this.owner;
                Boolean close = (Boolean) obj;
                boxWebView3.getMHandler().post(new JsIntRunnable(boxWebView3, close ? 1 : 0, 1));
                return;
            case 3:
                BoxWebView boxWebView4 = this.owner;
                Integer visibility = (Integer) obj;
                View view = boxWebView4.getBoxBind().progressLayout;
                // The observed integer is used directly as a View visibility constant.
                view.setVisibility(visibility.intValue());
                return;
            default:
                BoxWebView boxWebView5 = this.owner;
                boxWebView5.loadLoginPage();
                return;
        }
    }
}
