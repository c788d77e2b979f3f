import com.brisarex.qsign.qsigncommons.file.QFiles;
import com.brisarex.qsign.qsigncommons.zip.ZipContainer;
import com.brisarex.qsign.qsigncommons.zip.ZipUtils;

import java.io.File;

/**
 * Example of using qsigncommons: packs the named files into a zip with a comment, writes it, loads
 * it back and lists each entry's path, size and CRC32, then the comment.
 * <p>
 * Usage: java -cp "target/classes:target/dependency/*" example/ZipExample.java OUT.zip FILE...
 */
public class ZipExample {

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: ZipExample OUT.zip FILE...");
			System.exit(2);
		}
		ZipContainer.Builder builder = new ZipContainer.Builder();
		for (int i = 1; i < args.length; i++) {
			builder.addFile(new File(args[i]).getName(), QFiles.loadByteData(args[i]));
		}
		String comment = "packed " + (args.length - 1) + " files with qsigncommons";
		QFiles.saveByteData(builder.withZipComment(comment).build().saveZip(), args[0]);

		ZipContainer zip = ZipContainer.loadArchive(QFiles.loadByteData(args[0]));
		for (ZipContainer.ArchiveFile entry : zip.getZipEntries()) {
			System.out.printf("%s  %d bytes  crc32 %08x%n", entry.path, entry.data.length,
					ZipUtils.computeCrc32Value(entry.data));
		}
		System.out.println("comment: " + zip.getZipComment().or("(none)"));
	}
}
