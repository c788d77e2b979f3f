/*
 * Unchecked exception whose message is meant for users, with an optional detailedMessage that
 * stays null unless a constructor sets it.
 */
package com.brisarex.qsign.qsigncommons.exceptions;

public class QSignUserException extends QSignRuntimeException {

	private String detailedMessage;

	public QSignUserException(String message) {
		super(message);
	}

	public QSignUserException(String message, Throwable cause) {
		super(message, cause);
	}

	public QSignUserException(String message, String detailedMessage, Throwable cause) {
		super(message, cause);
		this.detailedMessage = detailedMessage;
	}

	public QSignUserException(String message, String detailedMessage) {
		this(message, detailedMessage, null);
	}

	/**
	 * Java prefers overloads without varargs, so ("msg", "x") goes to the detailedMessage
	 * constructor and is never passed to String.format.
	 */
	public QSignUserException(String message, Object... args) {
		this(String.format(message, args));
	}

	public String getDetailedMessage() {
		return detailedMessage;
	}

}
