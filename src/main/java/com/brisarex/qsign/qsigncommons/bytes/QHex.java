/*
 * Turns byte arrays into lowercase hex text, optionally split into byte pairs, and regroups hex
 * strings into upper-case byte pairs.
 */
package com.brisarex.qsign.qsigncommons.bytes;

public class QHex {
	public static String bytesToHex(byte[] bytes) {
		if (bytes == null)
			throw new IllegalArgumentException("bytes could not be null");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++)
			sb.append(Integer.toString((bytes[i] & 0xFF) + 0x100, 16).substring(1));
		return sb.toString();
	}

	public static String bytesToHexFormated(byte[] array) {
		if (array == null)
			throw new IllegalArgumentException("array could not be null");

		String paddedHex = "";

		String hex = bytesToHex(array);
		for (int i = 0, l = hex.length() / 2; i < l; i++) {
			paddedHex += hex.substring(i * 2, i * 2 + 2) + " ";
		}
		return paddedHex.trim();
	}

	/**
	 * Spaces are removed and an odd length gets a leading zero, so "abc" becomes "0abc" and then
	 * "0A BC".
	 */
	public static String formatHexNumber(String hexnum) {
		if (hexnum == null)
			throw new IllegalArgumentException("hexnum could not be null");

		hexnum = hexnum.replace(" ", "");

		if ((hexnum.length() % 2) == 1)
			hexnum = "0" + hexnum;

		String result = "";
		for (int i = 0; i < hexnum.length(); i++) {
			if (i % 2 == 0)
				result = result + " ";
			result = result + hexnum.charAt(i);
		}

		return result.trim().toUpperCase();
	}

}
