/*
 * Seals and opens text with AES-GCM under a key derived from the secret. encrypt and decrypt share
 * one layout: the IV first, then the sealed bytes with their tag.
 */
package com.umeng.socialize.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Keeps a user's secret data (the phone number of a login) sealed under the app secret: AES-GCM, Base64 of IV and sealed text. */
public class UMAuthUtils {
    private static final int IV_LENGTH = 12;

    public static String encrypt(String plain, String secret) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh random IV on each call makes the same text seal to a different result each time.
        new SecureRandom().nextBytes(iv);
        byte[] sealed = cipher(Cipher.ENCRYPT_MODE, secret, iv).doFinal(plain.getBytes("UTF-8"));
        // Example: an 11-character number seals to 11 bytes plus a 16-byte tag; with the 12-byte
        // IV that is 39 bytes, or 52 Base64 characters.
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
        System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String encrypted, String secret) throws Exception {
        byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, secret, Arrays.copyOf(in, IV_LENGTH));
        // A wrong secret or altered text fails the tag check and throws instead of returning.
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), "UTF-8");
    }

    private static Cipher cipher(int mode, String secret, byte[] iv) throws Exception {
        // Hashing gives a 32-byte key from a secret of any length.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(secret.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }
}
