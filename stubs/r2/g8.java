// Stand-in for the Google Mobile Ads SDK (not the real SDK): the main-thread handler.
package r2;

import android.os.Handler;
import android.os.Looper;

public final class g8 {
    public static final Handler a = new Handler(Looper.getMainLooper());
}
