// Stand-in for the Google Mobile Ads SDK (not the real SDK): the rewarded AdRequest builder, with
// its test device set (d).
package r2;

import java.util.HashSet;
import java.util.Set;

public final class a2_2 {
    public final Set<String> d = new HashSet<>();
}
