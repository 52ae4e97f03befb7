package common.text;

/**
 * String building helpers.
 */
public class StringConcat {

    public static StringBuilder append(StringBuilder builder, String text) {
        return builder.append(text);
    }

    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
