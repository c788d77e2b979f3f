/*
 * Checks how WinOsUtils reads registry values, expands placeholders, lists processes and looks up
 * short path names. Registry values come from the stub data, not from a real system. The process
 * test reads /proc, so it needs Linux.
 */
package com.brisarex.qsign.qsigncommons.osutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brisarex.qsign.qsigncommons.osutils.WinOsUtils.RegValueTypeEnum;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs against stubs/reg, stubs/cmd and stubs/registry.reg, which pom.xml puts on PATH. */
class WinOsUtilsTest {

	@Test
	void readsRegistryValues() {
		// The key argument carries its own double quotes, as it would on a command line.
		assertEquals("C:\\Program Files\\TortoiseSVN\\",
				WinOsUtils.getRegistryValue(RegValueTypeEnum.REG_SZ, "\"HKLM\\SOFTWARE\\TortoiseSVN\"", "Directory"));
		assertEquals("Intel(R) Core(TM) i5-8265U CPU @ 1.60GHz", WinOsUtils.getCPUName());
		// registry.reg holds 0x707 (1799); getCPUSpeed adds one.
		assertEquals("1800", WinOsUtils.getCPUSpeed());
		// Reads the unnamed default value of the key.
		assertEquals("CompressedFolder", WinOsUtils.getRegistryDefaultValue("\"HKLM\\SOFTWARE\\Classes\\.zip\""));
		assertEquals("C:\\Users\\signer\\Documents", WinOsUtils.getCurrentUserPersonalFolderPath());
		// A key or value that does not exist gives null.
		assertNull(WinOsUtils.getRegistryValue(RegValueTypeEnum.REG_SZ, "\"HKLM\\SOFTWARE\\aaa\"", "bbb"));
	}

	@Test
	void expandsRegistryEntries() {
		// Each {Registry:key@value} token is replaced by the value it names; a token that cannot
		// be resolved becomes {UNKNOWN_REGISTRY_VALUE} instead of causing a failure.
		assertEquals("C:\\Program Files\\wkhtmltopdf\\bin\\wkhtmltopdf.exe {UNKNOWN_REGISTRY_VALUE}",
				WinOsUtils.expandRegistryValue(
						"{Registry:HKLM\\SOFTWARE\\wkhtmltopdf@PdfPath} {Registry:HKLM\\SOFTWARE\\aaa@bbb}"));
	}

	@Test
	void listsTheRunningProcessesWithThatName() throws Exception {
		// The name and pid of the test's own JVM process guarantee at least one matching row.
		String ownName = new String(Files.readAllBytes(Paths.get("/proc/self/comm")), "UTF-8").trim();
		String ownPid = ManagementFactory.getRuntimeMXBean().getName().split("@")[0];
		List<String> rows = WinOsUtils.getProcessList(ownName);
		// Each row is a line of quoted fields separated by commas, starting with the process name
		// and then the pid.
		assertTrue(rows.stream().anyMatch(row -> row.startsWith("\"" + ownName + "\",\"" + ownPid + "\",")), rows::toString);
		assertTrue(rows.stream().allMatch(row -> row.startsWith("\"" + ownName + "\",")));
		// A name that matches no process gives an empty list, not null.
		assertTrue(WinOsUtils.getProcessList("qsign-no-such-process").isEmpty());
	}

	@Test
	void getsTheShortNameOfAPath(@TempDir Path dir) throws Exception {
		File file = Files.createFile(dir.resolve("long name.txt")).toFile();
		// With the stubs, the short name equals the file's canonical path, space included.
		assertEquals(file.getCanonicalPath(), WinOsUtils.getMSDOSName(file.getPath()));
	}

	@Test
	void expandsEnvironmentVariables() {
		String path = System.getenv("PATH");
		// Set variables are substituted; an unset one stays as its literal token.
		assertEquals("[" + path + "] {Env:QSIGN_NOT_SET}",
				WinOsUtils.expandEnvVars("[{Env:PATH}] {Env:QSIGN_NOT_SET}"));
	}
}
