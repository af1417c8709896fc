/*
 * Handles a successful order-status reply for a payment dialog: records the paid event with the
 * order amount, reports the purchase as successful, shows a toast and closes the dialog, whose
 * dismiss also stops result polling.
 */
package app.popup;

import android.content.Context;

import com.raltelin.shahe.base.nets.BoxBeanResponseListener;
import com.raltelin.shahe.base.nets.BoxParameter;
import com.raltelin.shahe.model.BoxBaseResponse;

import common.tracking.EventTracker;

import event.AnalyticsEvent;

import analytics.BoxBridge;

import toast.ToastUtil;

public final class OrderQueryListener extends BoxBeanResponseListener<BoxBaseResponse> {
    public final PayWebDialog dialog;

    public OrderQueryListener(PayWebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Context context, BoxParameter.POST_TYPE postType, BoxBaseResponse response) {
        double money = Double.parseDouble(dialog.order.getMoney());
        AnalyticsEvent event = new AnalyticsEvent("EVENT_ORDER_PAIED");
        event.value = money;
        EventTracker.INSTANCE.dispatcher.send(event);
        BoxBridge.reportPayment(dialog.order.getProductDec(), dialog.order.getProductName(), dialog.order.getProductId(),
                dialog.payInfo.getPayType(), true, (int) money);
        ToastUtil.showSuccess("充值成功");
        dialog.dismiss();
    }
}
