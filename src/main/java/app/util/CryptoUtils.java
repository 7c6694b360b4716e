/*
 * Turns text into AES cipher text written as upper-case hex, and back again. Both methods derive
 * the same 256-bit key from a fixed password and the shared salt with PBKDF2 (1024 iterations), so
 * a string from encrypt can go straight into decrypt. Both use the plain "AES" transformation,
 * which leaves mode and padding to the provider, and both convert text with the platform default
 * charset.
 */
package app.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class CryptoUtils {
    /**
     * Both methods mix this salt into the key, so changing it makes earlier cipher text fail to
     * decrypt.
     */
    public static final byte[] salt = "SALT_PLACEHOLDER".getBytes();

    /**
     * Decrypts a hex encoded AES cipher text.
     */
    public static String decrypt(final String encrypted)
                         throws InvalidKeyException,
                                NoSuchAlgorithmException,
                                InvalidKeySpecException,
                                BadPaddingException,
                                IllegalBlockSizeException,
                                NoSuchPaddingException {
        String secretKey = "PASSWORD_PLACEHOLDER";
        char[] password = secretKey.toCharArray();
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        // The 256-bit length gives a 32-byte key, which selects AES-256.
        KeySpec keySpec = new PBEKeySpec(password, salt, 1024, 256);
        SecretKey secret = secretKeyFactory.generateSecret(keySpec);
        byte[] raw = secret.getEncoded();
        // Each byte takes two hex characters, and an odd trailing character is ignored; for
        // example "0AFF" gives 0x0A and 0xFF, because "FF" parses to 255 and byteValue turns it
        // into -1.
        int len = encrypted.length() / 2;
        byte[] encryptedBytes = new byte[len];

        for(int i = 0; i < len; i += 1) {
            // Any non-hex pair makes Integer.valueOf throw NumberFormatException.
            encryptedBytes[i] = Integer.valueOf(encrypted.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        // This transformation must match the one in encrypt, or padding checks fail with
        // BadPaddingException.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] original = cipher.doFinal(encryptedBytes);
        return new String(original);
    }

    /**
     * Encrypts the text with AES and returns the cipher text as upper case hex.
     */
    public static String encrypt(final String text) throws InvalidKeyException,
                                                           NoSuchAlgorithmException,
                                                           InvalidKeySpecException,
                                                           BadPaddingException,
                                                           IllegalBlockSizeException,
                                                           NoSuchPaddingException {
        String secretKey = "PASSWORD_PLACEHOLDER";
        char[] password = secretKey.toCharArray();
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        KeySpec keySpec = new PBEKeySpec(password, salt, 1024, 256);
        SecretKey secret = secretKeyFactory.generateSecret(keySpec);
        byte[] raw = secret.getEncoded();

        // The default charset here must match the one decrypt uses in new String.
        byte[] stringBytes = text.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encryptedBytes = cipher.doFinal(stringBytes);

        String encrypted;
        if(encryptedBytes == null) {
            encrypted = "";
        } else {
            StringBuffer strbuf = new StringBuffer(encryptedBytes.length * 2);

            for(byte encryptedByte : encryptedBytes) {
                // The shift sign-extends negative bytes, so the mask keeps only the high four
                // bits; 0xFF (-1) shifts to -1, masks to 15 and gives 'F', making "FF" overall.
                strbuf.append("0123456789ABCDEF".charAt(encryptedByte >> 4 & 15));
                strbuf.append("0123456789ABCDEF".charAt(encryptedByte & 15));
            }
            encrypted =  strbuf.toString();
        }
        return encrypted;
    }

}
