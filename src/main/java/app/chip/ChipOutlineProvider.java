/*
 * Copies the chip drawable's outline onto the view, so shadows and clipping follow the chip shape.
 * When the chip has no drawable, the outline's alpha is set to zero, so it casts no shadow.
 */
package app.chip;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build.VERSION_CODES;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

/** Simple {@link ViewOutlineProvider} to apply an outline based on the current chip shape. */
public class ChipOutlineProvider extends ViewOutlineProvider {

  public final Chip chip;

  public ChipOutlineProvider(Chip chip) {
    this.chip = chip;
  }

  @Override
  @TargetApi(VERSION_CODES.LOLLIPOP)
  public void getOutline(View view, Outline outline) {
    if (chip.getChipDrawable() != null) {
      chip.getChipDrawable().getOutline(outline);
    } else {
      outline.setAlpha(0.0f);
    }
  }
}
