/*
 * Checks the numeric functions by evaluating XPath expressions through the inherited helpers.
 * value gives a result's string form, eval gives the result as a list, and assertError names an
 * expression with the error code it must raise.
 */
package com.belnonex.xml.xpath2.fn;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class NumericFunctionsTest extends FunctionTestSupport {

    @Test
    public void roundsNumbers() throws Exception {
        assertEquals("3", value("abs(-3)"));
        assertEquals("2", value("ceiling(1.2)"));
        assertEquals("-2", value("floor(-1.5)"));
        // round takes halves toward positive infinity, so 2.5 gives 3 but -2.5 gives -2.
        // round-half-to-even below takes 2.5 down to 2 and 3.5 up to 4.
        assertEquals("3", value("round(2.5)"));
        assertEquals("-2", value("round(-2.5)"));
        assertEquals("2", value("round-half-to-even(2.5)"));
        assertEquals("4", value("round-half-to-even(3.5)"));
        assertEquals("1.23", value("round-half-to-even(1.234, 2)"));
        // An empty argument yields an empty sequence, not an error or zero.
        assertEquals(Collections.EMPTY_LIST, eval("abs(())"));
    }

    @Test
    public void aggregatesSequences() throws Exception {
        assertEquals("6", value("sum((1, 2, 3))"));
        // Unlike avg below, sum of an empty sequence is 0.
        assertEquals("0", value("sum(())"));
        // (1 + 2 + 3 + 4) / 4 = 2.5.
        assertEquals("2.5", value("avg((1, 2, 3, 4))"));
        assertEquals(Collections.EMPTY_LIST, eval("avg(())"));
        assertEquals("5", value("max((1, 5, 3))"));
        assertEquals("a", value("min(('b', 'a', 'c'))"));
        assertEquals("P1D", value("max((('PT1H' cast as xs:dayTimeDuration), ('P1D' cast as xs:dayTimeDuration)))"));
        assertEquals("P1M", value("min((('P1Y' cast as xs:yearMonthDuration), ('P1M' cast as xs:yearMonthDuration)))"));
        // The empty sequence flattens away, which leaves three items.
        assertEquals("3", value("count((1, (), 'a', 2.0))"));
    }

    @Test
    public void reportsAggregatesOverMixedTypes() throws Exception {
        assertError("max((1, 'a'))", "FORG0006");
        assertError("sum((1, 'a'))", "XPTY0004");
    }

    @Test
    public void reportsDivisionByADecimalZeroWithFractionDigits() throws Exception {
        // 1.5 - 1.5 is a decimal zero that keeps a fractional digit, and the division must still
        // be caught as a division by zero.
        assertError("1 div (1.5 - 1.5)", "FOAR0001");
    }

    @Test
    public void printsDoublesInTheirShortestForm() throws Exception {
        // A double must print as 0.3, not as the longer decimal expansion of its binary value.
        assertEquals("0.3", value("string(0.3e0)"));
        assertEquals("0.7", value("string(0.7e0)"));
    }

    @Test
    public void convertsToNumber() throws Exception {
        assertEquals("12.5", value("number('12.5')"));
        assertEquals("NaN", value("number('x')"));
        assertEquals("NaN", value("number(())"));
    }
}
