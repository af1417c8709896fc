package app.game2;

import app.capture.PermissionHelper;
import app.floatwindow.BoxWebView;
import app.popup.PayWebDialog;
import com.raltelin.shahe.mediaprojection.service.MediaProjectionService;
import matcher.ValueMatcher;
import okhttp3.internal.Util;

/**
 * One object serving several callback interfaces; only onCancel() reads which, and the others cast target
 * to the type they expect.
 */
public final class CallbackBridge implements callback.OnConfirmListener, MediaProjectionService.SaveCallback, callback.OnCancelListener, e6.d_2, p7.r_2.c_2 {
    public final int which;
    public final Object target;

    public CallbackBridge(Object myFoundActivity, int tag) {
        this.which = tag;
        this.target = myFoundActivity;
    }

    @Override // callback.OnCancelListener
    public final void onCancel() {
        switch (this.which) {
            case 2:
                ((PayWebDialog) this.target).dismiss();
                return;
            default:
                BoxWebView this$0 = (BoxWebView) this.target;
                c.d_2.r(this$0, "this$0");
                this$0.getComModel().closeRequest.postValue(Boolean.TRUE);
                return;
        }
    }

    @Override // callback.OnConfirmListener
    public final void onConfirm() {
        GameView this$0 = (GameView) this.target;
        c.d_2.r(this$0, "this$0");
        int i = GameView.INIT_STATE;
        this$0.showLoadingMessage("正在请求支付");
        // Retrying runs the create-order step again on the view's handler.
        this$0.getHandler().post(new PayFlowTask(this$0, 1));
    }

    @Override // p7.r_2.c_2
    public final p7.r_2 create(p7.e_2 call) {
        return Util.b((p7.r_2) this.target, call);
    }

    @Override // com.raltelin.shahe.mediaprojection.service.MediaProjectionService.SaveCallback
    public final void saveSuccess(String str) {
        c7.l_2 callBack = (c7.l_2) this.target;
        PermissionHelper permissionHelper = PermissionHelper.INSTANCE;
        c.d_2.r(callBack, "$callBack");
        c.d_2.q(str, "it");
        callBack.invoke(str);
    }

    @Override // e6.d_2
    public final boolean d(Object type) {
        Object obj = this.target;
        int i = ValueMatcher.MODE;
        // Equality is checked from the argument's side, so a null argument throws.
        return type.equals(obj);
    }
}
