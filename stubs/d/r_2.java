// Stand-in for the Google Mobile Ads SDK (not the real SDK): the SDK's process-wide helper made
// before initialisation, and (second constructor) the status holder of the no-initialisation case.
// The stand-in has nothing to prepare, so it holds nothing.
package d;

import android.content.Context;

import com.google.android.gms.internal.ads.c_2;

public final class r_2 {
    public static r_2 c;

    public r_2(int kind) {
    }

    public r_2(c_2 manager) {
    }

    /** Prepares the SDK for the context; nothing to prepare here. */
    public void b(Context context, Object unused) {
    }
}
