/*
 * Checks QHex's hex output for byte arrays, with and without spaces, its cleanup of hex number
 * strings, and that each entry point rejects null with IllegalArgumentException.
 */
package com.brisarex.qsign.qsigncommons.bytes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class QHexTest {

	@Test
	void writesBytesAndHexNumbersAsHex() {
		byte[] bytes = { 0x0A, (byte) 0xFF };
		assertEquals("0aff", QHex.bytesToHex(bytes));
		assertEquals("0a ff", QHex.bytesToHexFormated(bytes));
		assertEquals("", QHex.bytesToHexFormated(new byte[0]));
		// The space in the input does not carry over: "a bc" yields the same upper-case pairs, "0A
		// BC", that "abc" yields in QStringsTest.
		assertEquals("0A BC", QHex.formatHexNumber("a bc"));
	}

	@Test
	void refusesNull() {
		assertThrows(IllegalArgumentException.class, () -> QHex.bytesToHex(null));
		assertThrows(IllegalArgumentException.class, () -> QHex.bytesToHexFormated(null));
		assertThrows(IllegalArgumentException.class, () -> QHex.formatHexNumber(null));
	}
}
