package util;

/**
 * Texts stored in the database (names, samples, descriptions, urls) are read as they are: nothing
 * is decoded. A missing value (null from a left join) gives "".
 */
public class TextDecoder {

    /**
     * Never returns null, so callers can concatenate or compare without checks.
     */
    public static String decode(String s) {
        return s == null ? "" : s;
    }
}
