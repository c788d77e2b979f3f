/*
 * Unchecked exception that QFiles.loadByteData_unchecked throws when it is denied access while
 * reading a file.
 */
package com.brisarex.qsign.qsigncommons.exceptions;

public class QSignFileAccessDeniedException extends QSignRuntimeException {

	public QSignFileAccessDeniedException(Throwable cause) {
		super(cause);
	}

}
