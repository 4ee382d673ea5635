/*
 * Command-line entry point that turns the -i, -a and -o options into a map, checks and normalises
 * that map, and hands the input path, output zip path and a derived symbol name to
 * ELFSymbolCreator. parseArgs only splits tokens into map entries. validate then rewrites those
 * entries in place (canonical paths and a canonical arch name) and adds the symbol name, plus a
 * default output path when -o is absent, so it must run before the creator reads the map. A
 * failure in either step prints usage and stops before any creator is made.
 */
package com.tencent.bugly.symtabtool.elf;

import com.tencent.bugly.symtabtool.ELog;
import com.tencent.bugly.symtabtool.ELogPrinter;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SymbolMain {
    public static final String APPID = "com.tencent.bugly.symboltool";
    public static final String APPVER = "1.0";

    /**
     * Map keys shared by parseArgs, validate and main. ARGS_SYMBOL_NAME is filled only by
     * validate, never from the command line.
     */
    public static final String ARGS_SO_PATH = "soPath";
    public static final String ARGS_ARCH = "arch";
    public static final String ARGS_OUT_ZIP = "outZip";
    public static final String ARGS_SYMBOL_NAME = "symbol";

    /**
     * Prefix and suffix of the symbol name built in validate; the suffix is also swapped for
     * ".zip" to derive the default output file name.
     */
    public static final String SYMBOL_NAME_PREFIX = "buglySymbol";
    public static final String SYMBOL_NAME_SUFFIX = ".symbol";

    public static void main(String[] args) {
        // Installed before any ELog call, because parseArgs and validate already log their errors.
        ELog.setPrinter(new ELogPrinter());
        Map<String, String> argsMap = parseArgs(args);
        if (!validate(argsMap)) {
            printHelp();
            return;
        }

        // The arch entry is checked and normalised by validate but is not one of the values passed
        // here; it reaches the creator only inside the symbol name.
        ELFSymbolCreator creator = new ELFSymbolCreator(argsMap.get(ARGS_SO_PATH), argsMap.get(ARGS_OUT_ZIP), argsMap.get(ARGS_SYMBOL_NAME));
        if (!creator.process(false)) {
            ELog.error("create symbol file fail!");
        } else {
            ELog.info("create symbol file success! %s", argsMap.get(ARGS_OUT_ZIP));
        }
    }

    /**
     * Returns null when there are no arguments, when a flag has no following value, or when a
     * token is not -i, -a or -o; validate then fails and the help prints. A repeated flag keeps
     * its last value, so "-a 1 -a x86" stores x86.
     */
    private static Map<String, String> parseArgs(String[] args) {
        if (args == null || args.length == 0) return null;

        StringBuilder builder = new StringBuilder();
        for (String arg : args) {
            builder.append(arg).append(" ");
        }

        // The arguments are rejoined only for the error messages. Each argument stays one token,
        // so a value containing a space is kept whole.
        String strArgs = builder.toString().trim();
        String[] arrayArgs = args;
        Map<String, String> argsMap = new HashMap<String, String>();
        String key;
        int count = arrayArgs.length;
        for (int i = 0; i < count; i++) {
            key = arrayArgs[i];
            // Each flag takes the next token as its value by advancing i inside the loop, so a
            // value is never itself matched as a flag.
            if (key.equals("-i")) {
                if (++i >= count) {
                    ELog.error("arg \"-i\" not found value in: %s", strArgs);
                    return null;
                } else {
                    argsMap.put(ARGS_SO_PATH, arrayArgs[i]);
                }
            } else if (key.equals("-a")) {
                if (++i >= count) {
                    ELog.error("arg \"-a\" not found value in: %s", strArgs);
                    return null;
                } else {
                    argsMap.put(ARGS_ARCH, arrayArgs[i]);
                }
            } else if (key.equals("-o")) {
                if (++i >= count) {
                    ELog.error("arg \"-o\" not found value in: %s", strArgs);
                    return null;
                } else {
                    argsMap.put(ARGS_OUT_ZIP, arrayArgs[i]);
                }
            } else {
                ELog.error("unknown args \"%s\" in: %s", key, strArgs);
                return null;
            }
        }
        return argsMap;
    }

    /**
     * Prints usage to standard output; the arch list matches the aliases that validate accepts.
     */
    private static void printHelp() {
        System.out.println("------------------------------------------------------------------------------");
        System.out.println("<Usage>通过本工具可以提取出SO文件中的符号信息，用于Bugly(bugly.qq.com)还原Native堆栈!--This help to get symbols from ELF SO File , Bugly(bugly.qq.com) use this symbols to retrace native stack!\n");
        System.out.println("Java -jar SymbolTool.jar -i <input> -a <arch> [-o <output>]\n");
        System.out.println("\nargs:\n");
        System.out.println("<input>\t\t指定带调试信息的SO文件路径--ELF SO file path which contain debug info\n");
        System.out.println("<arch>\t\tSO的CPU指令架构--THE CPU ARCHI which the input SO file was build for\n" +
                "\t\t\"1\" or \"armeabi\"\n" +
                "\t\t\"2\" or \"armeabi-v7a\"\n" +
                "\t\t\"3\" or \"mips\"\n" +
                "\t\t\"4\" or \"x86\"\n");
        System.out.println("<output>\t 输出的符号表zip文件的路径，必须是zip文件。--The output symbol.zip file path , it need to be named *.zip\n");
        System.out.println("------------------------------------------------------------------------------");
    }


    /**
     * Returns false on any unusable option. On success the map holds a canonical input path, one
     * of four canonical arch names, a symbol name and an output zip path, all of which main reads.
     */
    private static boolean validate(Map<String, String> args) {
        if (args == null) return false;

        String path = args.get(ARGS_SO_PATH);
        if (path == null) return false;

        File input = new File(path);
        // The input must be an existing regular file, so a directory is rejected here.
        if (input == null || !input.isFile() || !input.exists()) {
            ELog.error("arg \"-i\"File %s is not avail!", path);
            return false;
        } else {
            try {
                // The canonical form replaces the user's path, so the name derivation and logging
                // below use it.
                path = input.getCanonicalPath();
                args.put(ARGS_SO_PATH, path);
            } catch (IOException e) {
                ELog.error("get canonical path fail! %s", path);
                if (!ELog.error(e)) e.printStackTrace();
                return false;
            }
        }

        String arch = args.get(ARGS_ARCH);
        if (arch == null) {
            ELog.error("arg should use \"-a\" specify cup arch!");
            return false;
        }

        // Numeric aliases map to names, e.g. "2" becomes "armeabi-v7a". The comparison is case
        // sensitive, so "X86" is rejected.
        if (arch.equals("1") || arch.equals("armeabi")) {
            args.put(ARGS_ARCH, "armeabi");
        } else if (arch.equals("2") || arch.equals("armeabi-v7a")) {
            args.put(ARGS_ARCH, "armeabi-v7a");
        } else if (arch.equals("3") || arch.equals("mips")) {
            args.put(ARGS_ARCH, "mips");
        } else if (arch.equals("4") || arch.equals("x86")) {
            args.put(ARGS_ARCH, "x86");
        } else {
            ELog.error("arg unsupport \"-a\" value %s", arch);
            return false;
        }

        String outZip = args.get(ARGS_OUT_ZIP);
        if (outZip != null) {
            File outZipFile = new File(outZip);
            String outName = outZipFile.getName();
            // Only the file name is checked for the .zip ending; the parent directory is not
            // checked here.
            if (!outName.endsWith(".zip")) {
                ELog.error("\"-o\" value %s should be a \".zip\" File!", outZip);
                return false;
            } else {
                try {
                    outZip = outZipFile.getCanonicalPath();
                    args.put(ARGS_OUT_ZIP, outZip);
                } catch (IOException e) {
                    ELog.error("get canonical path fail! %s", path);
                    if (!ELog.error(e)) e.printStackTrace();
                    return false;
                }
            }
        }

        String inputPath = args.get(ARGS_SO_PATH);
        String inputArch = args.get(ARGS_ARCH);

        File inputFile = new File(inputPath);
        // replace removes every ".so" in the name, not just the suffix: "libfoo.so" gives
        // "libfoo", while "libfoo.so.1" gives "libfoo.1".
        String name = inputFile.getName().replace(".so", "");

        String symbolName;
        try {
            // URL-encoding leaves "&" only as a separator, since a name such as "a&b" becomes
            // "a%26b". For example, arch armeabi and libfoo.so give SYMBOL_NAME_PREFIX +
            // "&armeabi&libfoo" + ".symbol".
            symbolName = SYMBOL_NAME_PREFIX + "&" + URLEncoder.encode(inputArch, "utf-8") + "&" + URLEncoder.encode(name, "utf-8") + SYMBOL_NAME_SUFFIX;
        } catch (UnsupportedEncodingException e) {
            ELog.error("not support utf-8 encode");
            e.printStackTrace();
            return false;
        }
        args.put(ARGS_SYMBOL_NAME, symbolName);

        // Without -o the zip goes next to the input and is named after the symbol: /x/libfoo.so
        // with arch armeabi gives /x/<prefix>&armeabi&libfoo.zip.
        if (args.get(ARGS_OUT_ZIP) == null) {
            File soFile = new File(inputPath);
            File soFileDir = soFile.getParentFile();
            File outZipFile = new File(soFileDir, symbolName.replace(SYMBOL_NAME_SUFFIX, ".zip"));
            args.put(ARGS_OUT_ZIP, outZipFile.getAbsolutePath());
        }

        ELog.info("input so file:%s", args.get(ARGS_SO_PATH));
        ELog.info("input so arch:%s", args.get(ARGS_ARCH));
        ELog.info("output zip file:%s", args.get(ARGS_OUT_ZIP));
        ELog.info("symbol:%s", args.get(ARGS_SYMBOL_NAME));
        return true;
    }
}
