package textappearance;

import android.graphics.Typeface;

import com.google.android.material.resources.CancelableFontCallback;
import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Text appearance callback with a {@link android.graphics.Typeface}.
 */
public final class TypefaceCallback extends TextAppearanceFontCallback {
    public boolean cancelled;

    public final CancelableFontCallback.ApplyFont target;
    public final Typeface fallbackTypeface;

    public TypefaceCallback(CancelableFontCallback.ApplyFont target, Typeface fallbackTypeface) {
        this.fallbackTypeface = fallbackTypeface;
        this.target = target;
    }

    @Override
    public final void onFontRetrieved(final Typeface typeface, boolean fontResolvedSynchronously) {
        applyFont(typeface);
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        // On failure the fallback given at construction is applied, so the target still gets a
        // typeface.
        applyFont(fallbackTypeface);
    }

    public final void applyFont(Typeface newFont) {
        if (cancelled) {
            return;
        }
        // CollapsingTextHelper's target cancels its pending callback, stores the font and
        // recalculates only when the stored typeface actually changes.
        target.apply(newFont);
    }
}
