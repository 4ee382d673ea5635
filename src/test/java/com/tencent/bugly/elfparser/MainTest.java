/*
 * Copies a freshly built libfoo.so to the fixed path the ELF parser's main reads, and checks its
 * .debug_line summary.
 */
package com.tencent.bugly.elfparser;

import static org.junit.Assert.assertTrue;

import com.tencent.bugly.Fixtures;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void printsTheDebugLineSectionOfTheFixedSo() throws Exception {
        // the fixed Windows path is a file name in the working directory here
        File file = new File("E:\\JavaPrj\\SymtabTool\\example\\libNativeRQD.so");
        Files.copy(Fixtures.elfSo(tmp.getRoot(), "libfoo.so").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        try {
            // The end address is start plus size: 0x4bf + 90 = 0x519; there is one block because
            // foo.c is the only unit.
            String out = Fixtures.run(Main::main);

            // readelf -S: .debug_line at offset 0x4bf, size 0x5a
            assertTrue(out, out.contains("行号调试节区的大小为：90字节\n行号调试节区起始地址为：0x000004bf\n"
                    + "行号调试节区结束地址为：0x00000519\n行号调试节区一共有：1个行号信息块\nUsed: "));
        } finally {
            // Deleted in finally so the copy never lingers in the working directory.
            file.delete();
        }
    }
}
