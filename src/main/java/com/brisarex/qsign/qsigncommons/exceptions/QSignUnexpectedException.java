/*
 * Unchecked exception kept apart from the QSignRuntimeException tree, holding either a message or
 * a cause.
 */
package com.brisarex.qsign.qsigncommons.exceptions;

public class QSignUnexpectedException extends RuntimeException {

	public QSignUnexpectedException(String message) {
		super(message);
	}

	public QSignUnexpectedException(Throwable t) {
		super(t);
	}

}
