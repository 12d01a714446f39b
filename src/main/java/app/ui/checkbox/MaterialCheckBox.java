package app.ui.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.g_2;

import colors.ColorResources;
import styles.Styleables;
import styling.ThemeAttributes;
import theme.ThemeOverlay;
import util.TextDecoder;

import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

/** Check box that can tint its button with colors taken from the material theme. */
public class MaterialCheckBox extends g_2 {

    public static final int[][] CHECK_STATES = new int[][] {
            new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    public ColorStateList materialThemeColorsTintList;

    public boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        super(ThemeOverlay.wrap(context, attrs, R.attr.checkboxStyle, R.style.Widget_MaterialComponents_CompoundButton_CheckBox), attrs, R.attr.checkboxStyle);

        context = getContext();

        TypedArray attributes = ThemeAttributes.obtainStyledAttributes(context, attrs, Styleables.MATERIAL_CHECK_BOX, R.attr.checkboxStyle, R.style.Widget_MaterialComponents_CompoundButton_CheckBox);
        if (attributes.hasValue(0)) {
            setButtonTintList(ColorResources.getColorStateList(context, attributes, 0));
        }
        useMaterialThemeColors = attributes.getBoolean(1, false);
        attributes.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (useMaterialThemeColors && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * Sets whether the button is tinted with colors from the material theme.
     *
     * <p>If this value is false, the button tint is cleared.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        setButtonTintList(useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (materialThemeColorsTintList == null) {
            int[] colors = new int[CHECK_STATES.length];
            int colorControlActivated = TextDecoder.resolveColor(this, R.attr.colorControlActivated);
            int colorSurface = TextDecoder.resolveColor(this, R.attr.colorSurface);
            int colorOnSurface = TextDecoder.resolveColor(this, R.attr.colorOnSurface);
            colors[0] = TextDecoder.layerColors(colorSurface, colorControlActivated, 1f);
            colors[1] = TextDecoder.layerColors(colorSurface, colorOnSurface, 0.54f);
            colors[2] = TextDecoder.layerColors(colorSurface, colorOnSurface, 0.38f);
            colors[3] = TextDecoder.layerColors(colorSurface, colorOnSurface, 0.38f);
            materialThemeColorsTintList = new ColorStateList(CHECK_STATES, colors);
        }
        return materialThemeColorsTintList;
    }

}
