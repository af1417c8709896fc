package app.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cqzj.tksb.R;

import app.base.activity.BaseDialog;

public final class WaitDialog extends BaseDialog.DialogBuilder<WaitDialog> {
    public final Button confirmButton;
    public final TextView messageView;

    @SuppressLint("MissingInflatedId")
    public WaitDialog(Context context) {
        super(context);
        setLayoutId(R.layout.box_dialog_wait);
        setAnimationStyle(android.R.style.Animation_Toast);
        cancelable = false;
        if (isDimEnabled()) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        initViews();
        confirmButton = findViewById(R.id.btn_wait_commit);
        messageView = findViewById(R.id.tv_wait_message);
    }

    @Override
    public void show() {
        super.show();
    }

    public WaitDialog setConfirmButton(CharSequence ok, final View.OnClickListener listener) {
        confirmButton.setText(ok);
        confirmButton.setVisibility(ok == null ? View.GONE : View.VISIBLE);
        confirmButton.setOnClickListener(listener);
        return this;
    }
}
