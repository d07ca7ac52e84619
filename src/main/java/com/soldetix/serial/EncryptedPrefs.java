/*
 * Keeps string pairs in a private SharedPreferences file, with every value AES-CBC encrypted and,
 * when the encrypted flag is set, every key AES-ECB encrypted, all stored as single-line Base64. A
 * single key derived from the password's SHA-256 and an IV built from a fixed seed drive all three
 * ciphers. Data can only be read back with the same password and flag that wrote it. put and get
 * both pass the key through encryptKey, which gives the same output for the same key every time,
 * so get finds what put stored.
 */
package com.soldetix.serial;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedPrefs {

    private final SharedPreferences prefs;
    private final Cipher encryptCipher, decryptCipher, ecbCipher;
    private final boolean encrypted;

    public EncryptedPrefs(Context context, String filename, String password,
                          boolean encrypted) {
        try {

            encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            ecbCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // This must run after all three ciphers exist, because createIv reads encryptCipher's
            // block size.
            initCiphers(password);

            this.prefs = context.getSharedPreferences(filename,
                    Context.MODE_PRIVATE);
            this.encrypted = encrypted;
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e);
        } catch (UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }
    }


    private static byte[] doCipher(Cipher cipher, byte[] data) {
        try {
            // doFinal returns the cipher to its initialized state, so each shared cipher field can
            // be reused on every call; a padding failure on decrypt also ends up here.
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    private void putEncrypted(String key, String value) {
        prefs.edit().putString(key, encrypt(value, encryptCipher)).commit();
    }

    private String encryptKey(String key) {
        // With the flag off, keys are stored as given, but values are still encrypted.
        return encrypted ? encrypt(key, ecbCipher) : key;
    }

    protected String encrypt(String plainText, Cipher cipher) {
        byte[] data;
        try {
            data = doCipher(cipher, plainText.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }
        // NO_WRAP keeps the text on one line, and decrypt must decode it with the same flag.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    protected IvParameterSpec createIv() {
        final String seed = "fldsjfodasjifudslfjdsaofshaufihadsf";
        byte[] ivBytes = new byte[encryptCipher.getBlockSize()];
        // For AES the block is 16 bytes, so the first 16 bytes of the seed become the IV; a
        // shorter seed would make arraycopy throw.
        System.arraycopy(seed.getBytes(), 0, ivBytes, 0, encryptCipher.getBlockSize());
        return new IvParameterSpec(ivBytes);
    }

    protected void initCiphers(String password)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException {
        IvParameterSpec iv = createIv();
        SecretKeySpec key = createKey(password);

        // CBC with a fixed IV to encrypt values
        encryptCipher.init(Cipher.ENCRYPT_MODE, key, iv);
        // It uses the same key and IV as encryptCipher, so it reverses stored values.
        decryptCipher.init(Cipher.DECRYPT_MODE, key, iv);

        // ECB to encrypt keys
        ecbCipher.init(Cipher.ENCRYPT_MODE, key);
    }

    public void put(String key, String value) {
        // A null value deletes the entry instead of storing it.
        if (value == null)
            prefs.edit().remove(encryptKey(key)).commit();
        else
            putEncrypted(encryptKey(key), value);
    }

    protected SecretKeySpec createKey(String password)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // SHA-256 always yields 32 bytes, which gives a 256-bit AES key.
        byte[] keyBytes = sha256(password);
        return new SecretKeySpec(keyBytes, "AES/CBC/PKCS5Padding");
    }

    protected byte[] sha256(String password) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.reset();
        return md.digest(password.getBytes("UTF-8"));
    }

    public String get(String key) {
        // Because contains is checked first, a missing key returns null and the empty default is
        // never decrypted.
        return prefs.contains(encryptKey(key)) ? decrypt(prefs.getString(
                encryptKey(key), "")) : null;
    }

    protected String decrypt(String encrypted) {
        byte[] encryptedBytes = Base64
                .decode(encrypted, Base64.NO_WRAP);
        // Text written under another password usually fails padding here and surfaces as
        // CryptoException.
        byte[] decryptedBytes = doCipher(decryptCipher, encryptedBytes);
        try {
            return new String(decryptedBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }
    }
}
