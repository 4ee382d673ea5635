/*
 * Reads the identification bytes at the start of a file and decides whether it is ELF, whether it
 * is 32- or 64-bit, and which byte order it uses. parseFile fills the public fields in file order
 * and sets the three flags that ElfParser copies. printHeaderIdent draws the same fields as a
 * box-drawn table. The stream is opened and closed within each parse.
 */
package com.tencent.bugly.elfparser.header;

import com.tencent.bugly.elfparser.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ElfHeaderIdent {

	private static final byte[] MAGIC_NUMBER = {(byte) 0x7f, 'E', 'L', 'F'};

	private static final byte ELFCLASS32 = 1;
	private static final byte ELFCLASS64 = 2;
	private static final byte ELFDATA2LSB = 1;
	private static final byte ELFDATA2MSB = 2;

	/**
	 * Used when the byte read into identSize is 0.
	 */
	private static final byte defaltIdentSize = 16;

	public byte[] magicNumber = new byte[4];
	public byte fileClass = 0;
	public byte dataFormat = 0;
	public byte headerVersion = 0;
	public byte[] padData = new byte[8];
	public byte identSize = 0;
	
	public boolean isElf = false;
	public boolean is32 = true;
	public boolean isLittleEndian = true;

	public ElfHeaderIdent() {

	}

	public ElfHeaderIdent(String filename) {
		parseFile(filename);
	}

	/**
	 * A null filename returns false without opening anything; a missing or unreadable file also
	 * returns false through the IOException path, and every early return still closes the stream
	 * in finally.
	 */
	public boolean parseFile(String filename) {
		boolean result = false;

		if(filename == null) {
			return result;
		}
		
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(new FileInputStream(new File(filename)));

			// Reads offsets 0 to 3; isElf is set as soon as these match, so a file with valid
			// magic but an unknown class or data byte keeps isElf true while parseFile returns
			// false.
			bis.read(magicNumber);
			if (Util.byteArrayCompare(magicNumber, MAGIC_NUMBER)) {
				isElf = true;
			} else {
				return false;
			}

			// Byte 4: 1 means 32-bit and 2 means 64-bit, the standard ELF class values; anything
			// else fails.
			fileClass = (byte) bis.read();
			if (ELFCLASS32 == fileClass) {
				is32 = true;
			} else if (ELFCLASS64 == fileClass) {
				is32 = false;
			} else {
				return false;
			}

			// Byte 5 gives the byte order: 1 is little-endian, 2 is big-endian, and anything else
			// fails.
			dataFormat = (byte) bis.read();
			if (ELFDATA2LSB == dataFormat) {
				isLittleEndian = true;
			} else if (ELFDATA2MSB == dataFormat) {
				isLittleEndian = false;
			} else {
				return false;
			}

			// The version is byte 6, padData covers bytes 7 to 14, and identSize is read from byte
			// 15.
			headerVersion = (byte) bis.read();
			bis.read(padData);
			identSize = (byte) bis.read();
			
			if(identSize == 0) {
				identSize = defaltIdentSize;
			}
			
			result = true;
		} catch (IOException e) {
			System.out.println(e.getMessage());
			result = false;
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					System.out.println("文件关闭失败，请检查！");
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	public void printHeaderIdent() {
		// Prints nothing unless the magic matched; identSize goes through the byte overload of
		// printHexString.
		if(this.isElf) {
			System.out.print("This ELF file is ");
			if(this.is32) {
				System.out.println("32 Bit-Format");
			} else {
				System.out.println("64 Bit-Format");
			}
			System.out.println("\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510");
			String s = "\u2502Magic Number      \u2502";
			Util.printHexString(s, this.magicNumber);
			System.out.println("\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2524");
			s = "\u2502File Class        \u2502";
			Util.printHexString(s, this.fileClass);
			System.out.println("\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2524");
			s = "\u2502Data Format       \u2502";
			Util.printHexString(s, this.dataFormat);
			System.out.println("\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2524");
			s = "\u2502Header Version    \u2502";
			Util.printHexString(s, this.headerVersion);
			System.out.println("\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2524");
			s = "\u2502Pad Data          \u2502";
			Util.printHexString(s, this.padData);
			System.out.println("\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2524");
			s = "\u2502Ident Length      \u2502";
			Util.printHexString(s, this.identSize);
			System.out.println("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518");
		}
	}

}
