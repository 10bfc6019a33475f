/*
 * Builds an Aircraft with only a decal number set and checks isDecalNumberValid on numbers whose
 * first two digits come from the current calendar year. This keeps the tests valid as years pass.
 * The cases are a valid eight-character number, a leading letter, a letter inside and last year's
 * prefix.
 */
package net.valrozo.valrozo.data.remote.response.pojo.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

// Aircraft.isDecalNumberValid over the CBP decal checks (prefix, format) and the year the leading digits give
public class AircraftDecalTest {

    private static boolean valid(String decalNumber) {
        Aircraft aircraft = new Aircraft();
        aircraft.setDecalNumber(decalNumber);
        return aircraft.isDecalNumberValid();
    }

    private static String currentYear(int digits) {
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // Keeps the trailing digits of the four-digit year; with digits 2 that is its last two.
        return year.substring(year.length() - digits);
    }

    @Test
    public void decalOfThisYearIsValid() {
        assertTrue(valid(currentYear(2) + "123456"));
    }

    @Test
    public void decalThatDoesNotStartWithADigitIsInvalid() {
        assertFalse(valid("X" + currentYear(2) + "12345"));
    }

    @Test
    public void decalWithLettersIsInvalid() {
        assertFalse(valid(currentYear(2) + "1234X6"));
    }

    @Test
    public void decalOfAPastYearIsInvalid() {
        // Adding 99 and taking the remainder by 100 steps back one year and wraps 00 to 99, where
        // subtracting one would give -1.
        int lastYear = (Integer.parseInt(currentYear(2)) + 99) % 100;
        // %02d keeps a leading zero, so 5 becomes "05" and the decal stays eight characters.
        assertFalse(valid(String.format("%02d", lastYear) + "123456"));
    }
}
