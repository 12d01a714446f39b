// Stand-in for the Google Mobile Ads SDK (not the real SDK): the rewarded ad loader, holding the
// remote rewarded service (r2.u7), whose every load fails with "no fill".
package com.google.android.gms.internal.ads;

import android.content.Context;

import r2.u7;

public final class h_2 {
    public final u7 a;
    public final Context b;

    public h_2(Context context, String adUnitId) {
        a = new u7();
        b = context;
    }
}
