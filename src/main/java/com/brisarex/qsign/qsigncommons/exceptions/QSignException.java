/*
 * Checked exception for failures that callers must handle, carrying a cause with or without a
 * message.
 */
package com.brisarex.qsign.qsigncommons.exceptions;

public class QSignException extends Exception {

	public QSignException(String message, Throwable cause) {
		super(message, cause);
	}

	public QSignException(Throwable cause) {
		super(cause);
	}

}
