/*
 * Locates the .symtab section among named section headers, reads its fixed-size entries from the
 * file, and keeps both the full entry array and a separate list of function entries sorted by
 * start address. The expected order is: name the section header table, call parseFile directly or
 * through the constructor, call nameSymbolTable with a string table, then call printSymbolTable.
 * sectionHeader stays null when no .symtab is found, and printSymbolTable reports that case
 * instead of printing entries.
 */
package com.tencent.bugly.elfparser.section.symtab;

import com.tencent.bugly.elfparser.section.ElfStringTable;
import com.tencent.bugly.elfparser.section.header.ElfSectionHeader;
import com.tencent.bugly.elfparser.section.header.ElfSectionHeaderTable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class ElfSymbolTable {

    private final static String PREFIX = "\n─────────────────── Symbol Table ───────────────────";
    private final static String SYMBOL_TABLE_NAME = ".symtab";

    public ElfSectionHeader sectionHeader = null;
    public long tableOffset = 0;
    public long tableSize = 0;
    public int entryNumber = 0;
    public long entrySize = 0;
    public int functionNumber = 0;

    public ElfSymtabEntry[] symbolTable = null;
    /**
     * Holds only entries flagged isFunction, sorted ascending by startAddress once parsing
     * finishes.
     */
    public Vector<ElfSymtabEntry> functionTable = new Vector<ElfSymtabEntry>();

    /**
     * Position of the .symtab header within the section header table, or -1 until
     * findSymbolTableSection succeeds.
     */
    public int index = -1;

    public ElfSymbolTable() {

    }

    public ElfSymbolTable(ElfSectionHeaderTable sectionHeaderTable, String fileName) {
        parseFile(sectionHeaderTable, fileName);
    }

    /**
     * Linear scan that returns on the first header named .symtab. It compares sectionName, so the
     * header table must already have been named. Returns false for a null table or when no header
     * matches.
     */
    private boolean findSymbolTableSection(ElfSectionHeaderTable sectionHeaderTable) {
        boolean flag = false;

        if (sectionHeaderTable == null) {
            return false;
        }

        for (int i = 0; i < sectionHeaderTable.entryNumber; i++) {
            if (sectionHeaderTable.sectionHeaderTable[i].sectionName.equals(SYMBOL_TABLE_NAME)) {
                this.sectionHeader = sectionHeaderTable.sectionHeaderTable[i];
                this.index = i;
                return true;
            }
        }

        return flag;
    }

    /**
     * Sets each entry's name from the string table at that entry's nameIndex, and must follow
     * parseFile so symbolTable is filled. Returns false on null input or on any exception; entries
     * after the failing one are left unnamed by this call.
     */
    public boolean nameSymbolTable(ElfStringTable names) {
        boolean flag = false;

        if (names == null) {
            return false;
        }

        try {
            for (int i = 0; i < entryNumber; i++) {
                String strRef = names.getName(symbolTable[i].nameIndex);
                symbolTable[i].setSymbolName(strRef);
            }

            flag = true;
        } catch (Exception e) {
            System.out.println("命名节区名错误，请检查！");
            e.printStackTrace();
        }

        return flag;
    }

    public boolean parseFile(ElfSectionHeaderTable sectionHeaderTable, String fileName) {
        boolean flag = false;

        if (sectionHeaderTable == null) {
            return false;
        }

        if (fileName == null) {
            return false;
        }

        BufferedInputStream fileStream = null;

        try {
            if (!findSymbolTableSection(sectionHeaderTable)) {
                return false;
            }

            tableOffset = this.sectionHeader.sectionOffset;
            tableSize = this.sectionHeader.sectionSize;
            entrySize = this.sectionHeader.entryFixSize;
            // The count is the section size divided by the fixed entry size, e.g. 1600 bytes / 16
            // = 100 entries. An entry size of zero throws ArithmeticException, which the handler
            // below catches, so parseFile returns false.
            entryNumber = (int) (tableSize / entrySize);

            symbolTable = new ElfSymtabEntry[entryNumber];

            File file = new File(fileName);
            fileStream = new BufferedInputStream(new FileInputStream(file));
            // Moves to the section start; entries are then read one after another from this shared
            // stream.
            fileStream.skip(this.sectionHeader.sectionOffset);
            for (int i = 0; i < entryNumber; i++) {
                symbolTable[i] = new ElfSymtabEntry();
                symbolTable[i].isLittleEndian = this.sectionHeader.isLittleEndian;
                symbolTable[i].parseFile(fileStream, i);

                if (symbolTable[i].isFunction) {
                    functionTable.add(symbolTable[i]);
                }
            }

            // Puts the function list in ascending address order before its size is recorded.
            Collections.sort(functionTable, new Comparator<ElfSymtabEntry>() {
                @Override
                public int compare(ElfSymtabEntry o1, ElfSymtabEntry o2) {
                    return o1.startAddress - o2.startAddress;
                }
            });
            functionNumber = functionTable.size();

            flag = true;
        } catch (IOException e) {
            System.out.println("文件错误，请检查！");
            e.printStackTrace();
        } catch (Exception e) {
            System.out.println("符号表节区解析错误，请检查！");
            e.printStackTrace();
        } finally {
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException e) {
                    System.out.println("文件关闭失败，请检查！");
                    e.printStackTrace();
                }
            }
        }

        return flag;
    }

    /**
     * With isFuncList true, prints only the sorted function list; otherwise prints every entry in
     * file order. Both branches end with the function count.
     */
    public void printSymbolTable(boolean isFuncList) {
        if (sectionHeader == null) {
            System.out.println("该ELF文件中不包含符号表！");
            return;
        }

        System.out.println(PREFIX);

        if (isFuncList) {
            for (int i = 0; i < functionTable.size(); i++) {
                functionTable.elementAt(i).printSymbolInfo();
            }
        } else {
            for (int i = 0; i < entryNumber; i++) {
                symbolTable[i].printSymbolInfo();
            }
        }

        System.out.printf("\n其中有 %d 个有效函数\n", functionNumber);
    }

}
