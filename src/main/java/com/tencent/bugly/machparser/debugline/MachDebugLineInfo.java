/*
 * Walks the __debug_line section unit by unit with one RandomAccessFile. For each unit it peeks at
 * the 2-byte version, creates the matching parser, lets that parser read the unit from the file by
 * itself and appends its rows. The next unit starts unitLength + unitLengthByteNumber bytes later.
 * Once all units are read, the combined rows are sorted by start address.
 */
package com.tencent.bugly.machparser.debugline;

import com.tencent.bugly.machparser.MachSymtabInfoReader;
import com.tencent.bugly.machparser.Util;

import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * The __debug_line section of one Mach-O slice: every unit parsed by the parser of its DWARF
 * version (2, 3 or 4), the rows merged and sorted by start address.
 */
public class MachDebugLineInfo {

    /**
     * Rows build up across calls: a second parseFile on the same object appends to this list and
     * sorts it again.
     */
    public Vector<MachDebugLineInfoEntry.MachLineInfoEntry> lineInfoTable = new Vector<MachDebugLineInfoEntry.MachLineInfoEntry>();

    /**
     * The section offset already includes the slice's offset in a universal file. Returns false
     * for a unit of another DWARF version.
     */
    public boolean parseFile(MachSymtabInfoReader.Section debugLineSection, String file) {
        if (null == debugLineSection || null == file) {
            return false;
        }
        long offset = debugLineSection.offset;
        // end is exclusive: an offset of 0x1000 with size 0x200 stops before 0x1200.
        long end = debugLineSection.offset + debugLineSection.size;
        byte[] versionBytes = new byte[2];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            while (offset < end) {
                // the version follows the 4-byte unit length
                in.seek(offset + 4);
                in.readFully(versionBytes);
                MachDebugLineInfoEntry entry;
                switch (Util.byteArrayToShort(versionBytes, debugLineSection.isLittleEndian)) {
                    case MachDebugLineInfoEntry2.VERSION:
                        entry = new MachDebugLineInfoEntry2();
                        break;
                    case MachDebugLineInfoEntry3.VERSION:
                        entry = new MachDebugLineInfoEntry3();
                        break;
                    case MachDebugLineInfoEntry4.VERSION:
                        entry = new MachDebugLineInfoEntry4();
                        break;
                    default:
                        System.out.println("[MachDebugLineInfo]不支持的DWARF版本！");
                        // A single unsupported unit aborts the whole section and leaves the rows
                        // of earlier units in the list, unsorted.
                        return false;
                }
                // Both flags must be set before entry.parseFile, because every read it makes
                // depends on them.
                entry.isLittleEndian = debugLineSection.isLittleEndian;
                entry.is32 = debugLineSection.is32;
                entry.parseFile(file, offset);
                // The field here is the one declared in MachDebugLineInfoEntry, which hides the
                // base-class field of the same name. Because entry has that static type, this
                // picks up the Mach rows.
                lineInfoTable.addAll(entry.lineInfoTable);
                // Example: a unit at 0x1000 with unitLength 0x80 and a 4-byte length field moves
                // the offset to 0x1084.
                offset += entry.unitLength + entry.unitLengthByteNumber;
            }
        } catch (Exception e) {
            System.out.println("[MachDebugLineInfo]行号调试信息节区解析错误，请检查！");
            e.printStackTrace();
            return false;
        }
        Collections.sort(lineInfoTable, new Comparator<MachDebugLineInfoEntry.MachLineInfoEntry>() {
            @Override
            public int compare(MachDebugLineInfoEntry.MachLineInfoEntry o1, MachDebugLineInfoEntry.MachLineInfoEntry o2) {
                // Collections.sort is stable, so rows with equal addresses keep their unit and
                // emit order.
                return Long.compare(o1.startAddress, o2.startAddress);
            }
        });
        return true;
    }
}
