/*
 * Parses one DWARF version 4 line-number program from a file and prints its header and tables.
 * parseFile opens the file and skips to the given offset. It reads the unit length, checks the
 * version and reads the header fields. It then fills the directory and file-name tables and hands
 * the same stream to parseOpcode. parseOpcode sends each opcode to the extended, standard or
 * special handler, and these update the state-machine registers inherited from DebugLineInfoEntry
 * and append rows through addToLineInfoTable. The print methods only read fields that parseFile
 * fills, so they give meaningful output only after it has run.
 */
package com.tencent.bugly.elfparser.section.debugline;

import com.tencent.bugly.elfparser.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Line-program parser bound to header version 4; the shared registers, tables and read helpers
 * come from DebugLineInfoEntry.
 */
public class DebugLineInfoEntry4 extends DebugLineInfoEntry {
    public static final short VERSION = 4;

    public DebugLineInfoEntry4() {
    }

    /**
     * Reads and discards the ULEB128 length, then one sub-opcode byte. Sub-opcodes 1 to 4 follow
     * DWARF end_sequence, set_address, define_file and set_discriminator; any other value throws.
     * Every exception is caught here, so the method returns false, which ends parseOpcode's loop.
     */
    private boolean parseExtendedOpcode(BufferedInputStream stream) {
        boolean parsed = false;
        if (null != stream) {
            try {
                // Length of the extended opcode, not used
                new ULEB128(this, stream);
                byte opcode = this.readByteFromFile(stream);
                switch(opcode) {
                    case 1:
                        // End of sequence: the registers go back to their initial values for the
                        // next sequence.
                        this.initRegisters();
                        parsed = true;
                        break;
                    case 2:
                        // Address width follows the 32/64-bit format chosen in parseFile; the mask
                        // stops a 32-bit address such as 0x80000000 from sign-extending to a
                        // negative long.
                        if (this.is32Bit) {
                            this.address = 4294967295L & (long)this.readIntFromFile(stream);
                        } else {
                            this.address = this.readLongFromFile(stream);
                        }

                        parsed = true;
                        break;
                    case 3:
                        // FileNameEntry reads its own fields from the stream and is appended after
                        // the entries read from the header.
                        FileNameEntry entry = new FileNameEntry(this, stream);
                        this.fileNameTable.add(entry);
                        parsed = true;
                        break;
                    case 4:
                        this.discriminator = (new ULEB128(this, stream)).result;
                        parsed = true;
                        break;
                    default:
                        throw new Exception("存在未实现的规则:" + opcode);
                }
            } catch (Exception e) {
                System.out.println("行号信息扩展操作码解析错误，请检查！");
                e.printStackTrace();
            }
        }

        return parsed;
    }

    /**
     * Repeats dispatch while each handler returns true. The only normal exit is the restLength
     * check, which returns the last handler's result. A handler returning false, or an opcode type
     * with no case, drops out of the do-while to the throw, which is caught here, so the method
     * returns false. A restLength of 0 means an empty program and counts as success.
     */
    private boolean parseOpcode(BufferedInputStream stream) {
        boolean parsed = false;
        if (null != stream) {
            if (0L == this.restLength) {
                parsed = true;
            } else {
                try {
                    byte opcode;
                    do {
                        if (this.restLength <= 0L) {
                            return parsed;
                        }

                        opcode = this.readByteFromFile(stream);
                        OpcodeType opcodeType = this.getOpcodeType(opcode);
                        switch(opcodeType) {
                            case EXTENDED_OPCODE:
                                parsed = this.parseExtendedOpcode(stream);
                                break;
                            case STANDARD_OPCODE:
                                parsed = this.parseStandardOpcode(opcode, stream);
                                break;
                            case SPECIAL_OPCODE:
                                parsed = this.parseSpecialOpcode(opcode);
                                break;
                            default:
                                break;
                        }
                    } while(parsed);

                    throw new Exception("行号信息操作码解析错误:" + opcode);
                } catch (Exception e) {
                    System.out.println("行号信息操作码解析错误，请检查！");
                    e.printStackTrace();
                }
            }
        }

        return parsed;
    }

