/*
 * Exercises AdFragment's banner slots, its noAdCount bookkeeping, the ads SDK start, full-screen
 * ad requests and the interstitial and rewarded flows, all through a Robolectric MainActivity.
 * Before each test, reset() clears TestApp and the static ad fields, because those statics outlive
 * a single test. Tests click topic rows found by title and answer the latest AlertDialog, then
 * idle the main looper so that posted work runs. Full-screen ads are anonymous subclasses whose
 * show methods record the activity or the reward listener, so a test can decide when a reward
 * arrives.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.AppState;
import app.billing.UserPrefs;
import app.data.DatabaseManager;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;
import ru.ixmelin.obraztsov_develop.codesamples.TestApp;
import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

/**
 * Ads with the ads stand-in (every load fails with "no fill"). The ads the stand-in never serves are
 * held by the tests themselves, and a reward is earned by the test's own call to the reward listener.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Filled only by the rewarded ad that holdRewardedAd installs, when its show is called; it
     * stays null if no show happens, which the declining test relies on.
     */
    private OnUserEarnedRewardListener rewardListener;

    @Before
    public void reset() {
        // AdFragment keeps these fields static, so without clearing them an ad held by one test
        // would be shown in the next, and the click counter would move the tenth-click
        // interstitial.
        TestApp.reset();
        AdFragment.interstitialAd = null;
        AdFragment.rewardedAd = null;
        AdFragment.pendingRunnable = null;
        AdFragment.pendingLoad = false;
        AdFragment.interstitialClickCount = 0;
        AdFragment.bannerDestroyCount = 0;
    }

    @Test
    public void bannerTriesItsSlotsInTurnAndAllStayHidden() throws Exception {
        MainActivity main = TestApp.start().get();
        View ad = main.getSupportFragmentManager().findFragmentById(R.id.ad_fragment_container).requireView();
        // All four slots stay GONE because no load ever succeeds, whichever slot was tried.
        for (int slot : new int[] {R.id.adViewHighPro, R.id.adViewHigh, R.id.adViewMedium, R.id.adViewLow}) {
            assertEquals(View.GONE, ad.findViewById(slot).getVisibility());
        }
        // A slot is tried (its listener set) once the one before has failed; the low one only in free builds.
        assertNotNull(listener(ad.findViewById(R.id.adViewMedium)));
        assertNull(listener(ad.findViewById(R.id.adViewLow)));
        // One start with no banner shown raises the count by exactly one.
        assertEquals(1, UserPrefs.getNoAdCount());
    }

    @Test
    public void noAdCountIsCappedAtElevenAndResetAfterFiveShownBannersInARow() {
        MainActivity main = TestApp.start().get();
        // Seeding 10 means the first recreated banner already reaches the cap of 11, so views 1 to
        // 4 all read 11 and only the fifth shown banner brings the count back to 1.
        UserPrefs.getPrefs().edit().putInt("noAdCount", 10).commit();
        FragmentManager fragments = main.getSupportFragmentManager();
        for (int view = 1; view <= 5; view++) {
            AdFragment ad = (AdFragment) fragments.findFragmentById(R.id.ad_fragment_container);
            // The outgoing fragment counts as a shown banner when it is removed; commitNow removes
            // it at once, so updateAdBanner then adds a fresh fragment rather than reusing this
            // one.
            ad.bannerShown = true; // as if a slot had loaded
            fragments.beginTransaction().remove(ad).commitNow();
            main.updateAdBanner();
            // Idling lets the new fragment's posted load run and update the count before it is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(view < 5 ? 11 : 1, UserPrefs.getNoAdCount());
        }
    }

    @Test
    public void afterAPurchaseARestoredBannerCollapsesAndCountsNoView() throws Exception {
        ActivityController<MainActivity> controller = TestApp.start();
        // The purchase JSON has purchaseState 1 and the full version's productId, so after the
        // listener receives it adsAllowed() returns false.
        String fullVersion = AppState.getKeys().fullVersion.productId;
        AppState.getKeys().purchaseManager.d(new t1.d_2(0), Collections.singletonList(new Purchase(
                "{\"purchaseState\":1,\"purchaseToken\":\"t\",\"productId\":\"" + fullVersion + "\"}")));
        assertFalse(AdFragment.adsAllowed());
        // Recreating builds a new ad fragment under the purchased state, which is the case under
        // test.
        MainActivity recreated = controller.recreate().get();
        View ad = recreated.getSupportFragmentManager().findFragmentById(R.id.ad_fragment_container).requireView();
        assertEquals(View.GONE, ad.findViewById(R.id.ad_block).getVisibility());
        assertEquals(View.GONE, recreated.findViewById(R.id.ad_fragment_container).getVisibility());
        // The 1 comes from the first start; the collapsed banner of the recreated screen adds
        // nothing.
        assertEquals(1, UserPrefs.getNoAdCount());
    }

    @Test
    public void theFirstAdViewStartsTheSdkAndItsListenerIsTold() {
        TestApp.start();
        com.google.android.gms.internal.ads.c_2 sdk = com.google.android.gms.internal.ads.c_2.a();
        assertFalse(AdFragment.firstLoad);
        assertTrue(sdk.e);
        assertFalse(sdk.d);
        assertTrue(sdk.a.isEmpty()); // the waiting listener has been handed the status
    }

    @Test
    public void fullScreenAdsAreRequestedOnlyInFreeBuilds() {
        Runnable pending = () -> { };
        AdFragment.pendingRunnable = pending;
        TestApp.start(); // MainActivity.onCreate calls loadAds
        assertSame(pending, AdFragment.pendingRunnable); // no rewarded request, whose "no fill" drops it
        // reset() does not restore flavorCache, so it is set back to 2 straight after the idle;
        // otherwise later tests would run as a free build.
        AppState.flavorCache = 1; // as a free build
        AdFragment.loadAds();
        shadowOf(Looper.getMainLooper()).idle();
        AppState.flavorCache = 2;
        assertNull(AdFragment.pendingRunnable);
    }

    @Test
    public void everyTenthTopicClickShowsTheHeldInterstitial() {
        MainActivity main = TestApp.start().get();
        Activity[] shownOn = new Activity[1];
        // The held interstitial only records the activity it is shown on, so the test can see
        // which click showed it.
        AdFragment.interstitialAd = new c2.a_2() {
            @Override
            public void showAd(Activity activity) {
                shownOn[0] = activity;
            }
        };
        // Checking before each click makes a show on any of clicks 1 to 9 fail the test.
        for (int click = 1; click <= 10; click++) {
            assertNull(shownOn[0]);
            row(main, "Basics").performClick();
        }
        assertSame(main, shownOn[0]);
    }

    @Test
    public void lockedSampleAsksToWatchTheRewardedAdWhoseRewardUnlocksIt() {
        Intent concurrency = openConcurrency();
        MainActivity level = Robolectric.buildActivity(MainActivity.class, concurrency).setup().get();
        // The ad must be held before the click, so that the prompt offers watching rather than
        // buying.
        holdRewardedAd();
        row(level, "Goroutines").performClick();
        assertEquals(level.getString(R.string.reward_qestion), latestDialogMessage());
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertSame(ZipFileFilter.INSTANCE, rewardListener);

        // Clearing first makes the next started activity the one the reward itself opens.
        shadowOf(level).clearNextStartedActivities();
        rewardListener.onUserEarnedReward();
        assertEquals("8,31|", UserPrefs.getPrefs().getString("earnedTopics", ""));
        assertEquals(31, DatabaseManager.getCurrentEntry().topicId);
        assertTrue(shadowOf(level).getNextStartedActivity().getBooleanExtra("ACTIVITY_INFO", false));

        // A new screen from the same intent shows the unlocked sample with the new-sample icon.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, concurrency).setup().get();
        ImageView icon = row(again, "Goroutines").findViewById(R.id.item_image);
        assertEquals(R.drawable.ic_code_new, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void decliningTheRewardedAdAsksToBuyOnTheNextClickAndToWatchAfterThat() {
        MainActivity level = Robolectric.buildActivity(MainActivity.class, openConcurrency()).setup().get();
        holdRewardedAd();
        View sample = row(level, "Goroutines");
        sample.performClick();
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(AdFragment.pendingLoad);
        sample.performClick();
        assertEquals(level.getString(R.string.pay_topic_question), latestDialogMessage());
        sample.performClick();
        assertEquals(level.getString(R.string.reward_qestion), latestDialogMessage());
        // Only the positive button shows the ad, so after a decline and two more prompts show has
        // never been called.
        assertNull(rewardListener);
    }

    @Test
    public void fullScreenCallbacksClearTheHeldAds() {
        // This test never starts the app, so the context is set by hand before UserPrefs is used.
        AppState.appContext = RuntimeEnvironment.getApplication();
        UserPrefs.getPrefs().edit().putInt("noAdCount", 7).commit();
        AdFragment.interstitialAd = new c2.a_2();
        new InterstitialAdCallback().c(); // shown: takes 5 off noAdCount
        assertNull(AdFragment.interstitialAd);
        // The shown callback takes 5 off 7, leaving 2.
        assertEquals(2, UserPrefs.getNoAdCount());
        AdFragment.interstitialAd = new c2.a_2();
        new InterstitialAdCallback().a(); // dismissed
        assertNull(AdFragment.interstitialAd);

        // A marker runnable: it survives the shown callback and is dropped by the dismissed one.
        Runnable pending = () -> { };
        AdFragment.pendingRunnable = pending;
        AdFragment.rewardedAd = new h2.a_2();
        new RewardedAdCallback().c(); // shown: the reward may still come
        assertNull(AdFragment.rewardedAd);
        assertSame(pending, AdFragment.pendingRunnable);
        AdFragment.rewardedAd = new h2.a_2();
        new RewardedAdCallback().a(); // dismissed: the continuation is dropped
        assertNull(AdFragment.rewardedAd);
        assertNull(AdFragment.pendingRunnable);
    }

    /** Starts the app, opens the paid branch Concurrency and returns the intent it starts. */
    private static Intent openConcurrency() {
        MainActivity main = TestApp.start().get();
        // The sample prompt is due: the tries are used up and the app is older than two minutes.
        UserPrefs.getPrefs().edit().putInt("topicTryKey", 0).commit();
        // 86,400,000 ms is one day, far past the two-minute age.
        UserPrefs.saveDate(new Date(System.currentTimeMillis() - 86_400_000L), "firstStartKey");
        // Earlier starts are cleared, so the intent returned is the one started by the Concurrency
        // click.
        shadowOf(main).clearNextStartedActivities();
        row(main, "Concurrency").performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private void holdRewardedAd() {
        AdFragment.rewardedAd = new h2.a_2() {
            @Override
            public void show(Activity activity, OnUserEarnedRewardListener listener) {
                rewardListener = listener;
            }
        };
    }

    private static View row(MainActivity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.topic_recycler_view);
        // Only rows the list has attached are searched; a missing title fails with an
        // AssertionError that names it.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.topic_title_text_view)).getText().toString().equals(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String latestDialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void clickLatestDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs whatever the button handler posted, such as showing the held ad.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object listener(AdView slot) throws Exception {
        // Reads AdView's private listener field by reflection; null means the slot was never
        // tried.
        Field listener = AdView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        return listener.get(slot);
    }
}
