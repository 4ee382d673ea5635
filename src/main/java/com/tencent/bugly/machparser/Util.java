/*
 * Adds a pre-open check to the inherited ELF helpers: a null name, a missing path, a directory or
 * an unreadable file all return false.
 */
package com.tencent.bugly.machparser;

import java.io.File;

/**
 * The byte, stream and time helpers of the ELF parser, plus the readable-file check the Mach-O
 * parser makes before it opens a file.
 */
public class Util extends com.tencent.bugly.elfparser.Util {

    public static boolean checkFileReadable(String fileName) {
        if (fileName == null) {
            return false;
        }
        File file = new File(fileName);
        return file.isFile() && file.canRead();
    }
}
