package text;

/** String concatenation helper: {@code concat(a, b)} is {@code a + b}. */
public final class StringUtils {
    public static String concat(String a, String b) {
        return a + b;
    }
}
