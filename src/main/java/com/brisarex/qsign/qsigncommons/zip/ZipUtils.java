package com.brisarex.qsign.qsigncommons.zip;

import com.brisarex.qsign.qsigncommons.bytes.QBytes;
import com.brisarex.qsign.qsigncommons.file.QFiles;
import com.brisarex.qsign.qsigncommons.file.QTempFiles;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Contains several zip util methods
 */
public class ZipUtils {
	private static final int BUFFER_SIZE = 2048;

	/**
	 * Looks for the first occurrence of a file which has the given extension
	 * 
	 * @param zipfile
	 *            Zip archive
	 * @param extension
	 *            the extension for which we look
	 * @return a byte stream containing the found file
	 * @throws IOException
	 * @throws Exception
	 *             thrown if the file is not found
	 */
	public static byte[] getFirstFileByExtension(ZipFile zipfile, String extension) throws IOException,
			Exception {
		byte[] r = getFirstFileByRegExp(zipfile, ".*" + extension + "$");
		if (r == null) {
			throw new Exception("File with extension " + extension + " was not found.");
		}
		return r;
	}

	public static Map<String, byte[]> getAllFilesByExtension(ZipFile zipfile, String extension) throws IOException,
			Exception {
		return getAllFilesByRegExp(zipfile, ".*" + extension + "$");
	}

	/**
	 * Looks for all the occurrences of files whose path matches the given regular expression
	 * 
	 * @param zipfile
	 *            Zip archive
	 * @param regexp
	 *            the regExp for which we need to search
	 * @return a Map<String,ByteStream> where string is the path of the file inside the archive and byte[] the content
	 * @throws IOException
	 * @throws Exception
	 */
	public static HashMap<String, byte[]> getAllFilesByRegExp(ZipFile zipfile, String regexp) throws IOException,
			Exception {
		HashMap<String, byte[]> result = new HashMap<String, byte[]>();
		Enumeration<ZipEntry> entries = (Enumeration<ZipEntry>) zipfile.entries();
		while (entries.hasMoreElements()) {
			ZipEntry e = entries.nextElement();
			Matcher m = Pattern.compile(regexp).matcher(e.getName());
			if (m.find()) {
				result.put(e.getName(), QBytes.toByteArray(zipfile.getInputStream(e)));
			}
		}
		return result;
	}

	/**
	 * Looks for all the occurrences of files whose path matches the given regular expression
	 * 
	 * @param zipfile
	 *            Zip archive
	 * @param regexp
	 *            the regExp for which we need to search
	 * @return a Map<String,ByteStream> where string is the path of the file inside the archive and byte[] the content
	 * @throws IOException
	 * @throws Exception
	 */
	public static Map<String, byte[]> getAllFilesByRegExp(ZipInputStream zipfile, String regexp) throws IOException,
			Exception {
		HashMap<String, byte[]> result = new HashMap<String, byte[]>();
		ZipEntry e;
		while ((e = zipfile.getNextEntry()) != null) {
			System.out.println(e.getName());
			Matcher m = Pattern.compile(regexp).matcher(e.getName());
			if (m.find()) {
				result.put(e.getName(), QBytes.toByteArray(zipfile));
			}
		}
		return result;
	}

	/**
	 * Looks for the first occurrence of the Regular Expression
	 * 
	 * @param zipfile
	 *            Zip archive
	 * @param regexp
	 *            the regExp for which we need to search
	 * @return a byte stream containing the found file, or null if no file matches
	 * @throws IOException
	 * @throws Exception
	 */
	public static byte[] getFirstFileByRegExp(ZipFile zipfile, String regexp) throws IOException, Exception {
		Enumeration<ZipEntry> entries = (Enumeration<ZipEntry>) zipfile.entries();
		Pattern pattern = Pattern.compile(regexp);
		while (entries.hasMoreElements()) {
			ZipEntry e = entries.nextElement();
			Matcher m = pattern.matcher(e.getName());
			if (m.find()) {
				return QBytes.toByteArray(zipfile.getInputStream(e));
			}
		}
		return null;
	}

	public static byte[] loadZipEntry(InputStream zipfile) throws Exception {
		byte[] data = new byte[BUFFER_SIZE];

		int len;

		try (ByteArrayOutputStream result = new ByteArrayOutputStream()) {
			while ((len = zipfile.read(data)) > 0) {
				result.write(data, 0, len);
			}

			return result.toByteArray();
		}

	}

	public static void writeZipEntry(ZipOutputStream out, String path, byte[] data) throws Exception {
		out.putNextEntry(new ZipEntry(path));
		out.write(data);
		out.closeEntry();
	}

	/**
	 * Looks for all the attachments
	 * @param zepDocument
	 *            Zip archive with the document
	 * @return a Map<String,ByteStream> where string is the path of the file inside the archive and byte[] the content
	 * @throws Exception
	 */
	public static Map<String, byte[]> getAllAttachments(ZipFile zepDocument) throws Exception {
		HashMap<String, byte[]> r = new HashMap<>();
		r.putAll(getAllFilesByRegExp(zepDocument, ".*/Other/.*"));
		// also match entries that use backslashes as path separators
		r.putAll(getAllFilesByRegExp(zepDocument, ".*\\\\Other\\\\.*"));
		return r;
	}
	
