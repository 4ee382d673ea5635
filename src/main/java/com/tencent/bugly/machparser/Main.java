/*
 * Command-line entry that times one MachParser run over a path fixed in the code. For each key in
 * the parser's archTable it prints the key and the __TEXT segment virtual address held by that
 * entry's MachSymtabInfoReader, then prints the elapsed time between two banner lines.
 */
package com.tencent.bugly.machparser;

public class Main {

    private static final String startString = "================================ Mach Parser ================================";

    private static final String finishString = "================================ Mach Parser ================================";


    public static void main(final String[] args) {
        // 开始解析
        Main.printStartString();
        // 计时
        final long startTime = System.nanoTime();
        // 创建解析器类
        MachParser mach = new MachParser();

        // 必需的参数
        String inputFilePath = "E:\\JavaPrj\\Symbol_Tools\\RqdApp";
        // 进行解析
        mach.parseFile(inputFilePath);
        for (String key : mach.archTable) {
            MachInfo machInfo = mach.getMachInfoByCpuType(key);
            // Prints 0 when the reader never read a __TEXT segment, because textInfoCommand starts
            // as an empty SegmentCommand.
            System.out.println(key + ":  " + machInfo.symtabInfoReader.textInfoCommand.vmAddr);
        }
        final long endTime = System.nanoTime();
        // 结束计时
        System.out.println("Used: "
                + Util.getUsedTimeString(endTime - startTime));
        // 结束解析
        Main.printfinishedString();
    }

    private static void printStartString() {
        System.out.println(Main.startString);
    }

    private static void printfinishedString() {
        System.out.println(Main.finishString);
    }
}
