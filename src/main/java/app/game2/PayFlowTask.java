package app.game2;

import android.content.Context;

import com.raltelin.shahe.base.nets.BoxParameter;
import com.raltelin.shahe.model.OrderInfo;
import com.raltelin.shahe.model.Role;
import com.raltelin.shahe.model.SmallAccount;
import com.raltelin.shahe.tool.baseokhttp.HttpRequest;

import java.util.Collections;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

/**
 * The which tag picks a step of the pay and role flow; 4 or any unknown value sends the pause
 * call.
 */
public final class PayFlowTask implements Runnable {
    public final int which;
    public final GameView owner;

    public PayFlowTask(GameView aliasFolder, int tag) {
        this.which = tag;
        this.owner = aliasFolder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.which) {
            case 0:
                GameView this$0 = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                // 8 is View.GONE.
                this$0.binding.gameLoadingLayout.setVisibility(8);
                return;
            case 1:
                GameView this$02 = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$02, "this$0");
                Context context = this$02.getContext();
                BoxParameter.POST_TYPE post_type = BoxParameter.POST_TYPE.DATA_CREATE_ORDER;
                OrderInfo orderInfo = this$02.orderInfo;
                SmallAccount smallAccount = this$02.account;
                // The order is created with the small account id, or null when no account is set;
                // the listener continues with sending the order.
                HttpRequest.POST(context, post_type, BoxParameter.dataCreateOrder(orderInfo, smallAccount != null ? smallAccount.getId() : null), new PaymentResponseListener(this$02));
                return;
            case 2:
                GameView this$03 = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$03, "this$0");
                this$03.uploadAccount();
                return;
            case 3:
                GameView this$04 = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$04, "this$0");
                Role role = this$04.role;
                // role must already be set; this fails before anything is reported otherwise.
                kotlin.jvm.internal.Intrinsics.checkNotNull(role);
                role.setGameId(this$04.gameId);
                // 1 only for the first report after recordRoles was set
                int firstReport = 0;
                // Clearing the flag here makes only the next report carry 1, even if the analytics
                // below throw.
                if (this$04.isFirstUserInfo) {
                    this$04.isFirstUserInfo = false;
                    firstReport = 1;
                }
                try {
                    // A create-role event is sent only for a newly created role, before the level
                    // event.
                    if (role.isCreateRole()) {
                        String roleId = role.getRoleId();
                        event.AnalyticsEvent a_2Var = new event.AnalyticsEvent("EVENT_GAME_CREATE_ROLE");
                        a_2Var.roleId = roleId;
                        common.tracking.EventTracker.INSTANCE.dispatcher.send(a_2Var);
                        String roleId2 = role.getRoleId();
                        try {
                            JSONObject jSONObject = new JSONObject();
                            jSONObject.put("gamerole_id", roleId2);
                            SessionManager.onEventV3("create_gamerole", jSONObject);
                        } catch (JSONException e) {
                            Logger.getInstance().error(Collections.singletonList("GameReportHelper"), "JSON handle failed", e);
                        }
                    }
                    String roleLevel = role.getRoleLevel();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(roleLevel, "role.roleLevel");
                    // A level that is not an integer throws NumberFormatException, caught below,
                    // so the level events are skipped but the uploads still run.
                    int parseInt = Integer.parseInt(roleLevel);
                    event.AnalyticsEvent a_2Var2 = new event.AnalyticsEvent("EVENT_GAME_UPGRADE_ROLE");
                    a_2Var2.level = parseInt;
                    common.tracking.EventTracker.INSTANCE.dispatcher.send(a_2Var2);
                    int parseInt2 = Integer.parseInt(role.getRoleLevel());
                    try {
                        JSONObject jSONObject2 = new JSONObject();
                        jSONObject2.put("level", parseInt2);
                        SessionManager.onEventV3("update_level", jSONObject2);
                    } catch (JSONException e2) {
                        Logger.getInstance().error(Collections.singletonList("GameReportHelper"), "JSON handle failed", e2);
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                this$04.comModel.roleData.postValue(role);
                Context context2 = this$04.getContext();
                BoxParameter.POST_TYPE post_type2 = BoxParameter.POST_TYPE.BOX_ROLE_UPLOAD;
                SmallAccount smallAccount2 = this$04.account;
                // Both uploads carry the same firstReport value.
                HttpRequest.POST(context2, post_type2, BoxParameter.roleUpload(role, firstReport, smallAccount2 != null ? smallAccount2.getId() : null), new ErrorToastResponseListener());
                Context context3 = this$04.getContext();
                BoxParameter.POST_TYPE post_type3 = BoxParameter.POST_TYPE.DATA_ROLE_UPDATE;
                SmallAccount smallAccount3 = this$04.account;
                HttpRequest.POST(context3, post_type3, BoxParameter.dataGameRole(role, firstReport, smallAccount3 != null ? smallAccount3.getId() : null), new SuccessToastResponseListener());
                return;
            default:
                GameView this$05 = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$05, "this$0");
                this$05.loadUrl("javascript:receiveOnPause(0)");
                return;
        }
    }
}
