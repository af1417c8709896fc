package text;

/**
 * String building shared by many classes.
 */
public final class StringHelper {

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String text, Object value) {
        return text + value;
    }

    public static String concatInt(String text, int value) {
        return text + value;
    }

    public static String concatValue(String text, Object value) {
        return text + value;
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }
}
