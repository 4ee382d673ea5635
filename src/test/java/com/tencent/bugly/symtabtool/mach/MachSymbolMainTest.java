/*
 * Checks the Mach-O symbol tool's zip naming and symbol rows on dSYMs built from C sources. Given
 * a bundle, the tool writes one entry per arch, named with app, arch and UUID, into a zip beside
 * the bundle. Given a lone DWARF file, the zip goes into that file's folder and is named after it.
 * symbolLines builds a one-arch dSYM from any source and returns only the rows after the Symbols
 * line, so tests can compare exact addresses.
 */
package com.tencent.bugly.symtabtool.mach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.bugly.Fixtures;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MachSymbolMainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Compiles the source for arm64 at -O1 with DWARF 4, links it into an executable (__TEXT at
     * 0x100000000) and returns the symbol lines of its dSYM.
     */
    private String symbolLines(String name, String source) throws Exception {
        Files.write(new File(tmp.getRoot(), name).toPath(), source.getBytes(StandardCharsets.US_ASCII));
        Fixtures.exec(tmp.getRoot(), "clang-14", "-target", "arm64-apple-macos11", "-g", "-gdwarf-4", "-O1", "-c", name,
                "-o", name + ".o");
        Fixtures.exec(tmp.getRoot(), "ld64.lld-14", "-arch", "arm64", "-platform_version", "macos", "11.0", "11.0",
                "-e", "_add", "-o", "app", name + ".o");
        Fixtures.exec(tmp.getRoot(), "dsymutil-14", "app", "-o", "app.dSYM");
        File zipFile = new File(tmp.getRoot(), "out.zip");
        String log = Fixtures.run(MachSymbolMain::main, "-i", new File(tmp.getRoot(), "app.dSYM/Contents/Resources/DWARF/app")
                .getPath(), "-o", zipFile.getPath());
        assertTrue(log, log.contains("[I]create symbol file success!"));
        try (ZipFile zip = new ZipFile(zipFile)) {
            String text = new String(zip.getInputStream(zip.entries().nextElement()).readAllBytes(), StandardCharsets.UTF_8);
            // The rows start after the newline that ends the Symbols: line.
            return text.substring(text.indexOf('\n', text.indexOf("Symbols:")) + 1);
        }
    }

    @Test
    public void writesOneSymbolFilePerArchNextToTheDsymBundle() throws Exception {
        File bundle = Fixtures.appDsym(tmp.getRoot(), "Demo");

        // Only -i is given, so the output path is taken from the bundle's location.
        String log = Fixtures.run(MachSymbolMain::main, "-i", bundle.getPath());

        assertTrue(log, log.contains("[I]create symbol file success!"));
        try (ZipFile zip = new ZipFile(new File(tmp.getRoot(), "buglySymbol&Demo.zip"))) {
            List<String> names = new ArrayList<String>();
            for (ZipEntry entry : Collections.list(zip.entries())) {
                // UUIDs change with every build, so each 32-hex-digit UUID is masked before the
                // names are compared.
                names.add(entry.getName().replaceAll("&[0-9a-f]{32}\\.", "&UUID."));
            }
            assertEquals("[buglySymbol&Demo&x86_64&UUID.symbol, buglySymbol&Demo&arm64&UUID.symbol]", names.toString());
            ZipEntry arm64 = Collections.list(zip.entries()).get(1);
            // Splitting on & and . gives prefix, app, arch, UUID and extension, so index 3 is the
            // UUID, which the log must report for arm64.
            assertTrue(log, log.contains("UUID: " + arm64.getName().split("[&.]")[3] + " (arm64)"));
            // Addresses are shown less the 0x100000000 __TEXT base, so add starts at 2f0; there
            // are twelve rows, seven for _add and five for _twice.
            assertEquals("File:\t" + new File(bundle, "Contents/Resources/DWARF/Demo").getCanonicalPath()
                    + "\nFormat:\tMach-O/64-Bit\nAppID:\tunknown\nAppVer:\tunknown\nArch:\tarm64\nSymbols:\t12\n"
                    + "2f0\t2fc\t_add\tfoo.c:2\n2fc\t300\t_add\tfoo.c:3\n300\t304\t_add\tfoo.c:3\n"
                    + "304\t308\t_add\tfoo.c:3\n308\t30c\t_add\tfoo.c:3\n30c\t310\t_add\tfoo.c:4\n"
                    + "310\t318\t_add\tfoo.c:4\n318\t328\t_twice\tfoo.c:8\n328\t32c\t_twice\tfoo.c:9\n"
                    + "32c\t330\t_twice\tfoo.c:9\n330\t334\t_twice\tfoo.c:9\n334\t340\t_twice\tfoo.c:9\n",
                    new String(zip.getInputStream(arm64).readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void writesTheZipOfAFileOutsideABundleInItsFolder() throws Exception {
        File dsym = new File(Fixtures.appDsym(tmp.getRoot(), "Demo"), "Contents/Resources/DWARF/Demo");
        File file = new File(tmp.getRoot(), "Demo.dwarf");
        // renameTo moves the DWARF file out of the bundle, so the tool sees no bundle around it.
        assertTrue(dsym.renameTo(file));

        String log = Fixtures.run(MachSymbolMain::main, "-i", file.getPath());

        assertTrue(log, log.contains("[I]create symbol file success!"));
        assertTrue(new File(tmp.getRoot(), "buglySymbol&Demo.dwarf.zip").isFile());
    }

    @Test
    public void dropsTheRepeatedRowsAtOneAddressOfAnExecutable() throws Exception {
        // the empty asm statement gives three rows (lines 2, 3 and 4) at the function's first address
        String lines = symbolLines("dup.c",
                "int add(int a, int b)\n{\n  __asm__ volatile(\"\");\n  return a + b;\n}\n");

        assertEquals("2f0\t2f4\t_add\tdup.c:2\n2f4\t2f8\t_add\tdup.c:4\n", lines);
    }
}
