package strings;

public class StringUtils {

    public static String appendOrder(String a, String b) {
        return a + b;
    }
}
