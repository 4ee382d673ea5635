/*
 * Reads the load commands of one Mach-O image from a file and keeps what later symbol parsing
 * needs: the symbol and string table locations, the __TEXT and __DWARF segment commands, the
 * __debug_line section and a list of every section header read. parseFile opens the stream, skips
 * to header.commandOffset and copies command count, command size, width and byte order from the
 * MachHeader. readCommand then walks the commands, sending segment commands to parseSegment, which
 * calls parseSection once per section, and symtab commands to readSymtabInfo. All of these share
 * the reader's fields and one stream position, so each reads its fields strictly in file order.
 * Parsing counts as successful only when both a symtab command and some debug information were
 * seen.
 */
package com.tencent.bugly.machparser;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.Vector;

/**
 * 从Mach文件中读取符号表的必要信息
 * 包括符号表指令、__TEXT段、调试段以及节列表
 */
public class MachSymtabInfoReader {

    /**
     * Holds the two header words of one load command, its type and total byte size; readCommand
     * builds one after a segment or symtab command has been parsed and attaches it to
     * debugInfoCommand or symtabCommand.
     */
    static class LoadCommand {

        /**
         * Bytes of the type and size words already consumed when a command is dispatched, so an
         * unparsed command is skipped by cmdSize minus this; a 24-byte command skips 16 bytes.
         */
        private static final long SIZE = 8L; // 指令头大小

        final MachSymtabInfoReader reader; // 指令所属的读取器

        public long cmd; // 指令类型

        public long cmdSize; // 指令大小


        public LoadCommand(final MachSymtabInfoReader reader) {
            this.reader = reader;
            this.cmd = 0L;
            this.cmdSize = 0L;
        }

        public LoadCommand(final MachSymtabInfoReader reader,
                           final long cmd, final long cmdSize) {
            this.reader = reader;
            this.cmd = 0L;
            this.cmdSize = 0L;
            this.cmd = cmd;
            this.cmdSize = cmdSize;
        }
    }

    /**
     * Symtab command fields; readSymtabInfo adds header.offset to both offsets, and
     * MachSymtabParser seeks to symOff and reads symNum entries using the width and byte order
     * copied here.
     */
    public static class SymtabCommand {

        /**
         * Four 32-bit words follow the command header: symOff, symNum, strOff and strSize, 4 × 4 =
         * 16 bytes.
         */
        public static final long SIZE = 16L; // 指令大小

        final MachSymtabInfoReader reader;// 指令所属的读取器

        public LoadCommand loadCommand;

        public long symOff; // 符号表偏移

        public long symNum; // 符号数

        public long strOff; // 字符串表偏移

        public long strSize; // 字符串表大小

        public boolean is32;// 是否是32位

        public boolean isLittleEndian;// 是小端序


        public SymtabCommand(final MachSymtabInfoReader reader) {
            this.reader = reader;
            this.is32 = true;
            this.isLittleEndian = true;
            this.loadCommand = null;
            this.symOff = 0L;
            this.symNum = 0L;
            this.strOff = 0L;
            this.strSize = 0L;
        }
    }

    /**
     * One segment command as read by parseSegment; only segments named __DWARF or __TEXT are kept,
     * in debugInfoCommand and textInfoCommand.
     */
    public static class SegmentCommand {

        public static final long NAME_SIZE = 16L; // segment名的长度

        /**
         * 32-bit layout: 16-byte name, four 4-byte address and size fields and four 4-byte words,
         * 16 + 16 + 16 = 48; the 64-bit layout widens the four address and size fields to 8 bytes,
         * 16 + 32 + 16 = 64.
         */
        public static final long SIZE_32 = 48L; // 32位下指令大小(不含指令头和section指令)

        public static final long SIZE_64 = 64L; // 64位下指令大小(不含指令头和section指令)

        final MachSymtabInfoReader reader; // 指令所属的读取器

        public LoadCommand loadCommand; // segment指令

        /**
         * Raw NAME_SIZE bytes from the file, converted with Util.byteArraytoString before
         * comparing with the segment name constants.
         */
        public byte[] segmentName; // segment名

        public long vmAddr; // segment虚拟地址

