package com.privaria.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a Serializable object into a string that SharedPreferences can hold, and back. The
 * string is the Java serialization of the object written as hexadecimal digits, two per byte.
 */
public class ObjectSerializer {

	private ObjectSerializer() {
	}

	/**
	 * Returns "" for null.
	 */
	public static String serialize(Serializable obj) throws IOException {
		if (obj == null) {
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		try {
			out.writeObject(obj);
		} finally {
			out.close();
		}
		return encodeBytes(bytes.toByteArray());
	}

	/**
	 * Returns null for null or "". A string that is not hexadecimal, or a class that can't be
	 * found, ends in IOException.
	 */
	public static Object deserialize(String str) throws IOException {
		if (str == null || str.length() == 0) {
			return null;
		}
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(decodeBytes(str)));
		try {
			return in.readObject();
		} catch (ClassNotFoundException e) {
			throw new IOException("Class not found while reading a serialized object", e);
		} finally {
			in.close();
		}
	}

	private static String encodeBytes(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xF, 16));
			sb.append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}

	private static byte[] decodeBytes(String str) throws IOException {
		if (str.length() % 2 != 0) {
			throw new IOException("Serialized string has an odd length");
		}
		byte[] bytes = new byte[str.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(str.charAt(2 * i), 16);
			int low = Character.digit(str.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0) {
				throw new IOException("Serialized string is not hexadecimal");
			}
			bytes[i] = (byte) ((high << 4) | low);
		}
		return bytes;
	}
}
