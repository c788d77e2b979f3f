/*
 * Unchecked base exception for the library, with the standard constructor set plus a substring
 * test on its message.
 */
package com.brisarex.qsign.qsigncommons.exceptions;

public class QSignRuntimeException extends RuntimeException {

	public QSignRuntimeException(String message) {
		super(message);
	}

	public QSignRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public QSignRuntimeException(Throwable cause) {
		super(cause);
	}

	public QSignRuntimeException(String message, Throwable cause, boolean enableSuppression,
            boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	/**
	 * Case-sensitive substring test on getMessage(). A null message, for example one built from a
	 * null cause, throws NullPointerException.
	 */
	public boolean containsText(String text) {
		return getMessage().contains(text);
	}
}
