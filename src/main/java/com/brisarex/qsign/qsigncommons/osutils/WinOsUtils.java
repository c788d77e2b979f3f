package com.brisarex.qsign.qsigncommons.osutils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Windows OS helper functions.
 */
public class WinOsUtils {
	private static final XLogger log = XLoggerFactory.getXLogger(WinOsUtils.class.getName());
	private static final String REGQUERY_UTIL = "reg query ";

	public enum RegValueTypeEnum {
		REG_SZ("REG_SZ"), REG_DWORD("REG_DWORD");

		public final String name;

		RegValueTypeEnum(String name) {
			this.name = name;
		}
	}

	/**
	 * Returns the value for a given key. Only String and DWORD values are supported.
	 * Example: 
	 * <code>WinOsUtils.getRegistryValue(WinOsUtils.RegValueTypeEnum.REG_DWORD, "HKCU\\Control Panel\\Desktop", "ActiveWndTrackTimeout");</code>
	 * 
	 * @param regValueType
	 *            the registry value type
	 * @param keyPath
	 *            the registry path
	 * @param value
	 *            the registry value
	 * @return the registry value
	 */
	public static String getRegistryValue(RegValueTypeEnum regValueType, String keyPath, String value) {
		return getRegQueryResult(regValueType, String.format("%s /v %s", keyPath, value));
	}

	/**
	 * Returns the default value for a given key. Only String and DWORD values are supported.
	 * Example: 
	 * <code>WinOsUtils.getRegistryDefaultValue("HKCU\\Control Panel\\Desktop");</code>
	 * 
	 * @param keyPath
	 *            the registry path
	 * @return The default registry value
	 */
	public static String getRegistryDefaultValue(String keyPath) {
		return getRegQueryResult(RegValueTypeEnum.REG_SZ, String.format("%s /ve", keyPath));
	}

	private static String getRegQueryResult(RegValueTypeEnum regValueType, String cmdParameters) {
		String cmd = String.format("%s %s", REGQUERY_UTIL, cmdParameters);
		try {
			Process process = Runtime.getRuntime().exec(cmd);
			InputStream is = process.getInputStream();
			StringWriter sw = new StringWriter();
			int c;
			while ((c = is.read()) != -1) {
				sw.write(c);
			}
			String queryResult = sw.toString();
			int p = queryResult.indexOf(regValueType.name);
			if (p == -1) {
				return null;
			}
			return queryResult.substring(p + regValueType.name.length()).trim();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the personal folder path for the current user.
	 * 
	 * @return the personal folder path
	 */
	public static String getCurrentUserPersonalFolderPath() {
		return WinOsUtils.getRegistryValue(RegValueTypeEnum.REG_SZ,
				"\"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\"", "Personal");
	}

	/**
	 * Returns the current CPU speed.
	 * 
	 * @return the CPU speed
	 */
	public static String getCPUSpeed() {
		String cpuSpeed = WinOsUtils.getRegistryValue(RegValueTypeEnum.REG_DWORD,
				"\"HKLM\\HARDWARE\\DESCRIPTION\\System\\CentralProcessor\\0\"", "~MHz");
		if (cpuSpeed == null) {
			return null;
		}
		return Integer.toString(Integer.parseInt(cpuSpeed.substring("0x".length()), 16) + 1);

	}

	/**
	 * Returns the current CPU name.
	 * 
	 * @return the CPU name
	 */
	public static String getCPUName() {
		return WinOsUtils.getRegistryValue(RegValueTypeEnum.REG_SZ,
				"\"HKLM\\HARDWARE\\DESCRIPTION\\System\\CentralProcessor\\0\"", "ProcessorNameString");
	}

	/**
	 * Lists the running processes whose image name, the first field of the CSV rows that tasklist
	 * prints, equals the given name.
	 * 
	 * @param processName
	 *            the processName to check as plain text
	 * @return the matching tasklist rows
	 */
	public static List<String> getProcessList(String processName) {
		try {
			String[] cmds = {"cmd", "/c",
					String.format("tasklist /fo csv /nh /fi \"status eq running\" /fi \"ImageName eq %s\"", processName)};
			Process proc = Runtime.getRuntime().exec(cmds);
			BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			String line;
			List<String> result = new LinkedList<String>();
			while ((line = bufferedreader.readLine()) != null) {
				if (line.startsWith("\"" + processName + "\",")) {
					result.add(line);
				}
			}
			return result;
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}

	public static String expandRegistryValue(String str) {
		Pattern p = Pattern.compile("\\{Registry:(.*?)@(.*?)\\}");
		Matcher m = p.matcher(str);
		while (m.find()) {
			String regKeyValue = m.group(0);
			String regKeyPath = m.group(1);
			String regValueName = m.group(2);
			String regValue = WinOsUtils.getRegistryValue(RegValueTypeEnum.REG_SZ, "\"" + regKeyPath + "\"",
					regValueName);
			if (regValue != null) {
				str = str.replace(regKeyValue, regValue);
			} else {
				str = str.replace(regKeyValue, "{UNKNOWN_REGISTRY_VALUE}");
			}
			m = p.matcher(str);
		}
		return str;
	}

	/**
	 * Given a string with environment var {Env:SOME_ENV} replace them with environment values for those variables.
	 * 
	 * @param str
	 *            String with variables
	 * @return Expanded variables
	 */
	public static String expandEnvVars(String str) {
		log.entry(str);
		Pattern p = Pattern.compile("\\{Env:(.*?)\\}");
		Matcher m = p.matcher(str);
		while (m.find()) {
			String env = m.group(1);
			String value = System.getenv(env);
			if (value != null) {
				str = str.replace(m.group(0), value);
				m = p.matcher(str);
			}
		}
		return log.exit(str);
	}

	/**
	 * Returns the 8.3 equivalent name of the specified long name
	 * 
	 * @param fileName
	 *            The long file name
	 * @return The 8.3 equivalent name
	 * @throws IOException
	 *             IO exception
	 * @throws InterruptedException
	 *             Interrupted exception
	 */
	public static String getMSDOSName(String fileName) throws IOException, InterruptedException {
		String path = getAbsolutePath(fileName);
		Process p = Runtime.getRuntime().exec("cmd /c for %I in (\"" + path + "\") do @echo %~fsI");
		p.waitFor();
		byte[] buffer = new byte[65536];
		int size = p.getInputStream().read(buffer);
		if (size <= 0)
			return null;
		String msdosPath = new String(buffer, 0, size);
		return msdosPath.replaceAll("\\r\\n", "");
	}

	private static String getAbsolutePath(String fileName) throws IOException {
		File file = new File(fileName);
		String answer = file.getAbsolutePath();
		if (!file.exists())
			file = new File(answer);
		answer = file.getCanonicalPath();
		if (file.isDirectory() && !answer.endsWith(File.separator))
			answer += File.separator;
		return answer;
	}

	public static void main(String[] args) {
		System.out.println(WinOsUtils.getRegistryValue(RegValueTypeEnum.REG_SZ,
				"\"HKLM\\SOFTWARE\\TortoiseSVN\"", "Directory"));
		System.out.println(WinOsUtils.getRegistryValue(RegValueTypeEnum.REG_SZ,
				"\"HKLM\\SOFTWARE\\wkhtmltopdf\"", "PdfPath"));
		System.out.println(WinOsUtils.getRegistryValue(RegValueTypeEnum.REG_SZ,
				"\"HKLM\\SOFTWARE\\aaa\"", "bbb"));
	}

}
