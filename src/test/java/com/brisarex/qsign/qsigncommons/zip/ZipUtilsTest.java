/*
 * Checks ZipUtils lookups over a four-entry archive built by createZip. It covers search by
 * extension and by regex, over a ZipFile and over a ZipInputStream, and collecting entries in an
 * Other folder. It also checks extraction of top-level entries to a temporary folder, comment
 * reading and CRC32.
 */
package com.brisarex.qsign.qsigncommons.zip;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.brisarex.qsign.qsigncommons.file.QFiles;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipUtilsTest {

	/**
	 * US-ASCII keeps the expected bytes independent of the platform charset.
	 */
	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.US_ASCII);
	}

	private static byte[] documentZip() throws Exception {
		// LinkedHashMap hands the entries to createZip in insertion order.
		Map<String, byte[]> entries = new LinkedHashMap<>();
		entries.put("doc/main.xml", bytes("<main/>"));
		entries.put("doc/Other/att.pdf", bytes("pdf1"));
		// This name uses backslashes, so attachment lookup can be seen to accept both separators.
		entries.put("doc\\Other\\win.pdf", bytes("pdf2"));
		entries.put("readme.txt", bytes("readme"));
		return ZipUtils.createZip(entries);
	}

	@Test
	void searchesEntriesByExtensionRegexAndAttachmentFolder(@TempDir Path dir) throws Exception {
		String zipPath = dir.resolve("doc.zip").toString();
		QFiles.saveByteData(documentZip(), zipPath);
		try (ZipFile zip = new ZipFile(zipPath)) {
			assertArrayEquals(bytes("readme"), ZipUtils.getFirstFileByExtension(zip, ".txt"));
			assertEquals(2, ZipUtils.getAllFilesByExtension(zip, ".pdf").size());
			assertArrayEquals(bytes("<main/>"), ZipUtils.getAllFilesByRegExp(zip, "main").get("doc/main.xml"));
			// The regex form answers a miss with null, while the extension form throws.
			assertNull(ZipUtils.getFirstFileByRegExp(zip, "\\.exe$"));
			assertThrows(Exception.class, () -> ZipUtils.getFirstFileByExtension(zip, ".exe"));

			Map<String, byte[]> attachments = ZipUtils.getAllAttachments(zip);
			// Both pdf entries count as attachments, the backslash one included; main.xml and
			// readme.txt, which lie outside Other, do not.
			assertEquals(2, attachments.size());
			assertArrayEquals(bytes("pdf2"), attachments.get("doc\\Other\\win.pdf"));
		}
		try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(documentZip()))) {
			assertEquals(2, ZipUtils.getAllFilesByRegExp(zis, "\\.pdf$").size());
		}
		// The byte-array form returns all four entries; the regex form below keeps only the
		// forward-slash path under Other.
		assertEquals(4, ZipUtils.getZipEntries(documentZip()).size());
		assertArrayEquals(bytes("pdf1"), ZipUtils.getZipEntriesByRegex(documentZip(), "/Other/").get("doc/Other/att.pdf"));
	}

	@Test
	void extractsTopLevelEntriesToATempFolder(@TempDir Path dir) throws Exception {
		String zipPath = dir.resolve("doc.zip").toString();
		QFiles.saveByteData(documentZip(), zipPath);
		// Both overloads, from a path and from bytes, are expected to extract only readme.txt, the
		// single top-level entry.
		for (List<File> files : new List[] { ZipUtils.extractZipToTempDir(zipPath),
				ZipUtils.extractZipToTempDir(documentZip()) }) {
			assertEquals(1, files.size());
			assertEquals("readme.txt", files.get(0).getName());
			assertArrayEquals(bytes("readme"), QFiles.loadByteData(files.get(0).getPath()));
			// Removing the parent deletes the temporary folder that the extraction created.
			QFiles.deleteRecursive(files.get(0).getParentFile());
		}
	}

	@Test
	void extractsTheZipCommentOrNull() throws Exception {
		byte[] zip = new ZipContainer.Builder().addFile("a.txt", bytes("a")).withZipComment("ab").build().saveZip();
		assertEquals("ab", ZipUtils.extractZipComment(new ByteArrayInputStream(zip)));
		// An archive without a comment gives null.
		assertNull(ZipUtils.extractZipComment(new ByteArrayInputStream(documentZip())));
	}

	@Test
	void computesTheStandardCrc32() {
		// 0xCBF43926 is the standard CRC-32 check value for the ASCII string "123456789".
		assertEquals(0xCBF43926L, ZipUtils.computeCrc32Value(bytes("123456789")));
	}
}
