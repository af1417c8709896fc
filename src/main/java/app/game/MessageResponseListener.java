/*
 * Network listener for a BoxBaseResponse that checks its three arguments for null on success and
 * logs the response message at error level. Failure callbacks are not overridden, so they keep the
 * parent's handling.
 */
package app.game;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.raltelin.shahe.base.nets.BoxBeanResponseListener;
import com.raltelin.shahe.base.nets.BoxParameter;
import com.raltelin.shahe.model.BoxBaseResponse;

import common.NullChecks;

public final class MessageResponseListener extends BoxBeanResponseListener<BoxBaseResponse> {

    @Override
    public final void onSuccess(Context context, BoxParameter.POST_TYPE postType, BoxBaseResponse data) {
        NullChecks.checkParamNotNull(context, "context");
        NullChecks.checkParamNotNull(postType, "postType");
        NullChecks.checkParamNotNull(data, "data");
        LogUtils.e(data.getMsg());
    }
}
