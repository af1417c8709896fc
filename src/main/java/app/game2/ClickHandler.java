/*
 * Routes button clicks to one of five actions chosen by the tag given at construction, casting
 * target to the matching type: a game view, a settings popup, a pay dialog, an activity or an
 * old-style web view.
 */
package app.game2;

import android.view.View;

import app.base.activity.BaseActivity2;
import app.popup.GameSettingPop;
import app.popup.MessageDialog;
import app.popup.PayWebDialog;
import com.jaldarix.common.tool.ui.GameOldWebView;
import dialogkit.DialogKit;
import popupbase.AppDialog;
import presets.DialogPresets;

public final class ClickHandler implements View.OnClickListener {
    public final int which;
    public final Object target;

    public ClickHandler(Object target, int tag) {
        this.which = tag;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Any tag other than 0 to 3 treats target as a GameOldWebView and finishes it.
        switch (this.which) {
            case 0:
                GameView gameView = (GameView) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gameView, "gameView");
                return;
            case 1:
                GameSettingPop settingPop = (GameSettingPop) this.target;
                // The delayed dismiss is requested before the cancel listener runs; a null
                // listener just skips the callback.
                settingPop.delayDismiss(100L);
                callback.OnCancelListener onCancelListener = settingPop.cancelListener;
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                    return;
                }
                return;
            case 2:
                PayWebDialog payDialog = (PayWebDialog) this.target;
                DialogKit.Builder dialogBuilder = new DialogKit.Builder(payDialog.getContext());
                // Cancelable is turned off so the user has to answer with one of the two buttons.
                dialogBuilder.popupInfo.cancelable = Boolean.FALSE;
                // The bridge with tag 2 dismisses the pay dialog from its onCancel(); the dialog
                // is attached to the builder before it is shown.
                AppDialog messageDialog = new MessageDialog(payDialog.getContext(), "提示！", "如已支付，查询到支付结果以后将自动跳转！\n支付暂未完成，是否退出等待？",
                        "等待", "退出", DialogPresets.DEFAULT, new CallbackBridge(payDialog, 2));
                dialogBuilder.attach(messageDialog);
                messageDialog.show();
                return;
            case 3:
                BaseActivity2 activity = (BaseActivity2) this.target;
                activity.hideKeyboard(activity.getCurrentFocus());
                return;
            default:
                GameOldWebView webView = (GameOldWebView) this.target;
                webView.finish();
                return;
        }
    }
}
