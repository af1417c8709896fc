package app.game2;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.raltelin.shahe.base.nets.BoxBeanResponseListener;
import com.raltelin.shahe.base.nets.BoxParameter;
import com.raltelin.shahe.model.GamePayInfo;
import com.raltelin.shahe.tool.baseokhttp.util.Parameter;

import app.popup.PayWebDialog;
import dialogkit.DialogKit;
import popupbase.AppDialog;

/**
 * Handles the send-order reply: the pay info is kept on the page (its order number is what the
 * order query asks about) and the pay page opens with the returned pay URL.
 */
public final class SendOrderListener extends BoxBeanResponseListener<GamePayInfo> {
    public final GameView host;

    public SendOrderListener(GameView host) {
        this.host = host;
    }

    @Override
    public final void onFail(Context context, BoxParameter.POST_TYPE postType, String response, Parameter parameter, Exception e) {
        // The base class reports the failure first; the loading message is hidden afterwards.
        super.onFail(context, postType, response, parameter, e);
        // Takes down the "正在发起支付" message shown before the order was sent.
        host.hideLoadingMessage();
    }

    @Override
    public final void onSuccess(Context context, BoxParameter.POST_TYPE postType, GamePayInfo data) {
        host.hideLoadingMessage();
        // Stored before the pay page opens, so any later order query uses this order's number.
        host.setGamePayInfo(data);
        DialogKit.Builder builder = new DialogKit.Builder(host.getContext());
        // The page's context must be an AppCompatActivity, or this cast throws.
        AppDialog payPage = new PayWebDialog((AppCompatActivity) host.getContext(), data, host.orderInfo);
        builder.attach(payPage);
        host.payDialog = payPage.show();
    }
}
