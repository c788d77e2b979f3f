/*
 * Builds File paths inside a fixed qcommons folder under java.io.tmpdir, using random UUID names
 * when none is given, and can fill the files with bytes. The folder is created on demand before
 * each path is built.
 */
package com.brisarex.qsign.qsigncommons.file;

import java.io.File;
import java.nio.file.Paths;
import java.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class QTempFiles {

	private static final XLogger log = XLoggerFactory.getXLogger(QTempFiles.class);

	public static final String QSIGN_TEMPORARY_FOLDER = Paths.get(System.getProperty("java.io.tmpdir"), "qcommons")
			.toString();

	/**
	 * Creates no file; it only returns the path prefix+suffix. The suffix therefore needs its own
	 * dot: ("abc", ".pdf") gives tmp/qcommons/abc.pdf. Calls with equal names give the same file.
	 */
	public static File createTempFile(String prefix, String suffix) {
        log.entry(prefix, suffix);
		try {
			QFiles.createFolderIfNeeded(QSIGN_TEMPORARY_FOLDER);
			return new File(Paths.get(QSIGN_TEMPORARY_FOLDER, prefix + suffix).toString());
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public static File createTempFileWithName(String fname) {
        log.entry(fname);
		try {
			QFiles.createFolderIfNeeded(QSIGN_TEMPORARY_FOLDER);
			return new File(Paths.get(QSIGN_TEMPORARY_FOLDER, fname).toString());
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public static File createTempFile() {
		return createTempFile(UUID.randomUUID().toString(), "");
	}

	public static File createTempFile(byte[] filedata) {
		return createTempFile(filedata, UUID.randomUUID().toString(), "");
	}

	/**
	 * A lone String is taken as the suffix, and the name part is a fresh UUID.
	 */
	public static File createTempFile(String suffix) {
		return createTempFile(UUID.randomUUID().toString(), suffix);
	}

	public static File createTempFile(byte[] filedata, String suffix) {
		File f = createTempFile(UUID.randomUUID().toString(), suffix);
		QFiles.saveByteData_unchecked(filedata, f.getAbsolutePath());
		return f;
	}

	/**
	 * saveByteData_unchecked replaces any existing file with that name.
	 */
	public static File createTempFile(byte[] filedata, String prefix, String suffix) {
		File f = createTempFile(prefix, suffix);
		QFiles.saveByteData_unchecked(filedata, f.getAbsolutePath());
		return f;
	}

	public static File createTempFileWithName(byte[] filedata, String fname) {
		File f = createTempFileWithName(fname);
		QFiles.saveByteData_unchecked(filedata, f.getAbsolutePath());
		return f;
	}
}
