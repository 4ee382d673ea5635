/*
 * Static logging front for the symbol tools. Every call checks the shared printer and drops the
 * message when none is set, so logging can be called before any setup without failing. Messages
 * with no arguments skip formatting, so a plain string that contains % is printed as it is.
 */
package com.tencent.bugly.symtabtool;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Static log front for the symbol tools. Messages go to the printer set with setPrinter; with no
 * printer set, nothing is logged. A message with arguments is formatted with String.format.
 */
public class ELog {

    public interface LogPrinter {
        void printDebug(String log);

        void printError(String log);

        void printInfo(String log);

        void printWarn(String log);
    }

    /**
     * One printer for the whole process; setPrinter(null) turns logging off again.
     */
    private static LogPrinter printer = null;

    public static void setPrinter(LogPrinter logPrinter) {
        printer = logPrinter;
    }

    private static String format(String log, Object... args) {
        // For example, format("50%") returns "50%" unchanged, while format("%d%%", 50) gives
        // "50%".
        return (args == null || args.length == 0) ? log : String.format(log, args);
    }

    public static void info(String log, Object... args) {
        if (printer != null) {
            printer.printInfo(format(log, args));
        }
    }

    public static void warn(String log, Object... args) {
        if (printer != null) {
            printer.printWarn(format(log, args));
        }
    }

    public static void error(String log, Object... args) {
        if (printer != null) {
            printer.printError(format(log, args));
        }
    }

    /**
     * Logs the stack trace. Returns false when no printer is set, so the caller can print it
     * itself.
     */
    public static boolean error(Throwable t) {
        if (printer == null) {
            return false;
        }
        StringWriter writer = new StringWriter();
        // The trace is written into a string so the printer receives it as one message.
        t.printStackTrace(new PrintWriter(writer));
        printer.printError(writer.toString());
        return true;
    }
}
