/*
 * Decodes one 16-byte ELF32 symbol table entry from a stream, reading name index, value, size,
 * info byte, other byte and section index in that order. After reading, parseFile turns the raw
 * codes into display strings using the static lookup maps and, for defined functions, records an
 * address range. The name starts as the decimal nameIndex and can be replaced later through
 * setSymbolName. printSymbolInfo writes one formatted row per entry.
 */
package com.tencent.bugly.elfparser.section.symtab;

import com.tencent.bugly.elfparser.Util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.HashMap;

public class ElfSymbolTableEntry {

    private final static int FUNCTION_TYPE_NUMBER = 2;

    /**
     * Static lookups from ELF numeric codes to printed labels, filled once in the static block and
     * shared by every entry.
     */
    public static HashMap<Integer, String> symbolTypeTable = new HashMap<Integer, String>();
    public static HashMap<Integer, String> symbolBindTypeTable = new HashMap<Integer, String>();
    public static HashMap<Integer, String> sectionSpecialIndexTable = new HashMap<Integer, String>();

    static {
        symbolTypeTable.put(0, "NOTYPE");
        symbolTypeTable.put(1, "OBJECT");
        symbolTypeTable.put(2, "FUNC");
        symbolTypeTable.put(3, "SECTION");
        symbolTypeTable.put(4, "FILE");
        symbolTypeTable.put(13, "LOPROC");
        symbolTypeTable.put(15, "HIPROC");

        symbolBindTypeTable.put(0, "LOCAL");
        symbolBindTypeTable.put(1, "GLOBAL");
        symbolBindTypeTable.put(2, "WEAK");
        symbolBindTypeTable.put(13, "LOPROC");
        symbolBindTypeTable.put(15, "HIPROC");

        sectionSpecialIndexTable.put(0, "UNDEF");
        sectionSpecialIndexTable.put(65280, "LORESERVE");
        sectionSpecialIndexTable.put(65280, "LOPROC");
        sectionSpecialIndexTable.put(65521, "ABS");
        sectionSpecialIndexTable.put(65522, "COMMON");
        sectionSpecialIndexTable.put(65535, "HIRESERVE");
    }

    public int indexOfTable = -1;
    public int nameIndex = -1;
    public String symbolName = "";
    public int symbolValue = 0;
    public int symbolSize = 0;
    public byte symbolInfo = 0;
    public String symbolType = null;
    public String symbolBindType = null;
    public byte otherInfo = 0;
    public short indexOfSectionHeaderTable = 0;
    public String meaningOfIndex = "";

    /**
     * Scratch buffers reused for every multi-byte field, so each read overwrites the previous
     * field's bytes after they have been converted.
     */
    private byte[] shortByteArray = new byte[2];
    private byte[] intByteArray = new byte[4];

    public boolean isFunction = false;
    public int startAddress = -1;
    public int endAddress = -1;

    public ElfSymbolTableEntry() {

    }

    public ElfSymbolTableEntry(BufferedInputStream fileStream) {
        parseFile(fileStream);
    }

    /**
     * Records the entry's position before parsing; the one-argument constructor leaves it at -1.
     */
    public ElfSymbolTableEntry(BufferedInputStream fileStream, int index) {
        this.indexOfTable = index;
        parseFile(fileStream);
    }

    /**
     * Masking with 0xFFFF turns the signed short into its unsigned value, so 0xFFF1 (stored as
     * -15) looks up 65521 and gives ABS. Indexes with no special meaning, such as 12, print as the
     * plain number.
     */
    private void setIndexMeaning() {
        meaningOfIndex = sectionSpecialIndexTable.get(indexOfSectionHeaderTable & 0xFFFF);
        if (meaningOfIndex == null) {
            meaningOfIndex = Integer.toString(indexOfSectionHeaderTable);
        }
    }

    private void setSymbolBindType() {
        // The high four bits hold the binding: info 0x12 gives 1, GLOBAL. Codes absent from the
        // map become ERROR.
        int bindType = symbolInfo >> 4;
        symbolBindType = symbolBindTypeTable.get(bindType);
        if (symbolBindType == null) {
            symbolBindType = "ERROR";
        }

    }

    private void setSymbolType() {
        // The low four bits hold the type: info 0x12 gives 2, FUNC.
        int type = symbolInfo & 0xF;
        symbolType = symbolTypeTable.get(type);

        // Only FUNC symbols with a non-zero section index, that is not UNDEF, count as functions.
        // Their range runs from value to value plus size, e.g. value 0x1000 and size 0x40 give
        // 0x1000 to 0x1040.
        if (FUNCTION_TYPE_NUMBER == type && indexOfSectionHeaderTable != 0) {
            isFunction = true;

            startAddress = symbolValue;
            endAddress = symbolValue + symbolSize;
        }

        if (symbolType == null) {
            symbolType = "ERROR";
        }
    }

    public boolean parseFile(BufferedInputStream fileStream) {
        boolean flag = false;

        if (fileStream == null) {
            return false;
        }

        try {
            fileStream.read(intByteArray);
            nameIndex = Util.byteArrayToInt(intByteArray);

            fileStream.read(intByteArray);
            symbolValue = Util.byteArrayToInt(intByteArray);

            fileStream.read(intByteArray);
            symbolSize = Util.byteArrayToInt(intByteArray);

            symbolInfo = (byte) fileStream.read();
            otherInfo = (byte) fileStream.read();

            fileStream.read(shortByteArray);
            indexOfSectionHeaderTable = Util.byteArrayToShort(shortByteArray);

            // The name is set to the decimal nameIndex until a real name is supplied. The three
            // setters after it run only once all fields are read, because they depend on
            // symbolInfo, symbolValue, symbolSize and the section index.
            setSymbolName(null);
            setIndexMeaning();
            setSymbolType();
            setSymbolBindType();

            flag = true;
        } catch (IOException e) {
            System.out.println("文件错误，请检查！");
            e.printStackTrace();
        } catch (Exception e) {
            System.out.println("符号表解析错误，请检查！");
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * Prints one row: the value as eight hex digits, then size, type, binding, section index
     * meaning and name.
     */
    public void printSymbolInfo() {
        System.out.printf("%08x ", symbolValue);
        System.out.printf("%5d ", symbolSize);
        System.out.printf("%-7s ", symbolType);
        System.out.printf("%-8s ", symbolBindType);
        System.out.printf("%6s ", meaningOfIndex);
        System.out.printf("%s \n", symbolName);
    }

    /**
     * Null or empty names fall back to the decimal nameIndex, so the entry still gets a printable
     * name.
     */
    public void setSymbolName(String strRef) {
        if (strRef == null || strRef.isEmpty()) {
            this.symbolName = String.valueOf(this.nameIndex);
        } else {
            this.symbolName = strRef;
        }
    }

}
