/*
 * Handles the reply to the create-order request sent by PayFlowTask. On success it stores the
 * returned order number in the view's order, records an order-submit analytics event with the
 * amount, and sends the order on, with the reply going to SendOrderListener. On failure it hides
 * the loading message and shows a non-cancelable dialog whose retry button starts the create-order
 * step again.
 */
package app.game2;

import android.content.Context;

import app.popup.MessageDialog;
import com.raltelin.shahe.base.nets.BoxBeanResponseListener;
import com.raltelin.shahe.base.nets.BoxParameter;
import com.raltelin.shahe.model.GamePayInfo;
import com.raltelin.shahe.model.OrderInfo;
import com.raltelin.shahe.model.SmallAccount;
import com.raltelin.shahe.tool.baseokhttp.HttpRequest;
import com.raltelin.shahe.tool.baseokhttp.util.Parameter;
import dialogkit.DialogKit;
import popupbase.AppDialog;

public final class PaymentResponseListener extends BoxBeanResponseListener<GamePayInfo> {
    public final GameView host;

    @Override // com.raltelin.shahe.base.nets.BoxBeanResponseListener
    public final void onFail(Context context, BoxParameter.POST_TYPE postType, String response, Parameter parameter, Exception e) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(postType, "postType");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(e, "error");
        // The base class handling runs first, then the loading message is hidden before the dialog
        // appears.
        super.onFail(context, postType, response, parameter, e);
        this.host.hideLoadingMessage();
        DialogKit.Builder dialogBuilder = new DialogKit.Builder(context);
        dialogBuilder.popupInfo.cancelable = Boolean.FALSE;
        GameView gameView = this.host;
        // The retry button reuses the bridge whose onConfirm() starts the create-order step again.
        CallbackBridge callbackBridge = new CallbackBridge(gameView, 0);
        // Retrying loops back through PayFlowTask tag 1, so each further failure lands here again
        // with a new dialog.
        AppDialog build = new MessageDialog(context, "支付失败", "创建订单超时，请重试", "重试", "取消", callbackBridge, null);
        dialogBuilder.attach(build);
        build.show();
    }

    public PaymentResponseListener(GameView host) {
        this.host = host;
    }

    @Override // com.raltelin.shahe.base.nets.BoxBeanResponseListener
    public final void onSuccess(Context context, BoxParameter.POST_TYPE postType, GamePayInfo data) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(postType, "postType");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
        // The order number is stored first, since orderInfo is then sent as part of the send-order
        // request.
        this.host.orderInfo.setOrderNo(data.getOrderNumber());
        GameView gameView = this.host;
        gameView.showLoadingMessage("正在发起支付");
        String money = gameView.orderInfo.getMoney();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(money, "orderInfo.money");
        // money must parse as a decimal: "6.00" gives 6.0, while text that is not a number throws
        // before the send-order request goes out.
        double amount = Double.parseDouble(money);
        event.AnalyticsEvent submitEvent = new event.AnalyticsEvent("EVENT_ORDER_SUBMIT");
        submitEvent.value = amount;
        common.tracking.EventTracker.INSTANCE.dispatcher.send(submitEvent);
        Context viewContext = gameView.getContext();
        BoxParameter.POST_TYPE sendType = BoxParameter.POST_TYPE.BOX_SEND_ORDER;
        OrderInfo orderInfo = gameView.orderInfo;
        SmallAccount smallAccount = gameView.account;
        HttpRequest.POST(viewContext, sendType, BoxParameter.sendOrder(orderInfo, smallAccount != null ? smallAccount.getId() : null), new SendOrderListener(gameView));
    }
}
