/*
 * Observer whose kind decides how a LiveData change reaches its owner, which is a BoxWebView in
 * every branch but the default. It does this by posting JavaScript calls on the owner's handler,
 * loading pages or calling helpers. Kind 1 turns the current game into base64 JSON for
 * appGameLogin and then sets showWindow to true. Kind 4 sends the opened games and the current
 * game through BoxBridge only when loggedIn is true. Kind 5 reports a token failure only for true.
 * The default branch treats the owner as a GameView.
 */
package app.floatwindow;

import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import analytics.BoxBridge;
import com.blankj.utilcode.util.EncodeUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.raltelin.shahe.model.Game;
import java.util.HashMap;
import java.util.Objects;
import kotlin.text.Charsets;
import files.AtlasStreamHolder;
import app.game2.GameView;

/**
 * One observer class serves several LiveData sources; kind picks the branch and the
 * owner is cast to the type that branch expects, so a mismatched owner throws ClassCastException.
 */
public final class ViewObserver implements Observer {
    // Selects which of the callbacks below this instance runs.
    public final int kind;
    public final LinearLayout owner;

    public ViewObserver(LinearLayout owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                BoxWebView boxWebView = (BoxWebView) this.owner;
                Integer state = (Integer) obj;
                // JsStateRunnable kind 1 calls the page's keyboard function, not
                // sendQuickChangeState.
                boxWebView.getMHandler().post(new JsStateRunnable(boxWebView, state.intValue(), 1));
                return;
            case 1:
                BoxWebView boxWebView2 = (BoxWebView) this.owner;
                Object value = boxWebView2.getComModel().currentGame.getValue();
                // With no current game set, this throws NullPointerException before anything is
                // posted.
                Objects.requireNonNull(value);
                JsonElement gameInfo = AtlasStreamHolder.toGameInfoBean((Game) value);
                String json = new Gson().toJson(gameInfo);
                // Encoding as UTF-8 and then base64 keeps non-ASCII text intact and leaves no
                // quote that could break the JavaScript string.
                byte[] bytes = json.getBytes(Charsets.UTF_8);
                String gameInfoBase64 = EncodeUtils.base64Encode2String(bytes);
                boxWebView2.getMHandler().post(new JsStringRunnable(boxWebView2, gameInfoBase64, 2));
                // setValue notifies observers right away, while the page call is only queued, so
                // showWindow observers can run before appGameLogin reaches the page.
                boxWebView2.getComModel().showWindow.setValue(Boolean.TRUE);
                return;
            case 2:
                BoxWebView boxWebView3 = (BoxWebView) this.owner;
                boxWebView3.sendUserInfo();
                return;
            case 3:
                BoxWebView boxWebView4 = (BoxWebView) this.owner;
                boxWebView4.getBoxBind().progressLayout.setVisibility(View.VISIBLE);
                // BoxChromeClient hides this progress layout again once the page reaches 100
                // progress.
                boxWebView4.getBoxBind().web.loadUrl("https://games.example");
                return;
            case 4:
                BoxWebView boxWebView5 = (BoxWebView) this.owner;
                // Boolean.TRUE.equals treats a null loggedIn as logged out, so nothing is sent.
                if (Boolean.TRUE.equals(boxWebView5.getComModel().loggedIn.getValue())) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("gameList", boxWebView5.getComModel().openedGames);
                    hashMap.put("currentGame", boxWebView5.getComModel().currentGame.getValue());
                    String listJson = new Gson().toJson(hashMap);
                    byte[] listBytes = listJson.getBytes(Charsets.UTF_8);
                    BoxBridge.sendGameList(boxWebView5, EncodeUtils.base64Encode2String(listBytes));
                    return;
                }
                return;
            case 5:
                BoxWebView boxWebView6 = (BoxWebView) this.owner;
                Boolean failed = (Boolean) obj;
                // Only true posts BoxCallRunnable kind 1, which calls sendTokenFailed; false is
                // ignored.
                if (failed.booleanValue()) {
                    boxWebView6.getMHandler().post(new BoxCallRunnable(boxWebView6, 1));
                    return;
                }
                return;
            default:
                // This branch needs the owner to be a GameView, not a BoxWebView.
                GameView gameView = (GameView) this.owner;
                gameView.loadUrl("javascript:receiveLoginBtnShow('')");
                return;
        }
    }
}
