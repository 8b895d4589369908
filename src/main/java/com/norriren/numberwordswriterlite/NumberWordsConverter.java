/*
 * Converts a numeric string into words built from string-array resources. convertToWords cleans
 * the input, splits it at the decimal point and handles a leading minus. It spells the whole part
 * through spellWholeNumber, then renders the fraction as spelled decimals, a percentage, a
 * fraction over 100, numeric cents or spelled cents. spellWholeNumber walks the digits from most
 * to least significant and hands each digit above the lowest three to writeHundredsGroup,
 * writeTensGroup or writeOnesGroup by its position in its group of three. Those helpers share the
 * rule for which call writes the group's scale word.
 */
package com.norriren.numberwordswriterlite;

import android.content.Context;

class NumberWordsConverter {

    /**
     * Writes the digit at power of ten `tens` (callers pass hundreds = tens + 1) followed by the
     * scale word bigs[big], since it is the last digit of its group. It writes nothing when the
     * digit is 0 or when the digit just above it is 1, because writeTensGroup has already written
     * the teen and the scale. hundreds == 3 is the hundreds digit of the lowest group; its upper
     * neighbour belongs to another group, so that check is skipped and bigs[0] follows it.
     */
    private static String writeOnesGroup(int hundreds, int tens, int big, String theNumber, Context context, int isDecimal) {
        String ones[] = context.getResources().getStringArray(R.array.ones);
        String bigs[] = context.getResources().getStringArray(R.array.big);
        int length = 0;
        if (isDecimal != 0) {
            length = theNumber.length();
        }

        String nums = theNumber.substring(length - hundreds, length - tens);
        String str = "";

        // Example: in 14000 the call for the thousands ones digit (hundreds 4) reads the 1 above
        // it and writes nothing. For the leading digit, hundreds equals length, so no upper digit
        // is read.
        if (!nums.equals("0") && (hundreds == length || (hundreds < length && (hundreds == 3 || !theNumber.substring(length - hundreds - 1, length - tens - 1).equals("1"))))) {
            str = ones[Integer.valueOf(nums) - 1] + " " + bigs[big] + " ";
        }
        return str;
    }

    /**
     * Writes the hundreds digit of a group above the lowest, followed by bigs[0]. If the group's
     * tens and ones digits are both 0, no later call in the group writes the scale, so bigs[big]
     * is added here. For example, 300000 at i = 5, big 1 gives ones[2], bigs[0], bigs[1].
     */
    private static String writeHundredsGroup(int hundreds, int tens, int big, String theNumber, Context context, int isDecimal) {
        String ones[] = context.getResources().getStringArray(R.array.ones);
        String bigs[] = context.getResources().getStringArray(R.array.big);

        int length = 0;
        if (isDecimal != 0) {
            length = theNumber.length();
        }
        String nums = theNumber.substring(length - hundreds, length - tens);

        String str = "";

        if (!nums.equals("0")) {
            if (theNumber.substring(length - tens, length - tens + 1).equals("0") && theNumber.substring(length - tens + 1, length - tens + 2).equals("0")) {
                str = ones[Integer.valueOf(nums) - 1] + " " + bigs[0] + " " + bigs[big] + " ";
            } else {
                str = ones[Integer.valueOf(nums) - 1] + " " + bigs[0] + " ";
            }
        }
        return str;
    }

    /**
     * Writes the tens digit of a group above the lowest. With a 0 below it, the tens word plus the
     * scale closes the group, so tensNames[0] serves as ten. With a tens digit of 1 it writes the
     * teen chosen by the ones digit plus the scale, and writeOnesGroup then skips. Otherwise it
     * ends with a hyphen and leaves the ones word and scale to writeOnesGroup. For example, 15000
     * at i = 4 gives teens[4] and bigs[1].
     */
    private static String writeTensGroup(int hundreds, int tens, int big, String theNumber, Context context, int isDecimal) {
        String tensNames[] = context.getResources().getStringArray(R.array.tens);
        String bigs[] = context.getResources().getStringArray(R.array.big);
        String teens[] = context.getResources().getStringArray(R.array.teens);

        int length = 0;

        if (isDecimal != 0) {
            length = theNumber.length();
        }

        String nums = theNumber.substring(length - hundreds, length - tens);

        String str = "";

        if (!nums.equals("0")) {
            if (theNumber.substring(length - tens, length - tens + 1).equals("0")) {
                str = tensNames[Integer.valueOf(nums) - 1] + " " + bigs[big] + " ";
            } else if (theNumber.substring(length - hundreds, length - tens).equals("1")) {
                str = teens[Integer.valueOf(theNumber.substring(length - hundreds + 1, length - tens + 1)) - 1] + " " + bigs[big] + " ";
            } else {
                str = tensNames[Integer.valueOf(nums) - 1] + "-";
            }
        }
        return str;
    }

