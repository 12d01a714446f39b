/*
 * Shows banner ads in the fragment's ad block and loads the shared interstitial and rewarded ads,
 * unless adsAllowed() finds a purchase. The first qualifying view in the process runs the ads SDK
 * setup once. Every qualifying view then raises the stored no-ad count and tries four banner slots
 * in turn, each slot's d handler starting the next. Static fields hold the loaded interstitial and
 * rewarded ads for all instances and for the callback classes, and loadAds fills only the empty
 * ones. onDestroy counts consecutive views that showed a banner.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import java.util.Objects;

import app.billing.AppState;
import app.billing.UserPrefs;
import r2.a2_2;
import r2.b2_2;
import r2.b3_2;
import r2.c8;
import r2.d2_2;
import r2.g8;
import r2.i5;
import r2.i8;
import r2.u7;
import r2.x2_2;
import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

public class AdFragment extends androidx.fragment.app.Fragment {
    /**
     * Static and shared: filled by the b(Object) callback in loadAds and emptied by that load's
     * error callback and by InterstitialAdCallback. While it is non-null, loadAds skips the
     * interstitial request.
     */
    public static c2.a_2 interstitialAd;
    public static int interstitialClickCount = 0;
    /**
     * Static rewarded slot, kept the same way through the rewarded load callbacks and
     * RewardedAdCallback.
     */
    public static h2.a_2 rewardedAd;
    /**
     * Per instance. Set once any banner slot on this view loads, and read by onDestroy to count calls.
     */
    public boolean bannerShown = false;
    public static int rewardAttempts = 0;
    public static boolean pendingLoad = false;
    public static Runnable pendingRunnable;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ad, container, false);

        if(adsAllowed()) {

            // The flag is static and is cleared before the activity check. If getActivity() returns null
            // here, setup is not attempted again in this process.
            if(firstLoad) {
                firstLoad = false;

                final androidx.fragment.app.FragmentActivity activity = getActivity();
                if(activity != null) {
                    // Initialize the ads SDK once, notifying the listener when it is ready.
                    SettingsEventListener listener = SettingsEventListener.INSTANCE;
                    com.google.android.gms.internal.ads.c_2 settingManager = com.google.android.gms.internal.ads.c_2.a();
                    // Under the lock on settingManager.b exactly one branch runs. If d is already
                    // set, the listener is only added to list a. If e is set, the listener is
                    // called at once with c(). Otherwise d is set, the listener is added and the
                    // setup steps follow.
                    synchronized (settingManager.b) {
                        if (settingManager.d) {
                            com.google.android.gms.internal.ads.c_2.a().a.add(listener);
                        } else if (settingManager.e) {
                            listener.onEvent(settingManager.c());
                        } else {
                            // Set before any setup step, so another caller reaching the lock
                            // meanwhile takes the first branch and only queues its listener.
                            settingManager.d = true;
                            com.google.android.gms.internal.ads.c_2.a().a.add(listener);
                            // The listener was added before this try, so a RemoteException from
                            // any step skips the steps after it but leaves the listener in the
                            // list.
                            try {
                                if (d.r_2.c == null) {
                                    d.r_2.c = new d.r_2(7);
                                }
                                d.r_2.c.b(activity, null);
                                settingManager.d(activity);
                                settingManager.c.v0(new d2_2(settingManager));
                                settingManager.c.H0(new i5());
                                settingManager.c.a();
                                settingManager.c.a0(null, new p2.b_2<>(null));
                                Objects.requireNonNull(settingManager.f);
                                Objects.requireNonNull(settingManager.f);
                                b3_2.a(activity);
                                x2_2<Boolean> initFlag = b3_2.d;
                                if (!r2.g0_2.d.c.a(initFlag) && !settingManager.b().endsWith("0")) {
                                    i8.b("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                                    settingManager.g = new d.r_2(settingManager);
                                    g8.a.post(new t1.s_2(settingManager, listener));
                                }
                            } catch (RemoteException e) {
                                i8.e("MobileAdsSettingManager initialization failed", e);
                            }
                        }
                    }
                }
            }

            // Adds one to the count from UserPrefs.getNoAdCount() on each qualifying view, capped
            // at 11: a stored 4 becomes 5, and a stored 11 stays 11 because Math.min cuts 12 back.
            int noAdCount = Math.min(UserPrefs.getNoAdCount() + 1, 11);
            SharedPreferences.Editor preferencesEditor = UserPrefs.getPrefs().edit();
            preferencesEditor.putInt("noAdCount", noAdCount);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            preferencesEditor.apply();

            // First of four slots, in the order high-pro, high, medium, low. Each later slot is
            // requested only from the previous slot's d(loadAdError) handler, so the slots are
            // tried one after another in that order.
            AdView highProAdView= view.findViewById(R.id.adViewHighPro);

            x1.e_2.a_2 builder = new x1.e_2.a_2();
            x1.e_2 adRequest = new x1.e_2(builder);
            // Any exception from the request is printed and swallowed. The listener below is still
            // attached, and the chain moves on only through that listener's d handler.
            try {
                highProAdView.a(adRequest);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            highProAdView.setAdListener(new x1.b_2(){

                // Load success: the slot is shown and counts as shown for onDestroy.
                @Override
                public void f() {
                    // Every slot's f() runs the same three steps: the no-ad count drops by one,
                    // the slot becomes visible and bannerShown is set for onDestroy.
                    UserPrefs.decreaseNoAdCount(1);
                    highProAdView.setVisibility(View.VISIBLE);
                    bannerShown = true;
                }

                // This handler is the only place the next slot, the high one, is requested, with
                // its own fresh request and listener.
                @Override
                public void d(x1.j_2 loadAdError)
                {
                    AdView highAdView= view.findViewById(R.id.adViewHigh);

                    x1.e_2.a_2 builder = new x1.e_2.a_2();
                    x1.e_2 adRequest = new x1.e_2(builder);
                    try {
                        highAdView.a(adRequest);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                    highAdView.setAdListener(new x1.b_2(){

                        @Override
                        public void f() {
                            UserPrefs.decreaseNoAdCount(1);
                            highAdView.setVisibility(View.VISIBLE);
                            bannerShown = true;
                        }

                        @Override
                        public void d(x1.j_2 loadAdError)
                        {
                            AdView mediumAdView= view.findViewById(R.id.adViewMedium);

                            x1.e_2.a_2 builder = new x1.e_2.a_2();
                            x1.e_2 adRequest = new x1.e_2(builder);
                            try {
                                mediumAdView.a(adRequest);
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }

                            mediumAdView.setAdListener(new x1.b_2(){

                                @Override
                                public void f() {
                                    UserPrefs.decreaseNoAdCount(1);
                                    mediumAdView.setVisibility(View.VISIBLE);
                                    bannerShown = true;
                                }

                                @Override
                                public void d(x1.j_2 loadAdError)
                                {
                                    // Outside the free flavor the chain ends after the medium
                                    // slot, and the low slot is not requested.
                                    if(!AppState.isFreeFlavor())
                                        return;

                                    AdView lowAdView= view.findViewById(R.id.adViewLow);

                                    x1.e_2.a_2 builder = new x1.e_2.a_2();
                                    x1.e_2 adRequest = new x1.e_2(builder);
                                    try {
                                        lowAdView.a(adRequest);
                                    }
                                    catch (Exception ex)
                                    {
                                        ex.printStackTrace();
                                    }

                                    lowAdView.setAdListener(new x1.b_2(){

                                        @Override
                                        public void f() {
                                            UserPrefs.decreaseNoAdCount(1);
                                            lowAdView.setVisibility(View.VISIBLE);
                                            bannerShown = true;
                                        }

                                        // Last slot: its handler is empty, so the chain ends here
                                        // with no further slot tried.
                                        @Override
                                        public void d(x1.j_2 loadAdError)
                                        {
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            });
        }
        else
        {
            // With a purchase the whole ad block is hidden, and no setup, count change or banner
            // request happens for this view.
            RelativeLayout adBlock=  view.findViewById(R.id.ad_block);
            adBlock.setVisibility(View.GONE);
        }

        return view;
    }


    /**
     * Static, so it is shared by all instances for the life of the process. It starts true, and
     * only the first onCreateView that passes adsAllowed() clears it.
     */
    public static boolean firstLoad = true;

    /**
     * Static count of consecutive destroyed views on which a banner appeared, shared across
     * instances.
     */
    public static int bannerDestroyCount = 0;
    @Override
    public void onDestroy() {

        super.onDestroy();

        // A view without a banner breaks the run: shown, shown, not shown leaves the count at 0
        // rather than 2.
        if(bannerShown)
            bannerDestroyCount++;
        else
            bannerDestroyCount = 0;

        // On the fifth consecutive shown view the count restarts at 0 and
        // UserPrefs.resetNoAdCount() is called. A sixth shown view then counts as 1.
        if(bannerDestroyCount == 5)
        {
            bannerDestroyCount = 0;
            UserPrefs.resetNoAdCount();
        }

    }

    /**
     * Two independent requests. Each is made only when the free flavor is active, adsAllowed()
     * holds and its static slot is still null, so a held ad is not replaced. Results reach the
     * static fields only through the callbacks below.
     */
    public static void loadAds()
    {
        if (AppState.isFreeFlavor() && adsAllowed() && interstitialAd == null) {
            x1.e_2.a_2 builder = new x1.e_2.a_2();
            x1.e_2 adRequest = new x1.e_2(builder);

            c2.a_2.a(AppState.appContext,AppState.getResourceString(R.string.banner_ad_page_unit_id),adRequest,
                    new c2.b_2() {

                        @Override
                        public void b(Object ad) {


                            // Stores the ad in the shared field and attaches
                            // InterstitialAdCallback, which sets the field back to null.
                            interstitialAd = (c2.a_2)ad;
                            interstitialAd.b(new InterstitialAdCallback());
                        }


                        @Override
                        public void a(x1.j_2 loadAdError) {
                            interstitialAd = null;
                        }
                    });

        }

        if (AppState.isFreeFlavor() && adsAllowed() && rewardedAd == null) {
            a2_2 builder = new a2_2();
            builder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
            b2_2 adRequest = new b2_2(builder);
            Context context = AppState.appContext;
            String adUnitId = AppState.getResourceString(R.string.banner_ad_reward_unit_id);

            h2.b_2 adLoadCallback = new h2.b_2() {

                @Override
                public void a(x1.j_2 loadAdError) {
                    // A failed rewarded load empties both the slot and pendingRunnable, so
                    // isRewardedReady() returns false and the next loadAds call retries.
                    rewardedAd = null;
                    pendingRunnable = null;
                    Log.d("TAG_Rewarded", loadAdError.b);
                }

                @Override
                public void b(Object ad) {
                    rewardedAd = (h2.a_2) ad;
                    rewardedAd.a(new RewardedAdCallback());
                }
            };
            com.google.android.gms.common.internal.a_2.b(context, "Context cannot be null.");
            com.google.android.gms.common.internal.a_2.b(adUnitId, "AdUnitId cannot be null.");
            com.google.android.gms.common.internal.a_2.b(adLoadCallback, "LoadCallback cannot be null.");
            com.google.android.gms.internal.ads.h_2 loader = new com.google.android.gms.internal.ads.h_2(context, adUnitId);
            try {
                u7 service = loader.a;
                // If loader.a is null, no request is sent and no callback runs, so rewardedAd
                // stays null until a later loadAds call.
                if (service != null) {
                    service.t0(r2.s_2.a.a(loader.b, adRequest), new c8(adLoadCallback, loader));
                }
            } catch (RemoteException e) {
                i8.g("#007 Could not call remote method.", e);
            }
        }
    }

    /**
     * True only while a rewarded ad is held. The rewarded error callback and the c() and a()
     * methods of RewardedAdCallback set the field back to null.
     */
    public static boolean isRewardedReady()
    {
        return rewardedAd != null;
    }

    /**
     * Ads are allowed exactly when getKeys().isAnyPurchased() is false. It is checked afresh on every view
     * creation and every loadAds call.
     */
    public static boolean adsAllowed()
    {
        return !(AppState.getKeys().isAnyPurchased());
    }

}
