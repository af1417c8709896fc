package app.game2;

import android.content.Context;

import com.raltelin.shahe.base.nets.BoxBeanResponseListener;
import com.raltelin.shahe.base.nets.BoxParameter;

import toast.ToastUtil;

public final class
RechargeSuccessListener extends BoxBeanResponseListener {
    @Override
    public final void onSuccess(
            Context context,
            BoxParameter.POST_TYPE postType,
            Object data) {
        // Shows the success toast first, then runs the follow-up call.
        ToastUtil.showSuccess("充值成功");
        com.blankj.utilcode.util.v_2.a();
    }
}
