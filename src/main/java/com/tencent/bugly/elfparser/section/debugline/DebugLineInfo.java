/*
 * Locates the .debug_line section and collects the line entries from every unit in it, making two
 * passes over the file. checkDebugLineInfoHeader walks the unit length fields to count the units,
 * detect 64-bit DWARF units, and read the version from the first unit. parseFile then hands each
 * unit's file offset to a DebugLineInfoEntry subclass chosen by that one version, appends each
 * unit's lineInfoTable to the shared one, and sorts the result by startAddress. tableOffset and
 * tableSize must be set from the found header before the first pass, and the count from the first
 * pass sets how many units the second pass reads.
 */
package com.tencent.bugly.elfparser.section.debugline;

import com.tencent.bugly.elfparser.Util;
import com.tencent.bugly.elfparser.section.debugline.DebugLineInfoEntry.LineInfoEntry;
import com.tencent.bugly.elfparser.section.header.ElfSectionHeader;
import com.tencent.bugly.elfparser.section.header.ElfSectionHeaderTable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * ELF文件行号调试节区.debug_line解析及加载类。
 * 支持32位和64位DWARF格式的行号信息块，按版本号（2、3、4）选择对应的行号信息块解析类。
 */
public class DebugLineInfo {
	private static final String  DEBUG_LINE_NAME = ".debug_line";
	private static final short   VERSION_2 = 0x0002;
	private static final short   VERSION_3 = 0x0003;
	private static final short   VERSION_4 = 0x0004;
	protected static final long  FIX_UBYTE  = 0xFF;
	protected static final long  FIX_USHORT = 0xFFFF;
	/**
	 * Masking with this turns a four-byte value read as a signed int into its unsigned value. For
	 * example, -1 becomes 0xFFFFFFFF.
	 */
	protected static final long  FIX_UINT   = 0xFFFFFFFFL;
	protected static final long  FIX_LEB128 = 0x7F;
	/**
	 * Scratch buffers reused for each fixed-width read during the header walk.
	 */
	private byte[] shortByteArray = new byte[2];
	private byte[] intByteArray   = new byte[4];
	private byte[] longByteArray  = new byte[8];
	/**
	 * Set to false as soon as any unit uses the 64-bit length escape, and never set back to true.
	 */
	public  boolean is32Bit 	          = true;   	// 行号信息块是否为32位DWARF格式，false表示64位DWARF格式。
	public  int    index = -1;
	public ElfSectionHeader sectionHeader = null;		// 行号调试节区的节区头部对象。
	public long  tableOffset = 0;	// 行号调试节区起始地址。
	public long  tableSize   = 0;	// 行号调试节区大小。
	/**
	 * Counted by checkDebugLineInfoHeader; parseFile uses it as the number of units to parse.
	 */
	public int   debugLineInfoEntryNumber = 0;						// 行号信息块数量
	/**
	 * Sum of lineInfoTable sizes over the units that were parsed.
	 */
	public int   symtabEntryNumber        = 0;						// 行号信息条目总数
	public Vector<LineInfoEntry>   lineInfoTable	  = new Vector<LineInfoEntry>();		// 所有行号信息块合并的行号解析表
	/**
	 * A value of 0 means not read yet, and checkDebugLineInfoHeader reads the version only while
	 * it is still 0.
	 */
	public short version                  = 0;						// 版本。不同版本的行号调试信息区组织方式不同。

	public DebugLineInfo() {}

	/**
	 * 创建对象并立即解析给定ELF文件中的行号调试节区。
	 * @param pSectionHeaderTable ELF节区头部表格对象
	 * @param pFilePath ELF文件路径
	 */
	public DebugLineInfo(ElfSectionHeaderTable pSectionHeaderTable, String pFilePath) {
		this.parseFile(pSectionHeaderTable, pFilePath);
	}

