/*
 * Static string helper for the call screens; it cannot be instantiated.
 */
package com.syvovio.health.video;

/**
 * Text helpers of the call screens.
 */
public final class CallTextUtils {

    private CallTextUtils() {
    }

    /** The text after the last separator, or the whole text when it has none. */
    public static String getLastwords(String text, String separator) {
        // A missing separator gives index -1, so adding 1 starts at 0; a longer separator leaves
        // its tail, so "a::b" with "::" gives ":b".
        return text.substring(text.lastIndexOf(separator) + 1);
    }
}
