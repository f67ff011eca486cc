// Stands in for the language runtime's intrinsics: null checks, equals, string concatenation.
package c1;

public class d_2 {
    // A parameter that must not be null.
    public static void g(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
        }
    }

    // An expression result that must not be null.
    public static void f(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static boolean a(Object x, Object y) {
        return x == null ? y == null : x.equals(y);
    }

    public static String j(String s, Object o) {
        return s + o;
    }
}
