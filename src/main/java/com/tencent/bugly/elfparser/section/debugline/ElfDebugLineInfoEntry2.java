/*
 * Decodes one DWARF version 2 line-number program from a file into the line table, and prints its
 * header, directory table and file-name table. parseFile reads the unit header at a given offset,
 * fills the directory and file-name tables, then hands the same stream to parseOpcode. parseOpcode
 * reads one opcode at a time and routes it to the special, standard or extended handler. Those
 * handlers update the inherited state-machine registers (address, line, file, column and flags)
 * and emit table rows through addToLineInfoTable. The header fields lineBase, lineRange,
 * opcodeBase and minInstructionLength must be read before any opcode is decoded.
 */
package com.tencent.bugly.elfparser.section.debugline;

import com.tencent.bugly.elfparser.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/*
 * 版本2的行号信息
 */
public class ElfDebugLineInfoEntry2 extends ElfDebugLineInfoEntry {

	public static final short VERSION = 2;

	// 解析扩展操作码
	private boolean parseExtendedOpcode(BufferedInputStream bufferedInputStream) {
		// Returns false when the stream is null or the sub-opcode is unknown, and also when
		// reading fails; the exception is caught here and not passed on.
		boolean result = true;
		try {
			if (bufferedInputStream != null) {
				// 跳过扩展操作码的长度
				new ULEB128(this, bufferedInputStream);
				// The leading ULEB128 length is read and dropped, so each sub-opcode below must
				// read exactly its own operands to stay aligned.
				byte extendedOpcodeType = readByteFromFile(bufferedInputStream);
				switch (extendedOpcodeType) {
				// end_sequence
				case 1:
					initRegisters();
					break;
				// set address
				case 2:
					// When is32 is set the address operand is 4 bytes and is masked to an unsigned
					// value, otherwise it is 8 bytes.
					if (this.is32) {
						// 消除符号位
						this.address = readIntFromFile(bufferedInputStream) & 0xFFFFFFFFl;
					} else {
						this.address = readLongFromFile(bufferedInputStream);
					}
					break;
				// define file
				case 3:
					FileNameEntry fileNameEntry = new FileNameEntry(this, bufferedInputStream);
					fileNameTable.add(fileNameEntry);
					break;
				// set discriminator
				case 4:
					discriminator = (new ULEB128(this, bufferedInputStream)).result;
					break;
				default:
					throw new Exception("存在未实现的规则:" + extendedOpcodeType);
				}
			} else {
				result = false;
			}
		} catch (Exception e) {
			System.out.println("行号信息扩展操作码解析错误，请检查！");
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	// 解析操作码
	private boolean parseOpcode(BufferedInputStream bufferedInputStream) {
		byte opcode;
		boolean result = false;
		try {
			if (bufferedInputStream != null) {
				// An empty program (restLength of zero) counts as success.
				if (0l == this.restLength) {
					return true;
				}
				// Repeats until restLength is no longer positive; the first opcode whose handler
				// returns false ends the loop through the throw below, and the method returns
				// false.
				do {
					if (this.restLength <= 0) {
						break;
					}
					// 获取操作码
					opcode = readByteFromFile(bufferedInputStream);
					OpcodeType opcodeType = getOpcodeType(opcode);
					switch (opcodeType) {
					case SPECIAL_OPCODE:
						result = parseSpecialOpcode(opcode);
						break;
					case STANDARD_OPCODE:
						result = parseStandardOpcode(opcode, bufferedInputStream);
						break;
					case EXTENDED_OPCODE:
						result = parseExtendedOpcode(bufferedInputStream);
						break;
					default:
						break;
					}
					if (result == false) {
						throw new Exception("行号信息操作码解析错误:" + opcode);
					}
				} while (true);
			}
		} catch (Exception e) {
			System.out.println("行号信息操作码解析错误，请检查！");
			e.printStackTrace();
		}
		return result;
	}

	// 解析特殊操作码
	private boolean parseSpecialOpcode(byte opcode) {
		boolean result = false;
		// Masking with 0xFF lets opcodes 128 to 255 compare as unsigned rather than negative.
		int opcodeInt = opcode & 0xFF;
		if (opcodeInt >= (opcodeBase & 0xFF)) {
			int adjustedOpcode = (opcodeInt - opcodeBase);
			// Example with opcodeBase 13, lineBase -5, lineRange 14 and minInstructionLength 1:
			// opcode 75 gives adjusted 62, so line changes by 62 % 14 - 5 = 1 and address by 62 /
			// 14 = 4.
			long addOffset = (adjustedOpcode % lineRange) + lineBase;
			long lineOffset = (adjustedOpcode / lineRange) * minInstructionLength;
			line += addOffset;
			address += lineOffset;
			basicBlock = false;
			// Each special opcode appends a row after updating the registers, then basicBlock is
			// cleared.
			addToLineInfoTable();
			result = true;
		}
		return result;
	}

	// 解析标准操作码(no extened)
	private boolean parseStandardOpcode(byte opcode, BufferedInputStream bufferedInputStream) {
		boolean result = true;
		int opcodeInt = opcode & 0xFF;
		// Only opcodes below opcodeBase are standard; any higher value returns false.
		if (opcodeInt < (opcodeBase & 0xFF)) {
			if (null == bufferedInputStream) {
				return false;
			}

			try {
				switch (opcode) {
				// copy
				case 1:
					addToLineInfoTable();
					basicBlock = false;
					break;
				// advance pc
				case 2:
					// The ULEB128 operand is scaled by minInstructionLength before it is added to
					// address.
					this.address += (((new ULEB128(this, bufferedInputStream)).result) * minInstructionLength);
					break;
				// advance line
				case 3:
					this.line += ((new SLEB128(this, bufferedInputStream)).result);
					break;
				// set file
				case 4:
					this.fileIndex = (new ULEB128(this, bufferedInputStream)).result;
					break;
				// set column
				case 5:
					this.column = (new ULEB128(this, bufferedInputStream)).result;
					break;
				// negate is_stmt
				case 6:
					this.isStmt = !this.isStmt;
					break;
				// set basic block
				case 7:
					this.basicBlock = true;
					break;
				// add 無符号Byte x adjust
				case 8:
					// No operand is read; the step equals what special opcode 255 would add, e.g.
					// (255 - 13) / 14 * 1 = 17 with the values above.
					this.address += ((255L - opcodeBase) / lineRange) * minInstructionLength;
					break;
				// add 无符号Short
				case 9:
					// The 16-bit operand is added unsigned and is not scaled by
					// minInstructionLength.
					this.address += (readShortFromFile(bufferedInputStream) & 0xFFFF);
					break;
				// set prologue end
				case 10:
					this.prologueEnd = true;
					break;
				// set epilogue begin
				case 11:
					this.epilogue_begin = true;
					break;
				// set isa
				case 12:
					this.isa = (new ULEB128(this, bufferedInputStream)).result;
					break;
				default:
					throw new Exception("存在未实现的规则:" + opcode);
				}
			} catch (Exception e) {
				System.out.println("行号信息扩展操作码解析错误，请检查！");
				e.printStackTrace();
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}

	/*
	 * ElfDebug 文件解析操作，在这里完成数据的读取和解析
	 */
	@Override
	public boolean parseFile(String filePath, long offset) {
		boolean result = false;
		if (null == filePath) {
			return result;
		}
		BufferedInputStream debugLineInput = null;
		try {
			File srcFile = new File(filePath);
			debugLineInput = new BufferedInputStream(new FileInputStream(srcFile));

			// Reads are ordered to match the header layout, so each field depends on every earlier
			// read having consumed its bytes.
			Util.skipBufferedInputStream(debugLineInput, offset);
			debugLineInput.read(intByteArray);
			// 消除符号位
			this.unitLength = Util.byteArrayToInt(intByteArray, isLittleEndian) & 0xFFFFFFFFl;
			this.unitLengthByteNumber = 4;
			// 有可能是64位格式
			if (0xFFFFFFFFl == this.unitLength) {
				this.is32Bit = false;
				debugLineInput.read(longByteArray);
				this.unitLength = Util.byteArrayToLong(longByteArray, isLittleEndian);
				this.unitLengthByteNumber += 8;
			}

			debugLineInput.read(shortByteArray);
			this.version = Util.byteArrayToShort(shortByteArray, isLittleEndian);
			// Any version other than 2 throws, and the method returns false.
			if (VERSION != this.version) {
				throw new Exception("行号调试信息的DWARF版本错误，请检查！");
			}
			// header_length is 8 bytes in the 64-bit format and 4 bytes, read unsigned, otherwise.
			if (!this.is32Bit) {
				// 64位则读长整形
				debugLineInput.read(longByteArray);
				this.headerLength = Util.byteArrayToLong(longByteArray, isLittleEndian);
			} else {
				debugLineInput.read(intByteArray);
				// 存在符号位,需要转换
				this.headerLength = (Util.byteArrayToInt(intByteArray, isLittleEndian) & 0xFFFFFFFFl);
			}

			this.minInstructionLength = (int) (debugLineInput.read() & 0xFF);
			this.defaultIsStmt = (int) (debugLineInput.read() & 0xFF);
			// The byte cast keeps lineBase signed, because it is usually negative.
			this.lineBase = ((byte) debugLineInput.read());
			this.lineRange = (int) (debugLineInput.read() & 0xFF);
			this.opcodeBase = (int) (debugLineInput.read() & 0xFF);
			// The lengths table holds opcodeBase - 1 entries, one for each standard opcode from 1
			// up to opcodeBase - 1.
			this.standardOpcodeLengths = new byte[opcodeBase - 1];
			debugLineInput.read(standardOpcodeLengths);

			fillDirTable(debugLineInput);
			fillFileNameTable(debugLineInput);

			// The remaining program length must be set after the header and both tables are read,
			// since parseOpcode loops on it.
			initRestLength();
			result = parseOpcode(debugLineInput);

		} catch (IOException e) {
			System.out.println("文件错误，请检查！");
			e.printStackTrace();
			result = false;
		} catch (Exception e) {
			System.out.println("行号头部信息解析错误，请检查！");
			e.printStackTrace();
			result = false;
		} finally {
			// The stream is closed on every path, including failed parses.
			if (debugLineInput != null) {
				try {
					debugLineInput.close();
				} catch (IOException e) {
					System.out.println("文件关闭失败，请检查！");
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	@Override
	public void printDirTable() {
		// 打印目录列表
		System.out.printf("┌─────────┐\n", opcodeBase);
		System.out.printf("│  目录列表     │\n", opcodeBase);
		System.out.printf("└─────────┘\n", opcodeBase);
		for (int i = 0; i < dirTable.size(); i++) {
			// Entries are numbered from 1.
			System.out.println(" " + (i + 1) + ". " + dirTable.elementAt(i));
		}
	}

	@Override
	public void printFileNameTable() {
		// 打印文件名列表
		System.out.printf("┌─────────┐\n", opcodeBase);
		System.out.printf("│ 文件名列表    │\n", opcodeBase);
		System.out.printf("└─────────┘\n", opcodeBase);
		for (int i = 0; i < fileNameTable.size(); i++) {
			// Entries are numbered from 1 and only the file name is printed.
			System.out.println(" " + (i + 1) + ". " + fileNameTable.elementAt(i).fileName);
		}
	}

	@Override
	public void printHeader() {
		System.out.println("\n───────────────── Debug Line Info ──────────────────");
		// Only the version check is printed when the version is not 2, e.g. after a failed parse.
		if (VERSION != this.version) {
			System.out.println("行号调试信息的DWARF版本错误，请检查！");
		} else {
			System.out.printf("版本：%d.0\n", this.version);
			String fileFormat = this.is32Bit ? "32位" : "64位";
			System.out.println("文件格式为：" + fileFormat);
			System.out.printf("行号信息长度： %d字节\n", this.unitLength);
			System.out.printf("行号信息头部长度： %d字节\n", this.headerLength);
			System.out.printf("最短指令长度： %d字节\n", this.minInstructionLength);
			System.out.printf("is_smst的默认值： %d\n", this.defaultIsStmt);
			System.out.printf("lineBase： %d\n", this.lineBase);
			System.out.printf("lineRange： %d\n", this.lineRange);
			System.out.printf("opcodeBase： %d\n", this.opcodeBase);
		}
	}

}
