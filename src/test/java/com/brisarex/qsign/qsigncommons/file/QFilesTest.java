/*
 * Exercises QFiles in a JUnit temporary folder: saving, loading, copying and deleting single
 * files; listing, walking, copying and deleting folder trees; pulling a regex capture out of a
 * text file; and rejecting bad arguments. Every test builds its files through path, so they live
 * under dir.
 */
package com.brisarex.qsign.qsigncommons.file;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brisarex.qsign.qsigncommons.exceptions.QSignRuntimeException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QFilesTest {

	@TempDir
	Path dir;

	/**
	 * Resolves a name under the temporary folder and returns it as a string, the form most QFiles
	 * methods take.
	 */
	private String path(String name) {
		return dir.resolve(name).toString();
	}

	@Test
	void savesLoadsCopiesAndDeletesFiles() throws Exception {
		byte[] data = "hello".getBytes(StandardCharsets.US_ASCII);
		QFiles.saveByteData(data, path("a.bin"));
		QFiles.saveByteData(new byte[] { 1 }, new File(path("b.bin")));
		QFiles.saveByteData_unchecked(data, path("c.bin"));
		QFiles.copyFile(path("a.bin"), path("copy.bin"));

		assertArrayEquals(data, QFiles.loadByteData(path("copy.bin")));
		assertArrayEquals(data, QFiles.loadByteData_unchecked(path("c.bin")));
		assertEquals(1L, QFiles.fileSize(path("b.bin")));
		assertTrue(QFiles.fileExists(path("a.bin")));
		// fileExists is true only for a regular file; the temporary folder itself gives false.
		assertFalse(QFiles.fileExists(dir.toString()));

		assertTrue(QFiles.deleteQuietly(new File(path("a.bin"))));
		assertFalse(QFiles.fileExists(path("a.bin")));
		// deleteQuietly reports failure by returning false instead of throwing: here for a file
		// already deleted, then for the still non-empty temporary folder, then for null.
		assertFalse(QFiles.deleteQuietly(new File(path("a.bin"))));
		assertFalse(QFiles.deleteQuietly(dir.toFile()));
		assertFalse(QFiles.deleteQuietly(null));
	}

	@Test
	void copiesListsWalksAndDeletesFolders() throws Exception {
		String src = path("src");
		QFiles.createFolderIfNeeded(path("src/sub"));
		QFiles.createFolderIfNeeded(path("src/skip"));
		QFiles.saveByteData(new byte[] { 1 }, path("src/sub/x.txt"));
		QFiles.saveByteData(new byte[] { 2 }, path("src/skip/y.txt"));
		QFiles.saveByteData(new byte[] { 3 }, path("src/z.txt"));

		List<String> dirs = Arrays.asList(QFiles.getDirectories(src));
		assertEquals(2, dirs.size());
		assertTrue(dirs.containsAll(Arrays.asList("sub", "skip")));
		// A folder that does not exist yields null, not an empty array.
		assertNull(QFiles.getDirectories(path("none")));

		List<String> names = new ArrayList<>();
		// The walk reaches files in every subfolder, including skip, and also the top-level file.
		QFiles.doForFiles(src, f -> {
			names.add(f.getName());
			return null;
		});
		// Sorting makes the comparison independent of the order in which the walk visits files.
		names.sort(null);
		assertEquals(Arrays.asList("x.txt", "y.txt", "z.txt"), names);

		// The source is given with a trailing separator, and the subfolder named skip is left out
		// of the copy.
		QFiles.copyDirectory(src + File.separator, path("dest"), "skip");
		assertArrayEquals(new byte[] { 1 }, QFiles.loadByteData(path("dest/sub/x.txt")));
		assertTrue(QFiles.fileExists(path("dest/z.txt")));
		assertFalse(new File(path("dest/skip")).exists());
		// Copying again into the now existing dest fails with QSignRuntimeException.
		assertThrows(QSignRuntimeException.class, () -> QFiles.copyDirectory(src, path("dest"), "skip"));

		QFiles.deleteRecursive(src);
		assertFalse(new File(src).exists());
	}

	@Test
	void findsTheFirstCapturedValueInATextFile() throws Exception {
		QFiles.saveByteData("a=1\n<port>8080</port>\n".getBytes(StandardCharsets.UTF_8), path("s.xml"));
		// The result is the first capture group of the first match; no match and a missing file
		// both give an empty Optional.
		assertEquals(Optional.of("8080"), QFiles.findValueInTextFile(path("s.xml"), "<port>(\\d+)</port>"));
		assertEquals(Optional.empty(), QFiles.findValueInTextFile(path("s.xml"), "<host>(.*)</host>"));
		assertEquals(Optional.empty(), QFiles.findValueInTextFile(path("none.xml"), "(.*)"));
	}

	@Test
	void refusesMissingArgumentsAndFiles() {
		// A blank path is refused in the same way as a null array or a null File.
		assertThrows(IllegalArgumentException.class, () -> QFiles.saveByteData(new byte[0], " "));
		assertThrows(IllegalArgumentException.class, () -> QFiles.saveByteData(null, path("a")));
		assertThrows(IllegalArgumentException.class, () -> QFiles.saveByteData(new byte[0], (File) null));
		assertThrows(NoSuchFileException.class, () -> QFiles.loadByteData(path("none")));
		// The unchecked variant reports the failure to create a file in a missing folder as a
		// RuntimeException.
		assertThrows(RuntimeException.class, () -> QFiles.saveByteData_unchecked(new byte[0], path("no/such/dir/a")));
	}
}
