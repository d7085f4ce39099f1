/*
 * Checks that GepsHelper.getDecryptRC4 undoes RC4 under RC4_KEY: the test encrypts UTF-8 text with
 * its own RC4 routine, hex-encodes it, and expects the text back from both lower- and upper-case
 * hex, and an empty string for input that is not hex.
 */
package se.zalrodex.helper.crypt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import org.junit.jupiter.api.Test;

class GepsHelperTest {

    /** Plain RC4, written here so the test does not trust the code under test. */
    private static byte[] rc4(byte[] key, byte[] in) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) s[i] = i;
        for (int i = 0, j = 0, t; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            t = s[i]; s[i] = s[j]; s[j] = t;
        }
        byte[] out = new byte[in.length];
        for (int n = 0, i = 0, j = 0, t; n < in.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            t = s[i]; s[i] = s[j]; s[j] = t;
            out[n] = (byte) (in[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }

    @Test
    void decryptsStoredMailPassword() {
        // The 'ä' takes two bytes in UTF-8, so the text comes back equal only if the decrypted
        // bytes are decoded as UTF-8.
        String clear = "S3cret-pässword!";
        String stored = HexFormat.of().formatHex(rc4(GepsHelper.RC4_KEY.getBytes(StandardCharsets.UTF_8),
                clear.getBytes(StandardCharsets.UTF_8)));
        GepsHelper gh = new GepsHelper();
        assertEquals(clear, gh.getDecryptRC4(stored));
        assertEquals(clear, gh.getDecryptRC4(stored.toUpperCase()));
        assertEquals("", gh.getDecryptRC4("not hex"));
    }
}
