// Stand-in for the Google Mobile Ads SDK (not the real SDK): a flag with its fixed value.
package r2;

public final class x2_2<T> {
    final T value;

    x2_2(T value) {
        this.value = value;
    }
}
