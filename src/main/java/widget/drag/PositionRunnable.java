/*
 * Places a window so its centre sits at given fractions of the visible width and height, treating
 * the view as a square whose side is viewSize.
 */
package widget.drag;

public final class PositionRunnable implements Runnable {

    public final BaseDragHelper helper;
    public final float fractionX;
    public final int viewSize;
    public final float fractionY;

    public PositionRunnable(BaseDragHelper helper, float fractionX, int viewSize, float fractionY) {
        this.helper = helper;
        this.fractionX = fractionX;
        this.viewSize = viewSize;
        this.fractionY = fractionY;
    }

    @Override
    public void run() {

        // For example, width 1080, fractionX 0.5 and viewSize 200 give x = 540 - 100 = 440.
        int x = (int) (helper.getVisibleWidth() * fractionX - viewSize / 2f);
        int y = (int) (helper.getVisibleHeight() * fractionY - viewSize / 2f);

        helper.setPosition(x, y);
    }
}
