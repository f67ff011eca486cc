package common;

import java.io.File;

public class FileUtils {

    // Deletes a file or a folder with everything in it. A null or missing file counts as deleted.
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }
}
