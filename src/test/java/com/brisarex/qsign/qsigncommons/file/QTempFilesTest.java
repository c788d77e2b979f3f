/*
 * Checks that QTempFiles places its files in a qcommons folder under java.io.tmpdir, writing the
 * data when it is given and only building a path when it is not.
 */
package com.brisarex.qsign.qsigncommons.file;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class QTempFilesTest {

	/**
	 * Expected parent of every temporary file the test creates.
	 */
	private static final File FOLDER = Paths.get(System.getProperty("java.io.tmpdir"), "qcommons").toFile();

	@Test
	void makesTemporaryFilesUnderTheQcommonsFolder() throws Exception {
		byte[] data = { 1, 2, 3 };
		// The file name is generated, so only the parent folder and the suffix can be checked.
		File withData = QTempFiles.createTempFile(data, ".bin");
		assertEquals(FOLDER, withData.getParentFile());
		assertTrue(withData.getName().endsWith(".bin"));
		assertArrayEquals(data, QFiles.loadByteData(withData.getPath()));

		File named = QTempFiles.createTempFileWithName(data, "qtempfiles-test.bin");
		assertEquals(new File(FOLDER, "qtempfiles-test.bin"), named);
		assertArrayEquals(data, QFiles.loadByteData(named.getPath()));

		// This overload returns the prefix plus the suffix as the name and does not create the
		// file.
		File pathOnly = QTempFiles.createTempFile("qtempfiles-", ".none");
		assertEquals(new File(FOLDER, "qtempfiles-.none"), pathOnly);
		assertFalse(pathOnly.exists());
		// Two calls without arguments must give different paths.
		assertNotEquals(QTempFiles.createTempFile(), QTempFiles.createTempFile());

		// Only the two files that were written are removed; the path-only file never existed.
		QFiles.deleteQuietly(withData);
		QFiles.deleteQuietly(named);
	}
}