        public long vmSize; // segment内存大小

        public long fileOff; // 文件偏移

        public long fileSize; // 文件中大小

        /**
         * Both protection values are stored as signed ints, without the unsigned mask used for the
         * other 32-bit fields.
         */
        public int maxProt; // 最高保护

        public int initProt; // 初始保护

        /**
         * parseSegment reads exactly this many section headers straight after the segment fields,
         * so the count must match the file for the stream to stay aligned.
         */
        public long sectionNum; // 后面section指令的数量

        public long flags; // 标志


        public SegmentCommand(final MachSymtabInfoReader reader) {
            this.reader = reader;
            this.loadCommand = null;
            this.segmentName = new byte[(int) NAME_SIZE];
            this.vmAddr = 0L;
            this.vmSize = 0L;
            this.fileOff = 0L;
            this.fileSize = 0L;
            this.maxProt = 0;
            this.initProt = 0;
            this.sectionNum = 0L;
            this.flags = 0L;
        }
    }

    /**
     * One section header; parseSection appends every one to sectionTable in the order read, which
     * lets a symbol's 1-based section ordinal index that list after subtracting one.
     */
    public static class Section {

        public static final long NAME_SIZE = 16L; // section名的长度

        /**
         * 32-bit: two 16-byte names, 4-byte address and size and seven 4-byte words, 32 + 8 + 28 =
         * 68; 64-bit widens address and size to 8 bytes, 32 + 16 + 28 = 76, and parseSection reads
         * one further 4-byte word in that mode.
         */
        public static final long SIZE_32 = 68L; // 32位下指令大小

        public static final long SIZE_64 = 76L; // 64位下指令大小

        final MachSymtabInfoReader reader; // 所属的读取器

        public byte[] sectionName;// section名字

        public byte[] segmentName;// semgent名字

        public long addr; // section地址

        public long size; // section大小

        public long offset; // 文件偏移

        public long align; // 对齐大小

        public long reloff; // 重定位偏移

        public long nreloc; // 重定位数

        public long flags; // 标志

        public long reserved1; // 保留信息1

        public long reserved2; // 保留信息2

        /**
         * Both flags are copied from the reader by parseSection; they start as little-endian
         * 32-bit.
         */
        public boolean isLittleEndian;// 是小端序

        public boolean is32;// 是32位


        public Section(final MachSymtabInfoReader reader) {
            this.reader = reader;

            this.sectionName = new byte[(int) NAME_SIZE];
            this.segmentName = new byte[(int) NAME_SIZE];
            this.addr = 0L;
            this.size = 0L;
            this.offset = 0L;
            this.align = 0L;
            this.reloff = 0L;
            this.nreloc = 0L;
            this.flags = 0L;
            this.reserved1 = 0L;
            this.reserved2 = 0L;
            this.isLittleEndian = true;
            this.is32 = true;
        }

        /**
         * Builds a multi-line dump with one "name value" line per field; addr, size and flags are
         * printed in hex with a 0x prefix, the others in decimal.
         */
        @Override
        public String toString() {
            String text = "Section\n";
            text += String.format("%s %s\n", "sectname",
                    Util.byteArraytoString(this.sectionName));
            text += String.format("%s %s\n", "segname",
                    Util.byteArraytoString(this.segmentName));
            text += String.format("%s 0x%s\n", "addr",
                    Long.toHexString(this.addr));
            text += String.format("%s 0x%s\n", "size",
                    Long.toHexString(this.size));
            text += String.format("%s %s\n", "offset", this.offset);
            text += String.format("%s %s\n", "align", this.align);
            text += String.format("%s %s\n", "reloff", this.reloff);
            text += String.format("%s %s\n", "nreloc", this.nreloc);
            text += String.format("%s 0x%s\n", "flags",
                    Long.toHexString(this.flags));
            text += String.format("%s %s\n", "reserved1", this.reserved1);
            text += String.format("%s %s\n", "reserved2", this.reserved2);
            return text;
        }
    }

    /**
     * A section whose segment name equals this sets hasDebugInfo, and a segment with this name is
     * kept as debugInfoCommand.
     */
    private static final String DWARF = "__DWARF"; // 调试段名

