/*
 * Shared base for DWARF .debug_line parsers, holding the unit header, the directory and file
 * tables, the state-machine registers and the rows produced. Every read goes through
 * readByteFromFile or one of the fixed-width readers, and each of these subtracts the bytes it
 * takes from restLength, so restLength tracks how much of the program is left once initRestLength
 * has set it from the header. The LEB128 and file-entry readers go through the owner for the same
 * reason. A subclass reads the header, fills the tables, then runs opcodes, sorting each with
 * getOpcodeType and calling addToLineInfoTable whenever a row is emitted.
 */
package com.tencent.bugly.elfparser.section.debugline;

import com.tencent.bugly.elfparser.Util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * One line-number unit of .debug_line: the header fields, the directory and file tables, the
 * registers of the line-number state machine and the rows it emits. The subclasses parse the
 * header and the program of one DWARF version.
 */
public abstract class ElfDebugLineInfoEntry {

	public enum OpcodeType {
		STANDARD_OPCODE, EXTENDED_OPCODE, SPECIAL_OPCODE
	}

	/**
	 * An unsigned LEB128 operand, read through the owner so that restLength counts its bytes.
	 */
	public static class ULEB128 {
		public long result = 0;
		// bits read, and the last byte
		protected int shift = 0;
		protected byte last;

		public ULEB128(ElfDebugLineInfoEntry owner, BufferedInputStream in) throws IOException {
			do {
				last = owner.readByteFromFile(in);
				// Each byte adds its low 7 bits at the next 7-bit position. For example, bytes
				// 0xE5 0x8E 0x26 give 0x65 | 0x0E<<7 | 0x26<<14 = 624485.
				result |= (long) (last & 0x7F) << shift;
				shift += 7;
			} while ((last & 0x80) != 0);
		}
	}

	/**
	 * A signed LEB128 operand; the sign bit of the last byte is extended.
	 */
	public static class SLEB128 extends ULEB128 {
		public SLEB128(ElfDebugLineInfoEntry owner, BufferedInputStream in) throws IOException {
			super(owner, in);
			// After the loop, shift is 7 times the number of bytes. Bit 6 of the last byte is the
			// sign, so when it is set every higher bit is filled with ones: a single byte 0x7F
			// gives 127 with shift 7, which becomes -1. The shift < 64 test skips the fill once
			// the value already spans all 64 bits.
			if (shift < 64 && (last & 0x40) != 0) {
				result |= -1L << shift;
			}
		}
	}

	/**
	 * A file entry: its name, then the directory index, modification time and length. An empty
	 * name ends the header's file table and has no other fields.
	 */
	public static class FileNameEntry {
		public String fileName;
		public long dirIndex = 0;

		public FileNameEntry(ElfDebugLineInfoEntry owner, BufferedInputStream in) throws IOException {
			fileName = owner.readString(in);
			// Testing the name first keeps the empty terminator from taking three LEB128 values
			// from whatever data follows it.
			if (!fileName.isEmpty()) {
				dirIndex = new ULEB128(owner, in).result;
				// modification time and length, not used
				new ULEB128(owner, in);
				new ULEB128(owner, in);
			}
		}
	}

	/**
	 * One row of the line table. endLineNumber 0 means the row covers a single line.
	 */
	public static class ElfLineInfoEntry {
		public long startAddress = 0;
		public long lineNumber = 0;
		public long endLineNumber = 0;
		public String pathName = null;

		public void printPathName() {
			System.out.println(pathName);
		}

		public void printLineInfo() {
			System.out.printf("0x%08x\t%d\n", startAddress, lineNumber);
		}
	}

	// byte order of the file and width of DW_LNE_set_address (ELF class)
	public boolean isLittleEndian = true;
	public boolean is32 = true;
	// 32-bit or 64-bit DWARF format
	public boolean is32Bit = true;

	// header
	public long unitLength = 0;
	/**
	 * The size of the unit_length field itself; the caller adds it to unitLength to reach the
	 * start of the next unit.
	 */
	public int unitLengthByteNumber = 4;
	public short version = 0;
	public long headerLength = 0;
	public int minInstructionLength = 1;
	public int maxInstructionLength = 1;
	public int defaultIsStmt = 0;
	public int lineBase = 0;
	public int lineRange = 0;
	public int opcodeBase = 0;
	public byte[] standardOpcodeLengths = null;
	public Vector<String> dirTable = new Vector<String>();
	public Vector<FileNameEntry> fileNameTable = new Vector<FileNameEntry>();

	// bytes of the line-number program not yet read
	public long restLength = 0;

	// state-machine registers
	public long address = 0;
	public long opIndex = 0;
	public long fileIndex = 1;
	public long line = 1;
	public long column = 0;
	public boolean isStmt = false;
	public boolean basicBlock = false;
	public boolean prologueEnd = false;
	public boolean epilogue_begin = false;
	public long isa = 0;
	public long discriminator = 0;

	public Vector<ElfLineInfoEntry> lineInfoTable = new Vector<ElfLineInfoEntry>();

