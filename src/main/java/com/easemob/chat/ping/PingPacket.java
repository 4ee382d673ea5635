/*
 * Builds an XMPP ping IQ whose child element is a ping in the urn:xmpp:ping namespace, left out
 * for results.
 */
package com.easemob.chat.ping;

import org.jivesoftware.smack.packet.IQ;

/**
 * XEP-0199 XMPP Ping
 */
public class PingPacket extends IQ {
	
	public static final String PING_NAME = "ping";
	public static final String PING_NAMESPACE = "urn:xmpp:ping";

	@Override
	public String getChildElementXML() {
		// A result reply carries no child element, so null is returned for it.
		if (getType() == Type.RESULT) {
			return null;
		}

		return "<ping xmlns=\"urn:xmpp:ping\" />";
	}

}
