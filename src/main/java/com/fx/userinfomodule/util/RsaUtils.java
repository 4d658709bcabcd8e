/*
 * Encrypts a short string with an RSA public key given as Base64 X.509 text and returns the
 * ciphertext as Base64 without line breaks; any failure, including a null key or content, prints
 * the stack trace and returns an empty string.
 */
package com.fx.userinfomodule.util;

import android.os.Build;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    public static String rsaEncrypt(String content, String key) {
        String result = "";
        KeyFactory keyFactory;
        try {
            byte[] keyBytes = Base64.decode(key.getBytes(), Base64.NO_WRAP);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
            // Below Android P the BC provider is named explicitly; from P on the default provider
            // is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                keyFactory = KeyFactory.getInstance("RSA");
            } else {
                keyFactory = KeyFactory.getInstance("RSA", "BC");
            }
            PublicKey pubKey = keyFactory.generatePublic(x509KeySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            // PKCS#1 padding limits input to the key size in bytes minus 11, so 245 bytes for a
            // 2048-bit key; getBytes uses the platform default charset.
            byte[] encryptedStr = cipher.doFinal(content.getBytes());
            result = Base64.encodeToString(encryptedStr, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
