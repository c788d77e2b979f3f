/*
 * Checks QFileNames' extension handling: inserting text before the last extension, reading the
 * extension with or without its dot, and replacing it.
 */
package com.brisarex.qsign.qsigncommons.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class QFileNamesTest {

	@Test
	void addToFilenameInsertsBeforeTheLastExtension() {
		// The expected value is built through Paths, so it carries the platform's separator, as
		// the returned name does.
		assertEquals(Paths.get("dir", "a.tar_x.gz").toString(), QFileNames.addToFilename("dir/a.tar.gz", "_x"));
		// Without a dot, the text goes in front; a leading dot, as in ".bashrc", counts as no
		// extension, so the text also goes in front.
		assertEquals("_xreadme", QFileNames.addToFilename("readme", "_x"));
		assertEquals("_x.bashrc", QFileNames.addToFilename(".bashrc", "_x"));
	}

	@Test
	void readsAndChangesExtensions() {
		assertEquals("gz", QFileNames.getExtension("a.tar.gz"));
		// A trailing dot with nothing after it yields an empty extension, the same as a name with
		// no dot.
		assertEquals("", QFileNames.getExtension("a."));
		assertEquals("", QFileNames.getExtension("readme"));
		assertEquals(".gz", QFileNames.getExtensionWithDot("a.tar.gz"));
		assertEquals("", QFileNames.getExtensionWithDot("readme"));
		// The new extension may be given with or without its dot, and a blank one drops the
		// extension entirely.
		assertEquals("a.pdf", QFileNames.changeExtension("a.txt", ".pdf"));
		assertEquals("readme.md", QFileNames.changeExtension("readme", "md"));
		assertEquals("a", QFileNames.changeExtension("a.txt", " "));
	}

	@Test
	void refusesNullNames() {
		assertThrows(IllegalArgumentException.class, () -> QFileNames.addToFilename(null, "_x"));
		assertThrows(IllegalArgumentException.class, () -> QFileNames.getExtension(null));
		assertThrows(IllegalArgumentException.class, () -> QFileNames.changeExtension(null, "pdf"));
	}
}
