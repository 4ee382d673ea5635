/*
 * Feeds SysSymTool a text disassembly listing and checks the symbol file it writes, or its usage
 * text when -path is missing.
 */
package com.tencent.bugly.symtabtool.mach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.tencent.bugly.Fixtures;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SysSymToolTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesTheSymbolTableOfTheGivenDisassembly() throws Exception {
        File input = tmp.newFile("UIKit.framework.txt");
        Files.write(input.toPath(), ("UIKit:\narm64:\nLoad command 1\n      cmd LC_SEGMENT_64\n  segname __TEXT\n"
                + "   vmaddr 0x0000000100000000\n(__TEXT,__text) section\n_foo:\n0000000100001000\tsub\tsp, sp, #0x10\n"
                + "0000000100001004\tadd\tw0, w0, w1\n0000000100001008\tret\n_bar:\n000000010000100c\tret\n")
                .getBytes(StandardCharsets.UTF_8));
        File out = new File(tmp.getRoot(), "out");

        // The output file name joins the input name without .txt to the arch, with an underscore
        // between them.
        Fixtures.run(SysSymTool::main, "-path", input.getPath(), "-o", out.getPath());

        // Addresses are printed less the 0x100000000 vmaddr. _foo spans 1000 to its last
        // instruction at 1008, hence + 8, while _bar's lone instruction at 100c gives an end of
        // 100f, + 3.
        assertEquals("File:UIKit.framework\nArch:arm64\nSymbols:2\n1000\t1008\t_foo + 8\n100c\t100f\t_bar + 3\n",
                new String(Files.readAllBytes(new File(out, "UIKit.framework_arm64.sym").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void printsItsUsageWhenNoPathIsGiven() throws Exception {
        File out = new File(tmp.getRoot(), "out");

        String log = Fixtures.run(SysSymTool::main, "-o", out.getPath());

        assertEquals("Usage:\njava -jar SysSymTool.jar -path $srcfile [-o $outputpath]\n", log);
        // Without -path nothing is written, not even the output folder.
        assertFalse(out.exists());
    }
}
