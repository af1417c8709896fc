/*
 * Runs one of two UI actions for a game on the main activity, chosen by kind. Kind 0 opens an exit
 * dialog for the game, with GameActionListener handling the choice. Any other kind fades the
 * splash view so that GameAnimationListener can carry on with the game when the fade ends.
 * MainActivityEventObserver posts kind 0 to the activity's main handler when a game asks to close.
 */
package app.game;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.raltelin.shahe.model.Game;
import com.raltelin.shahe.ui.game.MainActivity;

import app.binding.MainBinding;
import app.popup.GameExitDialog;
import app.popup.MessageDialog;
import dialogkit.DialogKit;
import popupbase.AppDialog;
import presets.DialogPresets;

import kotlin.jvm.internal.Intrinsics;

public final class GameActionTask implements Runnable {
    /**
     * 0 selects the exit dialog; every other value selects the splash fade.
     */
    public final int kind;
    public final MainActivity activity;
    public final Game game;

    public GameActionTask(MainActivity mainActivity, Game game, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.game = game;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = this.activity;
                final Game game = this.game;
                Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
                Intrinsics.checkNotNullParameter(game, "game");
                GameExitDialog gameExitDialog = new GameExitDialog(mainActivity, game);
                NoOpDialogListener noOpDialogListener = NoOpDialogListener.INSTANCE;
                // The show listener added here does nothing; the dialog's outcome is handled by
                // the GameActionListener set on the next line.
                gameExitDialog.showListeners.add(noOpDialogListener);
                gameExitDialog.listener = new GameActionListener(mainActivity, game);
                gameExitDialog.show();
                return;
            }
            default: {
                MainActivity mainActivity = this.activity;
                Game game = this.game;
                Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
                Intrinsics.checkNotNullParameter(game, "game");
                // Any throwable while starting the fade, including an unset binding, is caught. It
                // is shown as a non-cancelable message dialog with close and retry buttons.
                try {
                    MainBinding mainBinding = mainActivity.mBinding;
                    if (mainBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    View view = mainBinding.mainSplash;
                    // Fades from full to 20% over 800 ms; GameAnimationListener carries on
                    // once it ends.
                    Animation loadAnimation = new AlphaAnimation(1.0f, 0.2f);
                    loadAnimation.setDuration(800L);
                    loadAnimation.setAnimationListener(new GameAnimationListener(mainActivity, game));
                    view.startAnimation(loadAnimation);
                } catch (Throwable th) {
                    DialogKit.Builder dialogBuilder = new DialogKit.Builder(mainActivity);
                    Boolean cancelable = Boolean.FALSE;
                    dialogBuilder.popupInfo.cancelable = cancelable;
                    // The button clicks go to GameListClickListener with kind 3.
                    AppDialog messageDialog = new MessageDialog(mainActivity, "提示", "游戏请求异常，请重试", "关闭", "重试", DialogPresets.DEFAULT, new GameListClickListener(mainActivity, 3));
                    dialogBuilder.attach(messageDialog);
                    messageDialog.show();
                }
                return;
            }
        }
    }
}
