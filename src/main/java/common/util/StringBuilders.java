package common.util;

/**
 * StringBuilder helpers.
 */
public class StringBuilders {

    public static StringBuilder append(StringBuilder builder, String text) {
        return builder.append(text);
    }

    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }
}
