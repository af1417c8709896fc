/*
 * Routes a click to one of four actions, chosen by kind. Each action casts target to the type it
 * expects.
 */
package app.popup;

import android.view.View;

import app.binding.MainBinding;
import kotlin.jvm.internal.Intrinsics;
import com.raltelin.shahe.ui.game.MainActivity;
import com.jaldarix.common.tool.ui.GameOldWebView;
import toast.ToastUtil;

public final  class ViewClickDispatcher implements View.OnClickListener {
    public final  Object target;
    public final int kind;

    public ViewClickDispatcher(Object target,int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final  void onClick(View view) {
        // Kind and target must match. Kind 0 needs a GameSettingPop, 1 a PayWebDialog, and 2 a
        // MainActivity. Any other kind needs a GameOldWebView, so a wrong pairing throws
        // ClassCastException.
        switch (kind){
            case 0:

                final GameSettingPop gameSettingPop = (GameSettingPop)target;

                // Dismissal is scheduled first, so confirmListener runs while the pop-up is still
                // closing.
                gameSettingPop.delayDismiss(100L);
                if(gameSettingPop.confirmListener != null){
                    gameSettingPop.confirmListener.onConfirm();
                }
                break;
            case 1:
                final PayWebDialog payWebDialog = (PayWebDialog)target;

                // 取消时停止轮询
                payWebDialog.hideWait();
                // The retry count is reset even when nothing is polling. The toast shows only if
                // an executor was actually running.
                payWebDialog.retryCount = 0;
                if (payWebDialog.pollExecutor != null) {
                    payWebDialog.pollExecutor.shutdown();
                    payWebDialog.pollExecutor = null;
                    ToastUtil.show("已取消查询");
                }

                break;
            case 2:
                MainActivity mainActivity = (MainActivity) target;

                MainBinding mainBinding = mainActivity.mBinding;
                // An uninitialized binding throws, as a Kotlin lateinit access would.
                if (mainBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                } else if (mainBinding.gameListRecycler.getVisibility() == View.VISIBLE) {
                    mainActivity.getComModel().updateRequired.postValue(false);
                } else {
                    mainActivity.getComModel().updateRequired.postValue(true);
                }
                break;
            // Any kind other than 0, 1 or 2 lands here and closes the web view activity.
            default:
                GameOldWebView gameOldWebView = (GameOldWebView) target;
                gameOldWebView.finish();
                break;
        }

    }
}