	/**
	 * Scratch buffers shared by all fixed-width reads of this instance.
	 */
	protected byte[] shortByteArray = new byte[2];
	protected byte[] intByteArray = new byte[4];
	protected byte[] longByteArray = new byte[8];

	public abstract boolean parseFile(String filePath, long offset);

	public abstract void printDirTable();

	public abstract void printFileNameTable();

	public abstract void printHeader();

	public byte readByteFromFile(BufferedInputStream in) throws IOException {
		int b = in.read();
		// read() returns -1 at the end of the stream. Turning that into EOFException makes a
		// truncated unit abort the parse instead of yielding a 0xFF byte.
		if (b < 0) {
			throw new EOFException();
		}
		// The count drops for every byte, including those inside strings and LEB128 values, so
		// restLength matches the exact number of bytes consumed.
		restLength -= 1;
		return (byte) b;
	}

	public short readShortFromFile(BufferedInputStream in) throws IOException {
		in.read(shortByteArray);
		restLength -= 2;
		return Util.byteArrayToShort(shortByteArray, isLittleEndian);
	}

	public int readIntFromFile(BufferedInputStream in) throws IOException {
		in.read(intByteArray);
		restLength -= 4;
		return Util.byteArrayToInt(intByteArray, isLittleEndian);
	}

	public long readLongFromFile(BufferedInputStream in) throws IOException {
		in.read(longByteArray);
		restLength -= 8;
		return Util.byteArrayToLong(longByteArray, isLittleEndian);
	}

	/**
	 * Reads a zero-terminated UTF-8 string.
	 */
	public String readString(BufferedInputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte b;
		while ((b = readByteFromFile(in)) != 0) {
			bytes.write(b);
		}
		// The bytes are collected first and decoded once, so a multi-byte UTF-8 character is never
		// split.
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	public OpcodeType getOpcodeType(byte opcode) {
		// Opcode 0 starts an extended opcode. Otherwise, opcodes below opcodeBase are standard and
		// the rest are special, and the 0xFF mask makes bytes above 127 compare as 128..255. With
		// opcodeBase 13, for example, 0x0C is standard and 0x0D is special.
		if (opcode == 0) {
			return OpcodeType.EXTENDED_OPCODE;
		}
		return (opcode & 0xFF) < opcodeBase ? OpcodeType.STANDARD_OPCODE : OpcodeType.SPECIAL_OPCODE;
	}

	public void fillDirTable(BufferedInputStream in) throws IOException {
		String dir;
		// The empty terminator is read but not stored. Entries are appended in order, so DWARF
		// directory index 1 sits at position 0, which is what getPathName expects.
		while (!(dir = readString(in)).isEmpty()) {
			dirTable.add(dir);
		}
	}

	public void fillFileNameTable(BufferedInputStream in) throws IOException {
		FileNameEntry entry;
		while (!(entry = new FileNameEntry(this, in)).fileName.isEmpty()) {
			fileNameTable.add(entry);
		}
	}

	/**
	 * The program is what is left of the unit after the version, the header_length field and the
	 * header. Also resets the registers.
	 */
	public void initRestLength() {
		// Example: unitLength 100 in the 32-bit format with headerLength 30 leaves 100 - 2 - 4 -
		// 30 = 64 bytes of program.
		restLength = unitLength - 2 - (is32Bit ? 4 : 8) - headerLength;
		initRegisters();
	}

	/**
	 * Sets the registers to their start-of-sequence values; adds no row.
	 */
	public void initRegisters() {
		address = 0;
		opIndex = 0;
		fileIndex = 1;
		line = 1;
		column = 0;
		// isStmt comes from the header's default_is_stmt, so this must run only after the header
		// has been read.
		isStmt = defaultIsStmt != 0;
		basicBlock = false;
		prologueEnd = false;
		epilogue_begin = false;
		isa = 0;
		discriminator = 0;
	}

	/**
	 * The path of the current file register: the file name, behind its directory when the entry
	 * names one.
	 */
	protected String getPathName() {
		// File and directory indices are 1-based, and dirIndex 0 gives the bare file name. For
		// example, fileIndex 2 whose entry has dirIndex 1 yields dirTable[0] + "/" + the name at
		// fileNameTable[1]. An index outside a table throws from Vector.get; fileIndex 0, for
		// instance, asks for position -1.
		FileNameEntry file = fileNameTable.get((int) fileIndex - 1);
		if (file.dirIndex > 0) {
			return dirTable.get((int) file.dirIndex - 1) + "/" + file.fileName;
		}
		return file.fileName;
	}

	/**
	 * Takes a snapshot of the address, line and resolved path from the registers; it does not
	 * reset the registers.
	 */
	public void addToLineInfoTable() {
		ElfLineInfoEntry entry = new ElfLineInfoEntry();
		entry.startAddress = address;
		entry.lineNumber = line;
		entry.pathName = getPathName();
		lineInfoTable.add(entry);
	}
}
