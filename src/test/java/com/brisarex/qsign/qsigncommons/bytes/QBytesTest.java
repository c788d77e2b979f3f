/*
 * Checks two QBytes helpers: reading a whole stream into a byte array, and testing single bits of
 * a byte array by a bit index that counts across the bytes.
 */
package com.brisarex.qsign.qsigncommons.bytes;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.security.InvalidParameterException;
import java.util.Random;

import org.junit.jupiter.api.Test;

class QBytesTest {

	@Test
	void toByteArrayReadsEveryByteAndRefusesNull() throws Exception {
		byte[] data = new byte[5000];
		// The fixed seed gives the same 5000 bytes on every run, so a failure can be repeated
		// exactly.
		new Random(1).nextBytes(data);
		assertArrayEquals(data, QBytes.toByteArray(new ByteArrayInputStream(data)));
		assertThrows(InvalidParameterException.class, () -> QBytes.toByteArray(null));
	}

	@Test
	void isBitSetCountsFromTheMostSignificantBit() {
		// Index 9 is byte 1, bit 1 counted from the top; 0x40 is 0100 0000, so that is its only
		// set bit, index 8 is clear, and index 16 lies past the end and reads as false rather than
		// throwing.
		byte[] arr = { 0x00, 0x40 };
		assertTrue(QBytes.isBitSet(arr, 9));
		assertFalse(QBytes.isBitSet(arr, 8));
		assertFalse(QBytes.isBitSet(arr, 16));
	}
}
