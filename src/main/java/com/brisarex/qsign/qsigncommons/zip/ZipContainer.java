/*
 * Holds a zip archive in memory as an ordered list of entries plus an optional archive comment.
 * loadArchive builds it from raw data, reading every entry's bytes and the comment, while Builder
 * assembles a new archive. saveZip writes the entries back in list order, reusing each stored
 * ZipEntry. extract writes the entries under a folder after checking that no path leaves it.
 */
package com.brisarex.qsign.qsigncommons.zip;

import com.brisarex.qsign.qsigncommons.bytes.QBytes;
import com.brisarex.qsign.qsigncommons.file.QFiles;
import com.google.common.base.Optional;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipContainer {

	public static class ArchiveFile {
		public final String path;
		public final byte[] data;
		/**
		 * Keeps the ZipEntry so saveZip can reuse its method, size and CRC, and extract can ask
		 * isDirectory.
		 */
		private final ZipEntry entry;

		public ArchiveFile(String path, ZipEntry entry, byte[] data) {
			this.path = path;
			this.entry = entry;
			this.data = data;
		}

	}

	private final List<ArchiveFile> zipEntries;
	private Optional<String> zipComment = Optional.absent();

	private ZipContainer(List<ArchiveFile> zipentries, Optional<String> zipcomment) {
		this.zipEntries = zipentries;
		this.zipComment = zipcomment;
	}

	/**
	 * Returns the live list, so changes to it alter what saveZip and extract write.
	 */
	public List<ArchiveFile> getZipEntries() {
		return zipEntries;
	}

	public Optional<String> getZipComment() {
		return zipComment;
	}

	public void extract(String folderPath) throws IOException {
		Path base = Paths.get(folderPath).toAbsolutePath().normalize();
		for (ArchiveFile entry : zipEntries) {
			File f=new File(entry.path);
			// An entry with no folder part has a null parent, which becomes an empty string, so
			// dir is folderPath itself.
			String dir=Paths.get(folderPath, Optional.fromNullable(f.getParent()).or("")).toString();
			Path dirPath = Paths.get(dir).toAbsolutePath().normalize();
			Path targetPath = Paths.get(dir, f.getName()).toAbsolutePath().normalize();
			// Example: folderPath out and entry ../x.txt give dir out/.., which normalizes to a
			// path above base, so the entry is rejected before anything is written.
			if (!dirPath.startsWith(base) || !targetPath.startsWith(base)) {
				throw new IOException("Archive entry is outside of the target folder: " + entry.path);
			}
			if (entry.entry.isDirectory()) {
				QFiles.createFolderIfNeeded(targetPath.toString());
				continue;
			}
			// Parent folders are created on demand because a file entry need not follow a
			// directory entry for its folder.
			QFiles.createFolderIfNeeded(dir);
			QFiles.saveByteData(entry.data, Paths.get(dir,f.getName()).toString());
		}
	}
	
	public byte[] saveZip() throws IOException {
		try (ByteArrayOutputStream outZip = new ByteArrayOutputStream()) {
			saveZip(outZip);
			return outZip.toByteArray();
		}
	}
	
	public void saveZip(OutputStream outputStream) throws IOException {
		if (outputStream == null) {
			throw new IllegalArgumentException("outputStream could not be null");
		}
		try (ZipOutputStream zos = new ZipOutputStream(outputStream)) {
			for (ArchiveFile zipentry : zipEntries) {
				if (zipentry.entry.getMethod() != ZipEntry.STORED) {
					// A loaded entry still holds its old compressed size, which deflating again need
					// not give.
					zipentry.entry.setCompressedSize(-1);
				}
				zos.putNextEntry(zipentry.entry);
				zos.write(zipentry.data);
				zos.closeEntry();
			}
			if (zipComment.isPresent()) {
				zos.setComment(zipComment.get());
			}
			// Closing the ZipOutputStream also closes the caller's outputStream.
			zos.close();
		}
	}

	public static ZipContainer loadArchive(byte[] zipdata) throws IOException {
		try (ByteArrayInputStream bais = new ByteArrayInputStream(zipdata)) {
			return loadArchive(bais);
		}
	}

	public static ZipContainer loadArchive(InputStream inputStream) throws IOException {
		// The whole input is buffered because it is read twice. The first pass reads the entries.
		// The second reads the trailing comment from a fresh stream whose available() covers every
		// byte.
		byte[] zipdata = QBytes.toByteArray(inputStream);
		// Entry names are decoded as UTF-8.
		try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(zipdata),Charset.forName("UTF-8"))) {
			List<ArchiveFile> zipentries = new LinkedList<>();
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				String entryPath = entry.getName();
				byte[] entryData = QBytes.toByteArray(zis);
				zipentries.add(new ArchiveFile(entryPath, entry, entryData));
			}
			String zipComment = ZipUtils.extractZipComment(new ByteArrayInputStream(zipdata));
			return new ZipContainer(zipentries, Optional.fromNullable(zipComment));
		}
	}

	public static class Builder {
		private final List<ArchiveFile> zipEntries = new ArrayList<>();
		private Optional<String> zipComment = Optional.absent();

		public Builder addFile(String path, byte[] data) {
			zipEntries.add(new ArchiveFile(path, new ZipEntry(path), data));
			return this;
		}
		
		/**
		 * ZipOutputStream needs the size, compressed size and CRC of a STORED entry before
		 * putNextEntry, so all three are set from data here.
		 */
		public Builder addFileUncompressedWithCRC(String path, byte[] data) {
			ZipEntry entry=new ZipEntry(path);
			entry.setMethod(ZipEntry.STORED);
			entry.setCompressedSize(data.length);
			entry.setSize(data.length);
			entry.setCrc(ZipUtils.computeCrc32Value(data));
			zipEntries.add(new ArchiveFile(path,entry, data));
			return this;
		}

		public Builder withZipComment(String comment) {
			zipComment = Optional.of(comment);
			return this;
		}

		/**
		 * The builder's list is passed on without a copy, so later addFile calls also change the
		 * built container.
		 */
		public ZipContainer build() {
			return new ZipContainer(zipEntries, zipComment);
		}
	}
}
