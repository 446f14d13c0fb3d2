/*
 * Checks NumberUtils.format rounding and which strings isPhoneNumber accepts.
 */
package com.oblarel.NewCloudApp.jiuwei96107.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NumberUtilsTest {

    @Test
    public void formatRoundsHalfUpToTheGivenDecimals() {
        // 2.345 to two places gives 2.35, 3.1f is padded to 3.10, and 2.5 with an Integer 0 gives
        // 3, so halves round up.
        assertEquals("2.35", NumberUtils.format(2.345, 2));
        assertEquals("3.10", NumberUtils.format(3.1f, 2));
        assertEquals("3", NumberUtils.format(2.5 * 1, Integer.valueOf(0)));
    }

    @Test
    public void phoneNumbersAreElevenDigitMobiles() {
        assertTrue(NumberUtils.isPhoneNumber("13800138000"));
        // A second digit of 2 is refused, and so are ten digits and the empty string.
        assertFalse(NumberUtils.isPhoneNumber("12800138000"));
        assertFalse(NumberUtils.isPhoneNumber("1380013800"));
        assertFalse(NumberUtils.isPhoneNumber(""));
    }
}
