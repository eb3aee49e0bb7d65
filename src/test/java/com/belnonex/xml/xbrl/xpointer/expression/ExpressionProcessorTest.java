/*
 * Parses a fixed two-item order document before each test and evaluates XPath and XPointer
 * expressions on it, with the document passed as all three node arguments of evaluateExpression.
 * The tests cover node selection, XPath function and operator conversions, and string-range
 * offsets within one text node and across two. They also check that malformed input and an unbound
 * prefix raise XPointerException.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belnonex.xml.xbrl.xlink.processor.XLinkProperties;
import com.belnonex.xml.xbrl.xpointer.location.Range;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;
import com.belnonex.xml.xbrl.xpointer.util.IdIndexHash;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * The XPath 1.0 evaluator of the XPointer scheme.
 */
public class ExpressionProcessorTest {

    private Document doc;
    private ExpressionProcessor processor;

    @Before
    public void setUp() throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(
            "<order><item qty='2' price='1.5'>pen</item><item qty='3' price='4'>ink</item></order>")));
        // Built with default XLink properties and an empty id index; the document has no ids to
        // index.
        processor = new ExpressionProcessor(new XLinkProperties(), new IdIndexHash());
    }

    private ExpressionResult eval(String expr) {
        return processor.evaluateExpression(expr, doc, doc, doc);
    }

    @Test
    public void locationPathSelectsNodes() {
        // Only the second item has qty 3, which is greater than 2, so exactly one node is
        // selected, and its string value is ink.
        ExpressionResult r = eval("/order/item[@qty > 2]");
        assertEquals(1, r.getResultType());
        assertEquals(1, r.getSize());
        assertEquals("ink", r.getResultAsString());
    }

    @Test
    public void functionsAndOperatorsFollowXPathConversions() {
        assertEquals(2.0, eval("count(//item)").getResultAsNumber(), 0);
        // The qty attributes 2 and 3 sum to 5, and * binds tighter than +, so 1 + 2 * 3 is 7.
        assertEquals(5.0, eval("sum(//item/@qty)").getResultAsNumber(), 0);
        assertEquals(7.0, eval("1 + 2 * 3").getResultAsNumber(), 0);
        assertEquals("pen", eval("string(//item[1])").getResultAsString());
        // XPath turns the integral number 5 into the string "5", with no fractional part.
        assertEquals("5", eval("string(sum(//item/@qty))").getResultAsString());
        // A node-set compared with a string is true if any node's string value matches; item[2] is
        // the single node ink, so = is true and != is false.
        assertTrue(eval("//item[2] = 'ink'").getResultAsBoolean());
        assertFalse(eval("//item[2] != 'ink'").getResultAsBoolean());
        // An empty node-set converts to false.
        assertFalse(eval("//missing").getResultAsBoolean());
    }

    @Test
    public void malformedExpressionIsRejected() {
        try {
            eval("//item[");
            fail();
        } catch (XPointerException e) {
            // The kind of failure is read from the exception's type field.
            assertEquals(XPointerException.XPTR_SYNTAX_ERROR, e.type);
        }
    }

    @Test
    public void argumentListCutOffByTheEndIsRejected() {
        try {
            eval("contains(//item");
            fail();
        } catch (XPointerException e) {
            assertEquals(XPointerException.XPTR_SYNTAX_ERROR, e.type);
        }
    }

    @Test
    public void stringRangeInsideOneTextNodeKeepsItsOffsets() {
        // The inner call finds "en" at offsets 1 to 3 of "pen"; searching "n" inside that range
        // yields offsets 2 to 3 of the same text node.
        ExpressionResult r = eval("string-range(string-range(//item[1], 'en'), 'n')");
        assertEquals(1, r.getSize());
        Range range = (Range) r.getLocation(0);
        assertEquals("pen", range.getStartingPoint().getContainer().getNodeValue());
        assertEquals(2, range.getStartingPoint().getIndex());
        assertEquals(3, range.getEndingPoint().getIndex());
    }

    @Test
    public void stringRangeOverTwoElementsSearchesOnlyItsOwnText() {
        // The string value of /order is "penink", and "nin" spans offsets 2 to 5 across both text
        // nodes. "ni" lies inside that span once, while "p" at offset 0 lies outside it, so it
        // gives no match.
        assertEquals(1, eval("string-range(string-range(/order, 'nin'), 'ni')").getSize());
        assertEquals(0, eval("string-range(string-range(/order, 'nin'), 'p')").getSize());
    }

    @Test
    public void unboundPrefixIsRejected() {
        try {
            // The prefix q is not bound in the processor's context; any XPointerException passes,
            // whatever its type.
            eval("//q:item");
            fail();
        } catch (XPointerException e) {
        }
    }
}
