/*
 * Wraps a caller's font callback so that a retrieved typeface is applied to a TextPaint before the
 * caller hears of it. TextAppearance.applyFontWithCallback creates it when fetching a font that is
 * not cached locally.
 */
package textappearance;

import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearanceFontCallback;

public final class TextAppearanceCallback extends TextAppearanceFontCallback {
    public final TextAppearance appearance;

    public final TextPaint paint;
    public final TextAppearanceFontCallback callback;

    public TextAppearanceCallback(TextAppearance appearance,
                                  TextPaint paint,
                                  TextAppearanceFontCallback callback) {
        this.paint = paint;
        this.callback = callback;
        this.appearance = appearance;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        callback.onFontRetrievalFailed(reason);
    }

    @Override
    public final void onFontRetrieved(
            final Typeface typeface, boolean fontResolvedSynchronously) {
        // The paint is updated first, so the caller sees it with the new font; failures pass
        // through untouched.
        appearance.applyTypefaceToPaint(paint, typeface);
        callback.onFontRetrieved(typeface, fontResolvedSynchronously);
    }
}
