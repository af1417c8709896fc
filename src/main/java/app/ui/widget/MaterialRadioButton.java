/*
 * Radio button that reads its tint settings from a themed context and can build a tint from theme
 * colors for its enabled and checked states. The constructor applies any buttonTint from
 * attributes and records whether theme colors are wanted; onAttachedToWindow then applies the
 * theme tint only if no tint exists by then. The theme tint list is built once on first use and
 * cached in a field.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.cqzj.tksb.R;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import analytics.BoxBridge;

import textappearance.ColorStateListUtils;

public final class MaterialRadioButton extends AppCompatRadioButton {
  /**
   * Rows are matched in order and the first match wins; a negative attribute means that state must
   * be absent. A disabled, checked button skips rows 1 and 2 and matches row 3.
   */
  public static final int[][] ENABLED_CHECKED_STATES =
      new int[][] {
        new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
        new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
      };

  /**
   * Cache for the theme-color tint; null until getMaterialThemeColorsTintList first builds it.
   */
  public ColorStateList materialThemeTintList;

  public boolean useMaterialThemeColors;

  public MaterialRadioButton(Context context, AttributeSet attrs) {
    // Wrap the context with the radio button theme before the view is created.
    super(
        MaterialThemeOverlay.wrap(
            context, attrs, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton),
        attrs);
    // Uses the wrapped context from the view so the attributes below are resolved against the
    // overlaid theme.
    context = getContext();

    final TypedArray attributes =
            ThemeEnforcement.obtainStyledAttributes(
            context,
            attrs,
            com.google.android.material.R.styleable.MaterialRadioButton,
            R.attr.radioButtonStyle,
            R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
    // Only apply the button tint when the layout or style gives one, so an absent value does not
    // clear the tint.
    if (attributes.hasValue(com.google.android.material.R.styleable.MaterialRadioButton_buttonTint)) {
      setButtonTintList(ColorStateListUtils.loadColorStateList(context, attributes, com.google.android.material.R.styleable.MaterialRadioButton_buttonTint));
    }
    // Theme colors are applied only once the view is attached.
    useMaterialThemeColors = attributes.getBoolean(com.google.android.material.R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
    // Must come after the last attribute read, as the TypedArray can't be used once recycled.
    attributes.recycle();
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Automatically set the tint if none has been manually set.
    if (useMaterialThemeColors && getButtonTintList() == null) {
      setUseMaterialThemeColors(true);
    }
  }

  /**
   * Reads the theme colors only on the first call and returns the cached list after that, so a
   * later change of theme colors is not reflected.
   */
  private ColorStateList getMaterialThemeColorsTintList() {
    if (materialThemeTintList == null) {
      int colorControlActivated = BoxBridge.getColor(this, R.attr.colorControlActivated);
      int colorOnSurface = BoxBridge.getColor(this, R.attr.colorOnSurface);
      int colorSurface = BoxBridge.getColor(this, R.attr.colorSurface);
      int[][] states = ENABLED_CHECKED_STATES;
      // Index i holds the color for row i of ENABLED_CHECKED_STATES: the activated color at 1 for
      // enabled checked, colorOnSurface at 0.54 for enabled unchecked, and 0.38 for both disabled
      // rows, each passed to BoxBridge.layer over colorSurface.
      int[] colors =
          new int[] {
            BoxBridge.layer(colorSurface, colorControlActivated, 1f),
            BoxBridge.layer(colorSurface, colorOnSurface, 0.54f),
            BoxBridge.layer(colorSurface, colorOnSurface, 0.38f),
            BoxBridge.layer(colorSurface, colorOnSurface, 0.38f)
          };
      materialThemeTintList = new ColorStateList(states, colors);
    }
    return materialThemeTintList;
  }

  /**
   * Passing false sets the tint to null, which clears any tint, including one applied from the
   * buttonTint attribute.
   */
  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    setButtonTintList(useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
  }
}
