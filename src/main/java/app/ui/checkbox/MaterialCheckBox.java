/*
 * Provides a check box whose context is wrapped with the default material style before
 * construction. It reads an explicit button tint and a flag from the styled attributes. When the
 * flag is set and no tint exists, it builds a four-state tint from theme colors once the view is
 * attached. That tint is built once and reused.
 */
package app.ui.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

/** Check box that can tint its button with colors taken from the material theme. */
public class MaterialCheckBox extends AppCompatCheckBox {

    /**
     * Order matters because a ColorStateList uses the first matching row; a negative attribute
     * means the state must be absent, and each row pairs with the same index in the colors array.
     */
    public static final int[][] CHECK_STATES = new int[][] {
            new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    /**
     * Built lazily on first use and then reused, so later theme changes do not rebuild it.
     */
    public ColorStateList materialThemeColorsTintList;

    public boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        // Wrapping the context with the theme overlay makes attribute lookups resolve against the
        // default check box style.
        super(MaterialThemeOverlay.wrap(context, attrs, R.attr.checkboxStyle, R.style.Widget_MaterialComponents_CompoundButton_CheckBox), attrs, R.attr.checkboxStyle);

        // Switches to the wrapped context so the attribute reads below use the overlay.
        context = getContext();

        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(context, attrs, R.styleable.MaterialCheckBox, R.attr.checkboxStyle, R.style.Widget_MaterialComponents_CompoundButton_CheckBox);
        // An explicit tint makes the tint list non-null, so onAttachedToWindow leaves it in place.
        if (attributes.hasValue(R.styleable.MaterialCheckBox_buttonTint)) {
            setButtonTintList(MaterialResources.getColorStateList(context, attributes, R.styleable.MaterialCheckBox_buttonTint));
        }
        useMaterialThemeColors = attributes.getBoolean(R.styleable.MaterialCheckBox_useMaterialThemeColors, false);
        attributes.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Applied at attach time because MaterialColors resolves the theme attributes through this
        // view's context.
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
            int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);
            int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
            // Enabled and checked uses the activated color at full opacity over the surface color.
            colors[0] = MaterialColors.layer(colorSurface, colorControlActivated, 1f);
            // Enabled and unchecked uses onSurface at 54 percent over surface, and both disabled
            // rows use 38 percent.
            colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
            colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            materialThemeColorsTintList = new ColorStateList(CHECK_STATES, colors);
        }
        return materialThemeColorsTintList;
    }

}
