/*
 * Checks a Mach-O binary or .app.dSYM bundle path plus an optional zip path from the command line,
 * then hands both to MachSymbolCreator to build the symbol zip. main sets the log printer,
 * parseArgs turns the -i/-o flags into a map, and validate rewrites that map in place with
 * canonical paths and a default zip location. The creator runs only after validate returns true.
 * The map entries under ARGS_Mach_PATH and ARGS_OUT_ZIP are the only state passed between these
 * steps.
 */
package com.tencent.bugly.symtabtool.mach;

import com.tencent.bugly.symtabtool.ELog;
import com.tencent.bugly.symtabtool.ELogPrinter;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MachSymbolMain {
    public final static String ARGS_SYMBOL_NAME = "symbol";
    public final static String ARGS_Mach_PATH = "mach";
    public final static String ARGS_OUT_ZIP = "outZip";


    public final static String APPID = "com.tencent.bugly.symboltool";
    public final static String APPVER = "1.0";


    /**
     * 入参说明
     * -i </path/to/your/file>  指向文件夹名称为*.app.dsym的文件所在位置
     *
     * @param args
     */
    public static void main(String[] args) {
        // Set before parsing so that log calls made by parseArgs and validate go through this
        // printer.
        ELog.setPrinter(new ELogPrinter());
        Map<String, String> argsMap = parseArgs(args);

        // A null map from parseArgs (no arguments or an unknown token) also fails here and shows
        // the help text.
        if (!validate(argsMap)) {
            printHelp();
            return;
        }

        MachSymbolCreator machSymbolCreator = new MachSymbolCreator(argsMap.get(ARGS_Mach_PATH), argsMap.get(ARGS_OUT_ZIP));
        boolean isSucc = machSymbolCreator.process(false);
        if (isSucc) {
            // When validate succeeds it has always filled ARGS_OUT_ZIP, either from -o or with the
            // default, so this path is set.
            ELog.info("create symbol file success! %s", argsMap.get(ARGS_OUT_ZIP));
        } else {
            ELog.error("create symbol file fail!");
        }
    }

    /**
     * Reads the arguments as flag/value pairs: -i makes the next token the Mach path, and -o does
     * the same for the zip path, so [-i, a.dSYM, -o, out.zip] gives {mach=a.dSYM, outZip=out.zip}.
     * Returns null when there are no arguments or when a token is neither a flag nor an expected
     * value. A repeated flag overwrites the earlier value, and a flag at the end with no value is
     * dropped.
     */
    private static Map<String, String> parseArgs(String[] args) {
        if (args == null || args.length == 0) {
            return null;
        }

        Map<String, String> map = new HashMap<String, String>();
        boolean isExpectArgMachPath = false;
        boolean isExpectArgOutZip = false;
        for (String arg : args) {
            if (arg.equals("-i")) {
                isExpectArgMachPath = true;
            } else if (isExpectArgMachPath) {
                map.put(ARGS_Mach_PATH, arg);
                isExpectArgMachPath = false;
            } else if (arg.equals("-o")) {
                isExpectArgOutZip = true;
            } else if (isExpectArgOutZip) {
                map.put(ARGS_OUT_ZIP, arg);
                isExpectArgOutZip = false;
            } else {
                ELog.error("unknown args \"%s\" in: %s", arg, args);
                return null;
            }
        }

        return map;
    }

    private static void printHelp() {
        System.out.println("------------------------------------------------------------------------------");
        System.out.println("<Usage> 通过本工具可以提取出Mach-O文件(即dSYM文件)中的符号信息，用于Bugly(bugly.qq.com)还原iOS的Crash堆栈!\n --This help to get symbols from Mach-O file(.dSYM file) , Bugly(bugly.qq.com) use this symbols to retrace iOS crash stack!\n");
        System.out.println("java -jar SymbolExtractor.jar -i <input> [-o <output>]\n");
        System.out.println("\nargs:\n");
        System.out.println("<input>\t 指定Mach-O文件-- Mach-O file path which contain debug info\n");
        System.out.println("<output>\t 输出的符号表zip文件的路径, 必须是zip文件。--The output symbol.zip file path , it must to be named *.zip\n");
        System.out.println("------------------------------------------------------------------------------");
    }

    /**
     * Returns true only when the input resolves to an existing file. On success both map entries
     * hold canonical paths, and a default output zip has been filled in when -o was absent.
     */
    private static boolean validate(Map<String, String> argsMap) {
        if (argsMap == null) {
            return false;
        }

        String machArg = argsMap.get(ARGS_Mach_PATH);
        if (machArg == null) {
            return false;
        }

        File machFile = new File(machArg);
        String appName = null;
        if (machFile == null || !machFile.exists()) {
            ELog.error("arg \"-i\" Mach-O file %s is not avail!", machArg);
            return false;
        } else if (machFile.isDirectory()) {
            appName = machFile.getName();
            if (!appName.toLowerCase().endsWith(".app.dsym")) {
                ELog.error("arg \"-i\" Mach-O file %s is not avail!", machArg);
                return false;
            }
            // Cuts at the first dot, so a bundle named My.Game.app.dSYM looks for a binary named
            // My.
            appName = appName.substring(0, appName.indexOf("."));

            machFile = new File(machFile, "Contents" + File.separator + "Resources" + File.separator + "DWARF" + File.separator + appName);
            if (!(machFile.exists() && machFile.isFile())) {
                ELog.error("arg \"-i\" Mach-O file %s is not avail!", machArg);
                return false;
            }
        }

        try {
            String fullPath = machFile.getCanonicalPath();
            argsMap.put(ARGS_Mach_PATH, fullPath);
        } catch (IOException e) {
            ELog.error("get canonical path fail! %s", machArg);
            if(!ELog.error(e)) {
                e.printStackTrace();
            }
            return false;
        }

        String outZipArg = argsMap.get(ARGS_OUT_ZIP);
        if (outZipArg != null) {
            File outZipFile = new File(outZipArg);
            // Only the file name's suffix is checked, and the check is case-sensitive.
            if (!outZipFile.getName().endsWith(".zip")) {
                ELog.error("\"-o\" value %s should be a \".zip\" File!", outZipArg);
                return false;
            }
            try {
                argsMap.put(ARGS_OUT_ZIP, outZipFile.getCanonicalPath());
            } catch (IOException e) {
                ELog.error("get canonical path fail! %s", argsMap.get(ARGS_Mach_PATH));
                if(!ELog.error(e)) {
                    e.printStackTrace();
                }
                return false;
            }
        }


        String machPath = argsMap.get(ARGS_Mach_PATH);
        if (argsMap.get(ARGS_OUT_ZIP) == null) {
            File machFileCanonPath = new File(machPath);
            String fname = machFileCanonPath.getName();

            try {
                // The binary name is URL-encoded after the fixed prefix, so a binary named My App
                // becomes My+App, followed by .zip.
                fname = "buglySymbol&" + URLEncoder.encode(fname, "utf-8") + ".zip";
            } catch (UnsupportedEncodingException e) {
                ELog.error("not support utf-8 encode");
                e.printStackTrace();
                return false;
            }

            File outZipFile = null;
            File parent = machFileCanonPath.getParentFile();

            // climb at most three levels up looking for the *.app.dsym folder
            int i = 1;
            // Starting at DWARF, three steps pass through Resources and Contents and reach the
            // bundle, which is the depth of the standard layout.
            while (parent != null && !parent.getName().toLowerCase().endsWith(".app.dsym") && i < 4) {
                parent = parent.getParentFile();
                i++;
            }

            // The zip goes next to the bundle, not inside it; a file outside a bundle gets it in its own folder.
            parent = (parent != null && parent.getName().toLowerCase().endsWith(".app.dsym")) ? parent.getParentFile() : machFileCanonPath.getParentFile();
            // For example, /work/MyApp.app.dSYM/Contents/Resources/DWARF/MyApp puts the zip in
            // /work.
            outZipFile = new File(parent, fname);
            argsMap.put(ARGS_OUT_ZIP, outZipFile.getAbsolutePath());
        }

        ELog.info("input so file:%s", argsMap.get(ARGS_Mach_PATH));
        ELog.info("output zip file:%s", argsMap.get(ARGS_OUT_ZIP));

        return true;
    }


}
