package common;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads what the secure-storage file store keeps under a name.
 */
public class StoreFileReader {
    /**
     * The system property of that name if it is not blank, else the UTF-8 text of
     * external storage/.SystemConfig/name if that file exists, else null.
     */
    public static String read(String name) throws IOException {
        String value = System.getProperty(name);
        if (UpdateUtils.isNotBlank(value)) {
            return value;
        }
        if (!UpdateUtils.isStorageAvailable()) {
            return null;
        }
        File file = new File(Environment.getExternalStorageDirectory(), ".SystemConfig" + File.separator + name);
        if (!file.isFile()) {
            return null;
        }
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
