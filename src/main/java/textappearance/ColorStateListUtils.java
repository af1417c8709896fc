/*
 * Resolves styled attributes for colors and drawables. A resource reference is followed first,
 * through the Context or AppCompatResources, and the array's own value is used otherwise. Also
 * reports whether the font scale counts as large.
 */
package textappearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.TintTypedArray;

import androidx.appcompat.content.res.AppCompatResources;

public final class ColorStateListUtils {

    /** Retrieves the ColorStateList in a safe manner, fallback to default if something goes wrong */
    public static ColorStateList loadColorStateList(Context context, TypedArray attributes, int index) {
        // Without a value there is nothing to resolve, so the array itself is asked and no
        // resource lookup is made.
        if (!attributes.hasValue(index)) {
            return attributes.getColorStateList(index);
        }
        int resId = attributes.getResourceId(index, 0);
        // A resource id of 0 means the value is not a reference, e.g. a literal color, so the
        // array value is used.
        if (resId != 0) {
            ColorStateList colorStateList = context.getColorStateList(resId);
            if (colorStateList != null) {
                return colorStateList;
            }
        }
        return attributes.getColorStateList(index);
    }


    /**
     * Same lookup order as loadColorStateList, for the AppCompat TintTypedArray wrapper.
     */
    public static ColorStateList loadColorStateListCompat(Context context, TintTypedArray attributes, int index) {
        if (!attributes.hasValue(index)) {
            return attributes.getColorStateList(index);
        }
        int resId = attributes.getResourceId(index, 0);
        if (resId != 0) {
            ColorStateList colorStateList = context.getColorStateList(resId);
            if (colorStateList != null) {
                return colorStateList;
            }
        }
        return attributes.getColorStateList(index);
    }


    public static Drawable loadDrawable(Context context, TypedArray typedArray, int attrIndex) {
        if (!typedArray.hasValue(attrIndex)) {
            return typedArray.getDrawable(attrIndex);
        }
        // Same order as the color loaders: a resource reference resolved through AppCompatResources
        // comes first, and the array's own value is the fallback.
        int resId = typedArray.getResourceId(attrIndex, 0);
        if (resId != 0) {
            Drawable drawableResId = AppCompatResources.getDrawable(context, resId);
            if (drawableResId != null) {
                return drawableResId;
            }
        }
        return typedArray.getDrawable(attrIndex);
    }

    public static boolean isLargeFontScale(Context context) {
        // A font scale of 1.3 and above counts as large, e.g. 1.3 gives true and 1.15 gives false.
        float fontScale = context.getResources().getConfiguration().fontScale;
        return fontScale >= 1.3f;
    }
}
