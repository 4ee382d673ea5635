// Stand-in for the FHR fetal-heart monitor's vendor jar (not served): decodes the monitor's frames (55 AA, type, 4-byte length, payload) from the bytes read so far.
package com.valberia.jar.fhr01;

import java.io.ByteArrayOutputStream;

public class d {
    /** Frame 10: the connection is confirmed. */
    public static final int CONNECTED = 10;
    /** Frame 144: one session: start time (6), end time (6), record count (2), records of 512 bytes. */
    public static final int SESSION = 144;
    /** Frame 145: all sessions sent; payload: session count (2). */
    public static final int ALL_DATA = 145;

    public c a = new c();
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    /**
     * Adds len bytes of buf to what was read before and decodes every complete frame. Returns
     * the type of the last frame decoded, or 0 when no frame is complete yet.
     */
    public int arrangeMessage1(byte[] buf, int len) {
        pending.write(buf, 0, len);
        byte[] bytes = pending.toByteArray();
        int start = 0;
        int result = 0;
        while (true) {
            while (start + 1 < bytes.length && !(bytes[start] == 0x55 && bytes[start + 1] == (byte) 0xAA)) {
                start++;
            }
            if (start + 7 > bytes.length) {
                break;
            }
            int length = 0;
            for (int i = 0; i < 4; i++) {
                length = (length << 8) | (bytes[start + 3 + i] & 0xFF);
            }
            if (start + 7 + length > bytes.length) {
                break;
            }
            int type = bytes[start + 2] & 0xFF;
            decode(type, bytes, start + 7);
            result = type;
            start += 7 + length;
        }
        pending.reset();
        pending.write(bytes, start, bytes.length - start);
        return result;
    }

    private void decode(int type, byte[] bytes, int offset) {
        if (type == SESSION) {
            b session = new b();
            for (int i = 0; i < 6; i++) {
                session.b[i] = bytes[offset + i] & 0xFF;
                session.c[i] = bytes[offset + 6 + i] & 0xFF;
            }
            // two-digit years are sent
            session.b[0] += 2000;
            session.c[0] += 2000;
            int count = ((bytes[offset + 12] & 0xFF) << 8) | (bytes[offset + 13] & 0xFF);
            for (int i = 0; i < count; i++) {
                byte[] record = new byte[512];
                System.arraycopy(bytes, offset + 14 + i * 512, record, 0, 512);
                session.d.add(record);
            }
            a.b.add(session);
        } else if (type == ALL_DATA) {
            a.a = ((bytes[offset] & 0xFF) << 8) | (bytes[offset + 1] & 0xFF);
        }
    }
}
