/*
 * Finds the .debug_line section through the section header table and scans it once to count its
 * line-number units and read the DWARF version from the first unit. Each unit is then parsed with
 * the entry class for that version, and all rows are merged into one table sorted by start
 * address. findDebugLineSection must run before checkDebugLineInfoHeader, because the latter reads
 * the sectionHeader field. It also sets tableOffset, version and the unit count that drive the
 * parse loop.
 */
package com.tencent.bugly.elfparser.section.debugline;

import com.tencent.bugly.elfparser.Util;
import com.tencent.bugly.elfparser.section.header.ElfSectionHeader;
import com.tencent.bugly.elfparser.section.header.ElfSectionHeaderTable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

//行号调试信息节区
public class ElfDebugLineInfo {
	/**独特数，用于与各种类型做与操作，取对应类型的有效值（除去符号）*/
	protected final static long FIX_LEB128 = 0x7F;
	protected final static long FIX_UBYTE = 0xFF;
	protected final static long FIX_USHORT = 0xFFFF;
	/**
	 * FIX_UINT reads a 32-bit length as unsigned, and the value 0xFFFFFFFF itself marks a 64-bit
	 * DWARF length.
	 */
	protected final static long FIX_UINT = 0xFFFFFFFFL;

	/**行号调试节区的版本号，主要为了统一类的结构*/
	private final static short VERSION_2 = 2;
	private final static short VERSION_3 = 3;
	private final static short VERSION_4 = 4;

	//行号调试段节区的名称标志符
	private final static String DEBUG_LINE_NAME = ".debug_line";

	//方便读取ELF内部多字节数据的中间量
	private byte[] shortByteArray = new byte[2];
	/**
	 * Scratch buffers are reused by every read, so one instance should be read by one caller at a
	 * time.
	 */
	private byte[] intByteArray = new byte[4];
	private byte[] longByteArray = new byte[8];
	//节区是否为小端字节序，默认为true
	public boolean isLittleEndian = true;
	//系统是否为32位,默认为true
	public boolean is32 = true;
	//标记.debug_line节区的序号
	public int index = -1;
	//标记.debug_line节区的头部信息
	public ElfSectionHeader sectionHeader = null;
	//.debug_line节区的起始偏移量
	public long tableOffset = 0;
	//.debug_line节区的大小
	public long tableSize = 0;
	//调试行号信息节区中行号信息块的个数，即CU的数目
	public int debugLineInfoEntryNumber = 0;
	//调试行号信息节区中行号的条目数量
	public int symtabEntryNumber = 0;
	//调试行号信息节区中所有行号信息条目
	public Vector<ElfDebugLineInfoEntry.ElfLineInfoEntry> lineInfoTable = new Vector<>();
	/**
	 * Zero means the version has not been read yet; only the first unit's value is kept and used
	 * for all units.
	 */
	public short version = 0;

	public ElfDebugLineInfo() {

	}

	/**
	 * The boolean result of parseFile is discarded, so callers check sectionHeader or index to see
	 * whether the section was found.
	 */
	public ElfDebugLineInfo(ElfSectionHeaderTable elfSectionHeaderTable, String targetFilePath) {
		parseFile(elfSectionHeaderTable, targetFilePath);
	}
	
	//检查行号调试信息节区
	private boolean checkDebugLineInfoHeader(ElfSectionHeader targetSectionHeader, String targetFilePath) {
		boolean ret = false;
		if(null == targetSectionHeader) return ret;
		if(null == targetFilePath) return ret;
		
		BufferedInputStream bfileinput = null;
		try {
			//行号调试节区的偏移量
			tableOffset = sectionHeader.sectionOffset;
			//行号调试节区的大小
			tableSize = sectionHeader.sectionSize;
			//二进制方式读取ELF文件
			File file = new File(targetFilePath);
			FileInputStream fileinput = new FileInputStream(file);
			bfileinput = new BufferedInputStream(fileinput);
			//将二进制文件流偏移到行号调试节区起始地址
			Util.skipBufferedInputStream(bfileinput, tableOffset);
			//统计行号信息块的个数并读取DWARF版本号
			//长度本应是Elf32_Word类型，因为调试信息可能很长，这里用Elf64_Xword类型
			long debugLineInfoEntrySize = tableSize&FIX_UINT;
			//长度字段之后块内已读取的字节数
			long entryByteOffset = 0;
			// Each unit subtracts its length field (4 bytes, or 4+8 for 64-bit) plus unitLength.
			// For example, a 0x60-byte section with two units of unit_length 0x2C gives
			// 0x60-4-0x2C=0x30, then 0x30-4-0x2C=0, so two units are counted.
			while(debugLineInfoEntrySize > 0)	//这里没有想到什么好的办法检查，因为没有DWARF的解析部分
			{
				bfileinput.read(intByteArray);
				long unitLength = Util.byteArrayToInt(intByteArray)&FIX_UINT;	//该行号信息块除长度字段外的大小
				debugLineInfoEntrySize -= 4;
				// An all-ones 32-bit length is an escape: the real length follows in the next 8
				// bytes.
				if(FIX_UINT == unitLength)
				{
					bfileinput.read(longByteArray);
					unitLength = Util.byteArrayToLong(longByteArray);
					debugLineInfoEntrySize -= 8;
				}
				if(0 == version)	//version在第一个调试信息块的位置其实是固定的
				{
					bfileinput.read(shortByteArray);
					version = Util.byteArrayToShort(shortByteArray);
					// The two version bytes already read are counted here, so the skip below lands
					// exactly on the next unit's length field.
					entryByteOffset += 2;
				}
				debugLineInfoEntryNumber++;
				debugLineInfoEntrySize -= unitLength;
				Util.skipBufferedInputStream(bfileinput, unitLength - entryByteOffset);
				entryByteOffset = 0;
			}
			// True is returned even if a read returned fewer bytes than the buffer holds.
			ret = true;
		} catch (IOException e) {
			System.out.println("文件错误，请检查！");
			e.printStackTrace();
		} catch (Exception e) {
			System.out.println("行号头部信息解析错误，请检查！");
			e.printStackTrace();
		}
		finally
		{
			if(null != bfileinput)
			{
				try {
					bfileinput.close();
				} catch (IOException e) {
					System.out.println("文件关闭失败，请检查！");
					e.printStackTrace();
				}
			}
		}
		return ret;
	}
	
