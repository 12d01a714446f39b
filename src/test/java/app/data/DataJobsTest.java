/*
 * Robolectric tests that drive the Go build through TestApp and the static holders
 * DatabaseManager, FontFamilies and AppState, then read results back from the views, the
 * ExampleDatabase and the "UserInfo" preferences. Those holders are static and outlive a single
 * test in the same JVM, so resetStaticState clears them before every test. Each test then either
 * starts the app with TestApp.start or builds the splash activity itself. Helpers turn results
 * into strings so a whole list can be checked in one assertEquals: rows reads the visible titles,
 * open follows a row click into the next MainActivity, and topics and text set a field on the
 * database before querying it.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.AppState;
import app.billing.FontFamilies;
import app.billing.TopicLoader;
import app.billing.UserPrefs;
import app.model.DataUpdateTask;
import app.model.FontFamily;
import app.model.TopicItem;
import app.ui.TopicListFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;
import ru.ixmelin.obraztsov_develop.codesamples.SplashActivity;
import ru.ixmelin.obraztsov_develop.codesamples.TestApp;
import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

/** Start-up, topic tree, sample text, search, favourites and the preferences they rest on (issue 3). */
@RunWith(RobolectricTestRunner.class)
public class DataJobsTest {

    @Before
    public void resetStaticState() {
        TestApp.reset();
        // The entry caches and the queue of pending topic ids are static, so leftovers from a
        // previous test would change the counts and the queue contents asserted in the splash
        // test.
        DatabaseManager._entries.clear();
        DatabaseManager._entriesById.clear();
        DatabaseManager.pendingIds = new LinkedList<>();
        // Only the first four font families are kept. The splash test relies on this trim when it
        // expects exactly one embedded family to be appended as the fifth, and no sixth after a
        // relaunch.
        FontFamilies.fontFamilies.subList(4, FontFamilies.fontFamilies.size()).clear();
        // The default locale is fixed to US so that locale choice starts from a known system
        // value; tests that need Russian or German set it themselves.
        Locale.setDefault(Locale.US);
    }

