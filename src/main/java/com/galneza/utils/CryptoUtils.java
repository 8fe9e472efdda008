package com.galneza.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32-character lowercase hex: of a string's UTF-8 bytes and of a file's bytes.
 */
public class CryptoUtils {

	/** The name of a cache folder for the given name (a package name): its md5. */
	public static String hashName(String name) {
		return md5(name);
	}

	public static String md5(String text) {
		MessageDigest digest = newDigest();
		// Fixed to UTF-8 so the digest does not depend on the device's default charset.
		return toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
	}

	/** The md5 of the file's content, or "" when it cannot be read. */
	public static String fileMd5(File file) {
		MessageDigest digest = newDigest();
		try (InputStream in = new FileInputStream(file)) {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0) {
				digest.update(buffer, 0, read);
			}
		} catch (IOException e) {
			Logger.error(e);
			// "" can never equal a real 32-character digest, so a failed read never matches.
			return "";
		}
		return toHex(digest.digest());
	}

	private static MessageDigest newDigest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected to be reached.
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking gives 0 to 255 so a negative byte prints as two hex digits, e.g. -1 becomes
			// ff.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