    private static final String TEXT = "__TEXT";

    /**
     * A section with this name sets hasDebugInfo and becomes debugLineSection.
     */
    private static final String DEBUG_LINE = "__debug_line"; // 调试节名

    /**
     * Type values matched in readCommand; both segment types go to parseSegment, which picks the
     * 32- or 64-bit layout from is32 and not from the command type.
     */
    private static final int SEGMENT_COMMAND = 1;// 0x1

    private static final int SEGMENT_64_COMMAND = 25; // 0x19

    /**
     * Type value for the symbol table command, handled by readSymtabInfo.
     */
    private static final int SYMTAB_COMMAND = 2; // 0x2

    /**
     * Copied from the header; zero makes readCommand return false before reading anything.
     */
    private long machCmdNum;// 指令数量

    private long machCmdSize; // 指令总大小

    public boolean is32; // 是32位

    public boolean isLittleEndian; // 是小端序

    public SymtabCommand symtabCommand; // 符号表指令

    /**
     * Replaced by parseSegment when a __DWARF segment is read; readCommand also hangs each
     * segment's LoadCommand on whatever object this holds at that moment.
     */
    private SegmentCommand debugInfoCommand;// 调试信息指令

    /**
     * Starts as an empty SegmentCommand with vmAddr 0 and is replaced only when a __TEXT segment
     * is read.
     */
    public SegmentCommand textInfoCommand;


    /**
     * An empty Section until a __debug_line section is read; a later section of that name replaces
     * an earlier one.
     */
    public Section debugLineSection;// 调试行信息节

    /**
     * Holds every section of every segment read, including segments that are not kept;
     * MachSymtabParser.fillSymtab indexes it with a symbol's section ordinal minus one.
     */
    public Vector<Section> sectionTable;// 节列表

    /**
     * Set only by readSymtabInfo after all four symtab words are read.
     */
    private boolean hasSymtab;// 是否获取符号表信息

    /**
     * Set by parseSection when the segment name is __DWARF or the section name is __debug_line.
     */
    private boolean hasDebugInfo;// 是否获取调试信息


    /**
     * 默认构造方法
     */
    public MachSymtabInfoReader() {
        // Every command object is created up front, so the public fields are never null even when
        // the file has no matching command.
        super();
        this.machCmdNum = 0L;
        this.machCmdSize = 0L;
        this.is32 = true;
        this.isLittleEndian = true;
        this.symtabCommand = new SymtabCommand(this);
        this.debugInfoCommand = new SegmentCommand(this);
        this.textInfoCommand = new SegmentCommand(this);
        this.debugLineSection = new Section(this);
        this.sectionTable = new Vector<Section>();
        this.hasSymtab = false;
        this.hasDebugInfo = false;
    }

    /**
     * 从Mach头部获取有用的信息
     */
    private void getInfoFromHeader(final MachHeader header) {
        // A null header leaves the defaults (zero counts, 32-bit, little-endian), and the zero
        // command count then makes readCommand fail.
        if (null != header) {
            this.machCmdNum = header.cmdNum;
            this.machCmdSize = header.cmdSize;
            this.isLittleEndian = header.isLittleEndian;
            this.is32 = header.is32;
        }
    }

    /**
     * 收集信息是否足够 (是否有符号表信息和调试项信息)
     */
    private boolean hasEnoughInfo() {
        // Both flags must be set: a file with a symtab command but no __DWARF segment or
        // __debug_line section is reported as failed.
        return (this.hasSymtab & this.hasDebugInfo);
    }

