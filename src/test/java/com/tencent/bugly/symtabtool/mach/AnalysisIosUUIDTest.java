/*
 * Builds Mach-O images by hand, writes each to the fixed file name a UUID tool's main reads, runs
 * the tool and checks the printed UUIDs. slice makes one thin image with a predictable UUID, and
 * the tests wrap slices in a big-endian universal header at offsets 64 and 128. AnalysisIosUUID
 * prints labelled lines per arch, while AnalysisIosUUID2 prints only bare UUIDs in slice order.
 */
package com.tencent.bugly.symtabtool.mach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.bugly.Fixtures;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import org.junit.Test;

/**
 * The two mains read a fixed Windows path, which on Linux is a file name in the working directory.
 */
public class AnalysisIosUUIDTest {

    /** A little-endian Mach-O header (32 or 64-bit dSYM) with one LC_UUID command. */
    private static byte[] slice(boolean is64, int cpuType, int cpuSubType, int uuidStep) {
        // A 28-byte 32-bit header plus the 24-byte LC_UUID command is 52 bytes; the 64-bit header
        // adds a 4-byte reserved word, giving 56.
        ByteBuffer buffer = ByteBuffer.allocate(is64 ? 56 : 52).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(is64 ? 0xfeedfacf : 0xfeedface).putInt(cpuType).putInt(cpuSubType).putInt(0xA).putInt(1)
                .putInt(24).putInt(0);
        if (is64) {
            buffer.putInt(0);
        }
        buffer.putInt(0x1b).putInt(24);
        for (int i = 0; i < 16; i++) {
            // Step 0x11 gives bytes 00, 11, ... ff; step -0x11 starts from 0xff and gives ff, ee,
            // ... 00, as in the expected strings.
            buffer.put((byte) ((uuidStep < 0 ? 0xff : 0) + i * uuidStep));
        }
        return buffer.array();
    }

    private static String runOn(String fixedName, byte[] content, Fixtures.Main main) throws Exception {
        File file = new File(fixedName);
        Files.write(file.toPath(), content);
        try {
            return Fixtures.run(main);
        } finally {
            file.delete();
        }
    }

    @Test
    public void listsTheUuidOfEachSliceOfAUniversalFile() throws Exception {
        // There is no order call because ByteBuffer defaults to big-endian, as universal headers
        // are; 184 bytes ends the second slice at 128 + 56.
        ByteBuffer fat = ByteBuffer.allocate(184);
        fat.putInt(0xcafebabe).putInt(2);
        // Each arch entry is cputype, subtype, offset, size and align; the offsets match the
        // positions the slices are put at below.
        fat.putInt(0x01000007).putInt(3).putInt(64).putInt(56).putInt(0);
        fat.putInt(0x0100000c).putInt(0).putInt(128).putInt(56).putInt(0);
        fat.position(64);
        fat.put(slice(true, 0x01000007, 3, 0x11));
        fat.position(128);
        fat.put(slice(true, 0x0100000c, 0, -0x11));

        String out = runOn("E:\\devuser\\Symbol_Tools\\RqdApp", fat.array(), AnalysisIosUUID::main);

        assertTrue(out, out.contains("UUID: 00112233445566778899aabbccddeeff (x86_64)\n"));
        assertTrue(out, out.contains("UUID: ffeeddccbbaa99887766554433221100 (arm64)\n"));
        assertTrue(out, out.contains("x86_64 : 00112233445566778899aabbccddeeff\n"));
        assertTrue(out, out.contains("arm64 : ffeeddccbbaa99887766554433221100\n"));
    }

    @Test
    public void printsTheUuidOfA32BitFile() throws Exception {
        String out = runOn("E:\\user\\Symbol_Tools\\RqdApp", slice(false, 12, 9, 0x11), AnalysisIosUUID2::main);

        assertEquals("00112233445566778899aabbccddeeff\n", out);
    }

    @Test
    public void printsTheUuidOfEachSliceOfAUniversalFileWithA64BitSlice() throws Exception {
        ByteBuffer fat = ByteBuffer.allocate(184);
        fat.putInt(0xcafebabe).putInt(2);
        fat.putInt(12).putInt(9).putInt(64).putInt(52).putInt(0);
        fat.putInt(0x0100000c).putInt(0).putInt(128).putInt(56).putInt(0);
        fat.position(64);
        fat.put(slice(false, 12, 9, 0x11));
        fat.position(128);
        fat.put(slice(true, 0x0100000c, 0, -0x11));

        String out = runOn("E:\\user\\Symbol_Tools\\RqdApp", fat.array(), AnalysisIosUUID2::main);

        assertEquals("00112233445566778899aabbccddeeff\nffeeddccbbaa99887766554433221100\n", out);
    }
}
