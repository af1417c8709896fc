/*
 * Answers a successful recharge request by showing a "recharge successful" toast and dismissing
 * any Snackbar shown through SnackbarUtils; onFail is not overridden here.
 */
package app.game2;

import android.content.Context;

import com.raltelin.shahe.base.nets.BoxBeanResponseListener;
import com.raltelin.shahe.base.nets.BoxParameter;
import com.raltelin.shahe.model.BoxBaseResponse;

import toast.ToastUtil;

public final class RechargeSuccessListener extends BoxBeanResponseListener<BoxBaseResponse> {
    @Override
    public final void onSuccess(
            Context context,
            BoxParameter.POST_TYPE postType,
            BoxBaseResponse data) {
        ToastUtil.showSuccess("充值成功");
        com.blankj.utilcode.util.SnackbarUtils.dismiss();
    }
}
