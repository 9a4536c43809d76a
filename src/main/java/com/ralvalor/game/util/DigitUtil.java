package com.ralvalor.game.util;

public class DigitUtil {
	/**
	 * Writes the decimal digits of a value that is not negative into the end of digits and returns
	 * the index of the first. For example 205 in ten slots fills slots 7 to 9 with 2, 0, 5 and
	 * returns 7.
	 */
	public static int intToDigits(int value, int[] digits) {
		int start = digits.length;
		// The do-while writes one digit even for 0. A value with more digits than slots throws
		// ArrayIndexOutOfBoundsException.
		do {
			digits[--start] = value % 10;
			value /= 10;
		} while (value > 0);
		return start;
	}
}
