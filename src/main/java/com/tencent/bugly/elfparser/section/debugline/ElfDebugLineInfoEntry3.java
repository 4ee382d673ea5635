/*
 * Parses one DWARF 3 line-number unit from a file at a given byte offset and prints what it read.
 * parseFile reads the header into inherited fields: the unit length, with 64-bit detection, then
 * the version, the header length, the instruction parameters, the standard opcode lengths, and the
 * directory and file tables. It then hands the same stream to parseOpcode. That loop sends each
 * opcode to a special, standard or extended handler, which updates the inherited state-machine
 * registers and appends rows through addToLineInfoTable. The print methods dump the header and
 * tables, so call them after parseFile.
 */
package com.tencent.bugly.elfparser.section.debugline;

import com.tencent.bugly.elfparser.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 符合DWARF 3格式标准的行号调试表入口
 */
public class ElfDebugLineInfoEntry3 extends ElfDebugLineInfoEntry {

    public static final short VERSION = 3;

    /**
     * Returns the result of parseOpcode, or false if the path is null or any I/O or header error
     * occurs; the stream is closed in every case.
     */
    @Override
    public boolean parseFile(String path, long offset) {
        boolean bHasException = false;
        if (null == path) {
            return false;
        }

        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(new File(path)));
            // The offset is skipped before anything is read, so it must point at the first byte of
            // the unit length.
            Util.skipBufferedInputStream(in, offset);

            // 读取前三部分
            in.read(intByteArray);
            unitLength = Util.byteArrayToInt(intByteArray, isLittleEndian) & 0xFFFFFFFFL;
            unitLengthByteNumber = 4;
            // A 32-bit length of 0xFFFFFFFF marks the 64-bit format: the real length follows in 8
            // bytes, so the length field takes 12 bytes in total.
            if (0xFFFFFFFFL == unitLength) {
                is32Bit = false;
                in.read(longByteArray);
                unitLength = Util.byteArrayToLong(longByteArray, isLittleEndian);
                unitLengthByteNumber += 8;
            }

            in.read(shortByteArray);
            version = Util.byteArrayToShort(shortByteArray, isLittleEndian);
            // Any version other than 3 throws here, which the generic catch turns into a false
            // result before any table is read.
            if (VERSION != version) {
                throw new Exception("行号调试信息的DWARF版本错误，请检查！");
            }

            // 读取第四部分的起始字节
            if (!is32Bit) {
                in.read(longByteArray);
                headerLength = Util.byteArrayToLong(longByteArray, isLittleEndian);
            } else {
                in.read(intByteArray);
                headerLength = Util.byteArrayToInt(intByteArray, isLittleEndian) & 0xFFFFFFFFL;
            }

            // 读取第四部分剩下的字节
            minInstructionLength = in.read() & 0xFF;
            defaultIsStmt = in.read() & 0xFF;
            // lineBase is read as a signed byte, so 0xFB becomes -5; the other single-byte fields
            // are masked to unsigned values.
            lineBase = (byte) in.read();
            lineRange = in.read() & 0xFF;
            opcodeBase = in.read() & 0xFF;
            // Standard opcodes are numbered 1 to opcodeBase-1, so opcodeBase 13 gives 12 length
            // entries; an opcodeBase of 0 gives a negative size and ends in the generic catch.
            standardOpcodeLengths = new byte[opcodeBase - 1];
            in.read(standardOpcodeLengths);
            fillDirTable(in);
            fillFileNameTable(in);
            // This must run after both tables are read, because restLength bounds the opcode loop
            // that follows.
            initRestLength();

