/*
 * Static helpers for null-tolerant string checks, literal splitting and joining, UTF-8 bytes, safe
 * file names, lenient number parsing with a fallback, and a few SDK checks: the call-id prefix,
 * the account part of a SIP id, storage state and error building. The methods share no state and
 * none calls another except through nullAsEmpty and isNullOrEmpty. Where null comes in, most
 * return an empty value or the caller's default instead of throwing.
 */
package com.yuntongxun.ecsdk.platformtools;

import android.os.Environment;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.core.meeting.parse.MeetingAccount;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * 字符串及错误码工具。
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isEmpty(byte[] b) {
        return b == null || b.length == 0;
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrNil(String s) {
        return s == null || s.length() == 0;
    }

    public static String nullAsEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String nullAsNil(String s) {
        return s == null ? "" : s;
    }

    /**
     * Splits on the literal separator; null or empty text gives null.
     */
    public static String[] split(String text, String separator) {
        // Null or empty text gives null, not an empty array, so callers must check for null before
        // indexing.
        if (isNullOrEmpty(text)) {
            return null;
        }
        // Pattern.quote makes separators such as "." or "|" literal. String.split drops trailing
        // empty pieces, so "a,b,," with "," gives ["a", "b"].
        return text.split(Pattern.quote(separator));
    }

    public static String join(String[] parts, String separator) {
        // A null array gives "" instead of passing null on to TextUtils.join.
        return parts == null ? "" : TextUtils.join(separator, parts);
    }

    public static byte[] toBytes(String s) {
        // Null gives an empty array rather than null, so callers can always read length.
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Keeps letters, digits, '.', '_' and '-'; every other character becomes '_'.
     */
    public static String toFileName(String s) {
        // Only ASCII letters count, so non-ASCII letters are replaced too. For example, "a
        // b/c.txt" becomes "a_b_c.txt".
        return nullAsEmpty(s).replaceAll("[^A-Za-z0-9._-]", "_");
    }

    public static int parseInt(String s, int def) {
        try {
            // The input is trimmed first, so " 42 " gives 42. Text such as "4.2", "" or anything
            // past the int range throws NumberFormatException and yields def.
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long toLong(String s, long def) {
        try {
            // Same rule as parseInt, but for long: trimmed input, and def on null, bad text or
            // overflow.
            return s == null ? def : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * The render of the remote video view is named "IncomingCall:" plus the peer account
     * (VoIPCallController.updateVideoView).
     */
    public static boolean isPreviewCall(String callId) {
        return callId != null && callId.startsWith("IncomingCall:");
    }

    /**
     * "account@host" gives "account"; text without '@' is the account itself.
     */
    public static MeetingAccount.ParsedMember parseAccount(String sipId) {
        String account = nullAsEmpty(sipId);
        // The split is at the first '@', so "a@b@c" gives "a"; null gives an empty account.
        int at = account.indexOf('@');
        return new MeetingAccount.ParsedMember(at >= 0 ? account.substring(0, at) : account);
    }

    public static boolean isExternalStorageReady() {
        // Only the mounted read-write state counts; a read-only mount gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static ECError buildError(int code) {
        // Code 200 gets an empty message, and any other code gets "error " plus the code, for
        // example 404 gives "error 404".
        return new ECError(code, code == 200 ? "" : "error " + code);
    }
}
