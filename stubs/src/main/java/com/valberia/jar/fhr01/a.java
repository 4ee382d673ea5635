// Stand-in for the FHR fetal-heart monitor's vendor jar (not served): the commands the app sends; a frame is 55 AA, type, 4-byte length (big endian), payload.
package com.valberia.jar.fhr01;

public class a {
    /** Command: send the stored records. */
    public static byte[] a = frame(0x02, new byte[0]);
    /** Command: end the connection. */
    public static byte[] b = frame(0x03, new byte[0]);

    /** Command: open the connection, setting the monitor's clock to {yy, MM, dd, HH, mm, ss}. */
    public static byte[] CONNECTION_REQUEST(byte[] time) {
        return frame(0x01, time);
    }

    public static byte[] frame(int type, byte[] payload) {
        byte[] frame = new byte[7 + payload.length];
        frame[0] = 0x55;
        frame[1] = (byte) 0xAA;
        frame[2] = (byte) type;
        for (int i = 0; i < 4; i++) {
            frame[3 + i] = (byte) (payload.length >>> (24 - 8 * i));
        }
        System.arraycopy(payload, 0, frame, 7, payload.length);
        return frame;
    }
}