    /**
     * 读取一个节的信息
     *
     * @param bufferedInputStream 文件输入流
     */
    private boolean parseSection(
            final BufferedInputStream bufferedInputStream,
            final MachHeader header
    ) {
        // Reads one section header from the current stream position, fills a new Section and
        // appends it to sectionTable, returning false only for a null stream or a thrown
        // exception. The file offset is read as 4 bytes in both widths and has header.offset
        // added, e.g. 0x4000 + 0x10000 = 0x14000.
        boolean result = false;
        do {
            if (null == bufferedInputStream) {
                break;
            }

            // 申请临时字节
            final byte[] tmpBytes4 = new byte[4]; // 32位临时字节
            final byte[] tmpBytes8 = new byte[8]; // 64位临时字节

            // 创建section
            final Section section = new Section(this);
            // Copied before any field is read so the stored Section reports the byte order
            // actually used to decode it.
            section.isLittleEndian = this.isLittleEndian; // 复制大小端序

            try {
                // 节名
                bufferedInputStream.read(section.sectionName);
                final String sectionName = Util
                        .byteArraytoString(section.sectionName);

                // Section headers carry the owning segment name, so a __DWARF section flags debug
                // info even before its segment finishes parsing.
                bufferedInputStream.read(section.segmentName);
                final String segmentName = Util
                        .byteArraytoString(section.segmentName);
                // 调试信息
                if (segmentName.equals(MachSymtabInfoReader.DWARF)) {
                    this.hasDebugInfo = true;
                }

                // In 32-bit mode addr and size are 4 bytes each; the & 4294967295L mask reads them
                // as unsigned, so bytes decoding to int -1 give 4294967295 instead of -1.
                if (this.is32) {
                    // 读取虚拟内存地址
                    bufferedInputStream.read(tmpBytes4);
                    section.addr = (long) Util.byteArrayToInt(tmpBytes4,
                            this.isLittleEndian)
                            & 4294967295L;

                    // 读取内存大小
                    bufferedInputStream.read(tmpBytes4);
                    section.size = (long) Util.byteArrayToInt(tmpBytes4,
                            this.isLittleEndian)
                            & 4294967295L;
                } else {
                    // 读取虚拟内存地址
                    bufferedInputStream.read(tmpBytes8);
                    section.addr = Util.byteArrayToLong(tmpBytes8,
                            this.isLittleEndian);

                    // 读取内存大小
                    bufferedInputStream.read(tmpBytes8);
                    section.size = Util.byteArrayToLong(tmpBytes8,
                            this.isLittleEndian);
                }

                // 读取文件偏移
                bufferedInputStream.read(tmpBytes4);
                // section的文件偏移
                section.offset = Util.byteArrayToLong(tmpBytes4,
                        this.isLittleEndian)
                        & 4294967295L;
                // 修正偏移
                section.offset += header.offset;

                // 读取对齐大小
                bufferedInputStream.read(tmpBytes4);
                section.align = (long) Util.byteArrayToInt(tmpBytes4,
                        this.isLittleEndian)
                        & 4294967295L;

                // 重定位偏移
                bufferedInputStream.read(tmpBytes4);
                section.reloff = (long) Util.byteArrayToInt(tmpBytes4,
                        this.isLittleEndian)
                        & 4294967295L;

                // 重定位数
                bufferedInputStream.read(tmpBytes4);
                section.nreloc = (long) Util.byteArrayToInt(tmpBytes4,
                        this.isLittleEndian)
                        & 4294967295L;

                // 标志
                bufferedInputStream.read(tmpBytes4);
                section.flags = (long) Util.byteArrayToInt(tmpBytes4,
                        this.isLittleEndian)
                        & 4294967295L;

                // 保留信息1
                bufferedInputStream.read(tmpBytes4);
                section.reserved1 = (long) Util.byteArrayToInt(tmpBytes4,
                        this.isLittleEndian)
                        & 4294967295L;

                // 保留信息2
                bufferedInputStream.read(tmpBytes4);
                section.reserved2 = (long) Util.byteArrayToInt(tmpBytes4,
                        this.isLittleEndian)
                        & 4294967295L;

                // 保留信息3 (只在64位下存在)
                if (!this.is32) {
                    // The 64-bit header carries one more 4-byte word after reserved2; it is read
                    // and discarded so the stream ends at the next section header.
                    bufferedInputStream.read(tmpBytes4);
                }

                // 调试项节 __debug_line
                if (sectionName.equals(MachSymtabInfoReader.DEBUG_LINE)) {
                    this.hasDebugInfo = true;
                    this.debugLineSection = section;
                }

                // Set after all reads, so a Section that fails mid-read is never added to the
                // table.
                section.is32 = this.is32;

                // 将节加入列表
                this.sectionTable.add(section);

                result = true;
            } catch (final Exception e) {
                // Any exception ends this section with false, which makes parseSegment and then
                // readCommand fail.
                System.err.println("[MachCommand]段指令解析失败！");
                e.printStackTrace();
                break;
            }
        } while (false);

        return result;
    }

