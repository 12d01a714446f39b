// Stand-in for the Google Mobile Ads SDK (not the real SDK): the flag registry. Its flags have
// fixed values, so there is nothing to load.
package r2;

import android.content.Context;

public final class b3_2 {
    /** Whether the SDK reports initialisation itself: it does (RemoteSettingManager.a). */
    public static final x2_2<Boolean> d = new x2_2<>(Boolean.TRUE);

    /** Loads the flags for the context; they are fixed here. */
    public static void a(Context context) {
    }
}
