/*
 * Robolectric tests of AboutActivity's three tabs and of the screens they open, LocalsActivity and
 * FontsActivity, checking each effect through UserPrefs, AppState and the views. Each test resets
 * shared state and opens the activity at a tab, through createTabIntent or createLaunchIntent. It
 * then clicks or touches views and idles the main looper so that posted work runs before
 * asserting. Helpers flatten tab labels and icons into one string, find list rows by title, and
 * poll with await for work that ends later: held buttons, update checks, and lists filled again
 * after a locale change.
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.AppState;
import app.billing.UserPrefs;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;
import ru.ixmelin.obraztsov_develop.codesamples.FontsActivity;
import ru.ixmelin.obraztsov_develop.codesamples.LocalsActivity;
import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;
import ru.ixmelin.obraztsov_develop.codesamples.TestApp;
import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

/** The About screen of the Go build (one source, so no languages tab): settings, purchases, info. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {

    @Before
    public void reset() {
        // TestApp.reset runs before every test.
        TestApp.reset();
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setup drives the activity to resumed, and the idle that follows runs whatever it posted
        // to the main looper.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static AboutActivity about(int tab) {
        return open(AboutActivity.class, AboutActivity.createTabIntent(RuntimeEnvironment.getApplication(), tab)).get();
    }

    private static void await(BooleanSupplier done) {
        // Polls for up to five seconds of real time, advancing the looper clock by 20 ms each
        // round. It returns quietly on timeout, so callers assert the condition afterwards.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Each tab as its label and, when it has one, its icon's name. */
    private static String tabs(AboutActivity about) {
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < about.tabHost.getTabWidget().getTabCount(); i++) {
            View label = about.tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            // A label without a background adds only ";" (a text tab); otherwise the resource
            // entry name of its icon is added.
            tabs.append(text(label)).append(label.getBackground() == null ? ";" : about.getResources()
                    .getResourceEntryName(shadowOf(label.getBackground()).getCreatedFromResId()) + ";");
        }
        return tabs.toString();
    }

    private static View row(MainActivity main, String title) {
        RecyclerView list = main.findViewById(R.id.topic_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i).findViewById(R.id.topic_title_text_view)).equals(title)) {
                return list.getChildAt(i);
            }
        }
        // null when no visible row has the title.
        return null;
    }

    @Test
    public void launchIntentOpensThePurchasesTabAndTheTitleFollowsTheTab() {
        Intent intent = AboutActivity.createLaunchIntent(RuntimeEnvironment.getApplication());
        // FLAG_ACTIVITY_NEW_TASK is what lets Android start this intent from a context that is not
        // an activity.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        AboutActivity about = open(AboutActivity.class, intent).get();
        assertSame(about, AppState.appContext);
        assertNotNull(about.inAppFragment);
        // In portrait each tab shows an icon, and the launch intent opens the Purchases tab.
        assertEquals("settings_gear;ic_in_app;abs_ic_about;", tabs(about));
        assertEquals("Purchases", about.getTitle().toString());
        View aboutTab = about.tabHost.getTabWidget().getChildAt(2);
        // The tab is checked for a non-zero height so the click goes to a laid-out view.
        assertTrue(aboutTab.getHeight() > 0);
        aboutTab.performClick();
        assertEquals("About", about.getTitle().toString());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapePhoneShowsTextTabs() {
        // In landscape the tabs show text labels with no icons.
        AboutActivity about = about(2);
        assertEquals("Settings;Purchases;About;", tabs(about));
        assertEquals("About", about.getTitle().toString());
    }

    @Test
    public void zoomBarAndHeldButtonsStoreTheScaleAndTheLabelReads12At100() throws Exception {
        AboutActivity about = about(0);
        SettingsFragment settings = (SettingsFragment) about.getSupportFragmentManager().findFragmentById(R.id.setting_container);
        // The label reads 12.00 at the default scale.
        assertEquals("Font size  12.00", text(settings.fontSizeLabel));
        // Progress 120 stores a scale of 150 (progress plus 30), and the label becomes 12 × 150 /
        // 100 = 18.00.
        settings.zoomBar.setProgress(120);
        assertEquals(150, UserPrefs.getTextScale());
        assertEquals("Font size  18.00", text(settings.fontSizeLabel));

        // While held, plus raises the progress in steps of 5 and shortens repeatDelay below 200.
        // The stored scale stays at progress plus 30.
        hold(settings, about.findViewById(R.id.plus_button), MotionEvent.ACTION_UP);
        int up = settings.zoomBar.getProgress();
        assertTrue(up > 120 && (up - 120) % 5 == 0 && settings.repeatDelay < 200);
        assertEquals(up + 30, UserPrefs.getTextScale());
        hold(settings, about.findViewById(R.id.minus_button), MotionEvent.ACTION_CANCEL); // a parent took the touch
        int down = settings.zoomBar.getProgress();
        assertTrue(down < up && (up - down) % 5 == 0);
        assertEquals(down + 30, UserPrefs.getTextScale());
    }

    /** Holds the button for two steps, lets it go with this action and waits until its repeat task has ended. */
    private static void hold(SettingsFragment settings, View button, int release) throws Exception {
        // ACTION_DOWN starts repeating, and the wait lasts until the progress has moved by at
        // least 10, that is two steps of 5.
        int start = settings.zoomBar.getProgress();
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        await(() -> Math.abs(settings.zoomBar.getProgress() - start) >= 10);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, release, 0, 0, 0));
        CountDownLatch ended = new CountDownLatch(1);
        // The serial executor runs tasks in order, so this latch counts down only after the repeat
        // work queued before it has ended.
        AsyncTask.SERIAL_EXECUTOR.execute(ended::countDown);
        assertTrue(ended.await(5, TimeUnit.SECONDS));
        // Progress updates posted by the repeat work reach the seek bar and preferences only once
        // the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void localeButtonOpensLocalesAndTheMainListShowsTheChosenLanguage() {
        ActivityController<MainActivity> main = TestApp.start();
        ActivityController<AboutActivity> about = open(AboutActivity.class, AboutActivity.createTabIntent(main.get(), 0));
        TextView button = about.get().findViewById(R.id.select_local_button);
        button.performClick();
        LocalsActivity locals = open(LocalsActivity.class, shadowOf(about.get()).getNextStartedActivity()).get();
        ListView list = locals.findViewById(R.id.list_view);
        // Item 1 of the locales list is Russian, shown as its own name with its code.
        assertEquals("Русский (ru)", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        assertTrue(locals.isFinishing());
        assertEquals("ru", UserPrefs.getPrefs().getString("localKey", ""));
        // The label of the locale button is read again when the About screen resumes.
        about.pause().resume();
        assertEquals("Русский >", text(button));

        // Resuming MainActivity reloads its list, and await lets the background load show the
        // Russian topic names.
        main.pause().resume();
        await(() -> row(main.get(), "Конкурентность") != null);
        assertNotNull(row(main.get(), "Основы"));
    }

    @Test
    @Config(qualifiers = "w900dp-h600dp")
    public void fontButtonOpensFontsAndTheSampleRerendersInTheChosenFont() {
        // Basics opens a new list; its sample shows in the right pane
        row(TestApp.start().get(), "Basics").performClick();
        // The Basics click was started from AppState.appContext, the list activity, so the next
        // intent comes from it.
        ActivityController<MainActivity> main = open(MainActivity.class,
                shadowOf((Activity) AppState.appContext).getNextStartedActivity());
        await(() -> row(main.get(), "Hello, World") != null);
        row(main.get(), "Hello, World").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView sample = main.get().findViewById(R.id.html_web_view);
        // Before any choice, the sample is rendered in monospace.
        assertTrue(shadowOf(sample).getLastLoadDataWithBaseURL().data.contains("font-family: monospace"));

        ActivityController<AboutActivity> about = open(AboutActivity.class, AboutActivity.createTabIntent(main.get(), 0));
        TextView button = about.get().findViewById(R.id.select_font_button);
        button.performClick();
        FontsActivity fonts = open(FontsActivity.class, shadowOf(about.get()).getNextStartedActivity()).get();
        ListView list = fonts.findViewById(R.id.list_view);
        // Item 3 of the font list is serif.
        assertEquals("serif", list.getAdapter().getItem(3));
        list.performItemClick(null, 3, 3);
        assertTrue(fonts.isFinishing());
        about.pause().resume();
        assertEquals("serif >", text(button));
        // Resuming MainActivity renders the same WebView again with the chosen serif family.
        main.pause().resume();
        assertTrue(shadowOf(sample).getLastLoadDataWithBaseURL().data.contains("font-family: serif"));
    }

    @Test
    public void darkThemeSwitchAppliesTheThemeAndRestartsOnTheSettingsTab() {
        AboutActivity about = about(2);
        // Turning dark theme on finishes the activity and starts it again on the Settings tab,
        // with white tab icons.
        about.findViewById(R.id.dark_switch).performClick();
        assertTrue(about.isFinishing());
        assertTrue(UserPrefs.isDarkTheme());
        AboutActivity dark = open(AboutActivity.class, shadowOf(about).getNextStartedActivity()).get();
        assertEquals("Settings", dark.getTitle().toString());
        assertTrue(((SwitchCompat) dark.findViewById(R.id.dark_switch)).isChecked());
        assertEquals("ic_settings_white;ic_in_app_white;abs_ic_about_white;", tabs(dark));
    }

    @Test
    public void darkThemeIsRefusedWhenNotAllowedAndTheSwitchTurnsBackOff() {
        AboutActivity about = about(0);
        // first turned on two hours ago, and twice: the trial is over
        UserPrefs.saveDate(new Date(System.currentTimeMillis() - 7_200_000L), "firstDarkKey");
        // darkThemeStartCountKey at 2, together with a first use two hours back, ends the trial,
        // so the switch is refused.
        UserPrefs.getPrefs().edit().putInt("darkThemeStartCountKey", 2).apply();
        SwitchCompat dark = about.findViewById(R.id.dark_switch);
        dark.performClick();
        // The switch turns back off, nothing is stored, and the activity stays open.
        assertFalse(dark.isChecked() || UserPrefs.isDarkTheme() || about.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(about.getString(R.string.dark_theme_qestion), text(dialog.findViewById(android.R.id.message)));
        // The positive button of the question moves the screen to the Purchases tab.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Purchases", about.getTitle().toString());
    }

    @Test
    public void lastTopicAndBackButtonSwitchesStoreTheirSettings() {
        AboutActivity about = about(0);
        SwitchCompat last = about.findViewById(R.id.last_id_topic_switch);
        SwitchCompat back = about.findViewById(R.id.back_button_switch);
        // The last-topic switch starts off. Turning it on stores 0, and turning it off again
        // stores -1.
        assertFalse(last.isChecked());
        last.performClick();
        assertEquals(0, UserPrefs.getLastTopicId());
        last.performClick();
        assertEquals(-1, UserPrefs.getLastTopicId());
        // The back-button switch starts on, and one click turns the stored setting off.
        assertTrue(back.isChecked());
        back.performClick();
        assertFalse(UserPrefs.isBackButtonShown());
    }

    @Test
    public void updateButtonForcesAnUpdateCheck() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler counts each request and answers with version 1.0, the shipped version, so
        // the check ends with "no update".
        server.createContext("/version.txt", exchange -> {
            asked.incrementAndGet();
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write("1.0".getBytes());
            exchange.close();
        });
        server.start();
        try {
            TestApp.updatesFrom("http://127.0.0.1:" + server.getAddress().getPort());
            AboutActivity about = about(0);
            UserPrefs.saveDate(new Date(), "lastUpdateKey"); // checked just now: only a forced check asks
            about.findViewById(R.id.update_button).performClick();
            await(() -> ShadowDialog.getLatestDialog() != null);
            // Exactly one request arrived, so the button check runs even though the last check was
            // just now.
            assertEquals(1, asked.get());
            assertEquals(about.getString(R.string.no_update),
                    text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void infoShowsVersionsAndCountsAndItsLinesOpenStoreMailAndTheTrySetting() {
        AboutActivity about = about(2);
        assertEquals("1.0", text(about.findViewById(R.id.app_version_text_view)));
        assertEquals("Universal: 1.0", text(about.findViewById(R.id.db_version_text_view)));
        // 76% is 10 free of 13 samples (76.9%), cut down to a whole number rather than rounded to
        // 77.
        assertEquals("Go: 13;  free: 10;  76%", text(about.findViewById(R.id.numbers_of_examples_text_view)));
        TextView title = about.findViewById(R.id.app_name_text_view);
        Spanned name = (Spanned) title.getText();
        // The app name carries exactly one underline span, marking it as a link.
        assertEquals(1, name.getSpans(0, name.length(), UnderlineSpan.class).length);
        String store = "market://details?id=" + about.getPackageName();
        title.performClick();
        // Both the app name and the review line open the store page for this package.
        assertEquals(store, shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.leave_review_text_view).performClick();
        assertEquals(store, shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.email_text_view).performClick();
        // The started intent is a chooser, and the mail intent with its subject sits in its
        // EXTRA_INTENT extra.
        Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Questions and offers (android, golang)", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        View image = about.findViewById(R.id.callibri_image_view);
        // Nine clicks on the image leave topicTryKey unset; the tenth sets it to 6.
        for (int i = 0; i < 9; i++) {
            image.performClick();
        }
        assertFalse(UserPrefs.getPrefs().contains("topicTryKey"));
        image.performClick();
        assertEquals(6, UserPrefs.getPrefs().getInt("topicTryKey", 0));
    }

    @Test
    public void languageSelectionKeepsTheLastLanguageSavesListAndOrderAndDragsByTheHandle() {
        // One source, so no languages tab: the fragment is put into its container here.
        AboutActivity about = about(0);
        LanguageSelectFragment languages = new LanguageSelectFragment();
        // commitNow attaches the fragment at once, so its RecyclerView can be found right after
        // the idle.
        about.getSupportFragmentManager().beginTransaction().add(R.id.lang_select_container, languages).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = about.findViewById(R.id.lang_select_recycler_view);
        CheckedTextView go = list.getChildAt(0).findViewById(R.id.checked_text);
        assertEquals("Go", text(go));
        // Clicking the only checked language is refused with a toast: its check mark stays, and
        // "8" is saved as both the language list and the order.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(about.getString(R.string.min_one_lang), ShadowToast.getTextOfLatestToast());
        assertNotNull(((CheckedTextView) list.getChildAt(0).findViewById(R.id.checked_text)).getCheckMarkDrawable());
        assertEquals("8", UserPrefs.getPrefs().getString("langListKey", ""));
        assertEquals("8", UserPrefs.getPrefs().getString("langOrderKey", ""));

        View handle = list.getChildAt(0).findViewById(R.id.move_button);
        // ACTION_DOWN on the handle starts a drag and records the row's holder. A second
        // ACTION_DOWN clears draggedHolder again.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertSame(list.getChildViewHolder(list.getChildAt(0)), languages.draggedHolder);
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertNull(languages.draggedHolder);
    }
}
