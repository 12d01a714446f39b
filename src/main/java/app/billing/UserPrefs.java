/*
 * Wraps the "UserInfo" SharedPreferences store. It keeps display settings, locale choice, language
 * selection and order, dated counters that drive ad, prompt and dark-theme offers, viewed samples,
 * and purchased key strings. getPrefs opens the store lazily from AppState.appContext, so that
 * context must be set before any method here runs. Locale changes flow back into AppState:
 * applyLocale sets localeFlag and marks settingsStale so the purchase catalog is rebuilt.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.data.DatabaseManager;
import app.model.DataUpdateTask;
import app.model.FontFamily;
import app.model.LocaleInfo;
import app.ui.PrefsUtil;

public class UserPrefs {

    public static SharedPreferences prefs;

    /**
     * Per-topic cache of the viewed-samples string; an empty cached value is reread from
     * preferences on every call.
     */
    public static final Map<Integer, String> viewedCache = new HashMap<>();

    public static Boolean isDarkTheme() {
        return getPrefs().getBoolean(Keys.DARK_THEME, false);
    }

    /**
     * Each time the dark theme is switched on, a counter is incremented; shouldOfferDarkTheme
     * reads that counter.
     */
    public static void setDarkTheme(Boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(Keys.DARK_THEME, value).apply();
        if (value)
            PrefsUtil.savePrefInt(Keys.DARK_THEME_COUNT, getPrefs().getInt(Keys.DARK_THEME_COUNT, 0) + 1);
    }

    /**
     * With nothing stored, tablets get 120 and other devices 100.
     */
    public static int getTextScale() {
        int defaultScale = AppState.isTablet() ? 120 : 100;
        return getPrefs().getInt(Keys.TEXT_SCALE, defaultScale);
    }

    public static void setTextScale(int textScale) {
        SharedPreferences.Editor editor = getPrefs().edit();
        // Clamps the value into the 30 to 300 range before saving, so 500 is stored as 300 and 10
        // as 30.
        editor.putInt(Keys.TEXT_SCALE, Math.max(Constants.MIN_SCALE, Math.min(Constants.MAX_SCALE, textScale))).apply();
    }

    public static boolean isBackButtonShown() {
        return getPrefs().getBoolean(Keys.BACK_BUTTON, true);
    }

    public static boolean isSystemDarkMode() {
        // Only the night-mode bits of uiMode are compared.
        int mode = AppState.appContext.getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void saveDate(Date date, String key) {
        SharedPreferences.Editor editor = getPrefs().edit();
        // Uses the same US short date-time format that getOrCreateDate parses, so the two stay
        // compatible; seconds are not kept.
        DateFormat sdf = DateFormat.getDateTimeInstance(
                DateFormat.SHORT, DateFormat.SHORT, Locale.US);
        editor.putString(key, sdf.format(date)).apply();
    }

    /**
     * A valid stored code is applied and returned. With no valid code and only one database
     * locale, that locale's code is returned without being applied or saved. Otherwise the first
     * two characters of the default locale are used, for example "de_DE" giving "de", if that
     * locale exists, else "en". The chosen code is then applied and saved.
     */
    public static String loadLocale() {
        String selectedLocale = getPrefs().getString(Keys.LOCALE, "");

        if (selectedLocale == null || selectedLocale.length() == 0 ||
                UserPrefs.findLocale(selectedLocale) == null) {
            List<LocaleInfo> languages = DatabaseManager.getLocales();
            String tab = "";
            if (languages.size() == 1) {
                return languages.get(0).code;
            } else {
                String local = Locale.getDefault().toString();
                String deflocale = local.length() > 2 ? local.substring(0, 2) : local;
                if (UserPrefs.findLocale(deflocale) != null) {
                    selectedLocale = deflocale;
                    tab = deflocale;
                } else {
                    selectedLocale = "en";
                    tab = "en";
                }
                UserPrefs.applyLocale(tab);
                SharedPreferences.Editor editor = getPrefs().edit();
                editor.putString(Keys.LOCALE, tab);
                editor.apply();
            }
        }
        UserPrefs.applyLocale(selectedLocale);
        return selectedLocale;
    }

    public static void applyLocale(String strLang) {
        // Updates both the resource configuration and the JVM default locale, so later string
        // lookups and default formatting follow the new language.
        Locale locale = new Locale(strLang);
        Resources res = AppState.appContext.getResources();
        Configuration conf = res.getConfiguration();
        conf.setLocale(locale);
        conf.locale = locale;
        Locale.setDefault(locale);
        LocaleInfo info = UserPrefs.findLocale(strLang);
        res.updateConfiguration(conf, res.getDisplayMetrics());
        AppState.localeFlag = (info != null) && info.ready;
        AppState.settingsStale = true;
    }

    public static LocaleInfo findLocale(String tab) {
        for (LocaleInfo l : DatabaseManager.getLocales()) {
            if (l.code.equals(tab)) return l;
        }
        return null;
    }

    public static Set<String> getBestList(int topicId) {
        // Returns a copy of the stored set under "bestList" plus the topic id, so callers can
        // change it without touching the preference object.
        return new HashSet<>(getPrefs().getStringSet(Keys.BEST_LIST + topicId, new HashSet<String>()));
    }

    /**
     * With no saved list, takes the first ids from the database entries, up to the column count,
     * and saves them. With a saved list and several sources, parses ids up to that limit; for
     * example, a limit of 5 and "2,6,7,8,3,5" give [2,6,7,8,3]. With a single source, returns only
     * the flavor code. A non-numeric item makes parseInt throw.
     */
    public static List<Integer> getLanguages() {
        List<Integer> languages = new ArrayList<>();
        int maxCount = AppState.getColumnCount();
        String langString = getLanguageList();
        if (langString.length() == 0) {
            for (DataUpdateTask l : DatabaseManager.getEntries()) {
                if (languages.size() < maxCount) languages.add(l.id);
            }
            saveLanguageList(languages);
        } else {
            if (AppState.hasMultipleSources()) {
                for (String cs : langString.split(",")) {
                    if (languages.size() < maxCount) languages.add(Integer.parseInt(cs));
                }
            } else {
                languages.add(AppState.getFlavorCode());
            }
        }
        return languages;
    }

    public static String getLanguageList() {
        // Only Universal builds have a default id list, longer on tablets; other types default to
        // an empty string.
        String idList = "";
        if (AppState.getAppType() == SampleLanguage.Universal) {
            if (AppState.isTablet()) {
                idList = "2,6,7,8,3,5,1,9,10,11";
            } else {
                idList = "2,6,7,8,3";
            }
        }
        return getPrefs().getString(Keys.LANGLIST, idList);
    }

    public static int getLastTopicId() {
        return getPrefs().getInt(Keys.LASTIDTOPIC, -1);
    }

    public static void saveLastTopic() {
        // Writes only when a last topic was already stored; the value saved is the current entry's
        // parentId.
        if (getLastTopicId() > -1) {
            PrefsUtil.savePrefInt(Keys.LASTIDTOPIC, DatabaseManager.getCurrentEntry().parentId);
        }
    }

    public static void saveLanguageList(List<Integer> languages) {
        // Joins the ids with commas, so [2,6,7] becomes "2,6,7" and an empty list becomes "".
        StringBuilder sb = new StringBuilder();
        for (Integer pid : languages) {
            sb.append(sb.length() == 0 ? "" : ",");
            sb.append(pid);
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(Keys.LANGLIST, sb.toString());
        editor.apply();
    }

    /**
     * Saves the full order and also rewrites the active list in that order, keeping only ids that
     * getLanguages returns. For example, active [6,2] and order [2,3,6] store "2,3,6" and "2,6".
     */
    public static void saveLanguageOrder(List<DataUpdateTask> languages) {
        StringBuilder sb = new StringBuilder();
        StringBuilder activeList = new StringBuilder();
        List<Integer> active = getLanguages();
        for (DataUpdateTask l : languages) {
            sb.append(sb.length() == 0 ? "" : ",");
            sb.append(l.id);
            if (active.contains(l.id)) {
                activeList.append(activeList.length() == 0 ? "" : ",");
                activeList.append(l.id);
            }
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(Keys.LANGORDER, sb.toString());
        editor.putString(Keys.LANGLIST, activeList.toString());
        editor.apply();
    }

    public static List<DataUpdateTask> getOrderedLanguages() {
        List<DataUpdateTask> ordered = new ArrayList<>();
        List<DataUpdateTask> languages = DatabaseManager.getEntries();
        // Default order used when nothing has been saved yet.
        String langString = getPrefs().getString(Keys.LANGORDER, "2,6,7,8,3,5,1,9,10,11,4");
        if ((langString != null) && (langString.length() != 0)) {
            // Saved ids with no matching database entry are dropped.
            for (String ord : langString.split(",")) {
                int id = Integer.parseInt(ord);
                for (DataUpdateTask l : languages)
                    if (l.id == id) {
                        ordered.add(l);
                        break;
                    }
            }
            // Entries missing from the saved order are appended at the end, and the order is saved
            // again after each addition.
            for (DataUpdateTask l : languages) {
                boolean found = false;
                for (DataUpdateTask o : ordered)
                    if (l.id == o.id) {
                        found = true;
                        break;
                    }
                if (!found) {
                    ordered.add(l);
                    saveLanguageOrder(ordered);
                }
            }
        } else {
            // An empty stored order is replaced by the database order as it stands.
            saveLanguageOrder(languages);
            return languages;
        }
        return ordered;
    }

    /**
     * A missing or unparsable value, including the "" default, creates the current time shifted by
     * shift days, saves it, and returns it. For example, shift -5 gives five days ago.
     */
    public static Date getOrCreateDate(String key, int shift) {
        String dstr = getPrefs().getString(key, "");
        Date resultdate;
        try {
            DateFormat sdf = DateFormat.getDateTimeInstance(
                    DateFormat.SHORT, DateFormat.SHORT, Locale.US);
            resultdate = sdf.parse(dstr);
        } catch (ParseException ex) {
            Date date = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, shift);
            resultdate = cal.getTime();
            saveDate(resultdate, key);
        }
        return resultdate;
    }

    /**
     * True once at least 2 minutes have passed since the first recorded start.
     */
    public static boolean isAppOldEnough() {
        Date firstStarted = getOrCreateDate(Keys.FIRST_START_DATE, 0);
        Date currentDate = new Date();
        long diffMinutes = AppState.elapsedTime(firstStarted, currentDate, TimeUnit.MINUTES);
        return diffMinutes >= Constants.APP_MIN_TIME;
    }

    /**
     * Only free builds show ads, and only after the counter exceeds 10.
     */
    public static boolean isAdDue() {
        return AppState.isFreeFlavor()
                && (getNoAdCount() > Constants.AD_COUNT);
    }

    public static boolean shouldShowPrompt() {
        boolean oldEnough = isAppOldEnough();
        int triesLeft = getPrefs().getInt(Keys.TOPIC_TRY_COUNT,
                Constants.TOPIC_TRIES);
        // True when an ad is due, or when the app is old enough and the stored tries have run down
        // to zero. The tries count defaults to 3.
        return isAdDue()
                || (oldEnough && (triesLeft <= 0));
    }

    public static void resetNoAdCount() {
        PrefsUtil.savePrefInt(Keys.NO_AD_COUNT, 0);
    }

    /**
     * No lower bound is applied, so the counter can go negative.
     */
    public static void decreaseNoAdCount(int amount) {
        PrefsUtil.savePrefInt(Keys.NO_AD_COUNT, getNoAdCount() - amount);
    }

    /**
     * The reference date is created on the first call, so this is true for the first 61 minutes
     * after that. It is also true while the theme has been turned on at most once, or when any
     * purchase exists.
     */
    public static boolean shouldOfferDarkTheme() {
        Date firstDarkStarted = getOrCreateDate(Keys.DARK_THEME_DATE, 0);
        Date currentDate = new Date();
        long diffMinutes = AppState.elapsedTime(firstDarkStarted, currentDate, TimeUnit.MINUTES);
        int startCount = getPrefs().getInt(Keys.DARK_THEME_COUNT, 0);
        boolean unlocked = AppState.isUnlocked();
        return (diffMinutes < 61) || (startCount <= 1) || unlocked;
    }

    /**
     * Each key has its own date; if none is stored, it starts five days in the past.
     */
    public static Date getSubscriptionDate(String key) {
        return getOrCreateDate(Keys.SUBSRIPTION_MONTH_DATE + key, -5);
    }

    /**
     * Matches names case-insensitively and falls back to the first font family when the stored
     * name is unknown.
     */
    public static FontFamily getSelectedFont() {
        String fontName = UserPrefs.getPrefs().getString(Keys.FONT_NAME, "monospace");
        for (FontFamily ff : FontFamilies.fontFamilies) {
            if (ff.name.equalsIgnoreCase(fontName)) return ff;
        }
        return FontFamilies.fontFamilies.get(0);
    }

    public static String getViewedSamples() {
        int topicId = AppState.topicId;
        if ((viewedCache.get(topicId) == null)
                || (viewedCache.get(topicId).length() == 0)) {
            String viewStr = getPrefs().getString(Keys.VIEWED_SAMPLES_BASE + topicId, "");
            viewedCache.put(topicId, viewStr);
        }
        return viewedCache.get(topicId);
    }

    public static boolean isSampleViewed(int sid) {
        // A match needs the whole entry between ";" separators, so a stored "12;" does not count
        // as 2 having been viewed.
        return (";" + getViewedSamples()).contains(";" + sid + ";");
    }

    public static int getNoAdCount() {
        return getPrefs().getInt(Keys.NO_AD_COUNT, 0);
    }

    /**
     * The product id is mapped to its key string through the catalog. The key string is appended
     * with no separator, and only when the stored string does not already contain it as a
     * substring.
     */
    public static void addInAppKey(String key) {
        String lst = getPrefs().getString(Keys.IN_APP_KEY_STRINGS, "");
        key = AppState.getKeys().findProduct(key).getKeyString();
        if (!lst.contains(key)) {
            lst = lst + key;
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putString(Keys.IN_APP_KEY_STRINGS, lst).apply();
        }
    }

    /**
     * Opens the private store once and reuses it.
     */
    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = AppState.appContext.getSharedPreferences(
                    Constants.APP_PREFERENCES, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Preference key names; BEST_LIST, VIEWED_SAMPLES_BASE and SUBSRIPTION_MONTH_DATE are prefixes
     * completed with an id or key.
     */
    static final class Keys {
        private Keys() {}
        static final String BEST_LIST = "bestList";
        static final String FIRST_START_DATE = "firstStartKey";
        static final String TOPIC_TRY_COUNT = "topicTryKey";
        static final String DARK_THEME = "darkThemeKey";
        static final String DARK_THEME_COUNT = "darkThemeStartCountKey";
        static final String DARK_THEME_DATE = "firstDarkKey";
        static final String NO_AD_COUNT = "noAdCount";
        static final String TEXT_SCALE = "textScale";
        static final String BACK_BUTTON = "showBackBotton";
        static final String LANGLIST = "langListKey";
        static final String LANGORDER = "langOrderKey";
        static final String VIEWED_SAMPLES_BASE = "viewedSamples";
        static final String SUBSRIPTION_MONTH_DATE = "subscriptionDate";
        static final String IN_APP_KEY_STRINGS = "inAppKeyStrings";
        static final String LOCALE = "localKey";
        static final String LASTIDTOPIC = "lastIdTopic";
        static final String FONT_NAME = "fontName";
    }

    /**
     * Store name, default tries, ad threshold, minimum age in minutes, and text scale bounds.
     */
    static final class Constants {
        private Constants() {}
        static final String APP_PREFERENCES = "UserInfo";
        static final int TOPIC_TRIES = 3;
        static final int AD_COUNT = 10;
        static final int APP_MIN_TIME = 2;
        static final int MAX_SCALE = 300;
        static final int MIN_SCALE = 30;
    }

}
