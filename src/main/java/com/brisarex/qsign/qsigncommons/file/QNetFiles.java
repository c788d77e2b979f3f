/*
 * Downloads the whole body of a URL into memory. urlToByteArray picks the https or http method by
 * protocol. Both methods open a connection, read in DOWNLOAD_BUFFER_SIZE chunks until end of
 * stream, and log any failure, Errors included, before wrapping it in a RuntimeException.
 */
package com.brisarex.qsign.qsigncommons.file;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class QNetFiles {

	public static final XLogger log = XLoggerFactory.getXLogger(QNetFiles.class);

	private static final int DOWNLOAD_BUFFER_SIZE = 1024;

	public static byte[] urlToByteArray(URL url) {
		// Only "https" goes to the https method; every other protocol takes the http one. There
		// the cast to HttpURLConnection fails for non-HTTP URLs, and that failure is wrapped like
		// any other error.
		if ("https".equals(url.getProtocol())) {
			return urlToByteArray_https(url);
		} else {
			return urlToByteArray_http(url);
		}
	}

	public static byte[] urlToByteArray_http(URL url) {
        log.entry(url);
		try {
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();

			// For HTTP error statuses getInputStream throws IOException, so these also end in the
			// RuntimeException below.
			connection.connect();
			try (BufferedInputStream inStream = new BufferedInputStream(connection.getInputStream());
					ByteArrayOutputStream outStream = new ByteArrayOutputStream()) {

				byte[] data = new byte[DOWNLOAD_BUFFER_SIZE];
				int i;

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

	public static byte[] urlToByteArray_https(URL url) {
        log.entry(url);
		try {
			HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

			connection.connect();
			try (BufferedInputStream inStream = new BufferedInputStream(connection.getInputStream());
					ByteArrayOutputStream outStream = new ByteArrayOutputStream()) {

				byte[] data = new byte[DOWNLOAD_BUFFER_SIZE];
				int i;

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

	/**
	 * Only checks for "://" anywhere in the string, so any scheme counts, and so does that text
	 * inside a plain name.
	 */
	public static boolean isUrlLink_old(String filename) {
		return filename.contains("://");
	}
}
