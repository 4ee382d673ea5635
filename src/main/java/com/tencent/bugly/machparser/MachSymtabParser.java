/*
 * Builds a sorted table of section-defined symbols for one Mach-O image from the symtab values and
 * section list that MachSymtabInfoReader collected. parseFile first has MachStringTable read the
 * string table, then seeks to symOff and reads symNum entries through MachSymtabEntry.parseFile,
 * keeping only those whose type bits mark them as defined in a section. The kept entries are
 * sorted by start address, and fillSymtab gives each an end address taken from the next symbol or
 * from its section's end. Entries read their width, byte order and names through the parser that
 * owns them, so the string table must be parsed and is32 and isLittleEndian set before any entry
 * is read.
 */
package com.tencent.bugly.machparser;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * Mach-O符号表字符串表解析器
 * 返回符号表向量
 */
public class MachSymtabParser {

    /**
     * One symbol table entry, decoded by parseFile using its owning parser's width, byte order and
     * string table.
     */
    public static class MachSymtabEntry {

        /**
         * 32-bit: 4-byte string index, 1-byte type, 1-byte section, 2-byte info and a 4-byte
         * address, 4 + 1 + 1 + 2 + 4 = 12; the 64-bit form uses an 8-byte address, giving 16.
         */
        public static final long SIZE_32 = 12L;// 32位下符号大小

        public static final long SIZE_64 = 16L;// 64位下符号大小

        /**
         * checkType keeps an entry when type & 0x0e equals TYPE_SEC: type 0x0f gives 0x0e and is
         * kept, 0x03 gives 0x02 (TYPE_ABS) and 0x01 gives 0x00, and both are dropped.
         */
        public static final long TYPE_MASK = 0x0e;// 符号类型掩码

        public static final long TYPE_SEC = 0x0e;// 符号是段类型

        public static final long TYPE_ABS = 0x02;// 符号是绝对类型

        final MachSymtabParser parser; // 符号所属的解析器

        public long indexOfStrtab; // 符号名在字符串表中的偏移

        public String symbolName; // 符号名

        public int type; // 符号类型

        /**
         * A 1-based ordinal into the reader's sectionTable; fillSymtab subtracts one before
         * indexing.
         */
        public int indexOfsection; // 符号在section的序号

        public int additionalInfo; // 符号属性或者描述信息

        public long startAddress; // 符号起始地址

        /**
         * Stays 0 until fillSymtab sets it.
         */
        public long endAddress;// 符号结束地址

        public MachSymtabEntry(final MachSymtabParser parser) {
            this.parser = parser;
            this.symbolName = null;
            this.indexOfStrtab = 0L;
            this.type = 0;
            this.indexOfsection = 0;
            this.additionalInfo = 0;
            this.startAddress = 0L;
            this.endAddress = 0;
        }

        /**
         * 检查是否是可用的符号类型
         *
         * @return 是否是可用的符号类型
         */
        private boolean checkType() {
            return MachSymtabParser.MachSymtabEntry.TYPE_SEC == (this.type & MachSymtabParser.MachSymtabEntry.TYPE_MASK);
        }

        /**
         * 从文件中解析出符号表项
         *
         * @param bufferedInputStream 文件输入流
         */
        final boolean parseFile(final BufferedInputStream bufferedInputStream) {
            // Reads all fields before checkType decides, so a rejected entry still consumes its
            // full size and the stream stays aligned on the next entry. Returns false both for
            // unwanted types and for read errors.
            boolean result = false;
            do {
                if (null == bufferedInputStream) {
                    break;
                }

                // 申请临时字节
                final byte[] tmpBytes4 = new byte[4]; // 32位临时字节
                final byte[] tmpBytes2 = new byte[2]; // 16位临时字节
                final byte[] tmpBytes8 = new byte[8]; // 64位临时字节

                try {
                    // 字符串表偏移
                    bufferedInputStream.read(tmpBytes4);
                    // The name is looked up immediately, so the owning parser's string table must
                    // already be parsed.
                    this.indexOfStrtab = (long) Util.byteArrayToInt(tmpBytes4, this.parser.isLittleEndian)
                            & 4294967295L;
                    // 根据偏移查找字符串
                    this.symbolName = this.parser.stringTable
                            .getString(this.indexOfStrtab);

                    // 类型
                    this.type = bufferedInputStream.read() & 255;

                    // 所在section序号
                    this.indexOfsection = bufferedInputStream.read() & 255;

                    // 附加信息
                    bufferedInputStream.read(tmpBytes2);
                    this.additionalInfo = Util.byteArrayToShort(tmpBytes2, this.parser.isLittleEndian) & '\uffff';
                    // The address is 4 bytes in 32-bit files and 8 bytes otherwise; the 4-byte
                    // form is masked to unsigned.
                    if (this.parser.is32) {
                        // 短段起始地址
                        bufferedInputStream.read(tmpBytes4);
                        this.startAddress = (long) Util.byteArrayToInt(tmpBytes4,
                                this.parser.isLittleEndian)
                                & 4294967295L;
                    } else {
                        // 长段起始地址
                        bufferedInputStream.read(tmpBytes8);
                        this.startAddress = Util.byteArrayToLong(tmpBytes8, this.parser.isLittleEndian);
                    }

                    result = this.checkType();
                } catch (final Exception e) {
                    System.err.println("[SymtabEntry]符号解析失败!");
                    e.printStackTrace();
                    break;
                }
            } while (false);
            return result;
        }
    }

    MachStringTable stringTable;// 字符串表

    boolean is32;// 是32位

    boolean isLittleEndian;// 是小端序

