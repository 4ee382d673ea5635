/*
 * Turns a parsed ELF file's function and line tables into a text symbol table and stores it, after
 * a header, as the only entry of a zip. process parses the file and sets the format string.
 * createElfSymbolZip then writes all entries to a temporary file so their count is known, copies
 * header plus entries into the zip, and deletes the temporary file. The entry writer merges the
 * two tables in one forward pass, emitting one range per line record and one per function without
 * line records.
 */
package com.tencent.bugly.symtabtool.elf;

import com.tencent.bugly.elfparser.ElfParser;
import com.tencent.bugly.elfparser.section.debugline.ElfDebugLineInfoEntry.ElfLineInfoEntry;
import com.tencent.bugly.elfparser.section.symtab.ElfSymtabEntry;
import com.tencent.bugly.symtabtool.ELog;
import com.tencent.bugly.symtabtool.SymtabEntry;
import com.tencent.bugly.symtabtool.SymtabFileHeader;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ELFSymbolCreator {
    private final static String TMP_FILE_SUFFIX = ".tmp";

    private final static String FILE_FORMAT_ELF = "ELF";

    private final static String FILE_FORMAT_MACH = "Mach-O";

    private final static String FILE_TYPE_MACH = "dSYM";

    private final static String FILE_FORMAT_32 = "32-Bit";

    private final static String FILE_FORMAT_64 = "64-Bit";

    private final static String VERSION = "2.0.0";

    private final static long FILE_MAX_LENGTH = 2147483647;

    private String soFilePath = null;

    private String outZipPath = null;

    private String symbolName = null;

    /**
     * Sits beside the output zip and links the two passes: createSymbolTmpFile fills it, and
     * createElfSymbolZip reads it back and deletes it.
     */
    private String tmpFilePath = null;

    private String fileType = null;

    private String fileFormat = null;

    public ELFSymbolCreator(String soFilePath, String outZipPath, String symbolName) {
        this.soFilePath = soFilePath;
        this.outZipPath = outZipPath;
        this.symbolName = symbolName;
        File symbolFile = new File(this.outZipPath);
        // The temporary name is symbolName with .symbol replaced by .tmp, so libfoo.so.symbol
        // becomes libfoo.so.tmp in the zip's directory. When the zip path has no parent, File
        // resolves the name against the working directory.
        this.tmpFilePath = new File(symbolFile.getParent(), symbolName.replace(".symbol", TMP_FILE_SUFFIX)).getAbsolutePath();
    }

    /**
     * Returns false without creating the zip when the temporary pass fails. Otherwise the header
     * text is written first, then the temporary file's bytes are streamed into the same entry.
     */
    private boolean createElfSymbolZip(ElfParser parser, boolean isWholeFormat) {
        boolean result = false;
        BufferedInputStream input = null;
        ZipOutputStream output = null;
        SymtabFileHeader fileHeader = new SymtabFileHeader();
        fileHeader.fileName = soFilePath;
        fileHeader.format = fileFormat;
        fileHeader.appID = "unknown";
        fileHeader.appVersion = "unknown";
        fileHeader.arch = "unknown";
        // App ID, version and arch are always written as unknown; the symbol count starts at 0 and
        // is replaced by the first pass's result.
        fileHeader.symbolNumber = "0";

        long entryNum = createSymbolTmpFile(parser, isWholeFormat);
        if (entryNum < 0) {
            return result;
        }
        ELog.info("create symbol tmp success");
        fileHeader.symbolNumber = entryNum + "";
        File tmpFile = new File(tmpFilePath);
        try {
            input = new BufferedInputStream(new FileInputStream(tmpFile));
            output = new ZipOutputStream(new FileOutputStream(outZipPath));
            ZipEntry entry = new ZipEntry(symbolName);
            output.putNextEntry(entry);
            // fileFormat must already have been set by process; in whole format the header shrinks
            // to the version line.
            output.write(fileHeader.getString(isWholeFormat).getBytes("utf-8"));
            // write symbol entries
            int len = -1;
            byte[] tmp = new byte[1024 * 2];
            while ((len = input.read(tmp)) != -1) {
                output.write(tmp, 0, len);
            }
            output.closeEntry();
            //删除tmp文件
            if (null != tmpFile && tmpFile.exists() && tmpFile.canWrite()) {
                boolean flag = tmpFile.delete();
                if (!flag) {
                    tmpFile.deleteOnExit();
                }
            }
            ELog.info("create symbol zip success %s", outZipPath);
            result = true;
        } catch (Throwable e) {
            ELog.error("symbol file create fail!");
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Returns the number of lines written, or -1 if anything throws. The walk keeps one cursor
     * into lineInfoTable and one pending SymtabEntry. Because the cursor never moves back, it
     * relies on both tables being in ascending address order.
     */
    private long createSymbolTmpFile(ElfParser parser, boolean isWholeFormat) {
        long count = 0;
        ELog.info("start to create symbol file...");
        File tmpFile = new File(tmpFilePath);
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(tmpFile), "utf-8"));
            //获取文件中第一条lineInfo
            int index = 0;
            ElfLineInfoEntry entry = parser.lineInfoTable.get(index);
            ElfSymtabEntry function = null;
            // preFunction is the last function whose line records were processed; functions
            // handled by the no-line branch never update it.
            ElfSymtabEntry preFunction = null;
            // The pending line entry, whose end address is unknown until the next record, the next
            // line-less function or the end of the walk closes it. It is only set inside the line
            // loop, which is always followed by setting preFunction, so preFunction is non-null
            // whenever this is.
            SymtabEntry symbolEntry = null;
            for (int functionIndex = 0; functionIndex < parser.functionTable.size(); functionIndex++) {
                function = parser.functionTable.get(functionIndex);
                //跳过与上一个function地址重叠的function
                if (null != preFunction && function.startAddress < preFunction.endAddress) {
                    continue;
                }
                // Taken when no line records remain or the next record starts at or beyond this
                // function's end. The function is then emitted as one range with no source file,
                // and zero-size symbols are dropped.
                if (null == entry || function.endAddress <= entry.startAddress) {
                    // 添加function没有行
                    if (function.symbolSize == 0) {
                        continue;
                    }
                    //将上次function的最后一行写入
                    if (null != symbolEntry) {
                        // The pending record is closed at the end of the function it came from
                        // before the line-less range is written, so output stays in address order.
                        symbolEntry.endAddress = preFunction.endAddress;
                        writer.write(symbolEntry.getString(isWholeFormat));
                        count++;
                        symbolEntry = null;
                    }
                    SymtabEntry ent = new SymtabEntry();
                    ent.startAddress = function.startAddress;
                    ent.endAddress = function.endAddress;
                    ent.function = function.symbolName;
                    writer.write(ent.getString(isWholeFormat));
                    count++;
                    continue;
                }

                while (null != entry && entry.startAddress < function.endAddress) {
                    // do-while(false) gives each record a single pass whose break jumps straight
                    // to advancing the cursor, so every record here is consumed exactly once.
                    do {
                        //lineInfo 与 上一条 lineInfo 相同，返回下一个lineInfo
                        if (null != symbolEntry && entry.startAddress == symbolEntry.startAddress) {
                            break;
                        }

                        //添加lineInfo
                        if (entry.startAddress >= function.startAddress) {
                            SymtabEntry tmp = new SymtabEntry();
                            tmp.startAddress = entry.startAddress;
                            tmp.sourceFile = entry.pathName;
                            tmp.lineNumber = entry.lineNumber;
                            tmp.endLineNumber = entry.endLineNumber;
                            tmp.function = function.symbolName;
                            if (null != symbolEntry) {
                                symbolEntry.endAddress = tmp.startAddress;
                                writer.write(symbolEntry.getString(isWholeFormat));
                                count++;
                            }
                            symbolEntry = tmp;
                            break;
                        }

                        //lineInfo 起始地址在Function 之前，结束上一条记录
                        if (null != symbolEntry) {
                            // A record before the function start lies outside any kept function,
                            // for example in a gap or in a skipped overlapping function. The
                            // pending record is ended at preFunction's end, and the stray record
                            // is discarded.
                            symbolEntry.endAddress = preFunction.endAddress;
                            writer.write(symbolEntry.getString(isWholeFormat));
                            count++;
                        }
                        symbolEntry = null;
                    } while (false);

                    //取下一个lineInfo
                    index++;
                    if (index < parser.lineInfoTable.size()) {
                        entry = parser.lineInfoTable.get(index);
                    } else {
                        entry = null;
                    }
                }
                preFunction = function;

            }


            //写入最后一条
            if (null != symbolEntry) {
                // The last pending record runs to the end of the last function that went through
                // the line loop.
                symbolEntry.endAddress = preFunction.endAddress;
                writer.write(symbolEntry.getString(isWholeFormat));
                count++;
                symbolEntry = null;
            }
            ELog.info("symbol count:%d", count);
            return count;
        } catch (Throwable e) {
            ELog.error("create symbol table fail!");
            e.printStackTrace();
            // A negative count tells createElfSymbolZip to stop; the temporary file may already
            // exist, partly written.
            return -1;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Parses soFilePath and builds the zip only when the parser reports an ELF file; parse
     * failures and non-ELF files are logged and return false.
     */
    public boolean process(boolean isWholeFormat) {
        boolean ret = false;
        ELog.info("start to analytic elf file %s", soFilePath);
        ElfParser parser = new ElfParser();
        if (parser.parseFile(soFilePath) && parser.isElf) {
            fileType = parser.elfHeader.fileTypeString;
            // fileFormat becomes ELF/32-Bit or ELF/64-Bit and must be set before
            // createElfSymbolZip copies it into the header.
            fileFormat = FILE_FORMAT_ELF + "/";
            if (parser.is32) {
                fileFormat += FILE_FORMAT_32;
            } else {
                fileFormat += FILE_FORMAT_64;
            }
            ret = this.createElfSymbolZip(parser, isWholeFormat);
        } else {
            ELog.error("not a elf file %s", soFilePath);
        }
        return ret;
    }
}
