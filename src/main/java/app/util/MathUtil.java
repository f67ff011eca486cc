package app.util;

public class MathUtil {

    // Millimetres to pixels at the given dpi: 25 x 35 mm at 300 dpi gives 295 x 413 px.
    public static int convertToDpi(int mm, int dpi) {
        return (int) Math.round(mm * dpi / 25.4);
    }
}
