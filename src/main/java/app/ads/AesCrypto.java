/*
 * Decrypts a hex-encoded AES ciphertext with a fixed static key and returns the plaintext as a
 * String.
 */
package app.ads;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    public static final byte[] Key = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    public static String decrypt(String str) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Two hex digits make one byte, so "0aff" gives {10, -1}; with an odd length the last
        // digit is dropped.
        byte[] buf = new byte[(str.length() / 2)];
        for (int i = 0; i < buf.length; i++) {
            buf[i] = Integer.valueOf(str.substring(i * 2, (i * 2) + 2), 16).byteValue();
        }
        SecretKeySpec skeySpec = new SecretKeySpec(Key, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        // Mode 2 is Cipher.DECRYPT_MODE.
        cipher.init(2, skeySpec);
        // The bytes are decoded with the platform default charset.
        return new String(cipher.doFinal(buf));
    }
}
