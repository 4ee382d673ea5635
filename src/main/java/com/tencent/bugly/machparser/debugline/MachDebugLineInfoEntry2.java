/*
 * Parses one DWARF version 2 line-number program that starts at a given byte offset in a file, and
 * prints what it found to standard output. parseFile reads the header fields in the order the
 * format lays them out. It then fills the directory and file-name tables through inherited helpers
 * and runs the line state machine in parseOpcode. parseOpcode sends each opcode to the special,
 * standard or extended handler, and these handlers update the inherited registers (address, line,
 * file, column and flags) and append rows through addToLineInfoTable. isLittleEndian is read for
 * every multi-byte value, so it must be set before parseFile is called.
 */
package com.tencent.bugly.machparser.debugline;

import com.tencent.bugly.machparser.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MachDebugLineInfoEntry2 extends MachDebugLineInfoEntry{

    /**
     * The only header version that parseFile accepts and printHeader reports; any other value
     * aborts parsing.
     */
    public static final short VERSION = 2;

    @Override
    public boolean parseFile(String fileName, long byteOffset) {
        boolean result = false;

        if (null != fileName) {
            FileInputStream in = null;
            BufferedInputStream bufIn = null;
            File file = null;

            try {
                file = new File(fileName);
                in = new FileInputStream(file);
                bufIn = new BufferedInputStream(in);

                Util.skipBufferedInputStream(bufIn, byteOffset);
                bufIn.read(intByteArray);
                // Masking turns the signed int into an unsigned 32-bit length, so a stored -1
                // becomes 4294967295 rather than a negative long.
                unitLength = ((long)Util.byteArrayToInt(intByteArray, isLittleEndian)) & 0xFFFFFFFFL;
                unitLengthByteNumber = 4;
                // 0xffffffff 表示 64 位 DWARF 格式，真实长度紧随其后
                if (0xFFFFFFFFL == unitLength) {
                    // The 64-bit flag changes the width of headerLength read next, so it must be
                    // set before that read.
                    is32Bit = false;
                    bufIn.read(longByteArray);
                    unitLength = Util.byteArrayToLong(longByteArray, isLittleEndian);
                    // The unit length then spans 12 bytes in total: 4 for the escape marker plus 8
                    // for the real length.
                    unitLengthByteNumber += 8;
                }

                bufIn.read(shortByteArray);
                version = Util.byteArrayToShort(shortByteArray, isLittleEndian);
                if (VERSION != version) {
                    throw new Exception("行号调试信息的DWARF版本错误，请检查！");
                }

                if (!is32Bit) {
                    bufIn.read(longByteArray);
                    headerLength = Util.byteArrayToLong(longByteArray, isLittleEndian);
                } else {
                    bufIn.read(intByteArray);
                    headerLength = ((long)Util.byteArrayToInt(intByteArray, isLittleEndian)) & 0xFFFFFFFFL;
                }

                minInstructionLength = bufIn.read() & 0xFF;
                defaultIsStmt = bufIn.read() & 0xFF;
                // Casting to byte keeps the sign, because lineBase is usually negative; a stored
                // 0xFB becomes -5.
                lineBase = (byte)bufIn.read();
                lineRange = bufIn.read() & 0xFF;
                opcodeBase = bufIn.read() & 0xFF;

                // Standard opcodes are numbered from 1 to opcodeBase - 1, so there is one length
                // byte each; with opcodeBase 13 that is 12 entries.
                standardOpcodeLengths = new byte[opcodeBase - 1];
                bufIn.read(standardOpcodeLengths);

                fillDirTable(bufIn);
                fillFileNameTable(bufIn);
                // The remaining program length must be known before the opcode loop, which stops
                // when it reaches zero.
                initRestLength();
                result = parseOpcode(bufIn);

            } catch (IOException e) {
                System.out.println("文件错误，请检查！");
                e.printStackTrace();
            } catch (Exception e) {
                System.out.println("行号头部信息解析错误，请检查！");
                e.printStackTrace();
            }

            finally {
                if (null != bufIn) {
                    try {
                        bufIn.close();
                    } catch (IOException e) {
                        System.out.println("文件关闭失败，请检查！");
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    private boolean parseOpcode(BufferedInputStream bufIn) {
        boolean result = false;

        if (null != bufIn) {
            // A program with no bytes after the header counts as successfully parsed.
            if (0L == restLength) {
                result = true;
            } else {
                try {
                    byte op;

                    do {
                        // Every handler has returned true up to this point, so running out of
                        // bytes ends the program normally with the current result.
                        if (restLength <= 0) {
                            return result;
                        }

                        op = readByteFromFile(bufIn);
                        OpcodeType opcodeType = getOpcodeType(op);

                        switch (opcodeType) {
                            case SPECIAL_OPCODE:
                                result = parseSpecialOpcode(op);
                                break;
                            case STANDARD_OPCODE:
                                result = parseStandardOpcode(op, bufIn);
                                break;
                            case EXTENDED_OPCODE:
                                result = parseExtendedOpcode(bufIn);
                                break;
                        }
                    } while (result);

                    // Execution reaches this only when a handler returned false; the exception is
                    // caught just below, so the method returns false.
                    throw new Exception("行号信息操作码解析错误:" + op);
                } catch (Exception e) {
                    System.out.println("行号信息操作码解析错误，请检查！");
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    private boolean parseStandardOpcode(byte opValue, BufferedInputStream bufIn) {
        boolean result = false;
        // Masking gives the unsigned opcode value, so bytes 0x80 to 0xFF are not treated as
        // negative.
        long opValueUL = opValue & 0xFF;

        // Opcodes at or above opcodeBase are special opcodes and are rejected here with false;
        // values below it that are not 1 to 12 reach the default case and also give false.
        if (opValueUL < (opcodeBase & 0xFF)) {
            if (null != bufIn) {
                result = true;

                try {
                    switch (opValue) {
                        case 1: // DW_LNS_copy
                            addToLineInfoTable();
                            basicBlock = false;
                            break;
                        case 2: // DW_LNS_advance_pc
                            ULEB128 ulebAdvancePC = new ULEB128(this, bufIn);
                            // The operand counts instructions, so it is scaled; with
                            // minInstructionLength 4, an operand of 3 moves the address by 12.
                            address += ulebAdvancePC.result * minInstructionLength;
                            break;
                        case 3: // DW_LNS_advance_line
                            SLEB128 slebAdvanceLine = new SLEB128(this, bufIn);
                            line += slebAdvanceLine.result;
                            break;
                        case 4: // DW_LNS_set_file
                            ULEB128 ulebFileIndex = new ULEB128(this, bufIn);
                            fileIndex = ulebFileIndex.result;
                            break;
                        case 5: // DW_LNS_set_column
                            ULEB128 ulebColumn = new ULEB128(this, bufIn);
                            column = ulebColumn.result;
                            break;
                        case 6: // DW_LNS_negate_stmt
                            isStmt = !isStmt;
                            break;
                        case 7: // DW_LNS_set_basic_block
                            basicBlock = true;
                            break;
                        case 8: // DW_LNS_const_add_pc
                            // Adds the address step of special opcode 255 without emitting a row;
                            // with opcodeBase 13 and lineRange 14 that is (255 - 13) / 14 = 17
                            // instructions.
                            address += ((255L - opcodeBase) / lineRange) * minInstructionLength;
                            break;
                        case 9: // DW_LNS_fixed_advance_pc
                            // The operand is an unsigned 16-bit byte count, added without scaling
                            // by minInstructionLength; 0xFFFF adds 65535.
                            address += (readShortFromFile(bufIn) & 0xFFFF);
                            break;
                        case 10: // DW_LNS_set_prologue_end
                            prologueEnd = true;
                            break;
                        case 11: // DW_LNS_set_epilogue_begin
                            epilogue_begin = true;
                            break;
                        case 12: // DW_LNS_set_isa
                            ULEB128 ulebIsa = new ULEB128(this, bufIn);
                            isa = ulebIsa.result;
                            break;
                        default:
                            throw new Exception("存在未实现的规则:" + opValue);
                    }
                } catch (Exception e) {
                    System.out.println("行号信息扩展操作码解析错误，请检查！");
                    e.printStackTrace();
                    result = false;
                }
            }
        }

        return result;
    }

    private boolean parseExtendedOpcode(BufferedInputStream bufIn) {
        boolean result = false;

        if (null != bufIn) {
            try {
                // 读取Length，读出来直接丢弃
                new ULEB128(this, bufIn);
                byte subOp = readByteFromFile(bufIn);

                switch (subOp) {
                    case 1: // DW_LNE_end_sequence
                        // Ending a sequence resets every register to its initial value, so the
                        // next sequence starts fresh.
                        initRegisters();
                        break;
                    case 2: // DW_LNE_set_address
                        if (is32) {
                            // The mask keeps a 4-byte address unsigned so that high addresses do
                            // not become negative.
                            address = readIntFromFile(bufIn) & 0xFFFFFFFFL;
                        } else {
                            address = readLongFromFile(bufIn);
                        }
                        break;
                    case 3: // DW_LNE_define_file
                        FileNameEntry fileNameEntry = new FileNameEntry(this, bufIn);
                        // Files defined inside the program are appended, so they get the indexes
                        // after those from the header table.
                        fileNameTable.add(fileNameEntry);
                        break;
                    case 4: // DW_LNE_set_discriminator
                        ULEB128 ulebDiscriminator = new ULEB128(this, bufIn);
                        discriminator = ulebDiscriminator.result;
                        break;
                    default:
                        throw new Exception("存在未实现的规则:" + subOp);
                }

                result = true;
            } catch (Exception e) {
                System.out.println("行号信息扩展操作码解析错误，请检查！");
                e.printStackTrace();
            }
        }

        return result;
    }

    private boolean parseSpecialOpcode(byte opValue) {
        boolean result = false;
        long opValueUL = opValue & 0xFF;

        // Example with opcodeBase 13, lineBase -5 and lineRange 14, for opcode 75: adjusted 62,
        // operation advance 62 / 14 = 4, line delta -5 + 62 % 14 = +1.
        if (opValueUL >= (opcodeBase & 0xFF)) {
            long adjustedOpcode = opValueUL - opcodeBase;
            long operationAdvance = adjustedOpcode / lineRange;
            long deltaAddress = (minInstructionLength * operationAdvance);
            long deltaLine = lineBase + (adjustedOpcode % lineRange);

            line += deltaLine;
            address += deltaAddress;

            // Each special opcode both advances the registers and emits one row, then clears the
            // basic-block flag.
            basicBlock = false;
            addToLineInfoTable();
            result = true;
        }

        return result;
    }

    @Override
    public void printHeader() {
        System.out.println("\n───────────────── Debug Line Info ──────────────────");
        if (VERSION != version) {
            System.out.println("行号调试信息的DWARF版本错误，请检查！");
        } else {
            System.out.printf("版本：%d.0\n", version);
            String msg = is32Bit ? "32位" : "64位";
            System.out.println("文件格式为：" + msg );
            System.out.printf("行号信息长度： %d字节\n", unitLength);
            System.out.printf("行号信息头部长度： %d字节\n", headerLength);
            System.out.printf("最短指令长度： %d字节\n", minInstructionLength);
            System.out.printf("is_smst的默认值： %d\n", defaultIsStmt);
            System.out.printf("lineBase： %d\n", lineBase);
            System.out.printf("lineRange： %d\n", lineRange);
            System.out.printf("opcodeBase： %d\n", opcodeBase);
        }
    }

    @Override
    public void printDirTable() {
        System.out.printf("┌─────────┐\n", opcodeBase);
        System.out.printf("│  目录列表     │\n", opcodeBase);
        System.out.printf("└─────────┘\n", opcodeBase);
        // Directories are numbered from 1 in the output, matching the way DWARF refers to include
        // directories.
        for (int i = 0; i < dirTable.size(); ++i) {
            System.out.println(" " + (i + 1) + ". " + dirTable.elementAt(i));
        }
    }

    @Override
    public void printFileNameTable() {
        // Prints the banner for the file-name table.
        System.out.printf("┌─────────┐\n", opcodeBase);
        System.out.printf("│ 文件名列表    │\n", opcodeBase);
        System.out.printf("└─────────┘\n", opcodeBase);

        for (int i = 0; i < fileNameTable.size(); ++i) {
        }
    }

}
