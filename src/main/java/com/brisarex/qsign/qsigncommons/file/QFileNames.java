package com.brisarex.qsign.qsigncommons.file;

import com.brisarex.qsign.qsigncommons.string.QStrings;

import java.io.File;
import java.nio.file.Paths;

public class QFileNames {

	private static final String DOT = ".";

	/**
	 * Appends value before the last extension: with "_x", "dir/a.tar.gz" gives "dir/a.tar_x.gz". A
	 * name without a dot gets value prepended, and ".bashrc" gives "_x.bashrc".
	 */
	public static String addToFilename(String filename, String value) {
		if (filename == null)
			throw new IllegalArgumentException("filename could not be null");

		File f = new File(filename);

		String parentPath = f.getParent();

		String[] parts = f.getName().split("[.]");

		switch (parts.length) {
		case 0:
			parts = new String[] { value };
			break;
		case 1:
			parts[parts.length - 1] = value + parts[parts.length - 1];
			break;
		default:
			parts[parts.length - 2] = parts[parts.length - 2] + value;
			break;
		}

		String newFilename = String.join(DOT, parts);

		// The result is rebuilt with the platform separator.
		if (parentPath != null) {
			return Paths.get(parentPath, newFilename).toString();
        } else {
            return Paths.get(newFilename).toString();
        }
	}

	/**
	 * Returns the text after the last dot of the file name: "dir/a.tar.gz" gives "gz". No dot or a
	 * trailing dot gives "".
	 */
	public static String getExtension(String fileName) {
        if (fileName == null)
            throw new IllegalArgumentException("fileName could not be empty");

		String extension = "";
		int i = fileName.lastIndexOf(".") + 1;
		if (i > Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1) {
			extension = fileName.substring(i);
		}
		return extension;
	}

	public static String getExtensionWithDot(String fileName) {
		String ext = getExtension(fileName);
		if (QStrings.isNullOrEmpty(ext)) {
			return "";
		}
		return "." + ext;
	}

	/**
	 * Drops everything from the last dot of the file name, then appends newExtension with its dots
	 * removed: ("a.txt", ".pdf") gives "a.pdf". A blank extension leaves "a".
	 */
	public static String changeExtension(String filename, String newExtension) {
		if (filename == null) {
			throw new IllegalArgumentException("filename could not be null");
        }

		int dotIndex = filename.lastIndexOf(".");
		if (dotIndex < Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'))) {
			dotIndex = -1;
		}
		String filenameWithoutExtension = (dotIndex == -1) ? filename : filename.substring(0, dotIndex);

        if (QStrings.isBlank(newExtension)) {
            return filenameWithoutExtension;
        }

        if (newExtension.contains(".")) {
			newExtension = newExtension.replace(".", "");
        }

		return filenameWithoutExtension + "." + newExtension;
	}
}
