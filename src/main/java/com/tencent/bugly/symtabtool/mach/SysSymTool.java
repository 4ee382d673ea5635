/*
 * Turns otool text listings of Mach-O code into per-architecture .sym files, each listing function
 * address ranges as offsets from the image's vmaddr. The single-file path runs main, then
 * parseSysSymFIle, analyzeResultAndwirte and anaAndwirte. That path first scans the text for an
 * architecture header and a vmaddr, storing them in the static currArch and currVmAddr. It then
 * parses the (__TEXT,__text) section into SymTable entries and writes them with writeOutFile.
 * parseSysSyms instead walks the frameworks and dylibs of a system symbols folder, running otool
 * -tV on each binary. Because the architecture and vmaddr are static and never reset, the header
 * scan must come before the body parse, and the values carry over between files in one run.
 */
package com.tencent.bugly.symtabtool.mach;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SysSymTool {

    /**
     * Matches an address, a second word column and the rest of the line. It is used for non-arm64
     * listings, with group 1 taken as the hex address.
     */
    private static final String funcRegex = "^(\\w+)(\\s+)(\\w+)(\\s+)(.+)";
    private static final String archRegex = "^(.+)(\\s)\\(architecture(\\s)(armv6|armv7|armv7s|arm64|x86|x86_64|i386)\\)\\:";
    /**
     * arm64 form: an address followed by the rest of the line.
     */
    private static final String funcRegex2 = "^(\\w+)(\\s+)(.+)";

    /**
     * Paths relative to the system symbols folder that parseSysSyms searches for binaries.
     */
    private static final String libPath1 = "Symbols/usr/lib/";
    private static final String libPath2 = "Symbols/usr/lib/system";
    private static final String frwkPath = "Symbols/System/Library/Frameworks";

    /**
     * Runs the header scan and then the body parse on one text file, and writes each
     * architecture's symbols to the name without .txt plus _arch.sym in the output folder, so
     * Foo.txt on arm64 gives Foo_arm64.sym.
     */
    private static void anaAndwirte(File inputFile, File outputFile) {
        try {

            System.out.println("parse File " + inputFile.getAbsolutePath());
            parseOutputSymVmAddrs(inputFile);
            // Every written address is offset by vmaddr, so a file with no architecture header or
            // no vmaddr line produces no output.
            if (currArch == null || currVmAddr == -1) {
                System.err.println("no arch and vmaddr info");
                return;
            }

            Map<String, List<SymTable>> symtables = parseOutputSymTxt(inputFile, outputFile);
            for (String arch : symtables.keySet()) {
                List<SymTable> sym = symtables.get(arch);
                System.out.println("curr vmaddr: " + currVmAddr);

                if (arch != null && sym != null && sym.size() > 0) {
                    String name2 = inputFile.getName();
                    if (name2.endsWith(".txt")) {
                        name2 = name2.replace(".txt", "");
                    }
                    name2 = name2 + "_" + arch + ".sym";
                    File archFile = new File(outputFile, name2);
                    writeOutFile(archFile, inputFile.getName(), arch, sym, currVmAddr);
                }
            }
            System.out.println("parse File " + inputFile.getAbsolutePath() + " finish");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs otool -tV on one binary with its output sent to a .tmp file in the output folder. If
     * that file exists afterwards, it calls parseOutputSymTxt and logs the start and finish.
     */
    private static void analyzeAndwirte(File libFile, File outputFile) {
        try {

            System.out.println("parse File " + libFile.getAbsolutePath());
            //exe shell cmd
            File tmp_file = new File(outputFile, libFile.getName() + ".tmp");
            executeExportAtosShellCommand(libFile, tmp_file);
            if (tmp_file.exists()) {
                Map<String, List<SymTable>> symtables = parseOutputSymTxt(libFile, outputFile);
                for (String arch : symtables.keySet()) {
                    List<SymTable> sym = symtables.get(arch);

                    if (arch != null && sym != null && sym.size() > 0) {
                        String name2 = libFile.getName() + "_" + arch + ".sym";
                        File archFile = new File(outputFile, name2);
                    }
                }
                System.out.println("parse File " + libFile.getAbsolutePath() + " finish");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints usage when the input is missing or is not a file, or when the output path is an
     * existing file. A missing output folder is created together with its parents before parsing.
     */
    public static void analyzeResultAndwirte(String inputPath, String outputPath) {
        File inputFile = new File(inputPath);
        if (inputFile.exists() && inputFile.isFile()) {
            File outputFile = new File(outputPath);
            if (outputFile.exists() && outputFile.isFile()) {
                printUsage2();
                return;
            } else if (!outputFile.exists()) {
                outputFile.mkdirs();
            }
            anaAndwirte(inputFile, outputFile);
        } else {
            printUsage2();
            return;
        }
    }

    /**
     * waitFor blocks until otool exits, so the listing is complete before the caller checks for
     * the file.
     */
    private static void executeExportAtosShellCommand(File libFile, File tmpFile) throws IOException, InterruptedException {
        List<String> ops = new ArrayList<String>();
        ops.add("otool");
        ops.add("-tV");
        ops.add(libFile.getAbsolutePath());

        Process process = new ProcessBuilder(ops).redirectOutput(tmpFile).start();
        process.waitFor();
    }

    /**
     * Returns the token right after the first occurrence of key, or null when key is absent or is
     * the last token. For example, findArg("-o", [-path, a, -o, out]) gives out.
     */
    public static String findArg(String key, String[] args) {
        boolean hadkey = false;
        for (String a : args) {
            if (hadkey) {
                return a;
            }
            if (key.equals(a)) {
                hadkey = true;
            }
        }

        return null;
    }


    private static String getHexStringOfLongValue(long longValue) {
        return Long.toHexString(longValue);
    }

    /**
     * Accepts the value with or without a lowercase 0x prefix, so "0x1000" and "1000" both give
     * 4096. Values above 7fffffffffffffff throw NumberFormatException.
     */
    private static long getLongValueOfHexString(String hexStr) {
        if (hexStr.startsWith("0x")) {
            hexStr = hexStr.substring(2, hexStr.length());
        }
        return Long.valueOf(hexStr, 16);
    }

    private static void iterateFrameworkPath(File path, File subPath, File outDir) {
        // subPath must be an existing folder, because listFiles returns null otherwise;
        // parseSysSyms checks this for the frameworks folder. A folder Foo.framework is analyzed
        // through its inner binary Foo.
        File[] files = subPath.listFiles();
        for (File file : files) {
            String fname = file.getName();
            if (fname.endsWith(".framework")) {
                String fname2 = fname.replace(".framework", "").trim();
                File libFile = new File(file, fname2);
                if (libFile.exists() && libFile.isFile()) {
                    try {
                        analyzeAndwirte(libFile, outDir);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Only regular .dylib files directly inside subPath are analyzed, without going into
     * subfolders, which is why usr/lib/system is walked in a separate pass.
     */
    private static void iterateLibPath(File subPath, File outDir) {
        File[] files = subPath.listFiles();
        for (File file : files) {
            if (file.getName().endsWith(".dylib") && file.isFile()) {
                try {
                    analyzeAndwirte(file, outDir);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Takes the command line parseSysSymFIle describes: -path srcfile [-o outdir].
     */
    public static void main(String[] args) {
        parseSysSymFIle(args);
    }

    /**
     * Written by parseOutputSymVmAddrs and read by parseOutputSymTxt and anaAndwirte. The values
     * -1 and null mean nothing has been found yet.
     */
    static long currVmAddr = -1;
    static String currArch = null;

    /**
     * Collects symbols from the lines after the (__TEXT,__text) section header. Each line ending
     * in a colon opens a new symbol named by that line. Each following address line sets startAddr
     * on the first match and overwrites endAddr on later matches. For example, foo: followed by
     * lines at 0x100, 0x104 and 0x108 gives start 0x100 and end 0x108. The returned map has one
     * entry, keyed by currArch.
     */
    public static Map<String, List<SymTable>> parseOutputSymTxt(File f, File targetOutFile) {
        FileReader fr = null;
        BufferedReader br = null;
        String line;

        boolean is_text_part = false;


        Map<String, List<SymTable>> archRetMap = new HashMap<>();
        List<SymTable> sList = null;


        try {
            fr = new FileReader(f);
            br = new BufferedReader(fr);
            SymTable s = null;
            boolean dodebug = false;
            sList = new ArrayList<>();
            // The list is registered before reading, so the map holds an entry even when no symbol
            // is found. A null currArch becomes a null key, which anaAndwirte skips.
            archRetMap.put(currArch, sList);
            while ((line = br.readLine()) != null) {
                String ltrim = line.trim();
                if ("(__TEXT,__text) section".equals(ltrim)) {
                    is_text_part = true;
                    continue;
                }


                // Labels count only inside the text section; lines ending in a colon before the
                // section header are ignored.
                if (ltrim.endsWith(":")) {
                    if (is_text_part) {
                        // close the previous symbol if no end address was seen
                        if (s != null && s.endAddr == 0) {
                            // A symbol with a single address line gets a nominal 3-byte span, so a
                            // start of 0x200 gives an end of 0x203.
                            s.endAddr = s.startAddr + 3;
                            if (dodebug) {
                                System.out.println("endAddr 0 - " + ltrim);
                            }
                        }
                        dodebug = false;

                        s = new SymTable();
                        sList.add(s);
                        s.func = ltrim.substring(0, ltrim.length() - 1);

                        // These three method names switch on tracing, which echoes the lines
                        // chosen as their start and end to standard output.
                        if (s.func.contains("[UIViewController view]")
                                || s.func.contains("[UITableView _selectRowAtIndexPath:animated:scrollPosition:notifyDelegate:]")
                                || s.func.contains("[UITableView _userSelectRowAtPendingSelectionIndexPath:]")) {
                            dodebug = true;
                            System.out.println("------");
                            System.out.println(" Func: " + s.func);
                        }
                    }
                } else if (currArch != null && "arm64".equals(currArch) && ltrim.matches(funcRegex2)) {
                    // The arm64 listing has no extra column, so the pattern is chosen by currArch.
                    // When currArch is null, neither branch runs and no addresses are read.
                    if (is_text_part && s != null) {
                        Pattern p = Pattern.compile(funcRegex2);
                        Matcher m = p.matcher(ltrim);
                        while (m.find()) {
                            String group1 = m.group(1);

                            if (group1 != null) {
                                try {
                                    // A group 1 value that is not valid hex throws here, and the
                                    // empty catch skips that line.
                                    long lvalue = getLongValueOfHexString(group1);
                                    if (s.startAddr == 0) {
                                        s.startAddr = lvalue;
                                        if (dodebug) {
                                            System.out.println("startAddr 1 - " + ltrim);
                                        }
                                    } else {
                                        s.endAddr = lvalue;
                                        if (dodebug) {
                                            System.out.println("endAddr 1 - " + ltrim);
                                        }
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                } else if (currArch != null && !"arm64".equals(currArch) && ltrim.matches(funcRegex)) {
                    if (is_text_part && s != null) {
                        Pattern p = Pattern.compile(funcRegex);
                        Matcher m = p.matcher(ltrim);
                        while (m.find()) {
                            String group1 = m.group(1);


                            if (group1 != null) {
                                try {
                                    long lvalue = getLongValueOfHexString(group1);
                                    if (s.startAddr == 0) {
                                        s.startAddr = lvalue;
                                        if (dodebug) {
                                            System.out.println("startAddr 2 - " + ltrim);
                                        }

                                    } else {
                                        s.endAddr = lvalue;
                                        if (dodebug) {
                                            System.out.println("endAddr 2 - " + ltrim);
                                        }
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                }

            }

            // The last symbol in the file has no following label to close it, so it gets the same
            // 3-byte default here.
            if (s != null && s.endAddr == 0) {
                s.endAddr = s.startAddr + 3;
                if (dodebug) {
                    System.out.println("endAddr 3 - " + line);
                }
            }
            dodebug = false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) br.close();
                if (fr != null) fr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        return archRetMap;
    }


    /**
     * Scans from the top for headers such as arm64: and keeps the latest one in currArch, treating
     * x86: as i386. It stops at the first vmaddr line seen after an architecture is known, so
     * vmaddr 0x100000000 sets currVmAddr to 4294967296. A vmaddr line that appears before any
     * architecture is reported and skipped.
     */
    private static void parseOutputSymVmAddrs(File f) {
        FileReader fr = null;
        BufferedReader br = null;
        String line;


        try {
            fr = new FileReader(f);
            br = new BufferedReader(fr);
            while ((line = br.readLine()) != null) {
                String ltrim = line.trim();
                if (ltrim.trim().equals("armv6:")) {
                    currArch = "armv6";
                } else if (ltrim.trim().equals("armv7:")) {
                    currArch = "armv7";
                } else if (ltrim.trim().equals("armv7s:")) {
                    currArch = "armv7s";
                } else if (ltrim.trim().equals("arm64:")) {
                    currArch = "arm64";
                } else if (ltrim.trim().equals("i386:")) {
                    currArch = "i386";
                } else if (ltrim.trim().equals("x86_64:")) {
                    currArch = "x86_64";
                } else if (ltrim.trim().equals("x86:")) {
                    currArch = "i386";
                } else if (ltrim.trim().startsWith("vmaddr")) {
                    if (currArch == null) {
                        System.err.println("vmaddr no arch");
                    } else {
                        String vmaddr = ltrim.trim().replace("vmaddr", "").trim();
                        currVmAddr = getLongValueOfHexString(vmaddr);
                        break;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) br.close();
                if (fr != null) fr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * -path must name an existing file that is not a directory. -o defaults to the working
     * directory, because new File("") resolves to it when made absolute.
     */
    public static void parseSysSymFIle(String[] args) {
        if (null == args || args.length == 0) {
            printUsage2();
            return;
        }
        String sysPath = findArg("-path", args);

        if (null != sysPath) {
            File f1 = new File(sysPath);
            if (f1.exists() && !f1.isDirectory()) {

            } else {
                printUsage2();
                return;
            }

        } else {
            printUsage2();
            return;
        }

        String outPath = findArg("-o", args);
        if (null == outPath) {
            File cdir = new File("");
            outPath = cdir.getAbsolutePath();
        }

        System.out.println("SysSymTool -path " + sysPath + " -output " + outPath);

        analyzeResultAndwirte(sysPath, outPath);
    }

    /**
     * Walks a system symbols folder whose name must look like "Foo (Bar)" and which must contain
     * Symbols/System/Library/Frameworks. The frameworks are analyzed first, then the two dylib
     * folders, all into one output folder.
     */
    public static void parseSysSyms(String[] args) {
        if (null == args || args.length == 0) {
            printUsage();
            return;
        }
        String sysPath = findArg("-path", args);

        if (null != sysPath) {
            File f1 = new File(sysPath);

            if (f1.exists() && f1.isDirectory()) {

            } else {
                printUsage();
                return;
            }

            if (!f1.getName().matches("(.+)(\\s)\\((\\w+)\\)")) {
                printUsage();
                return;
            }

        }

        File f2 = new File(sysPath, frwkPath);
        if (f2.exists() && f2.isDirectory()) {

        } else {
            printUsage();
            return;
        }

        String outPath = findArg("-o", args);
        if (null == outPath) {
            File cdir = new File("");
            outPath = cdir.getAbsolutePath();
        }

        System.out.println("SysSymTool -syspath " + sysPath + " -output " + outPath);
        File outDir = new File(outPath);
        // File.delete removes only a file or an empty folder, so an output folder that has
        // contents is kept before mkdirs.
        if (outDir.exists()) {
            outDir.delete();
        }
        outDir.mkdirs();

        iterateFrameworkPath(new File(sysPath), f2, outDir);

        iterateLibPath(new File(sysPath, libPath1), outDir);

        iterateLibPath(new File(sysPath, libPath2), outDir);

    }

    private static void printUsage() {
        System.out.println("Usage:");
        String u1 = "java -jar SysSymTool.jar -path $sysverfolder [-o $outputpath]";
        System.out.println(u1);
    }

    private static void printUsage2() {
        System.out.println("Usage:");
        String u1 = "java -jar SysSymTool.jar -path $srcfile [-o $outputpath]";
        System.out.println(u1);
    }

    /**
     * Overwrites f with a header of three lines (File, Arch and symbol count), followed by one
     * tab-separated line per symbol: start and end as hex offsets from vmaddr, then the name with
     * its length in decimal bytes.
     */
    private static void writeOutFile(File f, String file, String arch, List<SymTable> sym, long vmaddr) {
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            fw = new FileWriter(f);
            bw = new BufferedWriter(fw);
            System.out.println("writing out file " + f.getAbsolutePath());
            String frontf = file;
            if (frontf.endsWith(".txt")) {
                frontf = frontf.replace(".txt", "");
            }
            bw.write("File:" + frontf + "\n");
            bw.write("Arch:" + arch + "\n");
            bw.write("Symbols:" + sym.size() + "\n");
            for (SymTable s : sym) {
                // For example, start 0x100008000, end 0x100008020 and vmaddr 0x100000000 give
                // "8000\t8020\tfoo + 32". A start below vmaddr prints as a 16-digit
                // two's-complement value.
                bw.write(getHexStringOfLongValue(s.startAddr - vmaddr) + "\t" + getHexStringOfLongValue(s.endAddr - vmaddr) + "\t" + s.func + " + " + Long.toString(s.endAddr - s.startAddr) + "\n");
            }
            System.out.println("writing out file " + f.getAbsolutePath() + " finiash");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bw != null) bw.close();
                if (fw != null) fw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}
