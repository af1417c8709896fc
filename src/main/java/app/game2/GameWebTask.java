package app.game2;

import com.raltelin.shahe.model.Game;
import com.raltelin.shahe.model.User;
import files.AtlasStreamHolder;

/**
 * The which tag picks the action; 3 or any unknown value sends the channel call.
 */
public final class GameWebTask implements Runnable {
    public final int which;
    public final GameView owner;

    public GameWebTask(GameView invoiceEnhanceActivity, int tag) {
        this.which = tag;
        this.owner = invoiceEnhanceActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.which) {
            case 0:
                GameView this$0 = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Posting the message keeps the work on the handler's thread rather than this one.
                this$0.mainHandler.sendEmptyMessage(80002);
                return;
            case 1:
                GameView this$02 = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$02, "this$0");
                this$02.loadUrl("javascript:receiveGameSdkType('GameSdk')");
                this$02.loading.postValue(Boolean.TRUE);
                // 8 is View.GONE.
                this$02.binding.loading.setVisibility(8);
                return;
            case 2:
                GameView this$03 = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$03, "this$0");
                Game value = this$03.comModel.currentGame.getValue();
                // Comparing "1" with the value allows a missing current game or source, which then
                // falls to the key event branch.
                if (kotlin.jvm.internal.Intrinsics.areEqual("1", value != null ? value.getSource() : null)) {
                    GameView.refreshToken(this$03);
                } else {
                    this$03.comModel.gameKeyEvent.postValue(this$03.gameKey);
                }
                return;
            default:
                GameView this$04 = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$04, "this$0");
                StringBuilder sb = new StringBuilder();
                sb.append("javascript:receiveGameChannel('");
                User user = this$04.comModel.user;
                // A missing user puts the text "null" before the "$$$$" separator.
                sb.append(user != null ? user.getPhone() : null);
                sb.append("$$$$");
                sb.append(AtlasStreamHolder.readChannel(this$04.getContext().getPackageResourcePath()));
                sb.append("')");
                this$04.loadUrl(sb.toString());
                return;
        }
    }
}
