/*
 * Checks the sequence functions through the inherited evaluation helpers. Each result list is
 * compared with the string forms of its expected items.
 */
package com.belnonex.xml.xpath2.fn;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class SequenceFunctionsTest extends FunctionTestSupport {

    /**
     * Splits on single spaces, so "1 9 2" becomes the expected list of three strings.
     */
    private static java.util.List list(String s) {
        return Arrays.asList(s.split(" "));
    }

    @Test
    public void buildsNewSequences() throws Exception {
        assertEquals(list("1 9 2"), eval("insert-before((1, 2), 2, 9)"));
        // Position 0 lies before the first item, so 9 goes to the front.
        assertEquals(list("9 1 2"), eval("insert-before((1, 2), 0, 9)"));
        assertEquals(list("1 3"), eval("remove((1, 2, 3), 2)"));
        // An out-of-range position leaves the sequence unchanged.
        assertEquals(list("1 2 3"), eval("remove((1, 2, 3), 5)"));
        assertEquals(list("3 2 1"), eval("reverse((1, 2, 3))"));
        assertEquals(list("2 3"), eval("subsequence((1, 2, 3, 4), 2, 2)"));
        assertEquals(list("3 4"), eval("subsequence((1, 2, 3, 4), 3)"));
        // The positions p kept satisfy 0 <= p < 3, so only items 1 and 2 remain.
        assertEquals(list("1 2"), eval("subsequence((1, 2, 3, 4), 0, 3)"));
    }

    @Test
    public void lastInAPredicateOverALongSequence() throws Exception {
        // last() inside the predicate must be the full length, 5000.
        assertEquals("5000", value("(1 to 5000)[last()]"));
    }

    @Test
    public void searchesSequences() throws Exception {
        assertEquals(list("1 3"), eval("index-of((10, 20, 10), 10)"));
        // Comparing numbers with a string finds no match rather than raising an error.
        assertEquals(Collections.EMPTY_LIST, eval("index-of((10, 20), 'a')"));
        // 2.0 equals 2, so it is dropped as a duplicate.
        assertEquals(list("1 2 3"), eval("distinct-values((1, 2, 1, 3, 2.0))"));
        assertEquals(list("a b"), eval("distinct-values(('a', 'b', 'a'))"));
    }

    @Test
    public void testsSequences() throws Exception {
        assertEquals("true", value("empty(())"));
        assertEquals("false", value("exists(())"));
        // exists looks only at the item count, so a single 0 still counts as existing.
        assertEquals("true", value("exists((0))"));
        assertEquals("false", value("boolean(0)"));
        assertEquals("true", value("boolean('a')"));
        assertEquals("true", value("not(())"));
        assertEquals("true", value("deep-equal((1, 'a'), (1, 'a'))"));
        // Sequences of different lengths are never deep-equal.
        assertEquals("false", value("deep-equal((1, 2), (1, 2, 3))"));
        assertEquals("1", value("zero-or-one(1)"));
        assertEquals(list("1 2"), eval("one-or-more((1, 2))"));
    }
}
