/*
 * Parses one DWARF version 3 line-number unit from an ELF file at a given offset. It reads the
 * unit header first: length, version, header length, opcode parameters and the operand counts of
 * the standard opcodes. Inherited helpers then fill the directory and file tables, and the
 * line-number program runs until restLength reaches zero. parseOpcode sends each byte to the
 * special, standard or extended handler. Those handlers update inherited registers such as
 * address, line, column, file and flags, and add rows through addToLineInfoTable. The print
 * methods write the parsed header and tables to standard output.
 */
package com.tencent.bugly.elfparser.section.debugline;

import com.tencent.bugly.elfparser.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 行号调试信息单元，由行号调试信息头和行号字节码序列组成
 */
public class DebugLineInfoEntry3 extends DebugLineInfoEntry
{
	/**
	 * The only version parseFile accepts; printHeader also compares against it.
	 */
	public static final short VERSION = 3;

	/**
	 * 解析文件
	 *
	 * @param elfPath ELF文件路径
	 * @param baseOffset 行号调试信息单元在ELF文件中的偏移位置
	 * @return true 表示解析成功，false 表示失败
	 */
	@Override
	public boolean parseFile(String elfPath, long baseOffset) {
		// Stays false for a null path or any exception, and otherwise takes the result of
		// parseOpcode.
		boolean bRet = false;
		if (null == elfPath) {
			return bRet;
		}
		File elfFile = null;
		BufferedInputStream elfFileStream = null;
		try {
			elfFile = new File(elfPath);
			elfFileStream = new BufferedInputStream(new FileInputStream(elfFile));
			Util.skipBufferedInputStream(elfFileStream, baseOffset);
			// 获取当前行号段大小
			elfFileStream.read(intByteArray);
			// The mask keeps the 32-bit value unsigned, so an int of -1 becomes 4294967295 instead
			// of a negative length, which is exactly the 64-bit escape tested next.
			unitLength = Util.byteArrayToInt(intByteArray) & 0xffffffffL;
			unitLengthByteNumber = 4;
			// In 64-bit DWARF the real length follows in 8 bytes, so the length field spans 4 + 8
			// = 12 bytes, and header_length and DW_LNE_set_address later read 8 bytes instead of
			// 4.
			if (0xffffffffL == unitLength) // 表示64位，数值为0xFFFFFFFF
			{
				is32Bit = false;
				elfFileStream.read(longByteArray);
				unitLength = Util.byteArrayToLong(longByteArray);
				unitLengthByteNumber = unitLengthByteNumber + 8;
			}
			// 获取版本号
			elfFileStream.read(shortByteArray);
			version = Util.byteArrayToShort(shortByteArray);
			// The check runs before any version-specific field is read, so another version never
			// reaches the opcode parser.
			if (VERSION != version) {
				throw new Exception("行号调试信息的DWARF版本错误，请检查！");
			}
			// 获取头部信息长度
			if (!is32Bit) {
				elfFileStream.read(longByteArray);
				headerLength = Util.byteArrayToLong(longByteArray);
			} else {
				elfFileStream.read(intByteArray);
				headerLength = Util.byteArrayToInt(intByteArray) & 0xffffffffL;
			}
			// 获取一条指令的最小字节数
			minInstructionLength = elfFileStream.read() & 0xff;
			// 获取is_stmt位的默认值
			defaultIsStmt = elfFileStream.read() & 0xff;
			// 获取line_base值
			lineBase = (byte)elfFileStream.read();
			// 获取line_range值
			lineRange = elfFileStream.read() & 0xff;
			// 获取opcode_base值
			opcodeBase = elfFileStream.read() & 0xff;
			// 获取标准操作码的操作数数目
			standardOpcodeLengths = new byte[opcodeBase - 1];
			elfFileStream.read(standardOpcodeLengths);
			// 获取目录列表
			fillDirTable(elfFileStream);
			// 获取文件列表
			fillFileNameTable(elfFileStream);
			// 初始化字节码长度
			initRestLength();
			// 解析字节码序列
			bRet = parseOpcode(elfFileStream);
		} catch (IOException e) {
			System.out.println("文件错误，请检查！");
			e.printStackTrace();
		} catch (Exception e) {
			System.out.println("行号头部信息解析错误，请检查！");
			e.printStackTrace();
		} finally {
			if (null != elfFileStream) {
				try {
					elfFileStream.close();
				} catch (IOException e) {
					System.out.println("文件关闭失败，请检查！");
					e.printStackTrace();
				}
			}
		}
		return bRet;
	}

