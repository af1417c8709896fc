package textappearance;

import android.graphics.Typeface;

import com.google.android.material.internal.b_2;
import com.google.android.material.internal.c_2;

import callbacks.AppInstallListener;

/**
 * Text appearance callback with a {@link android.graphics.Typeface}.
 */
public final class TypefaceCallback extends AppInstallListener {
    public boolean cancelled;

    public final TextViewRef target;
    public final Typeface fallbackTypeface;

    /**
     * Target whose typeface is updated when a font is applied.
     */
    public interface TextViewRef {
    }

    public TypefaceCallback(TextViewRef target, Typeface fallbackTypeface) {
        super(1);
        this.fallbackTypeface = fallbackTypeface;
        this.target = target;
    }

    @Override
    public final void onFontRetrieved(final Typeface typeface, boolean fontResolvedSynchronously) {
        applyFont(typeface);
    }

    @Override
    public final void onFailed(int reason) {
        // On failure the fallback given at construction is applied, so the target still gets a
        // typeface.
        applyFont(fallbackTypeface);
    }

    public final void applyFont(Typeface newFont) {
        if (cancelled) {
            return;
        }
        // Every later target member (v, s, k) is reached through this cast, so target must be a
        // b_2.
        c_2 targetView = ((b_2) target).a;

        TypefaceCallback pendingFont = targetView.v;
        // Sets cancelled on the callback held in v, so the check above makes that callback ignore
        // its own later results.
        if (pendingFont != null) {
            pendingFont.cancelled = true;
        }
        boolean textChanged = false;
        if (targetView.s != newFont) {
            targetView.s = newFont;
            textChanged = true;
        }
        // k() runs only when the stored typeface actually changes, so applying the same font twice
        // does nothing.
        if (textChanged) {
            targetView.k();
        }
    }
}
