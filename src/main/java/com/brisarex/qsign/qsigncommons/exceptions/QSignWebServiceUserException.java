/*
 * User exception subtype that forwards four constructors to QSignUserException. It has no varargs
 * form, so its messages are never formatted.
 */
package com.brisarex.qsign.qsigncommons.exceptions;

public class QSignWebServiceUserException extends QSignUserException {

	public QSignWebServiceUserException(String message) {
		super(message);
	}

	public QSignWebServiceUserException(String message, Throwable cause) {
		super(message, cause);
	}

	public QSignWebServiceUserException(String message, String detailedMessage, Throwable cause) {
		super(message, detailedMessage, cause);
	}

	public QSignWebServiceUserException(String message, String detailedMessage) {
		super(message, detailedMessage);
	}
}
