/*
 * Reads an ELF section header table from a file into an array of ElfSectionHeader objects, using
 * the table offset, entry count and entry size taken from an already parsed ElfHeader. parseFile
 * must run first, either directly or through the two-argument constructor. After that,
 * nameSectionTable attaches names looked up in a section name table, and printHeaderTable prints
 * each entry over the same entryNumber-long array.
 */
package com.tencent.bugly.elfparser.section.header;

import com.tencent.bugly.elfparser.Util;
import com.tencent.bugly.elfparser.header.ElfHeader;
import com.tencent.bugly.elfparser.section.ElfSectionNameTable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ElfSectionHeaderTable {

    private final static String PREFIX = "\n─────────────── Section Header Table ───────────────";

    /**
     * Geometry copied from the ElfHeader by parseFile; tableSize is derived from the other two and
     * is not read from the file.
     */
    public long tableOffset = 0;
    public int tableSize = 0;
    public int entryNumber = 0;
    public int entrySize = 0;

    public ElfSectionHeader[] sectionHeaderTable = null;

    public ElfSectionHeaderTable() {

    }

    public ElfSectionHeaderTable(ElfHeader elfHeader, String fileName) {
        parseFile(elfHeader, fileName);
    }

    /**
     * Stores the name found in the name table at each entry's nameIndex, and expects parseFile to
     * have filled sectionHeaderTable first. A null table does nothing, and an exception stops
     * naming partway, so entries before the failing one keep their names.
     */
    public void nameSectionTable(ElfSectionNameTable nameTable) {

        if (nameTable == null) {
            return;
        }

        try {
            for (int i = 0; i < entryNumber; i++) {
                String strRef = nameTable.getName(sectionHeaderTable[i].nameIndex);
                sectionHeaderTable[i].setSectionName(strRef);
            }
        } catch (Exception e) {
            System.out.println("命名节区名错误，请检查！");
            e.printStackTrace();
        }

    }

    public boolean parseFile(ElfHeader elfHeader, String fileName) {
        boolean flag = false;

        if (elfHeader == null) {
            return false;
        }

        if (fileName == null) {
            return false;
        }

        BufferedInputStream fileStream = null;

        try {
            tableOffset = elfHeader.shtOffset;
            entryNumber = elfHeader.shtEntryNumber;
            entrySize = elfHeader.shtEntrySize;
            // For example, 30 entries of 40 bytes give a 1200-byte table.
            tableSize = entryNumber * entrySize;

            File file = new File(fileName);
            fileStream = new BufferedInputStream(new FileInputStream(file));
            // Positions the stream at the first entry; the loop then reads entries back to back
            // from here, relying on each entry's parseFile to consume exactly one entry.
            Util.skipBufferedInputStream(fileStream, tableOffset);

            sectionHeaderTable = new ElfSectionHeader[entryNumber];
            for (int i = 0; i < entryNumber; i++) {
                sectionHeaderTable[i] = new ElfSectionHeader();
                // The byte order comes from the ELF header and is set before the entry parses its
                // fields.
                sectionHeaderTable[i].isLittleEndian = elfHeader.isLittleEndian;
                sectionHeaderTable[i].parseFile(fileStream, i);
            }

            // Reached only when every entry parsed; any exception leaves flag false with the
            // fields partly filled.
            flag = true;
        } catch (IOException e) {
            System.out.println("文件错误，请检查！");
            e.printStackTrace();
        } catch (Exception e) {
            System.out.println("节区头部表解析错误，请检查！");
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

    public void printHeaderTable() {

        System.out.println(PREFIX);

        for (int i = 0; i < entryNumber; i++) {
            sectionHeaderTable[i].printHeader();
        }

    }

}
