/*
 * Adapts the ELF line-number base to Mach-O. It declares the DWARF standard and extended opcode
 * numbers used by the version subclasses, and it sends row emission into its own list of
 * MachLineInfoEntry, recording the same address, line and path the base would.
 */
package com.tencent.bugly.machparser.debugline;

import com.tencent.bugly.elfparser.section.debugline.ElfDebugLineInfoEntry;

import java.util.Vector;

/**
 * One line-number unit of a Mach-O __debug_line section. The DWARF reading is the ELF parser's;
 * the rows are MachLineInfoEntry, whose path is in fileName.
 */
public abstract class MachDebugLineInfoEntry extends ElfDebugLineInfoEntry {

    // standard opcodes
    public static final byte DW_LNS_copy = 1;
    public static final byte DW_LNS_advance_pc = 2;
    public static final byte DW_LNS_advance_line = 3;
    public static final byte DW_LNS_set_file = 4;
    public static final byte DW_LNS_set_column = 5;
    public static final byte DW_LNS_negate_stmt = 6;
    public static final byte DW_LNS_set_basic_block = 7;
    public static final byte DW_LNS_const_add_pc = 8;
    public static final byte DW_LNS_fixed_advance_pc = 9;
    public static final byte DW_LNS_set_prologue_end = 10;
    public static final byte DW_LNS_set_epilogue_begin = 11;
    public static final byte DW_LNS_set_isa = 12;

    // extended opcodes
    public static final byte DW_LNE_end_sequence = 1;
    public static final byte DW_LNE_set_address = 2;
    public static final byte DW_LNE_define_file = 3;
    public static final byte DW_LNE_set_discriminator = 4;

    /**
     * One row of the line table. endLineNumber 0 means the row covers a single line.
     */
    public static class MachLineInfoEntry {
        public long startAddress = 0;
        public long lineNumber = 0;
        public long endLineNumber = 0;
        public String fileName = null;
    }

    // The rows of this unit; they stand in for the ELF rows of the base class, which stay empty.
    public Vector<MachLineInfoEntry> lineInfoTable = new Vector<MachLineInfoEntry>();

    /**
     * Virtual dispatch sends every row emitted by the base or a subclass here, so the base-class
     * list never grows for a Mach unit.
     */
    @Override
    public void addToLineInfoTable() {
        MachLineInfoEntry entry = new MachLineInfoEntry();
        entry.startAddress = address;
        entry.lineNumber = line;
        entry.fileName = getPathName();
        lineInfoTable.add(entry);
    }
}
