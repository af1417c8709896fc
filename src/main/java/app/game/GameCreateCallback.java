/*
 * Serves three unrelated callbacks, and the meaning of its two fields depends on which one is
 * called. As a confirm listener, the owner is a BoxWebView and the value a Game to make the main
 * game. As an RxJava consumer, the owner is the MainActivity, the value a Game, and the argument
 * an icon path used to create a home-screen shortcut. As a predicate, the owner is a Comparator
 * and the value a lower bound. Calling a method whose owner has the wrong type fails with a
 * ClassCastException.
 */
package app.game;

import android.content.Context;

import com.blankj.utilcode.util.StringUtils;
import com.raltelin.shahe.model.Game;
import com.raltelin.shahe.ui.game.MainActivity;

import java.util.Comparator;

import app.floatwindow.BoxWebView;
import toast.ToastUtil;
import app.util.ShortcutHelper;

import kotlin.jvm.internal.Intrinsics;

public final class GameCreateCallback implements io.reactivex.functions.Consumer, callback.OnConfirmListener, io.reactivex.functions.Predicate {
    public final Object owner;
    public final Object game;

    public GameCreateCallback(Object owner, Object game) {
        this.owner = owner;
        this.game = game;
    }

    @Override // callback.OnConfirmListener
    public final void onConfirm() {
        BoxWebView boxWebView = (BoxWebView) this.owner;
        Game game = (Game) this.game;
        Intrinsics.checkNotNullParameter(boxWebView, "boxWebView");
        // Both values go out through postValue, so this can be called off the main thread; the
        // switched game is posted before loading is turned on.
        boxWebView.getComModel().switchGame.postValue(game);
        ToastUtil.showSuccess("已设置为主游戏");
        boxWebView.getComModel().loading.postValue(Boolean.TRUE);
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        MainActivity mainActivity = (MainActivity) this.owner;
        Game game = (Game) this.game;
        String iconPath = (String) obj;
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        Intrinsics.checkNotNullParameter(game, "game");
        // An empty path, which GameIconCache.apply returns when the icon download fails, skips the
        // shortcut and shows an error toast.
        if (StringUtils.isEmpty(iconPath)) {
            ToastUtil.showError("创建失败");
        } else {
            Context applicationContext = mainActivity.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
            // A false result from createShortcut is reported as the system version not supporting
            // it.
            if (ShortcutHelper.createShortcut(applicationContext, game, iconPath)) {
                ToastUtil.showSuccess("创建成功");
            } else {
                ToastUtil.showError("系统版本不支持");
            }
        }
        // gameSlots goes to 8 whatever the result.
        mainActivity.getComModel().gameSlots.setValue(8);
    }

    @Override // io.reactivex.functions.Predicate
    public final boolean test(Object obj) {
        Comparator comparator = (Comparator) this.owner;
        Object bound = this.game;
        // Passes values at or above the bound: with an integer comparator and bound 5, the values
        // 5 and 7 pass and 4 does not.
        return comparator.compare(obj, bound) >= 0;
    }
}
