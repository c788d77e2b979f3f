package com.brisarex.qsign.qsigncommons.string;

import java.text.Normalizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QStrings {
	public static String normalizeText_convertUtf8ToPlain(String str) {
		// decompose accented characters, then drop everything that is not ASCII
		return Normalizer.normalize(str, Normalizer.Form.NFD).replaceAll("\\P{ASCII}", "");
	}

	/**
	 * Formats a hex number as upper-case byte pairs separated by spaces. Prefixes it with 0 if the number of digits
	 * is odd.
	 * 
	 * @param hexnum
	 *            Hexadecimal number without spaces (or with they'll be removed)
	 * @return the formatted hex number
	 */
	public static String formatHexNumber(String hexnum) {
		hexnum = hexnum.replace(" ", "");
		if (hexnum.length() % 2 == 1) {
			hexnum = "0" + hexnum;
		}
		String result = "";
		for (int i = 0; i < hexnum.length(); i++) {
			if (i % 2 == 0) {
				result = result + " ";
			}
			result = result + hexnum.charAt(i);
		}
		result = result.trim();
		return result.toUpperCase();
	}

	public static boolean isNullOrEmpty(String s) {
		return (s == null || "".equals(s));
	}

	/**
	 * Checks if a CharSequence is not empty (""), not null and not whitespace only.
	 * 
	 * @param cs
	 *            the CharSequence to check, may be null
	 * @return {@code true} if the CharSequence is not empty and not null and not whitespace
	 */
	public static boolean isNotBlank(final CharSequence cs) {
		if (cs == null || "".equals(cs))
			return false;
		int strLen = cs.length();
		for (int i = 0; i < strLen; i++) {
			if (!Character.isWhitespace(cs.charAt(i)))
				return true;
		}
		return false;
	}

	/**
	 * Checks if a CharSequence is whitespace, empty ("") or null.
	 * 
	 * <pre>
	 * QStrings.isBlank(null)      = true
	 * QStrings.isBlank(&quot;&quot;)        = true
	 * QStrings.isBlank(&quot; &quot;)       = true
	 * QStrings.isBlank(&quot;bob&quot;)     = false
	 * QStrings.isBlank(&quot;  bob  &quot;) = false
	 * </pre>
	 * 
	 * @param cs
	 *            the CharSequence to check, may be null
	 * @return {@code true} if the CharSequence is null, empty or whitespace
	 */
	public static boolean isBlank(final CharSequence cs) {
		if (cs == null || "".equals(cs))
			return true;
		int strLen = cs.length();
		for (int i = 0; i < strLen; i++) {
			if (!Character.isWhitespace(cs.charAt(i)))
				return false;
		}
		return true;
	}

	public static boolean existsString(Iterable<? extends Object> strings, String text) {
		Pattern p = Pattern.compile(text);
		for (Object s : strings) {
			Matcher m = p.matcher(s.toString());
			if (m.find()) {
				return true;
			}
		}
		return false;
	}
}
