package prefs;

/** The type of {@code app.config.Settings2.font}; it holds nothing of its own. */
public class AppPrefs {
}
