package app.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

/**
 * Helper class to handle all the Paint configurations.
 */
public final class ShadowPainter {

    /**
     * Paint holding the start color.
     */
    public final Paint colorPaint;
    /**
     * A transparent Paint.
     */
    public Paint clearPaint;
    /**
     * A dithered fill Paint.
     */
    public final Paint blurPaint;
    /**
     * A copy of blurPaint.
     */
    public final Paint strokePaint;
    /**
     * Each colors array pairs index-for-index with its positions array, so the two must stay the
     * same length.
     */
    public static final int[] shadowColors = new int[3];
    public static final float[] shadowPositions = {0.0F, 0.5F, 1.0F};
    public static final int[] blurColors = new int[4];
    /**
     * The first two stops share position 0, giving a hard edge at the start of the blur gradient.
     */
    public static final float[] blurPositions = {0.0F, 0.0F, 0.5F, 1.0F};

    /**
     * Base color with the start alpha.
     */
    public int startColor;
    /**
     * Base color with the middle alpha.
     */
    public int midColor;
    /**
     * Base color with the end alpha.
     */
    public int endColor;

    public final Path shadowPath = new Path();

    /**
     * Initialize all the Paint configurations.
     * Default shadow color: black.
     */
    public ShadowPainter() {
        this.colorPaint = new Paint();
        this.clearPaint = new Paint();
        this.blurPaint = new Paint(Paint.DITHER_FLAG);
        this.blurPaint.setStyle(Paint.Style.FILL);
        // Copies blurPaint's dither flag and fill style as they are at this point; later changes
        // to blurPaint do not carry over.
        this.strokePaint = new Paint(this.blurPaint);

        // Initializes the colors.
        this.setBaseColor(Color.BLACK);

        this.clearPaint.setColor(Color.TRANSPARENT);
    }

    /**
     * Set the base color.
     * Derives the start, middle and end colors from it by alpha.
     */
    public final void setBaseColor(int baseColor) {
        // Alphas run from 0 to 255: the start is about 27% opaque (68), the middle about 8% (20),
        // and the end fully transparent.
        this.startColor = ColorUtils.setAlphaComponent(baseColor, 68);
        this.midColor = ColorUtils.setAlphaComponent(baseColor, 20);
        this.endColor = ColorUtils.setAlphaComponent(baseColor, 0);

        // Only colorPaint is recolored here; the gradient arrays are left untouched.
        this.colorPaint.setColor(this.startColor);
    }
}
