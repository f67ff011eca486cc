// Stands in for the HTTP client library's URL type; only its percent-encoder is used.
package a8;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class x_2 {
    public static final b_2 j = new b_2();

    public static class b_2 {
        private static final char[] HEX = "0123456789ABCDEF".toCharArray();

        /**
         * Percent-encodes s[pos, limit): '%', controls, DEL, chars in encodeSet and (unless
         * unicodeAllowed) non-ASCII become %XX of their bytes in charset (UTF-8 when null); with
         * plusIsSpace a '+' becomes %2B. Bits of mask pick defaults: 1 pos=0, 2 limit=s.length(),
         * 8 alreadyEncoded=false, 16 strict=false, 64 unicodeAllowed=false. Callers pass
         * alreadyEncoded and strict false, so those two change nothing here.
         */
        public static String a(b_2 self, String s, int pos, int limit, String encodeSet, boolean alreadyEncoded,
                boolean strict, boolean plusIsSpace, boolean unicodeAllowed, Charset charset, int mask) {
            if ((mask & 1) != 0) pos = 0;
            if ((mask & 2) != 0) limit = s.length();
            if ((mask & 64) != 0) unicodeAllowed = false;
            Charset cs = charset == null ? StandardCharsets.UTF_8 : charset;
            StringBuilder sb = new StringBuilder();
            int i = pos;
            while (i < limit) {
                int cp = s.codePointAt(i);
                int n = Character.charCount(cp);
                if (plusIsSpace && cp == '+') {
                    sb.append("%2B");
                } else if (cp < 0x20 || cp == 0x7f || (cp >= 0x80 && !unicodeAllowed)
                        || encodeSet.indexOf(cp) != -1 || cp == '%') {
                    for (byte b : s.substring(i, i + n).getBytes(cs)) {
                        sb.append('%').append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
                    }
                } else {
                    sb.appendCodePoint(cp);
                }
                i += n;
            }
            return sb.toString();
        }
    }
}
