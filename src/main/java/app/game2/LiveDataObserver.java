/*
 * Reacts to LiveData values according to type: 0 takes a role id, 1 a GameLoading, 2 a Boolean, 3
 * a Game, and any other type a JSON message string. Types 0 to 3 need view to be a GameView and
 * the default needs an ExitDialog; otherwise the casts throw ClassCastException. Types 0 and 3
 * report to the server or the page, while 1 and 2 update the loading layout.
 */
package app.game2;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.raltelin.shahe.base.nets.BoxParameter;
import com.raltelin.shahe.base.ui.BaseCenterPop;
import com.raltelin.shahe.model.Game;
import com.raltelin.shahe.model.GameLoading;
import com.raltelin.shahe.model.Role;
import com.raltelin.shahe.tool.baseokhttp.HttpRequest;
import com.raltelin.shahe.tool.baseokhttp.util.JsonBean;
import com.raltelin.shahe.tool.baseokhttp.util.JsonMap;

import java.util.Objects;

import app.popup.ExitDialog;
import event.LiveMessage;

public final class LiveDataObserver implements Observer {
    public final int type;
    public final ViewGroup view;

    @Override
    public final void onChanged(Object o) {
        switch (this.type) {
            case 0:
                {
                    GameView gameView = (GameView) this.view;
                    String changedRoleId = (String) o;
                    Role role = gameView.role;
                    String roleId;
                    if (role != null) {
                        roleId = role.getRoleId();
                    } else {
                        roleId = null;
                    }
                    // Reports are sent only for the current role and a logged-in user. With no
                    // role, roleId is null, so only a null changed id matches. Both posts go out
                    // together, and their replies are only logged.
                    if (Objects.equals(changedRoleId, roleId) && gameView.comModel.user != null) {
                        HttpRequest.POST(gameView.getContext(), BoxParameter.POST_TYPE.DATA_GAMING_TIME,
                                BoxParameter.dataGameTime(gameView.gameId, gameView.role), new GamingTimeResponseListener());
                        HttpRequest.POST(gameView.getContext(), BoxParameter.POST_TYPE.BOX_GAME_USER_ONLINE,
                                BoxParameter.gameUserOnline(gameView.gameId, gameView.role), new GameUserOnlineResponseListener());
                    }
                    return;
                }
            case 1:
                {
                    GameView gameView = (GameView) this.view;
                    GameLoading loading = (GameLoading) o;
                    // Progress is ignored once the game has finished loading, and values above 100
                    // are dropped, so 100 is the last value shown.
                    if (!gameView.loadComplete) {
                        if (loading.getProcess() <= 100) {
                            gameView.binding.progress.setProgress(loading.getProcess());
                            gameView.binding.tvProcess.setText(loading.getProcessStr());
                            gameView.binding.tipMsg.setText(loading.getMessage());
                            gameView.binding.size.setText(loading.getTotal());
                            gameView.binding.speed.setText(loading.getSpeed());
                            // The speed group is hidden unless the loading value asks for speed.
                            gameView.binding.speedGr.setVisibility(!loading.isShowSpeed() ? View.GONE : View.VISIBLE);
                        }
                    }
                    return;
                }
            case 2:
                {
                    GameView gameView = (GameView) this.view;
                    boolean booleanValue = (Boolean) o;
                    if (!booleanValue) {
                        // A true value leaves the loading layout as it is.
                        gameView.binding.loading.setVisibility(View.VISIBLE);
                    }
                    return;
                }
            case 3:
                {
                    GameView gameView = (GameView) this.view;
                    Game game = (Game) o;
                    try {
                        String script;
                        // A different game id marks this view inactive and a matching one marks it
                        // active; the flag changes even before the page has loaded.
                        if (!game.getGameId().equals(gameView.game.getGameId())) {
                            gameView.isActive = false;
                            if (!gameView.pageLoaded) {
                                return;
                            }
                            script = "javascript:receiveOnPause(0)";
                        } else {
                            gameView.isActive = true;
                            if (!gameView.pageLoaded) {
                                return;
                            }
                            script = "javascript:receiveOnResume(0)";
                        }
                        // The page is told to pause or resume through a javascript: URL, and only
                        // after it has loaded.
                        gameView.loadUrl(script);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            default:
                {
                    BaseCenterPop dialog = (ExitDialog) this.view;
                    String message = (String) o;
                    com.blankj.utilcode.util.LogUtils.d("LiveEventMessage:" + message);
                    // The message is parsed into a LiveMessage. The wait indicator is hidden
                    // before the null check, so a failed parse still clears it and then throws.
                    LiveMessage bean = JsonBean.getBean(new JsonMap(message), LiveMessage.class);
                    dialog.hideWait();
                    Objects.requireNonNull(bean);
                    return;
                }
        }
    }

    public LiveDataObserver(ViewGroup view, int type) {
        this.type = type;
        this.view = view;
    }
}
