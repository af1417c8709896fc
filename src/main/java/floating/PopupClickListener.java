package floating;

import android.view.View;

import app.report.FloatWindowBuilder;

/**
 * Hands a tap on a float window's content to that window's click listener (the float ball's
 * listener toggles the side panel).
 */
public final class PopupClickListener implements View.OnClickListener {
    public final FloatWindowBuilder<?> window;
    public final FloatWindowBuilder.OnClickListener listener;

    public PopupClickListener(FloatWindowBuilder<?> window, FloatWindowBuilder.OnClickListener listener) {
        this.window = window;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Neither the tapped view nor window is passed on. The listener takes no arguments.
        listener.onClick();
    }
}
