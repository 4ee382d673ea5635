/*
 * Parses the fixed ELF file header in two passes. First ElfHeaderIdent reads the identification
 * bytes and decides the class and byte order. Then parseFile reopens the file, skips those bytes
 * and reads the fields after them, with the field widths and endianness set by that first pass.
 * Only the file type and the location, entry size, entry count and name-table index of the section
 * header table are kept; every other field is skipped. printHeader prints only after the file has
 * been recognised as ELF.
 */
package com.tencent.bugly.elfparser.header;

import com.tencent.bugly.elfparser.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The ELF file header: the identification bytes (ElfHeaderIdent), then the file type and where the
 * section header table and the section-name string table are.
 */
public class ElfHeader {

	/**
	 * Indexed by e_type: values 0 to 4 map to these names, and larger values are shown in hex, so
	 * 5 becomes "0x0005".
	 */
	private static final String[] FILE_TYPES = {"NONE", "REL", "EXEC", "DYN", "CORE"};

	public ElfHeaderIdent headerIdent = new ElfHeaderIdent();

	public boolean isElf = false;
	public boolean is32 = true;
	public boolean isLittleEndian = true;

	public String fileTypeString = null;
	public long shtOffset = 0;
	public int shtEntrySize = 0;
	public int shtEntryNumber = 0;
	public int indexOfShtNameTable = 0;

	/**
	 * Scratch buffers reused by every read, so one instance must not parse on two threads at once.
	 */
	private byte[] shortByteArray = new byte[2];
	private byte[] intByteArray = new byte[4];
	private byte[] longByteArray = new byte[8];

	private int readShort(BufferedInputStream bis) throws IOException {
		bis.read(shortByteArray);
		// The 0xFFFF mask maps the signed short into 0..65535, so a count of 0x8000 stays
		// positive.
		return Util.byteArrayToShort(shortByteArray, isLittleEndian) & 0xFFFF;
	}

	/**
	 * Reads an address or offset field: 4 bytes in a 32-bit file, 8 in a 64-bit one.
	 */
	private long readWord(BufferedInputStream bis) throws IOException {
		if (is32) {
			bis.read(intByteArray);
			// The mask keeps a 32-bit offset at or above 0x80000000 non-negative once it is
			// widened to long.
			return Util.byteArrayToInt(intByteArray, isLittleEndian) & 0xFFFFFFFFL;
		}
		bis.read(longByteArray);
		return Util.byteArrayToLong(longByteArray, isLittleEndian);
	}

	public boolean parseFile(String filename) {
		boolean result = headerIdent.parseFile(filename);
		// The ident flags are copied before the result is checked, so isElf is false for a non-ELF
		// file and printHeader then prints nothing.
		isElf = headerIdent.isElf;
		is32 = headerIdent.is32;
		isLittleEndian = headerIdent.isLittleEndian;
		if (!result) {
			return false;
		}

		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(new FileInputStream(new File(filename)));
			// Skipping identSize bytes leaves the stream at e_type, the first field after the
			// identification bytes.
			Util.skipBufferedInputStream(bis, headerIdent.identSize);

			int fileType = readShort(bis);
			fileTypeString = fileType < FILE_TYPES.length ? FILE_TYPES[fileType] : String.format("0x%04x", fileType);
			// e_machine (2) and e_version (4), then e_entry and e_phoff
			Util.skipBufferedInputStream(bis, 6);
			// e_entry and e_phoff are read only to move past them. Their width is 4 or 8 bytes
			// depending on is32, so they cannot be folded into the fixed skip above.
			readWord(bis);
			readWord(bis);
			shtOffset = readWord(bis);
			// e_flags (4), e_ehsize (2), e_phentsize (2) and e_phnum (2)
			Util.skipBufferedInputStream(bis, 10);
			shtEntrySize = readShort(bis);
			shtEntryNumber = readShort(bis);
			indexOfShtNameTable = readShort(bis);
		} catch (IOException e) {
			System.out.println(e.getMessage());
			// Fields read before the error keep their new values and the rest keep their old ones;
			// the false result is the only sign of the failure.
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

	public void printHeader() {
		if (isElf) {
			headerIdent.printHeaderIdent();
			System.out.println("File Type:                  " + fileTypeString);
			System.out.printf("Section Header Offset:      0x%08x\n", shtOffset);
			System.out.println("Section Header Size:        " + shtEntrySize);
			System.out.println("Section Header Number:      " + shtEntryNumber);
			System.out.println("Section Name Table Index:   " + indexOfShtNameTable);
		}
	}

}