    /**
     * 读取一个段指令的信息
     *
     * @param bufferedInputStream 文件输入流
     */
    private boolean parseSegment(
            final BufferedInputStream bufferedInputStream,
            final MachHeader header
    ) {
        // Reads the segment fields that follow the 8-byte command header, then sectionNum section
        // headers through parseSection. The segment is stored as debugInfoCommand or
        // textInfoCommand only after all its sections succeed; its sections stay in sectionTable
        // either way.
        boolean result = false;
        do {
            if (null == bufferedInputStream) {
                break;
            }

            // 申请临时字节
            final byte[] tmpBytes4 = new byte[4]; // 32位临时字节
            final byte[] tmpBytes8 = new byte[8]; // 64位临时字节

            // 创建段指令
            final SegmentCommand segmentCommand = new SegmentCommand(this);

            try {
                // 段名
                bufferedInputStream.read(segmentCommand.segmentName);
                final String segmentName = Util
                        .byteArraytoString(segmentCommand.segmentName);

                // Width comes from the header's is32, so both segment command types share this
                // branch.
                if (this.is32) {
                    // 32位
                    // 段虚拟地址
                    bufferedInputStream.read(tmpBytes4);
                    segmentCommand.vmAddr = (long) Util.byteArrayToInt(
                            tmpBytes4, this.isLittleEndian)
                            & 4294967295L;

                    // 段虚拟大小
                    bufferedInputStream.read(tmpBytes4);
                    segmentCommand.vmSize = (long) Util.byteArrayToInt(
                            tmpBytes4, this.isLittleEndian)
                            & 4294967295L;

                    // 段文件偏移
                    bufferedInputStream.read(tmpBytes4);
                    segmentCommand.fileOff = (long) Util.byteArrayToInt(
                            tmpBytes4, this.isLittleEndian)
                            & 4294967295L;

                    // 段文件大小
                    bufferedInputStream.read(tmpBytes4);
                    segmentCommand.fileSize = (long) Util.byteArrayToInt(
                            tmpBytes4, this.isLittleEndian)
                            & 4294967295L;
                } else {
                    // 64位
                    // 段虚拟地址
                    bufferedInputStream.read(tmpBytes8);
                    segmentCommand.vmAddr = Util.byteArrayToLong(tmpBytes8,
                            this.isLittleEndian);

                    // 段虚拟大小
                    bufferedInputStream.read(tmpBytes8);
                    segmentCommand.vmSize = Util.byteArrayToLong(tmpBytes8,
                            this.isLittleEndian);

                    // 段文件偏移
                    bufferedInputStream.read(tmpBytes8);
                    segmentCommand.fileOff = Util.byteArrayToLong(tmpBytes8,
                            this.isLittleEndian);

                    // 段文件大小
                    bufferedInputStream.read(tmpBytes8);
                    segmentCommand.fileSize = Util.byteArrayToLong(tmpBytes8,
                            this.isLittleEndian);
                }

                // 段最高保护
                bufferedInputStream.read(tmpBytes4);
                segmentCommand.maxProt = Util.byteArrayToInt(tmpBytes4,
                        this.isLittleEndian);

                // 段初始保护
                bufferedInputStream.read(tmpBytes4);
                segmentCommand.initProt = Util.byteArrayToInt(tmpBytes4,
                        this.isLittleEndian);

                // section数量
                bufferedInputStream.read(tmpBytes4);
                segmentCommand.sectionNum = (long) Util.byteArrayToInt(
                        tmpBytes4, this.isLittleEndian)
                        & 4294967295L;

                // flags
                bufferedInputStream.read(tmpBytes4);
                segmentCommand.flags = (long) Util.byteArrayToInt(tmpBytes4,
                        this.isLittleEndian)
                        & 4294967295L;

                // 读取section
                for (int i = 0; i < segmentCommand.sectionNum; ++i) {
                    // Returns false at once; sections already read for this segment remain in
                    // sectionTable and the segment itself is not stored.
                    if (!this.parseSection(bufferedInputStream, header)) {
                        // 节读取失败
                        return result;
                    }
                }

                // 获取调试段信息
                if (segmentName.equals(MachSymtabInfoReader.DWARF)) {
                    // The name is compared after the sections are read, so a segment that fails on
                    // a section never replaces the stored command.
                    this.debugInfoCommand = segmentCommand;
                } else if (segmentName.equals(MachSymtabInfoReader.TEXT)) {
                    this.textInfoCommand = segmentCommand;
                }

                result = true;
                break;
            } catch (final Exception e) {
                System.err.println("[MachCommand]段指令解析失败！");
                e.printStackTrace();
                break;
            }
        } while (false);
        return result;
    }

