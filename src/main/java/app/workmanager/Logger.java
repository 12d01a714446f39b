package app.workmanager;

import android.util.Log;

/** WorkManager's logger: writes through {@link Log} under tags prefixed with "WM-". */
public class Logger {
    private static final Logger INSTANCE = new Logger();

    public static Logger get() {
        return INSTANCE;
    }

    public static String tagWithPrefix(String tag) {
        return "WM-" + tag;
    }

    /**
     * The tag is used as given. Callers add the "WM-" prefix through tagWithPrefix.
     */
    public void warning(String tag, String message) {
        Log.w(tag, message);
    }

    public void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
