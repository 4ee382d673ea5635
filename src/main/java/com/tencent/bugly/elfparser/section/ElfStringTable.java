/*
 * Finds the section named ".strtab" by scanning the section headers, loads its bytes, and turns
 * string offsets into strings. parseFile first calls findStringTable, which records the matching
 * header and its position. It then reads the section's bytes from its file offset into
 * stringTable. getName and getNameCharArray scan that buffer from an offset up to a zero byte or
 * the end of the table, and printStringTable hands the raw bytes to Util. Lookups made before a
 * successful parse see tableSize 0 and return empty names.
 */
package com.tencent.bugly.elfparser.section;

import com.tencent.bugly.elfparser.Util;
import com.tencent.bugly.elfparser.section.header.ElfSectionHeader;
import com.tencent.bugly.elfparser.section.header.ElfSectionHeaderTable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * ELF字符串节区（.strtab）。
 * 该节区包含连续存储的字符串（每段字符串以'\0'结尾）。<br>
 * 注意：使用该类，必须要给定某一ELF文件路径及其节区头部表格对象。<br>
 */
public class ElfStringTable {
	/**
	 * “字符串节区”名称。
	 */
	private static final String STRING_TABLE_NAME = ".strtab";
	/**
	 * Position of the .strtab header in the header table, set by findStringTable. It stays -1 when
	 * no section has that name.
	 */
	public int index	= -1;
	public long  tableOffset = 0;	// “字符串节区”在文件中的起始偏移（begin）。
	public int   tableSize   = 0;	// “字符串节区”大小。
	public ElfSectionHeader sectionHeader = null;	// “字符串节区”的节区头部对象。
	private byte[] stringTable = null;		// “字符串节区”数据，它的实际含义就是连续存储的字符串，每个字符串以'\0'结尾。

	public ElfStringTable() {}

	/**
	 * 创建对象并立即解析给定ELF文件中的“字符串节区”。<br>
	 * @param pSectionHeaderTable ELF节区头部表格对象。
	 * @param pFilePath ELF文件路径
	 */
	public ElfStringTable(ElfSectionHeaderTable pSectionHeaderTable, String pFilePath) {
		this.parseFile(pSectionHeaderTable, pFilePath);
	}

	/**
	 * 在节区头部表格中查找“字符串节区”——.strtab的节区头部。<br>
	 * @param pSectionHeaderTable ELF节区头部表格对象
	 * @return true——找到“字符串节区”，false——未找到“字符串节区”
	 */
	private boolean findStringTable(ElfSectionHeaderTable pSectionHeaderTable) {
		// The scan stops at the first match, so if several sections share the name, the lowest
		// position wins. Each entry's sectionName must be non-null because equals is called on it;
		// inside parseFile, a NullPointerException from this would be caught as a parse error.
		boolean find = false;	// 返回值

		if (null != pSectionHeaderTable) {
			// 查找“字符串节区”
			String sectionName;
			for (int i = 0; i < pSectionHeaderTable.entryNumber; i++) {
				sectionName = pSectionHeaderTable.sectionHeaderTable[i].sectionName;
				if (sectionName.equals(STRING_TABLE_NAME)) {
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
	 * 获取字符串节区中指定位置的字符串(不含'\0')长度。<br>
	 * @param index 字符串在节区中的起始位置
	 * @return 字符串(不含'\0')长度
	 */
	private int getNameLength(int index) {
		// The scan is bounded by tableSize. For example, with bytes "a\0bc\0", index 2 gives 2. A
		// negative index is caught, and the method returns 0.
		int length = 0;

		try {
			while (index < this.tableSize) {
				if ('\0' == this.stringTable[index]) { // 遇到'\0'即退出
					break; // 获取完整字符串，退出
				}
				index++;
				length++;
			}
		} catch (Exception e) {
			System.out.println("获取“字符串节区”字符串长度错误，请检查！");
			e.printStackTrace();
		}

		return length;
	}

	/**
	 * 根据字符串索引获取字符串。<br>
	 * @param index 字符串在节区中的起始位置
	 * @return 字符串
	 */
	public String getName(int index) {
		return String.valueOf(this.getNameCharArray(index));
	}

	/**
	 * 根据字符串索引获取字符数组。<br>
	 * @param index 字符串在节区中的起始位置
	 * @return 字符数组
	 */
	public char[] getNameCharArray(int index) {
		// The copy loop never goes past the length already counted, so it stops before the
		// terminator.
		int length = this.getNameLength(index);
		char[] name = new char[length];

		try {
			for (int i = 0; i < length; i++) {
				name[i] = (char) this.stringTable[index + i];
			}
		} catch (Exception e) {
			System.out.println("getNameCharArray错误，请检查！");
			e.printStackTrace();
		}

		return name;
	}

    /**
     * 根据ELF文件路径及节区头部表格对象，解析该目标ELF文件中的“字符串节区”，将其位置及内容加载到ElfStringTable对象。<br>
     * @param pSectionHeaderTable ELF节区头部表格对象。
     * @param pFilePath ELF文件路径，可执行文件或动态链接库路径
     * @return true——字符串节区解析成功，false——解析失败。
     */
    public boolean parseFile(ElfSectionHeaderTable pSectionHeaderTable, String pFilePath) {
    	boolean getTable = false;	// 返回值
    	BufferedInputStream bufferedInputStream = null;   // 文件流对象

		// Null arguments return false before any file is opened.
		if ((null == pSectionHeaderTable) || (null == pFilePath)) {
			return getTable;
		}

    	// The early return below still runs finally, and there the stream is still null, so
    	// nothing is closed.
    	try {
    		// 将“字符串节区”内容全部加载到内存
			if (!this.findStringTable(pSectionHeaderTable)) {
				// 未找到“字符串节区”
				return getTable;
			}
			File file = new File(pFilePath);
			bufferedInputStream = new BufferedInputStream(new FileInputStream(file));   // 打开文件，只读
			this.tableOffset = this.sectionHeader.sectionOffset;					// “字符串节区”起始偏移。
			// Offset and size are assigned only after a matching header is found, so they keep
			// their defaults when .strtab is missing.
			this.tableSize   = (int)this.sectionHeader.sectionSize;			// “字符串节区”大小。

			this.stringTable = new byte[this.tableSize];
			// The skip is measured from the start of the file, so sectionOffset is used as an
			// absolute position.
			Util.skipBufferedInputStream(bufferedInputStream, this.tableOffset);		// 从begin位置开始读取
			bufferedInputStream.read(this.stringTable);			// 读取整个节区数据到stringTable中，用于后续字符串解析。

			getTable = true;   	// 完整解析，成功结束
    	} catch (IOException e) {
			System.out.println("文件错误，请检查！");
			e.printStackTrace();
		} catch (Exception e) {
			System.out.println("节区名字符串表解析错误，请检查！");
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

    	// True only when the header was found and the read completed without an exception.
    	return getTable;
    }

	/**
	 * Before a successful parse, stringTable is still null when it is passed to Util.
	 */
	public void printStringTable() {
		Util.printString(this.stringTable);
	}
}
