/*
 * Runs the parser once on a fixed library path, prints the debug line header, and reports the
 * elapsed time between two banner lines.
 */
package com.tencent.bugly.elfparser;

public class Main {

	private static final String startString = "================================ ELF Parser ================================";
	private static final String finishString = "================================ ELF Parser ================================";

	public static void main(String[] args) {

		printStartString();
		// nanoTime gives nanoseconds, the unit getUsedTimeString expects; exceptions are caught
		// below, so the time is still reported after a failure.
		long start = System.nanoTime();

		try {
			ElfParser elfParser = new ElfParser();
			elfParser.parseFile("E:\\JavaPrj\\SymtabTool\\example\\libNativeRQD.so");
			elfParser.debugLineInfo.printHeader();
		} catch (Exception e) {
			e.printStackTrace();
		}

		long end = System.nanoTime();
		System.out.println("Used: " + Util.getUsedTimeString(end - start));
		printfinishedString();
	}

	private static void printStartString() {
		System.out.println(startString);
	}

	private static void printfinishedString() {
		System.out.println(finishString);
	}

}
