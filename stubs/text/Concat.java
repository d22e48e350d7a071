// Stand-in for the compiler's string concatenation helper.
package text;

public final class Concat {

    public static String of(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
