/*
 * Immutable settings copied from a Builder at construction. The Builder's public fields start at
 * false, 0, 1 for span and a null font, and callers set them directly before passing the Builder
 * to the constructor.
 */
package app.config;

import prefs.AppPrefs;

public final class Settings2 {

    public final boolean enabled;
    public final int lines;
    public final boolean wrap;
    public final int span;
    public final AppPrefs font;
    public final boolean flag;

    public Settings2(final Builder builder) {
        enabled = builder.enabled;
        lines = builder.lines;
        wrap = builder.wrap;
        span = builder.span;
        font = builder.font;
        flag = builder.flag;
    }

    public static final class Builder {

        public boolean enabled = false;
        public int lines = 0;
        public boolean wrap = false;
        public int span = 1;
        public AppPrefs font;
        public boolean flag = false;

    }

}
