package app.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cqzj.tksb.R;

import app.base.activity.BaseDialog;

/**
 * Non-cancelable dialog with a message, an optional title line and an optional confirm button.
 */
public final class WaitDialog extends BaseDialog.DialogBuilder<WaitDialog> {
    public final Button confirmButton;
    public final TextView messageView;
    public final TextView titleView;
    public int offsetY;

    @SuppressLint("MissingInflatedId")
    public WaitDialog(Context context) {
        super(context);
        setLayoutId(R.layout.box_dialog_wait);
        setAnimStyle(android.R.style.Animation_Toast);
        cancelable = false;
        // Dimming is cleared when enabled, so the content behind the dialog stays visible.
        if (isDimEnabled()) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        initViews();
        confirmButton = findViewById(R.id.btn_wait_commit);
        messageView = findViewById(R.id.tv_wait_message);
        // The title line sits above the message; it stays hidden until a title is set.
        titleView = new TextView(context);
        // Copies the message's color state list so the title follows the same colors in every view
        // state.
        titleView.setTextColor(messageView.getTextColors());
        titleView.setVisibility(View.GONE);
        ((ViewGroup) messageView.getParent()).addView(titleView, 0);
    }

    @Override
    public void show() {
        super.show();
    }

    public WaitDialog setConfirmButton(CharSequence ok, final View.OnClickListener listener) {
        confirmButton.setText(ok);
        // Null text hides the button. The listener is still set even when it is null.
        confirmButton.setVisibility(ok == null ? View.GONE : View.VISIBLE);
        confirmButton.setOnClickListener(listener);
        return this;
    }

    /**
     * Shows the message; with a listener, the confirm button shows and calls it, otherwise it hides.
     */
    public WaitDialog setMessage(String message, View.OnClickListener listener) {
        messageView.setText(message);
        // Reuses the button's current label, so a listener brings the button back with whatever
        // text it last had.
        return setConfirmButton(listener == null ? null : confirmButton.getText(), listener);
    }

    /**
     * The dialog is moved down by this many pixels (up when negative) once applyStyle() runs.
     */
    public WaitDialog setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    /**
     * Applies the vertical offset to the dialog's window.
     */
    public void applyStyle() {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // y is measured from the edge or center chosen by the window's gravity, so the direction
        // of the move follows that gravity.
        params.y = offsetY;
        window.setAttributes(params);
    }
}
