// Stands in for MediaTek's IoT smart-connection library (IoTManagerNative, JNI over libIoTManagerJNI.so), which
// broadcasts the Wi-Fi name and password for a gateway to pick up: no radio here, so it keeps what it was asked to send.
package mediatek.android.IoTManager;

/**
 * Smart connection: Init, then Start with the network and password (target MAC, auth mode), Stop when done.
 * The last request is kept; 0 is success as in the native library.
 */
public class IoTManagerNative {

    private static boolean initialized;
    private static boolean running;
    private static String ssid;
    private static String password;
    private static String target;
    private static byte authMode;

    public int InitSmartConnection() {
        initialized = true;
        return 0;
    }

    public int StartSmartConnection(String ssid, String password, String target, byte authMode) {
        if (!initialized) {
            return -1;
        }
        IoTManagerNative.ssid = ssid;
        IoTManagerNative.password = password;
        IoTManagerNative.target = target;
        IoTManagerNative.authMode = authMode;
        running = true;
        return 0;
    }

    public int StopSmartConnection() {
        running = false;
        initialized = false;
        return 0;
    }

    /** The network, password and target of the connection now being sent, or null when none is. */
    public static String[] current() {
        return running ? new String[] {ssid, password, target, String.valueOf(authMode)} : null;
    }
}