    /**
     * Spells a digit string, leading zeros allowed, and returns an empty string for empty input or
     * input over 75 digits. i is the power of ten of the digit being read, counted down. isDecimal
     * only acts as a nonzero flag; convertToWords passes the split array's length, which is at
     * least 1 at every call.
     */
    private static String spellWholeNumber(int isDecimal, String theNumber, Context context) {
        String[] ones = context.getResources().getStringArray(R.array.ones);
        String[] tens = context.getResources().getStringArray(R.array.tens);
        String[] teens = context.getResources().getStringArray(R.array.teens);

        int place = 0;
        String wholeNumber = "";
        if (isDecimal != 0) {
            place = theNumber.length();
        }

        // With 75 digits, i reaches 74 and the top scale index (74 - 2) / 3 is 24, so R.array.big
        // needs at least 25 entries for that.
        if (place <= 75 & place != 0) {
            for (int i = place - 1; i > -1; i--) {
                if (i > 2) {
                    // Position of the digit within its group of three
                    switch ((int) Math.round((((float) (i + 1) / 3) - Math.floor((float) (i + 1) / 3)) * 3)) {
                        // Case 0 is a hundreds digit, e.g. i = 5 with scale (5 - 2) / 3 = 1. Case
                        // 1 is a group's ones digit (i = 3 gives scale 1), and case 2 is its tens
                        // digit (i = 4 gives scale 1).
                        case 0:
                            wholeNumber += writeHundredsGroup(i + 1, i, (i - 2) / 3, theNumber, context, isDecimal);
                            break;
                        case 1:
                            wholeNumber += writeOnesGroup(i + 1, i, i / 3, theNumber, context, isDecimal);
                            break;
                        case 2:
                            wholeNumber += writeTensGroup(i + 1, i, (i - 1) / 3, theNumber, context, isDecimal);
                            break;
                    }
                } else {
                    switch (i) {
                        case 0:
                            // The ones digit is skipped when it is 0, or when a tens digit of 1
                            // sits above it because case 1 already wrote the teen; place != 1
                            // guards that read. Tracing 1215: i = 3 writes ones[0] and bigs[1], i
                            // = 2 writes ones[1] and bigs[0], i = 1 writes teens[4], and i = 0
                            // writes nothing.
                            if (!(place != 1 && theNumber.substring(place - 2, place - 1).equals("1")) && !theNumber.substring(place - 1, place).equals("0")) {
                                wholeNumber += ones[Integer.valueOf(theNumber.substring(place - 1, place)) - 1] + " ";
                            }
                            break;
                        case 1:
                            // A hyphen is used only when a ones word follows; tens 1 with ones 0
                            // takes the last branch.
                            if (!theNumber.substring(place - 2, place - 1).equals("0")) {
                                if (theNumber.substring(place - 2, place - 1).equals("1") && !theNumber.substring(place - 1, place).equals("0")) {
                                    wholeNumber += teens[Integer.valueOf(theNumber.substring(place - 1, place)) - 1] + " ";
                                } else if (!theNumber.substring(place - 1, place).equals("0")) {
                                    wholeNumber += tens[Integer.valueOf(theNumber.substring(place - 2, place - 1)) - 1] + "-";
                                } else {
                                    wholeNumber += tens[Integer.valueOf(theNumber.substring(place - 2, place - 1)) - 1] + " ";
                                }
                            }
                            break;
                        case 2:
                            // The lowest group's hundreds digit; with hundreds 3, writeOnesGroup
                            // skips its teen check and appends bigs[0].
                            wholeNumber += writeOnesGroup(i + 1, i, i / 3, theNumber, context, isDecimal);
                            break;
                    }
                }
            }
        }

        return wholeNumber;
    }

