// Stand-in for the Google Mobile Ads SDK (not the real SDK): the rewarded load callback the remote
// service answers; a failure goes to the app's RewardedAdLoadCallback (h2.b_2). No ad ever loads,
// so the loader is not kept.
package r2;

public final class c8 {
    private final h2.b_2 callback;

    public c8(h2.b_2 callback, com.google.android.gms.internal.ads.h_2 loader) {
        this.callback = callback;
    }

    void a(x1.j_2 error) {
        callback.a(error);
    }
}
