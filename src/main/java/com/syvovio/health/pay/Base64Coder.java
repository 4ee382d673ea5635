/*
 * Converts between byte arrays and standard Base64 text. It uses the A–Z, a–z, 0–9, '+', '/'
 * alphabet and '=' padding. encode reads the input three bytes at a time into four characters and
 * pads a final one- or two-byte group. decode strips whitespace in place with
 * cleanReturnsAndSpaces, maps characters back through DECODE_TABLE, and handles the last
 * four-character group on its own so that padding can shorten the result. Malformed input makes
 * decode return null instead of throwing.
 */
package com.syvovio.health.pay;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class Base64Coder {
	public static ChangeQuickRedirect changeQuickRedirect;

	private static char PAD_CHAR = '=';
	/**
	 * After the static block, each alphabet character maps to its 6-bit value. Every other entry,
	 * '=' included, holds (byte) 0xFF, which reads back as -1.
	 */
	private static byte[] DECODE_TABLE = new byte[128];
	private static char[] ENCODE_TABLE = new char[64];
	
	static {
		for (int i = 0; i < 128; i++)
			DECODE_TABLE[i] = (byte) 0xFF;
		for (int i = 'Z'; i >= 'A'; i--)
			DECODE_TABLE[i] = (byte) (i - 'A');
		for (int i = 'z'; i >= 'a'; i--)
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		for (int i = '9'; i >= '0'; i--)
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;

		for (int i = 0; i <= 25; i++)
			ENCODE_TABLE[i] = (char) ('A' + i);
		for (int i = 26, j = 0; i <= 51; i++, j++)
			ENCODE_TABLE[i] = (char) ('a' + j);
		for (int i = 52, j = 0; i <= 61; i++, j++)
			ENCODE_TABLE[i] = (char) ('0' + j);
		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

	private static boolean isPadChar(char c) {
		return c == PAD_CHAR;
	}
	
	private static boolean isBase64Char(char c) {
		// Testing c < 128 first stops a non-ASCII character from indexing past the 128-entry
		// table.
		return c < 128 && DECODE_TABLE[c] != -1;
	}
	
	/**
	 * Shifts the kept characters to the front of the same array and returns how many there are.
	 * Entries past that count are left as they were, and null yields 0.
	 */
	private static int cleanReturnsAndSpaces(char[] encoded) {
		// If a Robust patch is loaded into changeQuickRedirect, isSupport returns true and
		// accessDispatch runs the patch in place of the body below. The same guard recurs in the
		// other files.
		if (PatchProxy.isSupport(new Object[]{encoded}, null, changeQuickRedirect, true, 3710, new Class[]{char[].class}, Integer.TYPE)) {
			return (Integer) PatchProxy.accessDispatch(new Object[]{encoded}, null, changeQuickRedirect, true, 3710, new Class[]{char[].class}, Integer.TYPE);
		}

		if (encoded == null)
			return 0;

		int count = 0;
		for (int i = 0, len = encoded.length; i < len; i++) {
			if (encoded[i] == ' ' || encoded[i] == '\r' || encoded[i] == '\n'
					|| encoded[i] == '\t') {
			} else {
				encoded[count++] = encoded[i];
			}
		}
		return count;
	}

	public static String encode(byte[] bulk) {
		if (PatchProxy.isSupport(new Object[]{bulk}, null, changeQuickRedirect, true, 3708, new Class[]{byte[].class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{bulk}, null, changeQuickRedirect, true, 3708, new Class[]{byte[].class}, String.class);
		}

		if (bulk == null)
			return null;

		// bits6 is the input length in bits, and nProgrammingByte is the 0, 8 or 16 bits left
		// after whole 24-bit groups. For example, 4 input bytes give 32 bits, which is one group
		// with 8 bits left, so the array gets 8 characters.
		int bits6 = bulk.length * 8;
		int nProgrammingByte = bits6 % 24;
		int nBlocks = (bits6 / 24);
		char[] encoded = new char[nProgrammingByte != 0 ? (4 * (nBlocks + 1))
				: (4 * nBlocks)];

		if (bits6 == 0)
			return "";

		int nEncodedPos = 0;
		int nBulkPos = 0;
		for (int i = 0; i < nBlocks; i++, nEncodedPos += 4) {
			byte fst = bulk[nBulkPos++];
			byte snd = bulk[nBulkPos++];
			byte thd = bulk[nBulkPos++];

			byte val6_1 = (byte) (snd & 0x0F);
			byte val6_2 = (byte) (fst & 0x03);
			// A negative byte sign-extends when shifted, so the XOR clears the copied sign bits.
			// This makes val6_3, val6_4 and val6_5 the top 6, 4 and 2 bits of fst, snd and thd, as
			// non-negative indexes.
			byte val6_3 = (byte) ((fst & 0x80) == 0 ? fst >> 2 : (fst >> 2) ^ 0xC0);
			byte val6_4 = (byte) ((snd & 0x80) == 0 ? snd >> 4 : (snd >> 4) ^ 0xF0);
			byte val6_5 = (byte) ((thd & 0x80) == 0 ? thd >> 6 : (thd >> 6) ^ 0xFC);

			// For example, bytes 0x4D 0x61 0x6E give indexes 19, 22, 5 and 46, written as "TWFu".
			encoded[nEncodedPos] = ENCODE_TABLE[val6_3];
			encoded[nEncodedPos + 1] = ENCODE_TABLE[val6_2 << 4 | val6_4];
			encoded[nEncodedPos + 2] = ENCODE_TABLE[val6_1 << 2 | val6_5];
			encoded[nEncodedPos + 3] = ENCODE_TABLE[thd & 0x3F];
		}

		// One leftover byte gives two characters, the second holding its low 2 bits at the top of
		// the index, followed by two pads. Two leftover bytes give three characters and one pad.
		if (nProgrammingByte == 8) {
			byte fst = bulk[nBulkPos];
			byte val6_2 = (byte) (fst & 0x03);
			byte val6_3 = (byte) ((fst & 0x80) == 0 ? fst >> 2 : (fst >> 2) ^ 0xC0);

			encoded[nEncodedPos++] = ENCODE_TABLE[val6_3];
			encoded[nEncodedPos++] = ENCODE_TABLE[val6_2 << 4];
			encoded[nEncodedPos++] = PAD_CHAR;
			encoded[nEncodedPos++] = PAD_CHAR;
		} else if (nProgrammingByte == 16) {
			byte fst = bulk[nBulkPos];
			byte snd =  bulk[nBulkPos + 1];
			byte val6_1 = (byte) (snd & 0x0F);
			byte val6_2 = (byte) (fst & 0x03);
			byte val6_3 = (byte) ((fst & 0x80) == 0 ? fst >> 2 : (fst >> 2) ^ 0xC0);
			byte val6_4 = (byte) ((snd & 0x80) == 0 ? snd >> 4 : (snd >> 4) ^ 0xF0);

			encoded[nEncodedPos++] = ENCODE_TABLE[val6_3];
			encoded[nEncodedPos++] = ENCODE_TABLE[val6_2 << 4 | val6_4];
			encoded[nEncodedPos++] = ENCODE_TABLE[val6_1 << 2];
			encoded[nEncodedPos++] = PAD_CHAR;
		}

		return new String(encoded);
	}

	public static byte[] decode(String s) {
		if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, true, 3709, new Class[]{String.class}, byte[].class)) {
			return (byte[]) PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, true, 3709, new Class[]{String.class}, byte[].class);
		}

		if (s == null)
			return null;

		char[] encoded = s.toCharArray();
		int len = cleanReturnsAndSpaces(encoded);

		// Once whitespace is removed, the text must be whole four-character groups.
		if (len % 4 != 0)
			return null;

		if (len == 0)
			return new byte[0];
		
		final int MAX_DECODED_LEN = 3 * (len / 4);
		byte[] decoded = new byte[MAX_DECODED_LEN];

		int encPos = 0;
		int decPos = 0;
		char dstChar;
		byte val6_1;
		byte val6_2;
		byte val6_3;
		byte val6_4;
		// Stops one group early because only the last group may hold '='. A pad anywhere earlier
		// fails isBase64Char and returns null.
		for (int i = 0; i < len / 4 - 1; ++i) {
			dstChar = encoded[encPos++];
			if (!isBase64Char(dstChar))
				return null;
			val6_1 = DECODE_TABLE[dstChar];
			dstChar = encoded[encPos++];
			if (!isBase64Char(dstChar))
				return null;
			val6_2 = DECODE_TABLE[dstChar];
			dstChar = encoded[encPos++];
			if (!isBase64Char(dstChar))
				return null;
			val6_3 = DECODE_TABLE[dstChar];
			dstChar = encoded[encPos++];
			if (!isBase64Char(dstChar))
				return null;
			val6_4 = DECODE_TABLE[dstChar];

			decoded[decPos++] = (byte) (val6_1 << 2 | val6_2 >> 4);
			decoded[decPos++] = (byte) ((val6_2 & 0x0F) << 4 | (val6_3 >> 2)
					& 0x0F);
			decoded[decPos++] = (byte) (val6_3 << 6 | val6_4);
		}

		dstChar = encoded[encPos++];
		if (!isBase64Char(dstChar))
			return null;
		val6_1 = DECODE_TABLE[dstChar];
		dstChar = encoded[encPos++];
		if (!isBase64Char(dstChar))
			return null;
		val6_2 = DECODE_TABLE[dstChar];

		// the last block may end with one or two pad chars
		char thirdChar = encoded[encPos++];
		char fourthChar = encoded[encPos++];
		if (isBase64Char(thirdChar) && isBase64Char(fourthChar)) {
			val6_3 = DECODE_TABLE[thirdChar];
			val6_4 = DECODE_TABLE[fourthChar];

			decoded[decPos++] = (byte) (val6_1 << 2 | val6_2 >> 4);
			decoded[decPos++] = (byte) ((val6_2 & 0x0F) << 4 | (val6_3 >> 2)
					& 0x0F);
			decoded[decPos++] = (byte) (val6_3 << 6 | val6_4);
			return decoded;
		}

		// The low 4 bits of the second character would begin a byte that is not there, so a
		// nonzero value there rejects the text.
		if (isPadChar(thirdChar) && isPadChar(fourthChar)) {
			// two pad chars: one byte left in the last block
			if ((val6_2 & 0x0F) != 0)
				return null;
			byte[] tmpDecoded = new byte[decPos + 1];
			System.arraycopy(decoded, 0, tmpDecoded, 0, decPos);
			tmpDecoded[decPos] = (byte) (val6_1 << 2 | val6_2 >> 4);
			return tmpDecoded;
		}

		if (isBase64Char(thirdChar) && isPadChar(fourthChar)) {
			// one pad char: two bytes left in the last block
			val6_3 = DECODE_TABLE[thirdChar];
			// The low 2 bits of the third character must be zero. For example, in "TWE=" the
			// values 19, 22 and 4 give bytes 0x4D and 0x61.
			if ((val6_3 & 0x03) != 0)
				return null;
			byte[] tmpDecoded = new byte[decPos + 2];
			System.arraycopy(decoded, 0, tmpDecoded, 0, decPos);
			tmpDecoded[decPos] = (byte) (val6_1 << 2 | val6_2 >> 4);
			tmpDecoded[decPos + 1] = (byte) ((val6_2 & 0x0F) << 4 | (val6_3 >> 2)
					& 0x0F);
			return tmpDecoded;
		}

		// Any other ending, such as '=' before an alphabet character, returns null.
		return null;
	}
}
