/*
 * Reads one DWARF version 2 line-number program from a file and runs its state machine to build
 * line rows. parseFile opens the file, skips to the given offset and reads the header in order:
 * unit length with the 64-bit escape, version, header length, the five one-byte parameters, the
 * standard opcode lengths, the directory table and the file-name table. It then calls parseOpcode,
 * which sends each opcode to the standard, extended or special handler. Those handlers update the
 * inherited registers (address, line, fileIndex, column, isStmt, basicBlock, discriminator), and
 * some of them add a row through addToLineInfoTable. Errors are printed and turned into a false
 * return, and the print methods dump the parsed header and tables.
 */
package com.tencent.bugly.elfparser.section.debugline;

import com.tencent.bugly.elfparser.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 行号信息结构定义（DWARF版本2）。
 */
public class DebugLineInfoEntry2 extends DebugLineInfoEntry {
    /**
     * parseFile requires this version and rejects any other value in the header.
     */
    public static final short VERSION = 2;


    /**
     * 行号信息扩展操作码解析函数。
     */
    private boolean parseExtendedOpcode(BufferedInputStream bufferedInputStream) {
        // Stays false if the stream is null or any read or unknown opcode throws, so parseOpcode
        // stops the whole program.
        boolean ret = false;

        if(null != bufferedInputStream) {
            try {
                // The length read next is not used to skip bytes, so each case below must consume
                // exactly its own operand.
                byte opcode;
                // 解析扩展操作码长度。
                ULEB128 extOp_dwLength = new ULEB128(bufferedInputStream);
                // 解析扩展操作码。
                opcode = readByteFromFile(bufferedInputStream);
                // 解析操作码。
                switch(opcode) {
                    // 结束序列：DW_LNE_end_sequence
                    case 1 : {
                        // End of sequence resets every register to its initial state, so the next
                        // sequence starts fresh without adding a row here.
                        initRegisters();
                            break;
                    }
                    // 设置地址：DW_LNE_set_address
                    case 2 : {
                        // The operand width follows the unit's DWARF format flag set in parseFile:
                        // 4 bytes, widened without sign, for 32-bit, and 8 bytes for 64-bit.
                        if(is32Bit) {
                            address = readIntFromFile(bufferedInputStream) & 0xffffffffl;
                        }else {
                            address = readLongFromFile(bufferedInputStream);
                        }
                            break;
                    }
                    // 定义文件名：DW_LNE_define_file
                    case 3 : {
                        // A file defined inside the program is added after the header's entries,
                        // so its file number continues the header table's numbering.
                        FileNameEntry fileNameEntry = new FileNameEntry(bufferedInputStream);
                        fileNameTable.add(fileNameEntry);
                            break;
                    }
                    // 设置辨别器：DW_LNE_set_discriminator
                    case 4 : {
                        ULEB128 discriminator = new ULEB128(bufferedInputStream);
                        this.discriminator = discriminator.result;
                            break;
                    }
                    default: {
                        // Opcode 0 and any value above 4 end up here, and the catch below turns
                        // them into a false return.
                        throw new Exception("存在未实现的规则:" + opcode);
                    }
                }
                ret = true;
            }catch(Exception e) {
                System.out.println("行号信息扩展操作码解析错误，请检查！");
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * 行号信息操作码解析函数。
     */
    private boolean parseOpcode(BufferedInputStream bufferedInputStream) {
        // Returns true at once for an empty program; otherwise it holds the result of the last
        // handler.
        boolean ret = false;

        if(null != bufferedInputStream) {
            if(0 == restLength) {
                ret = true;
            }else {
                try {
                    do {
                        // The loop ends normally only when restLength drops to zero or below; it
                        // stops early only through the exception path.
                        if(restLength <= 0) {
                            break;
                        }

                        byte opcode = readByteFromFile(bufferedInputStream);
                        // The dispatch below depends only on this classification of the raw byte
                        // against opcodeBase.
                        OpcodeType opcodeType = getOpcodeType(opcode);

                        switch(opcodeType) {
                            case STANDARD_OPCODE: ret = parseStandardOpcode(opcode, bufferedInputStream);
                                break;
                            case EXTENDED_OPCODE: ret = parseExtendedOpcode(bufferedInputStream);
                                break;
                            case SPECIAL_OPCODE: ret = parseSpecialOpcode(opcode);
                                break;
                            default:
                                break;
                        }

                        // A failed handler ends the loop through the exception, and the false
                        // result is kept for parseFile.
                        if(!ret) {
                            throw new Exception("行号信息操作码解析错误:" + opcode);
                        }

                    }while(true);

                }catch(Exception e) {
                    System.out.println("行号信息操作码解析错误，请检查！");
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * 行号信息特殊操作码解析函数。
     */
    private boolean parseSpecialOpcode(byte opcode) {
        // Returns false for bytes below opcodeBase, because those are standard or extended
        // opcodes.
        boolean ret = false;

        // 解析特殊操作码。
        long intOpcode = opcode & 0xff;
        // Masking makes bytes above 127 count as positive, so 0x96 is 150 rather than -106.
        if(intOpcode >= (opcodeBase & 0xff)) {
            // 解析操作码。
            intOpcode = intOpcode - opcodeBase;
            // Worked example: opcodeBase 13, lineBase -5, lineRange 14 and minInstructionLength 1
            // with opcode 75 give an adjusted value of 62, a line change of -5 + 62 % 14 = +1 and
            // an address change of 62 / 14 = 4.
            long line_increment = lineBase + (intOpcode % lineRange);
            long address_increment = (intOpcode / lineRange) * minInstructionLength;
            // 设置新地址、行号。
            line += line_increment;
            address += address_increment;
            // 将行信息添加到列表。
            basicBlock = false;
            // Every special opcode adds exactly one row after moving both registers, and
            // basicBlock is cleared before the row is added.
            addToLineInfoTable();
            ret = true;
        }

        return ret;
    }

    /**
     * 行号信息标准操作码解析函数。
     */
    private boolean parseStandardOpcode(byte opcode, BufferedInputStream bufferedInputStream) {
        // Succeeds only for bytes below opcodeBase that have a case here; otherwise it returns
        // false.
        boolean ret = false;

        // 解析标准操作码。
        long intOpcode = opcode & 0xff;
        // Comparing with the masked opcodeBase keeps the check unsigned.
        if(intOpcode < (opcodeBase & 0xff) && null != bufferedInputStream) {
            try {
                // 解析操作码。
                switch(opcode) {
                    // 复制：DW_LNS_copy
                    case 1 : {
                        // 将行信息添加到列表。
                        addToLineInfoTable();
                        // 设置基本块状态。
                        basicBlock = false;
                            break;
                    }
                    // 标准操作码:取地址提前：DW_LNS_advance_pc
                    case 2 : {
                        // The unsigned operand counts instruction units, so it is scaled by
                        // minInstructionLength.
                        ULEB128 addressUnit = new ULEB128(bufferedInputStream);
                        address +=  minInstructionLength * addressUnit.result;
                            break;
                    }
                    // 标准操作码:取行号提前：DW_LNS_advance_line
                    case 3 : {
                        // The line can go backwards, which is why this operand is signed LEB128
                        // and not unsigned.
                        SLEB128 lineInc = new SLEB128(bufferedInputStream);
                        line += lineInc.result;
                            break;
                    }
                    // 标准操作码:设置文件号：DW_LNS_set_file
                    case 4 : {
                        ULEB128 fileNumber = new ULEB128(bufferedInputStream);
                        fileIndex = fileNumber.result;
                            break;
                    }
                    // 标准操作码:设置列号：DW_LNS_set_column
                    case 5 : {
                        ULEB128 column = new ULEB128(bufferedInputStream);
                        this.column = column.result;
                            break;
                    }
                    // 标准操作码:设置isStmt标志位：DW_LNS_negate_stmt
                    case 6 : {
                        // The flag is toggled, not set, so two of these opcodes in a row cancel
                        // out.
                        isStmt = !isStmt;
                            break;
                    }
                    // 标准操作码:设置基本块标志：DW_LNS_set_basic_block
                    case 7 : {
                        basicBlock = true;
                            break;
                    }
                    // 标准操作码:取常量提前：DW_LNS_const_add_pc
                    case 8 : {
                        // Advances the address as much as special opcode 255 would, without adding
                        // a row. With opcodeBase 13, lineRange 14 and minInstructionLength 1, this
                        // is 242 / 14 = 17.
                        address += ((255L-opcodeBase)/lineRange) * minInstructionLength;
                        break;
                    }
                    // 标准操作码:跳过常量：DW_LNS_fixed_advance_pc
                    case 9 : {
                        // The 2-byte operand is added unscaled and masked to stay unsigned, so
                        // 0xFFFF adds 65535.
                        address += readShortFromFile(bufferedInputStream) & 0xffffl;
                        break;
                    }
                    // Opcodes that the header defines beyond 9 are rejected here, even though
                    // their lengths are stored in standardOpcodeLengths.
                    default: {
                        throw new Exception("存在未实现的规则:" + opcode);
                    }
                }

                ret = true;
            }catch(Exception e) {
                ret = false;
                System.out.println("行号信息扩展操作码解析错误，请检查！");
                e.printStackTrace();
            }
        }

        return ret;
    }

    @Override
    public boolean parseFile(String filePath, long fileOffset) {
        // 解析返回值：true:解析成功；false:解析失败。
        boolean ret = false;

        // Declared outside the try so that the finally block can close it on every path.
        BufferedInputStream bufferedInputStream = null;

        if(null != filePath) {
            try {
                // 打开文件。
                File file = new File(filePath);
                bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
                // 跳转到行号信息所在偏移。
                Util.skipBufferedInputStream(bufferedInputStream, fileOffset);

                // 解析行号信息总长度。
                bufferedInputStream.read(intByteArray);
                // The 4-byte length is widened without sign so that the escape value 0xffffffff
                // can be detected.
                unitLength = Util.byteArrayToInt(intByteArray) & 0xffffffffl;
                // Counts the bytes taken by the length field itself: 4 normally, and 4 + 8 = 12
                // after the 64-bit escape below.
                unitLengthByteNumber = 4;
                // 0xffffffff表示64位DWARF格式。
                if(0xffffffffl == unitLength) {
                    is32Bit = false;
                    // 收尾相连获取64位长度值。
                    bufferedInputStream.read(longByteArray);
                    unitLength = Util.byteArrayToLong(longByteArray);
                    // 校正unitLength值长度。
                    unitLengthByteNumber += 8;
                }

                // 解析DWARF版本。
                bufferedInputStream.read(shortByteArray);
                version = Util.byteArrayToShort(shortByteArray);
                // A mismatch throws, and the generic catch turns it into a false return.
                if(VERSION != version) {
                    throw new Exception("行号调试信息的DWARF版本错误，请检查！");
                }

                // 解析行号信息跳过长度：不包括unit_length和header_length的size()之外的长度。
                if(!is32Bit) {
                    // In the 64-bit format the header length is 8 bytes; otherwise it is 4 bytes,
                    // widened without sign.
                    bufferedInputStream.read(longByteArray);
                    headerLength = Util.byteArrayToLong(longByteArray);
                }else {
                    bufferedInputStream.read(intByteArray);
                    headerLength = Util.byteArrayToInt(intByteArray) & 0xffffffffl;
                }

                // 解析最小指令长度。
                minInstructionLength = (int)(bufferedInputStream.read() & 0xff);
                // 解析is_stmt的默认值。
                defaultIsStmt = (int)(bufferedInputStream.read() & 0xff);
                // 解析lineBase。
                lineBase = (byte)(bufferedInputStream.read());
                // 解析lineRange。
                lineRange = (int)(bufferedInputStream.read() & 0xff);
                // 解析opcodeBase。
                opcodeBase = (int)(bufferedInputStream.read() & 0xff);

                // 解析standardOpcodeLengths，该内容长度为：opcodeBase-1。
                standardOpcodeLengths = new byte[opcodeBase-1];
                bufferedInputStream.read(standardOpcodeLengths);

                // 填充目录表。
                fillDirTable(bufferedInputStream);

                // 填充文件名表。
                fillFileNameTable(bufferedInputStream);

                // 设置剩余长度。
                initRestLength();

                // 解析操作码。
                if(parseOpcode(bufferedInputStream)) {
                    ret = true;
                }

            }catch(IOException e) {
                System.out.println("文件错误，请检查！");
                e.printStackTrace();
            }catch(Exception e) {
                System.out.println("行号头部信息解析错误，请检查！");
                e.printStackTrace();
            } finally {
                // Runs on every path, whether parsing succeeded or failed, and a close failure is
                // only printed.
                if(null != bufferedInputStream) {
                	  try {
                          bufferedInputStream.close();
                      }catch(IOException e) {
                          System.out.println("文件关闭失败，请检查！");
                          e.printStackTrace();
                      }  
                }
              
            }
        }

        return ret;
    }

    @Override
    public void printDirTable() {
        // Prints a box heading with box-drawing characters, then lists directories numbered from
        // 1.
        System.out.printf("\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510\n", opcodeBase);
        System.out.printf("│  目录列表     │\n", opcodeBase);
        System.out.printf("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518\n", opcodeBase);
        for (int i = 0; i < dirTable.size(); i++) {
            System.out.println(" " + (i + 1) + ". " + dirTable.elementAt(i));
        }
    }

    @Override
    public void printFileNameTable() {
        System.out.printf("\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510\n", opcodeBase);
        System.out.printf("│ 文件名列表    │\n", opcodeBase);
        System.out.printf("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518\n", opcodeBase);
        for(int i = 0; i < fileNameTable.size(); i++) {
            // Prints only each entry's fileName field, numbered from 1.
            System.out.println(" " + (i + 1) + ". " + fileNameTable.elementAt(i).fileName);
        }
    }


    @Override
    public void printHeader() {
    	System.out.println("\n\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500 Debug Line Info \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
    	      // For any version other than 2 only the error message is printed, with no header
    	      // fields.
    	      if( 2 != version) {
    	            System.out.println("行号调试信息的DWARF版本错误，请检查！");
    	        }else {
    	        //DWARF版本
    	        System.out.printf("版本：%d.0\n", version);
    	        //文件格式位数
    	        String str = this.is32Bit?"32位":"64位";
        	    System.out.println("文件格式为："+str);
    	        //行号信息长度
    	       System.out.printf("行号信息长度： %d字节\n", unitLength);
    	       //行号信息头部长度
    	       System.out.printf("行号信息头部长度： %d字节\n", headerLength);
    	       System.out.printf("最短指令长度： %d字节\n", minInstructionLength);
    	       System.out.printf("is_smst的默认值： %d\n", defaultIsStmt);
    	       System.out.printf("lineBase： %d\n", lineBase);
    	       System.out.printf("lineRange： %d\n", lineRange);
    	       System.out.printf("opcodeBase： %d\n", opcodeBase);
    	        }
    	      }
    	 
}
