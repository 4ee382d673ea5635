/*
 * Static helpers for the parser: comparing byte arrays, decoding them into numbers of either byte
 * order, turning NUL-terminated bytes into strings, changing file suffixes, formatting elapsed
 * time, printing hex dumps and skipping ahead in a stream. The short and int decoders call the
 * long decoders and narrow the result, so all widths share one byte loop.
 */
package com.tencent.bugly.elfparser;

import java.io.BufferedInputStream;
import java.io.IOException;

public class Util {

	/**
	 * Casting all-ones to int gives -1, the int result for null or over-long input; SHORT_FIX
	 * narrowed to short is the same -1.
	 */
	public static final int INT_FIX = (int) 0xffffffff;
	public static final int SHORT_FIX = 0xffff;
	public static final int BYTE_FIX = 0xff;

	public static final int INT_BYTES_NUMBER = 4;
	public static final int SHORT_BYTES_NUMBER = 2;
	public static final int LONG_BYTES_NUMBER = 8;

	/**
	 * Arrays of different length compare false without looking at their bytes; equal lengths
	 * compare byte by byte, stopping at the first difference.
	 */
	public static boolean byteArrayCompare(byte[] byte1, byte[] byte2) {
		boolean b = false;

		if (byte1.length == byte2.length) {
			b = true;
			try {
				for (int index = 0; index < byte1.length; index++) {
					if (byte1[index] != byte2[index]) {
						b = false;
						break;
					}
				}
			} catch (Exception e) {
				System.err.println("[Util]compare错误，请检查！");
				e.printStackTrace();
			}
		}

		return b;
	}

	/**
	 * Without a byte order argument, decoding is little-endian.
	 */
	public static int byteArrayToInt(byte[] byteArray) {
		return byteArrayToIntLE(byteArray);
	}

	public static int byteArrayToInt(byte[] byteArray, boolean isLittleEndian) {
		if (isLittleEndian) {
			return byteArrayToIntLE(byteArray);
		} else {
			return byteArrayToIntBE(byteArray);
		}
	}

	private static int byteArrayToIntBE(byte[] byteArray) {
		int result = INT_FIX;

		// Accepts 0 to 4 bytes; an empty array decodes to 0.
		if ((byteArray != null) && (byteArray.length <= INT_BYTES_NUMBER)) {
			result = (int) (byteArrayToLongBE(byteArray));
		}

		return result;
	}

	private static int byteArrayToIntLE(byte[] byteArray) {
		int result = INT_FIX;

		if ((byteArray != null) && (byteArray.length <= INT_BYTES_NUMBER)) {
			result = (int) (byteArrayToLongLE(byteArray));
		}

		return result;
	}

	public static long byteArrayToLong(byte[] byteArray) {
		return byteArrayToLongLE(byteArray);
	}

	public static long byteArrayToLong(byte[] byteArray, boolean isLittleEndian) {
		if (isLittleEndian) {
			return byteArrayToLongLE(byteArray);
		} else {
			return byteArrayToLongBE(byteArray);
		}
	}

	private static long byteArrayToLongBE(byte[] byteArray) {
		long result = -1;

		// Bytes are taken first to last, each shifting the earlier ones up 8 bits, so {0x01, 0x02}
		// gives 0x0102.
		if ((byteArray != null) && (byteArray.length <= LONG_BYTES_NUMBER)) {
			result = 0;
			try {
				for (int index = 0; index < byteArray.length; index++) {
					result = result << 8;
					// Masking with 0xff stops sign extension: byte 0x80 is -128 and would
					// otherwise set every upper bit.
					result = result | (byteArray[index] & 0xff);
				}
			} catch (Exception e) {
				System.err.println("[Util]byte数组转整型出错：" + e.getMessage());
				result = -1;
			}
		}

		return result;
	}

	private static long byteArrayToLongLE(byte[] byteArray) {
		long result = -1;

		if ((byteArray != null) && (byteArray.length <= LONG_BYTES_NUMBER)) {
			result = 0;
			try {
				// Walks from the last byte down, so the last byte ends up highest: {0x01, 0x02}
				// gives 0x0201.
				for (int index = byteArray.length - 1; index >= 0; index--) {
					result = result << 8;
					result = result | (byteArray[index] & 0xff);
				}
			} catch (Exception e) {
				System.err.println("[Util]byte数组转整型出错：" + e.getMessage());
				result = -1;
			}
		}

		return result;
	}

	public static short byteArrayToShort(byte[] byteArray) {
		return byteArrayToShortLE(byteArray);
	}

	public static short byteArrayToShort(byte[] byteArray,
			boolean isLittleEndian) {
		if (isLittleEndian) {
			return byteArrayToShortLE(byteArray);
		} else {
			return byteArrayToShortBE(byteArray);
		}
	}

	private static short byteArrayToShortBE(byte[] byteArray) {
		short result = (short) SHORT_FIX;

		// Limited to two bytes, then narrowed from the int result, so {0xff, 0x7f} little-endian
		// gives 0x7fff.
		if ((byteArray != null) && (byteArray.length <= SHORT_BYTES_NUMBER)) {
			result = (short) (byteArrayToIntBE(byteArray));
		}

		return result;
	}

