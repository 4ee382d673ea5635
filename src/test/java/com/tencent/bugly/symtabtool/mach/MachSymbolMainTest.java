package com.tencent.bugly.symtabtool.mach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.bugly.Fixtures;

import java.io.File;
import java.nio.charset.StandardCharsets;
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

    @Test
    public void writesOneSymbolFilePerArchNextToTheDsymBundle() throws Exception {
        File bundle = Fixtures.appDsym(tmp.getRoot(), "Demo");

        String log = Fixtures.run(MachSymbolMain::main, "-i", bundle.getPath());

        assertTrue(log, log.contains("[I]create symbol file success!"));
        try (ZipFile zip = new ZipFile(new File(tmp.getRoot(), "buglySymbol&Demo.zip"))) {
            List<String> names = new ArrayList<String>();
            for (ZipEntry entry : Collections.list(zip.entries())) {
                names.add(entry.getName().replaceAll("&[0-9a-f]{32}\\.", "&UUID."));
            }
            assertEquals("[buglySymbol&Demo&x86_64&UUID.symbol, buglySymbol&Demo&arm64&UUID.symbol]", names.toString());
            ZipEntry arm64 = Collections.list(zip.entries()).get(1);
            assertTrue(log, log.contains("UUID: " + arm64.getName().split("[&.]")[3] + " (arm64)"));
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
        assertTrue(dsym.renameTo(file));

        String log = Fixtures.run(MachSymbolMain::main, "-i", file.getPath());

        assertTrue(log, log.contains("[I]create symbol file success!"));
        assertTrue(new File(tmp.getRoot(), "buglySymbol&Demo.dwarf.zip").isFile());
    }
}
