// Stand-in for XPopup's BasePopupView (com.lxj.xpopup.core), which no registry serves: a FrameLayout
// laid over the activity's content (android.R.id.content) while it shows. It holds the popup's own
// layout (getImplLayoutId) in a content frame, dims the screen behind it, and dismisses itself on a
// back press or on a touch outside the content as popupInfo allows. The first show calls
// initPopupContent and then onCreate; every show calls doAfterShow once the popup is on screen, and
// every dismiss calls onDismiss after the popup is removed.
package popupbase;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import animator.PopupAnimator;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import com.blankj.utilcode.util.ActivityUtils;

import popup.PopupInfo;

public class AppDialog extends FrameLayout {
    private static final int SHADOW_COLOR = 0x7F000000;

    /** The settings of this popup; a builder's attach sets them, show() makes defaults if none. */
    public PopupInfo popupInfo;
    /** A main-thread handler; subclasses may replace it with their own. */
    public Handler handler = new Handler(Looper.getMainLooper());

    private FrameLayout popupContentView;
    private boolean created;
    private boolean showing;
    private OnBackPressedCallback backCallback;

    public AppDialog(Context context) {
        super(context);
    }

    /** Adds the popup over the activity's content; called off the main thread, it is posted there. */
    public AppDialog show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(this::show);
            return this;
        }
        Activity activity = hostActivity();
        if (showing || activity == null || activity.isFinishing()) {
            return this;
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        if (!created) {
            created = true;
            popupContentView = new ContentFrame(getContext());
            addView(popupContentView, new LayoutParams(sizeOf(getPopupWidth()), sizeOf(getPopupHeight())));
            if (getPopupLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getPopupLayoutId(), popupContentView, true);
            }
            initPopupContent();
            onCreate();
        }
        setBackgroundColor(Boolean.FALSE.equals(popupInfo.hasShadowBg) ? Color.TRANSPARENT : SHADOW_COLOR);
        popupContentView.setTranslationY(popupInfo.offsetY);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        setFocusableInTouchMode(true);
        requestFocus();
        if (activity instanceof ComponentActivity) {
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    onBackPressed();
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        // doAfterShow runs here once the popup has been laid out; XPopup runs it only after its
        // show animation ends.
        post(() -> {
            if (showing) {
                doAfterShow();
            }
        });
        return this;
    }

    /** Removes the popup; called off the main thread, it is posted there. */
    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(this::dismiss);
            return;
        }
        if (!showing) {
            return;
        }
        showing = false;
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        // Called at once here, unlike XPopup, which calls onDismiss only after its dismiss
        // animation ends.
        onDismiss();
    }

    public void delayDismiss(long delay) {
        handler.postDelayed(this::dismiss, delay);
    }

    public boolean isShow() {
        return showing;
    }

    /** The activity this popup's context belongs to, or null when it has none. */
    private Activity hostActivity() {
        return ActivityUtils.getActivityByContext(getContext());
    }

    /** The frame that holds the popup's layout. */
    public View getPopupContentView() {
        return popupContentView;
    }

    /** The popup's own layout; 0 for none. */
    public int getImplLayoutId() {
        return 0;
    }

    /** A layout inflated into the content frame before the popup's own layout; 0 for none. */
    public int getPopupLayoutId() {
        return 0;
    }

    /** Width of the content in pixels; 0 wraps the content. */
    public int getPopupWidth() {
        return 0;
    }

    /** Height of the content in pixels; 0 wraps the content. */
    public int getPopupHeight() {
        return 0;
    }

    /** Largest width of the content in pixels; 0 for no limit. */
    public int getMaxWidth() {
        return 0;
    }

    /** Largest height of the content in pixels; 0 for no limit. */
    public int getMaxHeight() {
        return 0;
    }

    /** The animator for the content; null shows and dismisses without animation. */
    public PopupAnimator getPopupAnimator() {
        // Nothing in this stub reads it, so popups never animate, unlike XPopup, which animates
        // the content and the dimmed background on show and dismiss.
        return null;
    }

    /** Inflates the popup's own layout into the content frame (first show only). */
    public void initPopupContent() {
        int layoutId = getImplLayoutId();
        if (layoutId != 0) {
            LayoutInflater.from(getContext()).inflate(layoutId, popupContentView, true);
        }
    }

    /** Called once, on the first show, after the content is inflated. */
    public void onCreate() {
    }

    /** Called after each show, once the popup is on screen. */
    public void doAfterShow() {
    }

    /** Called after each dismiss, once the popup is removed. */
    public void onDismiss() {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (showing && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The popup covers the screen, so touches never reach the views behind it.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && isCancelable()
                && !Boolean.FALSE.equals(popupInfo.isDismissOnTouchOutside)) {
            Rect contentRect = new Rect();
            popupContentView.getHitRect(contentRect);
            if (!contentRect.contains((int) event.getX(), (int) event.getY())) {
                dismiss();
            }
        }
        return true;
    }

    private void onBackPressed() {
        if (isCancelable() && !Boolean.FALSE.equals(popupInfo.isDismissOnBackPressed)) {
            dismiss();
        }
    }

    private boolean isCancelable() {
        return showing && !Boolean.FALSE.equals(popupInfo.cancelable);
    }

    private static int sizeOf(int size) {
        return size > 0 ? size : LayoutParams.WRAP_CONTENT;
    }

    private static int limit(int measureSpec, int max) {
        if (max <= 0) {
            return measureSpec;
        }
        int mode = MeasureSpec.getMode(measureSpec);
        if (mode == MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        return MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(measureSpec), max), mode);
    }

    /** The content frame, kept within getMaxWidth() and getMaxHeight(). */
    private final class ContentFrame extends FrameLayout {
        ContentFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(limit(widthMeasureSpec, AppDialog.this.getMaxWidth()),
                    limit(heightMeasureSpec, AppDialog.this.getMaxHeight()));
        }
    }
}
