/*
 * Parses one DWARF version 4 line-number unit of an ELF file, starting at a byte offset, and runs
 * its line-number program. parseFile reads the unit header and fills the inherited directory and
 * file-name tables. It then sets the remaining length and hands the same stream to parseOpcode.
 * parseOpcode reads one opcode byte at a time and sends it to the standard, extended or special
 * handler. Each handler updates the inherited state-machine registers (address, line, opIndex,
 * flags), and some append rows through addToLineInfoTable. The print methods write the parsed
 * header and both tables to standard output.
 */
package com.tencent.bugly.elfparser.section.debugline;

import com.tencent.bugly.elfparser.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ElfDebugLineInfoEntry4 extends ElfDebugLineInfoEntry {
    /**
     * parseFile compares this with the two-byte version field read right after the unit length,
     * and printHeader checks it again.
     */
    public static final short VERSION = 0x4;

    /**
     * Handles an extended opcode once its leading zero byte has been read. It returns true only
     * when the sub-opcode is recognised and its operands are read without an exception, so any
     * failure stops the loop in parseOpcode.
     */
    private boolean parseExtendedOpcode(BufferedInputStream bufferedInputStream) {
        boolean isParsed = false;
        byte extendedOpcode = 0x0;

        if (null != bufferedInputStream) {
            try {
                // 字节数
                ULEB128 uleb128 = new ULEB128(this, bufferedInputStream);
                // 行号信息扩展操作码
                extendedOpcode = readByteFromFile(bufferedInputStream);

                switch (extendedOpcode) {
                    // DW_LNE_end_sequence
                    case 1:
                        // Ends a sequence by calling initRegisters before the next sequence
                        // begins.
                        initRegisters();
                        break;
                    // DW_LNE_set_address
                    case 2:
                        // The operand width follows is32. In the 32-bit case the mask keeps the
                        // value unsigned, so a raw int of 0x80000000 becomes 2147483648 rather
                        // than a negative address.
                        if (is32) {
                            address  = 0xffffffffL & readIntFromFile(bufferedInputStream);
                        } else {
                            address = readLongFromFile(bufferedInputStream);
                        }
                        break;
                    // DW_LNE_define_file
                    case 3:
                        FileNameEntry fileNameEntry = new FileNameEntry(this, bufferedInputStream);
                        fileNameTable.add(fileNameEntry);
                        break;
                    // DW_LNE_set_discriminator
                    case 4:
                        ULEB128 uleb1281 = new ULEB128(this, bufferedInputStream);
                        discriminator = uleb1281.result;
                        break;
                    // 存在的其他扩展情况
                    default:
                        // An unknown sub-opcode throws into the catch below, leaving isParsed
                        // false so the whole program stops.
                        throw new Exception("存在未实现的规则:" + extendedOpcode);
                }
                isParsed = true;
            } catch (Exception e) {
                System.out.println("行号信息扩展操作码解析错误，请检查！");
                e.printStackTrace();
            }
        }

        return isParsed;
    }

    /**
     * Runs the line-number program. It returns true at once when restLength is zero. Otherwise it
     * keeps dispatching while every handler succeeds and returns when restLength reaches zero or
     * below. A handler returning false ends the loop and is reported through the thrown exception,
     * and the method returns false.
     */
    private boolean parseOpcode(BufferedInputStream bufferedInputStream) {
        boolean isParsed = false;
        byte opcode = 0;

        if (null != bufferedInputStream) {
            if (0 == restLength) {
                isParsed = true;
            } else {
                try {
                    do {
                        // 判断结束
                        if (restLength <= 0) {
                            // Returns the last handler's result, which is true on every pass after
                            // the first. Only a negative restLength on entry makes this return
                            // false.
                            return isParsed;
                        }

                        // 判断opcode
                        opcode = readByteFromFile(bufferedInputStream);
                        // The category from getOpcodeType decides which handler consumes the
                        // operands. A category that matches no case leaves isParsed unchanged.
                        OpcodeType opcodeType = getOpcodeType(opcode);
                        switch (opcodeType) {
                            case STANDARD_OPCODE:
                                isParsed = parseStandardOpcode(opcode, bufferedInputStream);
                                break;
                            case EXTENDED_OPCODE:
                                isParsed = parseExtendedOpcode(bufferedInputStream);
                                break;
                            case SPECIAL_OPCODE:
                                isParsed = parseSpecialOpcode(opcode);
                                break;
                            default:
                                break;
                        }
                    } while (isParsed);

                    if (!isParsed) {
                        throw new Exception("行号信息操作码解析错误:" + opcode);
                    }
                } catch (Exception e) {
                    System.out.println("行号信息操作码解析错误，请检查！");
                    e.printStackTrace();
                }
            }
        }

        return isParsed;
    }

    // 特殊操作码：同时推进地址和行号，并向行号表追加一行
    private boolean parseSpecialOpcode(byte opcode) {
        boolean isParsed = false;
        long opcodeValue = 0xff & opcode;
        long addressAdvance, lineAdvance, opAdvance;

        // A value below opcodeBase is not special, so this returns false and ends the program
        // loop.
        if (opcodeValue >= (0xff & opcodeBase)) {
            // addressAdvance first holds the adjusted opcode and is overwritten with the real
            // address step two lines later.
            addressAdvance = opcodeValue - opcodeBase;
            opAdvance = addressAdvance / lineRange;
            lineAdvance = addressAdvance % lineRange + lineBase;
            addressAdvance = minInstructionLength * ((opIndex + opAdvance) / maxInstructionLength);
            line += lineAdvance;
            address += addressAdvance;
            opIndex += (opIndex + opAdvance) % maxInstructionLength;

            basicBlock = false;
            prologueEnd = false;
            epilogue_begin = false;
            discriminator = 0;

            addToLineInfoTable();

            isParsed = true;
        }

        return isParsed;
    }

    /**
     * Handles opcodes 1 to 12 and reads their operands from the stream. A value at or above
     * opcodeBase, or any standard opcode beyond 12, returns false.
     */
    private boolean parseStandardOpcode(byte opcode, BufferedInputStream bufferedInputStream) {
        boolean isParsed = false;
        long addressAdvance, lineAdvance, opAdvance;

        if (((0xff & opcode) < (0xff & opcodeBase)) && null != bufferedInputStream) {
            try {
                switch (opcode) {
                    // DW_LNS_copy
                    case 1:
                        addToLineInfoTable();
                        basicBlock = false;
                        prologueEnd = false;
                        epilogue_begin = false;
                        discriminator = 0;
                        break;
                    // DW_LNS_advance_pc
                    case 2:
                        ULEB128 uleb128 = new ULEB128(this, bufferedInputStream);
                        long operationAdvance = uleb128.result;
                        // The address moves by minInstructionLength times the whole instructions
                        // covered, as for special opcodes.
                        addressAdvance = minInstructionLength * ((opIndex + operationAdvance) / maxInstructionLength);
                        address += addressAdvance;
                        opIndex += (opIndex + operationAdvance) % maxInstructionLength;
                        break;
                    // DW_LNS_advance_line
                    case 3:
                        // The line advance is signed, so it can move the line backwards.
                        SLEB128 sleb128 = new SLEB128(this, bufferedInputStream);
                        lineAdvance = sleb128.result;
                        line += lineAdvance;
                        break;
                    // DW_LNS_set_file
                    case 4:
                        ULEB128 uleb1281 = new ULEB128(this, bufferedInputStream);
                        fileIndex = uleb1281.result;
                        break;
                    // DW_LNS_set_column
                    case 5:
                        ULEB128 uleb1282 = new ULEB128(this, bufferedInputStream);
                        column = uleb1282.result;
                        break;
                    // DW_LNS_negate_stmt
                    case 6:
                        isStmt = !isStmt;
                        break;
                    // DW_LNS_set_basic_block
                    case 7:
                        basicBlock = true;
                        break;
                    // DW_LNS_const_add_pc
                    case 8:
                        // Advances as special opcode 255 would, without touching the line or
                        // adding a row. For example, opcodeBase 13 and lineRange 14 give 242/14 =
                        // 17 operations.
                        opAdvance = (255 - opcodeBase) / lineRange;
                        addressAdvance = minInstructionLength * ((opIndex + opAdvance) / maxInstructionLength);
                        address += addressAdvance;
                        opIndex += (opIndex + opAdvance) % maxInstructionLength;
                        break;
                    // DW_LNS_fixed_advance_pc
                    case 9:
                        // The 16-bit operand is unsigned. The mask turns a raw short of -1 into
                        // 65535, and opIndex is reset because this opcode advances the address
                        // directly.
                        address += 0xffff & readShortFromFile(bufferedInputStream);
                        opIndex = 0;
                        break;
                    // DW_LNS_set_prologue_end
                    case 10:
                        prologueEnd = true;
                        break;
                    // DW_LNS_set_epilogue_begin
                    case 11:
                        epilogue_begin = true;
                        break;
                    // DW_LNS_set_isa
                    case 12:
                        ULEB128 uleb1283 = new ULEB128(this, bufferedInputStream);
                        isa = uleb1283.result;
                        break;
                    // 存在的其他规则
                    default:
                        throw new Exception("存在未实现的规则:" + opcode);
                }

                isParsed = true;
            } catch (Exception e) {
                System.out.println("行号信息扩展操作码解析错误，请检查！");
                e.printStackTrace();
            }
        }

        return isParsed;
    }

    @Override
    public boolean parseFile(String filePath, long offset) {
        boolean parseResult = false;

        if (null != filePath) {
            // 打开文件
            BufferedInputStream bufferedInputStream = null;
            try {
                File file = new File(filePath);
                bufferedInputStream = new BufferedInputStream(new FileInputStream(file));

                Util.skipBufferedInputStream(bufferedInputStream, offset);

                // 读取头部信息
                bufferedInputStream.read(intByteArray);
                // A 32-bit length of 0xffffffff marks the 64-bit format. In that case the real
                // length follows in 8 bytes, and unitLengthByteNumber becomes 12.
                unitLength = 0xffffffffL & (Util.byteArrayToInt(intByteArray, isLittleEndian));
                unitLengthByteNumber = 4;
                if (0xffffffffL == unitLength) {
                    // 64位格式
                    is32Bit = false;
                    bufferedInputStream.read(longByteArray);
                    unitLength = Util.byteArrayToLong(longByteArray, isLittleEndian);
                    unitLengthByteNumber += 8;
                }
                bufferedInputStream.read(shortByteArray);
                version = Util.byteArrayToShort(shortByteArray, isLittleEndian);
                if (ElfDebugLineInfoEntry4.VERSION != version) {
                    throw new Exception("行号调试信息的DWARF版本错误，请检查！");
                }

                // 读取数据
                if (!is32Bit) {
                    // The header length field has the same width as the unit length: 8 bytes in
                    // the 64-bit format, 4 bytes otherwise.
                    bufferedInputStream.read(longByteArray);
                    headerLength = Util.byteArrayToLong(longByteArray, isLittleEndian);
                } else {
                    bufferedInputStream.read(intByteArray);
                    headerLength = 0xffffffffL & Util.byteArrayToInt(intByteArray, isLittleEndian);
                }

                // 读取信息
                minInstructionLength = 0xff & bufferedInputStream.read();
                maxInstructionLength = 0xff & bufferedInputStream.read();
                defaultIsStmt = 0xff & bufferedInputStream.read();
                // lineBase is the one signed byte, so the cast keeps the sign: 0xFB becomes -5.
                lineBase = (byte) bufferedInputStream.read();
                lineRange = 0xff & bufferedInputStream.read();
                opcodeBase = 0xff & bufferedInputStream.read();
                // Opcodes 1 to opcodeBase-1 each get a length entry. An opcodeBase of 0 gives a
                // negative size, and the resulting exception is caught below.
                standardOpcodeLengths = new byte[opcodeBase - 1];
                bufferedInputStream.read(standardOpcodeLengths);

                // 目录列表
                fillDirTable(bufferedInputStream);
                fillFileNameTable(bufferedInputStream);

                // 初始化长度
                initRestLength();

                // 解析行号程序
                parseResult = parseOpcode(bufferedInputStream);

            } catch (IOException e) {
                System.out.println("文件错误，请检查！");
                e.printStackTrace();
            } catch (Exception e) {
                System.out.println("行号头部信息解析错误，请检查！");
                e.printStackTrace();
            } finally {
                // 关闭文件
                if (null != bufferedInputStream) {
                    try {
                        bufferedInputStream.close();
                    } catch (IOException e) {
                        System.out.println("文件关闭失败，请检查！");
                        e.printStackTrace();
                    }
                }
            }
        }

        return parseResult;
    }

    @Override
    public void printDirTable() {
        System.out.printf("\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510\n", opcodeBase);
        System.out.printf("│  目录列表     │\n", opcodeBase);
        System.out.printf("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518\n", opcodeBase);
        for (int index = 0; index < dirTable.size(); index++) {
            System.out.println(" " + (index + 1) + ". " + dirTable.elementAt(index));
        }
    }

    @Override
    public void printFileNameTable() {
        System.out.printf("\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510\n", opcodeBase);
        System.out.printf("│ 文件名列表    │\n", opcodeBase);
        System.out.printf("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518\n", opcodeBase);
        for (int index = 0; index < fileNameTable.size(); index++) {
            // Only each entry's fileName is printed.
            System.out.println(" " + (index + 1) + ". " + fileNameTable.elementAt(index).fileName);
        }
    }

    @Override
    public void printHeader() {
        System.out.println("\n\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500 Debug Line Info \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
        // An entry whose version is not 4, including one whose parse stopped at the version check,
        // prints only the error line.
        if (ElfDebugLineInfoEntry4.VERSION != version) {
            System.out.println("行号调试信息的DWARF版本错误，请检查！");
        } else {
            System.out.printf("版本：%d.0\n", version);

            // Reports the format chosen by the unit-length escape in parseFile.
            String formatString = is32Bit ? "32位" : "64位";
            System.out.println("文件格式为：" + formatString);

            System.out.printf("行号信息长度： %d字节\n", unitLength);
            System.out.printf("行号信息头部长度： %d字节\n", headerLength);

            System.out.printf("最短指令长度： %d字节\n", minInstructionLength);
            System.out.printf("最长指令长度： %d字节\n", maxInstructionLength);
            System.out.printf("is_smst的默认值： %d\n", defaultIsStmt);
            System.out.printf("lineBase： %d\n", lineBase);
            System.out.printf("lineRange： %d\n", lineRange);
            System.out.printf("opcodeBase： %d\n", opcodeBase);

            // The tables are printed after the header, so their output follows these field lines.
            printDirTable();
            printFileNameTable();
        }
    }
}