    /**
     * Every preference these tests seed or check lives in this private file. Writes use commit so
     * that they are stored before the code under test reads them.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    /**
     * Only rows attached as children of the RecyclerView are read, in screen order, so a title
     * scrolled out of view is not listed.
     */
    private static List<String> rows(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.topic_recycler_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.topic_title_text_view)).getText().toString());
        }
        return titles;
    }

    /** Clicks the row with this title and starts the MainActivity that the click opens. */
    private static MainActivity open(MainActivity from, String title) {
        RecyclerView list = from.findViewById(R.id.topic_recycler_view);
        // The row is found by its visible title, so the title must be on screen.
        list.getChildAt(rows(from).indexOf(title)).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Intents without a component are implicit ones and are skipped until the explicit
        // MainActivity intent appears. If none was started, getNextStartedActivity returns null
        // and the loop fails with a NullPointerException.
        while (next.getComponent() == null) { // the licence refusal's store page
            next = shadowOf(from).getNextStartedActivity();
        }
        // setup drives create, start and resume; idling the main looper afterwards runs the work
        // posted during start-up, so the list is filled before its rows are read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Each child of the level is rendered as "name sampleCount". For level 0 with the shipped data
     * this gives "[Basics 5, Concurrency 3, Data types 5]".
     */
    private static String topics(ExampleDatabase db, int level) {
        db.parentId = level;
        List<String> names = new ArrayList<>();
        for (TopicItem topic : db.getTopics()) {
            names.add(topic.name + " " + topic.sampleCount);
        }
        return names.toString();
    }

    private static String text(ExampleDatabase db, int sample) {
        // The sample is chosen through the public topicId field, so the next getExampleText call
        // renders it.
        db.topicId = sample;
        return db.getExampleText(true);
    }

    @Test
    public void splashExtractsDataLoadsLocaleRebuildsLastTopicListsFontsAndStartsMain() throws Exception {
        // A text file is planted where the data base is extracted, and lastAppVersion is set to
        // 19, below the 20 that start-up records. The version 1.0 read later shows the shipped
        // data was written over the planted text.
        File stale = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "databases/data.sqlite");
        stale.getParentFile().mkdirs();
        Files.write(stale.toPath(), "left by an older version".getBytes());
        prefs().edit().putInt("lastAppVersion", 19).putInt("lastIdTopic", 13).commit();
        // No localKey is saved, so the locale has to come from the Russian system default and is
        // then stored as "ru".
        Locale.setDefault(new Locale("ru", "RU"));
        // Update checks are sent to a local port where no server is set up, so no download can
        // change the data during this test.
        TestApp.updatesFrom("http://127.0.0.1:9");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(1.0, DatabaseManager.getCurrentEntry().getVersion(), 0); // extracted over the old file
        assertEquals(20, prefs().getInt("lastAppVersion", 0));
        assertEquals("ru ru", AppState.localeCode + " " + prefs().getString("localKey", ""));
        assertNotNull(AppState.keys);
        // The rebuild queue holds topic 1 followed by the saved lastIdTopic 13.
        assertEquals("[1, 13]", DatabaseManager.pendingIds.toString());
        FontFamily font = FontFamilies.fontFamilies.get(4);
        assertEquals("true DejaVuSansMono.ttf", font.embedded + " " + font.getFileName());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // A second splash in the same process must not append the embedded font again, so the list
        // stays at five families.
        Robolectric.buildActivity(SplashActivity.class).setup(); // relaunched in the same process
        assertEquals(5, FontFamilies.fontFamilies.size());
    }

    @Test
    public void aDataFileThatCannotBeWrittenStopsTheStartAndIsNotMarkedDone() throws Exception {
        // Giving data.sqlite a child file turns it into a directory, so the archive cannot be
        // extracted to that path.
        File blocked = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "databases/data.sqlite/x");
        blocked.getParentFile().mkdirs();
        Files.write(blocked.toPath(), new byte[1]);
        // prepareDatabases throws an Error whose message names the archive. lastAppVersion stays
        // at its default of 0, so the extraction is not recorded as done.
        Error error = assertThrows(Error.class, DatabaseManager::prepareDatabases);
        assertEquals("ErrorCopyingDataBase data.zip", error.getMessage());
        assertEquals(0, prefs().getInt("lastAppVersion", 0));
    }

    @Test
    public void topicTreeDataOfTheShippedBase() {
        prefs().edit().putBoolean("showBackBotton", false).commit();
        TestApp.start();
        List<DataUpdateTask> entries = DatabaseManager.getEntries();
        DataUpdateTask go = entries.get(0);
        // The shipped base holds one source: id 8, named Go, with 13 samples, of which 10 are
        // free.
        assertEquals("1: 8 Go 13 10", entries.size() + ": " + go.id + " " + go.name + " " + go.count + " " + go.freeCount);
        ExampleDatabase db = DatabaseManager.getCurrentEntry();
        // The entry's database is the very object that getCurrentEntry returns.
        assertSame(go.database, db);
        assertEquals(1.0, db.getVersion(), 0);
        assertEquals("en ru", db.getLocals().get(0).code + " " + db.getLocals().get(1).code);

        assertEquals("[Basics 5, Concurrency 3, Data types 5]", topics(db, 0));
        // Go's own name for topic 23 replaces the shared one, and the list is sorted again by it
        assertEquals("[Arrays and slices 0, Errors 0, Maps 0, Structs and interfaces 2]", topics(db, 2));
        // "Basics -> " is dropped to fit the phone's 25 characters
        assertEquals("Control flow -> For loops", db.getTopicPath(131, 8, "en"));
        // Changing only AppState.localeCode renames the root topics and sorts them again, which
        // puts Конкурентность first.
        AppState.localeCode = "ru";
        assertEquals("[Конкурентность 3, Основы 5, Типы данных 5]", topics(db, 0));
    }

    @Test
    public void sampleScreenShowsCodeResultDescriptionAndDiscussionLinkAndMarksOnlyItViewed() {
        // Two clicks: Basics opens its list, and Variables and constants then opens sample 12.
        MainActivity sample = open(open(TestApp.start().get(), "Basics"), "Variables and constants");

        // The page is taken from the HTML last loaded into the sample's WebView.
        String html = shadowOf((WebView) sample.findViewById(R.id.html_web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<span style=\"color: #A31515\">\"Gopher\"</span>"));
        assertTrue(html.contains("Pi is about 3.14</pre>"));
        assertTrue(html.contains("zero value of its type"));
        assertTrue(html.contains("A variable <i>is</i> declared with <i>var</i> and a type")); // code words, whole words only
        assertTrue(html.contains("href=\"https://example.com/go/discuss/variables\">this page</a>"));
        assertTrue(html.contains("font-family: monospace"));
        // Opening sample 12 marks only that sample as viewed; sample 2 stays unviewed.
        assertTrue(UserPrefs.isSampleViewed(12));
        assertFalse(UserPrefs.isSampleViewed(2));
    }

    @Test
    public void sampleTextLinksImageDarkColoursFontAndDescriptionFallbacks() throws Exception {
        TestApp.start();
        ExampleDatabase db = DatabaseManager.getCurrentEntry();
        // no discussion url: the playground link, else the language's page
        assertTrue(text(db, 131).contains("href=\"https://example.com/go/play/for-loops\">Playground</a>"));
        assertTrue(text(db, 132).contains("href=\"https://example.com/go/discuss/\">this page</a>"));
        // tries used up in an install older than two minutes: the link to pay for the full version
        UserPrefs.saveDate(new Date(System.currentTimeMillis() - 3600_000L), "firstStartKey");
        prefs().edit().putInt("playTryKey", 0).commit();
        assertTrue(text(db, 131).matches("(?s).*pay the </span>\\[<a [^>]*href=\"http://full_v.com\">.*"));
        // a cached image is embedded, with its caption
        Files.write(new File(DatabaseManager.getDatabasesDir(), "shapes.png").toPath(), new byte[] {1, 2, 3});
        String image = text(db, 232);
        assertTrue(image.contains("src=\"data:image/jpg;base64,AQID"));
        assertTrue(image.contains("Rect and Circle both satisfy Shape</span>"));
        // dark theme: colours from the color table; the selected embedded font
        prefs().edit().putBoolean("darkThemeKey", true).putString("fontName", "DejaVuSansMono").commit();
        String dark = text(db, 12);
        assertTrue(dark.contains("<body style=\"background-color:#292B36;\">"));
        // Keywords change from the light-theme colour #0000FF to #569CD6, and the light colour
        // must not appear anywhere in the page.
        assertTrue(dark.contains("<span style=\"color: #569CD6\">package</span>") && !dark.contains("#0000FF"));
        assertTrue(dark.contains("src: url('fonts/DejaVuSansMono.ttf')"));
        // description: the locale's, else en, else the parent's en
        SQLiteDatabase data = db.getDatabase();
        // Sample 12 loses its Russian description, so with locale ru its English text is shown.
        data.execSQL("delete from description where id_topic = 12 and local = 'ru'");
        // Sample 131 loses every description. The row added next gives its parent, 13, an English
        // text, which is then shown instead.
        data.execSQL("delete from description where id_topic = 131");
        data.execSQL("insert into description values (13, 8, 'en', 'Steps of a program.')");
        AppState.localeCode = "ru";
        assertTrue(text(db, 12).contains("zero value of its type"));
        assertTrue(text(db, 131).contains("Steps of a program."));
    }

    /**
     * Sets the query, then polls up to 250 times 20 ms apart (about five seconds), idling the main
     * looper so that results from the background load reach the adapter.
     */
    private static String search(MainActivity main, TopicListFragment list, String query) throws Exception {
        list.setSearchQuery(query);
        for (int i = 0; i < 250 && list.adapter.loading; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return rows(main).toString();
    }

    @Test
    public void searchWantsEveryWordRanksNameBeforeCodeAndKeepsABasePerLocale() throws Exception {
        MainActivity main = TestApp.start().get();
        TopicListFragment list = (TopicListFragment) main.leftFragment;
        // first search: "struct" is in the name of 231 (rank 1) and only in the code of 232 (rank 2)
        assertEquals("[Structs and methods, Interfaces]", search(main, list, "struct"));
        // Every word of the query must match: only Interfaces contains both "struct" and "range".
        assertEquals("[Interfaces]", search(main, list, "struct range"));
        AppState.localeCode = "ru";
        // TopicLoader.load is called directly with the Russian locale. The single hit ranks 1
        // because the word is in its name.
        List<TopicItem> found = TopicLoader.load("структуры");
        assertEquals("1 Структуры и методы 1", found.size() + " " + found.get(0).name + " " + found.get(0).rank);
    }

    @Test
    public void favouritesRowAtTheRootOpensTheFavouriteTopics() {
        // Favourites are stored per source as a set of topic ids in strings; here both ids belong
        // to source 8.
        prefs().edit().putStringSet("bestList8", new HashSet<>(Arrays.asList("12", "131"))).commit();
        MainActivity main = TestApp.start().get();
        // The Favorites row comes before the root topics whenever the set is not empty.
        assertEquals("[Favorites, Basics, Concurrency, Data types]", rows(main).toString());
        RecyclerView list = main.findViewById(R.id.topic_recycler_view);
        // The count shown on the Favorites row is the number of ids in the set.
        assertEquals("2", ((TextView) list.getChildAt(0).findViewById(R.id.topic_count)).getText().toString());

        MainActivity best = open(main, "Favorites");
        // The favourites are not listed in id order, which would put 12 before 131.
        assertEquals("[For loops, Variables and constants]", rows(best).toString());
        assertEquals("Favorites", best.getTitle().toString());
    }

    @Test
    public void preferenceRules() {
        TestApp.start();
        // ids missing from the stored language order are appended, unknown ones dropped
        prefs().edit().putString("langOrderKey", "2,6").commit();
        List<DataUpdateTask> ordered = UserPrefs.getOrderedLanguages();
        assertEquals("1 8", ordered.size() + " " + ordered.get(0).id);
        assertEquals("8", prefs().getString("langOrderKey", ""));
        // one data source: the flavor's language, whatever list is stored
        prefs().edit().putString("langListKey", "2,6").commit();
        assertEquals("[8]", UserPrefs.getLanguages().toString());

        // a missing date is created now plus the shift and kept; a saved one reads back to the minute
        long fiveDaysAgo = UserPrefs.getOrCreateDate("someDate", -5).getTime();
        assertEquals(5, Math.round((System.currentTimeMillis() - fiveDaysAgo) / 86_400_000.0));
        assertEquals(fiveDaysAgo / 60_000, UserPrefs.getOrCreateDate("someDate", 0).getTime() / 60_000);
        // The time is cut to a whole minute, so a store with minute precision must return it
        // exactly.
        Date noon = new Date(1_700_000_000_000L / 60_000 * 60_000);
        UserPrefs.saveDate(noon, "someDate");
        assertEquals(noon, UserPrefs.getOrCreateDate("someDate", 0));

        // The text scale is clamped to the range 30..300: 500 is stored as 300 and 5 as 30.
        UserPrefs.setTextScale(500);
        assertEquals(300, UserPrefs.getTextScale());
        UserPrefs.setTextScale(5);
        assertEquals(30, UserPrefs.getTextScale());

        // the saved locale wins; an unknown one gives way to the system's, else en
        prefs().edit().putString("localKey", "ru").commit();
        assertEquals("ru", UserPrefs.loadLocale());
        // "de" is not one of the base's locales and neither is the German system locale, so "en"
        // is chosen and saved.
        prefs().edit().putString("localKey", "de").commit();
        Locale.setDefault(Locale.GERMANY);
        assertEquals("en", UserPrefs.loadLocale());
        assertEquals("en", prefs().getString("localKey", ""));
    }
}
