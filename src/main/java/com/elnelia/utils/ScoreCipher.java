/*
 * Encrypts and decrypts short strings with AES in CBC mode so they can be kept in PreferenceStore.
 * One shared instance builds its 128-bit key on first use by hashing the package name joined with
 * a random key part. That key part is created and saved the first time and read back on later
 * starts, so text encrypted earlier stays readable. encrypt puts a fresh random IV in front of
 * each cipher text and Base64-encodes the pair; decrypt splits the same layout apart. Crypto
 * failures come out as IllegalStateException.
 */
package com.elnelia.utils;

import android.content.Context;
import android.util.Base64;

import com.elnelia.controllers.PreferenceStore;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

//Encrypts the scores kept in the Preference Store (AES; the key is made from the package name and a stored random part)
public class ScoreCipher {

    private static final String transformation = "AES/CBC/PKCS5Padding";
    /**
     * Sixteen bytes serves as the AES block size, the IV length, the key length and the size of
     * the random key part.
     */
    private static final int blockSize = 16;

    /**
     * Created by the first getInstance call and kept for the life of the process; the context of
     * that first call fixes the package name that goes into the key.
     */
    private static ScoreCipher instance;
    private final SecretKeySpec key;

    //Get instance of the class
    public static ScoreCipher getInstance(Context context) {
        if (instance == null) {
            instance = new ScoreCipher(context);
        }
        return instance;
    }

    private ScoreCipher(Context context) {
        //The key part is made once and kept, so that scores decrypt across starts
        String keyPart = PreferenceStore.getString(PreferenceStore.encKeyPartKey, null);
        if (keyPart == null) {
            // Sixteen random bytes, stored as Base64 text without line breaks.
            keyPart = Base64.encodeToString(randomBytes(blockSize), Base64.NO_WRAP);
            PreferenceStore.putString(PreferenceStore.encKeyPartKey, keyPart);
        }
        try {
            // The key is the first 16 bytes of the SHA-256 hash of the package name followed by
            // the key part, so AES runs with a 128-bit key.
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((context.getPackageName() + keyPart).getBytes(StandardCharsets.UTF_8));
            key = new SecretKeySpec(Arrays.copyOf(digest, blockSize), "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    //Returns Base64 of a random IV followed by the cipher text
    public String encrypt(String text) {
        try {
            // A new IV on every call makes the same text encrypt differently each time, so a
            // stored score never appears as its plain digits.
            byte[] iv = randomBytes(blockSize);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // Layout is IV then cipher text. For example, "10" is 2 bytes, padding makes it 16, so
            // the result is 32 bytes and 44 Base64 characters.
            byte[] result = Arrays.copyOf(iv, blockSize + encrypted.length);
            System.arraycopy(encrypted, 0, result, blockSize, encrypted.length);
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Takes the IV from the first 16 decoded bytes and deciphers the rest. If the padding check
     * fails, the error comes out as IllegalStateException. Data shorter than 16 bytes instead
     * makes IvParameterSpec throw IllegalArgumentException, which is not caught here.
     */
    public String decrypt(String encryptedText) {
        try {
            byte[] data = Base64.decode(encryptedText, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, blockSize));
            return new String(cipher.doFinal(data, blockSize, data.length - blockSize), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }
}
