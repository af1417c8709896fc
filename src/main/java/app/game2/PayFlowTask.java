/*
 * Runs one step of the payment and role-reporting flow on a game view, chosen by tag. Tag 1 sends
 * the create-order request, whose reply goes to PaymentResponseListener. Tag 3 records the current
 * role in analytics and uploads it to two endpoints. The other tags hide the loading overlay,
 * upload the account or tell the page it was paused. Every account-bound request passes the
 * account id, or null when no account is set.
 */
package app.game2;

import android.content.Context;
import android.view.View;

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

public final class PayFlowTask implements Runnable {
    public final int which;
    public final GameView gameView;

    public PayFlowTask(GameView gameView, int tag) {
        this.which = tag;
        this.gameView = gameView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.which) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gameView, "gameView");
                gameView.binding.gameLoadingLayout.setVisibility(View.GONE);
                return;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gameView, "gameView");
                Context context = gameView.getContext();
                BoxParameter.POST_TYPE postType = BoxParameter.POST_TYPE.DATA_CREATE_ORDER;
                // The request is built from the view's current orderInfo.
                OrderInfo orderInfo = gameView.orderInfo;
                SmallAccount smallAccount = gameView.account;
                // PaymentResponseListener goes on to send the order on success and on failure
                // offers a retry that posts this step again.
                HttpRequest.POST(context, postType, BoxParameter.dataCreateOrder(orderInfo, smallAccount != null ? smallAccount.getId() : null), new PaymentResponseListener(gameView));
                return;
            case 2:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gameView, "gameView");
                gameView.uploadAccount();
                return;
            case 3:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gameView, "gameView");
                Role role = gameView.role;
                // A null role throws here, before any event or request is sent.
                kotlin.jvm.internal.Intrinsics.checkNotNull(role);
                role.setGameId(gameView.gameId);
                // 1 only for the first report, while isFirstUserInfo is still set
                int firstReport = 0;
                // The flag is cleared before any request, so later reports send 0 even if this one
                // fails.
                if (gameView.isFirstUserInfo) {
                    gameView.isFirstUserInfo = false;
                    firstReport = 1;
                }
                try {
                    // The create-role events go out only when the role is newly created; the level
                    // events below go out on every report.
                    if (role.isCreateRole()) {
                        String roleId = role.getRoleId();
                        event.AnalyticsEvent createRoleEvent = new event.AnalyticsEvent("EVENT_GAME_CREATE_ROLE");
                        createRoleEvent.roleId = roleId;
                        common.tracking.EventTracker.INSTANCE.dispatcher.send(createRoleEvent);
                        String createdRoleId = role.getRoleId();
                        try {
                            JSONObject roleParams = new JSONObject();
                            roleParams.put("gamerole_id", createdRoleId);
                            SessionManager.onEventV3("create_gamerole", roleParams);
                        } catch (JSONException e) {
                            Logger.getInstance().error(Collections.singletonList("GameReportHelper"), "JSON handle failed", e);
                        }
                    }
                    String roleLevel = role.getRoleLevel();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(roleLevel, "role.roleLevel");
                    // roleLevel must hold a plain integer: "12" sends level 12 in both events,
                    // while "12a" throws NumberFormatException, caught below, which skips the
                    // level events.
                    int level = Integer.parseInt(roleLevel);
                    event.AnalyticsEvent upgradeEvent = new event.AnalyticsEvent("EVENT_GAME_UPGRADE_ROLE");
                    upgradeEvent.level = level;
                    common.tracking.EventTracker.INSTANCE.dispatcher.send(upgradeEvent);
                    int eventLevel = Integer.parseInt(role.getRoleLevel());
                    try {
                        JSONObject levelParams = new JSONObject();
                        levelParams.put("level", eventLevel);
                        SessionManager.onEventV3("update_level", levelParams);
                    } catch (JSONException e2) {
                        Logger.getInstance().error(Collections.singletonList("GameReportHelper"), "JSON handle failed", e2);
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                // Observers of roleData receive the role with its game id set.
                gameView.comModel.roleData.postValue(role);
                Context uploadContext = gameView.getContext();
                BoxParameter.POST_TYPE uploadType = BoxParameter.POST_TYPE.BOX_ROLE_UPLOAD;
                SmallAccount uploadAccount = gameView.account;
                // The same role and firstReport value go to both endpoints; the two replies use
                // different listeners.
                HttpRequest.POST(uploadContext, uploadType, BoxParameter.roleUpload(role, firstReport, uploadAccount != null ? uploadAccount.getId() : null), new ErrorToastResponseListener());
                Context updateContext = gameView.getContext();
                BoxParameter.POST_TYPE updateType = BoxParameter.POST_TYPE.DATA_ROLE_UPDATE;
                SmallAccount updateAccount = gameView.account;
                HttpRequest.POST(updateContext, updateType, BoxParameter.dataGameRole(role, firstReport, updateAccount != null ? updateAccount.getId() : null), new SuccessToastResponseListener());
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gameView, "gameView");
                // Any tag outside 0 to 3 sends the pause call to the page.
                gameView.loadUrl("javascript:receiveOnPause(0)");
                return;
        }
    }
}
