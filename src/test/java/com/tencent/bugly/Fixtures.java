/*
 * Builds the native inputs the symbol-tool tests parse, and captures what a tool prints. Every
 * fixture writes foo.c into the given folder and then drives clang, lld, dsymutil and lipo there
 * through exec. exec fails the test on any nonzero exit, so a missing toolchain shows up at setup
 * rather than as a parse failure. The returned File always points into that folder, which the
 * calling test owns. run redirects System.out around one call of a tool's main, so captured output
 * never leaks into later tests.
 */
package com.tencent.bugly;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Inputs for the symbol-tool tests, built from one small C file with Debian's clang-14, lld-14 and
 * llvm-14 (dsymutil, lipo), which run alike on Arm and x86 hosts.
 */
public final class Fixtures {

    /** add() on lines 1-5, twice() on lines 7-10. */
    private static final String FOO_C = "int add(int a, int b)\n{\n  int c = a + b;\n  return c;\n}\n\n"
            + "int twice(int x)\n{\n  return add(x, x);\n}\n";

    /** half() on lines 1-4 (no symbol once locals are discarded), quarter() 6-9, third() 11-14; last() has no lines. */
    private static final String BAR_C = "__attribute__((noinline)) static int half(int x)\n{\n  return x >> 1;\n}\n\n"
            + "int quarter(int x)\n{\n  return half(half(x));\n}\n\nint third(int x)\n{\n  return x + 3;\n}\n\n"
            + "__attribute__((nodebug)) int last(int x)\n{\n  return x;\n}\n";

    /**
     * Lets a static main that throws checked exceptions be passed as Main::main, which a
     * java.util.function type could not take.
     */
    public interface Main {
        void main(String[] args) throws Exception;
    }

    private Fixtures() {
    }

    public static void exec(File dir, String... command) throws Exception {
        // inheritIO sends the child's output to the test console instead of an unread pipe, so a
        // chatty tool cannot block on a full buffer.
        Process process = new ProcessBuilder(command).directory(dir).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IOException("failed: " + String.join(" ", command));
        }
    }

    private static void writeSource(File dir) throws IOException {
        Files.write(new File(dir, "foo.c").toPath(), FOO_C.getBytes(StandardCharsets.US_ASCII));
    }

    /** A 32-bit x86 ELF shared object of foo.c with DWARF 4 line info. */
    public static File elfSo(File dir, String name) throws Exception {
        writeSource(dir);
        // -fdebug-compilation-dir=. keeps the temporary folder out of the DWARF, so the line table
        // names plain foo.c, which the symbol tests match exactly.
        exec(dir, "clang-14", "--target=i686-linux-gnu", "-g", "-gdwarf-4", "-fdebug-compilation-dir=.", "-O0",
                "-fPIC", "-shared", "-nostdlib", "-fuse-ld=lld", "-o", name, "foo.c");
        return new File(dir, name);
    }

    /**
     * A 32-bit Arm ELF shared object of foo.c and bar.c with DWARF 4 line info and no local symbols:
     * bar.c's unit starts where foo.c's ends.
     */
    public static File elfSoOfTwoUnits(File dir, String name) throws Exception {
        writeSource(dir);
        Files.write(new File(dir, "bar.c").toPath(), BAR_C.getBytes(StandardCharsets.US_ASCII));
        // -Wl,--discard-all strips local symbols, so the static half keeps its line rows but loses
        // its symbol.
        exec(dir, "clang-14", "--target=armv7a-linux-androideabi", "-marm", "-g", "-gdwarf-4", "-fdebug-compilation-dir=.",
                "-O1", "-fPIC", "-shared", "-nostdlib", "-fuse-ld=lld", "-Wl,--discard-all", "-o", name, "foo.c", "bar.c");
        return new File(dir, name);
    }

    /**
     * An app's dSYM bundle, app.app.dSYM, whose DWARF file is a universal (x86_64 + arm64) Mach-O
     * dSYM of foo.c linked as an executable (__TEXT at 0x100000000).
     */
    public static File appDsym(File dir, String app) throws Exception {
        writeSource(dir);
        String[][] archs = {{"x86_64", "x86_64-apple-macos10.15", "10.15"}, {"arm64", "arm64-apple-macos11", "11.0"}};
        for (String[] arch : archs) {
            exec(dir, "clang-14", "-target", arch[1], "-g", "-gdwarf-4", "-O0", "-c", "foo.c", "-o", arch[0] + ".o");
            // foo.c has no main, so add is made the entry point with -e _add.
            exec(dir, "ld64.lld-14", "-arch", arch[0], "-platform_version", "macos", arch[2], arch[2], "-e", "_add",
                    "-o", arch[0], arch[0] + ".o");
            exec(dir, "dsymutil-14", arch[0], "-o", arch[0] + ".dSYM");
        }
        File bundle = new File(dir, app + ".app.dSYM");
        File dwarf = new File(bundle, "Contents/Resources/DWARF");
        dwarf.mkdirs();
        // The two thin DWARF files are merged into one universal file, named after the app, inside
        // the bundle.
        exec(dir, "llvm-lipo-14", "-create", "x86_64.dSYM/Contents/Resources/DWARF/x86_64",
                "arm64.dSYM/Contents/Resources/DWARF/arm64", "-output", new File(dwarf, app).getAbsolutePath());
        return bundle;
    }

    /** Runs a tool's main and returns what it printed. */
    public static String run(Main main, String... args) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, "UTF-8"));
        try {
            main.main(args);
        } finally {
            // Restored in finally, so a main that throws does not leave System.out pointing at the
            // buffer.
            System.setOut(out);
        }
        return bytes.toString("UTF-8");
    }
}
