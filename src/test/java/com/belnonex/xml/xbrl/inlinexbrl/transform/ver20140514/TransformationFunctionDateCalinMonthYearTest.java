/*
 * Checks that the Indian-calendar month-year rule matches and transforms text with leading,
 * doubled and trailing whitespace. It expects the Gregorian year-month result 2013-03 for Chaitra
 * 1935, so whitespace in document text does not block the rule.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.ver20140514;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;

import org.junit.Test;

/**
 * The 2014-05-14 Indian-calendar month-year rule on a value as it stands in document text.
 */
public class TransformationFunctionDateCalinMonthYearTest {

    @Test
    public void monthYearWithSurroundingSpacesIsTransformed() throws Exception {
        TransformationFunction function = new TransformationFunctionDateCalinMonthYear();
        assertTrue(function.matches(" Chaitra  1935\n"));
        assertEquals("2013-03", function.transform(" Chaitra  1935\n"));
    }
}
