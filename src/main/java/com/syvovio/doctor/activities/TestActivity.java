/*
 * Loads the native library "blood" once, when the class is initialised, and exposes three static
 * native entry points.
 */
package com.syvovio.doctor.activities;

public class TestActivity {

    static {
        System.loadLibrary("blood");
    }

    public static native int _init();

    public static native int _get_status(byte[] result);

    public static native void _close();
}
