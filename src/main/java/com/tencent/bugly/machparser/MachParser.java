/*
 * Lists the architectures in a Mach-O file and hands out a fully parsed MachInfo for one of them
 * on request. parseHeader reads the first word. A universal magic leads to reading an architecture
 * count and one 20-byte entry per architecture; any other value is treated as a single thin image
 * at offset 0. Each architecture gets a MachInfo whose header is parsed at its offset, stored in
 * machInfoTable under its CPU label, with the label also appended to archTable. Symbol and line
 * parsing waits until getMachInfoByCpuType, which also releases the helpers of the previously
 * chosen architecture. is32 and isMach reflect the last architecture read.
 */
package com.tencent.bugly.machparser;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class MachParser {

	private static final int MAGIC_UNIVERSAL_LE = 0xCAFEBABE;
	private static final int MAGIC_UNIVERSAL_BE = 0xBEBAFECA;
	private static final long CPU_TYPE_ARM_64_V8 = 1;
	private static final long CPU_TYPE_ARM_64_ALL = 0;
	private static final long CPU_TYPE_ARM_V6 = 6;
	private static final long CPU_TYPE_ARM_V7 = 9;
	private static final long CPU_TYPE_ARM_V7S = 11;

	private static final long CPU_TYPE_ARM = 12;
	private static final long CPU_TYPE_X86 = 7;
	private static final long CPU_TYPE_ARM_64 = 0x100000C;
	private static final long CPU_TYPE_X86_64 = 0x1000007;

	private static final String CPU_TYPE_ARM_64_V8_STR = "arm64v8";
	private static final String CPU_TYPE_ARM_64_STR = "arm64";
	private static final String CPU_TYPE_ARM_V6_STR = "armv6";
	private static final String CPU_TYPE_ARM_V7_STR = "armv7";
	private static final String CPU_TYPE_ARM_V7S_STR = "armv7s";
	private static final String CPU_TYPE_ARM_STR = "arm";
	private static final String CPU_TYPE_X86_STR = "x86";
	private static final String CPU_TYPE_X86_64_STR = "x86_64";
	private static final String CPU_TYPE_UNDEF_STR = "undef_arch";

	public String fileName = null;
	public long archNum = 0;
	public boolean is32 = true;
	public boolean isMach = false;
	public boolean isDSYM = false;

	public HashMap<String, MachInfo> machInfoTable = new HashMap<String, MachInfo>();
	public Vector<String> archTable = new Vector<String>();

	private MachInfo preMachInfo = null;

	/**
	 * Maps CPU type and subtype to a lowercase label; the x86 types ignore the subtype. Example:
	 * type 12 with subtype 9 gives "armv7", type 12 with subtype 10 gives "arm_12_10", and type
	 * 0x100000C with subtype 2 gives "arm64_12_2", since the fallback keeps only the low byte of
	 * each value.
	 */
	public static String getCpuTypeString(long cpuType, long cpuSubType) {
		String cpuTypeString = null;

		if (CPU_TYPE_X86 == cpuType) {
			cpuTypeString = CPU_TYPE_X86_STR;
		} else if (CPU_TYPE_X86_64 == cpuType) {
			cpuTypeString = CPU_TYPE_X86_64_STR;
		} else if (CPU_TYPE_ARM == cpuType) {
			if (CPU_TYPE_ARM_V6 == cpuSubType) {
				cpuTypeString = CPU_TYPE_ARM_V6_STR;
			} else if (CPU_TYPE_ARM_V7 == cpuSubType) {
				cpuTypeString = CPU_TYPE_ARM_V7_STR;
			} else if (CPU_TYPE_ARM_V7S == cpuSubType) {
				cpuTypeString = CPU_TYPE_ARM_V7S_STR;
			} else {
				cpuTypeString = CPU_TYPE_ARM_STR +
						"_" + (cpuType & 0xFFL) + "_" + (cpuSubType & 0xFFL);
			}
		} else if (CPU_TYPE_ARM_64 == cpuType) {
			if (CPU_TYPE_ARM_64_ALL == cpuSubType) {
				cpuTypeString = CPU_TYPE_ARM_64_STR;
			} else if (CPU_TYPE_ARM_64_V8 == cpuSubType) {
				cpuTypeString = CPU_TYPE_ARM_64_V8_STR;
			} else {
				cpuTypeString = CPU_TYPE_ARM_64_STR +
						"_" + (cpuType & 0xFFL) + "_" + (cpuSubType & 0xFFL);
			}
		} else {
			cpuTypeString = CPU_TYPE_UNDEF_STR;
		}

		return cpuTypeString;
	}

	public MachParser() {
	}

	public MachParser(String fileName) {
		this.parseFile(fileName);
	}

	@SuppressWarnings("resource")
	private boolean parseHeader(String fileName) {
		boolean retValue = false;

		if (!Util.checkFileReadable(fileName)) {
		} else {
			byte[] fourBytes = new byte[4];
			BufferedInputStream fileIn = null;

			try {
				fileIn = new BufferedInputStream(new FileInputStream(fileName));
				fileIn.read(fourBytes);
				// Universal Mac文件的Magic file为0xCAFEBABE
				int magic = Util.byteArrayToInt(fourBytes, false);;
				MachInfo info = null;
				boolean isLittleEndian = true;

				// The word is compared with both universal constants, and the one that matches
				// sets the byte order given to each slice header.
				switch (magic) {
					case MAGIC_UNIVERSAL_LE:
						isLittleEndian = true;
						break;
					case MAGIC_UNIVERSAL_BE:
						isLittleEndian = false;
						break;
					default:
						// Thin file: the header is read at offset 0 and the method returns true
						// whatever that parse gives, leaving isMach to record whether the file is
						// Mach-O.
						info = new MachInfo();
						info.fileName = fileName;
						info.header.isLittleEndian = true; // 可以通过MAGIC来判断,此处暂不进行MAGIC判断
						info.header.parseFile(fileName);
						String cpuTypeString = getCpuTypeString(info.header.cpuType, info.header.cpuSubType);
						this.is32 = info.header.is32;
						this.isMach = info.header.isMach;
						this.machInfoTable.put(cpuTypeString, info);
						this.archTable.add(cpuTypeString);

						System.out.println("Arch: " + cpuTypeString);
						System.out.println(info.header.toString());
						fileIn.close();
						return true;
				}

				fileIn.read(fourBytes);
				// Count of the 20-byte entries that follow, each holding cputype, cpusubtype,
				// offset, size and align.
				this.archNum = Util.byteArrayToInt(fourBytes, false) & 0xFFFFFFFF;
				for (int i = 0; i < this.archNum; ++i) {
					info = new MachInfo();
					info.fileName = fileName; // 对应的Mach-O的文件
					info.header.isLittleEndian = isLittleEndian;

					fileIn.read(fourBytes);
					info.header.cpuType = Util.byteArrayToInt(fourBytes, false) & 0xFFFFFFFF;
					fileIn.read(fourBytes);
					info.header.cpuSubType = Util.byteArrayToInt(fourBytes, false) & 0xFFFFFFFF;
					fileIn.read(fourBytes);
					info.header.offset = Util.byteArrayToInt(fourBytes, false) & 0xFFFFFFFF;
					fileIn.read(fourBytes);
					info.header.size = Util.byteArrayToInt(fourBytes, false) & 0xFFFFFFFF;
					fileIn.read(fourBytes);
					info.header.align = Util.byteArrayToInt(fourBytes, false) & 0xFFFFFFFF;

					String cpuTypeString = getCpuTypeString(info.header.cpuType, info.header.cpuSubType);
					// MachHeader opens its own stream, so this call does not move fileIn, which
					// stays on the next entry.
					info.header.parseFile(fileName);
					this.is32 = info.header.is32;
					this.isMach = info.header.isMach;
					// Two slices with the same label keep only the later MachInfo in the map,
					// while archTable lists the label twice.
					this.machInfoTable.put(cpuTypeString, info);
					this.archTable.add(cpuTypeString);

					System.out.println("Arch: " + cpuTypeString);
					System.out.println(info.header.toString());
				}

				fileIn.close();
				retValue = true;
			} catch (Exception e) {
				System.err.println("[MachParser]文件解析错误!");
				e.printStackTrace();
			}
		}

		return retValue;
	}

	public MachInfo getMachInfoByCpuType(String cpuTypeName) {
		MachInfo retValue = null;
		// Labels from getCpuTypeString are lowercase, so input such as "ARM64" still matches.
		String arch = cpuTypeName.toLowerCase();

		retValue = this.machInfoTable.get(arch);
		if (null == retValue) {
			System.out.printf("[MachParser]获取Mach-O文件信息失败：输入的CPU架构(%s)不正确！\n", arch);
			this.printArchTable();
		} else {
			// Only the most recently chosen MachInfo keeps its helpers; choosing another clears
			// the old one, whose next parseFile runs init again.
			if (null != this.preMachInfo) {
				this.preMachInfo.clear();
			}
			this.preMachInfo = retValue;
			// Full parse of the chosen slice; null is returned when any stage fails.
			if (!retValue.parseFile()) {
				retValue = null;
			} else {
				this.isDSYM = retValue.isDSYM;
			}
		}

		return retValue;
	}

	public boolean parseFile(String fileName) {
		boolean retValue = false;

		if (!Util.checkFileReadable(fileName)) {
		} else {
			// fileName is recorded before the header parse, so it stays set even if that parse
			// fails.
			this.fileName = fileName;

			if (this.parseHeader(fileName)) {
				retValue = true;
			}
		}

		return retValue;
	}

	public void printArchTable() {
		if (0 != this.machInfoTable.keySet().size()) {
			Iterator<String> keyIter = this.machInfoTable.keySet().iterator();
			String key = null;

			// Keys come in HashMap order, so this numbering need not match the order in archTable.
			for (int i = 0; i < this.machInfoTable.size() && keyIter.hasNext(); ++i) {
				if (0 == i) {
					System.out.println("[MachParser]文件中包含以下CPU架构:");
				}
				key = keyIter.next();
				System.out.printf("\t[%d] %s\n", i, key);
			}
		}
	}
}