	/**
	 * Given a zip file return its comment.
	 * @param zipStream an InputStream containing an ZIP file
	 * @return null if zip comment could not be extracted or is not present, 
	 * or a String with the ZIP comment.
	 * @throws IOException throw in an I/O error occurs.
	 */
	public static String extractZipComment(InputStream zipStream) throws IOException {
		String retStr=null;
		int fileLen=zipStream.available();
		byte[] buffer = new byte[Math.min(fileLen,8192)];
		zipStream.skip(fileLen-buffer.length);
		int len;
		if ((len=zipStream.read(buffer)) > 0) {
			retStr = getZipCommentFromBuffer(buffer, len);
		}
		if (zipStream.markSupported()) {
			zipStream.reset();
		}
		return retStr;
	}
	
	/**
	 * Get the zip comment from the buffer if it is present.
	 * @param buffer the buffer containing the ZIP comment 
	 * @param len the number of valid bytes in the buffer
	 * @return the ZIP comment or null if no comment could be extracted
	 */
	public static String getZipCommentFromBuffer(byte[] buffer, int len) {
		// The end of central directory record is 22 bytes long, starts with the signature below and
		// holds the comment length at offset 20; the comment itself follows the record.
	    byte[] magicDirEnd = { 0x50, 0x4b, 0x05, 0x06 }; //end of central dir signature

	    int buffLen = Math.min(buffer.length, len);

	    // Scan backwards
	    for (int i = buffLen - 22; i >= 0; i--) {
	    	boolean isMagicStart = true;
	        for (int k = 0; k < magicDirEnd.length; k++) {
	        	if (buffer[i + k] != magicDirEnd[k]) {
	        		isMagicStart = false;
	        		break;
	        	}
	        }
	        if (isMagicStart) {
		        // Magic Start found!
	            int commentLen = (buffer[i + 20] & 0xFF) + (buffer[i + 21] & 0xFF) * 256;
	            int realLen = buffLen - i - 22;
	            if (commentLen != realLen) {
	            	System.out.println("WARNING! ZIP comment size mismatch: directory says len is " + commentLen + ", but file ends after " + realLen + " bytes!");
	            }
	            String comment=new String(buffer, i + 22, Math.min(commentLen, realLen));

	            return comment.isEmpty() ? null : comment;
	        }
	    }
	    return null;
	}
	
	public static Map<String,byte[]> getZipEntries(byte[] zipdata) throws Exception {
		return getZipEntriesByRegex(zipdata,"");
	}
	
	public static Map<String,byte[]> getZipEntriesByRegex(byte[] zipdata,String regex) throws Exception {
		Map<String,byte[]> result=new HashMap<>();
		ZipEntry entry;
		Pattern pattern=Pattern.compile(regex);
		try (ZipInputStream zipStream=new ZipInputStream(new ByteArrayInputStream(zipdata))) {
			while ((entry=zipStream.getNextEntry())!=null) {
				Matcher m=pattern.matcher(entry.getName());
				if (m.find()) {
					result.put(entry.getName(), QBytes.toByteArray(zipStream));
				}
			}
		}
		return result;
	}
	
	public static byte[] createZip(Map<String,byte[]> entries) throws Exception {
		try (ByteArrayOutputStream baos=new ByteArrayOutputStream()) {
			try (ZipOutputStream zos=new ZipOutputStream(baos)) {
				for (String k : entries.keySet()) {
					zos.putNextEntry(new ZipEntry(k));
					zos.write(entries.get(k));
					zos.closeEntry();
				}					
			}
			return baos.toByteArray();
		}
	}
	
	public static List<File> extractZipToTempDir(String zipfile) {
		String tmpdir=QTempFiles.createTempFile().getAbsolutePath();
		QFiles.createFolderIfNeeded(tmpdir);
		List<File> archiveFiles=new LinkedList<>();
		try {
			for (ZipContainer.ArchiveFile f : ZipContainer.loadArchive(QFiles.loadByteData_unchecked(zipfile)).getZipEntries()) {
				if (f.path.contains("/") || f.path.contains("\\")) {
					// entries inside subfolders are skipped
					continue;
				}
				String fpath=Paths.get(tmpdir,f.path).toString(); 
				QFiles.saveByteData_unchecked(f.data, fpath);
				archiveFiles.add(new File(fpath));
			}
			return archiveFiles;
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}
	
	public static List<File> extractZipToTempDir(byte[] zipfileData) {
		String tmpdir=QTempFiles.createTempFile().getAbsolutePath();
		QFiles.createFolderIfNeeded(tmpdir);
		List<File> archiveFiles=new LinkedList<>();
		try {
			for (ZipContainer.ArchiveFile f : ZipContainer.loadArchive(zipfileData).getZipEntries()) {
				if (f.path.contains("/") || f.path.contains("\\")) {
					// entries inside subfolders are skipped
					continue;
				}
				String fpath=Paths.get(tmpdir,f.path).toString(); 
				QFiles.saveByteData_unchecked(f.data, fpath);
				archiveFiles.add(new File(fpath));
			}
			return archiveFiles;
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}
	
	public static long computeCrc32Value(byte[] data) {
		CRC32 crc=new CRC32();
		crc.update(data);
		return crc.getValue();
	}
}