	/**
	 * 遍历行号调试节区中各行号信息块的头部，统计块数量并读取版本号。
	 * @param pSectionHeader 从节区头部表格中获取的行号调试节区的头部
	 * @param pFilePath ELF文件路径
	 * @return true：解析成功
	 * false：解析失败
	 */
	private boolean checkDebugLineInfoHeader(ElfSectionHeader pSectionHeader, String pFilePath) {
		boolean check = false;
		long sectionRemainSize = 0;
		long sectionEntryHeaderSize = 0;

		if ((null == pSectionHeader) || (null == pFilePath)) {
			return check;
		}

		BufferedInputStream bufferedInputStream = null;		// 文件流对象
		File file = null;							// 文件对象

		try {
			file = new File(pFilePath);
			bufferedInputStream = new BufferedInputStream(new FileInputStream(file));   // 打开文件，只读
			Util.skipBufferedInputStream(bufferedInputStream, this.tableOffset);
			// Remaining bytes of the section still to walk, masked to 32 bits.
			sectionRemainSize = this.tableSize & FIX_UINT;
			while (sectionRemainSize > 0) {
				sectionEntryHeaderSize = 0;	// 本轮行号信息块中长度字段之后已读取的字节数
				bufferedInputStream.read(this.intByteArray);
				long size = Util.byteArrayToInt(this.intByteArray) & FIX_UINT;	// 本轮行号信息块的长度（不含长度字段本身）
				// The length field itself has been consumed, so it comes off the remaining size
				// here; the unit length it holds does not include these bytes.
				sectionRemainSize -= Integer.BYTES;
				// In a 64-bit unit, the 0xFFFFFFFF escape is followed by an 8-byte length. That
				// unit therefore takes 12 header bytes plus its size out of the remaining count.
				if (0xFFFFFFFFL == size) {
					// If the debugging info is in 64-bit DWARF format, the value of the unit length is 0xffffffff followed by the 8 byte length
					this.is32Bit = false;
					bufferedInputStream.read(this.longByteArray);
					size = Util.byteArrayToLong(this.longByteArray);
					sectionRemainSize -= Long.BYTES;
				}
				// Normally this reads only the first unit's version field. Later units' version
				// bytes are skipped as part of their size. If the value read is 0, the next unit's
				// field is read again.
				if (0 == this.version) {
					// 版本号仅解析一次
					bufferedInputStream.read(this.shortByteArray);
					this.version = Util.byteArrayToShort(this.shortByteArray);
					// Records the two version bytes already consumed, so the skip below lands
					// exactly on the next unit.
					sectionEntryHeaderSize += Short.BYTES;
				}
				this.debugLineInfoEntryNumber++;
				sectionRemainSize -= size;
				// For example, with a unit length of 58, the first unit skips 56 bytes after
				// reading its version, and later units skip all 58.
				Util.skipBufferedInputStream(bufferedInputStream, size - sectionEntryHeaderSize); // 移动到下一个行号信息块
			}
			// The loop ends once the remaining size reaches zero or drops below it.
			check = true;
		} catch (IOException e) {
			System.out.println("文件错误，请检查！");
			e.printStackTrace();
		} catch (Exception e) {
			System.out.println("行号头部信息解析错误，请检查！");
			e.printStackTrace();
		} finally {
			if (null != bufferedInputStream) {
				try {
					bufferedInputStream.close();
				} catch (IOException e) {
					System.out.println("文件关闭失败，请检查！");
					e.printStackTrace();
				}
			}
		}

		return check;
	}

    /**
     * 在节区头部表格中查找行号调试节区——.debug_line的节区头部。
     * @param pSectionHeaderTable ELF节区头部表格对象
     * @return true——找到行号调试节区，false——未找到行号调试节区
     */
    private boolean findDebugLineSection(ElfSectionHeaderTable pSectionHeaderTable) {
    	boolean find = false;	// 返回值

    	if (null != pSectionHeaderTable) {
    		// 查找行号调试节区
    		for (int i = 0; i < pSectionHeaderTable.entryNumber; i++) {
    			if (pSectionHeaderTable.sectionHeaderTable[i].sectionName.equals(DEBUG_LINE_NAME)) {
    				this.sectionHeader = pSectionHeaderTable.sectionHeaderTable[i];
    				this.index = i;
    				find = true;
    				break;
				}
			}
		}

    	return find;
    }

