/*
 * Runs the ELF symbol tool's main on built shared objects, and checks its log and the zip it
 * writes. The -a argument picks the arch name put into the entry and zip names: 4 and x86 give x86
 * here, and 2 gives armeabi-v7a. Without -o, the zip is written next to the input, as the
 * space-in-path test checks.
 */
package com.tencent.bugly.symtabtool.elf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.bugly.Fixtures;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SymbolMainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesTheSymbolZipOfAnElfSo() throws Exception {
        File so = Fixtures.elfSo(tmp.getRoot(), "libfoo.so");
        File zip = new File(tmp.getRoot(), "out.zip");

        String log = Fixtures.run(SymbolMain::main, "-i", so.getPath(), "-a", "4", "-o", zip.getPath());

        assertTrue(log, log.contains("[I]create symbol file success!"));
        // The intermediate .tmp file must be gone once the zip is written.
        assertFalse(new File(tmp.getRoot(), "buglySymbol&x86&libfoo.tmp").exists());
        try (ZipFile zipFile = new ZipFile(zip)) {
            assertEquals(1, zipFile.size());
            ZipEntry entry = zipFile.getEntry("buglySymbol&x86&libfoo.symbol");
            // Each row is start, end, function and file:line, with hex addresses. A row ends where
            // the next one starts, and the count 11 matches the rows listed: six for add and five
            // for twice.
            assertEquals("File:\t" + so.getCanonicalPath() + "\nFormat:\tELF/32-Bit\nAppID:\tunknown\nAppVer:\tunknown\n"
                    + "Arch:\tunknown\nSymbols:\t11\n"
                    + "1290\t129a\tadd\tfoo.c:2\n129a\t129d\tadd\tfoo.c:3\n129d\t12a0\tadd\tfoo.c:3\n"
                    + "12a0\t12a3\tadd\tfoo.c:3\n12a3\t12a6\tadd\tfoo.c:4\n12a6\t12b0\tadd\tfoo.c:4\n"
                    + "12b0\t12c6\ttwice\tfoo.c:8\n12c6\t12c9\ttwice\tfoo.c:9\n12c9\t12cc\ttwice\tfoo.c:9\n"
                    + "12cc\t12d8\ttwice\tfoo.c:9\n12d8\t12de\ttwice\tfoo.c:9\n",
                    new String(zipFile.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void takesAnSoPathWithASpace() throws Exception {
        // The folder name holds a space, so the path must reach the tool as one argument.
        File so = Fixtures.elfSo(tmp.newFolder("my libs"), "libfoo.so");

        String log = Fixtures.run(SymbolMain::main, "-i", so.getPath(), "-a", "x86");

        assertTrue(log, log.contains("[I]create symbol file success!"));
        assertTrue(new File(so.getParentFile(), "buglySymbol&x86&libfoo.zip").exists());
    }

    @Test
    public void splitsTheLinesOfTwoUnitsAtTheFunctions() throws Exception {
        File so = Fixtures.elfSoOfTwoUnits(tmp.getRoot(), "libfoo.so");
        File zip = new File(tmp.getRoot(), "out.zip");

        // The log is ignored here; only the symbol rows are checked, ending with last's row, which
        // has a function but no file:line.
        Fixtures.run(SymbolMain::main, "-i", so.getPath(), "-a", "2", "-o", zip.getPath());

        try (ZipFile zipFile = new ZipFile(zip)) {
            ZipEntry entry = zipFile.getEntry("buglySymbol&armeabi-v7a&libfoo.symbol");
            String symbols = new String(zipFile.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8);
            // bar.c's unit starts at quarter, where foo.c's ends; half (1290-1298) has no symbol
            assertTrue(symbols, symbols.endsWith("Symbols:\t11\n"
                    + "126c\t1270\tadd\tfoo.c:2\n1270\t1274\tadd\tfoo.c:4\n1274\t1278\ttwice\tfoo.c:8\n"
                    + "1278\t127c\ttwice\tfoo.c:9\n127c\t1284\tquarter\tbar.c:7\n1284\t1288\tquarter\tbar.c:8\n"
                    + "1288\t128c\tquarter\tbar.c:8\n128c\t1290\tquarter\tbar.c:8\n1298\t129c\tthird\tbar.c:12\n"
                    + "129c\t12a0\tthird\tbar.c:13\n12a0\t12a4\tlast\n"));
        }
    }
}