    /**
     * Format 0 spells the fraction with a decimal scale word, 1 gives a percentage, 2 a fraction
     * over 100, 3 numeric cents and 4 spelled cents. Formats of 3 and above also add the dollar or
     * dollars word. A too-big message or the zero word may replace the whole result before
     * optional title casing.
     */
    static String convertToWords(Context context, String numberToConvert, int format, boolean isTitle) {
        String zero = context.getString(R.string.zero);
        String decimal = context.getString(R.string.decimal);
        String decimalPlural = context.getString(R.string.decimalP);

        // Plus signs, comma separators and spaces are dropped, so "+1,234" is read as "1234".
        numberToConvert = numberToConvert.replace("+", "").replace(",", "").replace(" ", "");

        // String.split drops trailing empty strings, so "5." gives one part and "." gives none,
        // while ".5" gives an empty whole part. Two or more points give three or more parts, which
        // skip the fraction branch.
        String[] numbers = numberToConvert.split("\\.");

        String wordsNumber = "";

        //Add the negative word if the number is negative
        if (numbers.length != 0 && numbers[0].length() != 0 && numbers[0].substring(0, 1).equals("-")) {
            numbers[0] = numbers[0].substring(1);
            wordsNumber = context.getString(R.string.neg) + " ";
        }

        if (numbers.length != 0) {
            wordsNumber += spellWholeNumber(numbers.length, numbers[0], context);

            //If the number has cents or a decimal we run this
            if (numbers.length == 2 && numbers[1].replace("0", "").length() > 0) {
                //Add the and word if a whole number has already been written and there's cents or decimal
                if (!numbers[0].equals("") && numbers[0].replace("0", "").length() > 0) {
                    // The singular dollar word is picked only when the whole part's one nonzero
                    // digit is a final 1, as in "1" or "001".
                    if (format < 3) {
                        wordsNumber += context.getString(R.string.and) + " ";
                    } else {
                        if ((numbers[0].charAt(numbers[0].length() - 1) == '1') && (numbers[0].replace("0", "").length() == 1)) {
                            wordsNumber += context.getString(R.string.dollar) + " " + context.getString(R.string.and) + " ";
                        } else {
                            wordsNumber += context.getString(R.string.dollars) + " " + context.getString(R.string.and) + " ";
                        }
                    }
                }
                //Check first to see if the cents or the decimal place is to big to process.
                // If not, then run the code below
                if (numbers[1].length() < 75 && numbers[1].length() > 0) {
                    // The fraction digits are spelled as a whole number, then followed by a scale
                    // word based on their count. The singular decimal text is used only for a lone
                    // 1 in the last place, such as "001".
                    if (format == 0) {
                        wordsNumber += spellWholeNumber(numbers.length, (numbers[1]), context);
                        if (numbers[1].replace("0", "").equals("1") && (numbers[1].substring(numbers[1].length() - 1).equals("1"))) {
                            wordsNumber += writeTensAndScale(decimal, numbers[1].length(), context);
                        } else {
                            wordsNumber += writeTensAndScale(decimalPlural, numbers[1].length(), context);
                        }
                    } else if (format == 1) {
                        // Two digits are shown. One digit is padded with 0, so "5" gives 50%.
                        // Longer fractions are rounded from their first three digits: "456" gives
                        // 45.6, then 46%, and "999" gives 100%.
                        if (numbers[1].length() == 1) {
                            wordsNumber += numbers[1] + "0%";
                        } else if (numbers[1].length() == 2) {
                            wordsNumber += numbers[1].substring(0, 2) + "%";
                        } else if (numbers[1].length() > 2) {
                            wordsNumber += Math.round((Float.valueOf(numbers[1].substring(0, 3)) / 10)) + "%";
                        }
                    } else if (format == 2) {
                        if (numbers[1].length() == 1) {
                            wordsNumber += numbers[1] + "0\u2044100";
                        } else if (numbers[1].length() == 2) {
                            wordsNumber += numbers[1].substring(0, 2) + "\u2044100";
                        } else if (numbers[1].length() > 2) {
                            wordsNumber += Math.round((Float.valueOf(numbers[1].substring(0, 3)) / 10)) + "\u2044100";
                        }
                    } else if (format == 3) {
                        if (numbers[1].length() == 1) {
                            wordsNumber += numbers[1] + "0";
                        } else if (numbers[1].length() == 2) {
                            wordsNumber += numbers[1].substring(0, 2);
                        } else if (numbers[1].length() > 2) {
                            wordsNumber += Math.round((Float.valueOf(numbers[1].substring(0, 3)) / 10));
                        }
                        // Singular is chosen only when the shown amount is 1: a two-digit "01", or
                        // three or more digits rounding to 1 such as "012". A single digit always
                        // means a multiple of ten, so it stays plural.
                        if ((numbers[1].length() > 2 && Math.round((Float.valueOf(numbers[1].substring(0, 3)) / 10)) == 1) || (numbers[1].length() == 2 && Integer.valueOf(numbers[1]) == 1)) {
                            wordsNumber += " " + context.getString(R.string.cent);
                        } else {
                            wordsNumber += " " + context.getString(R.string.cents);
                        }
                    } else if (format == 4) {
                        if (numbers[1].length() == 1) {
                            // A single digit is padded, so "5" is spelled as fifty's digits "50".
                            wordsNumber += spellWholeNumber(numbers.length, numbers[1] + "0", context);
                        } else if (numbers[1].length() == 2) {
                            wordsNumber += spellWholeNumber(numbers.length, numbers[1].substring(0, 2), context);
                        } else if (numbers[1].length() > 2) {
                            // A fraction like "004" rounds to 0, and spellWholeNumber writes
                            // nothing for "0", so the zero word is written instead.
                            if (!String.valueOf(Math.round((Float.valueOf(numbers[1].substring(0, 3)) / 10))).equals("0")) {
                                wordsNumber += spellWholeNumber(numbers.length, String.valueOf(Math.round((Float.valueOf(numbers[1].substring(0, 3)) / 10))), context);
                            } else {
                                wordsNumber += context.getString(R.string.zero) + " ";
                            }
                        }
                        // No space is added before the cent word because the spelled part already
                        // ends in a space.
                        if ((numbers[1].length() > 2 && Math.round((Float.valueOf(numbers[1].substring(0, 3)) / 10)) == 1) || (numbers[1].length() == 2 && Integer.valueOf(numbers[1]) == 1)) {
                            wordsNumber += context.getString(R.string.cent);
                        } else {
                            wordsNumber += context.getString(R.string.cents);
                        }
                    }
                }
            } else if (numbers[0].length() > 0 && format >= 3) {
                //Currency amount without cents: append the dollar word
                if ((numbers[0].charAt(numbers[0].length() - 1) == '1') && (numbers[0].replace("0", "").length() == 1)) {
                    // This leading space doubles the one left by spellWholeNumber; the final
                    // replace or title casing collapses it.
                    wordsNumber += " " + context.getString(R.string.dollar);
                } else {
                    wordsNumber += " " + context.getString(R.string.dollars);
                }
            }
            // Test to see if the number is to large to write out in words
            if (numbers[0].length() > 75 || (numbers.length > 1 && (numbers[1].length() > 74))) {
                // Replaces everything written so far. spellWholeNumber writes nothing past 75
                // digits, and the fraction branch accepts at most 74.
                wordsNumber = context.getString(R.string.toBig);
            }

            //Set it as zero if the number is not negative and has no non-zero digits
            if (!wordsNumber.contains(context.getString(R.string.neg))) {
                // An empty or all-zero value becomes the zero word even after a dollar word or the
                // too-big message was set. For example, "0.00" with format 3 first gets dollars,
                // then zero. Results containing the negative word are left alone.
                if (numbers[0].replace("0", "").length() == 0 && (numbers.length != 2 || numbers[1].replace("0", "").length() == 0)) {
                    wordsNumber = zero;
                }
            }
        }

        // Title casing also trims and collapses every run of spaces. The other path keeps any
        // trailing space and replaces pairs of spaces in one pass.
        if (isTitle) {
            //change first letter of each word to a capital
            wordsNumber = toTitleCase(wordsNumber);
        } else {
            //collapse double spaces
            wordsNumber = wordsNumber.replace("  ", " ");
        }

        return wordsNumber;
    }

