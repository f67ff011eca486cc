/*
 * Puts every entry of the map into one editor on a private preferences file and commits them
 * together. Keys not in the map stay as they were.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Writes string entries into a named SharedPreferences file.
 */
public class PrefsWriter {
    public static void save(Context context, String fileName, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // commit writes synchronously, so the values are on disk when save returns. Its boolean
        // result is not used.
        editor.commit();
    }
}
