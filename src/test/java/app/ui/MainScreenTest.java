/*
 * Drives MainActivity through its list and sample modes under Robolectric: level navigation,
 * swipes, restoring saved levels, favourites, search, the two-pane layout, the language tab, the
 * paywall, the menu and theme, and the sample screen's toolbar buttons, pinch zoom and review
 * prompt. Robolectric does not start activities by itself, so navigation reads the next started
 * intent from the shadow and builds a new MainActivity from it with screen, next or
 * nextAfterPause. Rows are found by their title text among the RecyclerView's attached children.
 * After typing, settle polls the adapter's loading flag until the list has reloaded. Sample
 * screens come from sampleScreen, which sets the current DatabaseManager entry before it builds
 * the activity.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.AppState;
import app.billing.UserPrefs;
import app.data.DatabaseManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;
import ru.ixmelin.obraztsov_develop.codesamples.HtmlSampleFragment;
import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;
import ru.ixmelin.obraztsov_develop.codesamples.TestApp;
import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

/** Issue 4: the main screen (levels, samples on a phone and in two panes, search, tab, menu, theme)
 * and the sample screen of "Hello, World" (toolbar, copy offer, pinch zoom, review prompt). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Static app state outlives a test's Application: each test starts as a fresh process. */
    @Before
    public void resetProcess() {
        TestApp.reset();
    }

    /** The next intent started with this action (null: a screen of the app), store pages skipped. */
    static Intent started(Activity from, String action) {
        // Each pass consumes one intent from the shadow's queue, so skipped intents are gone; the
        // loop returns null once the queue is empty.
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && (action == null ? intent.getComponent() == null : !action.equals(intent.getAction())));
        return intent;
    }

    static Intent screen(Activity from) {
        return started(from, null);
    }

    static MainActivity next(Activity from) {
        // requireNonNull fails at once with a NullPointerException when nothing was started,
        // rather than later inside Robolectric.
        return Robolectric.buildActivity(MainActivity.class, Objects.requireNonNull(screen(from))).setup().get();
    }

    /** A sample screen as the list opens it, after the app has started. */
    static ActivityController<MainActivity> sampleScreen(int parent, int sample) {
        // The root is started first so app state exists; the returned controller is not yet set
        // up, so a caller can change prefs or statics before onCreate runs.
        MainActivity root = TestApp.start().get();
        DatabaseManager.getCurrentEntry().parentId = parent;
        DatabaseManager.getCurrentEntry().topicId = sample;
        return Robolectric.buildActivity(MainActivity.class, new Intent(root, MainActivity.class).putExtra("ACTIVITY_INFO", true));
    }

    static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.topic_recycler_view);
    }

    static List<String> titles(Activity screen) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list(screen).getChildCount(); i++) {
            titles.add(((TextView) list(screen).getChildAt(i).findViewById(R.id.topic_title_text_view)).getText().toString());
        }
        return titles;
    }

    static View row(Activity screen, String title) {
        // indexOf gives -1 for a missing title and getChildAt(-1) returns null, so a caller then
        // fails with a NullPointerException.
        return list(screen).getChildAt(titles(screen).indexOf(title));
    }

    static int icon(View row) {
        // getCreatedFromResId gives the drawable resource the icon was set from, which lets the
        // test compare against R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.item_image)).getDrawable()).getCreatedFromResId();
    }

    static boolean upArrow(MainActivity screen) {
        // The display options are a bitmask, so only the DISPLAY_HOME_AS_UP bit is tested.
        return (screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    /** A right swipe on the first row, then a right fling on the list: whether each finished the screen. */
    static String swipesFinish(MainActivity screen) {
        View row = list(screen).getChildAt(0);
        shadowOf(screen).resetIsFinishing();
        // The row swipe goes from x 10 to x 200 in 50 ms, 190 px to the right, with no movement in
        // y.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 200, 10, 0));
        String finished = screen.isFinishing() + " ";
        // The flag is cleared between the gestures, so the second result reflects the fling alone.
        shadowOf(screen).resetIsFinishing();
        // The fling is fed straight to the list's touch listener: down at x 10, move to 200, up at
        // 400 over 100 ms.
        View.OnTouchListener fling = shadowOf(list(screen)).getOnTouchListener();
        fling.onTouch(list(screen), MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        fling.onTouch(list(screen), MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 200, 10, 0));
        fling.onTouch(list(screen), MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 400, 10, 0));
        return finished + screen.isFinishing();
    }

    /** Types into the action bar's search box and waits (bounded) for the list to reload. */
    static void type(MainActivity screen, String query) throws InterruptedException {
        ((TextView) screen.findViewById(R.id.search_src_text)).setText(query);
        settle(screen);
    }

    /** Waits (bounded) until the screen's list has reloaded. */
    static void settle(MainActivity screen) throws InterruptedException {
        // At most 250 rounds of 20 ms, five seconds in all; the wait ends early once the left
        // fragment is not a TopicListFragment or its adapter has stopped loading.
        for (int i = 0; i < 250 && screen.leftFragment instanceof TopicListFragment
                && ((TopicListFragment) screen.leftFragment).adapter.loading; i++) {
            // Sleeping lets work off the main looper progress, and idling then runs whatever it
            // posted back.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aBranchOpensALevelTitledWithItsPathWithTheUpArrow() {
        MainActivity root = TestApp.start().get();
        // The root level has no up arrow; the levels below it do.
        assertFalse(upArrow(root));
        row(root, "Basics").performClick();
        MainActivity basics = next(root);
        assertEquals("Basics", basics.getTitle().toString());
        assertEquals("[Control flow, Functions, Hello, World, Variables and constants]", titles(basics).toString());
        assertTrue(upArrow(basics));
        row(basics, "Control flow").performClick();
        assertEquals("Control flow", next(basics).getTitle().toString()); // "Basics -> " is cut to fit
    }

    @Test
    public void aRightSwipeFinishesALevelButNotTheRoot() {
        MainActivity root = TestApp.start().get();
        // Neither the row swipe nor the list fling finishes the root, and both finish a level
        // below it.
        assertEquals("false false", swipesFinish(root));
        row(root, "Basics").performClick();
        assertEquals("true true", swipesFinish(next(root)));
    }

    /** The screen that this one starts, created after this one pauses, as Android does. */
    static ActivityController<MainActivity> nextAfterPause(ActivityController<MainActivity> from) {
        // The controller is paused before the intent is read, as Android would pause it before
        // creating the next screen; requireNonNull fails if nothing was started.
        Intent intent = Objects.requireNonNull(screen(from.pause().get()));
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static String level(ActivityController<MainActivity> screen) {
        return screen.get().getTitle() + " " + titles(screen.get());
    }

    @Test
    public void restoredLevelsOpenOneByOneEachTitledAndListedAsByATap() {
        // A saved lastIdTopic of 23 makes the start reopen the levels down to it, one screen per
        // pause.
        UserPrefs.getPrefs().edit().putInt("lastIdTopic", 23).commit();
        ActivityController<MainActivity> root = TestApp.start();
        assertEquals("Go samples [Basics, Concurrency, Data types]", level(root));
        ActivityController<MainActivity> types = nextAfterPause(root);
        assertEquals("Data types [Arrays and slices, Errors, Maps, Structs and interfaces]", level(types));
        ActivityController<MainActivity> structs = nextAfterPause(types);
        assertEquals("Structs and interfaces [Interfaces, Structs and methods]", level(structs));
        // After Structs and interfaces nothing more is started, and the queue of ids to reopen is
        // empty.
        assertNull(screen(structs.get()));
        assertTrue(DatabaseManager.pendingIds.isEmpty());
    }

    @Test
    public void aFavouriteAddedOnASampleShowsAtOnceOnTheOpenRoot() throws Exception {
        ActivityController<MainActivity> root = TestApp.start();
        // The root is paused before the sample screen is built over it, as happens when a sample
        // opens from the list.
        root.pause();
        DatabaseManager.getCurrentEntry().parentId = 1;
        DatabaseManager.getCurrentEntry().topicId = 14;
        Intent sample = new Intent(root.get(), MainActivity.class).putExtra("ACTIVITY_INFO", true);
        Robolectric.buildActivity(MainActivity.class, sample).setup().get().findViewById(R.id.best_button).performClick();
        root.resume();
        // Resuming makes the root reload its list; settle waits for that before the rows are read.
        settle(root.get());
        assertEquals("[Favorites, Basics, Concurrency, Data types]", titles(root.get()).toString());
        assertEquals("1", ((TextView) row(root.get(), "Favorites").findViewById(R.id.topic_count)).getText().toString());
    }

    @Test
    public void theUnderlinedPathOfASearchResultOpensTheLevelItNames() throws Exception {
        MainActivity root = TestApp.start().get();
        type(root, "strconv");
        // The detail line of a search result, not the row itself, is clicked, and it opens the
        // level it names rather than the sample.
        row(root, "Errors").findViewById(R.id.topic_detail_text_view).performClick();
        MainActivity types = next(root);
        assertEquals("Data types [Arrays and slices, Errors, Maps, Structs and interfaces]",
                types.getTitle() + " " + titles(types));
    }

    @Test
    public void onAPhoneASampleOpensInItsOwnScreenAndIsMarkedViewed() {
        MainActivity root = TestApp.start().get();
        row(root, "Basics").performClick();
        MainActivity basics = next(root);
        assertEquals(R.drawable.ic_code_new, icon(row(basics, "Hello, World")));
        row(basics, "Hello, World").performClick();
        // A click alone turns the new-sample icon into the viewed one, before the sample screen is
        // even built.
        assertEquals(R.drawable.ic_code, icon(row(basics, "Hello, World")));
        MainActivity sample = next(basics);
        assertTrue(sample.showInfo && sample.leftFragment instanceof HtmlSampleFragment);
        WebView html = sample.findViewById(R.id.html_web_view);
        assertTrue(shadowOf(html).getLastLoadDataWithBaseURL().data.contains("Hello, World!"));
        // The viewed list holds the id 11 of Hello, World followed by a semicolon.
        assertEquals("11;", UserPrefs.getViewedSamples());
    }

    @Test
    @Config(qualifiers = "w900dp-h600dp")
    public void onAWideScreenASampleShowsBesideTheListWhichTheHideButtonToggles() {
        MainActivity root = TestApp.start().get();
        row(root, "Basics").performClick();
        MainActivity basics = next(root);
        row(basics, "Hello, World").performClick();
        // On the wide layout no new screen is started; the sample loads into the same activity.
        assertNull(screen(basics));
        WebView html = basics.findViewById(R.id.html_web_view);
        assertTrue(shadowOf(html).getLastLoadDataWithBaseURL().data.contains("Hello, World!"));
        // The opened sample's row is marked with the light gray background.
        assertEquals(basics.getResources().getColor(R.color.colorLightGray),
                ((ColorDrawable) row(basics, "Hello, World").getBackground()).getColor());
        View left = basics.findViewById(R.id.left_fragment_container);
        basics.findViewById(R.id.hide_button).performClick();
        assertEquals(View.GONE, left.getVisibility());
        basics.findViewById(R.id.hide_button).performClick();
        assertEquals(View.VISIBLE, left.getVisibility());
    }

    @Test
    public void theSearchBoxFiltersTheListReportingTheRowsItDrops() throws Exception {
        MainActivity root = TestApp.start().get();
        int[] removed = {0};
        ((TopicListFragment) root.leftFragment).adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed[0] += itemCount;
            }
        });
        type(root, "Hello");
        assertEquals("[Hello, World] 2", titles(root) + " " + removed[0]); // g.2: exactly the two rows gone
        type(root, "");
        assertEquals("[Basics, Concurrency, Data types]", titles(root).toString());
    }

    @Test
    @Config(qualifiers = "w900dp-h600dp")
    public void typingOnASampleScreenOpensTheTopicList() throws Exception {
        MainActivity sample = sampleScreen(1, 11).setup().get();
        type(sample, "map");
        Intent list = screen(sample);
        assertEquals(MainActivity.class.getName(), list.getComponent().getClassName());
        // The default of true makes this prove the flag was set to false explicitly.
        assertFalse(list.getBooleanExtra("ACTIVITY_INFO", true));
    }

    @Test
    public void theOnlyLanguageTabIsChosenStoredAndHidden() {
        MainActivity root = TestApp.start().get();
        // With a single tab the tab widget is hidden.
        assertEquals(1, root.tabWidget.getTabCount());
        assertEquals(View.GONE, root.tabWidget.getVisibility());
        // The -1 default proves that id 8 was actually written under lastIdLang.
        assertEquals("8 8", root.defaultTabId + " " + UserPrefs.getPrefs().getInt("lastIdLang", -1));
    }

    @Test
    public void aPaidTopicRefusedByThePaywallKeepsThePreviousTabAndAsks() {
        ActivityController<MainActivity> controller = sampleScreen(3, 31);
        // The prefs are set between building and setup, so onCreate already sees no tries left and
        // a first start a day ago.
        UserPrefs.saveDate(new Date(System.currentTimeMillis() - 86400000L), "firstStartKey");
        UserPrefs.getPrefs().edit().putInt("topicTryKey", 0).commit();
        MainActivity sample = controller.setup().get();
        // The topic is refused, so the tab stays at the previous one and the purchase question is
        // shown.
        assertEquals("1", sample.defaultTabId);
        assertEquals(sample.getString(R.string.pay_topic_question), dialog());
    }

    @Test
    public void theInfoItemOpensAboutAndAChangedThemeRestartsTheScreenOnResume() {
        ActivityController<MainActivity> controller = TestApp.start();
        MainActivity root = controller.get();
        shadowOf(root).clickMenuItem(R.id.menu_info);
        assertEquals(AboutActivity.class.getName(), screen(root).getComponent().getClassName());
        shadowOf(root).resetIsFinishing();
        UserPrefs.setDarkTheme(true);
        // Pausing and resuming after the theme change finishes the screen and restarts it with its
        // own intent.
        controller.pause().resume();
        assertTrue(root.isFinishing());
        assertEquals(root.getIntent(), screen(root));
    }

    static MainActivity helloWorld() {
        return sampleScreen(1, 11).setup().get();
    }

    static String shown(MainActivity sample) {
        return shadowOf((WebView) sample.findViewById(R.id.html_web_view)).getLastLoadDataWithBaseURL().data;
    }

    /** The message of the dialog on screen, if any. */
    static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog or when the latest one has been dismissed.
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static MotionEvent pinch(float spread) {
        // Two pointers with ids 0 and 1; the first stays at x 0 and the second sits at x equal to
        // spread, so spread is their distance.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[1].x = spread;
        // The event is an ACTION_MOVE with a pointer count of 2, which is what makes it a pinch
        // rather than a single touch.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void shareSendsTheCodeAsPlainTextAndTheNinthShareOffersTheCopyInstead() {
        MainActivity sample = helloWorld();
        // Each of the first eight shares opens a chooser; the code sent contains the Println line
        // and no '<', so it is plain text rather than HTML.
        for (int share = 1; share <= 8; share++) {
            sample.findViewById(R.id.send_button).performClick();
            Intent sent = started(sample, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
            String code = sent.getStringExtra(Intent.EXTRA_TEXT);
            assertEquals("text/plain", sent.getType());
            assertTrue(code, code.contains("fmt.Println(\"Hello, World!\")") && !code.contains("<"));
        }
        // No dialog has appeared after eight shares, so the prompt belongs to the ninth alone.
        assertNull(dialog());
        sample.findViewById(R.id.send_button).performClick();
        // The ninth share starts no chooser and shows the copy question instead.
        assertNull(started(sample, Intent.ACTION_CHOOSER));
        assertEquals(sample.getString(R.string.code_copy_sent_question), dialog());
    }

    @Test
    public void aLongPressOffersTheCopyOnceTheFreeCopiesAreUsed() {
        MainActivity sample = helloWorld();
        // One free copy left: the first long press uses it and returns false, leaving the press
        // unconsumed; the second returns true and shows the copy question.
        UserPrefs.getPrefs().edit().putInt("copyCodeKey", 1).commit();
        View html = sample.findViewById(R.id.html_web_view);
        View.OnLongClickListener longPress = shadowOf(html).getOnLongClickListener();
        assertFalse(longPress.onLongClick(html));
        assertNull(dialog());
        assertTrue(longPress.onLongClick(html));
        assertEquals(sample.getString(R.string.code_copy_sent_question), dialog());
    }

    @Test
    public void lineWrapFlipsTheSettingAndRedraws() {
        MainActivity sample = helloWorld();
        // Before the toggle the page keeps lines unwrapped with white-space: pre.
        assertTrue(shown(sample).contains("white-space: pre;"));
        sample.findViewById(R.id.new_line_button).performClick();
        assertTrue(UserPrefs.getPrefs().getBoolean("newLineKey", false));
        assertEquals(sample.getString(R.string.new_line_activated), ShadowToast.getTextOfLatestToast());
        assertFalse(shown(sample).contains("white-space: pre;"));
    }

    @Test
    public void favouriteTwiceReturnsToTheStart() {
        ImageButton best = helloWorld().findViewById(R.id.best_button);
        best.performClick();
        // The favourites are read per language id 8; one click adds 11, and the second click
        // removes it, which also swaps the icon back.
        assertEquals("[11]", UserPrefs.getBestList(8).toString());
        assertEquals(R.drawable.ic_action_best, shadowOf(best.getDrawable()).getCreatedFromResId());
        best.performClick();
        assertTrue(UserPrefs.getBestList(8).isEmpty());
        assertEquals(R.drawable.ic_action_non_best, shadowOf(best.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pinchZoomStoresAndAppliesTheTextScaleWithin30To300() {
        WebView html = helloWorld().findViewById(R.id.html_web_view);
        // However the spreads map to a scale, the stored and applied values are held within 30 and
        // 300: a spread of 1500 gives 300 and a spread of 10 gives 30.
        html.dispatchTouchEvent(pinch(100));
        html.dispatchTouchEvent(pinch(150));
        assertEquals(150, UserPrefs.getTextScale());
        assertEquals(150, html.getSettings().getTextZoom());
        html.dispatchTouchEvent(pinch(1500));
        assertEquals(300, UserPrefs.getTextScale());
        assertEquals(300, html.getSettings().getTextZoom());
        html.dispatchTouchEvent(pinch(10));
        assertEquals(30, UserPrefs.getTextScale());
    }

    /** The sample screen after over three minutes open and four creations, with no review given yet. */
    static MainActivity reviewScreen(boolean dayPassed) {
        ActivityController<MainActivity> controller = sampleScreen(1, 11);
        // 600,000 ms is ten minutes, well over the three minutes a screen must be open.
        AppState.startTime = new Date(System.currentTimeMillis() - 600000L);
        ReviewFragment.launchCount = 4;
        ReviewFragment.shownCount = 0;
        // Without this date, which lies a day back, the prompt stays hidden, as on a fresh
        // install.
        if (dayPassed) {
            UserPrefs.saveDate(new Date(System.currentTimeMillis() - 86400000L), "reviweTimeKey");
        }
        // Only create runs here, so the pref can be reset before start and resume, where the
        // prompt is decided.
        controller.create();
        // the refused licence opened the store page, which counts as a review given
        UserPrefs.getPrefs().edit().putBoolean("isReviewOkKey", false).commit();
        return controller.start().postCreate(null).resume().visible().get();
    }

    @Test
    public void theReviewPromptStaysHiddenOnAFreshInstall() {
        assertEquals(View.GONE, reviewScreen(false).findViewById(R.id.review_first).getVisibility());
    }

    @Test
    public void theReviewPromptShowsAfterADayAndItsSixAnswersWork() {
        MainActivity sample = reviewScreen(true);
        View send = sample.findViewById(R.id.review_send);
        View message = sample.findViewById(R.id.review_message);
        assertEquals(View.VISIBLE, sample.findViewById(R.id.review_first).getVisibility());
        sample.findViewById(R.id.review_first_yes).performClick();
        assertEquals(View.VISIBLE, send.getVisibility());
        sample.findViewById(R.id.review_send_no).performClick(); // asks again in a day
        assertEquals(View.GONE, send.getVisibility());
        // Answering no to sending keeps the review date at or before now.
        assertFalse(UserPrefs.getOrCreateDate("reviweTimeKey", 0).after(new Date()));
        sample.findViewById(R.id.review_first_no).performClick(); // asks again a day from tomorrow
        assertEquals(View.VISIBLE, message.getVisibility());
        assertTrue(UserPrefs.getOrCreateDate("reviweTimeKey", 0).after(new Date()));
        sample.findViewById(R.id.review_message_yes).performClick();
        Intent mail = started(sample, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        // 8 is View.GONE: choosing to send a message opens a mail chooser and hides the message
        // panel.
        assertEquals("message/rfc822 8", mail.getType() + " " + message.getVisibility());
        sample.findViewById(R.id.review_send_yes).performClick();
        // Agreeing to send opens the store page and marks the review as given.
        assertTrue(started(sample, Intent.ACTION_VIEW).getDataString().startsWith("market://details?id="));
        assertTrue(UserPrefs.getPrefs().getBoolean("isReviewOkKey", false));
        // The panel is made visible by hand so that its no button can be tested after the earlier
        // answers have hidden it.
        message.setVisibility(View.VISIBLE);
        sample.findViewById(R.id.review_message_no).performClick();
        assertEquals(View.GONE, message.getVisibility());
    }
}