	/**
	 * 解析操作码
	 */
	private boolean parseOpcode(BufferedInputStream elfFileStream) {
		// Returns true for an empty program; otherwise the first handler that returns false throws
		// inside the loop, which ends parsing with false.
		boolean bRet = false;
		if (null == elfFileStream) {
			return bRet;
		}
		// 没有需要解析的字节码
		if (0 == restLength) {
			bRet = true;
			return bRet;
		}
		bRet = false;
		try {
			byte opcode = 0;
			while (restLength > 0) {
				opcode = readByteFromFile(elfFileStream);
				OpcodeType opcodeType = getOpcodeType(opcode);
				switch(opcodeType) {
					case EXTENDED_OPCODE:
						bRet = parseExtendedOpcode(elfFileStream);
						break;
					case SPECIAL_OPCODE:
						bRet = parseSpecialOpcode(opcode);
						break;
					case STANDARD_OPCODE:
						bRet = parseStandardOpcode(opcode, elfFileStream);
						break;
					default:
						break;
				}
				if (!bRet) {
					throw new Exception("行号信息操作码解析错误:" + opcode);
				}
			}
		}
		catch (Exception e) {
			System.out.println("行号信息操作码解析错误，请检查！");
			e.printStackTrace();
		}
		return bRet;
	}

	/**
	 * 解析特殊操作码
	 *
	 * @param opcode 操作码
	 * @return true 表示解析成功，false 表示解析失败
	 */
	private boolean parseSpecialOpcode(byte opcode) {
		boolean bRet = false;
		// Example with opcodeBase 13, lineBase -5, lineRange 14 and minInstructionLength 1: opcode
		// 75 gives adjusted 62, so line += -5 + 62 % 14 = +1 and address += 62 / 14 = 4.
		long uBaseOpcode = opcode & 0xffL;
		long uOpcodeBase = opcodeBase & 0xffL;
		if (uBaseOpcode >= uOpcodeBase) {
			long adjustedOpcode = uBaseOpcode - opcodeBase;
			long lineIncrement = lineBase + (adjustedOpcode % lineRange);
			long addressBumps = (adjustedOpcode / lineRange) * minInstructionLength;
			line += lineIncrement;
			address += addressBumps;
			basicBlock = false;
			prologueEnd = false;
			epilogue_begin = false;
			// Each special opcode adds one row with the updated address and line.
			addToLineInfoTable();
			bRet = true;
		}
		return bRet;
	}

