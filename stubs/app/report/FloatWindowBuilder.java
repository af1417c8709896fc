// Stand-in for the app's copy of XToast / EasyWindow (com.hjq.xtoast, com.github.getActivity:XToast),
// which no registry serves: written from its callers (MainActivity, MainActivityObserver,
// MainActivityEventObserver, TaskDismissMessageLambda, TimeTickRunnable) and from the tree's drag
// helpers in widget/drag, which move the window through layoutParams and update(). The window is an
// application window added with the activity's WindowManager, which gives it the activity's token,
// so no overlay permission is needed and it lives and dies with the activity.
package app.report;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import widget.drag.BaseDragHelper;

/**
 * A float window over one activity. Setters change {@link #layoutParams} and, while the window is
 * shown, apply it at once.
 */
public class FloatWindowBuilder<X extends FloatWindowBuilder<?>> {

    private final Activity activity;

    private final WindowManager windowManager;

    public final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    /**
     * The window's own root; the content view is its only child.
     */
    private final FrameLayout decorView;

    /**
     * The view set with setView or setLayout; the drag helpers take it as their parent.
     */
    public ViewGroup contentView;

    /**
     * Told when the window is shown (markReady) and when it is dismissed (markIdle).
     */
    public DownloadCallback dismissListener;

    private boolean showing;

    public FloatWindowBuilder(Activity activity) {
        this.activity = activity;
        this.windowManager = activity.getWindowManager();
        this.decorView = new FrameLayout(activity);
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.windowAnimations = android.R.style.Animation_Toast;
        // Touches outside the window go to the activity, and the window takes no key focus until
        // a caller removes FLAG_NOT_FOCUSABLE.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.packageName = activity.getPackageName();
    }

    @SuppressWarnings("unchecked")
    private X self() {
        return (X) this;
    }

    public X setView(View view) {
        decorView.removeAllViews();
        decorView.addView(view);
        contentView = (ViewGroup) view;
        return self();
    }

    public X setLayout(int layoutId) {
        return setView(LayoutInflater.from(activity).inflate(layoutId, decorView, false));
    }

    public X setGravity(int gravity) {
        layoutParams.gravity = gravity;
        update();
        return self();
    }

    public X setAnimStyle(int animStyle) {
        layoutParams.windowAnimations = animStyle;
        update();
        return self();
    }

    public X setWidth(int width) {
        layoutParams.width = width;
        update();
        return self();
    }

    public X setHeight(int height) {
        layoutParams.height = height;
        update();
        return self();
    }

    /**
     * Pixels from the gravity's horizontal edge.
     */
    public X setMarginX(int marginX) {
        layoutParams.x = marginX;
        update();
        return self();
    }

    /**
     * Pixels from the gravity's vertical edge.
     */
    public X setOffsetY(int offsetY) {
        layoutParams.y = offsetY;
        update();
        return self();
    }

    /**
     * Pixels of empty space around the content, inside the window.
     */
    public X setPadding(int padding) {
        decorView.setPadding(padding, padding, padding, padding);
        return self();
    }

    public X addWindowFlags(int flags) {
        layoutParams.flags |= flags;
        update();
        return self();
    }

    public X removeWindowFlags(int flags) {
        layoutParams.flags &= ~flags;
        update();
        return self();
    }

    /**
     * Applies the settings made so far to a shown window.
     */
    public X build() {
        update();
        return self();
    }

    /**
     * Hands the content view to a drag helper, which then moves the window.
     */
    public X setEdgeHandler(BaseDragHelper handler) {
        handler.attach(this);
        return self();
    }

    public void show() {
        if (showing) {
            update();
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        windowManager.addView(decorView, layoutParams);
        showing = true;
        if (dismissListener != null) {
            dismissListener.markReady();
        }
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        windowManager.removeViewImmediate(decorView);
        showing = false;
        if (dismissListener != null) {
            dismissListener.markIdle();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Re-lays out a shown window with the current layoutParams.
     */
    public void update() {
        if (!showing) {
            return;
        }
        windowManager.updateViewLayout(decorView, layoutParams);
    }

    /**
     * Lifecycle of the window, as the app names it.
     */
    public interface DownloadCallback {

        void markIdle();

        void markReady();
    }

    /**
     * A click on the window.
     */
    public interface OnClickListener {

        void onClick();
    }
}
