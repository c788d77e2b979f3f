/*
 * Checks QNetFiles against a LocalHttpServer on a free local port: downloading a served body,
 * failing on a 404, and the old scheme-separator check for link strings.
 */
package com.brisarex.qsign.qsigncommons.file;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brisarex.qsign.qsigncommons.LocalHttpServer;

import java.net.URL;

import org.junit.jupiter.api.Test;

class QNetFilesTest {

	@Test
	void downloadsTheServedBytes() throws Exception {
		byte[] body = new byte[3000];
		// A nonzero last byte means a truncated download fails the comparison, because every byte
		// before it is zero.
		body[2999] = 7;
		try (LocalHttpServer server = new LocalHttpServer(body)) {
			assertArrayEquals(body, QNetFiles.urlToByteArray(new URL("http://127.0.0.1:" + server.port() + "/doc")));
			assertThrows(RuntimeException.class,
					() -> QNetFiles.urlToByteArray(new URL("http://127.0.0.1:" + server.port() + "/missing")));
		}
	}

	@Test
	void isUrlLinkOldLooksForASchemeSeparator() {
		assertTrue(QNetFiles.isUrlLink_old("ftp://host/a.pdf"));
		// A drive path with a colon and backslashes is not taken for a link.
		assertFalse(QNetFiles.isUrlLink_old("C:\\docs\\a.pdf"));
	}
}
