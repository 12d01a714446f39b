package util;

public class HtmlBuilder {

    public static String a(String a, String b, String c) {
        return a + b + c;
    }

    public static String build(String a, String b, String c) {
        return a + b + c;
    }
}
