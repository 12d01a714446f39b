/*
 * Holds the app's process-wide static state and the helpers built on it. The application ID
 * decides the sample language, pro, free and SQL variants, and the flavor code and resource
 * suffix. getAppType detects these once and caches the result, and the sentinel-checked caches do
 * the same for the flavors. It also gives lazy access to the purchase catalog and current locale,
 * layout metrics, and simple dialogs. appContext must be assigned before any helper that reads
 * resources or builds a dialog is called.
 */
package app.billing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.data.DatabaseManager;
import app.model.LocaleInfo;
import ru.ixmelin.obraztsov_develop.codesamples_golang.BuildConfig;
import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

public class AppState {

    /**
     * Shared context used for resources, strings, preferences and dialogs; null until the app
     * assigns it.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    /**
     * Topic whose favorites and viewed samples UserPrefs and TopicLoader read; -1 until a topic is
     * chosen.
     */
    public static int topicId = -1;

    /**
     * "-" means the locale has not been loaded yet; getCurrentLocale then loads it from
     * UserPrefs.loadLocale.
     */
    public static String localeCode = "-";

    /**
     * Cached catalog, built on demand by getKeys.
     */
    public static ProductCatalog keys;

    /**
     * Set by UserPrefs.applyLocale to whether the applied locale is known and marked ready.
     */
    public static Boolean localeFlag = true;

    public static Date startTime = new Date();

    public static String siteUrl = "http://full_v.com";

    /**
     * None means the application ID has not been examined yet; getAppType replaces it on first
     * call.
     */
    public static SampleLanguage appType = SampleLanguage.None;

    /**
     * Starts equal to Constants.INT_NOT_SPECIFIED, so getFlavor computes it on first call.
     */
    public static int flavorCache = 3;

    /**
     * Same sentinel scheme as flavorCache, filled by getSqlFlavor.
     */
    public static int sqlFlavorCache = 3;

    /**
     * Only valid after getAppType has run its detection.
     */
    public static Boolean proFlag = false;

    /**
     * Set by UserPrefs.applyLocale so that the next getKeys builds a fresh ProductCatalog.
     */
    public static boolean settingsStale = false;

    /**
     * Maps the detected app type to a numeric code; the same value is used as the single language
     * id in UserPrefs.getLanguages. Universal and None give -1.
     */
    public static int getFlavorCode() {
        switch (AppState.getAppType()) {
            case Universal:
            case None: return -1;
            case _1C:
            case Swift:
            case SQL:
            case SqlEN: return 1;
            case Java: return 2;
            case Kotlin: return 9;
            case CSharp: return 3;
            case Golang: return 8;
            case Python: return 6;
            case PHP: return 10;
            case JavaScript: return 7;
            case CPlus: return 5;
        }
        return -1;
    }

    public static boolean refreshAppType() {
        // Detecting the app type also sets proFlag
        if (AppState.appType == SampleLanguage.None) {
            AppState.getAppType();
        }
        return proFlag;
    }

    public static boolean isFreeFlavor() {
        return getFlavor() == 1;
    }

    /**
     * Returns 1 when the application ID contains "free", otherwise 2, and caches the answer.
     */
    public static int getFlavor() {
        if (flavorCache != Constants.INT_NOT_SPECIFIED)
            return flavorCache;
        flavorCache = BuildConfig.APPLICATION_ID.toLowerCase().contains("free") ? 1 : 2;
        return flavorCache;
    }

    /**
     * Returns 1 when the application ID contains "sql" but the type is not SQL. For example, an
     * SqlEN build gives 1, because "sqlen" contains "sql". All other cases give 2.
     */
    public static int getSqlFlavor() {
        if (sqlFlavorCache != Constants.INT_NOT_SPECIFIED) {
            return sqlFlavorCache;
        }
        String flavor = BuildConfig.APPLICATION_ID.toLowerCase();
        sqlFlavorCache = flavor.contains("sql") && (AppState.getAppType() != SampleLanguage.SQL) ? 1 : 2;
        return sqlFlavorCache;
    }

