/*
 * Evaluates expressions that nest calls or break a function signature, so parsing, function
 * lookup, argument checking and error reporting run together. Each outcome is checked either by
 * value or by error code.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.expr.XPathExprException;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

/**
 * The function library as the engine's callers reach it: calls resolved through the fn namespace
 * of the context, arguments checked against the signatures, errors sent to the error handler.
 */
public class XPathFunctionsTest extends FunctionTestSupport {

    @Test
    public void evaluatesNestedCallsThroughTheParser() throws Exception {
        assertEquals("AB-3", value("concat(upper-case('ab'), '-', string(count((1, 2, 3))))"));
        assertEquals("true", value("fn:starts-with(fn:lower-case('XPath'), 'xp')"));
        // 3 - 2 * 1 multiplies first and gives 1. (1, 1, 3) reversed is 3, 1, 1.
        assertEquals(Arrays.asList(new String[] {"3", "1", "1"}), eval("reverse((1, 3 - 2 * 1, 3))"));
    }

    @Test
    public void reportsCallsWithNoMatchingArity() throws Exception {
        // substring needs two or three arguments and true takes none. The third name has no
        // function at all.
        assertError("substring('abc')", "XPST0017");
        assertError("true(1)", "XPST0017");
        assertError("no-such-function()", "XPST0017");
    }

    @Test
    public void reportsArgumentsOfTheWrongType() throws Exception {
        assertError("abs('x')", "XPTY0004");
        // Both functions accept at most one item, so a two-item sequence is a type error.
        assertError("upper-case((1, 2))", "XPTY0004");
        assertError("string-length(('a', 'b'))", "XPTY0004");
    }

    @Test
    public void eachErrorCallReportsItsOwnArguments() throws Exception {
        // The QName and message of this call must not carry over to the next error() call. The
        // catch below checks that call's own local part and that it lacks this message.
        assertError("error(QName('urn:x', 'first'), 'first message')", "first");
        try {
            eval("error(QName('urn:x', 'second'))");
            fail("error() did not report");
        } catch (XPathExprException e) {
            assertEquals("second", e.getQNameValue().getLocalPart());
            assertFalse("first message".equals(e.getMessage()));
        }
    }

    @Test
    public void reportsCardinalityAndCollationErrors() throws Exception {
        assertError("zero-or-one((1, 2))", "FORG0003");
        assertError("one-or-more(())", "FORG0004");
        assertError("exactly-one(())", "FORG0005");
        assertError("compare('a', 'b', 'http://example.com/collation')", "FOCH0002");
        // Under the codepoint collation 'a' sorts before 'b', giving -1.
        assertEquals("-1", value("compare('a', 'b', 'http://www.w3.org/2005/xpath-functions/collation/codepoint')"));
    }
}
