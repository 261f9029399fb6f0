/*
 * Converts Serializable objects to and from strings by using standard Java serialization and
 * writing each resulting byte as two lowercase letters. serialize pairs with deserialize, and
 * toHex with fromHex. A string from serialize is twice as long as the serialized byte stream.
 */
package com.obrodor.lib.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializeUtils {

	public static String serialize(Serializable obj) throws Exception {

		// null becomes an empty string, which deserialize maps back to null.
		if (obj == null) {
			return "";
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(obj);
		oos.close();

		return SerializeUtils.toHex(baos.toByteArray());
	}

	public static Object deserialize(String str) throws Exception {

		if (str == null || str.length() == 0) {
			return null;
		}

		ByteArrayInputStream bais = new ByteArrayInputStream(
				SerializeUtils.fromHex(str));
		ObjectInputStream ois = new ObjectInputStream(bais);
		return ois.readObject();
	}

	// Encodes each nibble as a letter from 'a' to 'p'.
	public static String toHex(byte[] b) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			// The & 0xF mask removes the sign bits: byte 0xF0 (-16) shifted right by 4 is -1,
			// which the mask turns into 15, written as 'p'.
			sb.append((char) (((b[i] >> 4) & 0xF) + ((int) 'a')));
			sb.append((char) (((b[i]) & 0xF) + ((int) 'a')));
		}
		return sb.toString();
	}

	/**
	 * Reverses toHex: "dm" gives (3 << 4) + 12 = 60, the byte 0x3C. An odd-length input throws
	 * StringIndexOutOfBoundsException at its last character.
	 */
	public static byte[] fromHex(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < hex.length(); i += 2) {

			// A high nibble of 15 gives 240, which the byte cast wraps to -16, restoring the
			// original signed byte.
			b[i / 2] = (byte) ((((int) hex.charAt(i)) - ((int) 'a')) << 4);
			b[i / 2] += (byte) (((int) hex.charAt(i + 1)) - ((int) 'a'));

		}
		return b;
	}
}
