/*
 * Reads classpath resources through the current thread's context class loader and drains streams
 * into byte arrays. Each unchecked variant wraps IOException in RuntimeException.
 */
package com.brisarex.qsign.qsigncommons.resource;

import com.brisarex.qsign.qsigncommons.bytes.QBytes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;

public class QResources {
	public static InputStream resourceAsInputStream(String resourcePath){
		// Gives null when the resource is absent, unlike resourceAsBytes.
		return Thread.currentThread().getContextClassLoader().getResourceAsStream(resourcePath);
	}

	public static byte[] resourceAsBytes(String resourcePath) throws IOException {
		try (InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(resourcePath)) {

			// A missing resource raises InvalidParameterException instead of returning null.
			if (is == null) {
				throw new InvalidParameterException("Resource not found: " + resourcePath);
			}

			return QBytes.toByteArray(is);
		}
	}

	public static byte[] resourceAsBytesUnchecked(String resourcePath) {
		try {
			return resourceAsBytes(resourcePath);
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}

	}

	public static byte[] resourceAsBytes(InputStream is) throws IOException {
		try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
			if (is == null) {
				throw new InvalidParameterException("Stream cannot be null");
			}

			// Copies one byte per read until -1, so an empty stream yields an empty array; this
			// method does not close the stream.
			int b = is.read();

			while (b >= 0) {
				bos.write(b);
				b = is.read();
			}

			return bos.toByteArray();
		}
	}

	public static byte[] resourceAsBytesUnchecked(InputStream is) {
		try {
			return resourceAsBytes(is);
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}

	}

}
