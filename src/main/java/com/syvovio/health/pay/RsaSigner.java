/*
 * Static helper that signs order content with an RSA private key.
 */
package com.syvovio.health.pay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单签名：RSA(SHA1)
 */
public final class RsaSigner {

	/**
	 * Only the static method is used, so no instances are made.
	 */
	private RsaSigner() {
	}

	/**
	 * Signs content (UTF-8) with the Base64 PKCS#8 private key; returns the Base64 signature, or
	 * null when the key or signing fails.
	 */
	public static String sign(String content, String privateKey) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64Coder.decode(privateKey)));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			// The content is encoded as UTF-8 so that non-ASCII text gives the same bytes to sign
			// on both sides. A null content throws here and is caught, so it also yields null.
			signature.update(content.getBytes("UTF-8"));
			return Base64Coder.encode(signature.sign());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
