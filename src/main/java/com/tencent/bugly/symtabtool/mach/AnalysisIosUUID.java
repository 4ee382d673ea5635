/*
 * Reads the UUID of each architecture in a Mach-O file, which is either a single thin image or a
 * fat file with an architecture table, and returns the UUIDs keyed by the CPU type string from
 * MachParser. getIosUuid reads the stream strictly forward and keeps a running byte offset, so it
 * can skip from its current position to each architecture's start. For each image it reads the
 * header, takes the load-command size from it, reads that many bytes and hands them to
 * getUuidFromLoadCommands. byteArrayToInt and byteArrayToHexString decode the raw fields, with
 * byte order chosen per header from the magic that was read.
 */
package com.tencent.bugly.symtabtool.mach;

import com.tencent.bugly.machparser.MachParser;
import com.tencent.bugly.symtabtool.ELog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class AnalysisIosUUID {

    /**
     * Magics are compared as upper-case hex of the bytes in file order, so the byte-swapped
     * spelling means the fields that follow are little-endian.
     */
    private static String FAT_HEADER_MAGIC_BIG_ENDIAN = "CAFEBABE";
    private static String FAT_HEADER_MAGIC_LITTLE_ENDIAN = "BEBAFECA";
    private static String MAGIC_HEADER_BIG_ENDIAN = "FEEDFACE";
    private static String MAGIC_HEADER_LITTLE_ENDIAN = "CEFAEDFE";
    /**
     * One fat architecture entry is 20 bytes, i.e. five 4-byte words; getIosUuid reads each
     * entry's file offset from byte 8 of it.
     */
    private static int FAT_HEADER_ARCH_SIZE = 20;
    /**
     * Header sizes include the 4-byte magic, which is read separately, so only size - 4 bytes
     * follow it: 24 for a 32-bit header and 28 for a 64-bit one.
     */
    private static int ARCH_HEADER_SIZE = 28;
    /**
     * A matching UUID command is 24 bytes: a 4-byte type, a 4-byte size and 16 UUID bytes.
     */
    private static int UUID_COMMAND_LENGTH = 24;
    private static int UUID_COMMAND = 0x1b;
    private static String MAGIC_HEADER_BIG_ENDIAN_64 = "FEEDFACF";
    private static String MAGIC_HEADER_LITTLE_ENDIAN_64 = "CFFAEDFE";
    private static int ARCH_HEADER_SIZE_64 = 32;

    /**
     * byte[] -> HexString
     */
    private String byteArrayToHexString(byte[] b) {
        // Each byte becomes two hex digits, zero-padded below 16, and the whole string is then
        // upper-cased: {0x0A, 0xFF} gives "0AFF".
        StringBuffer resultSb = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            int v = b[i] & 0xff;
            if (v < 16) {
                resultSb.append('0');
            }
            resultSb.append(Integer.toHexString(v));
        }
        return resultSb.toString().toUpperCase();
    }

    /**
     * Reads until len bytes are read or the stream ends. Returns -1 if nothing was read at the
     * end of the stream.
     */
    static int readFully(InputStream in, byte[] b, int off, int len) throws IOException {
        int total = 0;
        while (total < len) {
            // Each read continues where the previous one stopped, so the bytes land contiguously
            // from off.
            int n = in.read(b, off + total, len - total);
            if (n == -1) {
                return total == 0 ? -1 : total;
            }
            total += n;
        }
        return total;
    }

    /**
     * byte[] -> int
     */
    private int byteArrayToInt(byte[] b, boolean bigEndian) {
        // Only the first four bytes are used. Big-endian puts b[0] in the top byte, so {0,0,0,2}
        // gives 2, while little-endian reads the same bytes as 0x02000000. A top byte of 0x80 or
        // more yields a negative int.
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int shift = (bigEndian) ? (3 - i) * 8 : i * 8;
            value += (b[i] & 0xFF) << shift;
        }
        return value;
    }

    /**
     * 格式化
     */
    private String formatUUID(String uuid) {
        // An empty string gives "". Otherwise the hex is split 8-4-4-4-rest, so 32 digits give the
        // usual 8-4-4-4-12 form, and a non-empty string shorter than 20 characters makes substring
        // throw.
        if (uuid.length() < 1) {
            return "";
        }
        String p1 = uuid.substring(0, 8);
        String p2 = uuid.substring(8, 12);
        String p3 = uuid.substring(12, 16);
        String p4 = uuid.substring(16, 20);
        String p5 = uuid.substring(20);
        return p1 + "-" + p2 + "-" + p3 + "-" + p4 + "-" + p5;
    }

    /**
     * Walks the load commands, each starting with a 4-byte type and a 4-byte size counted from the
     * command's own start. It stops when it finds a 24-byte UUID command or steps past the buffer
     * end, and returns the UUID as lower-case hex, or "" if none is found.
     */
    private String getUuidFromLoadCommands(byte[] buff, boolean bigEndian) {
        if (buff != null && buff.length >= 1) {
            boolean exit = true;
            String uuid = "";
            int offset = 0;
            byte[] temp = new byte[4];
            byte[] uuidByteArray = new byte[16];
            while (exit) {
                System.arraycopy(buff, offset, temp, 0, 4);
                int command = byteArrayToInt(temp, bigEndian);
                System.arraycopy(buff, offset + 4, temp, 0, 4);
                int cmdSize = byteArrayToInt(temp, bigEndian);
                // A zero size would leave offset unchanged and loop forever, so it ends the walk
                // with no UUID.
                if (cmdSize == 0) {
                    return "";
                }
                // Example: a first command of size 72 moves offset to 72; if the next one is of
                // type UUID_COMMAND with size 24, bytes 80 to 95 are the UUID.
                if (command == UUID_COMMAND && cmdSize == UUID_COMMAND_LENGTH) {
                    System.arraycopy(buff, offset + 8, uuidByteArray, 0, 16);
                    uuid = byteArrayToHexString(uuidByteArray);
                    exit = false;
                } else {
                    offset += cmdSize;
                }
                if (offset >= buff.length) {
                    exit = false;
                }
            }
            // The upper-case hex from byteArrayToHexString is lowered here, so the map holds
            // lower-case UUIDs.
            return uuid.toLowerCase();
        }
        return "";
    }

    public static void main(String[] args) throws IOException {
        InputStream inputStream = new FileInputStream("E:\\devuser\\Symbol_Tools\\RqdApp");

        Map<String, String> uuidMap = new AnalysisIosUUID().getIosUuid(inputStream);
        for (Map.Entry<String, String> entry : uuidMap.entrySet()) {
            System.out.println(entry.getKey() + " : " + entry.getValue());
        }
    }


    /**
     * Returns an empty map for a null stream, an unknown magic or a missing read. If the same CPU
     * type string appears twice, the later UUID replaces the earlier one.
     */
    public Map<String, String> getIosUuid(InputStream inputStream) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (inputStream == null) {
            ELog.warn("input is null");
            return map;
        }

        // offset counts every byte consumed so far. It is the only record of position, since the
        // stream is never rewound.
        int archNum = -1;
        int offset = 0;
        boolean fatBigEndian = false;
        byte[] fatHeaderMagic = new byte[4];
        try {
            if (readFully(inputStream, fatHeaderMagic, 0, 4) != -1) {
                String magic = byteArrayToHexString(fatHeaderMagic);
                offset += 4;
                if (magic.equals(FAT_HEADER_MAGIC_BIG_ENDIAN)
                        || magic.equals(FAT_HEADER_MAGIC_LITTLE_ENDIAN)) {
                    // Fat header fields use the byte order given by the fat magic, independent of
                    // the order inside each architecture.
                    fatBigEndian = magic.equals(FAT_HEADER_MAGIC_BIG_ENDIAN) ? true
                            : false;
                    if (readFully(inputStream, fatHeaderMagic, 0, 4) != -1) {
                        archNum = byteArrayToInt(fatHeaderMagic, fatBigEndian);
                        offset += 4;
                    }
                } else if (magic.equals(MAGIC_HEADER_BIG_ENDIAN)
                        || magic.equals(MAGIC_HEADER_LITTLE_ENDIAN)
                        || magic.equals(MAGIC_HEADER_BIG_ENDIAN_64)
                        || magic.equals(MAGIC_HEADER_LITTLE_ENDIAN_64)) {
                    int arch_header_size = ARCH_HEADER_SIZE;
                    if (magic.equals(MAGIC_HEADER_BIG_ENDIAN_64)
                            || magic.equals(MAGIC_HEADER_LITTLE_ENDIAN_64)) {
                        arch_header_size = ARCH_HEADER_SIZE_64;
                    }
                    // The rest of the header after the magic is read; the CPU type sits at its
                    // byte 0, the subtype at byte 4 and the total load-command size at byte 16.
                    byte[] macHeader = new byte[arch_header_size - 4];
                    if (readFully(inputStream, macHeader, 0, arch_header_size - 4) != -1) {
                        offset += arch_header_size - 4;
                        boolean bigEndian = false;
                        if (magic.equals(MAGIC_HEADER_BIG_ENDIAN) || magic.equals(MAGIC_HEADER_BIG_ENDIAN_64)) {
                            bigEndian = true;
                        } else if (magic.equals(MAGIC_HEADER_LITTLE_ENDIAN) || magic.equals(MAGIC_HEADER_LITTLE_ENDIAN_64)) {
                            bigEndian = false;
                        }
                        byte[] cpuType = new byte[4];
                        byte[] cpuSubType = new byte[4];
                        System.arraycopy(macHeader, 0, cpuType, 0, 4);
                        System.arraycopy(macHeader, 4, cpuSubType, 0, 4);
                        String cpuTypeString = MachParser.getCpuTypeString(byteArrayToInt(cpuType, bigEndian), byteArrayToInt(cpuSubType, bigEndian));


                        // fatHeaderMagic is reused here as a 4-byte scratch buffer.
                        System.arraycopy(macHeader, 16, fatHeaderMagic, 0, 4);
                        int totalCommandsSize = byteArrayToInt(fatHeaderMagic, bigEndian);

                        // The load-command block follows the header directly, so it is read
                        // without skipping.
                        byte[] commands = new byte[totalCommandsSize];
                        if (readFully(inputStream, commands, 0, totalCommandsSize) != -1) {
                            offset += totalCommandsSize;
                            String uuidString = getUuidFromLoadCommands(commands,
                                    bigEndian);
                            if (uuidString.length() > 0) {
                                map.put(cpuTypeString, uuidString);
                                System.out.println(String.format("UUID: %s (%s)", uuidString, cpuTypeString));
                            }
                        } else {
                            ELog.warn("can't get load commands");
                            return map;
                        }
                        // A thin file holds one image, so this path returns without reaching the
                        // fat-table code below.
                        return map;
                    } else {
                        ELog.warn("can't get arch header");
                        return map;
                    }
                } else {
                    ELog.warn("magic is illegal : " + magic);
                    return map;
                }
            } else {
                ELog.warn("can't get magic");
                return map;
            }

            // Reached only for a fat magic; a missing or non-positive architecture count yields an
            // empty map.
            if (archNum <= 0) {
                ELog.warn("archNum is <= 0");
                return map;
            } else {
                // The whole table is read at once. With 2 architectures that is 40 bytes, which
                // leaves offset at 8 + 40 = 48.
                byte[] fatHeaderArch = new byte[archNum * FAT_HEADER_ARCH_SIZE];
                if (readFully(inputStream, fatHeaderArch, 0, archNum * FAT_HEADER_ARCH_SIZE) != -1) {
                    offset += archNum * FAT_HEADER_ARCH_SIZE;
                } else {
                    ELog.warn("can't get fat header arch");
                    return map;
                }
                // Index 8 is the offset field of the first entry, and each step of 20 moves to the
                // next entry's offset field.
                int index = 8;

                byte[] archOffset = new byte[4];
                int[] archOffsetArray = new int[archNum];
                for (int i = 0; i < archNum; i++) {
                    System.arraycopy(fatHeaderArch, index, archOffset, 0, 4);
                    archOffsetArray[i] = byteArrayToInt(archOffset, fatBigEndian);
                    index += FAT_HEADER_ARCH_SIZE;
                }

                for (int i = 0; i < archNum; i++) {
                    // Skips from the running offset: an architecture at 16384 after a 48-byte
                    // header and table needs 16336 bytes skipped. skip may stop short, so one
                    // retry is made before giving up with an IOException.
                    long skipLength = archOffsetArray[i] - offset;
                    long skipSize = inputStream.skip(skipLength);
                    if (skipSize < skipLength) {
                        long left = skipLength - skipSize;
                        skipSize = inputStream.skip(left);
                        if (skipSize < left) {
                            ELog.error("can't skip enough bytes");
                            throw new IOException("can't skip enough bytes");
                        }
                    }
                    // offset now equals this architecture's start, and the next one is reached by
                    // skipping relative to what this one consumed.
                    offset = archOffsetArray[i];
                    readFully(inputStream, fatHeaderMagic, 0, 4);
                    offset += 4;
                    String curArchType = byteArrayToHexString(fatHeaderMagic);

                    int arch_header_size = ARCH_HEADER_SIZE;
                    if (curArchType.equals(MAGIC_HEADER_BIG_ENDIAN_64)
                            || curArchType.equals(MAGIC_HEADER_LITTLE_ENDIAN_64)) {
                        arch_header_size = ARCH_HEADER_SIZE_64;
                    }
                    // As in the thin case, only the bytes after the magic are read, so the CPU
                    // type, subtype and command size sit at indices 0, 4 and 16.
                    byte[] machHeader = new byte[arch_header_size];
                    if (readFully(inputStream, machHeader, 0, arch_header_size - 4) != -1) {
                        offset += arch_header_size - 4;
                    } else {
                        ELog.warn("can't get arch header");
                        return map;
                    }
                    boolean bigEndian = false;
                    if (curArchType.equals(MAGIC_HEADER_BIG_ENDIAN) || curArchType.equals(MAGIC_HEADER_BIG_ENDIAN_64)) {
                        bigEndian = true;
                    } else if (curArchType.equals(MAGIC_HEADER_LITTLE_ENDIAN) || curArchType.equals(MAGIC_HEADER_LITTLE_ENDIAN_64)) {
                        bigEndian = false;
                    } else {
                        // A slice whose magic is not a Mach-O magic ends the scan, returning the
                        // UUIDs gathered so far.
                        return map;
                    }
                    byte[] curArchCpuType = new byte[4];
                    byte[] curArchCpuSubType = new byte[4];
                    System.arraycopy(machHeader, 0, curArchCpuType, 0, 4);
                    System.arraycopy(machHeader, 4, curArchCpuSubType, 0, 4);
                    String cpuTypeString = MachParser.getCpuTypeString(byteArrayToInt(curArchCpuType, bigEndian),
                            byteArrayToInt(curArchCpuSubType, bigEndian));

                    System.arraycopy(machHeader, 16, fatHeaderMagic, 0, 4);
                    int curArchTotalCommandsSize = byteArrayToInt(fatHeaderMagic, bigEndian);

                    byte[] curArchCommands = new byte[curArchTotalCommandsSize];
                    if (readFully(inputStream, curArchCommands, 0, curArchTotalCommandsSize) != -1) {
                        offset += curArchTotalCommandsSize;
                    } else {
                        ELog.warn("can't get load commands");
                        return map;
                    }

                    String uuidString = getUuidFromLoadCommands(curArchCommands,
                            bigEndian);
                    if (uuidString.length() > 0) {
                        map.put(cpuTypeString, uuidString);
                        System.out.println(String.format("UUID: %s (%s)", uuidString, cpuTypeString));
                    }
                }
            }
        } finally {
            // Closing in finally releases the caller's stream on every return after the null check
            // and when an IOException is thrown.
            inputStream.close();
        }
        return map;
    }
}
