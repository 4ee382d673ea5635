/*
 * Feeds one hand-built line program to the ELF and Mach-O parsers for DWARF 2 and 3, and compares
 * the rows each one produces. Each parser reads a fresh temporary file through parseFile. Its rows
 * are then printed as hex address, file and line, so all four parsers are checked against one
 * expected string.
 */
package com.tencent.bugly.elfparser.section.debugline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.bugly.machparser.debugline.MachDebugLineInfoEntry;
import com.tencent.bugly.machparser.debugline.MachDebugLineInfoEntry2;
import com.tencent.bugly.machparser.debugline.MachDebugLineInfoEntry3;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * DW_LNS_fixed_advance_pc (opcode 9) takes one 2-byte operand, in the DWARF 2 and 3 parsers of both
 * tools.
 */
public class FixedAdvancePcTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A 32-bit DWARF line unit of the version for file a.c: rows at 0x1000 (line 1) and 0x1010 (line 2). */
    private File unit(int version) throws Exception {
        byte[] unit = {49, 0, 0, 0, (byte) version, 0, 26, 0, 0, 0,
                1, 1, -5, 14, 13, 0, 1, 1, 1, 1, 0, 0, 0, 1, 0, 0, 1,
                0, 'a', '.', 'c', 0, 0, 0, 0, 0,
                0, 5, 2, 0, 0x10, 0, 0, // DW_LNE_set_address 0x1000
                1, // DW_LNS_copy
                9, 0x10, 0, // DW_LNS_fixed_advance_pc 0x10
                3, 1, // DW_LNS_advance_line 1
                1, // DW_LNS_copy
                0, 1, 1}; // DW_LNE_end_sequence
        File file = tmp.newFile();
        Files.write(file.toPath(), unit);
        return file;
    }

    @Test
    public void advancesTheAddressByItsOperand() throws Exception {
        ElfDebugLineInfoEntry[] parsers = {new ElfDebugLineInfoEntry2(), new ElfDebugLineInfoEntry3(),
                new MachDebugLineInfoEntry2(), new MachDebugLineInfoEntry3()};
        int[] versions = {2, 3, 2, 3};
        for (int i = 0; i < parsers.length; i++) {
            ElfDebugLineInfoEntry parser = parsers[i];
            assertTrue(parser.parseFile(unit(versions[i]).getPath(), 0));

            List<String> rows = new ArrayList<String>();
            // The Mach-O parsers fill their own lineInfoTable of MachLineInfoEntry rows, which is
            // reached only through this cast; for them the inherited table is not the one checked.
            if (parser instanceof MachDebugLineInfoEntry) {
                for (MachDebugLineInfoEntry.MachLineInfoEntry row : ((MachDebugLineInfoEntry) parser).lineInfoTable) {
                    rows.add(Long.toHexString(row.startAddress) + " " + row.fileName + ":" + row.lineNumber);
                }
            } else {
                for (ElfDebugLineInfoEntry.ElfLineInfoEntry row : parser.lineInfoTable) {
                    rows.add(Long.toHexString(row.startAddress) + " " + row.pathName + ":" + row.lineNumber);
                }
            }
            assertEquals(parser.getClass().getSimpleName(), "[1000 a.c:1, 1010 a.c:2]", rows.toString());
        }
    }
}
