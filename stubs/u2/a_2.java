// Stand-in for the Google Play Billing service (not the real library): its logger; writes
// a warning to android.util.Log.
package u2;

import android.util.Log;

public final class a_2 {
    public static void f(String tag, String msg) {
        Log.w(tag, msg);
    }
}
