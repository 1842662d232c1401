/*
 * Encrypts and decrypts with RC4, returning raw bytes or lowercase hex strings. rc4Crypt builds a
 * fresh key schedule from the key on each call and XORs the data with the generated keystream.
 * Because of that, the same routine both encrypts and decrypts. Strings are turned into bytes with
 * the platform default charset in both directions. A null input or key makes the public methods
 * return null.
 */
package com.iflytek.app.framework.utils;

public class Rc4Utils {

    public static String decryptToString(byte[] ciphertextData, String key) {
        String result = null;
        if (ciphertextData != null && key != null) {
            byte[] data = rc4Crypt(ciphertextData, key);
            result = new String(data);
        }
        return result;
    }

    /**
     * Reverses encryptToHex: the hex is decoded to bytes, run through RC4 with the same key, and
     * read back as a string.
     */
    public static String decryptHex(String ciphertextHex, String key) {
        String result = null;
        if (ciphertextHex != null && key != null) {
            byte[] ciphertextData = hexToBytes(ciphertextHex);
            byte[] data = rc4Crypt(ciphertextData, key);
            result = new String(data);
        }
        return result;
    }

    public static byte[] encryptToBytes(String plainText, String key) {
        byte[] result = null;
        if (plainText != null && key != null) {
            byte[] ciphertextData = plainText.getBytes();
            byte[] data = rc4Crypt(ciphertextData, key);
            result = data;
        }
        return result;
    }

    /**
     * Each byte is widened to a char and then masked back to 0–255 in toHexString, so the hex is
     * exactly two digits per encrypted byte.
     */
    public static String encryptToHex(String plainText, String key) {
        String result = null;
        if (plainText != null && key != null) {
            byte[] encryptedData = encryptToBytes(plainText, key);
            result = bytesToString(encryptedData);
            result = toHexString(result);
        }
        return result;
    }

    private static String bytesToString(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length);
        for (int i = 0; i < data.length; i++) {
            // A negative byte widens with sign extension, for example -1 becomes 0xFFFF.
            // toHexString's & 0xFF undoes that.
            sb.append((char) data[i]);
        }
        return sb.toString();
    }

    /**
     * RC4 key scheduling: the box starts as 0..255 and is permuted 256 times using the key bytes
     * cyclically. An empty key returns null, so rc4Crypt throws NullPointerException for any
     * non-empty data.
     */
    private static byte[] createSBox(String key) {
        byte[] k = key.getBytes();
        byte[] sBox = new byte[256];

        for (int i = 0; i < 256; i++) {
            sBox[i] = (byte) i;
        }
        if (k != null && k.length != 0) {
            int j = 0;
            for (int i = 0; i < 256; i++) {
                j += (sBox[i] & 0xFF) + (k[i % k.length] & 0xFF);
                j &= 0xFF;
                byte a = sBox[i];
                sBox[i] = sBox[j];
                sBox[j] = a;
            }
        } else {
            sBox = null;
        }
        return sBox;
    }

    private static String toHexString(String hexLog) {
        String hex = "";
        for (int i = 0; i < hexLog.length(); i++) {
            String s = Integer.toHexString(hexLog.charAt(i) & 0xFF);
            // Pads single digits so every byte takes two characters; 0x0A becomes "0a".
            if (s.length() == 1) {
                s = "0" + s;
            }
            hex += s;
        }
        return hex;
    }

    /**
     * Reads the string two characters at a time. For an odd length the last character is ignored,
     * and any non-hex character makes Byte.decode throw NumberFormatException.
     */
    private static byte[] hexToBytes(String itemId) {
        byte[] ciphertextData = new byte[itemId.length() / 2];
        byte[] bytetemp = itemId.getBytes();
        byte high, low;
        for (int x = 0; x < itemId.length() / 2; x++) {
            high = bytetemp[x * 2];
            low = bytetemp[x * 2 + 1];
            ciphertextData[x] = combineHexDigits(high, low);
        }
        return ciphertextData;
    }

    private static byte combineHexDigits(byte high, byte low) {
        char msn = (char) Byte.decode("0x" + new String(new byte[] { high })).byteValue();
        char lsn = (char) Byte.decode("0x" + new String(new byte[] { low })).byteValue();
        // Joins the two nibbles; "3" and "f" give 0x30 ^ 0x0F = 0x3F.
        return (byte) (msn << 4 ^ lsn);
    }

    /**
     * RC4 keystream generation. i steps through the box, j accumulates box values, the two entries
     * swap, and the byte at sBox[i]+sBox[j] mod 256 is XORed with each data byte. All indices are
     * masked to 0–255.
     */
    private static byte[] rc4Crypt(byte[] data, String key) {
        byte[] sBox = createSBox(key);
        byte[] cipherBuffer = new byte[data.length];
        int i = 0;
        int j = 0;
        int k = 0;
        for (int n = 0; n < data.length; n++) {
            i++;
            i &= 0xFF;
            j += (sBox[i] & 0xFF);
            j &= 0xFF;
            byte a2 = sBox[i];
            sBox[i] = sBox[j];
            sBox[j] = a2;
            k = ((sBox[i] & 0xFF) + (sBox[j] & 0xFF));
            k &= 0xFF;
            byte a1 = data[n];
            cipherBuffer[n] = (byte) (sBox[k] ^ a1);

        }
        return cipherBuffer;
    }

}
