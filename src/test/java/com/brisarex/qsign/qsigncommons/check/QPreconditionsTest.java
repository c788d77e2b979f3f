/*
 * Pins down the polarity of QPreconditions.checkArgument: it throws when the condition is true and
 * passes silently when it is false.
 */
package com.brisarex.qsign.qsigncommons.check;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class QPreconditionsTest {

	@Test
	void refusesTheArgumentWhenTheConditionHolds() {
		IllegalArgumentException ex = assertThrows(IllegalArgumentException.class,
				() -> QPreconditions.checkArgument(true, "bad %s", "x"));
		// The message is built from the format and its arguments, so "bad %s" with "x" becomes
		// "bad x".
		assertEquals("bad x", ex.getMessage());
		assertDoesNotThrow(() -> QPreconditions.checkArgument(false, "bad %s", "x"));
	}
}
