/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, exchanging ciphertext as
 * Base64 text. The public String methods convert text to UTF-8 bytes and pass them to private
 * byte-level helpers, which reuse one lazily built static cipher per direction. The first call in
 * each direction fixes that cipher's key and IV; key and iv arguments of later calls are not read.
 */
package com.pelraria.business.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESEncrypt {

    private static final String CHARSET = "UTF-8";
    private static final String AES_ALGORITHM = "AES/CBC/PKCS5Padding";

    private static Cipher encodeCipher;
    private static Cipher decodeCipher;

    /**
     * Key and IV strings are used as their UTF-8 bytes, so AES needs a key of 16, 24 or 32 bytes
     * and CBC a 16-byte IV, or init throws.
     */
    private synchronized static Cipher getEncodeCipher(String strKey, String iv)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException {
        if (encodeCipher == null) {
            SecretKeySpec skeySpec = new SecretKeySpec(strKey.getBytes(CHARSET), "AES");
            encodeCipher = Cipher.getInstance(AES_ALGORITHM);
            encodeCipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv.getBytes(CHARSET)));
        }
        return encodeCipher;
    }

    private synchronized static Cipher getDecodeCipher(String strKey, String iv)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException {
        if (decodeCipher == null) {
            SecretKeySpec skeySpec = new SecretKeySpec(strKey.getBytes(CHARSET), "AES");
            decodeCipher = Cipher.getInstance(AES_ALGORITHM);
            decodeCipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv.getBytes(CHARSET)));
        }
        return decodeCipher;
    }

    /**
     * Any failure, including a bad key or IV, becomes null; synchronization stops two callers from
     * using the cached cipher at once.
     */
    private synchronized static byte[] encode(String strKey, String iv, byte[] input) {
        try {
            return getEncodeCipher(strKey, iv).doFinal(input);
        } catch (Exception e) {
            return null;
        }
    }

    public static String encode(String strKey, String iv, String strIn) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(strIn)) {
            return "";
        }
        // A null result from the helper becomes an empty string, the same value as for empty
        // input.
        byte[] encrypted = encode(strKey,iv,strIn.getBytes(CHARSET));
        if(encrypted == null){
            return "";
        }
        // Base64.DEFAULT inserts line breaks into long output, and decode accepts them.
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    private synchronized static byte[] decode(String strKey, String iv, byte[] input) {
        try {
            return getDecodeCipher(strKey, iv).doFinal(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decode(String strKey, String iv, String strIn) {
        if (TextUtils.isEmpty(strIn)) {
            return "";
        }
        try {
            // If decryption fails the helper returns null, new String then throws, and the catch
            // turns that into an empty string; malformed Base64 ends the same way.
            byte[] by = decode(strKey,iv,Base64.decode(strIn, Base64.DEFAULT));
            return new String(by, CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
