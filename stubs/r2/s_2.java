// Stand-in for the Google Mobile Ads SDK (not the real SDK): turns a request into the form the
// remote service takes; here the request goes as it is.
package r2;

import android.content.Context;

public final class s_2 {
    public static final s_2 a = new s_2();

    public b2_2 a(Context context, b2_2 request) {
        return request;
    }
}
