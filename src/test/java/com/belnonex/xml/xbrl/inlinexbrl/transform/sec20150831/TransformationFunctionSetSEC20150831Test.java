/*
 * Checks functions of the SEC transformation set, looked up by name, on numbers written in English
 * words and on year durations given as decimals. The helper calls transform directly without first
 * calling matches, so each success case checks only the conversion.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.sec20150831;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionSet;

import org.junit.Test;

/**
 * The SEC rules turn numbers and durations written in words or as decimals into XBRL values.
 */
public class TransformationFunctionSetSEC20150831Test {

    private final TransformationFunctionSet set = new TransformationFunctionSetSEC20150831();

    private String transform(String name, String value) throws Exception {
        return set.getFunction(name).transform(value);
    }

    @Test
    public void wordsAndDecimalsBecomeNumbersAndDurations() throws Exception {
        // The words become digits, with "and" and the comma between groups ignored.
        assertEquals("123004000", transform("numwordsen", "One hundred and twenty-three million, four thousand"));
        // The word "no" counts as zero.
        assertEquals("0", transform("numwordsen", "no"));
        // Here 2.5 years becomes two years and six months with an explicit zero-day part, and a
        // negative value puts the sign before P.
        assertEquals("P2Y6M0D", transform("duryear", "2.5"));
        assertEquals("-P1Y0M0D", transform("duryear", "-1"));
    }

    @Test
    public void aDurationOfZeroInWordsIsTheZeroDuration() throws Exception {
        // A zero written in words gives the short zero duration, with only a day part.
        assertEquals("P0D", transform("durwordsen", "zero days"));
    }

    @Test
    public void textThatIsNoNumberIsRefused() throws Exception {
        TransformationFunction words = set.getFunction("numwordsen");
        // A phrase that begins with number words but ends with other text does not match.
        assertFalse(words.matches("one hundred apples"));
    }
}
