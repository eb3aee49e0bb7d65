/*
 * Checks the string functions through the inherited evaluation helpers. The cases cover position
 * rounding, empty-sequence arguments, collation arguments and the pattern functions with their
 * flags and errors.
 */
package com.belnonex.xml.xpath2.fn;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class StringFunctionsTest extends FunctionTestSupport {

    @Test
    public void substringRoundsItsPositions() throws Exception {
        // Start and length are rounded first: round(1.5) = 2 and round(2.6) = 3. Positions 2 to 4
        // remain, giving "234".
        assertEquals("234", value("substring('12345', 1.5, 2.6)"));
        // Only positions 1 and 2 satisfy 0 <= p < 3, so a start of 0 yields one character fewer
        // than the length.
        assertEquals("12", value("substring('12345', 0, 3)"));
        assertEquals("345", value("substring('12345', 3)"));
        assertEquals("", value("substring((), 1)"));
        // Start 5 with length -3 leaves no position p with 5 <= p < 2, so the result is the empty
        // string.
        assertEquals("", value("substring('12345', 5, -3)"));
    }

    @Test
    public void searchesAndSplitsStrings() throws Exception {
        assertEquals("t", value("substring-before('tattoo', 'attoo')"));
        // A search string that is not found yields the empty string.
        assertEquals("", value("substring-before('abc', 'x')"));
        assertEquals("too", value("substring-after('tattoo', 'tat')"));
        assertEquals("true", value("contains('tattoo', 'tt')"));
        assertEquals("true", value("ends-with('tattoo', 'too')"));
        assertEquals("true", value("starts-with('', '')"));
        assertEquals("false", value("starts-with('', 'a')"));
        // The codepoint collation URI is accepted, while any other collation fails with the code
        // below.
        assertEquals("true", value("starts-with('abc', 'ab', 'http://www.w3.org/2005/xpath-functions/collation/codepoint')"));
        assertError("starts-with('abc', 'ab', 'http://example.com/collation')", "FOCH0002");
    }

    @Test
    public void measuresAndRewritesStrings() throws Exception {
        assertEquals("5", value("string-length('12345')"));
        assertEquals("0", value("string-length(())"));
        // Tab and newline count as whitespace: each run collapses to one space and both ends are
        // trimmed.
        assertEquals("a b c", value("normalize-space('  a \t b\n c ')"));
        // b maps to B and a to A, while r has no entry and is kept.
        assertEquals("BAr", value("translate('bar', 'abc', 'ABC')"));
        // '-' has no counterpart in the third argument, so every hyphen is deleted.
        assertEquals("AAA", value("translate('--aaa--', 'abc-', 'ABC')"));
        assertEquals("a, b, c", value("string-join(('a', 'b', 'c'), ', ')"));
        // The empty argument contributes nothing to the result.
        assertEquals("abc", value("concat('a', (), 'b', 'c')"));
    }

    @Test
    public void convertsCodepoints() throws Exception {
        assertEquals(Arrays.asList(new String[] {"65", "98"}), eval("string-to-codepoints('Ab')"));
        assertEquals("Ab", value("codepoints-to-string((65, 98))"));
        assertEquals(Collections.EMPTY_LIST, eval("string-to-codepoints('')"));
        assertEquals("1", value("compare('b', 'a')"));
        assertEquals("0", value("compare('a', 'a')"));
        // An empty first argument makes compare return the empty sequence.
        assertEquals(Collections.EMPTY_LIST, eval("compare((), 'a')"));
    }

    @Test
    public void matchesReplacesAndTokenizesByPattern() throws Exception {
        assertEquals("true", value("matches('abracadabra', '^a.*a$')"));
        // The 'i' flag lets 'b' match the 'B' in 'ABC'.
        assertEquals("true", value("matches('ABC', 'b', 'i')"));
        assertEquals("a*cada*", value("replace('abracadabra', 'bra', '*')"));
        assertEquals(Arrays.asList(new String[] {"a", "b", "c"}), eval("tokenize('a, b,c', ',\\s*')"));
        // An unclosed group is an invalid pattern and 'q' is an unknown flag, and each gets its
        // own code.
        assertError("matches('a', '(')", "FORX0002");
        assertError("matches('a', 'a', 'q')", "FORX0001");
        // '.?' can match the empty string, which replace rejects.
        assertError("replace('abc', '.?', 'x')", "FORX0003");
    }
}
