package app.game2;

import android.content.Context;

import com.raltelin.shahe.base.nets.BoxBeanResponseListener;
import com.raltelin.shahe.base.nets.BoxParameter;
import com.raltelin.shahe.model.BoxBaseResponse;

/**
 * Response listener that passes the server message of a gaming-time report to LogUtils.e; the payload
 * must be a BoxBaseResponse.
 */
public final class GamingTimeResponseListener extends BoxBeanResponseListener<BoxBaseResponse> {
    @Override
    public void onSuccess(Context context, BoxParameter.POST_TYPE postType, BoxBaseResponse data) {
        com.blankj.utilcode.util.LogUtils.e(data.getMsg());
    }
}
