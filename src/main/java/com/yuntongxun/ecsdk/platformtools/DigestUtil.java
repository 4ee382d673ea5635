/*
 * Hashes bytes with MD5 and formats each of the 16 digest bytes as two hex digits.
 */
package com.yuntongxun.ecsdk.platformtools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（32位小写十六进制）。
 */
public class DigestUtil {

    public static String digest(byte[] data) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : md5) {
                // Masking with 0xff maps a negative byte to 0–255, so the byte -100 prints as 9c.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
