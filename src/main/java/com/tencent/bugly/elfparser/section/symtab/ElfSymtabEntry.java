/*
 * Decodes one 16-byte 32-bit ELF symbol-table entry from a stream and turns its raw fields into
 * readable labels. parseFile reads the name index, value, size, info byte, other byte and section
 * index in that order. It then derives the name placeholder, the section-index label, the type and
 * the binding from the static lookup tables, and gives defined function symbols an address range.
 * The stream-taking constructors parse straight away with isLittleEndian at its default of true,
 * so for another byte order build with the no-argument constructor, set the flag, then call
 * parseFile.
 */
package com.tencent.bugly.elfparser.section.symtab;

import com.tencent.bugly.elfparser.Util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.HashMap;

public class ElfSymtabEntry {
    	
	/**
	 * Position of this entry within its symbol table as given by the caller; stays -1 until a
	 * parse runs.
	 */
	public  int     indexOfTable            = -1;
	public  int     nameIndex               = -1;
	public  String  symbolName              = "";
	public  int     symbolValue             = 0;
	public  int     symbolSize              = 0;
	/**
	 * Packed info byte: the low nibble is the symbol type and the high nibble is the binding.
	 */
	public  byte    symbolInfo              = 0;
	public  String  symbolType              = null;
	public  String  symbolBindType          = null;
	public  byte    otherInfo               = 0;
	public  short   indexOfSectionHeaderTable = 0;
	public  String  meaningOfIndex          = "";
	public  boolean isFunction              = false;
	/**
	 * Set only for defined FUNC symbols, to symbolValue and symbolValue plus symbolSize, so the
	 * range is half-open; both stay -1 otherwise.
	 */
	public  int   startAddress            = -1;
	public  int   endAddress              = -1;
	
	public  boolean isLittleEndian          = true;

	/**
	 * Keyed by the low nibble of the info byte; a key missing from this map makes setSymbolType
	 * store "ERROR".
	 */
	public static HashMap<Integer, String> symbolTypeTable = new HashMap<Integer, String>();
	public static HashMap<Integer, String> symbolBindTypeTable = new HashMap<Integer, String>();
	/**
	 * Keyed by the section index read as unsigned 16 bits; indexes not in the map are shown as
	 * their number.
	 */
	public static HashMap<Integer, String> sectionSpecialIndexTable = new HashMap<Integer, String>();
	
	private static final int FUNCTION_TYPE_NUMBER = 2;
	
	static {
		symbolTypeTable.put(0,"NOTYPE");
		symbolTypeTable.put(1,"OBJECT");
		symbolTypeTable.put(2,"FUNC");
		symbolTypeTable.put(3,"SECTION");
		symbolTypeTable.put(4,"FILE");
		symbolTypeTable.put(13,"LOPROC");
		symbolTypeTable.put(15,"HIPROC");
		
		symbolBindTypeTable.put(0,"LOCAL");
		symbolBindTypeTable.put(1,"GLOBAL");
		symbolBindTypeTable.put(2,"WEAK");
		symbolBindTypeTable.put(13,"LOPROC");
		symbolBindTypeTable.put(15,"HIPROC");
		
		// 0xff00 同时是 LORESERVE 与 LOPROC, 后写入的 LOPROC 生效
		sectionSpecialIndexTable.put(0, "UNDEF");
		sectionSpecialIndexTable.put(0xff00, "LORESERVE");
		sectionSpecialIndexTable.put(0xff00, "LOPROC");
		sectionSpecialIndexTable.put(0xfff1, "ABS");
		sectionSpecialIndexTable.put(0xfff2, "COMMON");
		sectionSpecialIndexTable.put(0xffff, "HIRESERVE");
	}
      
   public ElfSymtabEntry() {
	   ;
   }
   
   public ElfSymtabEntry(BufferedInputStream fileIn) {
	   parseFile(fileIn,0);
   }
  
   public ElfSymtabEntry(BufferedInputStream fileIn,int indexOfTable) {
	   parseFile(fileIn,indexOfTable);
   }
  