    /**
     * Decodes line and address advances from the opcode value alone. Example: opcodeBase 13,
     * lineBase -5, lineRange 14 and opcode 75 give adjusted 62, operation advance 62/14=4 and line
     * increment -5+62%14=1. With minInstructionLength 1, maxInstructionLength 1 and opIndex 0, the
     * address grows by 4. Values below opcodeBase return false.
     */
    private boolean parseSpecialOpcode(byte opcode) {
        boolean parsed = false;
        long unsignedOpcode = (long)opcode & 255L;
        if (unsignedOpcode >= ((long)this.opcodeBase & 255L)) {
            long adjustedOpcode = unsignedOpcode - (long)this.opcodeBase;
            long operationAdvance = adjustedOpcode / (long)this.lineRange;
            long lineIncrement = (long)this.lineBase + adjustedOpcode % (long)this.lineRange;
            long addressIncrement = (long)this.minInstructionLength * ((this.opIndex + operationAdvance) / (long)this.maxInstructionLength);
            this.line += lineIncrement;
            this.address += addressIncrement;
            long previousOpIndex = this.opIndex;
            // With maxInstructionLength 1 the remainder is always 0, so opIndex keeps its previous
            // value.
            this.opIndex = previousOpIndex + (this.opIndex + operationAdvance) % (long)this.maxInstructionLength;
            this.basicBlock = false;
            this.prologueEnd = false;
            this.epilogue_begin = false;
            this.discriminator = 0L;
            this.addToLineInfoTable();
            parsed = true;
        }

        return parsed;
    }

    /**
     * Handles DWARF 4 standard opcodes 1 to 12 (copy through set_isa) and only accepts values
     * below opcodeBase. A value from 13 up to opcodeBase-1 throws and yields false.
     */
    private boolean parseStandardOpcode(byte opcode, BufferedInputStream stream) {
        boolean parsed = false;
        if (((long)opcode & 255L) < ((long)this.opcodeBase & 255L) && null != stream) {
            parsed = true;

            try {
                switch(opcode) {
                    case 1:
                        // Copy: the row is appended before the flags are cleared, so it still
                        // carries the flags set since the previous row.
                        this.addToLineInfoTable();
                        this.basicBlock = false;
                        this.prologueEnd = false;
                        this.epilogue_begin = false;
                        this.discriminator = 0L;
                        break;
                    case 2:
                        ULEB128 advance = new ULEB128(this, stream);
                        // The operation advance is scaled by minInstructionLength and split across
                        // maxInstructionLength, in the same way as special opcodes.
                        this.address += (long)this.minInstructionLength *
                                ((this.opIndex + advance.result) / (long)this.maxInstructionLength);
                        this.opIndex += (this.opIndex + advance.result) % (long)this.maxInstructionLength;
                        break;
                    case 3:
                        // Signed LEB128, because the line number can move backwards.
                        SLEB128 lineAdvance = new SLEB128(this, stream);
                        this.line += lineAdvance.result;
                        break;
                    case 4:
                        this.fileIndex = (new ULEB128(this, stream)).result;
                        break;
                    case 5:
                        this.column = (new ULEB128(this, stream)).result;
                        break;
                    case 6:
                        this.isStmt = !this.isStmt;
                        break;
                    case 7:
                        this.basicBlock = true;
                        break;
                    case 8:
                        // Const_add_pc applies the operation advance of special opcode 255 without
                        // emitting a row. Example: opcodeBase 13 and lineRange 14 give
                        // (255-13)/14=17.
                        long operationAdvance = (long)(255 - this.opcodeBase) / (long)this.lineRange;
                        this.address += (long)this.minInstructionLength * ((this.opIndex + operationAdvance) / (long)this.maxInstructionLength);
                        this.opIndex += (this.opIndex + operationAdvance) % (long)this.maxInstructionLength;
                        break;
                    case 9:
                        // Fixed_advance_pc takes an unsigned 16-bit operand that is not scaled by
                        // minInstructionLength, and it resets opIndex.
                        this.address += 65535L & (long)this.readShortFromFile(stream);
                        this.opIndex = 0L;
                        break;
                    case 10:
                        this.prologueEnd = true;
                        break;
                    case 11:
                        this.epilogue_begin = true;
                        break;
                    case 12:
                        this.isa = (new ULEB128(this, stream)).result;
                        break;
                    default:
                        throw new Exception("存在未实现的规则:" + opcode);
                }
            } catch (Exception e) {
                System.out.println("行号信息扩展操作码解析错误，请检查！");
                e.printStackTrace();
                parsed = false;
            }
        }

        return parsed;
    }

