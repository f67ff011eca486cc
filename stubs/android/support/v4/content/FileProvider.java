// Stand-in for the support library's FileProvider: maps
// files under its root to content://<authority>/dcim/<relative path> and serves them, for reading
// and writing (a camera app writes its picture through the URI).
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class FileProvider extends ContentProvider {

    // The one root: the public DCIM folder the camera file goes to (under Robolectric it need not
    // lie inside external storage).
    public static class PathStrategy {
        private final String authority;
        private final File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        PathStrategy(String authority) {
            this.authority = authority;
        }

        public Uri getUriForFile(File file) {
            String path = canonical(file);
            String rootPath = canonical(root);
            if (!path.startsWith(rootPath + "/")) {
                throw new IllegalArgumentException("Failed to find configured root that contains " + path);
            }
            return new Uri.Builder().scheme("content").authority(authority)
                    .encodedPath("/dcim/" + Uri.encode(path.substring(rootPath.length() + 1), "/")).build();
        }

        File getFileForUri(Uri uri) throws FileNotFoundException {
            List<String> segments = uri.getPathSegments();
            if (segments.size() < 2 || !segments.get(0).equals("dcim")) {
                throw new FileNotFoundException("Unable to find configured root for " + uri);
            }
            String rootPath = canonical(root);
            File file = new File(canonical(new File(rootPath, uri.getPath().substring("/dcim/".length()))));
            if (!file.getPath().startsWith(rootPath + "/")) {
                throw new SecurityException("Resolved path jumped beyond configured root");
            }
            return file;
        }

        private static String canonical(File file) {
            try {
                return file.getCanonicalPath();
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
            }
        }
    }

    /**
     * Unlike the support library, which reads its roots from the provider's XML meta-data, this
     * ignores the context and returns a new strategy with the single DCIM root on each call.
     */
    public static PathStrategy getPathStrategy(Context context, String authority) {
        return new PathStrategy(authority);
    }

    private File fileFor(Uri uri) throws FileNotFoundException {
        return getPathStrategy(getContext(), uri.getAuthority()).getFileForUri(uri);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file;
        try {
            file = fileFor(uri);
        } catch (FileNotFoundException e) {
            // For a URI outside its root the support library throws IllegalArgumentException; this
            // stub answers null instead.
            return null;
        }
        if (projection == null) {
            projection = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        }
        // The support library drops requested columns other than display name and size; this keeps
        // them, with null values.
        MatrixCursor cursor = new MatrixCursor(projection, 1);
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            if (OpenableColumns.DISPLAY_NAME.equals(projection[i])) {
                row[i] = file.getName();
            } else if (OpenableColumns.SIZE.equals(projection[i])) {
                row[i] = file.length();
            }
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The support library's delete removes the file and returns 1 or 0; this stub throws
        // instead.
        throw new UnsupportedOperationException("No external deletes");
    }
}
