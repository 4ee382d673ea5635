/*
 * Copies the universal Demo dSYM's DWARF file to the fixed path the Mach-O parser's main reads,
 * and checks the __TEXT vmaddr it prints for each arch.
 */
package com.tencent.bugly.machparser;

import static org.junit.Assert.assertTrue;

import com.tencent.bugly.Fixtures;

import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void printsTheTextVmaddrOfEachArchOfTheFixedFile() throws Exception {
        // the fixed Windows path is a file name in the working directory here
        File file = new File("E:\\JavaPrj\\Symbol_Tools\\RqdApp");
        // There is no REPLACE_EXISTING here, so a leftover file makes the copy throw.
        Files.copy(new File(Fixtures.appDsym(tmp.getRoot(), "Demo"), "Contents/Resources/DWARF/Demo").toPath(), file.toPath());
        try {
            String out = Fixtures.run(Main::main);

            // 4294967296 is 0x100000000, the __TEXT address both executables were linked at.
            assertTrue(out, out.contains("\nx86_64:  4294967296\narm64:  4294967296\nUsed: "));
        } finally {
            file.delete();
        }
    }
}