    /**
     * Count of symbols left after type filtering and after fillSymtab removals.
     */
    public long functionNum;// 函数数量

    public Vector<MachSymtabEntry> symbolTable; // 可用符号表

    public MachSymtabParser() {
        super();
        this.stringTable = new MachStringTable();
        this.is32 = true;
        this.isLittleEndian = true;
        this.functionNum = 0L;
        this.symbolTable = new Vector<MachSymtabEntry>();
    }

    /**
     * 依据section的范围填充符号表
     *
     * @param sectionTable section列表
     */
    private void fillSymtab(final Vector<MachSymtabInfoReader.Section> sectionTable) {
        // 跳过section表中的第一个Section，因为indexOfsection从1开始
        MachSymtabInfoReader.Section section = null;

        // 填充符号表项的结束地址
        for (int i = 0; i < this.symbolTable.size() - 1; ++i) {
            // 偏移与序号的差1
            section = sectionTable
                    .get(this.symbolTable.get(i).indexOfsection - 1);

            // 排除特殊符号
            if (this.symbolTable.get(i).startAddress < section.addr) {
                // A symbol starting below its section's address is dropped; the i-- makes the next
                // pass re-examine the entry that moved into slot i.
                this.symbolTable.remove(i--);
            } else if (this.symbolTable.get(i).indexOfsection != this.symbolTable
                    .get(i + 1).indexOfsection) {
                // The last symbol of a run in one section ends at the section end, e.g. addr
                // 0x1000 with size 0x200 gives 0x1200.
                this.symbolTable.get(i).endAddress = section.addr
                        + section.size;
            } else {
                // Otherwise the symbol ends where the next one starts, which depends on the list
                // being sorted by start address.
                this.symbolTable.get(i).endAddress = this.symbolTable
                        .get(i + 1).startAddress;
            }
        }

        // The loop stops before the last entry, so it is closed here at its section's end;
        // lastElement needs at least one entry.
        section = sectionTable
                .get(this.symbolTable.lastElement().indexOfsection - 1);
        this.symbolTable.lastElement().endAddress = section.addr
                + section.size;
    }

    /**
     * 从文件中读取符号表&字符串表信息
     *
     * @param symtabCommand 符号表信息
     * @param sectionTable  section列表
     * @param file          文件路径
     */
    public boolean parseFile(
            final MachSymtabInfoReader.SymtabCommand symtabCommand,
            final Vector<MachSymtabInfoReader.Section> sectionTable,
            final String file
    ) {
        // Order matters: width and byte order are set, the string table is parsed, entries are
        // read and filtered, sorted by address, and only then given end addresses. Returns true
        // only when all of this completes without an exception.
        boolean result = false;
        do {
            // sectionTable is not checked here; fillSymtab indexes it for every symbol.
            if (null == symtabCommand || null == file) {
                break;
            }

            try {
                // 设置解析基准
                this.is32 = symtabCommand.is32;
                this.isLittleEndian = symtabCommand.isLittleEndian;
                // 解析字符串表
                if (!this.stringTable.parseFile(symtabCommand, file)) {
                    break;
                }

                // 建立符号表
                BufferedInputStream bufferedInputStream;
                try {
                    // 根据信息读取文件
                    bufferedInputStream = new BufferedInputStream(
                            new FileInputStream(file));

                    // 偏移到符号表
                    Util.skipBufferedInputStream(bufferedInputStream,
                            symtabCommand.symOff);

                    // 建立符号表
                    for (int i = 0; i < symtabCommand.symNum; ++i) {
                        // Entries rejected by parseFile are dropped; their bytes are still
                        // consumed, so the next entry starts at the right position.
                        final MachSymtabParser.MachSymtabEntry newEntry = new MachSymtabParser.MachSymtabEntry(
                                this);
                        if (newEntry.parseFile(bufferedInputStream)) {
                            this.symbolTable.add(newEntry);
                        }
                    }

                    // 排序符号表以便于查询
                    Collections.sort(this.symbolTable,
                            new Comparator<MachSymtabEntry>() {
                                @Override
                                public int compare(
                                        final MachSymtabEntry o1,
                                        final MachSymtabEntry o2
                                ) {
                                    return (int) (o1.startAddress - o2.startAddress);
                                }
                            });

                    // Runs after the sort because each end address is taken from the following
                    // entry.
                    this.fillSymtab(sectionTable);

                    // 记录符号数
                    this.functionNum = this.symbolTable.size();
                } catch (final Exception e) {
                    System.err.println("[MachSymtabParser]文件打开失败!");
                    e.printStackTrace();
                    break;
                }

                // 收尾
                bufferedInputStream.close();
            } catch (final Exception e) {
                System.err.println("[MachSymtabParser]符号表解析失败!");
                e.printStackTrace();
                break;
            }

            // Reached only when the string table, the entries and the end addresses were all built
            // without an exception.
            result = true;
        } while (false);
        return result;
    }

    /**
     * 打印符号表
     */
    public void print() {
        // One tab-separated row per symbol: start, end, type in hex, then section ordinal and
        // name, followed by the total count.
        for (int i = 0; i < this.symbolTable.size(); ++i) {
            System.out.printf("0x%08x", this.symbolTable.get(i).startAddress);
            System.out.printf("\t0x%08x", this.symbolTable.get(i).endAddress);
            System.out.printf("\t0x%02x", this.symbolTable.get(i).type);
            System.out.print("\t" + this.symbolTable.get(i).indexOfsection);
            System.out.println("\t" + this.symbolTable.get(i).symbolName);
        }
        System.out.printf("[MachSymtabParser]共有%d个符号\n",
                this.symbolTable.size());
    }

}
