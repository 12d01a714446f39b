// Stand-in for the Google Mobile Ads SDK (not the real SDK): its logging, to the "Ads" tag.
package r2;

import android.util.Log;

public final class i8 {
    public static void b(String message) {
        Log.i("Ads", message);
    }

    public static void e(String message, Throwable error) {
        Log.e("Ads", message, error);
    }

    public static void g(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
