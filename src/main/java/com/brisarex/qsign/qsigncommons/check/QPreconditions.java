/*
 * Throws IllegalArgumentException with a String.format message when the given condition is true,
 * and returns otherwise.
 */
package com.brisarex.qsign.qsigncommons.check;

public class QPreconditions {

	public static void checkArgument(boolean condition, String formatedMessage, Object... args) {
		if (condition)
			throw new IllegalArgumentException(String.format(formatedMessage, args));
	}

}
