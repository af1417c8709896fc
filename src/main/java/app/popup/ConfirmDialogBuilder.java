/*
 * Builds a centered confirm dialog from the dialog_confirm layout, binding its title, content,
 * cancel and confirm views so callers can fill them before building.
 */
package app.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cqzj.tksb.R;

import app.base.activity.BaseDialog;

/**
 * The self-type B lets chained setters called on a subclass keep returning the subclass type.
 */
public class ConfirmDialogBuilder<B extends ConfirmDialogBuilder<?>> extends BaseDialog.DialogBuilder<B> {

    public final ViewGroup containerLayout;
    public final TextView titleView;
    public final TextView cancelView;
    public final TextView contentView;
    public final TextView confirmView;

    public boolean autoDismiss = true;

    public ConfirmDialogBuilder(Context context) {
        super(context);
        setLayoutId(R.layout.dialog_confirm);
        setAnimStyle(R.style.IOSAnimStyle);
        setGravity(Gravity.CENTER);
        containerLayout = findViewById(R.id.ll_container);
        titleView = findViewById(R.id.tv_title);
        cancelView = findViewById(R.id.tv_cancel);
        contentView = findViewById(R.id.tv_content);
        confirmView = findViewById(R.id.tv_confirm);
        // Routes taps on cancel, confirm and title to the builder's click handling.
        setOnClickListener(cancelView, confirmView,titleView);
    }
}
