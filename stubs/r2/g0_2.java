// Stand-in for the Google Mobile Ads SDK (not the real SDK): the client singleton (d) whose flag
// reader (c) gives each flag's value.
package r2;

public final class g0_2 {
    public static final g0_2 d = new g0_2();
    public final FlagReader c = new FlagReader();

    public static final class FlagReader {
        public boolean a(x2_2<Boolean> flag) {
            return flag.value;
        }
    }
}
