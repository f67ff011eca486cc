/*
 * Reads an EditText as an int after trimming spaces; empty or non-numeric text throws
 * NumberFormatException.
 */
package app.picture.callbacks;

import android.widget.EditText;

/**
 * 工具类：解析文字为数字
 * 例如：解析"123456" -> int 123456
 */
public final class TextParser {
    /**
     * 解析文字为整数
     */
    public static int parseIntText(EditText et) {
        return Integer.parseInt(et.getText().toString().trim());
    }
}
