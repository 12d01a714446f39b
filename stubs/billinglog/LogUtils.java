// Stand-in for the Google Play Billing service (not the real library): its logger and bundle
// readers; logs to android.util.Log and reads the response code and debug message of a reply bundle.
package billinglog;

import android.os.Bundle;
import android.util.Log;

public final class LogUtils {
    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static int getResponseCode(Bundle bundle, String tag) {
        return bundle.getInt("RESPONSE_CODE", 0);
    }

    public static String getDebugMessage(Bundle bundle, String tag) {
        return bundle.getString("DEBUG_MESSAGE");
    }
}