    /**
     * Capitalises the first character of each space-separated word and rejoins the words with
     * single spaces. Text after a hyphen stays as it is, so "ab-cd" becomes "Ab-cd".
     */
    static String toTitleCase (String givenString) {
        String[] arr = givenString.split(" ");
        StringBuilder sb = new StringBuilder();

        for (String anArr : arr) {
            if (anArr.length() != 0) {
                sb.append(Character.toUpperCase(anArr.charAt(0))).append(anArr.substring(1)).append(" ");
            }
        }
        return sb.toString().trim();
    }

    /**
     * Builds the place-value word for a fraction of `place` digits and appends the given decimal
     * text directly after it. place % 3 picks the shape: 3 gives big[1], 4 gives tens[0]-big[1], 5
     * gives big[0]-big[1], 6 gives big[2].
     */
    private static String writeTensAndScale(String decimal, int place, Context context) {
        String numb = "";
        String[] tens = context.getResources().getStringArray(R.array.tens);
        String[] big = context.getResources().getStringArray(R.array.big);

        switch ((int) Math.round((((float) place / 3) - Math.floor((float) place / 3)) * 3)) {
            case 0:
                numb = big[((place - 1) / 3) + 1] + decimal;
                break;
            case 1:
                numb = tens[0] + "-";
                numb += big[((place - 3) / 3) + 1] + decimal;
                break;
            case 2:
                numb = big[0] + "-";
                numb += big[(place - 2) / 3] + decimal;
                break;
        }
        // Places 1 and 2 replace the switch's result; for place 2 that result would be
        // big[0]-big[0], and for place 1 it would be tens[0]-big[1].
        if (place == 2) {
            numb = big[0] + decimal;
        } else if (place == 1) {
            numb = tens[0] + decimal;
        }
        return numb;
    }
}
