// Stand-in for Google Play services (not the real SDK): ObjectWrapper, handed to the remote settings
// manager, which never unwraps it here.
package p2;

public final class b_2<T> {
    public b_2(T object) {
    }
}