    /**
     * 读取Load指令
     *
     * @param bufferedInputStream 文件输入流
     */
    private boolean readCommand(
            final BufferedInputStream bufferedInputStream,
            final MachHeader header
    ) {
        // Reads machCmdNum commands in sequence: each 8-byte header is read here and the body is
        // parsed or skipped, which leaves the stream at the next header. Returns true only when
        // every command was handled and hasEnoughInfo holds afterwards.
        boolean result = false;
        do {
            // A zero command count or total size means there are no commands to read, so parsing
            // fails immediately.
            if (null == bufferedInputStream || 0L == this.machCmdNum
                    || 0L == this.machCmdSize) {
                break;
            }

            // 申请临时字节
            final byte[] tmpBytes4 = new byte[4]; // 32位临时字节

            try {
                // 循环读取指令
                for (int i = 0; i < this.machCmdNum; ++i) {
                    // 读取指令头
                    bufferedInputStream.read(tmpBytes4);
                    // The type is masked to unsigned, then cast to int for the switch; a value
                    // above Integer.MAX_VALUE wraps negative and reaches the default branch.
                    final long cmdType = (long) Util.byteArrayToInt(tmpBytes4,
                            this.isLittleEndian)
                            & 4294967295L;

                    bufferedInputStream.read(tmpBytes4);
                    final long cmdSize = (long) Util.byteArrayToInt(tmpBytes4,
                            this.isLittleEndian)
                            & 4294967295L;

                    MachSymtabInfoReader.LoadCommand machCommand;

                    // 根据指令头类型读取指令
                    switch ((int) cmdType) {
                        // 段指令
                        case MachSymtabInfoReader.SEGMENT_COMMAND:
                        case MachSymtabInfoReader.SEGMENT_64_COMMAND:
                            if (this.parseSegment(bufferedInputStream, header)) {
                                machCommand = new MachSymtabInfoReader.LoadCommand(this, cmdType, cmdSize);
                                // Attaches the header to the object debugInfoCommand holds now,
                                // which is the segment just read only when that segment was
                                // __DWARF.
                                this.debugInfoCommand.loadCommand = machCommand;
                            } else {
                                // 段指令读取失败
                                return false;
                            }
                            break;
                        // 符号表指令
                        case MachSymtabInfoReader.SYMTAB_COMMAND:
                            // Set before readSymtabInfo because that method returns false when
                            // symtabCommand.loadCommand is null.
                            machCommand = new MachSymtabInfoReader.LoadCommand(this, cmdType, cmdSize);
                            this.symtabCommand.loadCommand = machCommand;

                            // 读取符号表信息
                            if (!this.readSymtabInfo(bufferedInputStream, header)) {
                                // 读取失败
                                return false;
                            }
                            break;
                        // Skips the body, cmdSize minus the 8 header bytes; e.g. cmdSize 24 skips
                        // 16 bytes to land on the next command.
                        default:
                            // 暂时不感兴趣的指令
                            Util.skipBufferedInputStream(bufferedInputStream,
                                    cmdSize - MachSymtabInfoReader.LoadCommand.SIZE);
                            break;
                    }
                }

                // 指令收集完毕

                if (this.hasEnoughInfo()) {
                    // 已经得到了足够的信息
                    result = true;
                    // Reached only after all commands; a file missing either the symtab or the
                    // debug info returns false here.
                    break;
                }
            } catch (final Exception e) {
                // An exception in any read or skip ends the loop with false.
                System.err.println("[MachCommand]指令解析失败！");
                e.printStackTrace();
                break;
            }
        } while (false);

        return result;
    }

