/*
 * Lets one target object answer callbacks from pay dialogs, floating web boxes, game views,
 * screen-capture saves, OkHttp and RxJava filters. Cancelling either dismisses a pay dialog or
 * posts a close request on the web box's model. Confirming shows a loading message on the game
 * view and queues the create-order step. A saved file path is handed to a Kotlin function, every
 * OkHttp call gets the target as its event listener, and the filter passes values equal to the
 * target.
 */
package app.game2;

import app.floatwindow.BoxWebView;
import app.popup.PayWebDialog;
import com.raltelin.shahe.mediaprojection.service.MediaProjectionService;

/**
 * One object serving several callback interfaces; only onCancel() reads which, and the others cast target
 * to the type they expect.
 */
public final class CallbackBridge implements callback.OnConfirmListener, MediaProjectionService.SaveCallback, callback.OnCancelListener, io.reactivex.functions.Predicate<Object>, okhttp3.EventListener.Factory {
    /**
     * Tag 2 means the target is a PayWebDialog; any other value means a BoxWebView.
     */
    public final int which;
    public final Object target;

    public CallbackBridge(Object target, int tag) {
        this.which = tag;
        this.target = target;
    }

    @Override // callback.OnCancelListener
    public final void onCancel() {
        switch (this.which) {
            case 2:
                ((PayWebDialog) this.target).dismiss();
                return;
            default:
                BoxWebView boxWebView = (BoxWebView) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(boxWebView, "boxWebView");
                boxWebView.getComModel().closeRequest.postValue(Boolean.TRUE);
                return;
        }
    }

    @Override // callback.OnConfirmListener
    public final void onConfirm() {
        GameView gameView = (GameView) this.target;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gameView, "gameView");
        gameView.showLoadingMessage("正在请求支付");
        // Tag 1 of PayFlowTask sends the create-order request; posting it to the view's handler
        // queues it after the loading message has been set.
        gameView.getHandler().post(new PayFlowTask(gameView, 1));
    }

    @Override // okhttp3.EventListener.Factory
    public final okhttp3.EventListener create(okhttp3.Call call) {
        // Every call gets the same listener instance, whatever call is passed.
        return (okhttp3.EventListener) this.target;
    }

    @Override // com.raltelin.shahe.mediaprojection.service.MediaProjectionService.SaveCallback
    public final void onSaved(String path) {
        kotlin.jvm.functions.Function1 callBack = (kotlin.jvm.functions.Function1) this.target;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callBack, "callBack");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(path, "it");
        callBack.invoke(path);
    }

    @Override // io.reactivex.functions.Predicate
    public final boolean test(Object type) {
        Object obj = this.target;
        // type must not be null, since equals is called on it rather than on the target.
        return type.equals(obj);
    }
}