	/**
	 * 解析标准操作码
	 *
	 * @param opcode 操作码
	 * @param elfFileStream elf文件流
	 * @return true 表示解析成功，false 表示解析失败
	 */
	private boolean parseStandardOpcode(byte opcode, BufferedInputStream elfFileStream) {
		boolean bRet = false;
		// Bytes at or above opcodeBase are special opcodes, so this handler rejects them.
		long uBaseOpcode = opcode & 0xffL;
		long uOpcodeBase = opcodeBase & 0xffL;
		if (uBaseOpcode >= uOpcodeBase) {
			return bRet;
		}
		if (null == elfFileStream) {
			return bRet;
		}
		bRet = true;
		try {
			// Only values 1 to 12 are handled; any other value below opcodeBase throws, and the
			// catch turns that into false.
			switch (opcode) {
				case 1: // DW_LNS_copy
					addToLineInfoTable();
					basicBlock = false;
					prologueEnd = false;
					epilogue_begin = false;
					break;
				case 2: // DW_LNS_advance_pc
					// The operand counts instructions, so it is scaled: an operand of 3 with a
					// minimum length of 4 moves the address by 12.
					long uresult = (new ULEB128(this, elfFileStream)).result;
					address += (uresult * minInstructionLength);
					break;
				case 3: // DW_LNS_advance_line
					long sLineIncrement = (new SLEB128(this, elfFileStream)).result;
					line += sLineIncrement;
					break;
				case 4: // DW_LNS_set_file
					fileIndex = (new ULEB128(this, elfFileStream)).result;
					break;
				case 5: // DW_LNS_set_column
					column = (new ULEB128(this, elfFileStream)).result;
					break;
				case 6: // DW_LNS_negate_stmt
					isStmt = !isStmt;
					break;
				case 7: // DW_LNS_set_basic_block
					basicBlock = true;
					break;
				case 8: // DW_LNS_const_add_pc
					// Adds the address advance of special opcode 255 without a row: with
					// opcodeBase 13, lineRange 14 and minimum length 1, that is 242 / 14 = 17.
					long uOpcode = 255L;
					long uBaseLineOpcode = uOpcode - opcodeBase;
					address += (uBaseLineOpcode/lineRange) * minInstructionLength;
					break;
				case 9: // DW_LNS_fixed_advance_pc
					// The 2-byte operand is unsigned and added unscaled, unlike advance_pc.
					long byteArrayToShort = readShortFromFile(elfFileStream) & 0xffffL;
					address += byteArrayToShort;
					break;
				case 10: // DW_LNS_set_prologue_end
					prologueEnd = true;
					break;
				case 11: // DW_LNS_set_epilogue_begin
					epilogue_begin = true;
					break;
				case 12: // DW_LNS_set_isa
					long uRet = (new ULEB128(this, elfFileStream)).result;
					isa = uRet;
					break;
				default:
					throw new Exception("存在未实现的规则:" + opcode);
			}
		}
		catch (Exception e) {
			System.out.println("行号信息扩展操作码解析错误，请检查！");
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}

	/**
	 * 解析拓展操作码
	 *
	 * @return true 表示解析成功，false 表示失败
	 */
	private boolean parseExtendedOpcode(BufferedInputStream elfFileStream) {
		boolean bRet = false;
		if (null == elfFileStream) {
			return bRet;
		}
		try {
			// 获取操作数长度
			ULEB128 uleb128 = new ULEB128(this, elfFileStream);
			// 获取操作码
			byte opcode = readByteFromFile(elfFileStream);
			// 根据不同操作码分别处理后面的操作数
			switch (opcode) {
				case 1: // DW_LNE_end_sequence
					// Ends the sequence by resetting the registers to their initial values for the
					// next sequence.
					initRegisters();
					break;
				case 2: // DW_LNE_set_address
					// The address width follows the 32/64-bit format chosen from the unit length.
					if (this.is32Bit) {
						address = this.readIntFromFile(elfFileStream) & 0xffffffffL;
					} else {
						address = this.readLongFromFile(elfFileStream);
					}
					break;
				case 3: // DW_LNE_define_file
					// A defined file joins the same table as the header entries, so a later
					// set_file index can refer to it.
					FileNameEntry fileNameEntry = new FileNameEntry(this, elfFileStream);
					fileNameTable.add(fileNameEntry);
					break;
				case 4: // DW_LNE_set_discriminator
					uleb128 = new ULEB128(this, elfFileStream);
					discriminator = uleb128.result;
					break;
				default:
					throw new Exception("存在未实现的规则:" + opcode);
			}
			// Reached only when the sub-opcode is 1 to 4; any other sub-opcode throws first and
			// leaves false.
			bRet = true;
		}
		catch (Exception e) {
			System.out.println("行号信息扩展操作码解析错误，请检查！");
			e.printStackTrace();
		}
		return bRet;
	}

	/**
	 * 打印目录列表
	 */
	@Override
	public void printDirTable() {
		System.out.printf("\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510\n", opcodeBase);
		System.out.printf("\u2502  目录列表     \u2502\n", opcodeBase);
		System.out.printf("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518\n", opcodeBase);
		for (int i = 0; i < dirTable.size(); ++i) {
			// Entries are numbered from 1 in the output.
			System.out.println(" " + (i + 1) + ". " + String.valueOf(dirTable.elementAt(i)));
		}
	}

	/**
	 * 打印文件名列表
	 */
	@Override
	public void printFileNameTable() {
		System.out.printf("\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510\n", opcodeBase);
		System.out.printf("\u2502 文件名列表    \u2502\n", opcodeBase);
		System.out.printf("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518\n", opcodeBase);
		for(int i = 0; i < fileNameTable.size(); ++i)
		{
			// Prints only each entry's file name field.
			System.out.println(" " + (i + 1) + ". " + String.valueOf(fileNameTable.elementAt(i).fileName));
		}
	}

    /**
	 * 打印头部信息
	 */
	@Override
	public void printHeader() {
		System.out.println("\n\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500 Debug Line Info \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
		// A parse that failed the version check, or never ran, prints only the error and not the
		// tables.
		if (VERSION != version) {
			System.out.println("行号调试信息的DWARF版本错误，请检查！");
		} else {
	   		System.out.printf("版本：%d.0\n", version);
	   		String format = is32Bit ? "32位" : "64位";
	   		System.out.println("文件格式为：" + format);
	   		System.out.printf("行号信息长度： %d字节\n", unitLength);
	   		System.out.printf("行号信息头部长度： %d字节\n", headerLength);
	   		System.out.printf("最短指令长度： %d字节\n", minInstructionLength);
	   		System.out.printf("is_smst的默认值： %d\n", defaultIsStmt);
	   		System.out.printf("lineBase： %d\n", lineBase);
	   		System.out.printf("lineRange： %d\n", lineRange);
	   		System.out.printf("opcodeBase： %d\n", opcodeBase);
	   		printDirTable();
	   		printFileNameTable();
		}
	}
}
