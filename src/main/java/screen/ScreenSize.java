package screen;

import android.content.Context;

/**
 * Size of the screen area the app draws in, in pixels.
 */
public final class ScreenSize {

    public static int getWidth(Context context) {
        // Resource metrics can leave out system bars, so this may be smaller than the physical
        // display.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private ScreenSize() {
    }
}
