/*
 * Checks the QSign exception types: how QSignUserException stores its message and detail, and how
 * QFiles.loadByteData_unchecked turns a missing file and an unreadable file into different runtime
 * exceptions.
 */
package com.brisarex.qsign.qsigncommons.exceptions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.brisarex.qsign.qsigncommons.file.QFiles;

import java.io.File;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QSignExceptionsTest {

	@Test
	void userErrorsKeepDetailOrFormatTheirArguments() {
		// With exactly two strings, the second becomes the detailed message and is not used as a
		// format argument.
		QSignUserException detailed = new QSignUserException("Signing failed", "card removed");
		assertEquals("Signing failed", detailed.getMessage());
		assertEquals("card removed", detailed.getDetailedMessage());

		// Here the extra arguments fill the format, and no detailed message is set, so
		// getDetailedMessage returns null.
		QSignUserException formatted = new QSignUserException("%s of %d", "page", 3);
		assertEquals("page of 3", formatted.getMessage());
		assertNull(formatted.getDetailedMessage());
		// containsText matches a substring of the message; "card" never appears in this exception,
		// so it is not found.
		assertTrue(formatted.containsText("of 3"));
		assertFalse(formatted.containsText("card"));
	}

	@Test
	void missingFileMapsToQSignRuntimeException(@TempDir Path dir) {
		String missing = dir.resolve("missing.bin").toString();
		QSignRuntimeException ex = assertThrows(QSignRuntimeException.class,
				() -> QFiles.loadByteData_unchecked(missing));
		// A missing file must not be reported as access denied; the NoSuchFileException stays as
		// the cause, and the file name shows in the message.
		assertFalse(ex instanceof QSignFileAccessDeniedException);
		assertTrue(ex.getCause() instanceof NoSuchFileException);
		assertTrue(ex.containsText("missing.bin"));
	}

	@Test
	void unreadableFileMapsToAccessDenied() {
		// A write-only kernel setting refuses reads even to root, who may read any chmod 000 file.
		File writeOnly = new File("/proc/sys/vm/compact_memory");
		// assumeTrue skips the test, rather than failing it, on systems where that kernel setting
		// does not exist.
		assumeTrue(writeOnly.exists());
		assertThrows(QSignFileAccessDeniedException.class,
				() -> QFiles.loadByteData_unchecked(writeOnly.getPath()));
	}
}
