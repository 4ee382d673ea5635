/*
 * Holds a Mach-O symbol string table in memory and returns the NUL-terminated string that starts
 * at a given offset. parseFile must succeed before getString is called, because the byte array is
 * null until then. The region loaded comes from the symtab command's strOff and strSize.
 */
package com.tencent.bugly.machparser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

public class MachStringTable {
    private byte[] stringTable = null;
    
    public String getString(long stringTableOffset) {
        String retValue = null;
        
        // An offset outside the table gives null and an error message. Example: bytes 0, '_', 'm',
        // 'a', 'i', 'n', 0 with offset 1 give "_main", while offset 0 gives "".
        if(0 <= stringTableOffset && stringTableOffset < stringTable.length) {
            StringBuilder stringBuilder = new StringBuilder();
            
            for(int idx = (int)stringTableOffset; idx < stringTable.length; ++idx) {
                if(0 != stringTable[idx]) {
                    // Each byte becomes one char; a string that reaches the table end without a
                    // NUL is returned up to that end.
                    stringBuilder.append((char)stringTable[idx]);
                }else {
                    break;
                }
            }
            retValue = stringBuilder.toString();
        }else {
            System.err.println("[" + MachStringTable.class.getSimpleName() + "]获取符号字符串失败：超过长度！");
        }
        
        return retValue;
    }

    @SuppressWarnings("resource")
    public boolean parseFile(MachSymtabInfoReader.SymtabCommand machSymtabCommand, String filePath) {
        boolean retValue = false;
        
        if(null != machSymtabCommand && null != filePath) {
            BufferedInputStream fileIn;
            try {
                fileIn = new BufferedInputStream(new FileInputStream(filePath));
            }catch (Exception e) {
                System.err.println("[" + MachStringTable.class.getSimpleName() + "]文件打开失败!");
                e.printStackTrace();
                return retValue;
            }
            
            try {
                long fileLength = new File(filePath).length();
                // Rejects negative values, sizes too large for a Java array and tables running
                // past the end of the file. Example: strOff 1000 and strSize 200 in a 1100-byte
                // file fail, because 200 exceeds the 100 bytes left.
                if(machSymtabCommand.strOff < 0 || machSymtabCommand.strSize < 0
                        || machSymtabCommand.strSize > Integer.MAX_VALUE
                        || machSymtabCommand.strSize > fileLength - machSymtabCommand.strOff) {
                    System.err.println("[" + MachStringTable.class.getSimpleName() + "]符号表字符串表解析失败：超过文件长度！");
                    fileIn.close();
                    return retValue;
                }
                Util.skipBufferedInputStream(fileIn, machSymtabCommand.strOff);
                stringTable = new byte[(int)machSymtabCommand.strSize];
                fileIn.read(stringTable);
                fileIn.close();
                
                retValue = true;
            }catch (Exception e) {
                System.err.println("[" + MachStringTable.class.getSimpleName() + "]符号表字符串表解析失败!");
                e.printStackTrace();
            }
        }
        
        return retValue;
    }
}
