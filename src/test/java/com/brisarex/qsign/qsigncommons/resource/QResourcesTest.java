/*
 * Checks QResources reads of a classpath resource, as bytes or as a stream, and how each form
 * reports a missing resource or a null stream.
 */
package com.brisarex.qsign.qsigncommons.resource;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidParameterException;

import org.junit.jupiter.api.Test;

class QResourcesTest {

	/**
	 * Must equal the content of qsigncommons/sample.txt on the test classpath, trailing newline
	 * included.
	 */
	private static final byte[] SAMPLE = "resource for QResourcesTest\n".getBytes(StandardCharsets.US_ASCII);

	@Test
	void readsAClasspathResource() throws Exception {
		assertArrayEquals(SAMPLE, QResources.resourceAsBytes("qsigncommons/sample.txt"));
		// try-with-resources closes the stream after the unchecked read has consumed it.
		try (InputStream is = QResources.resourceAsInputStream("qsigncommons/sample.txt")) {
			assertArrayEquals(SAMPLE, QResources.resourceAsBytesUnchecked(is));
		}
	}

	@Test
	void refusesAMissingResourceOrStream() {
		assertThrows(InvalidParameterException.class, () -> QResources.resourceAsBytes("qsigncommons/none.txt"));
		// The stream form returns null for a missing resource, while the byte form throws
		// InvalidParameterException.
		assertNull(QResources.resourceAsInputStream("qsigncommons/none.txt"));
		assertThrows(InvalidParameterException.class, () -> QResources.resourceAsBytes((InputStream) null));
	}
}
