/*
 * Round-trips archives built with ZipContainer.Builder. The saveZip output is read back both by
 * the JDK's ZipInputStream and by loadArchive. The archive comment is checked through both
 * loadArchive overloads. extract is checked for folder entries, nested paths and an entry whose
 * path points outside the target folder.
 */
package com.brisarex.qsign.qsigncommons.zip;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brisarex.qsign.qsigncommons.file.QFiles;
import com.google.common.base.Optional;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipContainerTest {

	private final byte[] text = "deflated text".getBytes(StandardCharsets.US_ASCII);
	private final byte[] bin = { 0, 1, 2, 3 };

	/**
	 * Shared archive: a.txt added with addFile, which the test expects to be deflated, and
	 * dir/b.bin added stored, with its CRC computed at build time.
	 */
	private byte[] twoEntryZip() throws IOException {
		return new ZipContainer.Builder().addFile("a.txt", text).addFileUncompressedWithCRC("dir/b.bin", bin).build()
				.saveZip();
	}

	@Test
	void savedEntriesComeBackAfterLoad() throws Exception {
		byte[] zip = twoEntryZip();
		try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(zip))) {
			// Entries come back in the order they were added, so the first one is a.txt.
			assertEquals(ZipEntry.DEFLATED, zis.getNextEntry().getMethod());
			ZipEntry stored = zis.getNextEntry();
			assertEquals(ZipEntry.STORED, stored.getMethod());
			// A stored entry carries its CRC in the header, and it must equal ZipUtils' CRC32 of
			// the data.
			assertEquals(ZipUtils.computeCrc32Value(bin), stored.getCrc());
		}

		// loadArchive keeps the entry order, the paths and the bytes.
		List<ZipContainer.ArchiveFile> entries = ZipContainer.loadArchive(zip).getZipEntries();
		assertEquals(2, entries.size());
		assertEquals("a.txt", entries.get(0).path);
		assertArrayEquals(text, entries.get(0).data);
		assertEquals("dir/b.bin", entries.get(1).path);
		assertArrayEquals(bin, entries.get(1).data);
		// saveZip called with a null argument is refused with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> ZipContainer.loadArchive(zip).saveZip(null));
	}

	@Test
	void commentComesBackThroughBytesAndStream() throws Exception {
		// Both a two-character comment and a longer one must survive, whether the archive is read
		// from a byte array or from a stream.
		for (String comment : new String[] { "ab", "hello comment" }) {
			byte[] zip = new ZipContainer.Builder().addFile("a.txt", text).withZipComment(comment).build().saveZip();
			assertEquals(Optional.of(comment), ZipContainer.loadArchive(zip).getZipComment());
			assertEquals(Optional.of(comment), ZipContainer.loadArchive(new ByteArrayInputStream(zip)).getZipComment());
		}
		// Without withZipComment, the comment is Guava's Optional.absent().
		assertEquals(Optional.absent(), ZipContainer.loadArchive(twoEntryZip()).getZipComment());
	}

	@Test
	void extractMakesFolderEntriesAsFolders(@TempDir Path dir) throws Exception {
		// "META-INF/" ends with a slash and has no data, so extract must make it a folder rather
		// than an empty file.
		byte[] zip = new ZipContainer.Builder().addFile("mimetype", bin).addFile("META-INF/", new byte[0])
				.addFile("META-INF/m.xml", text).build().saveZip();
		ZipContainer.loadArchive(zip).extract(dir.toString());
		assertTrue(Files.isDirectory(dir.resolve("META-INF")));
		assertArrayEquals(text, QFiles.loadByteData(dir.resolve("META-INF/m.xml").toString()));
		assertArrayEquals(bin, QFiles.loadByteData(dir.resolve("mimetype").toString()));
	}

	@Test
	void extractWritesTheFiles(@TempDir Path dir) throws Exception {
		ZipContainer.loadArchive(twoEntryZip()).extract(dir.toString());
		assertArrayEquals(text, QFiles.loadByteData(dir.resolve("a.txt").toString()));
		assertArrayEquals(bin, QFiles.loadByteData(dir.resolve("dir/b.bin").toString()));
	}

	@Test
	void extractRefusesAnEntryOutsideTheFolder(@TempDir Path dir) throws Exception {
		Path target = Files.createDirectory(dir.resolve("target"));
		// "../evil.txt" resolves to dir, one level above target.
		ZipContainer zip = ZipContainer.loadArchive(new ZipContainer.Builder().addFile("../evil.txt", bin).build().saveZip());
		// extract must throw IOException and leave nothing behind outside target.
		assertThrows(IOException.class, () -> zip.extract(target.toString()));
		assertFalse(Files.exists(dir.resolve("evil.txt")));
	}
}
