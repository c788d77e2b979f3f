package com.brisarex.qsign.qsigncommons.osutils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class WinOsUtilsTest {

	@Test
	void expandsEnvironmentVariables() {
		String path = System.getenv("PATH");
		assertEquals("[" + path + "] {Env:QSIGN_NOT_SET}",
				WinOsUtils.expandEnvVars("[{Env:PATH}] {Env:QSIGN_NOT_SET}"));
	}
}
