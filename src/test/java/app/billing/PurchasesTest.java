/*
 * Drives purchases through the app's real screens under Robolectric. Each test resets TestApp and
 * starts MainActivity. It then reports purchases or product details to the catalog and
 * BillingManager in the form the billing client uses, idles the main looper so queued work runs,
 * and checks stored keys, unlock state, the paywall, purchases tab rows, dialogs and toasts.
 * Helpers open topic rows by title, follow started intents and press the positive button of the
 * latest dialog.
 */
package app.billing;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.text.DateFormat;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.model.Product;
import app.ui.InAppFragment;
import app.ui.PrefsUtil;
import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;
import ru.ixmelin.obraztsov_develop.codesamples.HtmlSampleFragment;
import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;
import ru.ixmelin.obraztsov_develop.codesamples.TestApp;
import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

/** Purchases against the billing stand-in: only this test's own calls to BillingManager.d make anything paid. */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {
    /**
     * Milliseconds in one day: 24 * 3600 * 1000 = 86,400,000. The L makes the product a long, so
     * daysAgo * DAY cannot overflow.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private ActivityController<MainActivity> app;

    @Before
    public void start() {
        TestApp.reset();
        app = TestApp.start();
    }

    /** Reports a purchase to the app as the billing client would, with this result code. */
    private static void report(int code, Product product, int state, int daysAgo) throws Exception {
        // purchaseTime is set daysAgo days before now; for example, 40 gives now minus
        // 3,456,000,000 ms. The state is written as given and the token is always "tok".
        Purchase purchase = new Purchase(String.format("{\"productId\":\"%s\",\"purchaseState\":%d,\"purchaseToken\":"
                + "\"tok\",\"purchaseTime\":%d,\"acknowledged\":false}", product.productId, state, now() - daysAgo * DAY));
        AppState.getKeys().purchaseManager.d(new t1.d_2(code), Collections.singletonList(purchase));
        // Idling the main looper runs any work queued on the main thread before the caller makes
        // its assertions.
        shadowOf(getMainLooper()).idle();
    }

    private static void details(Product product, String price, String period) throws Exception {
        // Only productId, price and subscriptionPeriod are set. An empty period is passed for a
        // one-time product.
        AppState.getKeys().applySkuDetails(Collections.singletonList(new SkuDetails(String.format(
                "{\"productId\":\"%s\",\"price\":\"%s\",\"subscriptionPeriod\":\"%s\"}", product.productId, price, period))));
    }

    /** The purchases screen as the app's buy paths open it. */
    private static InAppFragment purchasesTab() {
        // createLaunchIntent picks tab 1, or tab 2 when there are several languages. setup runs
        // the activity lifecycle, and the idle lets queued main-thread work such as the fragment
        // commit finish.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                AboutActivity.createLaunchIntent(AppState.appContext)).setup().get();
        shadowOf(getMainLooper()).idle();
        return about.inAppFragment;
    }

    /** The first activity of this type started since the last look. */
    private static Intent started(Class<?> type) {
        // Drains the started-activity queue until it finds a match, so intents that are skipped
        // are consumed and a later call sees only newer ones. Returns null once the queue is
        // empty.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()))
                return i;
        return null;
    }

    private static boolean purchasesOpened() {
        Intent about = started(AboutActivity.class);
        // Tab 1 is the in-app tab that createLaunchIntent picks when there is a single language.
        return about != null && about.getIntExtra("CURRENT_TAB", 0) == 1;
    }

    private static InAppFragment.ProductViewHolder row(InAppFragment tab, int position) {
        RecyclerView list = tab.requireView().findViewById(R.id.in_app_recycler_view);
        // Null when the row at that position is not laid out.
        return (InAppFragment.ProductViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String text(int id) {
        return AppState.appContext.getString(id);
    }

    /** Clicks the row with this title in the topic list and returns the screen it opens, if any. */
    private static MainActivity open(MainActivity screen, String title) {
        RecyclerView list = screen.findViewById(R.id.topic_recycler_view);
        // Only rows currently attached as children are searched, and every row with that title is
        // clicked.
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i).findViewById(R.id.topic_title_text_view)).getText().toString().equals(title))
                list.getChildAt(i).performClick();
        shadowOf(getMainLooper()).idle();
        // Null when the click opened no new list screen, for example when a locked sample shows a
        // dialog instead.
        Intent next = started(MainActivity.class);
        if (next == null)
            return null;
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static String page(HtmlSampleFragment sample) {
        // The HTML last passed to loadDataWithBaseURL on the sample's WebView.
        return shadowOf(sample.html).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void purchasesTabListsTheFullVersionAndRestoreRebuildsTheCatalog() {
        InAppFragment tab = purchasesTab();
        // Before any details or purchases are known, the tab holds one product: unbought, priced
        // at its default and without a subscription line.
        assertEquals(1, tab.products.size());
        InAppFragment.ProductViewHolder full = row(tab, 0);
        assertEquals("Full version", full.titleView.getText().toString());
        assertEquals("2.99$", full.priceView.getText().toString());
        assertFalse(full.switchView.isChecked());
        assertEquals(View.GONE, full.subscriptionView.getVisibility());

        ProductCatalog before = AppState.getKeys();
        long now = SystemClock.uptimeMillis();
        // A bare ACTION_DOWN at (1, 1) is dispatched to the restore button. The test then expects
        // AppState to hold a different ProductCatalog object.
        tab.requireView().findViewById(R.id.button_restore).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNotSame(before, AppState.getKeys());
    }

    @Test
    public void turningASwitchOnEndsUnpaidOnEachBillingPath() throws Exception {
        InAppFragment tab = purchasesTab();
        BillingManager billing = AppState.getKeys().purchaseManager;
        Object client = billing.client;
        // Not connected yet: turning the switch on shows the internet message, replaces the client
        // and turns the switch back off.
        row(tab, 0).switchView.setChecked(true);
        assertEquals(text(R.string.internet_problem), message());
        assertNotSame("reconnects", client, billing.client);
        assertFalse(row(tab, 0).switchView.isChecked());

        // Connected but with no details for the product: the switch shows the not-available
        // message instead.
        billing.connected = true;
        row(tab, 0).switchView.setChecked(true);
        assertEquals(text(R.string.Purchase_not_available), message());

        // With details present, the attempt ends in the "purchase error" toast. The switch returns
        // to off and the app stays locked.
        details(AppState.getKeys().fullVersion, "$2.99", "");
        row(tab, 0).switchView.setChecked(true);
        shadowOf(getMainLooper()).idle();
        assertEquals("purchase error", ShadowToast.getTextOfLatestToast());
        assertFalse(row(tab, 0).switchView.isChecked());
        assertFalse(AppState.isUnlocked());
    }

    @Test
    public void aReportedPurchaseIsStoredAcknowledgedAndShownInTheList() throws Exception {
        InAppFragment tab = purchasesTab();
        Product full = AppState.getKeys().fullVersion;
        // A report with result 0 and state 1 is stored, acknowledged and shown as checked in the
        // list.
        report(0, full, 1, 0);
        assertEquals("purchase success: tok", ShadowToast.getTextOfLatestToast());
        // The stored list holds exactly this one product's key string, including the ";".
        assertEquals(full.getKeyString(), UserPrefs.getPrefs().getString("inAppKeyStrings", ""));
        assertTrue(full.isPurchased());
        assertTrue(AppState.isUnlocked());
        // The first log entry under the "Billing" tag is the acknowledgement.
        assertEquals("Purchase acknowledged", ShadowLog.getLogsForTag("Billing").get(0).msg);
        assertTrue(row(tab, 0).switchView.isChecked());
    }

    @Test
    public void cancelledFailedAndPendingPurchasesStoreNothing() throws Exception {
        Product full = AppState.getKeys().fullVersion;
        // Result 1 gives the cancelled toast and result 6 gives the error toast. Neither stores a
        // key.
        report(1, full, 1, 0);
        assertEquals("purchase cancelled", ShadowToast.getTextOfLatestToast());
        report(6, full, 1, 0);
        assertEquals("purchase error", ShadowToast.getTextOfLatestToast());
        report(0, full, 2, 0);
        // State 2 adds no toast, so the count is still the two from the earlier reports.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("", UserPrefs.getPrefs().getString("inAppKeyStrings", ""));
        assertFalse(full.isPurchased());
        assertFalse(AppState.isUnlocked());
    }

    @Test
    public void aMonthlySubscriptionBought40DaysAgoIsPaidAbout20DaysAhead() throws Exception {
        Product monthly = AppState.getKeys().monthlySubscription;
        details(monthly, "$0.99", "P1M");
        // The window fits an expiry that steps in whole months from the purchase time until it
        // passes now. One month on is about 10 days ago and two months on is about 20 days ahead.
        // Since two months span 58 to 62 days, the result is 18 to 22 days ahead.
        report(0, monthly, 1, 40);
        long ahead = monthly.expiryDate().getTime() - now();
        assertTrue(ahead / DAY + " days", ahead > 18 * DAY && ahead < 23 * DAY);

        InAppFragment tab = purchasesTab();
        // Once it has details and a purchase, the subscription appears as a second row after the
        // full version.
        assertEquals(2, tab.products.size());
        InAppFragment.ProductViewHolder holder = row(tab, 1);
        // A P1M period is shown as "/month" after the price.
        assertEquals("$0.99/month", holder.priceView.getText().toString());
        assertEquals("Subscription paid until " + DateFormat.getDateInstance(DateFormat.SHORT).format(monthly.expiryDate()),
                holder.subscriptionView.getText().toString());
        assertEquals(View.VISIBLE, holder.subscriptionView.getVisibility());
        assertTrue(holder.switchView.isChecked());
    }

    @Test
    public void onlyThisLanguagesOwnProductLiftsItsPaywall() throws Exception {
        ProductCatalog keys = AppState.getKeys();
        // Another language's product leaves this app's paywall in place.
        report(0, keys.findProduct("com.example.code_samples.java_samples"), 1, 0);
        assertTrue(keys.shouldShowPaywall());
        report(0, keys.findProduct("com.example.code_samples.golang_samples"), 1, 0);
        assertFalse(keys.shouldShowPaywall());
        // This language's product lifts the paywall without unlocking the whole app.
        assertFalse("the app stays locked", AppState.isUnlocked());
    }

    @Test
    public void afterAFullVersionPurchaseThePaywallAndTheAdBannerAreGone() throws Exception {
        View banner = app.get().findViewById(R.id.ad_fragment_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(AppState.getKeys().shouldShowPaywall());
        report(0, AppState.getKeys().fullVersion, 1, 0);
        assertFalse(AppState.getKeys().shouldShowPaywall());
        // The banner is checked after a pause and resume of MainActivity following the purchase.
        app.pause().resume();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void aLockedSampleWithNoTriesLeftAsksToPayAndYesOpensThePurchases() {
        // The first start is set a day back and no topic tries are left, so the locked sample
        // cannot be opened for free.
        UserPrefs.saveDate(new Date(now() - DAY), "firstStartKey");
        PrefsUtil.savePrefInt("topicTryKey", 0);
        // The click on the locked sample opens no screen and shows the pay question instead.
        assertNull(open(open(app.get(), "Concurrency"), "Goroutines"));
        assertEquals(text(R.string.pay_topic_question), message());
        yes();
        assertTrue(purchasesOpened());
    }

    @Test
    public void theNinthCopyOffersThePurchasesThroughTheCopyNotice() throws Exception {
        WebView code = open(open(app.get(), "Basics"), "Hello, World").findViewById(R.id.html_web_view);
        View.OnLongClickListener press = shadowOf(code).getOnLongClickListener();
        // The first eight long presses return false. The ninth is handled and shows the copy
        // notice.
        for (int i = 0; i < 8; i++)
            assertFalse(press.onLongClick(code));
        assertTrue(press.onLongClick(code));
        assertEquals(text(R.string.code_copy_sent_question), message());
        yes();
        // The first yes leads to a second dialog, and the second yes opens the purchases tab.
        assertEquals(text(R.string.code_copy_requirement), message());
        yes();
        assertTrue(purchasesOpened());

        report(0, AppState.getKeys().copyAbility, 1, 0);
        // After copyAbility is bought, a long press returns false and shows no new dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        assertFalse(press.onLongClick(code));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void usedUpPlaygroundTriesLinkToTheFullVersionAndOutsideLinksDoNotGiveThemBack() throws Exception {
        HtmlSampleFragment sample = (HtmlSampleFragment) open(open(app.get(), "Basics"), "Hello, World").leftFragment;
        assertTrue(page(sample).contains("Try it in </span>"));
        // With a past first start and zero Playground tries, updateView rebuilds the page with the
        // pay text and a Full version link to siteUrl.
        UserPrefs.saveDate(new Date(now() - DAY), "firstStartKey");
        PrefsUtil.savePrefInt("playTryKey", 0);
        sample.updateView();
        String pay = "To run code on the Playground, pay the </span>[<a";
        assertTrue(page(sample).contains(pay));
        assertTrue(page(sample).contains("href=\"" + AppState.siteUrl + "\">Full version</a>]"));
        WebViewClient links = shadowOf(sample.html).getWebViewClient();
        // Loading siteUrl is caught and opens the purchases tab.
        links.shouldOverrideUrlLoading(sample.html, AppState.siteUrl);
        assertTrue(purchasesOpened());

        // Following an outside link does not restore the tries, so the page still shows the pay
        // text.
        links.shouldOverrideUrlLoading(sample.html, "https://example.com/go/discuss/variables");
        sample.updateView();
        assertTrue(page(sample).contains(pay));

        // Buying the full version brings back the Playground link.
        report(0, AppState.getKeys().fullVersion, 1, 0);
        sample.updateView();
        assertTrue(page(sample).contains("Try it in </span>"));
    }
}