    /**
     * Checks order matters: "javascript" must be tested before "java", and "sqlen" before "sql",
     * since the longer names contain the shorter ones. Once appType is set, later calls return
     * early, so proFlag is only assigned during this first detection.
     */
    public static SampleLanguage getAppType() {
        if (appType != SampleLanguage.None) {
            return appType;
        }
        String flavor = BuildConfig.APPLICATION_ID.toLowerCase();
        appType = flavor.contains("1c") ? SampleLanguage._1C :
                    flavor.contains("javascript") ? SampleLanguage.JavaScript :
                    flavor.contains("java") ? SampleLanguage.Java :
                    flavor.contains("swift") ? SampleLanguage.Swift :
                    flavor.contains("cplus") ? SampleLanguage.CPlus :
                    flavor.contains("csharp") ? SampleLanguage.CSharp :
                    flavor.contains("python") ? SampleLanguage.Python :
                    flavor.contains("php") ? SampleLanguage.PHP :
                    flavor.contains("golang") ? SampleLanguage.Golang :
                    flavor.contains("kotlin") ? SampleLanguage.Kotlin :
                    flavor.contains("sqlen") ? SampleLanguage.SqlEN :
                    flavor.contains("sql") ? SampleLanguage.SQL :
                    SampleLanguage.Universal;
        proFlag = flavor.contains("pro");
        return appType;
    }

    /**
     * Rebuilds the catalog when there is none yet or a locale change marked the state stale, then
     * clears the flag.
     */
    public static ProductCatalog getKeys() {
        if ((keys == null) || settingsStale) {
            keys = new ProductCatalog();
            settingsStale = false;
        }
        return keys;
    }

    public static boolean isUnlocked() {
        return AppState.getKeys().isAnyPurchased();
    }

    /**
     * Returns null when the stored code matches none of the database locales.
     */
    public static LocaleInfo getCurrentLocale() {
        if (localeCode.equals("-")) {
            localeCode = UserPrefs.loadLocale();
        }
        for (LocaleInfo l : DatabaseManager.getLocales()) {
            if (l.code.equals(localeCode)) return l;
        }
        return null;
    }

    public static Boolean isLandscape() {
        return AppState.appContext.getResources().getBoolean(R.bool.is_land);
    }

    public static Boolean isTablet() {
        return AppState.appContext.getResources().getBoolean(R.bool.is_tablet);
    }

    /**
     * Builds a suffix from the language, then adds "_sql" for the SQL variant, then "_free" last.
     * For example, a free Golang build without "sql" in its ID gets "_golang_free".
     */
    public static String getFlavorSuffix() {
        String sqlSuffix = "_sql";
        String suffix = "";
        switch (AppState.getAppType()) {
            case _1C: suffix = "_1c";
                break;
            case Swift: suffix = "_swift";
                break;
            case SQL: suffix = sqlSuffix;
                break;
            case SqlEN: suffix = "_sqlen";
                break;
            case Java: suffix = "_java";
                break;
            case Kotlin: suffix = "_kotlin";
                break;
            case CSharp: suffix = "_csharp";
                break;
            case Golang: suffix = "_golang";
                break;
            case Python: suffix = "_python";
                break;
            case PHP: suffix = "_php";
                break;
            case JavaScript: suffix = "_javascript";
                break;
            case CPlus: suffix = "_cplus";
                break;
            case None: case Universal: suffix = "";
                break;
        }
        if (AppState.getSqlFlavor() == 1 && (AppState.getAppType() != SampleLanguage.SQL)) {
            suffix = suffix + sqlSuffix;
        }
        return AppState.getFlavor() == 1 ? suffix + "_free" : suffix;
    }

    public static String getResourceString(int id) {
        return AppState.appContext.getString(id);
    }

    /**
     * Integer division of the screen width in dp by 70, or by 100 on a landscape phone. For
     * example, a 360dp portrait phone gives 5 and a 720dp landscape phone gives 7. Screens
     * narrower than the divisor give 0.
     */
    public static int getColumnCount() {
        int width = 70;
        if (isLandscape() && !isTablet()) {
            width = 100;
        }
        return AppState.appContext.getResources().getConfiguration().screenWidthDp / width;
    }

    /**
     * Universal builds always count as having several sources.
     */
    public static boolean hasMultipleSources() {
        return (AppState.getAppType() == SampleLanguage.Universal) || (DatabaseManager.getActiveSources().size() > 1);
    }

    public static long elapsedTime(Date startDate, Date endDate, TimeUnit timeUnit) {
        // The result is negative when endDate comes before startDate; convert drops any fraction of
        // the unit.
        long diff = endDate.getTime() - startDate.getTime();
        return timeUnit.convert(diff, TimeUnit.MILLISECONDS);
    }

    public static void showConfirmDialog(String title, String message,
                                         DialogInterface.OnClickListener yesClick,
                                         DialogInterface.OnClickListener noClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AppState.appContext);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.yes, yesClick);
        builder.setNegativeButton(android.R.string.no, noClick);
        builder.create().show();
    }

    public static void showMessageDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AppState.appContext);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.create().show();
    }

    private static final class Constants {
        private Constants() {}

        static final int INT_NOT_SPECIFIED = 3;
    }

}