            // 解析操作码
            bHasException = parseOpcode(in);

        } catch (IOException e) {
            System.out.println("文件错误，请检查！");
            e.printStackTrace();
            bHasException = false;

        } catch (Exception e) {
            System.out.println("行号头部信息解析错误，请检查！");
            e.printStackTrace();
            bHasException = false;

        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    System.out.println("文件关闭失败，请检查！");
                    e.printStackTrace();
                }
            }
        }

        return bHasException;
    }

    /**
     * Returns true when the opcode area is empty; otherwise it loops until restLength runs out or
     * a handler returns false, and a false from a handler is logged and returned.
     */
    private boolean parseOpcode(BufferedInputStream in) {
        boolean bExecuted = false;
        if (null == in) {
            return bExecuted;
        }

        if (0L == restLength) {
            return true;
        }

        try {
            byte opcodeByte;
            do {
                if (restLength <= 0) {
                    return bExecuted;
                }

                // The opcode is kept as a signed byte, and each handler masks it with 0xFF before
                // comparing it with opcodeBase.
                opcodeByte = (byte) readByteFromFile(in);
                OpcodeType opcodeType = getOpcodeType(opcodeByte);
                switch (opcodeType) {
                    case EXTENDED_OPCODE:
                        bExecuted = parseExtendedOpcode(in);
                        break;
                    case SPECIAL_OPCODE:
                        bExecuted = parseSpecialOpcode(opcodeByte);
                        break;
                    case STANDARD_OPCODE:
                        bExecuted = parseStandardOpcode(opcodeByte, in);
                        break;

                    default:
                        break;
                }
            } while (bExecuted);

            if (!bExecuted) {
                throw new Exception("行号信息操作码解析错误:" + opcodeByte);
            }

        } catch (Exception e) {
            System.out.println("行号信息操作码解析错误，请检查！");
            e.printStackTrace();
        }

        return bExecuted;
    }

    /**
     * Worked example with opcodeBase 13, lineBase -5, lineRange 14 and minInstructionLength 1:
     * opcode 75 adjusts to 62, the address grows by 62/14 = 4, and the line grows by -5 + 62%14 =
     * +1, after which a row is appended.
     */
    private boolean parseSpecialOpcode(byte opcode) {
        long adjustedOpcode = opcode & 0xFFL;

        // 小于操作码基值的不是特殊操作码
        if (adjustedOpcode < (opcodeBase & 0xFFL)) {
            return false;
        }

        long addressOffset = (adjustedOpcode - opcodeBase) / lineRange * minInstructionLength;
        long lineOffset = lineBase + (adjustedOpcode - opcodeBase) % lineRange;
        line += lineOffset;
        address += addressOffset;
        basicBlock = false;
        prologueEnd = false;
        epilogue_begin = false;
        addToLineInfoTable();

        return true;
    }

    /**
     * Only values below opcodeBase are handled here; a value with no case below throws, is logged,
     * and returns false.
     */
    private boolean parseStandardOpcode(byte opcode, BufferedInputStream in) {
        boolean bValidOpcode = true;

        if ((opcode & 0xFFL) >= (opcodeBase & 0xFFL)) {
            return false;
        }

        if (null == in) {
            return false;
        }

        try {
            switch (opcode) {
                // 插入该行号信息并复位寄存器
                case 1:
                    addToLineInfoTable();
                    basicBlock = false;
                    prologueEnd = false;
                    epilogue_begin = false;
                    break;

                // 增加地址寄存器的值：地址 += 最小指令长度 * ULEB128
                case 2:
                    // The unsigned LEB128 operand counts instructions, so it is scaled by
                    // minInstructionLength before being added to the address.
                    address += minInstructionLength * new ULEB128(this, in).result;
                    break;

                // 增加行寄存器的值：行数 += SLEB128
                case 3:
                    line += new SLEB128(this, in).result;
                    break;

                // 设置文件名：文件名 = ULEB128
                case 4:
                    fileIndex = new ULEB128(this, in).result;
                    break;

                // 设置列：列 = ULEB128
                case 5:
                    column = new ULEB128(this, in).result;
                    break;

                // 逻辑反是否是断点：is_stmt = !is_stmt
                case 6:
                    isStmt = !isStmt;
                    break;

                // 设置基本块：basic_block = true
                case 7:
                    basicBlock = true;
                    break;

                // 地址 += （（255 - opcode_base）/ 线范围）* 最小指令长度
                case 8:
                    long tmp = (0xFF - opcodeBase) / lineRange * minInstructionLength;
                    address += tmp;
                    break;

                // 地址 += 无符号2字节运算数
                case 9:
                    long pc = readShortFromFile(in) & 0xFFFFL;
                    address += pc;
                    break;

                // prologue_end = true
                case 10:
                    prologueEnd = true;
                    break;

                // epilogue_begin = true
                case 11:
                    epilogue_begin = true;
                    break;

                // 当前指令集体系结构（ISA）：isa = ULEB128
                case 12:
                    isa = new ULEB128(this, in).result;
                    break;

                default:
                    throw new Exception("存在未实现的规则:" + opcode);

            }

        } catch (Exception e) {
            System.out.println("行号信息扩展操作码解析错误，请检查！");
            e.printStackTrace();
            bValidOpcode = false;
        }

        return bValidOpcode;
    }

    /**
     * Reads the length operand, then a one-byte sub-opcode, and returns true only when that
     * sub-opcode is one of the four cases below.
     */
    private boolean parseExtendedOpcode(BufferedInputStream in) {
        boolean bValidOpcode = false;

        if (null == in) {
            return false;
        }

        try {
            // 跳过扩展操作码长度
            new ULEB128(this, in);
            byte extededOpcodeByte = (byte) readByteFromFile(in);
            switch (extededOpcodeByte) {

                // 该序列的结束
                case 1:
                    initRegisters();
                    break;

                // 设置地址：地址 = 相对地址
                case 2:
                    // 32位系统是4个字节
                    if (is32) {
                        // The 4-byte form is masked so that a high bit set does not make the
                        // address negative.
                        address = readIntFromFile(in);
                        address = address & 0xFFFFFFFFL;
                    } else {
                        address = readLongFromFile(in);
                    }
                    break;

                // 定义文件名
                case 3:
                    // Appends a file entry defined inside the program to the header's table, so
                    // later file indexes can refer to it.
                    FileNameEntry tmp = new FileNameEntry(this, in);
                    fileNameTable.add(tmp);
                    break;

                // 设置鉴别符：discriminator = ULEB128
                case 4:
                    discriminator = new ULEB128(this, in).result;
                    break;

                default:
                    throw new Exception("存在未实现的规则:" + extededOpcodeByte);

            }

            bValidOpcode = true;
        } catch (Exception e) {
            System.out.println("行号信息扩展操作码解析错误，请检查！");
            e.printStackTrace();
        }

        return bValidOpcode;
    }

    @Override
    public void printDirTable() {
        System.out.printf("\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510\n", opcodeBase);
        System.out.printf("\u2502  \u76ee\u5f55\u5217\u8868     \u2502\n", opcodeBase);
        System.out.printf("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518\n", opcodeBase);
        for (int i = 0; i < dirTable.size(); i++) {
            System.out.println(" " + (i + 1) + ". " + dirTable.elementAt(i));
        }
    }

    @Override
    public void printFileNameTable() {
        System.out.printf("\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510\n", opcodeBase);
        System.out.printf("\u2502 \u6587\u4ef6\u540d\u5217\u8868    \u2502\n", opcodeBase);
        System.out.printf("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518\n", opcodeBase);
        for (int i = 0; i < fileNameTable.size(); i++) {
            System.out.println(" " + (i + 1) + ". " + fileNameTable.elementAt(i).fileName);
        }
    }

    @Override
    public void printHeader() {
        System.out.println("\n\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500 Debug Line Info \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");

        if (VERSION != version) {
            System.out.println("行号调试信息的DWARF版本错误，请检查！");
            return;
        }

        System.out.printf("版本：%d.0\n", version);
        String is32BitStr = is32Bit ? "32位" : "64位";
        System.out.println("文件格式为：" + is32BitStr);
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
