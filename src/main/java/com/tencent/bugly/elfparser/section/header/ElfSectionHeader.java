/*
 * Reads one section header table entry at the stream's current position, using the width and byte
 * order in is32 and isLittleEndian, which the caller must set before parseFile. Only the name
 * index, file offset, size and entry size are kept, and every other field is read past. The name
 * string itself is stored through setSectionName.
 */
package com.tencent.bugly.elfparser.section.header;

import com.tencent.bugly.elfparser.Util;

import java.io.BufferedInputStream;
import java.io.IOException;

/**
 * One entry of the section header table. The name is filled in later from the section-name table.
 */
public class ElfSectionHeader {

	public int index = -1;
	public int nameIndex = 0;
	public String sectionName = "";
	public boolean isLittleEndian = true;
	public boolean is32 = true;
	public long sectionOffset = 0;
	public long sectionSize = 0;
	public long entryFixSize = 0;

	private byte[] intByteArray = new byte[4];
	private byte[] longByteArray = new byte[8];

	public void setSectionName(String name) {
		sectionName = name;
	}

	private long readInt(BufferedInputStream bis) throws IOException {
		bis.read(intByteArray);
		// The mask keeps a 32-bit field above 0x7FFFFFFF positive once it is widened to long.
		return Util.byteArrayToInt(intByteArray, isLittleEndian) & 0xFFFFFFFFL;
	}

	/**
	 * Reads a field that is 4 bytes in a 32-bit file and 8 bytes in a 64-bit one.
	 */
	private long readWord(BufferedInputStream bis) throws IOException {
		if (is32) {
			return readInt(bis);
		}
		bis.read(longByteArray);
		return Util.byteArrayToLong(longByteArray, isLittleEndian);
	}

	/**
	 * Reads one entry (40 bytes in a 32-bit file, 64 in a 64-bit one) from the stream's position.
	 */
	public void parseFile(BufferedInputStream bis, int index) throws IOException {
		this.index = index;
		// sh_name is an offset into the section-name string table, not the name itself.
		nameIndex = (int) readInt(bis);
		// sh_type, then sh_flags and sh_addr
		readInt(bis);
		readWord(bis);
		readWord(bis);
		sectionOffset = readWord(bis);
		sectionSize = readWord(bis);
		// sh_link, sh_info and sh_addralign
		readInt(bis);
		readInt(bis);
		readWord(bis);
		// sh_entsize is the last field, so after it the stream stands at the next entry. It is 0
		// for sections that have no fixed-size entries.
		entryFixSize = readWord(bis);
	}

	public void printHeader() {
		System.out.printf("[%2d] %-20s offset 0x%08x size 0x%08x entsize %d\n", index, sectionName,
				sectionOffset, sectionSize, entryFixSize);
	}

}
