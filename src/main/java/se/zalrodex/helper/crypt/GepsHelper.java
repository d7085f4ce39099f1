package se.zalrodex.helper.crypt;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import se.zalrodex.helper.logger.Log;

/**
 * Stored passwords (e.g. the mail account's) are RC4-encrypted with RC4_KEY and kept as the hex
 * text of the encrypted UTF-8 bytes.
 */
public class GepsHelper {

    public static final String RC4_KEY = "zalrodex-geps";

    private final Log log = new Log(this.getClass().getName());

    /**
     * The clear text of a stored password; "" when it is empty or no hex text.
     */
    public String getDecryptRC4(String stored) {
        if (stored == null || stored.isEmpty()) {
            return "";
        }
        try {
            // Surrounding blanks are ignored. An odd number of digits or a non-hex character
            // throws IllegalArgumentException.
            byte[] data = HexFormat.of().parseHex(stored.trim());
            // RC4 is its own inverse, so the same routine decrypts. Bytes that are not valid UTF-8
            // become replacement characters.
            return new String(rc4(RC4_KEY.getBytes(StandardCharsets.UTF_8), data), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException ex) {
            log.setLogData("STORED PASSWORD IS NOT RC4 HEX", ex);
            return "";
        }
    }

    private byte[] rc4(byte[] key, byte[] data) {
        // Key scheduling: s starts as 0..255 in order and is then shuffled by the key bytes.
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            // & 0xff reads each key byte as unsigned and keeps j within 0..255.
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        // Each data byte is XORed with the next keystream byte, so out has exactly data's length.
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }
}