	private static short byteArrayToShortLE(byte[] byteArray) {
		short result = (short) SHORT_FIX;

		if ((byteArray != null) && (byteArray.length <= SHORT_BYTES_NUMBER)) {
			result = (short) (byteArrayToIntLE(byteArray));
		}

		return result;
	}

	public static String byteArraytoString(byte[] byteArray) {
		StringBuilder sb = new StringBuilder();

		// Stops at the first NUL byte, or at the array end if there is none; each byte maps to one
		// char with no charset, so bytes above 0x7f are sign-extended into U+FF80 to U+FFFF.
		for (int i = 0; i < byteArray.length; i++) {
			if (byteArray[i] != '\0') {
				sb.append((char) byteArray[i]);
			} else {
				break;
			}
		}

		return sb.toString();
	}

	/**
	 * Removes only the text after the last dot, e.g. "lib.so" with ".sym" gives "lib.sym". A dot
	 * in a directory name does not count. A dot at the start of the file name is kept.
	 */
	public static String changeFileSuffix(String originString, String suffix) {
		// Null or empty input comes back unchanged, without the suffix.
		if ((originString == null) || (originString.isEmpty())) {
			return originString;
		}

		// Both slash kinds count as separators; for "dir.v1/lib" the last dot is at 3, not after
		// the separator at 6, so nothing is cut and ".sym" gives "dir.v1/lib.sym".
		int sepIndex = Math.max(originString.lastIndexOf('/'), originString.lastIndexOf('\\'));
		if (originString.lastIndexOf(".") > sepIndex + 1) {
			originString = originString.substring(0,
					originString.lastIndexOf("."));
		}
		originString = originString + suffix;

		return originString;
	}

	public static String getUsedTimeString(long nSeconde) {
		String s = "";
		// Input is nanoseconds; the thresholds are strict and division truncates, so 1,500,000
		// gives "1毫秒" and exactly 1,000,000,000 gives "1000毫秒".
		if (nSeconde > 1000000000) {
			s = String.valueOf(nSeconde / 1000000000) + "秒";
		} else if (nSeconde > 1000000) {
			s = String.valueOf(nSeconde / 1000000) + "毫秒";
		} else if (nSeconde > 1000) {
			s = String.valueOf(nSeconde / 1000) + "微秒";
		} else {
			s = String.valueOf(nSeconde) + "纳秒";
		}

		return s;
	}

	public static void printHexString(byte b) {
		// Formatter prints negative bytes as unsigned, so -1 shows as 0xff; the short, int and
		// long overloads do the same with 4, 8 and 16 digits.
		System.out.printf("0x%02x ", b);
	}

	public static void printHexString(int i) {
		System.out.printf("0x%08x ", i);
	}

	public static void printHexString(long l) {
		System.out.printf("0x%016x ", l);
	}

	public static void printHexString(String s, byte b) {
		System.out.print(s);
		printHexString(b);
		System.out.print('\n');
	}

	public static void printHexString(String s, int i) {
		System.out.print(s);
		printHexString(i);
		System.out.print('\n');
	}

	public static void printHexString(String s, long l) {
		System.out.print(s);
		printHexString(l);
		System.out.print('\n');
	}

	public static void printHexString(String s, short sh) {
		System.out.print(s);
		printHexString(sh);
		System.out.print('\n');
	}

	public static void printHexString(String s, byte[] byteArray) {
		// A null array prints nothing, not even the label.
		if (byteArray == null) {
			return;
		}

		System.out.print(s);
		printHexString(byteArray);
		System.out.print('\n');
	}

	public static void printHexString(short s) {
		System.out.printf("0x%04x ", s);
	}

	public static void printHexString(byte[] byteArray) {
		if (byteArray == null) {
			return;
		}

		try {
			for (int index = 0; index < byteArray.length; index++) {
				printHexString(byteArray[index]);
			}
		} catch (Exception e) {
			System.out.println("[Util]printHexString错误，请检查！");
			e.printStackTrace();
		}
	}

	public static void printString(byte[] byteArray) {
		if (byteArray == null) {
			return;
		}

		try {
			// Unlike byteArraytoString, this prints every byte, NUL included, one char per byte.
			for (int index = 0; index < byteArray.length; index++) {
				System.out.printf("%c", (char) byteArray[index]);
			}
		} catch (Exception e) {
			System.out.println("[Util]printString错误，请检查！");
			e.printStackTrace();
		}
	}

	public static boolean skipBufferedInputStream(BufferedInputStream bis,
			long byteToSkip) {
		boolean result = false;

		if (bis == null) {
			return result;
		}

		long temp = 0;
		// skip may move fewer bytes than asked, so it repeats until the count is used up; a count
		// of zero or less returns true at once.
		while (byteToSkip > 0) {
			try {
				temp = bis.skip(byteToSkip);
			} catch (IOException e) {
				System.err.println("[Util]移动文件指针出错：" + e.getMessage());
				return result;
			}
			byteToSkip -= temp;
		}
		result = true;

		return result;
	}

}