    /**
     * Returns true only if the header is valid and parseOpcode succeeds. Any failure is printed
     * and yields false, and the stream is closed in every case.
     */
    @Override
    public boolean parseFile(String path, long offset) {
        boolean parsed = false;
        if (null != path) {
            BufferedInputStream stream = null;

            try {
                File file = new File(path);
                stream = new BufferedInputStream(new FileInputStream(file));
                Util.skipBufferedInputStream(stream, offset);
                stream.read(this.intByteArray);
                this.unitLength = 4294967295L & (long)Util.byteArrayToInt(this.intByteArray);
                this.unitLengthByteNumber = 4;
                // 0xffffffff marks the 64-bit DWARF format
                if (4294967295L == this.unitLength) {
                    this.is32Bit = false;
                    stream.read(this.longByteArray);
                    this.unitLength = Util.byteArrayToLong(this.longByteArray);
                    this.unitLengthByteNumber += 8;
                }

                stream.read(this.shortByteArray);
                this.version = Util.byteArrayToShort(this.shortByteArray);
                // Only version 4 is accepted. Any other value throws into the generic catch, and
                // nothing further is read.
                if ((short)4 != this.version) {
                    throw new Exception("行号调试信息的DWARF版本错误，请检查！");
                }

                // The header length is as wide as the offsets of the chosen format: 8 bytes for
                // 64-bit and 4 bytes masked unsigned for 32-bit.
                if (!this.is32Bit) {
                    stream.read(this.longByteArray);
                    this.headerLength = Util.byteArrayToLong(this.longByteArray);
                } else {
                    stream.read(this.intByteArray);
                    this.headerLength = Util.byteArrayToInt(this.intByteArray) & 4294967295L;
                }

                this.minInstructionLength = (int)(255 & stream.read());
                this.maxInstructionLength = (int)(255 & stream.read());
                this.defaultIsStmt = (int)(255 & stream.read());
                // lineBase is kept signed, so a byte 0xFB becomes -5 and can move lines backwards
                // in special opcodes.
                this.lineBase = (byte)stream.read();
                this.lineRange = (int)(255 & stream.read());
                this.opcodeBase = (int)(255 & stream.read());
                // There is one length per standard opcode 1 to opcodeBase-1, because opcode 0 has
                // no entry; opcodeBase 13 gives 12 bytes. An opcodeBase of 0 makes the size
                // negative, and the resulting exception lands in the generic catch.
                this.standardOpcodeLengths = new byte[this.opcodeBase - 1];
                stream.read(this.standardOpcodeLengths);
                this.fillDirTable(stream);
                this.fillFileNameTable(stream);
                // Runs after both tables are read and immediately before the opcode loop that
                // depends on restLength.
                this.initRestLength();
                parsed = this.parseOpcode(stream);
            } catch (IOException e) {
                System.out.println("文件错误，请检查！");
                e.printStackTrace();
            } catch (Exception e) {
                System.out.println("行号头部信息解析错误，请检查！");
                e.printStackTrace();
            } finally {
                if (null != stream) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        System.out.println("文件关闭失败，请检查！");
                        e.printStackTrace();
                    }
                }

            }
        }

        return parsed;
    }

    @Override
    public void printDirTable() {
        System.out.printf("┌─────────┐\n", this.opcodeBase);
        System.out.printf("│  目录列表     │\n", this.opcodeBase);
        System.out.printf("└─────────┘\n", this.opcodeBase);

        for(int i = 0; i < this.dirTable.size(); ++i) {
            System.out.println(" " + (i + 1) + ". " + this.dirTable.elementAt(i));
        }

    }

    /**
     * Lists only the name of each file entry, numbered from 1.
     */
    @Override
    public void printFileNameTable() {
        System.out.printf("┌─────────┐\n", this.opcodeBase);
        System.out.printf("│ 文件名列表    │\n", this.opcodeBase);
        System.out.printf("└─────────┘\n", this.opcodeBase);

        for(int i = 0; i < this.fileNameTable.size(); ++i) {
            FileNameEntry entry = (FileNameEntry)this.fileNameTable.elementAt(i);
            System.out.println(" " + (i + 1) + ". " + entry.fileName);
        }

    }

    @Override
    public void printHeader() {
        System.out.println("\n───────────────── Debug Line Info ──────────────────");
        // If the stored version is not 4, only the error message is printed, so neither table is
        // listed.
        if ((short)4 != this.version) {
            System.out.println("行号调试信息的DWARF版本错误，请检查！");
        } else {
            System.out.printf("版本：%d.0\n", this.version);
            String format = this.is32Bit ? "32位" : "64位";
            System.out.println("文件格式为：" + format);
            System.out.printf("行号信息长度： %d字节\n", this.unitLength);
            System.out.printf("行号信息头部长度： %d字节\n", this.headerLength);
            System.out.printf("最短指令长度： %d字节\n", this.minInstructionLength);
            System.out.printf("最长指令长度： %d字节\n", this.maxInstructionLength);
            System.out.printf("is_smst的默认值： %d\n", this.defaultIsStmt);
            System.out.printf("lineBase： %d\n", this.lineBase);
            System.out.printf("lineRange： %d\n", this.lineRange);
            System.out.printf("opcodeBase： %d\n", this.opcodeBase);
            this.printDirTable();
            this.printFileNameTable();
        }

    }
}
