/*
 * Encrypts and decrypts strings with AES in CBC mode: encrypt lets the cipher pick a fresh IV and
 * puts it before the cipher text ahead of Base64, and decrypt splits the first 16 bytes back off
 * as the IV.
 */
package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC with a random IV for the secure-storage values, as Base64 text of IV plus cipher text.
 */
public class CryptoUtils {
    private static final String KEY = "apmobilesecurity";

    public static String getKey() {
        return KEY;
    }

    public static String encrypt(String key, String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
        byte[] iv = cipher.getIV();
        byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        // IV first, then cipher text; decrypt relies on this order.
        byte[] out = Arrays.copyOf(iv, iv.length + body.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String cipherText) throws Exception {
        byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec(key), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec keySpec(String key) {
        // The key's UTF-8 bytes are cut or zero-padded to exactly 16, giving AES-128; a 20-byte
        // key loses its last 4.
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES");
    }
}