    /**
     * 根据ELF文件路径及节区头部表格对象，解析该目标ELF文件中的行号调试节区。<br>
     * 解析行号调试信息，按LineInfoEntry的startAddress从小到大排序。
     * @param pSectionHeaderTable ELF节区头部表格对象。
     * @param pFilePath ELF文件路径，可执行文件或动态链接库路径
     * @return true——成功，false——失败
     */
    public boolean parseFile(ElfSectionHeaderTable pSectionHeaderTable, String pFilePath) {
    	boolean parseFile = false;	// 返回值
    	DebugLineInfoEntry debugLineInfoEntry = null;

    	if ((null == pSectionHeaderTable) || (null == pFilePath)) {
    		return parseFile;
    	}

    	try {
			if (!this.findDebugLineSection(pSectionHeaderTable)) {
				// 未找到行号调试节区
				return parseFile;
			}
			this.tableOffset = this.sectionHeader.sectionOffset;	// 行号调试节区起始地址。
			this.tableSize   = this.sectionHeader.sectionSize;		// 行号调试节区大小。

			// This pass fills debugLineInfoEntryNumber and version, which the loop below relies
			// on.
			parseFile = this.checkDebugLineInfoHeader(this.sectionHeader, pFilePath);
			if (!parseFile) {
				// 行号头部信息解析错误
				return parseFile;
			}

			// An absolute file offset where each unit starts, passed to each subclass's parseFile.
			long address = this.tableOffset;		// 行号信息块首地址，初始化为行号调试节区首地址，并在每个块处理完后更新
			for (int i = 0; i < this.debugLineInfoEntryNumber; i++) {
				// 不同版本的行号信息块使用不同的解析类
				switch (this.version) {
				case VERSION_2:
					debugLineInfoEntry = new DebugLineInfoEntry2();
					break;
				case VERSION_3:
					debugLineInfoEntry = new DebugLineInfoEntry3();
					break;
				case VERSION_4:
					debugLineInfoEntry = new DebugLineInfoEntry4();
					break;
				default:
					return false;
				}
				debugLineInfoEntry.parseFile(pFilePath, address);
				this.lineInfoTable.addAll(debugLineInfoEntry.lineInfoTable);
				// The next unit starts after this unit's length plus the size of its length field.
				// For example, 0x1000 + 58 + 4 gives 0x103E.
				address += debugLineInfoEntry.unitLength + debugLineInfoEntry.unitLengthByteNumber;	// 更新地址
				if (!parseFile) {
					return parseFile;
				}
				this.symtabEntryNumber += debugLineInfoEntry.lineInfoTable.size();				// 统计行号信息条目数量
			}

			// 按startAddress排序，升序/从小到大
			Collections.sort(this.lineInfoTable, new Comparator<LineInfoEntry>() {
				@Override
				public int compare(LineInfoEntry lineInfo1, LineInfoEntry lineInfo2) {
					return (int) (lineInfo1.startAddress - lineInfo2.startAddress);
				}
			});

			return true;
    	} catch (Exception e) {
			System.out.println("行号调试信息节区解析错误，请检查！");
			e.printStackTrace();
		}

    	return parseFile;
    }

    /**
	 * 打印行号调试节区头部信息。<br>
	 */
	public void printHeader() {
		System.out.println("行号调试节区 .debug_line 相关信息如下：");

		System.out.println("行号调试节区的大小为：" + this.tableSize + "字节");
		// The end printed here is the first byte past the section, which is offset plus size.
		System.out.printf("行号调试节区起始地址为：0x%08x\n", this.tableOffset);		// begin
		System.out.printf("行号调试节区结束地址为：0x%08x\n", this.tableOffset + this.tableSize);	// end
		System.out.printf("行号调试节区一共有：%d个行号信息块\n", this.debugLineInfoEntryNumber);
	}

	/**
	 * 打印解析的行号信息。<br>
	 */
	public void printLineInfoTable() {
		System.out.println("行号调试节区 .debug_line 的行号信息如下：");

		for (int i = 0; i < this.lineInfoTable.size(); i++) {
			this.lineInfoTable.get(i).printPathName();
			this.lineInfoTable.get(i).printLineInfo();
		}
	}

    /**
	 * 打印行号调试节区相关的节区信息，包括行号调试节区头部信息和每条行号信息条目。<br>
	 */
	public void printSection() {
		// sectionHeader stays null when parseFile found no .debug_line section or was never
		// called.
		if (null == this.sectionHeader) {
			System.out.println("该ELF文件中不包含行号信息！");
		} else {
			this.printHeader();
			this.printLineInfoTable();
		}
	}
}
