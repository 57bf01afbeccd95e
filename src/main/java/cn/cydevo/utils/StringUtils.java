/*
 * Checks whether strings are plain decimal numbers and whether they carry more decimals than
 * allowed.
 */
package cn.cydevo.utils;

/**
 * 数字字符串判断
 */
public class StringUtils {
	/** 整数或小数，如 "12"、"-3"、"12.50" */
	private static final String NUMBER = "-?\\d+(\\.\\d+)?";

	/**
	 * 是否为整数或小数
	 */
	public static boolean isIntOrFloat(String str) {
		// matches requires the whole string to fit, so " 12", "1.", ".5" and "+3" all fail.
		return str.matches(NUMBER);
	}

	/**
	 * 是否为数值(小数，整数也算)，如 "30"、"12.5"
	 */
	public static boolean isFloat(String str) {
		return isIntOrFloat(str);
	}

	/**
	 * 小数位数是否多于 lastEnd 位，是则需要格式化。例如 lastEnd 为 2 时 "12.345" 需要，"12.3" 与 "12" 不需要
	 */
	public static boolean isNeedFormat(int lastEnd, String str) {
		// Trimmed here, unlike the checks above; "1.005" with lastEnd 2 has its dot at 1, and 5 -
		// 1 - 1 = 3 > 2 gives true.
		String number = str.trim();
		int dot = number.indexOf('.');
		return dot >= 0 && number.length() - dot - 1 > lastEnd;
	}
}
