package text;

public class PrefixHelper {

    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder(prefix);
    }
}
