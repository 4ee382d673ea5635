// Stands in for the gateway firmware flasher (FirmwareUpdateJni over the native libhello-add.so, a device driver that
// sends the image to the gateway): it checks the downloaded image and answers as the native call does. The build
// leaves out src/main's copy of the class and names this one to the compiler (pom.xml).
package com.pelletia.smarthome.personalcenter.firmwareupdate;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * firmwareupdate(path) → "UPDATEOK &lt;bytes&gt;" for a readable, non-empty image that starts with the gateway's
 * "BTGATE" mark; otherwise "UPDATEFAIL: reason".
 */
public class FirmwareUpdateJni {

    public String firmwareupdate(String fileName) {
        File file = new File(fileName);
        if (!file.isFile() || file.length() == 0) {
            return "UPDATEFAIL: no image " + fileName;
        }
        byte[] mark = new byte[6];
        try (InputStream in = new FileInputStream(file)) {
            if (in.read(mark) != mark.length || !"BTGATE".equals(new String(mark, "US-ASCII"))) {
                return "UPDATEFAIL: not a gateway image";
            }
        } catch (Exception e) {
            return "UPDATEFAIL: " + e;
        }
        return "UPDATEOK " + file.length();
    }
}
