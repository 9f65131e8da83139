/*
 * Encrypts and decrypts strings with AES in CBC mode and PKCS7 padding, carrying the ciphertext as
 * Base64 text. Encrypt and Decrypt derive the key bytes from the key string in the same way, so
 * output from Encrypt decrypts with the same key string. Both methods log the listed crypto
 * exceptions and return null instead of throwing them.
 */
package vn.talvifen.library;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Scanner;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RijndaelCrypt {
    public final static String CIPHER_MODE = "CBC";
    public final static String TRANSFORMATION = "AES/" + CIPHER_MODE + "/PKCS7Padding";

    /**
     * Giải mã string sử dụng  thuật toán AES-128-CBC.
     *
     * @param secureKey Khoá sử dụng để giải mã.
     * @param encrypted Chuỗi mã hoá dưới dạng byte[].
     * @return String dữ liệu ban đầu.
     */
    public static String Decrypt(String secureKey, byte[] encrypted) {
        try {
            // The key string's UTF-8 bytes are cut or zero-padded to exactly 16, giving a 128-bit
            // key. A 10-character ASCII key gets 6 zero bytes added; a 20-character one loses its
            // last 4.
            byte[] ivKey = Arrays.copyOf(secureKey.getBytes(StandardCharsets.UTF_8), 16);
            IvParameterSpec ivSpec = new IvParameterSpec(ivKey);

            SecretKeySpec keySpec = new SecretKeySpec(ivKey, CIPHER_MODE);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

            // The input is Base64 text as bytes and is decoded before decryption. Malformed Base64
            // throws IllegalArgumentException, which none of the catches below handle; the same
            // goes for a null key.
            byte[] originalBytes = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));

            // Uses the platform default charset (UTF-8 on Android) and then trims, so any leading
            // or trailing spaces and control characters in the plaintext are lost.
            return new String(originalBytes).trim();
        } catch (InvalidKeyException e) {
            LogClass.e(DzoSDK.TAG, "Invalid key  (invalid encoding, wrong length, uninitialized, etc).", e);
        } catch (InvalidAlgorithmParameterException e) {
            LogClass.e(DzoSDK.TAG, "Invalid or inappropriate algorithm parameters for CBC", e);
        } catch (IllegalBlockSizeException e) {
            // Raised when the decoded ciphertext is not a multiple of the 16-byte block size.
            LogClass.e(DzoSDK.TAG, "The length of data provided to a block cipher is incorrect", e);
        } catch (BadPaddingException e) {
            // Typical of a wrong key or damaged ciphertext, because the last block then does not
            // unpad.
            LogClass.e(DzoSDK.TAG, "The input data but the data is not padded properly.", e);
        } catch (NoSuchAlgorithmException e) {
            LogClass.e(DzoSDK.TAG, "No such algorithm " + CIPHER_MODE + ": " + e);
        } catch (NoSuchPaddingException e) {
            LogClass.e(DzoSDK.TAG, "No such padding " + "PKCS7" + ": " + e);
        }

        // null, not an empty string, signals failure, so callers have to check for it.
        return null;
    }


    /**
     * Mã hoá string sử dụng  thuật toán AES-128-CBC.
     *
     * @param secureKey Khoá sử dụng để mã hoá.
     * @param data Dữ liệu cần mã hoá dưới dạng byte[].
     * @return String Chuỗi mã hoá dạng Base64.
     */
    public static String Encrypt(String secureKey, byte[] data) {
        try {
            byte[] ivKey = Arrays.copyOf(secureKey.getBytes(StandardCharsets.UTF_8), 16);
            IvParameterSpec ivSpec = new IvParameterSpec(ivKey);

            SecretKeySpec keySpec = new SecretKeySpec(ivKey, CIPHER_MODE);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

            // PKCS7 always adds 1 to 16 bytes. 20 bytes of data become 32, and exactly 16 bytes
            // also become 32.
            byte[] encrypted = cipher.doFinal(data);

            // Base64.DEFAULT inserts a line break every 76 characters. 32 bytes of ciphertext give
            // 44 characters on one line; 64 bytes give 88, split as 76 + 12.
            String resultData = Base64.encodeToString(encrypted, Base64.DEFAULT).trim();
            /**
             * remove all character "\n" or space
             */
            String finalResultString = "";
            // Joining the whitespace-separated tokens turns the 76 + 12 example above back into
            // one 88-character run.
            Scanner scanner = new Scanner(resultData);
            while (scanner.hasNext()) {
                finalResultString += scanner.next();
            }

            return finalResultString;
        } catch (InvalidKeyException e) {
            LogClass.e(DzoSDK.TAG, "Invalid key  (invalid encoding, wrong length, uninitialized, etc) : " + e);
        } catch (InvalidAlgorithmParameterException e) {
            LogClass.e(DzoSDK.TAG, "Invalid or inappropriate algorithm parameters for CBC: " + e);
        } catch (IllegalBlockSizeException e) {
            LogClass.e(DzoSDK.TAG, "The length of data provided to a block cipher is incorrect : " + e);
        } catch (BadPaddingException e) {
            LogClass.e(DzoSDK.TAG, "The input data but the data is not padded properly : " + e);
        } catch (NoSuchAlgorithmException e) {
            LogClass.e(DzoSDK.TAG, "No such algorithm " + CIPHER_MODE + ": " + e);
        } catch (NoSuchPaddingException e) {
            LogClass.e(DzoSDK.TAG, "No such padding " + "PKCS7" + ": " + e);
        }

        return null;
    }
}
