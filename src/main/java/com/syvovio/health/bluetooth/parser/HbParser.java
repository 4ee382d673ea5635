/*
 * Reads an ECG stream of 18-byte packets from a Bluetooth serial socket and appends the samples to
 * a file under external storage. parseMonitorData creates ecgBuffer and calls readPackets.
 * readPackets uses findSyncHeader to locate each 0x55 0xAA header, and parsePacket passes the
 * packet's 16 data bytes to writeEcgData and parseData. writeEcgData repacks the samples into
 * 13-byte records, starts each 512-byte block with a 5-byte time header, and flushes through
 * writeBufferToFile. writeBufferToFile creates the file lazily and keeps one append stream in
 * ecgFileStream until parseMonitorData closes it. Most methods first let the Robust PatchProxy
 * substitute a patched result.
 */
package com.syvovio.health.bluetooth.parser;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.HBData;
import com.syvovio.health.db.domain.HBDataParameter;
import com.syvovio.health.db.domain.MonitorDevice;
import com.syvovio.health.db.domain.MonitorType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public final class HbParser extends AbstractDataParser<HBData> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Indexed by month 1 to 12, with index 0 as padding and February given 29 days.
     */
    static int[] daysPerMonth;
    /**
     * Staging bytes for the file. parseMonitorData creates the buffer and sets it to null when
     * done, and writeEcgData flushes and resets it once it passes 1011 bytes.
     */
    private ByteArrayOutputStream ecgBuffer;
    /**
     * Opened once by writeBufferToFile and reused for every later flush until parseMonitorData
     * closes it.
     */
    private FileOutputStream ecgFileStream;
    /**
     * Resolved against the external storage root. When it is empty, writeBufferToFile generates
     * the current time in milliseconds plus ".ecg".
     */
    private String ecgFileName;
    private final int ecgWaitSeconds = 120;
    private final int sleepMillis = 500;
    /**
     * Two header bytes, 0x55 0xAA, followed by 16 data bytes.
     */
    private final int packetLength = 18;
    private final int maxFileSize = 2000;
    private final int bufferSize = 1024;
    private final int blockSize = 512;


    static {
        daysPerMonth = new int[]{0, 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    }

    public HbParser(MonitorDevice device) {
        super(device, MonitorType.HB);
    }

    public final String getmEcgFileName() {
        return this.ecgFileName;
    }

    public final void setmEcgFileName(String ecgFileName) {
        this.ecgFileName = ecgFileName;
    }

    /**
     * Returns null when no name is set; writeBufferToFile treats that as the signal to generate a
     * name.
     */
    private File getEcgFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 612, new Class[0], File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 612, new Class[0], File.class);
        }
        if (TextUtils.isEmpty(this.ecgFileName)) {
            return null;
        }
        String ecgFilePath = Environment.getExternalStorageDirectory().getPath() + "/" + this.ecgFileName;
        return new File(ecgFilePath);
    }

    /**
     * A name containing "WL" gives type 1007; a null, empty or other name gives -1.
     */
    @Override
    final int getDeviceTypeCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 613, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 613, new Class[0], Integer.TYPE)).intValue();
        }
        String deviceName = this.device.getName();
        return (TextUtils.isEmpty(deviceName) || !deviceName.contains("WL")) ? -1 : 1007;
    }

    /**
     * The standard Serial Port Profile UUID, used for an RFCOMM serial link.
     */
    @Override
    public final UUID getDeviceUUID() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 614, new Class[0], UUID.class)) {
            return (UUID) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 614, new Class[0], UUID.class);
        }
        return UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    }

    @Override
    public final List<HBData> parseMonitorData(BluetoothSocket socket) throws Exception {
        List list = null;
        if (PatchProxy.isSupport(new Object[]{socket}, this, changeQuickRedirect, false, 615, new Class[]{BluetoothSocket.class}, List.class)) {
            list = (List) PatchProxy.accessDispatch(new Object[]{socket}, this, changeQuickRedirect, false, 615, new Class[]{BluetoothSocket.class}, List.class);
        } else {
            // A fresh buffer for each call. writeEcgData writes into it without a null check, so
            // it must exist before readPackets runs.
            this.ecgBuffer = new ByteArrayOutputStream(1024);
            int number = readPackets(socket.getInputStream());
            new StringBuilder("parse finish,read package length:").append(number);
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 627, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 627, new Class[0], Void.TYPE);
            } else {
                // The buffer is flushed once through writeBufferToFile and then emptied, so the
                // write below appends nothing further before the stream is closed.
                writeBufferToFile();
                this.ecgBuffer.reset();
                if (this.ecgFileStream != null) {
                    this.ecgBuffer.writeTo(this.ecgFileStream);
                    this.ecgFileStream.flush();
                    this.ecgFileStream.close();
                }
                if (this.ecgBuffer != null) {
                    this.ecgBuffer.flush();
                    this.ecgBuffer = null;
                }
            }
        }
        return list;
    }

    /**
     * Returns the number of parsed packets. The 255-byte buffer carries an incomplete tail from
     * one read to the next: after parsing, the bytes from the last header position onward move to
     * the front.
     */
    private int readPackets(InputStream is) throws Exception {
        if (PatchProxy.isSupport(new Object[]{is}, this, changeQuickRedirect, false, 616, new Class[]{InputStream.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{is}, this, changeQuickRedirect, false, 616, new Class[]{InputStream.class}, Integer.TYPE)).intValue();
        }
        int number = 0;
        long startTime = System.currentTimeMillis();
        byte[] buffer = new byte[255];
        int leftover = 0;
        while (true) {
            // Each read fills the buffer after the bytes left over from the previous read, which
            // were moved to its front.
            int size = is.read(buffer, leftover, 255 - leftover);
            if (size < 0) {
                // On end of stream the method returns the packet count whether or not the
                // 120-second wait has passed; the only difference is a 500 ms sleep while still
                // inside the wait.
                if (PatchProxy.isSupport(new Object[]{new Long(startTime)}, this, changeQuickRedirect, false, 628, new Class[]{Long.TYPE}, Boolean.TYPE)
                        ? ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(startTime)}, this, changeQuickRedirect, false, 628, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue()
                        : ((System.currentTimeMillis() - startTime) / 1000) > ((long) this.ecgWaitSeconds)) {
                    return number;
                }
                Thread.sleep((long) this.sleepMillis);
                return number;
            }
            System.currentTimeMillis();
            size += leftover;
            int packStart = findSyncHeader(buffer, size, 0);
            // A packet is parsed only while more than 18 bytes remain from its header, so a
            // complete packet that ends the data waits for the next read. Example: 40 bytes with
            // headers at 0 and 18 give two packets. The next search starts at 36 and stops at 39,
            // so 1 byte carries over.
            while (size - packStart > packetLength) {
                int dataEnd = parsePacket(buffer, packStart);
                number++;
                packStart = findSyncHeader(buffer, size, dataEnd);
            }
            leftover = size - packStart;
            if (leftover > 0) {
                System.arraycopy(buffer, packStart, buffer, 0, leftover);
            }
        }
    }

    /**
     * Returns the offset of the byte pair 85, -86 (0x55 0xAA). With no match it returns size - 1,
     * which keeps the last byte in case it is the first half of a header split across reads. A
     * dataStart already at or past size - 1 comes back unchanged.
     */
    private static int findSyncHeader(byte[] buffer, int size, int dataStart) {
        int idx = dataStart;
        while (idx < size - 1) {
            if (buffer[idx] == (byte) 85 && buffer[idx + 1] == (byte) -86) {
                break;
            }
            idx++;
        }
        return idx;
    }

    // Handles one packet starting at the 0x55 0xAA header and returns the offset after it.
    private int parsePacket(byte[] buffer, int packStart) throws Exception {
        if (PatchProxy.isSupport(new Object[]{buffer, new Integer(packStart)}, this, changeQuickRedirect, false, 617, new Class[]{byte[].class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{buffer, new Integer(packStart)}, this, changeQuickRedirect, false, 617, new Class[]{byte[].class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Data starts after the two header bytes. The returned packStart + 18 is where the next
        // header search begins.
        int dataStart = packStart + 2;
        writeEcgData(buffer, dataStart, 16);
        HBDataParameter data = parseData(buffer, dataStart);
        logPacket(buffer, packStart);
        new StringBuilder("parseData data=0x55 0xAA ").append(data);
        return packStart + packetLength;
    }

    // Repacks the packet's sample bytes into a 13-byte record and flushes the buffer to the file when it is full.
    private void writeEcgData(byte[] buffer, int start, int length) throws Exception {
        if (PatchProxy.isSupport(new Object[]{buffer, new Integer(start), new Integer(length)}, this, changeQuickRedirect, false, 620, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{buffer, new Integer(start), new Integer(length)}, this, changeQuickRedirect, false, 620, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A time header is written only when the buffer size is a multiple of 512, so each block
        // starts with one.
        if (this.ecgBuffer.size() % blockSize == 0) {
            byte[] timeHeader = getTimeHeader();
            this.ecgBuffer.write(timeHeader, 0, timeHeader.length);
        }
        // Packs 16 data bytes into 13. Even slots 0 to 10 take the second byte of each of the
        // first six byte pairs. Odd slots take the low nibble of that pair's first byte in their
        // lower half and a nibble from bytes 12 to 15 in their upper half. Slot 12 is zero.
        byte[] record = new byte[13];
        record[0] = buffer[start + 1];
        record[1] = (byte) (buffer[start] & 0xf);
        record[1] += (byte) (buffer[start + 12] << 4);
        record[2] = buffer[start + 3];
        record[3] = (byte) (buffer[start + 2] & 0xf);
        record[3] += (byte) (buffer[start + 13] & 0xf0);
        record[4] = buffer[start + 5];
        record[5] = (byte) (buffer[start + 4] & 0xf);
        record[5] += (byte) (buffer[start + 13] << 4);
        record[6] = buffer[start + 7];
        record[7] = (byte) (buffer[start + 6] & 0xf);
        record[7] += (byte) (buffer[start + 14] << 4);
        record[8] = buffer[start + 9];
        record[9] = (byte) (buffer[start + 8] & 0xf);
        record[9] += (byte) (buffer[start + 15] & 0xf0);
        record[10] = buffer[start + 11];
        record[11] = (byte) (buffer[start + 10] & 0xf);
        record[11] += (byte) (buffer[start + 15] << 4);
        record[12] = 0;
        this.ecgBuffer.write(record, 0, 13);
        // With a 5-byte header and 13-byte records, the buffer reaches exactly 512 after 39
        // records (5 + 39 × 13) and gets its second header there. It then passes 1011 at 1024 (517
        // + 39 × 13), so each flush writes two 512-byte blocks and the reset starts the cycle
        // again at 0.
        if (this.ecgBuffer.size() > 1011) {
            writeBufferToFile();
            this.ecgBuffer.reset();
        }
    }

    // Five-byte timestamp: year, day with month high bits, hour with month low bits, minute, second.
    private byte[] getTimeHeader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 619, new Class[0], byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 619, new Class[0], byte[].class);
        }
        byte[] header = new byte[5];
        Calendar now = Calendar.getInstance();
        header[0] = (byte) (now.get(Calendar.YEAR) % 100);
        header[1] = (byte) now.get(Calendar.DAY_OF_MONTH);
        int month = now.get(Calendar.MONTH) + 1;
        // Bit 3 of the month goes into the top bits of the day byte, and bits 0 to 2 go into the
        // top three bits of the hour byte. Example: month 11 (binary 1011), day 15 and hour 9 give
        // 15 + 32 = 47 and 9 + 96 = 105.
        header[1] += (month & 0xff) << 2 & 0xe0;
        header[2] = (byte) now.get(Calendar.HOUR_OF_DAY);
        header[2] = (byte) (((month & 0xff) << 5 & 0xe0) + header[2]);
        header[3] = (byte) now.get(Calendar.MINUTE);
        header[4] = (byte) now.get(Calendar.SECOND);
        return header;
    }

    /**
     * Each of eight channels is a byte pair taken as first byte × 256 plus the second byte, e.g.
     * 0x01 0x02 gives 258. construceAnotherData is then called on the result.
     */
    private HBDataParameter parseData(byte[] packet, int start) {
        if (PatchProxy.isSupport(new Object[]{packet, new Integer(start)}, this, changeQuickRedirect, false, 618, new Class[]{byte[].class, Integer.TYPE}, HBDataParameter.class)) {
            return (HBDataParameter) PatchProxy.accessDispatch(new Object[]{packet, new Integer(start)}, this, changeQuickRedirect, false, 618, new Class[]{byte[].class, Integer.TYPE}, HBDataParameter.class);
        }
        HBDataParameter result = new HBDataParameter();
        result.setHb_ii((((packet[start] & 255) << 8) + packet[start + 1]));
        result.setHb_iii((((packet[start + 2] & 255) << 8) + packet[start + 3]));
        result.setHb_v1((((packet[start + 4] & 255) << 8) + packet[start + 5]));
        result.setHb_v2((((packet[start + 6] & 255) << 8) + packet[start + 7]));
        result.setHb_v3((((packet[start + 8] & 255) << 8) + packet[start + 9]));
        result.setHb_v4((((packet[start + 10] & 255) << 8) + packet[start + 11]));
        result.setHb_v5((((packet[start + 12] & 255) << 8) + packet[start + 13]));
        result.setHb_v6((((packet[start + 14] & 255) << 8) + packet[start + 15]));
        result.construceAnotherData();
        return result;
    }

    /**
     * Makes sure the target file exists, generating a timestamp name on first use, then appends
     * the whole buffer through the shared ecgFileStream. If the file cannot be created, the method
     * returns without writing.
     */
    private void writeBufferToFile() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 621, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 621, new Class[0], Void.TYPE);
            return;
        }
        File file = getEcgFile();
        if (file == null) {
            setmEcgFileName(System.currentTimeMillis() + ".ecg");
            file = getEcgFile();
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    new StringBuilder("file create errer!").append(file.getAbsolutePath());
                    return;
                }
            }
        } else if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e2) {
                new StringBuilder("file create errer!").append(file.getAbsolutePath());
                return;
            }
        }
        if (this.ecgFileStream == null) {
            // Append mode means later flushes, and later runs that use the same name, extend the
            // file rather than truncate it.
            this.ecgFileStream = new FileOutputStream(file, true);
        }
        this.ecgBuffer.writeTo(this.ecgFileStream);
        this.ecgFileStream.flush();
    }

    /**
     * A year divisible by 4 is a leap year unless it is divisible by 100 and not by 400: 100 gives
     * false, while 8 and 400 give true.
     */
    public static boolean isGregorianLeapYear(int year) {
        return year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
    }

    /**
     * Formats the 18 packet bytes from start as two-digit lowercase hex followed by a space, e.g.
     * byte -86 becomes "aa ".
     */
    private void logPacket(byte[] pack, int start) {
        if (PatchProxy.isSupport(new Object[]{pack, new Integer(start)}, this, changeQuickRedirect, false, 629, new Class[]{byte[].class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pack, new Integer(start)}, this, changeQuickRedirect, false, 629, new Class[]{byte[].class, Integer.TYPE}, Void.TYPE);
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 18; i++) {
            String temp = Integer.toHexString(pack[i + start] & 255);
            if (temp.length() == 1) {
                temp = "0" + temp;
            }
            sb.append(temp + " ");
        }
    }

    /**
     * Every error code maps to the same generic failed-to-get-data message.
     */
    @Override
    public final String getErrorCodeDescription(Context context, int errorCode) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(errorCode)}, this, changeQuickRedirect, false, 630, new Class[]{Context.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, new Integer(errorCode)}, this, changeQuickRedirect, false, 630, new Class[]{Context.class, Integer.TYPE}, String.class);
        }
        return context.getString(R.string.get_monitor_data_failed);
    }
}
