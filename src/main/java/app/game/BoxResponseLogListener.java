/*
 * Handles the reply to a POST request sent through the box networking layer by writing the reply's
 * message to the debug log; the context and request type are only null-checked and not used
 * otherwise.
 */
package app.game;

import android.content.Context;

import com.raltelin.shahe.base.nets.BoxBeanResponseListener;
import com.raltelin.shahe.base.nets.BoxParameter;
import com.raltelin.shahe.model.BoxBaseResponse;

import kotlin.jvm.internal.Intrinsics;

public final class BoxResponseLogListener extends BoxBeanResponseListener<BoxBaseResponse> {
    @Override // com.raltelin.shahe.base.nets.BoxBeanResponseListener
    public final void onSuccess(Context context, BoxParameter.POST_TYPE postType, BoxBaseResponse data) {
        // Each argument is null-checked first, so a null context, post type or reply throws before
        // anything is logged.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(postType, "postType");
        Intrinsics.checkNotNullParameter(data, "data");
        com.blankj.utilcode.util.LogUtils.d(data.getMsg());
    }
}
