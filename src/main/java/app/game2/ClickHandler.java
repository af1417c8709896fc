package app.game2;

import android.view.View;

import app.base.activity.BaseActivity2;
import app.popup.GameSettingPop;
import app.popup.MessageDialog;
import app.popup.PayWebDialog;
import com.jaldarix.common.tool.ui.GameOldWebView;

/**
 * which selects the click action; 4 or any unknown value finishes the web view.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int which;
    public final Object target;

    public ClickHandler(Object invoiceBackEdit, int tag) {
        this.which = tag;
        this.target = invoiceBackEdit;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.which) {
            case 0:
                GameView this$0 = (GameView) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                return;
            case 1:
                GameSettingPop this$02 = (GameSettingPop) this.target;
                // Dismisses after 100 ms; the cancel listener runs now, before the dismiss.
                this$02.delayDismiss(100L);
                callback.OnCancelListener onCancelListener = this$02.cancelListener;
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                    return;
                }
                return;
            case 2:
                PayWebDialog this$03 = (PayWebDialog) this.target;
                dialogkit.DialogKit.Builder dialogBuilder = new dialogkit.DialogKit.Builder(this$03.getContext());
                // The flag is set to false before the dialog is attached to the builder.
                dialogBuilder.popupInfo.cancelable = Boolean.FALSE;
                // The two buttons are "wait" and "exit"; the bridge with tag 2 dismisses the pay
                // dialog.
                popupbase.AppDialog build = new MessageDialog(this$03.getContext(), "提示！", "如已支付，查询到支付结果以后将自动跳转！\n支付暂未完成，是否退出等待？",
                        "等待", "退出", presets.DialogPresets.DEFAULT, new CallbackBridge(this$03, 2));
                dialogBuilder.attach(build);
                build.show();
                return;
            case 3:
                BaseActivity2 this$04 = (BaseActivity2) this.target;
                this$04.hideKeyboard(this$04.getCurrentFocus());
                return;
            default:
                GameOldWebView this$05 = (GameOldWebView) this.target;
                this$05.finish();
                return;
        }
    }
}
