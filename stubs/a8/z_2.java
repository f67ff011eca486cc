// Stands in for the HTTP client library's media type, e.g. "multipart/form-data".
package a8;

public class z_2 {
    public static final a_2 d = new a_2();

    private final String text;
    // The top-level type, e.g. "multipart".
    public final String b_4;

    z_2(String text, String type) {
        this.text = text;
        this.b_4 = type;
    }

    @Override
    public String toString() {
        return text;
    }

    public static class a_2 {
        // Parses "type/subtype[; params]"; throws IllegalArgumentException when malformed.
        public static z_2 a(String s) {
            String t = s.trim();
            int slash = t.indexOf('/');
            int end = t.indexOf(';') < 0 ? t.length() : t.indexOf(';');
            if (slash <= 0 || slash >= end - 1) {
                throw new IllegalArgumentException("No media type found in \"" + s + "\"");
            }
            return new z_2(t, t.substring(0, slash).trim().toLowerCase());
        }
    }
}
