/*
 * Builds a centered agreement prompt with a scrollable, link-enabled message, a checkbox, and
 * cancel and confirm buttons. Confirm dismisses and calls listener.onConfirm only while the
 * checkbox is checked. Otherwise it shows a toast asking the user to agree and stays open. Cancel
 * always dismisses, then calls onCancel. AgreementCheckListener enables confirmView on any
 * checkbox change, and UrlClickSpan takes the dialog's context to open links.
 */
package app.popup;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.base.activity.BaseDialog;
import kotlin.jvm.internal.Intrinsics;
import com.cqzj.tksb.R;
import toast.ToastUtil;

public final  class AgreementDialog
        extends BaseDialog.DialogBuilder<AgreementDialog> {

    /**
     * May stay null; both buttons still dismiss and just skip the callback.
     */
    public AgreementListener listener;
    public final TextView messageView;
    public final TextView titleView;
    public final TextView cancelView;

    public final CheckBox agreementCheck;
    public final View divider;
    public final TextView confirmView;

    @Override
    public final  void onClick(View view) {
        // Dismissal happens before the callback, so the listener runs with the dialog already
        // closed.
        AgreementListener agreementListener;
        switch (view.getId()) {
            case com.cqzj.tksb.R.id.tv_ui_confirm:
                if (this.agreementCheck.isChecked()) {
                    dismiss();
                    agreementListener = this.listener;
                    if (agreementListener == null) {
                        return;
                    }
                    agreementListener.onConfirm();
                    break;
                } else {
                    ToastUtil.show("请同意《用户协议》及《用户隐私政策》");
                    return;
                }
            case com.cqzj.tksb.R.id.tv_ui_cancel:
                dismiss();
                agreementListener = this.listener;
                if (agreementListener == null) {
                    return;
                }
                agreementListener.onCancel();
                break;
        }
    }

    @Override
    public final  BaseDialog build() {
        // Building is refused when the message is empty, so set the message before build().
        if (Intrinsics.areEqual("", messageView.getText().toString())) {
            throw new IllegalArgumentException("Dialog message not null");
        } else {
            return super.build();
        }
    }

    public AgreementDialog(Context context) {
        super(context);

        // Makes the host activity's status bar transparent with dark icons; init() applies the
        // settings made on the builder.
        com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(getActivity());
        immersionBar.transparentStatusBar();
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
        setLayoutId(R.layout.lc_pro_dialog);
        setAnimStyle(R.style.IOSAnimStyle);

        setGravity(Gravity.CENTER);

        messageView = findViewById(R.id.tv_message_message);


        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // This replaces the scrolling method set just above. LinkMovementMethod extends
        // ScrollingMovementMethod, so the text still scrolls and its link spans also respond to
        // taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        titleView = findViewById(R.id.tv_ui_title);
        cancelView = findViewById(R.id.tv_ui_cancel);
        agreementCheck = findViewById(R.id.agreementButton);
        divider = findViewById(R.id.v_ui_line);


        confirmView = findViewById(R.id.tv_ui_confirm);
        // Only these two views reach onClick; taps on the checkbox go to the check listener
        // instead.
        setOnClickListener(new View[]{cancelView, confirmView});
        agreementCheck.setOnCheckedChangeListener(new AgreementCheckListener(this));
    }
}