	//寻找.debug_line行号调试信息节区
	private boolean findDebugLineSection(ElfSectionHeaderTable elfSectionHeaderTable) {
		boolean ret = false;
		if(null != elfSectionHeaderTable)
		{
			for(int i=0; i<elfSectionHeaderTable.entryNumber; i++)
			{
				// The first section named .debug_line wins and its index is recorded.
				if(elfSectionHeaderTable.sectionHeaderTable[i].sectionName.equals(DEBUG_LINE_NAME))
				{
					sectionHeader = elfSectionHeaderTable.sectionHeaderTable[i];
					index = i;
					ret = true;
					break;
				}
			}
		}
		return ret;
	}
	
	//解析行号调试信息节区
	public boolean parseFile(ElfSectionHeaderTable elfSectionHeaderTable, String targetFilePath) {
		boolean ret = false;
		if((null == elfSectionHeaderTable)||(null == targetFilePath)) return ret;
		try {
			ret = findDebugLineSection(elfSectionHeaderTable);
			if(!ret){
				return ret;
			}
			isLittleEndian = sectionHeader.isLittleEndian;
			is32 = sectionHeader.is32;
			ret = checkDebugLineInfoHeader(sectionHeader, targetFilePath);
			if(!ret){
				return ret;
			}
			// The offset advances by unitLength plus the size of the length field, reaching the
			// next unit's header.
			long debugLineInfoEntryOffset = tableOffset;
			ElfDebugLineInfoEntry elfDebugLineInfoEntry = null;
			for(int i=0; i<debugLineInfoEntryNumber; i++)
			{
				switch(version)
				{
				case VERSION_2:
					elfDebugLineInfoEntry = new ElfDebugLineInfoEntry2();
					break;
				case VERSION_3:
					elfDebugLineInfoEntry = new ElfDebugLineInfoEntry3();
					break;
				case VERSION_4:
					elfDebugLineInfoEntry = new ElfDebugLineInfoEntry4();
					break;
				// An unsupported version aborts before any rows are added, because every unit uses
				// the same version.
				default:
					ret = false;
					return ret;
				}
				elfDebugLineInfoEntry.isLittleEndian = sectionHeader.isLittleEndian;
				elfDebugLineInfoEntry.is32 = is32;
				elfDebugLineInfoEntry.parseFile(targetFilePath, debugLineInfoEntryOffset);
				lineInfoTable.addAll(elfDebugLineInfoEntry.lineInfoTable);
				debugLineInfoEntryOffset += (elfDebugLineInfoEntry.unitLength + elfDebugLineInfoEntry.unitLengthByteNumber);
				if(!ret){
					return ret;
				}
				// symtabEntryNumber ends up equal to the total number of merged rows.
				symtabEntryNumber += (elfDebugLineInfoEntry.lineInfoTable.size());
			}
			//按起始地址排序
			Collections.sort(lineInfoTable, new Comparator<ElfDebugLineInfoEntry.ElfLineInfoEntry>() {
				
				@Override
				public int compare(ElfDebugLineInfoEntry.ElfLineInfoEntry arg0, ElfDebugLineInfoEntry.ElfLineInfoEntry arg1) {
					// Sorts ascending by startAddress, using the difference of the two addresses
					// as the comparison value.
					return (int) (arg0.startAddress - arg1.startAddress);
				}
			});
		} catch (Exception e) {
			System.out.println("行号调试信息节区解析错误，请检查！");
			e.printStackTrace();
		}
		return ret;
	}
	
	//打印行号调试信息节区头部信息
	public void printHeader() {
		System.out.println("行号调试节区 .debug_line 相关信息如下：");
		System.out.println("行号调试节区的大小为：" + tableSize + "字节");
		// %08x pads the offset to at least eight hex digits.
		System.out.printf("行号调试节区起始地址为：0x%08x\n", tableOffset);
		System.out.printf("行号调试节区结束地址为：0x%08x\n", tableOffset+tableSize);
		System.out.printf("行号调试节区一共有：%d个行号信息块\n", debugLineInfoEntryNumber);
	}
	
	//打印行号信息表
	public void printLineInfoTable() {
		System.out.println("行号调试节区 .debug_line 的行号信息如下：");
		for(int i=0; i<lineInfoTable.size(); i++)
		{
			lineInfoTable.get(i).printPathName();
			lineInfoTable.get(i).printLineInfo();
		}
	}
	
	//打印行号调试节区信息
	public void printSection() {
		//若行号调试节区为空，直接返回
		if(null == sectionHeader)
		{
			System.out.println("该ELF文件中不包含行号信息！");
		}
		else
		{
			printHeader();
			printLineInfoTable();
		}
	}
}
