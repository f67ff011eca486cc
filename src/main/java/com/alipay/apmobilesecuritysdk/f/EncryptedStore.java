/*
 * Keeps string values encrypted under CryptoUtils.getKey() in one of two stores, chosen by
 * overload. The Context overloads keep each value in a private SharedPreferences file through
 * PrefsWriter. The Context-free overloads keep one JSON object per file name: they read it back
 * through StoreFileReader and write it to a system property named after the file and, when storage
 * is available, to .SystemConfig/<fileName> under external storage. Those two lock on the class so
 * a JSON read-modify-write is not interleaved. Blank names or keys and any thrown error make reads
 * return null and writes do nothing.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import org.json.JSONObject;

import common.StoreFileReader;
import common.UpdateUtils;
import crypto.CryptoUtils;
import prefs.PrefsWriter;

public class EncryptedStore {
    /**
     * Returns the decrypted SharedPreferences entry. A null context, blank file name or key,
     * missing or blank entry, or any decrypt error all give null.
     */
    public static String read(Context context, String fileName, String key) {
        if (context == null || UpdateUtils.isBlank(fileName) || UpdateUtils.isBlank(key)) {
            return null;
        }
        try {
            // The "" default lets a missing key fall into the blank check below.
            String pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
            if (UpdateUtils.isBlank(pref)) {
                return null;
            }
            return CryptoUtils.decrypt(CryptoUtils.getKey(), pref);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Parses whatever StoreFileReader returns for fileName as JSON and decrypts the entry under
     * key. getString throws when the key is absent, and the catch turns that into null.
     */
    public static String read(String fileName, String key) {
        synchronized (EncryptedStore.class) {
            if (UpdateUtils.isBlank(fileName)) {
                return null;
            }
            if (UpdateUtils.isBlank(key)) {
                return null;
            }
            try {
                String stored = StoreFileReader.read(fileName);
                if (UpdateUtils.isBlank(stored)) {
                    return null;
                }
                String string = new JSONObject(stored).getString(key);
                if (UpdateUtils.isBlank(string)) {
                    return null;
                }
                return CryptoUtils.decrypt(CryptoUtils.getKey(), string);
            } catch (Throwable e) {
                return null;
            }
        }
    }

    /**
     * Encrypts value and hands PrefsWriter.save a one-entry map, so this call writes only this
     * key.
     */
    public static void write(Context context, String fileName, String key, String value) {
        if (UpdateUtils.isBlank(fileName) || UpdateUtils.isBlank(key) || context == null) {
            return;
        }
        try {
            String encrypted = CryptoUtils.encrypt(CryptoUtils.getKey(), value);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(key, encrypted);
            PrefsWriter.save(context, fileName, hashMap);
        } catch (Throwable e) {
        }
    }

    public static void write(String fileName, String key, String value) {
        synchronized (EncryptedStore.class) {
            if (UpdateUtils.isBlank(fileName)) {
                return;
            }
            if (UpdateUtils.isBlank(key)) {
                return;
            }
            try {
                JSONObject json;
                String stored = StoreFileReader.read(fileName);
                // Blank or unparseable stored text falls back to an empty object, so the result
                // then holds only the key written now.
                JSONObject emptyJson = new JSONObject();
                if (UpdateUtils.isNotBlank(stored)) {
                    try {
                        json = new JSONObject(stored);
                    } catch (Exception e) {
                        json = emptyJson;
                    }
                } else {
                    json = emptyJson;
                }
                // Only the new value is encrypted here; the other entries are kept as stored,
                // already encrypted.
                json.put(key, CryptoUtils.encrypt(CryptoUtils.getKey(), value));
                String jsonText = json.toString();
                try {
                    // The full JSON text is also kept as a JVM system property keyed by the file
                    // name. A failure there does not stop the file write.
                    System.setProperty(fileName, jsonText);
                } catch (Throwable e) {
                }
                boolean storageAvailable = UpdateUtils.isStorageAvailable();
                String path = ".SystemConfig" + File.separator + fileName;
                if (storageAvailable) {
                    try {
                        File file;
                        // Availability is checked again when the File is built; if it is no longer
                        // available, file is null and nothing is written.
                        if (UpdateUtils.isStorageAvailable()) {
                            file = new File(Environment.getExternalStorageDirectory(), path);
                        } else {
                            file = null;
                        }
                        // The whole object is written to the file; a directory at that path is
                        // left alone.
                        if (file == null) {
                        } else if (!file.isDirectory()) {
                            // mkdirs creates the .SystemConfig folder if needed, and Files.write
                            // replaces any earlier contents with the new JSON text.
                            file.getParentFile().mkdirs();
                            Files.write(file.toPath(), jsonText.getBytes(StandardCharsets.UTF_8));
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Throwable e) {
            }
        }
    }
}
