// Stands in for the image library's object-equality helper.
package r3;

public class f_2 {
    public static boolean a(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
