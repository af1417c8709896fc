package textappearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat;

import com.google.android.material.R;
import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Represents the text appearance attributes specified in a text appearance resource, including
 * color, font and letter-spacing.
 */
public final class TextAppearance {
    public float textSize;
    public final int textStyle;
    public final int fontFamilyIndex;
    public final int fontResId;
    public final float letterSpacing;
    public final boolean hasLetterSpacing;
    public final float shadowRadius;
    public final float shadowDx;
    public final float shadowDy;
    public final String fontFamilyName;

    public final ColorStateList textColor;
    public final ColorStateList shadowColor;

    public boolean fontResolved = false;

    public Typeface font;

    public TextAppearance(Context context, int id) {
        TypedArray array = context.obtainStyledAttributes(id, R.styleable.TextAppearance);
        textSize = array.getDimension(R.styleable.TextAppearance_android_textSize, 0);
        textColor = ColorStateListUtils.loadColorStateList(context, array, R.styleable.TextAppearance_android_textColor);
        ColorStateListUtils.loadColorStateList(context, array, R.styleable.TextAppearance_android_textColorHint);
        ColorStateListUtils.loadColorStateList(context, array, R.styleable.TextAppearance_android_textColorLink);
        textStyle = array.getInt(R.styleable.TextAppearance_android_textStyle, 0);
        // The default of 1 selects SANS_SERIF in resolveTypeface.
        fontFamilyIndex = array.getInt(R.styleable.TextAppearance_android_typeface, 1);
        // fontFamily takes precedence over android:fontFamily when both are present; the name and
        // the resource id are read from the same index.
        int ff = array.hasValue(R.styleable.TextAppearance_fontFamily)
                ? R.styleable.TextAppearance_fontFamily
                : R.styleable.TextAppearance_android_fontFamily;
        fontResId = array.getResourceId(ff, 0);
        fontFamilyName = array.getString(ff);
        array.getBoolean(R.styleable.TextAppearance_textAllCaps, false);
        shadowColor = ColorStateListUtils.loadColorStateList(context, array, R.styleable.TextAppearance_android_shadowColor);
        shadowDx = array.getFloat(R.styleable.TextAppearance_android_shadowDx, 0);
        shadowDy = array.getFloat(R.styleable.TextAppearance_android_shadowDy, 0);
        shadowRadius = array.getFloat(R.styleable.TextAppearance_android_shadowRadius, 0);
        array.recycle();

        array = context.obtainStyledAttributes(id, R.styleable.MaterialTextAppearance);
        // Recorded separately so the paint's existing letter spacing is left unchanged when the
        // style sets none.
        hasLetterSpacing = array.hasValue(R.styleable.MaterialTextAppearance_android_letterSpacing);
        letterSpacing = array.getFloat(R.styleable.MaterialTextAppearance_android_letterSpacing, 0);
        array.recycle();
    }


    public final void applyTextAppearance(
            Context context,
            TextPaint textPaint,
            TextAppearanceFontCallback callback) {
        applyFontWithCallback(context, textPaint, callback);

        ColorStateList textColor = this.textColor;
        // Color follows the paint's drawableState. With no color set, text is black and the shadow
        // is transparent.
        textPaint.setColor(
                textColor != null
                        ? textColor.getColorForState(textPaint.drawableState, textColor.getDefaultColor())
                        : Color.BLACK);

        float shadowRadius = this.shadowRadius;
        float shadowDx = this.shadowDx;
        float shadowDy = this.shadowDy;
        ColorStateList shadowColor = this.shadowColor;
        textPaint.setShadowLayer(
                shadowRadius,
                shadowDx,
                shadowDy,
                shadowColor != null
                        ? shadowColor.getColorForState(textPaint.drawableState, shadowColor.getDefaultColor())
                        : Color.TRANSPARENT);
    }

    /**
     * Loads the font from the app's Resources, falling back to a system typeface if it is not
     * available there.
     */
    public final Typeface loadFont(Context context) {
        // The result is cached. fontResolved is set even when loading fails, so a failed load is
        // not retried and later calls return the fallback.
        if (fontResolved) {
            return font;
        }
        // Skip loading from resources if the Context is restricted.
        if (!context.isRestricted()) {
            try {
                font = ResourcesCompat.getFont(context, fontResId);
                if (font != null) {
                    // Re-creating with textStyle keeps the requested style on the loaded font.
                    font = Typeface.create(font, textStyle);
                }
            } catch (UnsupportedOperationException
                    | Resources.NotFoundException ignored) {
                // Expected if it is not a font resource.
            } catch (Exception e) {
                Log.d("TextAppearance", "Error loading font " + fontFamilyName, e);
            }
        }

        // Fills font from the family name or the generic family whenever resource loading produced
        // nothing.
        resolveTypeface();
        fontResolved = true;
        return font;
    }

