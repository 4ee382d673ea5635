/*
 * Reads a Mach-O header starting at byte `offset` of a file, so the same code serves a thin file
 * at 0 or one slice of a universal file at that slice's offset. The first word picks the 32- or
 * 64-bit layout; an unknown magic leaves isMach false and makes parseFile return false. The
 * remaining words are read with the byte order held in isLittleEndian, so a caller sets offset and
 * isLittleEndian before calling parseFile. commandOffset is derived as the position just past the
 * header, where load commands begin.
 */
package com.tencent.bugly.machparser;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

public class MachHeader {
    private static final int  MAGIC_MACH_32_LE = 0xFEEDFACE;// LittleEndian 32位字节序的Mach文件
    private static final int  MAGIC_MACH_64_LE = 0xFEEDFACF;// LittleEndian 64位字节序的Mach文件
    private static final int  MAGIC_MACH_32_BE = 0xCEFAEDFE;// BigEndian 32位字节序的Mach文件
    private static final int  MAGIC_MACH_64_BE = 0xCFFAEDFE;// BigEndian 64位字节序的Mach文件

    /**
     * Seven 4-byte words: magic, cputype, cpusubtype, filetype, ncmds, sizeofcmds and flags;
     * 64-bit headers add a reserved word after these.
     */
    private static final long SIZE             = 7 * 4;     // Mach文件头部的大小

    public  boolean           isMach           = false;     // 是否是Mach文件
    public  boolean           is32             = true;      // 是否是32位Mach文件
    public  boolean           isLittleEndian   = true;      // 是否是小端字节序的Mach文件
    /**
     * Set by the caller before parseFile; stays zero for a thin file.
     */
    public  long              offset           = 0;         // Mach文件头部在文件中的偏移量
    /**
     * size and align are filled from the universal header entry by MachParser; this class only
     * stores them.
     */
    public  long              size             = 0;         // Mach文件的大小
    public  long              align            = 0;         // Mach文件的对齐
    public  int               magic            = 0;         // Mach文件Magic字段, 用于区分MachHeader信息
    public  long              cpuType          = 0;         // Mach文件CPU类型
    public  long              cpuSubType       = 0;         // Mach文件CPU子类型
    public  String            cpuTypeString    = null;      // Mach文件的CPU类型字符串
    public  long              fileType         = 0;         // Mach文件的类型
    public  long              cmdNum           = 0;         // Mach文件的Load Command数量
    public  long              cmdSize          = 0;         // Mach文件的Load Command的大小
    public  long              flags            = 0;
    public  long              reserved         = 0;         // Mach文件的预留字段
    public  long              commandOffset    = 0;         // Mach文件Load Command(多个)的偏移量

    /**
     * Only the word size comes from the magic; any value other than the four listed constants
     * returns false and stops parseFile from reading further.
     */
    private boolean getInfoFromMagic() {
        boolean retValue = true;

        switch (this.magic) {
            case MAGIC_MACH_32_LE:
                this.is32 = true;
                break;
            case MAGIC_MACH_32_BE:
                this.is32 = true;
                break;
            case MAGIC_MACH_64_LE:
                this.is32 = false;
                break;
            case MAGIC_MACH_64_BE:
                this.is32 = false;
                break;
            default:
                retValue = false;
                break;
        }

        return retValue;
    }
    // 解析Mac文件的头部信息
    @SuppressWarnings("resource")
    public boolean parseFile(String targetFile) {
        boolean retValue = false;

        if (null != targetFile) {
            try {
                BufferedInputStream fileIn = new BufferedInputStream(new FileInputStream(targetFile));
                // Moves to the slice start, so every following read is relative to offset.
                Util.skipBufferedInputStream(fileIn, offset);
                byte[] fourBytes = new byte[4];
                fileIn.read(fourBytes);
                magic = Util.byteArrayToInt(fourBytes, true);

                if (getInfoFromMagic()) {
                    isMach = true;
                    // Example: a 64-bit slice at offset 16384 gets 16384 + 28 here and 4 more
                    // below, so its load commands start at 16416.
                    this.commandOffset = this.offset + SIZE;
                    fileIn.read(fourBytes);
                    this.cpuType = Util.byteArrayToInt(fourBytes, this.isLittleEndian) & 0xFFFFFFFF;
                    fileIn.read(fourBytes);
                    this.cpuSubType = Util.byteArrayToInt(fourBytes, this.isLittleEndian) & 0xFFFFFFFF;
                    // Builds the architecture label, such as "arm64", from the two CPU words just
                    // read.
                    this.cpuTypeString = MachParser.getCpuTypeString(this.cpuType, this.cpuSubType);
                    fileIn.read(fourBytes);
                    this.fileType = Util.byteArrayToInt(fourBytes, this.isLittleEndian) & 0xFFFFFFFF;
                    fileIn.read(fourBytes);
                    this.cmdNum = Util.byteArrayToInt(fourBytes, this.isLittleEndian) & 0xFFFFFFFF;
                    fileIn.read(fourBytes);
                    this.cmdSize = Util.byteArrayToInt(fourBytes, this.isLittleEndian) & 0xFFFFFFFF;
                    fileIn.read(fourBytes);
                    this.flags = Util.byteArrayToInt(fourBytes, this.isLittleEndian) & 0xFFFFFFFF;


                    // Only the 64-bit header carries the reserved word, so commandOffset also
                    // moves past it.
                    if (!this.is32) {
                        fileIn.read(fourBytes);
                        this.reserved = Util.byteArrayToInt(fourBytes, this.isLittleEndian) & 0xFFFFFFFF;
                        this.commandOffset += 4;
                    }

                    fileIn.close();
                    retValue = true;
                } else {
                    // A false result with isMach false means the magic did not match; a false
                    // result after an exception can leave some fields filled.
                    isMach = false;
                }
            } catch (Exception e) {
                System.err.println("[MachHeader]头部解析失败!");
                e.printStackTrace();
            }
        }

        return retValue;
    }

    @Override
    public String toString() {
        // The caps column has no matching field and is printed as N/A; magic and flags are shown
        // in hex, the rest in decimal.
        String token = "Mach header\n\tmagic cputype cpusubtype caps filetype ncmds sizeofcmds flags\n";
        String format = String.format("0x%s %s %s %s %s %s %s 0x%s", Integer.toHexString (magic),
                cpuType,
                cpuSubType,
                "N/A",
                fileType,
                cmdNum,
                cmdSize,
                Long.toHexString(flags)
        );

        return token + format;
    }
}
