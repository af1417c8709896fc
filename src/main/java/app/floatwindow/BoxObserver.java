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
    public final BoxWebView boxWebView;

    public BoxObserver(BoxWebView boxWebView, int kind) {
        this.kind = kind;
        this.boxWebView = boxWebView;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                // The game account, already base64 (no quotes), goes to the page as it is.
                String json = (String) obj;
                boxWebView.getMHandler().post(new JsStringRunnable(boxWebView, json, 1));
                return;
            case 1:
                boxWebView.getBoxBind().progressLayout.setVisibility(View.VISIBLE);
                boxWebView.loadLoginPage();
                return;
            case 2:
                Boolean close = (Boolean) obj;
                boxWebView.getMHandler().post(new JsIntRunnable(boxWebView, close ? 1 : 0, 1));
                return;
            case 3:
                Integer visibility = (Integer) obj;
                View view = boxWebView.getBoxBind().progressLayout;
                // The observed integer is used directly as a View visibility constant.
                view.setVisibility(visibility.intValue());
                return;
            default:
                boxWebView.loadLoginPage();
                return;
        }
    }
}
