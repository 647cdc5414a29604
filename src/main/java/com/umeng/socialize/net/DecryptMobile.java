/*
 * Turns the Base64 text back into the plain number, using the UTF-8 bytes of the client secret as
 * the key.
 */
package com.umeng.socialize.net;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Undoes the open platform's encryption of a user's mobile number: AES-256-CBC, key = the client secret, IV = its first 16 bytes, Base64. */
public class DecryptMobile {
    public static String main(String secret, String encryptMobile) throws Exception {
        byte[] key = secret.getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // A secret whose UTF-8 form is not a valid AES key length makes init throw.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key, 0, 16));
        return new String(cipher.doFinal(Base64.decode(encryptMobile, Base64.DEFAULT)), "UTF-8");
    }
}
