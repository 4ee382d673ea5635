/*
 * Console implementation of ELog's LogPrinter. Each level writes a bracketed one-letter tag, such
 * as [E] for errors, followed by the message as one line on standard output, errors included.
 */
package com.tencent.bugly.symtabtool;

public class ELogPrinter implements ELog.LogPrinter {
    public void printDebug(String log) {
        System.out.print( "[D]" );
        System.out.println( log );
    }

    public void printError(String log) {
        System.out.print( "[E]" );
        System.out.println( log );
    }

    public void printInfo(String log) {
        System.out.print( "[I]" );
        System.out.println( log );
    }

    public void printWarn(String log) {
        System.out.print( "[W]" );
        System.out.println( log );
    }
}
