/*
 * Checks functions of the 2011-07-31 transformation set, found by name, on English and numeric
 * dates and on comma-grouped decimal numbers. The helper asserts that a value matches before
 * transforming it, so each success case also proves the pattern accepts the input. The refusal
 * test separates a pattern mismatch from a value that matches but is not a real date.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionException;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionSet;

import org.junit.Test;

/**
 * The 2011-07-31 transformation rules, looked up by name as the inline XBRL processor does, turn
 * formatted dates and numbers into their XBRL values.
 */
public class TransformationFunctionSet20110731Test {

    private final TransformationFunctionSet set = new TransformationFunctionSet20110731();

    private String transform(String name, String value) throws TransformationFunctionException {
        TransformationFunction function = set.getFunction(name);
        // The rule name is the assertion message, so an input that fails to match names its rule.
        assertTrue(name, function.matches(value));
        return function.transform(value);
    }

    @Test
    public void formattedDatesAndNumbersBecomeXBRLValues() throws Exception {
        // The set accepts its own namespace URI as a function namespace.
        assertTrue(set.isFunctionNamespace("http://www.xbrl.org/inlineXBRL/transformation/2011-07-31"));
        assertEquals("2011-12-31", transform("datemonthdayyearen", "December 31, 2011"));
        // Short month names and two-digit years are accepted: "12" becomes 2012 and the day is
        // zero-padded.
        assertEquals("2012-02-05", transform("datemonthdayyearen", "Feb 5, 12"));
        assertEquals("2011-12-31", transform("datedaymonthyearen", "31 Dec 2011"));
        // Commas are dropped as grouping separators and the dot stays the decimal point.
        assertEquals("1234567.89", transform("numdotdecimal", "1,234,567.89"));
    }

    @Test
    public void aLeapDayWithoutAYearIsAccepted() throws Exception {
        // With no year, the result has the month-day form "--MM-DD", and 29 February passes
        // because no year rules it out. The numeric rules read day/month or month/day as their
        // names say.
        assertEquals("--02-29", transform("datedaymonth", "29/02"));
        assertEquals("--02-29", transform("datedaymonthen", "29 February"));
        assertEquals("--02-29", transform("datemonthday", "02/29"));
        assertEquals("--02-29", transform("datemonthdayen", "February 29"));
    }

    @Test
    public void valuesOutsideTheRuleAreRefused() throws Exception {
        TransformationFunction monthDayYear = set.getFunction("datemonthdayyearen");
        // day before month is the other rule's format
        assertFalse(monthDayYear.matches("31 December 2011"));
        // the pattern matches, but 30 February does not exist
        try {
            // The pattern accepts this text, so the refusal comes from transform, which throws
            // TransformationFunctionException for a date that does not exist.
            monthDayYear.transform("February 30, 2011");
            fail("an impossible date was accepted");
        } catch (TransformationFunctionException expected) {
        }
        // An unknown function name gives null, not an exception.
        assertNull(set.getFunction("nosuchrule"));
    }
}
