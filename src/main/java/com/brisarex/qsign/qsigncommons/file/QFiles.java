/*
 * Local file helpers for quiet and recursive deletion, whole-file reads and writes, copying a
 * directory with an excluded path suffix, listing and visiting directories, and a regex lookup in
 * a text file. Reads and writes hold the full content in memory. Checked variants throw
 * IOException, while the _unchecked ones wrap failures in runtime exceptions, and copyFile is
 * built from those two. The quiet helpers log failures through the shared XLogger and return false
 * or an empty result instead.
 */
package com.brisarex.qsign.qsigncommons.file;

import com.brisarex.qsign.qsigncommons.exceptions.QSignFileAccessDeniedException;
import com.brisarex.qsign.qsigncommons.exceptions.QSignRuntimeException;
import com.brisarex.qsign.qsigncommons.string.QStrings;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.AccessDeniedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class QFiles {

	public static final XLogger log = XLoggerFactory.getXLogger(QFiles.class);

	/**
	 * Returns true only when a regular file existed and File.delete succeeded. Null, directories
	 * and errors all give false.
	 */
	public static boolean deleteQuietly(File file) {
		if (file == null)
			return false;
		try {
			if (file.isDirectory()) {
				return false;
			}
		} catch (Exception e) {
			// An exception from isDirectory is only logged, and the delete is still attempted.
			log.warn(e.getMessage(), e);
		}

		try {
			if (!fileExists(file.getAbsolutePath()))
				return false;
			else
				return file.delete();
		} catch (Exception e) {
			log.warn(e.getMessage(), e);
			return false;
		}
	}

	/**
	 * Deletes depth first, so each directory is already empty when its own delete runs. listFiles
	 * gives null for plain files, which ends the recursion. A failed delete is logged and the walk
	 * goes on.
	 */
	public static void deleteRecursive(File f) {
		log.entry(f.getAbsolutePath());
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children)
				deleteRecursive(c);
		}
		if (!f.delete())
			log.warn("cannot remove file: {}", f.getAbsolutePath());
	}

	public static void deleteRecursive(String path) {
		deleteRecursive(new File(path));
	}

	/**
	 * mkdirs also creates missing parents. Its result is ignored, so if a regular file holds the
	 * path, it stays as it is.
	 */
	public static void createFolderIfNeeded(String folderPath) {
		File f = new File(folderPath);
		if (!f.isDirectory()) {
			f.mkdirs();
		}
	}

	public static void saveByteData(byte[] data, String toFilePath) throws IOException {
		if (QStrings.isBlank(toFilePath))
			throw new IllegalArgumentException("filepath could not be null or empty");

		saveByteData(data, new File(toFilePath));
	}

	/**
	 * FileOutputStream creates or truncates the target, so existing content is replaced. The
	 * parent folder must already exist.
	 */
	public static void saveByteData(byte[] data, File toFile) throws IOException {
		if (data == null)
			throw new IllegalArgumentException("data could not be null");
		if (toFile == null)
			throw new IllegalArgumentException("toFile could not be null");

		try (OutputStream s = new BufferedOutputStream(new FileOutputStream(toFile))) {
			s.write(data);
			s.flush();
		}
	}

	/**
	 * Same write as saveByteData but without argument checks. Any IOException, including
	 * FileNotFoundException, becomes a RuntimeException.
	 */
	public static void saveByteData_unchecked(byte[] data, String filename) {
		log.entry(filename);
		try (OutputStream s = new BufferedOutputStream(new FileOutputStream(filename))) {
			s.write(data);
			s.flush();
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static byte[] loadByteData(String filename) throws IOException {
		return Files.readAllBytes(Paths.get(filename));
	}

	/**
	 * AccessDeniedException is a subclass of IOException, so its catch has to come first to map it
	 * to QSignFileAccessDeniedException.
	 */
	public static byte[] loadByteData_unchecked(String filename) {
		log.entry(filename);
		try {
			return Files.readAllBytes(Paths.get(filename));
		} catch (AccessDeniedException e) {
			throw new QSignFileAccessDeniedException(e);
		} catch (IOException e) {
			throw new QSignRuntimeException(e);
		}
	}

	/**
	 * isFile already implies exists, so directories and missing paths give false.
	 */
	public static boolean fileExists(String filename) {
		File f = new File(filename);
		return f.isFile() && f.exists();
	}

	/**
	 * File.length gives 0 for a missing file, so a result of 0 does not prove that the file
	 * exists.
	 */
	public static Long fileSize(String filename) {
		return new File(filename).length();
	}

	/**
	 * Loads the whole source into memory and writes it to dest. Failures arrive as the runtime
	 * exceptions of the two unchecked helpers, not as the declared IOExceptions.
	 */
	public static void copyFile(String source, String dest) throws FileNotFoundException, IOException {
		log.entry(source, dest);
		saveByteData_unchecked(loadByteData_unchecked(source), dest);
	}

	/**
	 * Skopiruje obsah adresara, vynecha cesty konciace na excludeDir.
	 * 
	 * @param sourceDirectoryLocation      zdrojovy adresar
	 * @param destinationDirectoryLocation cielovy adresar
	 * @param excludeDir                   koncovka cesty pre ignorovanie adresarov
	 */
	public static void copyDirectory(String sourceDirectoryLocation, String destinationDirectoryLocation,
			String excludeDir) {
		Path sourceRoot = Paths.get(sourceDirectoryLocation);
		try (Stream<Path> walk = Files.walk(sourceRoot)) {
			// Files.walk yields each directory before its contents, so folders exist before their
			// files are copied. Paths ending in excludeDir and everything below them are skipped.
			walk.filter(source -> {
						// Checks the path and each ancestor up to sourceRoot as plain strings. So
						// excludeDir "target" skips root/target/x.class, and it also skips a
						// folder named "mytarget".
						for (Path p = source; p != null && p.startsWith(sourceRoot); p = p.getParent()) {
							if (p.toString().endsWith(excludeDir))
								return false;
						}
						return true;
					})
					.forEach(source -> {
						// Cuts the root's text off the front of the path: root "/src" and path
						// "/src/a/b" give "/a/b", which is placed under
						// destinationDirectoryLocation. The root itself maps to the destination
						// folder.
						Path destination = Paths.get(destinationDirectoryLocation,
								source.toString().substring(sourceRoot.toString().length()));
						try {
							// Without copy options an existing target fails, and the failure is
							// rethrown. A folder that already exists is kept.
							if (!Files.isDirectory(source) || !Files.isDirectory(destination)) {
								Files.copy(source, destination);
							}
						} catch (IOException e1) {
							// This runtime exception leaves the forEach and passes the IOException
							// catch below without being logged. The stream is still closed.
							throw new QSignRuntimeException(e1);
						}
					});
		} catch (IOException e) {
			log.error("Chyba pri kopírovaní adresára.", e);
			throw new QSignRuntimeException(e);
		}
	}

	/**
	 * Returns bare names of the direct subfolders, not paths. File.list gives null when
	 * parentDirectory is not a readable directory.
	 */
	public static String[] getDirectories(String parentDirectory) {
		return new File(parentDirectory).list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return new File(dir, name).isDirectory();
			}
		});
	}

	/**
	 * Calls func on every regular file below directory, depth first. The directory must exist,
	 * because the loop iterates over listFiles directly. The Void result is ignored.
	 */
	public static void doForFiles(String directory, Function<File, Void> func) {

		for (File f : new File(directory).listFiles()) {
			if (f.isFile()) {
				func.apply(f);
			} else if (f.isDirectory()) {
				doForFiles(f.getAbsolutePath(), func);
			}
		}

	}

	/**
	 * The pattern is compiled before the try, so an invalid lineRegexp reaches the caller.
	 */
	public static Optional<String> findValueInTextFile(String filename, String lineRegexp) {
		Pattern p = Pattern.compile(lineRegexp);

		try (Stream<String> stream = Files.lines(Paths.get(filename))) {
			// find matches anywhere in a line, and group 1 of a matching line is returned. If that
			// group did not take part in the match, the result is an empty Optional. A pattern
			// without a group 1 throws, and the catch below logs it and returns empty.
			return stream.map(p::matcher)
		            .filter(Matcher::find)
		            .findAny()
		            .map(m->m.group(1));
		} catch (Exception e) {
			log.warn("Chyba pri načítavaní UserPreferencesSettings.xml.", e);
		}

		return Optional.empty();

	}

}
