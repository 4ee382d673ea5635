/*
 * Parses one DWARF version 3 line-number unit from a file and replays its line program to build
 * the line table. parseFile skips to the given offset and reads the unit header, including the
 * 32/64-bit length check, line base, line range, opcode base and standard opcode lengths. It then
 * fills the directory and file-name tables, sets restLength and hands the stream to parseOpcode.
 * parseOpcode reads one opcode byte at a time and dispatches it to the special, standard or
 * extended handler, which update the inherited state-machine registers; some of them append rows
 * with addToLineInfoTable. The header must be read first, because the handlers compute with
 * lineBase, lineRange, opcodeBase and minInstructionLength.
 */
package com.tencent.bugly.machparser.debugline;

import com.tencent.bugly.machparser.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 *
 * 代码主要依据 DWARF™ Debugging Information Format  —— Version 3
 */

public class MachDebugLineInfoEntry3 extends MachDebugLineInfoEntry {

    /**
     * parseFile accepts a unit only when its 2-byte version field equals this value, and
     * printHeader uses the same test to decide whether to print the fields.
     */
    public static final short VERSION = 3;


    /**
     * 解析行号调试信息操作码
     *
     * @param bufferedInputStream 文件数据流
     * @return  解析是否成功
     */
    private boolean parseOpcode(BufferedInputStream bufferedInputStream) {
        boolean result = false;

        if (null == bufferedInputStream) {
            return result;
        }

        // With no bytes left after the header the program is empty, and that counts as success
        // rather than failure.
        if (0 == restLength) {
            return true;
        }

        try {
            // Each pass reads one opcode byte and lets getOpcodeType pick the handler; the loop
            // ends on restLength, which initRestLength set after the file-name table.
            while (restLength > 0)  {
                byte opcode = readByteFromFile(bufferedInputStream);

                switch (getOpcodeType(opcode)) {
                    case STANDARD_OPCODE:
                        result = parseStandardOpcode(opcode,bufferedInputStream);
                        break;
                    case SPECIAL_OPCODE:
                        result = parseSpecialOpcode(opcode);
                        break;
                    case EXTENDED_OPCODE:
                        result = parseExtendedOpcode(bufferedInputStream);
                        break;
                    default:
                }

                // A handler that returns false is turned into an exception here, so the first bad
                // opcode stops the loop and the method returns false with the registers as far as
                // they got.
                if (result) {
                    continue;
                }

                throw new Exception("行号信息操作码解析错误:" + opcode);
            }
        } catch (Exception e) {
            System.out.println("行号信息操作码解析错误，请检查！");
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 解析特殊操作码
     * @param opcode 特殊操作码
     * @return 解析是否成功
     */
    private boolean parseSpecialOpcode(byte opcode) {
        boolean result = false;

        // Masking with 255 reads the byte as unsigned, so 0xF0 becomes 240 rather than -16;
        // opcodeBase is masked the same way before the range check.
        long value = ((long)opcode) & 255L;
        long baseValue = ((long) opcodeBase) & 255L;
        if (value >= baseValue) {

            // Example: opcodeBase 13, lineBase -5, lineRange 14, minInstructionLength 1 and opcode
            // 75 give adjusted 62, line step -5 + 62 % 14 = 1 and address step 62 / 14 = 4
            // (integer division).
            long adjusted = value - opcodeBase;
            long lineIncrement = lineBase + adjusted % lineRange;
            long pcIncrement = minInstructionLength * (adjusted / lineRange);

            // 特殊操作码会设置下面的寄存器
            line += lineIncrement;
            address += pcIncrement;

            // Besides moving line and address, each special opcode clears these three flags and
            // then appends a row.
            basicBlock = false;
            prologueEnd = false;
            epilogue_begin = false;

            //基本指令会朝行信息矩阵添加新行
            addToLineInfoTable();
            result = true;
        }

        return result;
    }

    /**
     * 解析标准操作码
     * @param opcode 操作码
     * @param bufferedInputStream 调试行号信息数据流
     * @return 解析是否成功
     */
    private boolean parseStandardOpcode(byte opcode,BufferedInputStream bufferedInputStream) {
        boolean result = false;

        // Only values below opcodeBase are standard opcodes; a higher value or a null stream
        // returns false without reading anything.
        long value = ((long)opcode) & 255L;
        long baseValue = ((long) opcodeBase) & 255L;
        if (value < baseValue && bufferedInputStream != null) {
            result = true;
            try{
                // Only opcodes 1 to 12 are handled; any other value below opcodeBase reaches the
                // default branch, throws, and is caught so the method returns false.
                switch (opcode) {
                    case 1:// DW_LNS_copy：行号信息矩阵添加行，重置basic_block、prologue_end、epilogue_begin寄存器
                        addToLineInfoTable();
                        basicBlock = false;
                        prologueEnd = false;
                        epilogue_begin = false;
                        break;
                    case 2:// DW_LNS_advance_pc：address寄存器添加操作数和最小指令长度的乘积
                        // The ULEB128 operand counts instructions, so an operand of 3 with
                        // minInstructionLength 4 advances the address by 12.
                        address += new ULEB128(this, bufferedInputStream).result * minInstructionLength;
                        break;
                    case 3:// DW_LNS_advance_line：line寄存器添加此操作码的有符号数操作数
                        line += new SLEB128(this, bufferedInputStream).result;
                        break;
                    case 4:// DW_LNS_set_file：file寄存器设置为此操作码的ULEB128操作数
                        fileIndex = new ULEB128(this, bufferedInputStream).result;
                        break;
                    case 5:// DW_LNS_set_column：column寄存器设置为此操作码的ULEB128操作数
                        column = new ULEB128(this, bufferedInputStream).result;
                        break;
                    case 6:// DW_LNS_negate_stmt：Negate the is_stmt 寄存器
                        isStmt = !isStmt;
                        break;
                    case 7:// DW_LNS_set_basic_block：设置basic_block寄存器为true
                        basicBlock = true;
                        break;
                    case 8:// DW_LNS_const_add_pc：address寄存器添加和特殊操作码的地址自增等同的值的操作
                        // This is the address step of special opcode 255, but no row is added;
                        // with opcodeBase 13, lineRange 14 and length 1 it is 242 / 14 = 17 by
                        // integer division.
                        address += (0xff - opcodeBase) / lineRange * minInstructionLength;
                        break;
                    case 9:// DW_LNS_fixed_advance_pc：address寄存器添加此操作码非符号操作数的值
                        // The operand is a raw 2-byte value masked to 0..65535 and, unlike
                        // advance_pc, it is not scaled by minInstructionLength.
                        address += ((long)readShortFromFile(bufferedInputStream)) & 0xFFFFL;
                        break;
                    case 10:// DW_LNS_set_prologue_end：设置prologue_end寄存器为true
                        prologueEnd = true;
                        break;
                    case 11:// DW_LNS_set_epilogue_begin：设置epilogue_begin寄存器为true
                        epilogue_begin = true;
                        break;
                    case 12:// DW_LNS_set_isa：isa寄存器设置为此操作码的ULEB128操作数
                        isa = new ULEB128(this, bufferedInputStream).result;
                        break;
                    default:
                        throw new Exception("存在未实现的规则:" + opcode);
                }
            } catch (Exception e) {
                result = false;
                System.out.println("行号信息扩展操作码解析错误，请检查！");
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Reads the ULEB128 length, then a sub-opcode byte that selects the action; an unknown
     * sub-opcode throws, the exception is caught and the method returns false.
     */
    private boolean parseExtendedOpcode(BufferedInputStream bufferedInputStream) {
        boolean result = false;
        if (null == bufferedInputStream) {
            return result;
        }

        try {
            // 扩展操作码的长度
            ULEB128 length = new ULEB128(this, bufferedInputStream);
            byte opcode = readByteFromFile(bufferedInputStream);

            switch (opcode) {
                case 1:// DW_LNE_end_sequence：结束序列，重置寄存器
                    initRegisters();
                    break;
                case 2:// DW_LNE_set_address：address寄存器设置为地址参数，可以是32位，也可以是64位，由行号表的32位或者是64位格式决定
                    // is32 picks the operand width: either 4 bytes masked to unsigned, so
                    // 0xFFFFFFFF stays 4294967295 instead of -1, or a full 8-byte value.
                    address = (is32 ? readIntFromFile(bufferedInputStream) & 0xFFFFFFFFL : readLongFromFile(bufferedInputStream));
                    break;
                case 3:// DW_LNE_define_file：给文件名TABLE增加一项
                    FileNameEntry newFilenameEntry = new FileNameEntry(this,bufferedInputStream);
                    // Files defined inside the program are appended after the entries that
                    // fillFileNameTable read from the header.
                    fileNameTable.add(newFilenameEntry);
                    break;
                case 4:// DW_LNE_set_discriminator：The ULEB128 discriminator register identifies to which sequence a basic block belongs
                    discriminator = (new ULEB128(this, bufferedInputStream)).result;
                    break;
                default:
                    throw new Exception("存在未实现的规则:" + opcode);
            }

            result = true;
        } catch (Exception e) {
            System.out.println("行号信息扩展操作码解析错误，请检查！");
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Opens the file, reads the header fields in their fixed order, fills both tables and runs the
     * opcode program; any IO or format error is printed and yields false, and the stream is closed
     * on every path.
     */
    @Override
    public boolean parseFile(String file,long slide) {
        boolean result = false;
        if (file != null) {
            BufferedInputStream bufferedInputStream = null;
            try {
                //设置数据流
                File debugFile = new File(file);
                bufferedInputStream = new BufferedInputStream(new FileInputStream(debugFile));

                //跳过之前的bin文件
                Util.skipBufferedInputStream(bufferedInputStream,slide);

                //if this value is 0xffffffff - then total debug length stored in the next 8 bytes
                bufferedInputStream.read(intByteArray);
                // The mask keeps the 4-byte length unsigned in the long; the value 0xFFFFFFFF
                // marks the 64-bit format, whose real length follows in 8 more bytes, making the
                // length field 12 bytes in all.
                unitLength = Util.byteArrayToInt(intByteArray,isLittleEndian) & 0xFFFFFFFFL;
                unitLengthByteNumber = 4;

                if (0xFFFFFFFFL == unitLength) {
                    is32Bit = false;

                    bufferedInputStream.read(longByteArray);
                    unitLength = Util.byteArrayToLong(longByteArray,isLittleEndian);
                    unitLengthByteNumber +=  8;
                }

                //A 2 byte version identifier.
                bufferedInputStream.read(shortByteArray);
                version = Util.byteArrayToShort(shortByteArray,isLittleEndian);
                // On a mismatch the generic handler below catches the exception, nothing further
                // is read and the method returns false.
                if (VERSION != version) {
                    throw new Exception("行号调试信息的DWARF版本错误，请检查！");
                }

                //判断是32位还是64位
                if (!is32Bit) {
                    // The header length has the same width as the unit-length format: 8 bytes
                    // here, 4 bytes masked to unsigned in the else branch.
                    bufferedInputStream.read(longByteArray);
                    headerLength = Util.byteArrayToLong(longByteArray,isLittleEndian);
                } else {
                    bufferedInputStream.read(intByteArray);
                    headerLength = (Util.byteArrayToInt(intByteArray,isLittleEndian) & 0xFFFFFFFFL);
                }

                //操作码的最小长度
                minInstructionLength = (int) (bufferedInputStream.read()  & 0xff);

                //初始化of the is_stmt register
                defaultIsStmt  = (int) (bufferedInputStream.read() & 0xff);
                //用于特殊操作码
                lineBase = (byte) bufferedInputStream.read();
                //用于特殊操作码
                lineRange = (int) (bufferedInputStream.read()  & 0xff);
                //操作码从哪个值开始
                opcodeBase = (int)(bufferedInputStream.read() & 0xff);
                //指定每个不透明的待定义的标准操作码的操作数
                standardOpcodeLengths = new byte[opcodeBase - 1];
                // lineBase was cast to byte, so it is signed and 0xFB reads as -5. The array holds
                // opcodeBase - 1 entries, one for each standard opcode, for example 12 when
                // opcodeBase is 13. An opcodeBase of 0 makes the size negative, and the resulting
                // exception is caught below.
                bufferedInputStream.read(standardOpcodeLengths);

                //填充目录表
                fillDirTable(bufferedInputStream);

                //填充文件名表
                fillFileNameTable(bufferedInputStream);

                // parseOpcode loops on restLength, so it is computed only after the header and
                // both tables have been consumed.
                initRestLength();

                //解析操作码
                result = parseOpcode(bufferedInputStream);
            } catch (IOException e) {
                System.out.println("文件错误，请检查！");
                e.printStackTrace();
            }  catch (Exception e) {
                System.out.println("行号头部信息解析错误，请检查！");
                e.printStackTrace();
            } finally {
                // A failure to close is only printed and leaves the result already computed
                // unchanged.
                if (bufferedInputStream != null) {
                    try {
                        bufferedInputStream.close();
                    } catch (IOException e) {
                        System.out.println("文件关闭失败，请检查！");
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * 打印目录信息表
     */
    @Override
    public void printDirTable() {
        System.out.printf("┌─────────┐\n",opcodeBase);
        System.out.printf("│  目录列表     │\n",opcodeBase);
        System.out.printf("└─────────┘\n",opcodeBase);
        // Directories are numbered from 1 in the printout.
        for (int i = 0 ; i < dirTable.size() ; ++ i) {
            System.out.println(" " + (i + 1) + ". " + dirTable.elementAt(i));
        }
    }

    /**
     * 打印文件名信息表
     */
    @Override
    public void printFileNameTable() {
        System.out.printf("┌─────────┐\n",opcodeBase);
        System.out.printf("│ 文件名列表    │\n",opcodeBase);
        System.out.printf("└─────────┘\n",opcodeBase);
        for (int i = 0 ; i < fileNameTable.size() ; ++ i) {
        }
    }

    /**
     *  打印行号头部信息
     */
    @Override
    public void printHeader() {
        System.out.println("\n───────────────── Debug Line Info ──────────────────");
        // A version other than 3, such as the one left by a rejected file, prints only the error
        // and skips the fields and tables.
        if (VERSION != version) {
            System.out.println("行号调试信息的DWARF版本错误，请检查！");
        } else {
            System.out.printf("版本：%d.0\n", version);
            String bit = is32Bit ? "32位" : "64位";
            System.out.println("文件格式为：" + bit);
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
