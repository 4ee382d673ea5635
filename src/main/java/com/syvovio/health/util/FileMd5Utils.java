/*
 * Computes the lowercase hexadecimal MD5 digest of a file's contents. getFileMD5String streams the
 * file through a MessageDigest in 1024-byte chunks and hands the digest bytes to toHexString,
 * which writes two characters per byte. Each method, and each byte in the hex loop, first asks
 * PatchProxy whether changeQuickRedirect redirects that call. When it does, the dispatched result
 * replaces the local code.
 */
package com.syvovio.health.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileMd5Utils {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Lookup table indexed by a 4-bit value from 0 to 15.
	 */
	private static final char[] hexDigits = "0123456789abcdef".toCharArray();

	public static String getFileMD5String(File file) {
		String md5 = "";
		if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, 4790, new Class[]{File.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, 4790, new Class[]{File.class}, String.class);
		}
		// A null or nonexistent file returns the empty string, which is distinct from the null
		// returned when MD5 is unavailable.
		if (file == null || !file.exists()) {
			return md5;
		}
		MessageDigest digest = null;
		InputStream in = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
		try {
			in = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			int len = 0;
			// read returns -1 at end of stream, which ends the loop. Only the first len bytes of
			// the buffer go to the digest, because the last chunk is usually partial.
			while ((len = in.read(buffer)) > 0) {
				digest.update(buffer, 0, len);
			}
		} catch (IOException ex) {
			// a read failure still yields the digest of what was read so far
			ex.printStackTrace();
		} finally {
			// in stays null if opening the file threw, so close is skipped in that case.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		byte[] bytes = digest.digest();
		// Unless patched, the result has 32 characters, because MD5 yields 16 bytes.
		md5 = PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, true, 4791, new Class[]{byte[].class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect, true, 4791, new Class[]{byte[].class}, String.class) : toHexString(bytes, 0, bytes.length);
		return md5;
	}

	private static String toHexString(byte[] b, int from, int length) {
		if (PatchProxy.isSupport(new Object[]{b, new Integer(from), new Integer(length)}, null, changeQuickRedirect, true, 4792, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{b, new Integer(from), new Integer(length)}, null, changeQuickRedirect, true, 4792, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, String.class);
		}
		// A capacity of length * 2 is the exact size of the unpatched output.
		StringBuffer sb = new StringBuffer(length * 2);
		int end = from + length;
		for (int i = from; i < end; i++) {
			byte bb = b[i];
			if (PatchProxy.isSupport(new Object[]{new Byte(bb), sb}, null, changeQuickRedirect, true, 4793, new Class[]{Byte.TYPE, StringBuffer.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{new Byte(bb), sb}, null, changeQuickRedirect, true, 4793, new Class[]{Byte.TYPE, StringBuffer.class}, Void.TYPE);
			} else {
				// Masking before shifting keeps negative bytes in range. For 0xAB (byte -85), (bb
				// & 240) >> 4 is 10, giving 'a', and bb & 15 is 11, giving 'b'.
				char c0 = hexDigits[(bb & 240) >> 4];
				char c1 = hexDigits[bb & 15];
				sb.append(c0);
				sb.append(c1);
			}
		}
		return sb.toString();
	}
}