    /** Fetches the selected font. */
    public final void fetchFont(Context context, TextAppearanceFontCallback callback) {
        // When the font is locally available, loadFont resolves it now, and the callback below
        // fires synchronously.
        if (isFontResourceAvailable(context)) {
            loadFont(context);
        } else {
            resolveTypeface();
        }

        int fontResId = this.fontResId;
        // With no font resource there is nothing to fetch, so the callback gets the already
        // resolved typeface right away.
        if (fontResId == 0) {
            fontResolved = true;
        }
        if (fontResolved) {
            callback.onFontRetrieved(font, true);
            return;
        }

        try {
            ResourcesCompat.FontCallback fontCallback = new ResourcesCompat.FontCallback() {
                @Override
                public void onFontRetrievalFailed(int reason) {
                    fontResolved = true;
                    callback.onFontRetrievalFailed(reason);
                }

                @Override
                public void onFontRetrieved(Typeface typeface) {
                    font = Typeface.create(typeface, textStyle);
                    fontResolved = true;
                    callback.onFontRetrieved(font, false);
                }
            };
            if (context.isRestricted()) {
                // A restricted Context never reaches the resolver; the request fails through the
                // same callback as a security violation.
                fontCallback.callbackFailAsync(FontsContractCompat.FontRequestCallback.FAIL_REASON_SECURITY_VIOLATION, null);
            } else {
                ResourcesCompat.getFont(context, fontResId, fontCallback, null);
            }
        } catch (Resources.NotFoundException e) {
            // A missing resource is reported as font not found, and any other error as a load
            // error. Both mark the font resolved so no retry happens.
            fontResolved = true;
            callback.onFontRetrievalFailed(FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + fontFamilyName, e);
            fontResolved = true;
            callback.onFontRetrievalFailed(FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
        }
    }

    /** Applies the font to the given TextPaint. */
    public final void applyFontWithCallback(
            Context context,
            TextPaint textPaint,
            TextAppearanceFontCallback callback) {
        // If the font is available locally, apply it synchronously. Otherwise, apply the
        // fallback, then fetch the font and notify the callback on completion.
        if (isFontResourceAvailable(context)) {
            // Fallback is applied first so the paint has a typeface before the asynchronous fetch
            // finishes.
            applyTypefaceToPaint(textPaint, loadFont(context));
        } else {
            resolveTypeface();
            applyTypefaceToPaint(textPaint, font);
            fetchFont(
                    context,
                    new TextAppearanceCallback(
                            /* appearance= */ this, /* paint= */ textPaint, /* callback= */ callback));
        }
    }

    /**
     * Order of preference: the existing font, then the named family, then the generic family
     * picked by fontFamilyIndex, each with textStyle.
     */
    public final void resolveTypeface() {
        if (font == null && fontFamilyName != null) {
            font = Typeface.create(fontFamilyName, textStyle);
        }

        if (font == null) {
            final Typeface fallbackTypeface;
            switch (fontFamilyIndex) {
                case 1:
                    fallbackTypeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    fallbackTypeface = Typeface.SERIF;
                    break;
                case 3:
                    fallbackTypeface = Typeface.MONOSPACE;
                    break;
                default:
                    fallbackTypeface = Typeface.DEFAULT;
                    break;
            }

            font = Typeface.create(fallbackTypeface, textStyle);
        }
    }

    /**
     * Returns true if the font is available locally, e.g. a font resource in the local app
     * resources.
     */
    public final boolean isFontResourceAvailable(Context context) {
        // Probe call whose non-null result means the font can be loaded now; 0 or a restricted
        // Context means it cannot.
        if (fontResId != 0 && !context.isRestricted()) {
            Typeface result = ResourcesCompat.getCachedFont(context, fontResId);
            return result != null;
        }
        return false;
    }

    /** Applies the font to the specified TextPaint. */
    public final void applyTypefaceToPaint(TextPaint tp, Typeface typeface) {
        tp.setTypeface(typeface);

        // Style bits that were requested but are missing from the typeface are simulated. For
        // example, textStyle 3 (bold italic) on a bold typeface gives fake 2, so only the -0.25
        // skew is applied.
        int fake = this.textStyle & ~typeface.getStyle();
        tp.setFakeBoldText((fake & Typeface.BOLD) != 0);
        tp.setTextSkewX((fake & Typeface.ITALIC) != 0 ? -0.25f : 0);

        tp.setTextSize(this.textSize);

        if (hasLetterSpacing) {
            tp.setLetterSpacing(letterSpacing);
        }
    }
}
