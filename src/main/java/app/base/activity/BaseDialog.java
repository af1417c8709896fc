package app.base.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import floating.Controllable;
import floating.FloatPage;

/**
 * Dialog without title or frame whose content and settings come from a DialogBuilder.
 */
public class BaseDialog extends Dialog {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaseDialog(Context context) {
        super(context);
        // Must come before any content is set, because requestWindowFeature throws once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            // The builder's layout draws its own background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Applies the window's theme now, so its flags (such as the dim) can be read and
            // changed before the first show.
            window.getDecorView();
        }
    }

    /**
     * Runs the task on the main thread after the delay.
     */
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        // Returns false when the task could not be queued on the main looper.
        return handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Shows new data while the dialog is showing. The base dialog shows no data of its own, so it
     * has nothing to refresh; a dialog that shows changing data overrides this.
     */
    public void refresh(Object data) {
    }

    /**
     * Told each time the built dialog is shown.
     */
    public interface DialogShowListener {
        void onShow(BaseDialog dialog);
    }

    /**
     * A show listener that runs a task each time the dialog is shown.
     */
    public static final class ShowRunnableWrapper implements DialogShowListener {
        public final Runnable runnable;

        public ShowRunnableWrapper(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void onShow(BaseDialog dialog) {
            runnable.run();
        }
    }

    /**
     * A dialog together with the data it shows.
     */
    public static final class DialogHolder {
        public final BaseDialog dialog;
        public final Object data;

        public DialogHolder(BaseDialog dialog, Object data) {
            this.dialog = dialog;
            this.data = data;
        }
    }

    /**
     * Builds a BaseDialog. The dialog object exists from the start; build() puts the layout into it
     * and applies the cancel settings, and show() builds it first.
     */
    @SuppressWarnings("unchecked")
    public static class DialogBuilder<B extends DialogBuilder<?>> implements FloatPage, Controllable {
        public final Context context;
        public final BaseDialog dialog;
        /** Back press (and, with canceledOnTouchOutside, an outside touch) closes the dialog. */
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        /**
         * Read at show time, so listeners added after build() still run, in list order.
         */
        public final List<DialogShowListener> showListeners = new ArrayList<>();

        private View contentView;
        private boolean created;

        public DialogBuilder(Context context) {
            this.context = context;
            dialog = new BaseDialog(context);
        }

        /**
         * Inflates the dialog's layout; its views can be found at once with findViewById.
         */
        public B setLayoutId(int layoutId) {
            // Inflated against a throwaway FrameLayout so the root's layout_width and
            // layout_height become LayoutParams, which initViews reads; attachToRoot false leaves
            // the view unattached.
            contentView = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
            return (B) this;
        }

        public B setAnimStyle(int styleId) {
            // Works before show because the dialog's window exists from construction.
            dialog.getWindow().setWindowAnimations(styleId);
            return (B) this;
        }

        public B setGravity(int gravity) {
            dialog.getWindow().setGravity(gravity);
            return (B) this;
        }

        public <V extends View> V findViewById(int id) {
            // Searches only the inflated layout, so it works before build(); setLayoutId must have
            // been called first.
            return contentView.findViewById(id);
        }

        /**
         * Puts the layout into the dialog, centered in the dialog's window.
         */
        public void initViews() {
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            // The layout keeps its own width and height; only the gravity is added.
            dialog.setContentView(contentView, new FrameLayout.LayoutParams(params.width, params.height, Gravity.CENTER));
        }

        public boolean isCreated() {
            return created;
        }

        /**
         * On the first call puts the layout into the dialog and applies the cancel settings and the
         * show listeners; later calls only return the dialog.
         */
        public BaseDialog build() {
            if (!created) {
                initViews();
                // The cancel flags are read only here, so changing them after the first build has
                // no effect.
                dialog.setCancelable(cancelable);
                // Dialog.setCanceledOnTouchOutside(true) would make the dialog cancelable again.
                dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
                dialog.setOnShowListener(shown -> {
                    // Iterates over a copy so a listener can add or remove listeners without a
                    // ConcurrentModificationException.
                    for (DialogShowListener listener : new ArrayList<>(showListeners)) {
                        listener.onShow(dialog);
                    }
                });
                created = true;
            }
            return dialog;
        }

        public void show() {
            build().show();
        }

        public void dismiss() {
            dialog.dismiss();
        }

        /**
         * Closes the dialog after one of its buttons was used.
         */
        public void autoDismiss() {
            // Subclasses can override this to keep the dialog open after a button is used.
            dismiss();
        }

        public boolean isShowing() {
            return dialog.isShowing();
        }

        /**
         * Whether the dialog's window dims what is behind it.
         */
        public boolean isDimEnabled() {
            // Reads the current window flags, including the dim the theme applied in the
            // constructor.
            return (dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0;
        }

        /**
         * Gives the view focus and opens the soft keyboard for it.
         */
        public void showKeyboard(View view) {
            // Focus comes first because showSoftInput acts only on the focused view.
            view.requestFocus();
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.showSoftInput(view, 0);
            }
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public void onClick(View view) {
        }
    }
}
