package app.model;

/** A font for the sample text: a built-in family, or a file in assets/fonts when embedded. */
public class FontFamily {
    public final String name;
    public final boolean embedded;
    public final String type;

    public FontFamily(String name) {
        this(name, false, "");
    }

    public FontFamily(String name, boolean embedded, String type) {
        this.name = name;
        this.embedded = embedded;
        this.type = type;
    }

    /**
     * Only meaningful for embedded fonts. Example: name "Mono" with type "ttf" gives "Mono.ttf".
     */
    public String getFileName() {
        return name + "." + type;
    }
}
