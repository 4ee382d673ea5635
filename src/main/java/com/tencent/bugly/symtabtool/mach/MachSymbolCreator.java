/*
 * Builds a zip of symbol files from a Mach-O debug-symbol image, with one entry per architecture.
 * process first gets an arch-to-UUID map from AnalysisIosUUID, then parses the file with
 * MachParser and records its 32- or 64-bit format. createMachSymbolZip then walks the parsed
 * archs. For each arch, createMachSymtabFileByMachInfo has createSymbolTmpFile merge the symbol
 * table with line information into a temporary text file, then copies it into a named zip entry
 * behind a header. The UUID map, format string, temporary path and name prefix are instance fields
 * shared by these steps, so process must set them first, and archs are handled one at a time
 * because they reuse one temporary file.
 */
package com.tencent.bugly.symtabtool.mach;

import com.tencent.bugly.machparser.MachInfo;
import com.tencent.bugly.machparser.MachParser;
import com.tencent.bugly.machparser.MachSymtabParser;
import com.tencent.bugly.machparser.debugline.MachDebugLineInfoEntry;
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MachSymbolCreator
{
  private static final String VERSION = "2.0.0";

  private static final long FILE_MAX_LENGTH = Integer.MAX_VALUE;

  public static final String SYMBOL_NAME_PREFIX = "buglySymbol";

  public static final String SYMBOL_NAME_SUFFIX = ".symbol";

  private static final String TMP_FILE_SUFFIX = ".tmp";

  private static final String FILE_TYPE_MACH = "dSYM";

  private static final String FILE_FORMAT_MACH = "Mach-O";

  private static final String FILE_FORMAT_64 = "64-Bit";

  private static final String FILE_FORMAT_32 = "32-Bit";

  private static final String FILE_FORMAT_ELF = "ELF";

  private String machFilePath = null;

  private String outZipPath = null;

  /**
   * Begins every zip entry name; stays null if the encoding call in the constructor throws.
   */
  private String symbolPrefix = null;

  private String tmpFileName = null;

  private String fileType = null;

  private String fileFormat = null;

  /**
   * Maps each arch name, as MachParser lists it, to its UUID; filled by process and read by
   * createMachSymbolZip.
   */
  private Map<String, String> allUUid = null;

  public MachSymbolCreator(final String machFilePath, final String outZipPath)
  {
    //设定输入文件、输出文件目录
    this.machFilePath = machFilePath;
    this.outZipPath = outZipPath;
    // 设置符号文件前缀、临时文件名前缀
    tmpFileName = outZipPath.replace(".zip", MachSymbolCreator.TMP_FILE_SUFFIX);
    final File f = new File(machFilePath);
    String machFileName = f.getName();
    try
    {
      // URLEncoder escapes characters such as spaces and &, e.g. "My App" becomes "My+App", so the
      // & separators in entry names stay unambiguous.
      symbolPrefix = MachSymbolCreator.SYMBOL_NAME_PREFIX + "&" + URLEncoder.encode(machFileName, "utf-8");
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * 创建符号表zip包文件
   * 
   * @param machParser
   *            mach头信息
   * @param isReadAppName
   *            根据isReadAppName决定是否读取appName
   * @return 是否成功
   */
  private boolean createMachSymbolZip(MachParser machParser, boolean isReadAppName)
  {
    int arch = 0;
    ZipOutputStream zipOutFile = null;
    try
    {
      zipOutFile = new ZipOutputStream(new FileOutputStream(outZipPath));
      // An arch lacking a UUID, a MachInfo or the dSYM flag aborts the whole zip with false,
      // whereas a failure to build one arch's symbols is only logged and the loop goes on.
      for (arch = 0; arch < machParser.archTable.size(); arch++)
      {
        String archStr = machParser.archTable.get(arch);
        String uuid = allUUid.get(archStr);
        if (uuid == null)
        {
          ELog.error("arch %s not found uuid!", archStr);
          return false;
        }
        MachInfo machInfo = machParser.getMachInfoByCpuType(archStr);
        if (machInfo == null)
        {
          ELog.error("arch %s , not found mach info", archStr);
          return false;
        }
        if (!machInfo.isDSYM)
        {
          ELog.error("arch %s ,Mach-O file is not dSYN file!", archStr);
          return false;
        }

        if (!createMachSymtabFileByMachInfo(machInfo, archStr, uuid, zipOutFile, isReadAppName))
        {
          ELog.error("create symbol arch %s fail", archStr);
        }
        else
        {
          ELog.info("create arch %s success", archStr);
        }
      }
      //正常退出
      return true;
    }
    catch (Throwable t)
    {
      // Any error, including one from opening the output file, ends with false; the finally block
      // closes the zip either way.
      ELog.error("create symbol zip fail!");
      if (!ELog.error(t))
      {
        t.printStackTrace();
      }
    }
    finally
    {
      if (zipOutFile != null)
      {
        try
        {
          zipOutFile.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
    return false;
  }

  /**
   * 根据MachInfo单arch信息，创建该arch的符号文件并写到压缩包文件中。
   * @param machInfo
   * @param arch
   * @param uuid
   * @param zipOutFile
   * @param isReadAppName
   * @return
   */
  private boolean createMachSymtabFileByMachInfo(MachInfo machInfo, String arch, String uuid, ZipOutputStream zipOutFile,
      boolean isReadAppName)
  {
    BufferedInputStream bis = null;
    // symbolNumber starts at "0" and is replaced with the real count once the temporary file is
    // written; appID and appVersion are fixed placeholders.
    SymtabFileHeader symFileHeader = new SymtabFileHeader();
    symFileHeader.fileName = machFilePath;
    symFileHeader.format = fileFormat;
    symFileHeader.appID = "unknown";
    symFileHeader.appVersion = "unknown";
    symFileHeader.arch = arch;
    symFileHeader.symbolNumber = "0";

    //创建符号表
    long symbolCount = createSymbolTmpFile(machInfo, isReadAppName);
    // A negative count means createSymbolTmpFile failed, so no zip entry is started for this arch.
    if (symbolCount < 0)
    {
      return false;
    }
    ELog.info("create symbol tmp success");
    symFileHeader.symbolNumber = symbolCount + "";
    File f = new File(tmpFileName);
    String zipName = null;
    try
    {
      // Entry names join prefix, arch and UUID with &, e.g. "buglySymbol&My+App&arm64&" followed
      // by the UUID and ".symbol".
      zipName = symbolPrefix + "&" + URLEncoder.encode(arch, "utf-8") + "&" + URLEncoder.encode(uuid, "utf-8") + SYMBOL_NAME_SUFFIX;
    }
    catch (UnsupportedEncodingException e1)
    {
      if (!ELog.error(e1))
      {
        e1.printStackTrace();
      }
    }
    //新建缓冲输入流
    try
    {
      bis = new BufferedInputStream(new FileInputStream(f));
      zipOutFile.putNextEntry(new ZipEntry(zipName));
      // The header text is written before the symbol lines, so each entry begins with it.
      zipOutFile.write(symFileHeader.getString(isReadAppName).getBytes("utf-8"));
      // Copies the temporary file into the entry 2048 bytes at a time until read returns -1.
      byte[] data = new byte[2048];
      while (true)
      {
        int bytesReaded = bis.read(data);
        if (bytesReaded == -1)
        {
          break;
        }
        zipOutFile.write(data, 0, bytesReaded);
      }
      zipOutFile.closeEntry();
      // The temporary file is removed after each arch, falling back to deletion at JVM exit if
      // delete fails, since the next arch rewrites the same path.
      if (f != null && f.exists() && f.canWrite() && !f.delete())
      {
        f.deleteOnExit();
      }
      ELog.info("create symbol zip success %s , %s", outZipPath, zipName);
      return true;
    }
    catch (Throwable t)
    {
      // Returns false and leaves the temporary file in place.
      ELog.error("symbol file create fail!");
      t.printStackTrace();
    }
    finally
    {
      if (bis != null)
      {
        try
        {
          bis.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
    return false;
  }

  /**
   * 创建符号表临时文件
   * 
   * @param machInfo
   *            mach头信息
   * @param isReadAppName
   *            根据isReadAppName决定是否读取appName
   * @return 写入的符号数，失败返回-1
   */
  private long createSymbolTmpFile(MachInfo machInfo, boolean isReadAppName)
  {
    ELog.info("collect symbols to %s", tmpFileName);
    //创建临时文件
    File f = new File(tmpFileName);

    BufferedWriter bw = null;
    //临时文件输出流
    long symNum = 0;
    try
    {
      // Opening FileOutputStream truncates any earlier content at this path, so each arch starts
      // from an empty file.
      bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f), "utf-8"));
      //开始解析符号表，组织lineinfo和符号对应关系，写入文件
      SymtabEntry lineEntry = null;
      SymtabEntry symbolEntry = null;
      MachInfo info = machInfo;
      // text segment virtual address
      long base = info.symtabInfoReader.textInfoCommand.vmAddr;
      // An empty line table makes get(0) throw, which the catch turns into a count of -1.
      MachDebugLineInfoEntry.MachLineInfoEntry lineInfo = info.lineInfoTable.get(0);
      MachSymtabParser.MachSymtabEntry symbol = null;
      MachSymtabParser.MachSymtabEntry preSymbol = null;
      // Two cursors move through the line table and the symbol table; lineEntry is the one
      // line-based entry still open, whose end is known only when the next entry starts or its
      // symbol ends.
      int lineInfoIdx = 0;
      int symIdx = 0;
      // The loop ends as soon as either table is exhausted.
      while (lineInfo != null && symIdx < info.symbolTable.size())
      {
        // line info and symbols are ordered by start addr
        // when two symbols are overlapped, there's a symbol left
        // that symbol can take tons of line info, skip transferring them
        
        symbol = info.symbolTable.get(symIdx);

        // A symbol starting before the end of the last symbol that took line info overlaps it and
        // is skipped outright.
        if (preSymbol == null || symbol.startAddress >= preSymbol.endAddress)
        {
          // The symbol ends at or before the next line info, so it has no lines; any open entry is
          // first closed at the previous symbol's end.
          if (symbol.endAddress <= lineInfo.startAddress)
          {
            //symbol range not matched with line info
            if (lineEntry != null)
            { //write and release a symbol
              lineEntry.endAddress = preSymbol.endAddress - base;
              bw.write(lineEntry.getString(isReadAppName));
              symNum++;
            }
            lineEntry = null;
            //write a symbol without line info
            SymtabEntry symEntry = new SymtabEntry();
            symEntry.startAddress = symbol.startAddress - base;
            symEntry.endAddress = symbol.endAddress - base;
            symEntry.function = symbol.symbolName;
            bw.write(symEntry.getString(isReadAppName));
            symNum++;
          }
          else
          {
            //combine line info with symbol
            while (lineInfo != null && lineInfo.startAddress < symbol.endAddress)
            {
              // A line info at the same relative start as the open entry is skipped, so duplicates
              // do not produce zero-length entries.
              if (lineEntry != null && lineInfo.startAddress - base == lineEntry.startAddress)
              {
                lineInfoIdx++;
                if (lineInfoIdx < info.lineInfoTable.size())
                {
                  lineInfo = info.lineInfoTable.get(lineInfoIdx);
                }
                else
                {
                  lineInfo = null;
                }
                continue;
              }
              // Line info that starts before this symbol is left over from a gap or an overlap. It
              // closes the open entry at the previous symbol's end and is then discarded.
              if (lineInfo.startAddress >= symbol.startAddress)
              {
                // Each line info at or after the symbol's start opens a new entry and closes the
                // previous one at its start; e.g. with base 0x1000, symbol [0x1000,0x1040) and
                // lines at 0x1000, 0x1010, 0x1040, an entry opens at 0x0, is written with end 0x10
                // when the 0x10 entry opens, and the inner loop stops at 0x1040, leaving the 0x10
                // entry open.
                SymtabEntry symEntry = new SymtabEntry();
                symEntry.startAddress = lineInfo.startAddress - base;
                symEntry.sourceFile = lineInfo.fileName;
                symEntry.lineNumber = lineInfo.lineNumber;
                symEntry.endLineNumber = lineInfo.endLineNumber;
                symEntry.function = symbol.symbolName;
                if (lineEntry != null)
                {
                  //write a symbol
                  lineEntry.endAddress = symEntry.startAddress;
                  bw.write(lineEntry.getString(isReadAppName));
                  symNum++;
                }
                lineEntry = symEntry;
              }
              else
              {
                if (lineEntry != null)
                {
                  lineEntry.endAddress = preSymbol.endAddress - base;
                  bw.write(lineEntry.getString(isReadAppName));
                  symNum++;
                }
                lineEntry = null; //drop the line info
              }
              lineInfoIdx++;
              if (lineInfoIdx < info.lineInfoTable.size())
              {
                lineInfo = info.lineInfoTable.get(lineInfoIdx);
              }
              else
              {
                lineInfo = null;
              }
            }
            // Only symbols that took line info become preSymbol, so the overlap test and the
            // closing of open entries refer to the last such symbol.
            preSymbol = symbol;
          }
        }
        symIdx++;
      }
      // The entry still open after the loop ends at the last symbol examined.
      if (lineEntry != null)
      {
        lineEntry.endAddress = symbol.endAddress - base;
        bw.write(lineEntry.getString(isReadAppName));
        symNum++;
      }
      ELog.info("symbol count %d", symNum);
    }
    catch (Throwable thr)
    {
      if (ELog.error(thr))
      {
        thr.printStackTrace();
      }
      // -1 tells the caller that the temporary file is incomplete and must not be zipped.
      symNum = -1L;
    }
    finally
    {
      if (bw != null)
      {
        try
        {
          bw.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
    return symNum;
  }

  public boolean process(boolean isReadAppName)
  {
    ELog.info("start to analytic mach file %s", machFilePath);
    try
    {
      // The UUIDs come back in a map keyed by arch, which createMachSymbolZip later matches
      // against MachParser's arch names.
      FileInputStream theFile = new FileInputStream(machFilePath);
      // 解析uuid
      allUUid = new AnalysisIosUUID().getIosUuid(theFile);
    }
    catch (Exception e)
    {
      ELog.error("read uuids error %s", machFilePath);
      if (!ELog.error(e))
      {
        e.printStackTrace();
      }
      //read uuid error
      return false;
    }
    // With no UUIDs there is nothing to name entries by, so the file is rejected before the
    // heavier MachParser pass.
    if (allUUid == null || allUUid.size() == 0)
    {
      ELog.error("no arch and uuid in this file %s", machFilePath);
      return false;
    }
    // 解析得到MachParser对象
    MachParser machParser = new MachParser();
    // The file must both parse and be recognised as Mach-O.
    if (!machParser.parseFile(machFilePath) || !machParser.isMach)
    {
      ELog.error("not a mach file %s", machFilePath);
      return false;
    }
    fileType = MachSymbolCreator.FILE_TYPE_MACH;
    // fileFormat becomes "Mach-O/32-Bit" or "Mach-O/64-Bit" and must be set before the zip is
    // built, because each entry's header copies it.
    fileFormat = "Mach-O/";
    if (machParser.is32)
    {
      fileFormat += MachSymbolCreator.FILE_FORMAT_32;
    }
    else
    {
      fileFormat += MachSymbolCreator.FILE_FORMAT_64;
    }

    // 创建符号表zip包
    if (createMachSymbolZip(machParser, isReadAppName))
    {
      return true;
    }
    return false;
  }

}
