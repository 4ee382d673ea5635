/*
 * Loads the section-name string table of an ELF file into memory and turns name offsets from
 * section headers into strings. parseFile takes the section header at the index stored in the ELF
 * header, then reads tableSize bytes starting at that header's file offset into nameTable. getName
 * and getNameCharArray scan from a given offset up to a zero byte or the end of the table. Lookups
 * depend on parseFile having loaded the table first; before that, tableSize is 0, so every lookup
 * returns an empty name.
 */
package com.tencent.bugly.elfparser.section;

import com.tencent.bugly.elfparser.Util;
import com.tencent.bugly.elfparser.header.ElfHeader;
import com.tencent.bugly.elfparser.section.header.ElfSectionHeader;
import com.tencent.bugly.elfparser.section.header.ElfSectionHeaderTable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * ELF节区名称字符串节区。
 * 该节区包含了所有节区的名称字符串（连续存储，每段字符串以'\0'即0结尾），其位置由ELF文件头中的节区名称字符串表索引和节区头部表格确定。<br>
 * 每个节区头部中都存在一个节区名称索引，用于标识该节区名称在“节区名称字符串节区”中的起始位置，从该位置开始获取字符，直到遇到'\0'为止。<br>
 * 注意：使用该类，必须要给定某一ELF文件路径及其ELF文件头和节区头部表格对象。<br>
 */
public class ElfSectionNameTable {
	public long  tableOffset = 0;	// “节区名称字符串节区”在文件中的起始偏移（begin）。
	/**
	 * Cast from the header's section size. It is the upper bound for every string scan, so a
	 * string with no terminator stops at the end of the table.
	 */
	public int   tableSize   = 0;	// “节区名称字符串节区”大小。
	public ElfSectionHeader sectionHeader = null;			// “节区名称字符串节区”的节区头部对象。
	/**
	 * Stays null until parseFile reaches the allocation step.
	 */
	private byte[] nameTable = null;			// “节区名称字符串节区”数据，它的实际含义就是连续存储的字符串，每个字符串以'\0'结尾。

	public ElfSectionNameTable() {}

	/**
	 * 创建对象并立即解析给定ELF文件中的节区名称字符串节区。<br>
	 * @param pElfHeader ELF文件头对象。
	 * @param pSectionHeaderTable ELF节区头部表格对象。
	 * @param pFilePath ELF文件路径
	 */
	public ElfSectionNameTable(ElfHeader pElfHeader, ElfSectionHeaderTable pSectionHeaderTable, String pFilePath) {
		this.parseFile(pElfHeader, pSectionHeaderTable, pFilePath);
	}

	/**
	 * 获取某一节区头部中节区名称索引所指定位置的字符串(不含'\0')长度。<br>
	 * @param index 某一节区头部中节区名称索引
	 * @return 字符串(不含'\0')长度
	 */
	private int getNameLength(int index) {
		// Counts bytes from index up to, but not including, the first zero byte. For example, with
		// table bytes "\0.text\0", index 1 gives 5. A negative index throws inside the try, and
		// the method returns 0.
		int length = 0;

		try {
			// 避免越界异常
			while (index < this.tableSize) {
				if ('\0' == this.nameTable[index]) { // 遇到'\0'即退出
					break; // 获取完整字符串，退出
				}
				index++;
				length++;
			}
		} catch (Exception e) {
			System.out.println("获取“节区名字符串节区”字符串长度错误，请检查！");
			e.printStackTrace();
		}

		return length;
	}

	/**
	 * 根据节区头部中的节区名称字符串索引获取节区名称字符串。<br>
	 * @param index 节区头部中的节区名称字符串索引
	 * @return 节区名称字符串
	 */
	public String getName(int index) {
		// Each byte is cast straight to a char rather than decoded with a charset.
		return String.valueOf(this.getNameCharArray(index));
	}

	/**
	 * 根据节区头部中的节区名称字符串索引获取节区名称字符串。<br>
	 * @param index 节区头部中的节区名称字符串索引
	 * @return 节区名称字符数组
	 */
	public char[] getNameCharArray(int index) {
		// Taking the length from getNameLength keeps index + i inside the table and short of the
		// terminator.
		int length = this.getNameLength(index);
		char[] name = new char[length];

		try {
			for (int i = 0; i < length; i++) {
				name[i] = (char) this.nameTable[index + i];
			}
		} catch (Exception e) {
			System.out.println("getNameCharArray错误，请检查！");
			e.printStackTrace();
		}

		return name;
	}

    /**
     * 根据ELF文件路径及ELF文件头和节区头部表格对象，解析该目标ELF文件中的节区名称字符串节区，将其位置及内容加载到ElfSectionNameTable对象。<br>
     * @param pElfHeader ELF文件头对象。
     * @param pSectionHeaderTable ELF节区头部表格对象。
     * @param pFilePath ELF文件路径，可执行文件或动态链接库路径
     * @return true——节区名称字符串节区解析成功，false——解析失败。
     */
    public boolean parseFile(ElfHeader pElfHeader, ElfSectionHeaderTable pSectionHeaderTable, String pFilePath) {
    	boolean getTable = false;	// 返回值
    	BufferedInputStream bufferedInputStream = null;   // 文件流对象
    	File file = null;         // 文件对象

    	try {
    		// 将节区名称字符串节区内容全部加载到内存
			file = new File(pFilePath);
			bufferedInputStream = new BufferedInputStream(new FileInputStream(file));   // 打开文件，只读
			// If either argument is null or the index is out of range, the general handler catches
			// the exception and the method returns false. Fields assigned before the failing step
			// keep their new values.
			this.sectionHeader = pSectionHeaderTable.sectionHeaderTable[pElfHeader.indexOfShtNameTable];
			this.tableOffset = this.sectionHeader.sectionOffset;					// “节区名称字符串节区”起始偏移。
			this.tableSize   = (int) this.sectionHeader.sectionSize;			// “节区名称字符串节区”大小。

			// The buffer is sized to the whole section, so the single read below is meant to load
			// all of it.
			this.nameTable = new byte[this.tableSize];
			// The skip starts from the beginning of a freshly opened stream, so tableOffset acts
			// as an absolute file offset.
			Util.skipBufferedInputStream(bufferedInputStream, this.tableOffset);		// 从begin位置开始读取
			bufferedInputStream.read(this.nameTable);			// 读取整个节区数据到nameTable中，用于后续字符串解析。

			getTable = true;   	// 完整解析，成功结束
    	} catch (IOException e) {
			System.out.println("文件错误，请检查！");
			e.printStackTrace();
		} catch (Exception e) {
			System.out.println("节区名字符串表解析错误，请检查！");
			e.printStackTrace();
		} finally {
			// This runs on both the success path and the failure path, so the file is closed
			// either way.
			if (null != bufferedInputStream) {
				try {
					bufferedInputStream.close();
				} catch (IOException e) {
					System.out.println("文件关闭失败，请检查！");
					e.printStackTrace();
				}
			}
		}

    	// True only when every step through the read finished without an exception.
    	return getTable;
    }
}