    /**
     * 读取符号表信息
     *
     * @param bufferedInputStream 文件输入流
     */
    private boolean readSymtabInfo(
            final BufferedInputStream bufferedInputStream,
            final MachHeader header
    ) {
        // Reads the four unsigned 32-bit symtab words in file order; symOff and strOff get
        // header.offset added, while symNum and strSize are kept as read. On success it sets
        // hasSymtab.
        boolean result = false;
        do {
            if (null == bufferedInputStream
                    || null == this.symtabCommand.loadCommand) {
                break;
            }

            try {
                // Width and byte order are copied here so MachSymtabParser can decode entries from
                // symtabCommand alone.
                this.symtabCommand.is32 = this.is32;
                this.symtabCommand.isLittleEndian = this.isLittleEndian;

                // 申请临时字节
                final byte[] tmpBytes4 = new byte[4]; // 32位临时字节

                // 符号表偏移
                bufferedInputStream.read(tmpBytes4);
                this.symtabCommand.symOff = (long) Util.byteArrayToInt(
                        tmpBytes4, this.isLittleEndian)
                        & 4294967295L;
                // 修正偏移
                this.symtabCommand.symOff += header.offset;

                // 符号数
                bufferedInputStream.read(tmpBytes4);
                this.symtabCommand.symNum = (long) Util.byteArrayToInt(
                        tmpBytes4, this.isLittleEndian)
                        & 4294967295L;

                // 字符串表偏移
                bufferedInputStream.read(tmpBytes4);
                this.symtabCommand.strOff = (long) Util.byteArrayToInt(
                        tmpBytes4, this.isLittleEndian)
                        & 4294967295L;
                // 修正偏移
                this.symtabCommand.strOff += header.offset;

                // 字符串大小
                bufferedInputStream.read(tmpBytes4);
                this.symtabCommand.strSize = (long) Util.byteArrayToInt(
                        tmpBytes4, this.isLittleEndian)
                        & 4294967295L;

                // 成功获取了符号表信息
                this.hasSymtab = true;
                // Set only after all four words are read; an exception leaves hasSymtab false.
                result = true;
            } catch (final Exception e) {
                System.err.println("[MachCommand]符号表指令解析失败！");
                e.printStackTrace();
                break;
            }
        } while (false);

        return result;
    }

    /**
     * 填充成员变量以及从头部获取有用的信息
     *
     * @param file   文件路径
     * @param header mach头部信息
     */
    public boolean parseFile(
            final String file,
            final MachHeader header
    ) {
        // Public entry: needs a non-null path and a header whose commandOffset, command count and
        // size describe one image. Returns true only when readCommand succeeds.
        boolean result = false;
        do {
            // Without a path or a header there is nothing to locate, so the call returns false.
            if (null == file || null == header) {
                break;
            }

            try {
                // 创建输入流
                BufferedInputStream bufferedInputStream = new BufferedInputStream(
                        new FileInputStream(file));

                // 跳到Load指令部分
                Util.skipBufferedInputStream(bufferedInputStream, header.commandOffset);
                // 记录需要的信息
                this.getInfoFromHeader(header);

                // 循环读取所有指令
                if (!this.readCommand(bufferedInputStream, header)) {
                    // 该文件不具有符号表信息
                    System.out
                            .println("[MachCommand]指令解析错误：该Mach-O文件不具有符号表或调试信息！");
                    // 未读取完
                    break;
                }

                // 收尾
                bufferedInputStream.close();
            } catch (final Exception e) {
                // Covers failure to open the file and failures while skipping to the commands.
                System.err.println("[MachCommand]头部解析失败！");
                e.printStackTrace();
                break;
            }

            // Reached only when the stream was opened, all commands were read and both symtab and
            // debug info were found.
            result = true;
        } while (false);
        return result;
    }

}
