/*
 * Compares an EditText's current text to a given string, case-sensitive and without trimming; a
 * null text gives false.
 */
package app.picture.callbacks;

import android.widget.EditText;

/**
 * 工具方法：判断EditText中的文字是否与某固定文字相等
 */
public final class TextMatcher {

    public static boolean textEquals(EditText editText, String text) {
        String editTextText = editText.getText().toString();
        return editTextText.equals(text);
    }
}
