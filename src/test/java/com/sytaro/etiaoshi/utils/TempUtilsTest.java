/*
 * Checks the TempUtils string helpers: phone number and numeric validation, removal of special
 * characters, the Luhn check for bank cards, and formatting of a seconds timestamp.
 */
package com.sytaro.etiaoshi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class TempUtilsTest {
	@Test
	public void phoneNumbersNeedAKnownPrefixAndElevenDigits() {
		// Eleven digits with a known prefix pass. A 128 prefix, ten digits, or a comma each fail.
		assertTrue(TempUtils.isPhoneNum("13800138000"));
		assertTrue(TempUtils.isPhoneNum("17612345678"));
		assertFalse(TempUtils.isPhoneNum("12800138000"));
		assertFalse(TempUtils.isPhoneNum("1380013800"));
		assertFalse(TempUtils.isPhoneNum("17,12345678"));
	}

	@Test
	public void accountsTakeDigitsAndDashesOnly() {
		// Digits and dashes pass; empty and null both fail.
		assertTrue(TempUtils.isNumeric("138-0013"));
		assertFalse(TempUtils.isNumeric("138a"));
		assertFalse(TempUtils.isNumeric(""));
		assertFalse(TempUtils.isNumeric(null));
	}

	@Test
	public void filterStripsSpecialCharacters() {
		// Spaces, slash, colon, asterisk, question mark, angle brackets, pipe, double quote, tab
		// and newline are all removed.
		assertEquals("abc123", TempUtils.StringFilter(" a/b:c*?<>|\"1\t2\n3 "));
	}

	@Test
	public void bankCardsPassTheLuhnCheck() {
		// Both numbers pass the Luhn sum. Changing the last digit to 0 breaks it, and a letter
		// fails outright.
		assertTrue(TempUtils.checkBankCard("79927398713"));
		assertTrue(TempUtils.checkBankCard("6222020200112345679"));
		assertFalse(TempUtils.checkBankCard("79927398710"));
		assertFalse(TempUtils.checkBankCard("7992739871a"));
	}

	@Test
	public void afternoonTimesShowTheirHour() {
		// Built in the default time zone and divided by 1000 because timeChange takes seconds. The
		// output uses a 24-hour clock, so the hour shows as 14.
		long t = new GregorianCalendar(2024, 0, 1, 14, 30).getTimeInMillis() / 1000;
		assertEquals("2024-01-01 14:30", TempUtils.timeChange(String.valueOf(t)));
	}
}
