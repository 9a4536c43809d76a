/*
 * Checks that DigitUtil.intToDigits writes a number's decimal digits right-aligned into a 10-slot
 * array and returns the index of its first digit.
 */
package com.ralvalor.game.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class DigitUtilTest {
	private static int[] digits(int value) {
		int[] slots = new int[10];
		int start = DigitUtil.intToDigits(value, slots);
		return Arrays.copyOfRange(slots, start, slots.length);
	}

	@Test
	public void digitsFillTheEndOfTheSlots() {
		int[] slots = new int[10];
		assertEquals(7, DigitUtil.intToDigits(205, slots));
		assertArrayEquals(new int[] { 2, 0, 5 }, Arrays.copyOfRange(slots, 7, 10));
		assertArrayEquals(new int[] { 0 }, digits(0));
		// Integer.MAX_VALUE has ten digits, so it fills every slot and the start index is 0.
		assertArrayEquals(new int[] { 2, 1, 4, 7, 4, 8, 3, 6, 4, 7 }, digits(Integer.MAX_VALUE));
	}
}
