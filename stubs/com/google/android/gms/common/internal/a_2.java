// Stand-in for Google Play services (not the real SDK): Preconditions, as used by the rewarded ad load.
package com.google.android.gms.common.internal;

public final class a_2 {
    /** checkNotNull. */
    public static <T> T b(T reference, Object errorMessage) {
        if (reference == null) throw new NullPointerException(String.valueOf(errorMessage));
        return reference;
    }
}