   private void setIndexMeaning() {
	   // Masking undoes the sign extension of the short, so a stored -15 (0xfff1) becomes 65521
	   // and finds "ABS".
	   int indexValue = this.indexOfSectionHeaderTable & 0xFFFF;
	   this.meaningOfIndex = sectionSpecialIndexTable.get(indexValue);
	   if(this.meaningOfIndex == null) {
		   this.meaningOfIndex = Integer.toString(this.indexOfSectionHeaderTable);
	   }
   }
   
   private void setSymbolBindType() {
	   
	   // Example: info 0x12 shifts to 1, giving "GLOBAL".
	   int key = (int)(this.symbolInfo >> 4);
	   this.symbolBindType = symbolBindTypeTable.get(key);
	   if(this.symbolBindType == null) {
		   this.symbolBindType = "ERROR";
	   }
   }
   
   private void setSymbolType() {
	   
	   // Example: info 0x12 keeps 2, which is FUNC.
	   int key = (this.symbolInfo & 0x0F);
	   this.symbolType = symbolTypeTable.get(key);
	   // Index 0 is UNDEF, so a function symbol with no defining section gets no range. Example:
	   // value 0x1000 and size 0x20 give the range 0x1000 to 0x1020.
	   if( (key == FUNCTION_TYPE_NUMBER) && (this.indexOfSectionHeaderTable != 0)) {
		   this.isFunction = true;
		   this.startAddress = this.symbolValue;
		   this.endAddress = this.symbolValue + this.symbolSize;
	   }
	   
	   if(this.symbolType == null) {
		   this.symbolType = "ERROR";
	   }
   }
   
   public boolean parseFile(BufferedInputStream fileIn,int indexOfTable) {
	   boolean retValue = false;
	   
	   try {
		   if(null != fileIn) {
			   this.indexOfTable = indexOfTable;
			   byte[] twoBytes = new byte[2];
			   byte[] fourBytes= new byte[4];
			   
			    // Field order follows the 32-bit ELF symbol layout: name, value, size, info, other
			    // and section index, 16 bytes in all.
			    fileIn.read(fourBytes);
			    this.nameIndex = Util.byteArrayToInt(fourBytes, this.isLittleEndian);
			    fileIn.read(fourBytes);
			    this.symbolValue = Util.byteArrayToInt(fourBytes, this.isLittleEndian);
			    fileIn.read(fourBytes);
			    this.symbolSize = Util.byteArrayToInt(fourBytes, this.isLittleEndian);
			    this.symbolInfo = (byte)fileIn.read();
			    this.otherInfo  = (byte)fileIn.read();
			    fileIn.read(twoBytes);
			    this.indexOfSectionHeaderTable = Util.byteArrayToShort(twoBytes, this.isLittleEndian);
			    
			    // Passing null stores the name index as text, so a caller that resolves names from
			    // the string table must call setSymbolName afterwards.
			    this.setSymbolName(null);
			    // These derivations run only after every raw field is read, because setSymbolType
			    // needs the section index, value and size.
			    this.setIndexMeaning();
			    this.setSymbolType();
			    this.setSymbolBindType();
			    // Reached only when all reads and derivations finish; a null stream or an
			    // exception leaves the result false, with fields possibly part filled.
			    retValue = true;
		   }
		} catch (IOException e) {
			System.out.println("文件错误，请检查！");
			e.printStackTrace();
		} catch (Exception e) {
			System.out.println("符号表解析错误，请检查！");
			e.printStackTrace();
		}
	   
   	   return retValue;
   }

   
   public void printSymbolInfo() {
	   System.out.printf("%08x ", symbolValue);
	   System.out.printf("%5d ", symbolSize);
	   System.out.printf("%-7s ", symbolType);
	   System.out.printf("%-8s ", symbolBindType);
	   System.out.printf("%6s ", meaningOfIndex);
	   System.out.printf("%s \n", symbolName);
   }
   
   /**
    * A null or empty name falls back to the decimal name index, for example "42".
    */
   public void setSymbolName(String symbolName) {
	   if(null == symbolName || symbolName.isEmpty()) {
		   this.symbolName = String.valueOf(this.nameIndex);
	   }else {
		   this.symbolName = symbolName;
	   }
   }
  
}
