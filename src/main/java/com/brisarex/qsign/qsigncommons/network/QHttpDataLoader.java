/*
 * Base for loaders that fetch the full body of an HTTP or HTTPS URL into memory. Subclasses
 * implement get and call loadData, which opens the connection through openConnection and buffers
 * the whole response.
 */
package com.brisarex.qsign.qsigncommons.network;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public abstract class QHttpDataLoader<T, U> implements QDataLoader<T, U> {
	public static final XLogger log = XLoggerFactory.getXLogger(QHttpDataLoader.class);
	/**
	 * Null means a plain connection; setProxy must be called before loadData for the proxy to be
	 * used.
	 */
	private Proxy proxy = null;
	private static final int DOWNLOAD_BUFFER_SIZE = 4096;

	public void setProxy(Proxy proxy) {
		this.proxy = proxy;
	}

	protected byte[] loadData(URL url) {
		log.entry(url);
		try {
			URLConnection connection = openConnection(url);
			connection.connect();
			try (BufferedInputStream inStream = new BufferedInputStream(connection.getInputStream());
					ByteArrayOutputStream outStream = new ByteArrayOutputStream()) {
				byte[] data = new byte[DOWNLOAD_BUFFER_SIZE];
				int i;
				// read returns -1 only at end of stream, so each pass writes just the i bytes it
				// actually got.
				while ((i = inStream.read(data, 0, DOWNLOAD_BUFFER_SIZE)) >= 0) {
					outStream.write(data, 0, i);
				}
				return outStream.toByteArray();
			}
		} catch (Throwable e) {
			log.error("Could not download document from url: {}", url.toString(), e);
			throw new RuntimeException(e);
		}
	}

	private URLConnection openConnection(URL url) throws IOException {
		if (url.getProtocol().equalsIgnoreCase("http") || url.getProtocol().equalsIgnoreCase("https")) {
			if (proxy != null) {
				return url.openConnection(proxy);
			} else {
				return url.openConnection();
			}
		} else {
			throw new UnsupportedOperationException("Unsupported protocol " + url.getProtocol());
		}
	}
}
