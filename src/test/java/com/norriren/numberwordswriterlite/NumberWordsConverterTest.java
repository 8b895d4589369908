/*
 * Calls NumberWordsConverter.convertToWords directly and checks the English text for each number
 * string and format. Formats 0 to 4 cover place-value fractions, percent, hundredths over 100, and
 * dollars with cents as digits or as words. Further cases cover sign, zero, an empty number and
 * the largest number allowed.
 */
package com.norriren.numberwordswriterlite;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NumberWordsConverterTest {
    private static String words(String number, int format) {
        // Passes true for the caps flag, so each word starts with a capital; false gives all lower
        // case, as the "+1.5" case shows.
        return NumberWordsConverter.convertToWords(RuntimeEnvironment.getApplication(), number, format, true);
    }

    private static String digits(int count, char digit) {
        // The new array is all '\0', so replacing that character yields count copies of digit,
        // e.g. digits(3, '9') is "999".
        return new String(new char[count]).replace('\0', digit);
    }

    @Test
    public void teensAndTens() {
        assertEquals("Ten", words("10", 0));
        assertEquals("Eleven", words("11", 0));
        assertEquals("Nineteen", words("19", 0));
        assertEquals("Ninety-nine", words("99", 0));
        assertEquals("Twelve Thousand", words("12000", 0));
        assertEquals("Twenty-one Thousand", words("21000", 0));
    }

    @Test
    public void scaleWordsAndHundredsGroups() {
        assertEquals("One Hundred One", words("101", 0));
        assertEquals("One Hundred Fifteen Thousand", words("115000", 0));
        assertEquals("Three Hundred Thousand", words("300000", 0));
        // Commas in the input are skipped, so "1,000,001" reads as one million one.
        assertEquals("One Million One", words("1,000,001", 0));
        assertEquals("Ten Million Two Hundred Thousand Three Hundred", words("10200300", 0));
        // A 1 followed by 74 zeros is 75 digits, one hundred of the largest scale named.
        assertEquals("One Hundred Trevigintillion", words("1" + digits(74, '0'), 0));
    }

    @Test
    public void fractionPlaceNames() {
        assertEquals("One Tenth", words("0.1", 0));
        assertEquals("Five Tenths", words(".5", 0));
        assertEquals("One Hundredth", words("0.01", 0));
        assertEquals("Eleven Thousandths", words("0.011", 0));
        // Trailing zeros count toward the place: "0.010" has three places, so it reads as ten
        // thousandths, not one hundredth.
        assertEquals("Ten Thousandths", words("0.010", 0));
        assertEquals("One Ten-thousandth", words("0.0001", 0));
        assertEquals("Three Hundred-thousandths", words("0.00003", 0));
        assertEquals("One Millionth", words("0.000001", 0));
        assertEquals("Two And Three Tenths", words("2.3", 0));
    }

    @Test
    public void percentAndHundredthsRoundAtTwoPlaces() {
        // Percent and hundredths formats keep two places: ".5" pads to 50, ".456" rounds to 46.
        assertEquals("Two And 50%", words("2.5", 1));
        assertEquals("Two And 46%", words("2.456", 1));
        assertEquals("Two And 46\u2044100", words("2.456", 2));
    }

    @Test
    public void dollarsAndCentsSingularAndPlural() {
        assertEquals("One Dollar", words("1", 3));
        assertEquals("Ten Dollars", words("10", 3));
        // Format 3 keeps cents as two digits and uses "Cent" for 1; format 4 writes cents in
        // words, rounding 5.006 up to one cent and 5.004 down to zero.
        assertEquals("One Dollar And 01 Cent", words("1.01", 3));
        assertEquals("Two Dollars And 10 Cents", words("2.1", 3));
        assertEquals("One Hundred One Dollars And One Cent", words("101.01", 4));
        assertEquals("Five Dollars And One Cent", words("5.006", 4));
        assertEquals("Five Dollars And Zero Cents", words("5.004", 4));
        // A zero dollar part is left out, leaving only the cents.
        assertEquals("Fifty Cents", words("0.5", 4));
    }

    @Test
    public void negativeAndZero() {
        assertEquals("Negative Forty-two", words("-42", 0));
        assertEquals("Negative Five Tenths", words("-0.5", 0));
        assertEquals("Zero", words("0", 0));
        // A number of all zeros reads "Zero" in any format, while "." alone, having no digits,
        // gives an empty string.
        assertEquals("Zero", words("000.00", 3));
        assertEquals("", words(".", 0));
        assertEquals("one and five tenths", NumberWordsConverter.convertToWords(RuntimeEnvironment.getApplication(), "+1.5", 0, false));
    }

    @Test
    public void tooBigLimit() {
        // 76 digits in the whole part, or 75 in the fraction, exceeds the limit; 999 followed by
        // 72 zeros, 75 digits, still converts.
        assertEquals("Number Too Big", words(digits(76, '9'), 0));
        assertEquals("Number Too Big", words("1." + digits(75, '1'), 0));
        assertEquals("Nine Hundred Ninety-nine Trevigintillion",
                words(digits(3, '9') + digits(72, '0'), 0));
    }
}
