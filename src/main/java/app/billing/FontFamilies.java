package app.billing;

import app.model.FontFamily;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Mutable list of the four built-in families, kept in the order listed.
 */
public class FontFamilies {
    public static final List<FontFamily> fontFamilies = new ArrayList<>(Arrays.asList(
            new FontFamily("monospace"), new FontFamily("default"),
            new FontFamily("sans_serif"), new FontFamily("serif")));
}
