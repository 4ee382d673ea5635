/*
 * Encrypts UTF-8 text with AES/ECB/PKCS5Padding and returns the result as single-line Base64.
 */
package com.yuntongxun.ecsdk.platformtools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密，密钥取 key 的 MD5，结果为 Base64 文本。
 */
public class CryptoUtils {

    public static String encrypt(String key, String plain) {
        try {
            // MD5 yields 16 bytes, so the cipher runs as AES-128 whatever the length of key.
            byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the output free of line breaks.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including a null key or null plain, surfaces as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
