/*
 * Reads a Mach-O binary from a stream and returns the UUID of each architecture it holds, as
 * lowercase hex without dashes. The first four bytes are turned into an uppercase hex string and
 * matched against the fat and thin magic constants. A thin image is handled at once by reading the
 * rest of its header and its load commands. A fat image first lists every architecture's file
 * offset and then visits them in order. Because the stream only moves forward, the parser tracks
 * how many bytes it has consumed and skips ahead to each offset, and getUuidFromLoadCommands
 * searches each command block for the UUID command.
 */
package com.tencent.bugly.symtabtool.mach;

import com.tencent.bugly.symtabtool.ELog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AnalysisIosUUID2
{
  /** 大端FAT头标识 */
  private static String FAT_HEADER_MAGIC_BIG_ENDIAN = "CAFEBABE";
  /** 小端FAT头标识 */
  private static String FAT_HEADER_MAGIC_LITTLE_ENDIAN = "BEBAFECA";

  /** 大端MACH标识 */
  private static String MAGIC_HEADER_BIG_ENDIAN = "FEEDFACE";
  /** 小端MACH标识 */
  private static String MAGIC_HEADER_LITTLE_ENDIAN = "CEFAEDFE";
  /** 大端64位MACH标识 */
  private static String MAGIC_HEADER_64_BIG_ENDIAN = "FEEDFACF";
  /** 小端64位MACH标识 */
  private static String MAGIC_HEADER_64_LITTLE_ENDIAN = "CFFAEDFE";

  /** 每个Arch头大小（字节） */
  private static int FAT_HEADER_ARCH_SIZE = 20;
  /** Mach头大小（字节） */
  private static int ARCH_HEADER_SIZE = 28;
  /** 64位Mach头大小（字节） */
  private static int ARCH_HEADER_64_SIZE = 32;

  /** UUID command长度 */
  private static int UUID_COMMAND_LENGTH = 24;

  /** UUID command标识 */
  private static int UUID_COMMAND = 27;

  /**
   * 字节数组转化为16进制字符串
   * 
   * @param bytes
   * @return
   */
  private String byteArrayToHexString(byte[] bytes)
  {
    // Each byte becomes two hex digits, so the buffer is sized at twice the array length.
    StringBuffer sb = new StringBuffer(bytes.length * 2);
    for (int i = 0; i < bytes.length; i++)
    {
      // Masking with 0xff undoes sign extension, so a byte of -1 gives 255 rather than a negative
      // int.
      int bt = (0xff & bytes[i]);
      // toHexString drops the leading zero for values under 16; padding keeps every byte at two
      // digits, e.g. 0x0A becomes "0A" not "A".
      if (bt < 0x10)
      {
        sb.append('0');
      }
      sb.append(Integer.toHexString(bt));
    }
    // Upper case makes the result comparable with the magic constants, which are written in
    // capitals.
    return sb.toString().toUpperCase();
  }

  /**
   * 字节数组转化为int
   * 
   * @param bytes
   * @return
   */
  private int byteArrayToInt(byte[] bytes, boolean isBigEndian)
  {
    int value = 0;
    for (int i = 0; i < 4; ++i)
    {
      // Only the first four bytes are read. Big-endian gives byte 0 the largest shift: bytes 00 00
      // 00 1B give 27 big-endian, while little-endian they give 0x1B000000.
      int shift = isBigEndian ? (3 - i) * 8 : i * 8;
      // A byte of 0x80 or more shifted by 24 lands in the sign bit, so such values come out
      // negative.
      value += (bytes[i] & 0xFF) << shift;
    }
    return value;
  }

  /**
   * 格式化UUID
   * 
   * @param uuid
   * @return
   */
  private String formatUUID(String uuid)
  {
    String res = "";
    // Empty input returns an empty string; other input is expected in the 32-digit hex form and
    // split 8-4-4-4-12, e.g. "0123456789ABCDEF0123456789ABCDEF" becomes
    // "01234567-89AB-CDEF-0123-456789ABCDEF".
    if (uuid.length() < 1)
    {
      return res;
    }
    String uuidTag1 = uuid.substring(0, 8);
    String uuidTag2 = uuid.substring(8, 12);
    String uuidTag3 = uuid.substring(12, 16);
    String uuidTag4 = uuid.substring(16, 20);
    String uuidTag5 = uuid.substring(20);
    res = uuidTag1 + "-" + uuidTag2 + "-" + uuidTag3 + "-" + uuidTag4 + "-" + uuidTag5;
    return res;
  }

  /**
   * 从load command中解析出uuid
   * 
   * @param machLoadCommands
   * @return
   */
  private String getUuidFromLoadCommands(byte[] machLoadCommands, boolean isBigEndian)
  {
    // Stays empty when no UUID command is found, so callers test its length rather than null.
    String uuid = "";
    boolean continueParser = true;
    if (machLoadCommands == null || machLoadCommands.length < 1)
    {
      return uuid;
    }
    byte[] internalBytes4 = new byte[4];
    byte[] internalBytes16 = new byte[16];
    // pos is the start of the current load command in the block; each command begins with its type
    // and its total size, both four-byte integers in the image's byte order.
    int pos = 0;
    while (continueParser)
    {
      System.arraycopy(machLoadCommands, pos, internalBytes4, 0, 4);
      int loadCommand = byteArrayToInt(internalBytes4, isBigEndian);
      System.arraycopy(machLoadCommands, pos + 4, internalBytes4, 0, 4);
      int commandLength = byteArrayToInt(internalBytes4, isBigEndian);
      // A size of zero would leave pos unchanged forever, so parsing stops instead.
      if (commandLength == 0)
      {
        break;
      }
      // A UUID command is type 27 with total size 24: the eight-byte command header followed by
      // the 16 UUID bytes copied below.
      if (loadCommand == AnalysisIosUUID2.UUID_COMMAND && commandLength == AnalysisIosUUID2.UUID_COMMAND_LENGTH)
      {
        System.arraycopy(machLoadCommands, pos + 8, internalBytes16, 0, 16);
        uuid = byteArrayToHexString(internalBytes16);
        continueParser = false;
      }
      else
      {
        // Commands lie end to end, so adding the total size reaches the next header; e.g. a
        // 72-byte command at pos 32 leads to pos 104.
        pos += commandLength;
      }
      // 剩余字节不足一个command头时停止
      if (pos + 8 > machLoadCommands.length)
      {
        continueParser = false;
      }
    }
    // Lower case is the form returned to callers, unlike the uppercase used for magic matching.
    uuid = uuid.toLowerCase();

    return uuid;
  }

  public static void main(String[] args) throws IOException
  {
    // Reads a fixed local file and prints each UUID found, one per line.
    FileInputStream fis = new FileInputStream("E:\\user\\Symbol_Tools\\RqdApp");
    List<String> uuids = new AnalysisIosUUID2().getIosUuid(fis);
    for (String uuid : uuids)
    {
      System.out.println(uuid);
    }
  }

  /**
   * 获取文件里面所有arch的uuid
   * 
   * @param is
   *            输入流
   * @return uuid列表
   * @throws IOException
   */
  public List<String> getIosUuid(InputStream is) throws IOException
  {
    // Set only for the CAFEBABE fat magic; it then governs how the arch count and arch offsets are
    // decoded.
    boolean isMagicBigEndian = false;
    int archNumber = -1;
    int commonBytesRead = 0;
    List<String> uuidList = new ArrayList<String>();
    byte[] internalBytes4 = new byte[4];
    if (is == null)
    {
      ELog.warn("input is null");
      return uuidList;
    }
    try
    {
      //读取4个字节魔数
      commonBytesRead = AnalysisIosUUID.readFully(is, internalBytes4, 0, 4);
      // A result of -1 from the shared readFully helper is treated as too few bytes; any other
      // result is taken as a full read.
      if (commonBytesRead == -1)
      {
        ELog.warn("can't get magic");
        return uuidList;
      }
      String magicString = byteArrayToHexString(internalBytes4);
      // A fat magic only records byte order here and falls through to the arch table below; thin
      // magics return inside their branch and unknown magics return an empty list.
      if (magicString.equals(AnalysisIosUUID2.FAT_HEADER_MAGIC_BIG_ENDIAN) || magicString.equals(AnalysisIosUUID2.FAT_HEADER_MAGIC_LITTLE_ENDIAN))
      {
        if (magicString.equals(AnalysisIosUUID2.FAT_HEADER_MAGIC_BIG_ENDIAN))
        {
          isMagicBigEndian = true;
        }
      }
      else if (magicString.equals(AnalysisIosUUID2.MAGIC_HEADER_BIG_ENDIAN) || magicString.equals(AnalysisIosUUID2.MAGIC_HEADER_LITTLE_ENDIAN)
          || magicString.equals(AnalysisIosUUID2.MAGIC_HEADER_64_BIG_ENDIAN) || magicString.equals(AnalysisIosUUID2.MAGIC_HEADER_64_LITTLE_ENDIAN))
      {
        //单arch文件，读取魔数之后剩余的Mach头
        int headerSize = (magicString.equals(AnalysisIosUUID2.MAGIC_HEADER_64_BIG_ENDIAN) || magicString.equals(AnalysisIosUUID2.MAGIC_HEADER_64_LITTLE_ENDIAN))
            ? AnalysisIosUUID2.ARCH_HEADER_64_SIZE : AnalysisIosUUID2.ARCH_HEADER_SIZE;
        // The magic has already been consumed, so only the remaining 24 or 28 header bytes are
        // read.
        byte[] machHeaderBytes = new byte[headerSize - 4];
        commonBytesRead = AnalysisIosUUID.readFully(is, machHeaderBytes, 0, headerSize - 4);
        if (commonBytesRead == -1)
        {
          ELog.warn("can't get arch header");
          return uuidList;
        }
        // CFFAEDFE matches neither test and keeps the little-endian default.
        boolean isBig = false;
        if (magicString.equals(AnalysisIosUUID2.MAGIC_HEADER_BIG_ENDIAN) || magicString.equals(AnalysisIosUUID2.MAGIC_HEADER_64_BIG_ENDIAN))
        {
          isBig = true;
        }
        else if (magicString.equals(AnalysisIosUUID2.MAGIC_HEADER_LITTLE_ENDIAN))
        {
          isBig = false;
        }
        //从Mach头中解析出command的总长度
        System.arraycopy(machHeaderBytes, 16, internalBytes4, 0, 4);
        // Offset 16 in this buffer is offset 20 in the header, since the four magic bytes were
        // read separately; that field gives the byte length of all load commands, which sizes the
        // next read.
        int commandsSize = byteArrayToInt(internalBytes4, isBig);
        byte[] machLoadCommands = new byte[commandsSize];
        commonBytesRead = AnalysisIosUUID.readFully(is, machLoadCommands, 0, commandsSize);
        if (commonBytesRead == -1)
        {
          ELog.warn("can't get load commands");
          return uuidList;
        }
        String uuidStr = getUuidFromLoadCommands(machLoadCommands, isBig);
        if (uuidStr.length() > 0)
        {
          uuidList.add(uuidStr);
        }
        // A thin image holds one arch, so at most one UUID comes back.
        return uuidList;
      }
      else
      {
        ELog.warn("magic is illegal : " + magicString);
        return uuidList;
      }
      // Each fat arch entry is 20 bytes, and startPos counts stream bytes consumed so far,
      // starting just after the magic.
      int archSize = AnalysisIosUUID2.FAT_HEADER_ARCH_SIZE;
      byte[] fatArchField = null;
      int startPos = 4, archStartPos = 0;
      commonBytesRead = AnalysisIosUUID.readFully(is, internalBytes4, 0, 4);
      //读取4个字节arch总个数
      if (commonBytesRead != -1)
      {
        startPos += 4;
        archNumber = byteArrayToInt(internalBytes4, isMagicBigEndian);
      }
      else
      {
        //如果没有读取到arch数，设置为-1
        archNumber = -1;
      }
      // A zero or negative count, including the -1 from a failed read, returns an empty list
      // before any array is sized by it.
      if (archNumber <= 0)
      {
        ELog.warn("archNum is <= 0");
        return uuidList;
      }
      int[] archOffset = new int[archNumber];
      fatArchField = new byte[archSize * archNumber];

      commonBytesRead = AnalysisIosUUID.readFully(is, fatArchField, 0, archSize * archNumber);
      //读取所有arch头
      if (commonBytesRead != -1)
      {
        // archStartPos is the stream position just past the arch table, e.g. 8 + 20 * 2 = 48 for
        // two arches.
        archStartPos = startPos + archSize * archNumber;
      }
      else
      {
        ELog.warn("can't get fat header arch");
        return uuidList;
      }
      //解析arch列表，解析出每个arch在文件中的偏移
      int offsetPos = startPos;
      // startPos is 8 here, which is also where the offset field sits inside each 20-byte entry,
      // so stepping by 20 from index 8 reads the offsets at indexes 8, 28, 48 and so on.
      for (int i = 0; i < archNumber; i++)
      {
        byte[] machArch = new byte[4];
        System.arraycopy(fatArchField, offsetPos, machArch, 0, 4);
        archOffset[i] = byteArrayToInt(machArch, isMagicBigEndian);
        offsetPos += archSize;
      }
      //依次读取每个arch的uuid
      for (int i = 0; i < archNumber; i++)
      {
        int machHeaderStart = 0, machHeaderEnd = 0, commandStart = 0;
        // Distance from the current stream position to this arch's start; for a first arch at
        // 16384 after a 48-byte table, skip is 16336.
        long skip = archOffset[i] - archStartPos;
        // InputStream.skip may move less than asked, so one retry covers the remainder; a second
        // short skip ends with an IOException.
        long actuallySkip = is.skip(skip);
        if (actuallySkip < skip)
        {
          skip -= actuallySkip;
          actuallySkip = is.skip(skip);
          if (actuallySkip < skip)
          {
            ELog.error("can't skip enough bytes");
            throw new IOException("can't skip enough bytes");
          }
        }
        machHeaderStart = archOffset[i];
        // Only the 28-byte 32-bit header is read first; its magic decides whether four more bytes
        // follow.
        byte[] machHeaderBytes = new byte[AnalysisIosUUID2.ARCH_HEADER_SIZE];
        commonBytesRead = AnalysisIosUUID.readFully(is, machHeaderBytes, 0, AnalysisIosUUID2.ARCH_HEADER_SIZE);
        //读取这个arch的所有头信息
        if (commonBytesRead == -1)
        {
          ELog.warn("can't get arch header");
          return uuidList;
        }
        machHeaderEnd = machHeaderStart + AnalysisIosUUID2.ARCH_HEADER_SIZE;
        commandStart = machHeaderEnd;
        //从arch头信息中解析出command的总长度
        System.arraycopy(machHeaderBytes, 0, internalBytes4, 0, 4);
        String magicString1 = byteArrayToHexString(internalBytes4);
        boolean isBig = false;
        // Magics other than the four Mach forms end the whole scan and return the UUIDs gathered
        // so far.
        boolean is64 = magicString1.equals(AnalysisIosUUID2.MAGIC_HEADER_64_BIG_ENDIAN) || magicString1.equals(AnalysisIosUUID2.MAGIC_HEADER_64_LITTLE_ENDIAN);
        if (magicString1.equals(AnalysisIosUUID2.MAGIC_HEADER_BIG_ENDIAN) || magicString1.equals(AnalysisIosUUID2.MAGIC_HEADER_64_BIG_ENDIAN))
        {
          isBig = true;
        }
        else if (!magicString1.equals(AnalysisIosUUID2.MAGIC_HEADER_LITTLE_ENDIAN) && !is64)
        {
          ELog.warn("archMagic is illegal : " + magicString1);
          return uuidList;
        }
        // Here the buffer starts at the magic, so the command size is at offset 20 rather than 16.
        System.arraycopy(machHeaderBytes, 20, internalBytes4, 0, 4);
        int commandsSize = byteArrayToInt(internalBytes4, isBig);
        if (is64)
        {
          //64位Mach头末尾多出的保留字段
          commonBytesRead = AnalysisIosUUID.readFully(is, internalBytes4, 0, AnalysisIosUUID2.ARCH_HEADER_64_SIZE - AnalysisIosUUID2.ARCH_HEADER_SIZE);
          if (commonBytesRead == -1)
          {
            ELog.warn("can't get arch header");
            return uuidList;
          }
          // Keeps commandStart in step with the stream after the extra four bytes of a 64-bit
          // header, which were read into the scratch buffer and discarded.
          commandStart += AnalysisIosUUID2.ARCH_HEADER_64_SIZE - AnalysisIosUUID2.ARCH_HEADER_SIZE;
        }
        byte[] machLoadCommands = new byte[commandsSize];
        commonBytesRead = AnalysisIosUUID.readFully(is, machLoadCommands, 0, commandsSize);
        //读取这个arch的所有command
        if (commonBytesRead == -1)
        {
          ELog.warn("can't get load commands");
          return uuidList;
        }
        // commandStart now equals the stream position after this arch, e.g. 16384 + 32 + 1800 =
        // 18216 for a 64-bit arch at 16384 with 1800 command bytes; the next pass subtracts it
        // from the next offset.
        commandStart += commandsSize;
        //记录当前读取位置，用于计算到下一个arch需要跳过的字节数
        archStartPos = commandStart;
        String uuidStr = getUuidFromLoadCommands(machLoadCommands, isBig);
        if (uuidStr.length() > 0)
        {
          uuidList.add(uuidStr);
        }
      }
    }
    finally
    {
      // The stream is closed on every path out, including the early returns, so callers must not
      // reuse it.
      is.close();
    }

    return uuidList;
  }
}
