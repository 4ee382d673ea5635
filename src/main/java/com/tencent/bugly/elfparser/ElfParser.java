/*
 * Parses an ELF file into its header, section header table, debug line table and symbol table, and
 * exposes the results as public fields. parseFile runs the header parse first and copies its
 * class, byte order and ELF flags from it. It goes on to the sections only when the magic number
 * matched. The section name table is applied to the section header table before that table is
 * passed to the debug line, symbol and string table parsers, and the string table names the
 * symbols last.
 */
package com.tencent.bugly.elfparser;

import com.tencent.bugly.elfparser.header.ElfHeader;
import com.tencent.bugly.elfparser.section.ElfSectionNameTable;
import com.tencent.bugly.elfparser.section.ElfStringTable;
import com.tencent.bugly.elfparser.section.debugline.ElfDebugLineInfo;
import com.tencent.bugly.elfparser.section.debugline.ElfDebugLineInfoEntry.ElfLineInfoEntry;
import com.tencent.bugly.elfparser.section.header.ElfSectionHeaderTable;
import com.tencent.bugly.elfparser.section.symtab.ElfSymbolTable;
import com.tencent.bugly.elfparser.section.symtab.ElfSymtabEntry;

import java.util.Vector;

public class ElfParser {
	public String fileName = null;
	
	public boolean isElf = false;
	public boolean is32 = true;
	public boolean isLittleEndian = true;
	
	public ElfHeader elfHeader = new ElfHeader();
	public ElfSectionHeaderTable sectionHeadertable = new ElfSectionHeaderTable();
	public ElfSectionNameTable sectionNameTable = new ElfSectionNameTable();
	public ElfDebugLineInfo debugLineInfo = new ElfDebugLineInfo();
	public ElfSymbolTable symbolTable = new ElfSymbolTable();
	public ElfStringTable stringTable = new ElfStringTable();
	public Vector<ElfLineInfoEntry> lineInfoTable = null;
	public Vector<ElfSymtabEntry> functionTable = null;

	
	public ElfParser() {
		
	}
	
	public ElfParser(String filename) {
		parseFile(filename);
	}
	
	public boolean parseFile(String filename) {
		// Uses non-short-circuit & so each later step still runs after an earlier one fails; the
		// result is true only if all steps succeed.
		boolean flag = true;
		
		flag = flag & elfHeader.parseFile(filename);
		this.is32 = elfHeader.is32;
		this.isElf = elfHeader.isElf;
		this.isLittleEndian = elfHeader.isLittleEndian;
		
		if(isElf) {
			this.fileName = filename;
			
			flag = flag & sectionHeadertable.parseFile(elfHeader, filename);
			flag = flag & sectionNameTable.parseFile(elfHeader, sectionHeadertable, filename);
			
			sectionHeadertable.nameSectionTable(sectionNameTable);
			// Released once applied; this field and stringTable are both null after an ELF file
			// has been parsed.
			sectionNameTable = null;
			
			flag = flag & debugLineInfo.parseFile(sectionHeadertable, filename);
			this.lineInfoTable = debugLineInfo.lineInfoTable;

			flag = flag & this.symbolTable.parseFile(sectionHeadertable, filename);
			flag = flag & this.stringTable.parseFile(sectionHeadertable, filename);
			
			if(isElf) {
				flag = flag & this.symbolTable.nameSymbolTable(this.stringTable);
				this.functionTable = this.symbolTable.functionTable;
				this.stringTable = null;
			}
		}
		
		return flag;
	}
	
	public void printHeader() {
		// Prints nothing for a file whose magic number did not match.
		if(this.isElf) {
			System.out.println("ELF文件名："+this.fileName);
			elfHeader.printHeader();
			sectionHeadertable.printHeaderTable();
			symbolTable.printSymbolTable(false);
			debugLineInfo.printSection();
		}
	}
}
