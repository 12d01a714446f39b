// Stand-in for the Google Mobile Ads SDK (not the real SDK): the banner view. A plain View usable in
// layouts (ads:adSize / ads:adUnitId are ignored); every load fails with "no fill", nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private x1.b_2 listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** loadAd: the failure is posted to the main looper, so a listener set after this call hears it. */
    public void a(x1.e_2 request) {
        // Always fails with no fill; the real SDK can load a banner.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.d(new x1.j_2("No fill."));
        });
    }

    public void setAdListener(x1.b_2 adListener) {
        listener = adListener;
    }
}
