package app.model;

/** One row of the local table: locale code, display name and ready flag. */
public class LocaleInfo {
    public final String code;
    public final String name;
    public final boolean ready;

    /**
     * code is the value LocalsActivity stores under "localKey". name is only displayed.
     */
    public LocaleInfo(String code, String name, boolean ready) {
        this.code = code;
        this.name = name;
        this.ready = ready;
    }
}
