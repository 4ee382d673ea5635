/*
 * Parses a DWARF version 4 line-number program from a file at a given byte offset and replays it
 * on the line-number state machine inherited from the base class. parseFile reads the unit header,
 * including its 32- or 64-bit form, version, instruction lengths, line base and range, opcode
 * base, standard opcode lengths, and directory and file tables. It then hands the same buffered
 * stream to parseOpcode. parseOpcode reads opcode bytes and dispatches each one to the extended,
 * standard or special handler. Those handlers update the shared registers (address, line, opIndex,
 * flags) and append rows through addToLineInfoTable, each returning true on success so the first
 * false stops decoding. The print methods display the parsed header afterwards.
 */
package com.tencent.bugly.machparser.debugline;

import com.tencent.bugly.machparser.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MachDebugLineInfoEntry4 extends MachDebugLineInfoEntry {

    /**
     * parseFile rejects any unit whose version field differs from this value, and printHeader then
     * reports a version error instead of the fields.
     */
    public static final short VERSION = 4;

    /**
     * 扩展操作码解析
     *
     * @param bStream 文件流
     * @return 是否解析成功
     */
    private boolean parseExtendedOpcode(BufferedInputStream bStream) {
        // Despite its name, this flag is true only when the extended opcode was fully handled; it
        // is returned as the success result.
        boolean runtimeError = false;
        if (null != bStream) {
            try {
                // 读取扩展操作码长度，未使用
                ULEB128 extended_op_len = new ULEB128(this, bStream);
                // 当前存在的规则只有0x01，0x02,0x03，0x04 其他的规则未实现
                byte extended_type = readByteFromFile(bStream);
                // The leading ULEB128 length is consumed but never used to skip bytes, so any
                // subtype outside these four ends parsing with false.
                switch (extended_type) {
                    case DW_LNE_end_sequence:
                        // End of a sequence resets every state-machine register, so the next
                        // sequence starts from the header defaults.
                        initRegisters();
                        break;
                    case DW_LNE_set_address:
                        if (is32) {
                            // In the 4-byte form the int is masked to stay unsigned, so a read of
                            // 0x80000000 becomes 2147483648 rather than a negative address.
                            address = 0xffffffffL & readIntFromFile(bStream);
                        } else {
                            address = readLongFromFile(bStream);
                        }
                        break;
                    case DW_LNE_define_file:
                        final FileNameEntry fileNameEntry = new FileNameEntry(this, bStream);
                        fileNameTable.add(fileNameEntry);
                        break;
                    case DW_LNE_set_discriminator:
                        ULEB128 discriminator_uleb = new ULEB128(this, bStream);
                        discriminator = discriminator_uleb.result;
                        break;
                    default:
                        throw new Exception("存在未实现的规则:" + extended_type);
                }
                runtimeError = true;
            } catch (Exception e) {
                System.out.println("行号信息扩展操作码解析错误，请检查！");
                e.printStackTrace();
            }
        }

        return runtimeError;
    }

    /**
     * 解析操作码
     *
     * @param bStream 文件流
     * @return 是否解析完成
     */
    private boolean parseOpcode(BufferedInputStream bStream) {
        // This is true only while every opcode so far parsed successfully; a null stream returns
        // false at once.
        boolean parseError = false;

        if (null == bStream) {
            return parseError;
        }

        // An empty program counts as success and reads nothing.
        if (0 == restLength) {
            return true;
        }

        try {
            // The loop ends only once restLength is no longer positive, or when a handler fails
            // and the thrown exception leaves the loop with false.
            while (restLength > 0) {
                byte opcode = readByteFromFile(bStream);
                OpcodeType opcodeType = getOpcodeType(opcode);
                switch (opcodeType) {
                    case EXTENDED_OPCODE:
                        parseError = parseExtendedOpcode(bStream);
                        break;
                    case STANDARD_OPCODE:
                        parseError = parseStandardOpcode(opcode, bStream);
                        break;
                    case SPECIAL_OPCODE:
                        parseError = parseSpecialOpcode(opcode);
                        break;
                }

                if (!parseError) {
                    throw new Exception("行号信息操作码解析错误:" + opcode);
                }
            }
        } catch (Exception e) {
            System.out.println("行号信息操作码解析错误，请检查！");
            e.printStackTrace();
        }

        return parseError;
    }

    /**
     * 特殊操作码
     *
     * @param opcode 操作码
     * @return 是否解析完成
     */
    private boolean parseSpecialOpcode(byte opcode) {
        // This returns true only after a row has been emitted; opcodes below opcodeBase return
        // false.
        boolean runtimeError = false;

        long opcodeUL = opcode & 0xff;
        if (opcodeUL < opcodeBase) {
            // 不是特殊操作码
            return runtimeError;
        }

        // Worked example with opcodeBase 13, lineBase -5, lineRange 14, and both instruction
        // lengths 1 at opIndex 0. Opcode 75 gives an adjusted value of 62 and an addressAdvance of
        // 62/14 = 4. The line moves by -5 + 62%14 = +1, and the address moves by 1*((0+4)/1) = 4.
        long adjustedOpcode = opcodeUL - opcodeBase;

        long addressAdvance = adjustedOpcode / lineRange;
        long increaseLine = lineBase + (adjustedOpcode % lineRange);
        long increaseAddress = minInstructionLength * ((opIndex + addressAdvance) / maxInstructionLength);

        line += increaseLine;

        address += increaseAddress;

        opIndex += (opIndex + addressAdvance) % maxInstructionLength;

        // These per-row flags are cleared after each special opcode so they apply only to the row
        // just added.
        basicBlock = false;
        prologueEnd = false;
        epilogue_begin = false;
        discriminator = 0;


        // 这个特殊操作码添加一行到矩阵
        addToLineInfoTable();

        runtimeError = true;

        return runtimeError;
    }

    /**
     * 标准操作码
     *
     * @param opcode 操作码
     * @param bStream  文件流
     * @return 是否解析完成
     */
    private boolean parseStandardOpcode(byte opcode, BufferedInputStream bStream) {
        // The result is true on success; it flips to false for a non-standard opcode, a null
        // stream, or any exception.
        boolean parseError = true;
        if ((opcode & 0xff) >= opcodeBase || null == bStream) {
            // 不是标准操作码，或文件流为空
            return !parseError;
        }

        try {
            switch (opcode) {
                // The row is appended before the flags are cleared, so it carries the prologue,
                // epilogue, basic-block and discriminator values set since the previous row.
                case DW_LNS_copy: {
                    // 该指令添加到行号矩阵中，
                    addToLineInfoTable();
                    basicBlock = false;
                    prologueEnd = false;
                    epilogue_begin = false;
                    discriminator = 0;
                    break;
                }
                case DW_LNS_advance_pc: {
                    ULEB128 operationAdvance = new ULEB128(this, bStream);

                    //advance_pc 操作码,下一操作码指针地址等于当前操作码的指针地址+该操作码后面的ULEB128值×操作码长度
                    address += minInstructionLength * ((opIndex + operationAdvance.result) / maxInstructionLength);
                    // The operation index moves modulo maxInstructionLength, while the address
                    // moves by whole instructions scaled by minInstructionLength.
                    opIndex = opIndex + (operationAdvance.result + opIndex) % maxInstructionLength;
                    break;
                }
                case DW_LNS_advance_line: {

                    // advance_line 操作码为当前源程序行号
                    // 注：指令的常量是有符号的整数，可以是正数和负数。
                    SLEB128 increaseLine = new SLEB128(this, bStream);
                    // SLEB128 is signed, so this can move the line backwards.
                    line += increaseLine.result;
                    break;
                }
                case DW_LNS_set_file:
                    fileIndex = new ULEB128(this, bStream).result; // 设置文件名表中的文件索引
                    break;
                case DW_LNS_set_column:
                    // 参数是新列号，用返回的uleb128类型数字设置当前行的column寄存器
                    column = new ULEB128(this, bStream).result;
                    break;
                case DW_LNS_negate_stmt:
                    isStmt = !(isStmt);
                    break;
                case DW_LNS_set_basic_block:
                    basicBlock = true;
                    break;
                case DW_LNS_const_add_pc:
                    // 按 special_opcode 255 的方式推进地址。
                    long operationAdvanceFrom255 = (255 - opcodeBase) / lineRange;
                    address += minInstructionLength * ((opIndex + operationAdvanceFrom255) / maxInstructionLength);
                    opIndex = opIndex + (operationAdvanceFrom255 + opIndex) % maxInstructionLength;

                    break;
                case DW_LNS_fixed_advance_pc: {
                    // 这个指令有一个不解码为 ULEB128 的 uhalf 参数。参数是地址的增量
                    // 无需使用 minimum_instruction_length 或 maximum_operations_per_instruction 的缩放百分比。
                    short increaseAddress = readShortFromFile(bStream);
                    // The uhalf operand is masked to 0..65535 and added unscaled, and opIndex is
                    // reset to 0 as the fixed advance implies.
                    address += (0xffff & increaseAddress);
                    opIndex = 0;
                    break;
                }
                case DW_LNS_set_prologue_end:
                    prologueEnd = true;
                    break;
                case DW_LNS_set_epilogue_begin:
                    epilogue_begin = true;
                    break;
                case DW_LNS_set_isa: {
                    ULEB128 newIsa = new ULEB128(this, bStream);
                    // 将 isa 寄存器设置为 uleb128 参数指定的值。
                    isa = newIsa.result;
                    break;
                }
                default: {
                    throw new Exception("存在未实现的规则:" + opcode);
                }
            }
        } catch (Exception e) {
            System.out.println("行号信息扩展操作码解析错误，请检查！");
            e.printStackTrace();
            parseError = !parseError;
        }

        return parseError;
    }

    @Override
    public boolean parseFile(String file, long offset) {
        // The result is true only when the header and the whole opcode program parse; any I/O or
        // header exception yields false.
        boolean parseError = false;
        // 创建fis
        if (null == file) {
            return parseError;
        }
        BufferedInputStream bStream = null;
        try {
            File f = new File(file);
            FileInputStream fis = new FileInputStream(f);
            bStream = new BufferedInputStream(fis);

            Util.skipBufferedInputStream(bStream, offset);

            //读取4字节
            bStream.read(intByteArray);
            // The mask keeps the 32-bit unit length unsigned.
            unitLength = Util.byteArrayToInt(intByteArray, isLittleEndian) & 0xffffffffL;   // 此处由于int为有符号，因此做了 & 0xffffffffL 的操作
            unitLengthByteNumber = 4;
            // A 32-bit length of 0xffffffff marks 64-bit DWARF: the real length follows in 8
            // bytes, making the length field 12 bytes in total.
            if (0xffffffffL == unitLength) {
                is32Bit = false;
                // 读取8字节
                bStream.read(longByteArray);
                unitLength = Util.byteArrayToLong(longByteArray, isLittleEndian);
                unitLengthByteNumber += 8;
            }

            bStream.read(shortByteArray);
            version = Util.byteArrayToShort(shortByteArray, isLittleEndian);
            // Any other version aborts before the rest of the header is read, leaving the fields
            // after version unset.
            if (VERSION != version) {
                throw new Exception("行号调试信息的DWARF版本错误，请检查！");
            }

            // header_length is 8 bytes in the 64-bit form and 4 bytes otherwise, matching the
            // offset size chosen above.
            if (!is32Bit) {
                bStream.read(longByteArray);
                headerLength = Util.byteArrayToLong(longByteArray, isLittleEndian);
            } else {
                bStream.read(intByteArray);
                headerLength = 0xffffffffL & Util.byteArrayToInt(intByteArray, isLittleEndian);
            }

            minInstructionLength = 0xff & bStream.read();
            maxInstructionLength = 0xff & bStream.read();
            defaultIsStmt = 0xff & bStream.read();
            // lineBase is cast to byte so it is read as signed, for example 0xFB becomes -5. The
            // other single-byte fields are masked unsigned.
            lineBase = (byte) bStream.read();
            lineRange = 0xff & bStream.read();
            opcodeBase = 0xff & bStream.read();

            // Opcode 0 introduces extended opcodes, so only opcodes 1 through opcodeBase-1 have
            // operand counts. An opcodeBase of 0 gives a negative size and ends in the generic
            // catch.
            standardOpcodeLengths = new byte[opcodeBase - 1];
            bStream.read(standardOpcodeLengths);

            fillDirTable(bStream);
            fillFileNameTable(bStream);

            // restLength has to be set after the tables are read, because parseOpcode relies on it
            // to know where the opcode program ends.
            initRestLength();

            parseError = parseOpcode(bStream);
        } catch (IOException e) {
            System.out.println("文件错误，请检查！");
            e.printStackTrace();
        } catch (Exception e) {
            System.out.println("行号头部信息解析错误，请检查！");
            e.printStackTrace();
        } finally {
            // The stream is closed on every path, including failures, so the file handle is
            // released.
            if (null != bStream) {
                try {
                    bStream.close();
                } catch (IOException e) {
                    System.out.println("文件关闭失败，请检查！");
                    e.printStackTrace();
                }
            }
        }
        return parseError;
    }

    @Override
    public void printDirTable() {
        System.out.printf("\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510\n", opcodeBase);
        System.out.printf("\u2502  目录列表     \u2502\n", opcodeBase);
        System.out.printf("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518\n", opcodeBase);
        // Directory entries are numbered from 1 for display.
        for(int i = 0; i < dirTable.size(); i++) {
            System.out.println(" " + (i + 1) + ". " + dirTable.elementAt(i));
        }
    }

    @Override
    public void printFileNameTable() {
        System.out.printf("\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510\n", opcodeBase);
        System.out.printf("\u2502 文件名列表    \u2502\n", opcodeBase);
        System.out.printf("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518\n", opcodeBase);
        for(int i = 0; i < fileNameTable.size(); i++) {

        }
    }

    @Override
    public void printHeader() {
        System.out.println("\n\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500 Debug Line Info \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
        // The header fields are only meaningful when the version matched, because parseFile stops
        // reading at a mismatch.
        if (VERSION != version) {
            System.out.println("行号调试信息的DWARF版本错误，请检查！");
        } else {
            System.out.printf("版本：%d.0\n", version);
            // is32Bit is cleared only by the 0xffffffff escape in parseFile, so "64位" means 64-bit
            // DWARF offsets.
            String bitString = is32Bit ? "32位" : "64位";
            System.out.println("文件格式为：" + bitString);
            System.out.printf("行号信息长度： %d字节\n", unitLength);
            System.out.printf("行号信息头部长度： %d字节\n", headerLength);
            System.out.printf("最短指令长度： %d字节\n", minInstructionLength);
            System.out.printf("最长指令长度： %d字节\n", maxInstructionLength);
            System.out.printf("is_smst的默认值： %d\n", defaultIsStmt);
            System.out.printf("lineBase： %d\n", lineBase);
            System.out.printf("lineRange： %d\n", lineRange);
            System.out.printf("opcodeBase： %d\n", opcodeBase);
            printDirTable();
            printFileNameTable();
        }
    }
}
