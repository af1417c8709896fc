/*
 * Handles the login response for a GameView. On success the stored user's token is replaced with
 * the new one, saved, and sent to the game prefixed with "BMSJ". On failure a non-cancelable
 * "login failed" dialog with close and retry buttons is shown.
 */
package app.game2;

import android.content.Context;

import com.raltelin.shahe.base.nets.BoxBeanResponseListener;
import com.raltelin.shahe.base.nets.BoxParameter;
import com.raltelin.shahe.model.User;
import com.raltelin.shahe.tool.baseokhttp.util.Parameter;

import app.popup.MessageDialog;
import storage.Prefs;
import dialogkit.DialogKit;
import popupbase.AppDialog;
import presets.DialogPresets;

public final class LoginListener extends BoxBeanResponseListener<User> {
    public final GameView host;

    @Override
    public final void onFail(
            Context context,
            BoxParameter.POST_TYPE postType,
            String response,
            Parameter parameter,
            Exception e) {
        super.onFail(context, postType, response, parameter, e);

        // The loading message is hidden before the dialog opens; the dialog's buttons are handled
        // by GameLoadingCallback with code 4.
        host.hideLoadingMessage();

        DialogKit.Builder builder = new DialogKit.Builder(context);
        builder.popupInfo.cancelable = Boolean.FALSE;
        AppDialog dialog = new MessageDialog(
                context,
                "提示",
                "登录失败",
                "关闭",
                "重试",
                DialogPresets.DEFAULT,
                new GameLoadingCallback(host, 4));
        builder.attach(dialog);
        dialog.show();
    }

    @Override
    public final void onSuccess(
            Context context,
            BoxParameter.POST_TYPE postType,
            User loginUser) {
        // Only the token changes: the stored user's other fields are kept and the response's other
        // fields are ignored.
        User user = Prefs.getUser();
        user.setBmsjToken(loginUser.getBmsjToken());
        Prefs.setUser(user);

        host.sendUserId(new StringBuilder("BMSJ").append(loginUser.getBmsjToken()).toString());
        host.hideLoadingMessage();
    }

    public LoginListener(GameView host) {
        this.host = host;
    }
}
