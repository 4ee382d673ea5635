/*
 * Declares an empty interface with no methods, usable only as a type marker.
 */
package com.easemob.chat.ping;

public interface PingMarker {
}
