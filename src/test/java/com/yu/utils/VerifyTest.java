/*
 * Checks Verify's rules for id card numbers and 11-digit mobile numbers, and the sex and age it
 * reads from an id card number. withCheck builds a valid 18-character number from any 17 digits. A
 * test can then change one part, such as the date, while the check character stays correct.
 */
package com.yu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** 数智汇's checks of the id card number and mobile number, and what it reads from the id card number. */
@RunWith(RobolectricTestRunner.class)
public class VerifyTest {


    /**
     * Appends the check character of the 18-character id number: the 17 digits are weighted and
     * summed, and the sum mod 11 picks from check. Example: 11010519491231002 sums to 167, and 167
     * mod 11 = 2, which gives X. Assumes 17 digit characters.
     */
    private static String withCheck(String first17) {
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] check = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * weight[i];
        }
        return first17 + check[sum % 11];
    }

    @Test
    public void idCardNumbers() {
        assertTrue(Verify.isIdCard("11010519491231002X"));
        assertTrue(Verify.isIdCard("11010519491231002x"));
        assertTrue(Verify.isIdCard("440524188001010014"));
        // wrong check digit, impossible date, wrong length, letters, 15 digits
        assertFalse(Verify.isIdCard("110105194912310021"));
        // Month 13 with a correct check character, so only the date can make it fail.
        assertFalse(Verify.isIdCard(withCheck("11010519491331002")));
        assertFalse(Verify.isIdCard("1101051949123100"));
        assertFalse(Verify.isIdCard("11010519491231A02X"));
        assertFalse(Verify.isIdCard(""));
        assertFalse(Verify.isIdCard(null));
        // A 15-digit number with no check character is accepted.
        assertTrue(Verify.isIdCard("110105491231002"));
    }

    @Test
    public void mobileNumbers() {
        assertTrue(Verify.isMobileNum("13900139000"));
        assertTrue(Verify.isMobileNum("19912345678"));
        // A second digit of 2 is rejected, while 3 and 9 pass.
        assertFalse(Verify.isMobileNum("12900139000"));
        assertFalse(Verify.isMobileNum("1390013900"));
        assertFalse(Verify.isMobileNum("139001390001"));
        assertFalse(Verify.isMobileNum(""));
    }

    @Test
    public void sexFromTheSeventeenthDigit() {
        // Sex comes from the 17th character: an even 2 gives 0 and an odd 1 gives 1. A number too
        // short to have that character gives -1.
        assertEquals(0, Verify.getSexByIdCard("11010519491231002X"));
        assertEquals(1, Verify.getSexByIdCard(withCheck("11010519491231001")));
        assertEquals(1, Verify.getSexByIdCard("440524188001010014"));
        assertEquals(-1, Verify.getSexByIdCard(""));
        assertEquals(-1, Verify.getSexByIdCard("1234"));
    }

    @Test
    public void ageInFullYearsFromTheBirthDate() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // born on 1 January: the birthday has passed this year (or is today)
        assertEquals(year - 1990, Verify.getAgeByIdCard(withCheck("11010519900101001")));
        // born on 31 December: the birthday is still to come, unless today is 31 December
        boolean lastDay = now.get(Calendar.MONTH) == Calendar.DECEMBER && now.get(Calendar.DAY_OF_MONTH) == 31;
        assertEquals(year - 1990 - (lastDay ? 0 : 1), Verify.getAgeByIdCard(withCheck("11010519901231001")));
        // An empty number gives age 0 rather than an error.
        assertEquals(0, Verify.getAgeByIdCard(""));
    }
}
