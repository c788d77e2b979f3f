/*
 * Reads whole input streams into byte arrays and tests single bits of a byte array, counting from
 * the most significant bit of the first byte.
 */
package com.brisarex.qsign.qsigncommons.bytes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;

public class QBytes {
	private static final int BUFFER_SIZE = 2048;

	/**
	 * Bit 9 gives index 1 and shift 6, so it tests mask 0x40 of arr[1]. Bits past the end of the
	 * array read as false.
	 */
	public static boolean isBitSet(byte[] arr, int bit) {
		int index = bit / 8;
		int bitPosition = 7 - (bit % 8);

		if (index >= arr.length)
			return false;
		return (arr[index] >> bitPosition & 1) == 1;
	}

	/**
	 * Copies in BUFFER_SIZE chunks until read returns -1 and does not close the stream. A null
	 * stream throws InvalidParameterException.
	 */
	public static byte[] toByteArray(InputStream inputStream) throws IOException {
		if (inputStream == null)
			throw new InvalidParameterException("Stream cannot be null");
		byte[] data = new byte[BUFFER_SIZE];
		int len;
		try (ByteArrayOutputStream result = new ByteArrayOutputStream()) {
			while ((len = inputStream.read(data)) > 0) {
				result.write(data, 0, len);
			}

			return result.toByteArray();
		}
	}

	public static byte[] toByteArrayUnchecked(InputStream inputStream) {
		try {
			return toByteArray(inputStream);
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}

}
