/*
 * Scans the start of a BLE advertisement record for a beacon marker and turns a match into a
 * Beacon. An iBeacon-style match has the bytes 0x02 and 0x15 at offsets startByte+2 and +3, and is
 * decoded into major, minor, txPower, a dashed UUID string, the given rssi and the device's
 * address and name. Two other fixed four-byte prefixes return a placeholder Beacon with zero major
 * and minor, an all-zero UUID, txPower -55 and no rssi, address or name. A null record, no match,
 * or a record too short for the fields gives null.
 */
package com.syvovio.indoornavi.location.ble;

import android.bluetooth.BluetoothDevice;

/**
 * Utility class for parsing of BLE advertisement data.
 */
public final class BeaconParser {

    /**
     * Model class for Beacon.
     */
    public static final class Beacon {
        /**
         * Name of the Beacon.
         */
        public String name;
        /**
         * Major number of the Beacon.
         */
        public int major;
        /**
         * Minor number of the Beacon.
         */
        public int minor;
        /**
         * UUID string of the Beacon.
         */
        public String uuid;
        /**
         * Beacon identifier: MAC address.
         */
        public String address;
        /**
         * Transmit power of the Beacon.
         */
        public int txPower;
        /**
         * Received signal strength.
         */
        public int rssi;
    }

    public static Beacon fromScanData(BluetoothDevice device, int rssi,
                                      byte[] scanRecord) {
        // Offsets 2 to 5 are tried in turn, and each try needs four bytes from startByte, so a
        // 6-byte record gets only the try at offset 2.
        int startByte = 2;
        boolean patternFound = false;

        if (scanRecord == null) {
            return null;
        }

        // Find Beacon Prefix
        while (startByte <= 5 && startByte + 3 < scanRecord.length) {
            // iBeacons
            if (((int) scanRecord[startByte + 2] & 0xff) == 0x02 // Identifies an iBeacon
                    && ((int) scanRecord[startByte + 3] & 0xff) == 0x15) { // Identifies correct data length
                // Breaking keeps startByte at the matching offset, and every field read below is
                // relative to it.
                patternFound = true;
                break;
            }

            // other known prefixes give a placeholder beacon
            if (((int) scanRecord[startByte] & 0xff) == 0x2d
                    && ((int) scanRecord[startByte + 1] & 0xff) == 0x24
                    && ((int) scanRecord[startByte + 2] & 0xff) == 0xbf
                    && ((int) scanRecord[startByte + 3] & 0xff) == 0x16) {
                Beacon aBeacon = new Beacon();
                aBeacon.major = 0;
                aBeacon.minor = 0;
                aBeacon.uuid = "00000000-0000-0000-0000-000000000000";
                aBeacon.txPower = -55;

                return aBeacon;
            }

            if (((int) scanRecord[startByte] & 0xff) == 0xad
                    && ((int) scanRecord[startByte + 1] & 0xff) == 0x77
                    && ((int) scanRecord[startByte + 2] & 0xff) == 0x00
                    && ((int) scanRecord[startByte + 3] & 0xff) == 0xc6) {
                Beacon aBeacon = new Beacon();
                aBeacon.major = 0;
                aBeacon.minor = 0;
                aBeacon.uuid = "00000000-0000-0000-0000-000000000000";
                aBeacon.txPower = -55;

                return aBeacon;
            }

            startByte++;
        }

        Beacon patient = null;

        // The last field read is at startByte+24, so a match at offset 5 needs a record of at
        // least 30 bytes.
        if (patternFound && startByte + 24 < scanRecord.length) {
            patient = new Beacon();

            // Big-endian 16-bit value: bytes 0x01 0x02 give 1*256+2 = 258, and the & 0xff keeps
            // bytes above 0x7f positive.
            patient.major = (scanRecord[startByte + 20] & 0xff) * 0x100
                    + (scanRecord[startByte + 21] & 0xff);
            patient.minor = (scanRecord[startByte + 22] & 0xff) * 0x100
                    + (scanRecord[startByte + 23] & 0xff);

            // Read as a signed byte without masking, so 0xC5 gives -59.
            patient.txPower = (int) scanRecord[startByte + 24];

            patient.rssi = rssi;

            // UUID String parser
            byte[] uuidBytes = new byte[16];
            // The 16 UUID bytes start right after the two marker bytes; with major, minor and
            // txPower they make the 21 bytes that 0x15 announces.
            System.arraycopy(scanRecord, startByte + 4, uuidBytes, 0, 16);

            StringBuilder hexString = new StringBuilder("");

            for (int i = 0; i < uuidBytes.length; ++i) {
                String nextByte = Integer.toHexString(uuidBytes[i] & 0xff);

                // Pads one-digit values, so 0x0a becomes 0a and the string always has the 32
                // characters the substrings below expect.
                if (nextByte.length() < 2) {
                    hexString.append(0);
                }

                hexString.append(nextByte);

            }

            String rawUuid = hexString.toString();

            // Splits the 32 hex digits 8-4-4-4-12 into the usual dashed UUID form.
            patient.uuid = rawUuid.substring(0, 8) + "-"
                    + rawUuid.substring(8, 12) + "-"
                    + rawUuid.substring(12, 16) + "-"
                    + rawUuid.substring(16, 20) + "-"
                    + rawUuid.substring(20, 32);

            // Without a device, address and name stay null.
            if (device != null) {
                patient.address = device.getAddress();
                patient.name = device.getName();
            }
        }

        return patient;
    }

}
