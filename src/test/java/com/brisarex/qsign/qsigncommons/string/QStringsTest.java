/*
 * Checks QStrings' blank and empty tests, removal of diacritics, regex search over a list of
 * values, and hex formatting.
 */
package com.brisarex.qsign.qsigncommons.string;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class QStringsTest {

	@Test
	void testsBlankAndEmptyStrings() {
		assertTrue(QStrings.isBlank(null));
		assertTrue(QStrings.isBlank(" \t"));
		assertFalse(QStrings.isBlank("  bob  "));
		assertFalse(QStrings.isNotBlank(""));
		assertFalse(QStrings.isNotBlank(" "));
		assertTrue(QStrings.isNotBlank(" bob"));
		// Unlike isBlank, isNullOrEmpty treats a lone space as content.
		assertTrue(QStrings.isNullOrEmpty(""));
		assertFalse(QStrings.isNullOrEmpty(" "));
	}

	@Test
	void cleansAndSearchesStrings() {
		assertEquals("Zlty kon", QStrings.normalizeText_convertUtf8ToPlain("Žltý kôň"));
		// The Integer 42 matches as well, so the list elements need not be strings.
		assertTrue(QStrings.existsString(Arrays.asList("abc", 42), "\\d+"));
		assertFalse(QStrings.existsString(Arrays.asList("abc", "def"), "\\d+"));
	}

	@Test
	void formatsHexNumberInUpperCasePairs() {
		// Three digits become "0A BC": a zero goes in front, then the text is split into
		// upper-case pairs.
		assertEquals("0A BC", QStrings.formatHexNumber("abc"));
	}
}
