/*
 * Countdown, ticking every 10 ms, that half-hides the helper's window when it expires. Unless a
 * drag is in progress, it lowers alpha to idleAlpha and shifts the view half its width past the
 * edge recorded in snapSide.
 */
package widget.drag;

import android.os.CountDownTimer;

public final class EdgeHideTimer extends CountDownTimer {

    public final EdgeDragHelper owner;

    public EdgeHideTimer(EdgeDragHelper owner, long millisInFuture) {
        super(millisInFuture, 10L);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // A drag that begins during the countdown cancels the timer on the next tick.
        if (owner.moved && owner.hideTimer != null) owner.hideTimer.cancel();
    }

    @Override
    public void onFinish() {

        if (owner.moved) return;

        // 0 表示贴在左侧
        if (owner.snapSide == 0) {
            owner.parent.setAlpha(owner.idleAlpha);
            owner.parent.setTranslationX(-owner.parent.getWidth() / 2f);
        }
        else {
            owner.parent.setAlpha(owner.idleAlpha);
            owner.parent.setTranslationX(owner.parent.getWidth() / 2f);
        }
    }
}
