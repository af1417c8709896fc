package app.game2;

import com.hjq.permissions.OnPermissionCallback;
import com.raltelin.shahe.base.glide.ScreenCapturePermissionHandler;
import com.raltelin.shahe.model.Game;
import com.raltelin.shahe.ui.game.MainActivity;
import request.CodeTask;
import request.CodeThread;

import java.util.Objects;

/**
 * which selects the action; the two-argument constructor fixes it at 2, the launch branch.
 */
public final class MainUiTask implements Runnable {
    public final int which;
    public final Object target;
    public final String text;

    public MainUiTask(Object adminManagementActivity, String str, int tag) {
        this.which = tag;
        this.target = adminManagementActivity;
        this.text = str;
    }

    public MainUiTask(String str, MainActivity mainActivity) {
        this.which = 2;
        this.text = str;
        this.target = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.which) {
            case 0:
                GameView this$0 = (GameView) this.target;
                String text = this.text;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "$text");
                this$0.binding.gameLoadingText.setText(text);
                // 0 is View.VISIBLE.
                this$0.binding.gameLoadingLayout.setVisibility(0);
                return;
            case 1:
                OnPermissionCallback aVar = (OnPermissionCallback) this.target;
                String str = this.text;
                Objects.requireNonNull(aVar);
                com.blankj.utilcode.util.LogUtils.d("CODE:" + str);
                // The code check runs on its own thread rather than the caller's.
                new CodeThread(new CodeTask(str, new ScreenCapturePermissionHandler(aVar))).start();
                return;
            default:
                String str2 = this.text;
                MainActivity this$02 = (MainActivity) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$02, "this$0");
                Game game = new Game();
                // Only the id is set on a fresh Game before launching it.
                game.setGameId(str2);
                this$02.getComModel().launchGame(game);
                return;
        }
    }
}
