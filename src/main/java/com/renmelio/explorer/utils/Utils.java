/*
 * Computes the checkstr cookie value. The UTF-8 bytes are hashed with MD5, the digest is read as a
 * positive BigInteger, and the result is printed in hex.
 */
package com.renmelio.explorer.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

	/** checkstr Cookie：字符串的 MD5（32 位小写十六进制） */
	public static String getCheckString(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			// %032x restores the leading zeros that BigInteger drops, so a digest starting with
			// byte 0x0f still gives 32 characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
