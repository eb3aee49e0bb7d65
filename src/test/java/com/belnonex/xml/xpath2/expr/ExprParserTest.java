/*
 * Parses XPath 2.0 expressions with ExprParser.parseExpr against a prefix map that binds r and xs,
 * evaluates them in a small ExprContext and collects the resulting items. Node tests load a
 * namespace-aware document through XMLProcessor and check paths, predicates, axes and in-scope
 * namespaces. The remaining tests evaluate with no context item and compare the space-joined
 * string values of the results. Parse errors are thrown as XPathParseException, while an undefined
 * variable or a failed cast expression goes to the context's error handler and leaves an empty
 * result. A constructor function, by contrast, throws.
 */
package com.belnonex.xml.xpath2.expr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathDataModelException;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.sax.XMLProcessor;

import java.io.StringReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * Parses expressions with ExprParser and evaluates them against a document loaded by
 * XMLProcessor, as the formula and table code does.
 */
public class ExprParserTest {

    /**
     * Three elements in urn:r named b and one unqualified c between them. The x values let a
     * predicate pick the second and fourth children, and c shows that r:b does not match an
     * element without a namespace.
     */
    private static final String DOC =
        "<r:a xmlns:r='urn:r'>"
        + "<r:b x='1'>one</r:b><r:b x='2'>two</r:b><c x='2'>other</c><r:b x='2'>three</r:b>"
        + "</r:a>";

    /** An evaluation context with variables, the xs constructor functions and an error log. */
    private static final class Context implements ExprContext {
        /**
         * Values are keyed by local name only, so the lookup ignores the namespace of a variable
         * name.
         */
        final Map variables = new HashMap();
        final List errors = new ArrayList();
        final ExtensionContext xsFunctions;

        /**
         * The XSFunctions constructor can throw XPathParseException, so creating a Context can
         * too.
         */
        Context() throws XPathParseException {
            xsFunctions = new XSFunctions();
        }

        /**
         * Position and last position are fixed at 1, as for a single context item.
         */
        public int getPosition() { return 1; }
        public int getLastPosition() { return 1; }
        public Variant getVariableValue(Name varName, Item item) {
            return (Variant)variables.get(varName.getLocalPart());
        }
        public ExtensionContext getExtensionContext(String namespace) {
            // Only the XML Schema namespace is served, by the xs constructor functions; any other
            // namespace gets null.
            return "http://www.w3.org/2001/XMLSchema".equals(namespace) ? xsFunctions : null;
        }
        public AtomicDateTimeValue getCurrentDateTime() { return null; }
        public int getFallbackTimeZone() { return 0; }
        public ExprErrorHandler getErrorHandler() {
            // A fresh handler on each call, but every one adds to the same errors list without
            // throwing, so evaluation goes on and the test inspects the list afterwards.
            return new ExprErrorHandler() {
                public void error(XPathExprException exception) {
                    errors.add(exception);
                }
            };
        }
        public TraceSink getTraceSink() { return null; }
        public URI getURI() { return null; }
        public NodeResolver getNodeResolver() { return null; }
        public boolean isExprCacheResult() { return false; }
    }

    /**
     * A new name table on each call; r is bound for the node tests and xs for casts and
     * constructor functions.
     */
    private static ExprNamespacePrefixMap prefixes() {
        return new ExprNameTableImpl().getEmptyExprNamespacePrefixMap()
            .bind("r", "urn:r").bind("xs", "http://www.w3.org/2001/XMLSchema");
    }

    private static Node load(String xml) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness is needed so that r:b and the xmlns declarations reach the model as
        // namespace names and bindings.
        factory.setNamespaceAware(true);
        XMLProcessor processor = new XMLProcessor(factory.newSAXParser().getXMLReader());
        return processor.load(new InputSource(new StringReader(xml)));
    }

    private static List eval(String expr, Item contextItem, Context context) throws Exception {
        // The iterator is drained until next returns null, so the list holds every result item in
        // order.
        ItemIterator result = ExprParser.parseExpr(expr, prefixes()).eval(contextItem, context);
        List items = new ArrayList();
        for (Item item; (item = result.next()) != null; ) {
            items.add(item);
        }
        return items;
    }

    /** The string values of the items of the result, joined with a space. */
    private static String values(String expr) throws Exception {
        // There is no context item, so this suits only expressions that do not touch nodes.
        return values(eval(expr, null, new Context()));
    }

    private static String values(List items) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < items.size(); i++) {
            // A space goes only between items, so one item gives just its value and an empty
            // result gives the empty string.
            if (i > 0) buffer.append(' ');
            buffer.append(((Item)items.get(i)).getStringValue());
        }
        return buffer.toString();
    }

    @Test
    public void pathWithPredicateAndVariableSelectsTheNamespacedElements() throws Exception {
        Node doc = load(DOC);
        Context context = new Context();
        // $v is the string 2, so @x = $v compares each attribute value with it as a string.
        context.variables.put("v", new AtomicValueVariant(AtomicStringValue.stringValueOf("2")));

        // Selects the two r:b children whose x is 2; c also has x='2' but is not in urn:r.
        List items = eval("/r:a/r:b[@x = $v]", doc, context);

        assertEquals("two three", values(items));
        Node first = (Node)items.get(0);
        assertEquals(Node.ELEMENT, first.getType());
        assertEquals("urn:r", first.getName().getNamespace());
        assertEquals("b", first.getName().getLocalPart());
        // The attribute node found by @x supplies the name used to look up the attribute value on
        // its element.
        assertEquals("2", first.getAttributeValue(((Node)eval("@x", first, context).get(0)).getName()));
        assertTrue(context.errors.isEmpty());
        // relative paths and other axes from an element
        assertEquals("one", values(eval("r:b[1]", doc.getFirstChild(), context)));
        // From the second b, the parent's unqualified c child.
        assertEquals("other", values(eval("../c", first, context)));
        // The element's string value concatenates its descendant text with no separator.
        assertEquals("onetwootherthree", ((Node)eval("/r:a", doc, context).get(0)).getStringValue());
    }

    @Test
    public void aNamespaceDeclaredOnAnElementEndsWithIt() throws Exception {
        // Prefix p is declared on b, so it must not be in scope on its sibling c.
        Node doc = load("<a><b xmlns='urn:d' xmlns:p='urn:p'>in</b><c>out</c></a>");
        List items = eval("/a/c", doc, new Context());
        assertEquals("out", values(items));
        assertNull(((Node)items.get(0)).getNamespacePrefixMap().getNamespace("p"));
    }

    @Test
    public void malformedExpressionIsReported() throws Exception {
        try {
            // Position 3 is the end of the three-character string, where an operand was expected.
            ExprParser.parseExpr("1 +", prefixes());
            fail("no error for 1 +");
        } catch (XPathParseException e) {
            assertEquals(XPathParseException.UNEXPECTED_TOKEN, e.getCode());
            assertEquals(3, e.getPosition());
        }
        try {
            // Position 2 is the offset of the leftover 2.
            ExprParser.parseExpr("1 2", prefixes());
            fail("no error for 1 2");
        } catch (XPathParseException e) {
            // a token left after the expression
            assertEquals(XPathParseException.UNEXPECTED_END_OF_EXPRESSION, e.getCode());
            assertEquals(2, e.getPosition());
        }
        try {
            // cast must be followed by as, so + here is rejected with a castable-expression code.
            ExprParser.parseExpr("1 cast + 2", prefixes());
            fail("no error for a cast without as");
        } catch (XPathParseException e) {
            assertEquals(XPathParseException.UNEXPECTED_TOKEN_IN_CASTABLE_EXPR, e.getCode());
        }
        try {
            // Prefix p is not in the prefix map, so the element name cannot be expanded.
            ExprParser.parseExpr("/p:a", prefixes());
            fail("no error for an undeclared prefix");
        } catch (XPathParseException e) {
            assertEquals(XPathParseException.ELEMENT_QNAME_EXPANSION_ERROR, e.getCode());
        }
    }

    @Test
    public void undefinedVariableGoesToTheErrorHandler() throws Exception {
        Context context = new Context();
        // An undefined variable yields an empty result and exactly one reported error.
        assertTrue(eval("$nothing", null, context).isEmpty());
        assertEquals(1, context.errors.size());
        assertEquals(XPathExprException.VARIABLE_NOT_DEFINED,
            ((XPathExprException)context.errors.get(0)).getCode());
    }

    @Test
    public void arithmeticOperators() throws Exception {
        // Usual precedence: 2 * 3 is worked out first, giving 7, while the parentheses give 9.
        assertEquals("7", values("1 + 2 * 3"));
        assertEquals("9", values("(1 + 2) * 3"));
        assertEquals("3", values("7 idiv 2"));
        assertEquals("1", values("7 mod 2"));
        // div on integers gives a decimal, 0.5, while idiv truncates 7 divided by 2 to 3.
        assertEquals("0.5", values("1 div 2"));
        assertEquals("-4", values("1 - 5"));
        assertEquals("-2", values("-(1 + 1)"));
        // An empty operand makes arithmetic return the empty sequence, so nothing is printed.
        assertEquals("", values("() + 1"));
        assertEquals("1 2 3", values("1 to 3"));
    }

    @Test
    public void comparisonAndLogicalOperators() throws Exception {
        assertEquals("true", values("1 < 2"));
        assertEquals("false", values("2 <= 1"));
        assertEquals("true", values("'a' eq 'a'"));
        assertEquals("true", values("'a' ne 'b'"));
        // General comparisons hold if any pair of items matches: (1, 2) = 2 holds through the 2,
        // and (1, 2) != 1 holds because 2 differs from 1.
        assertEquals("true", values("(1, 2) = 2"));
        assertEquals("false", values("(1, 2) = 3"));
        assertEquals("true", values("(1, 2) != 1"));
        assertEquals("false", values("1 = 1 and 2 = 3"));
        assertEquals("true", values("1 = 2 or 2 = 2"));
        assertEquals("b", values("if (1 > 2) then 'a' else 'b'"));
        // some needs one binding to satisfy the test and every needs all of them; only 3 exceeds
        // 2.
        assertEquals("true", values("some $i in (1, 2, 3) satisfies $i > 2"));
        assertEquals("false", values("every $i in (1, 2, 3) satisfies $i > 2"));
        // for maps each item, so 1 and 2 become 2 and 4.
        assertEquals("2 4", values("for $i in (1, 2) return $i * 2"));
    }

    @Test
    public void followingAxisOfAnAttributeStartsWithTheOwnersChildren() throws Exception {
        // An attribute has no descendants, so following starts at b's child c and then reaches d:
        // two elements.
        Node doc = load("<a><b x='1'><c/></b><d/></a>");
        Node attr = (Node)eval("/a/b/@x", doc, new Context()).get(0);
        assertEquals(2, eval("following::*", attr, new Context()).size());
    }

    @Test
    public void stringAndAnyURICompareAsStrings() throws Exception {
        // The anyURI operand is compared as a string, so ne is false for equal text, and le and ge
        // order the values as strings.
        assertEquals("false", values("'a' ne ('a' cast as xs:anyURI)"));
        assertEquals("false", values("('a' cast as xs:anyURI) ne 'a'"));
        assertEquals("true", values("'a' le ('b' cast as xs:anyURI)"));
        assertEquals("true", values("('b' cast as xs:anyURI) ge 'a'"));
    }

    @Test
    public void typeCasts() throws Exception {
        // cast as binds tighter than +, so '5' becomes 5 before 1 is added.
        assertEquals("6", values("'5' cast as xs:integer + 1"));
        // 1.5 * 2 as a decimal prints in canonical form without a fraction: 3.
        assertEquals("3", values("xs:decimal('1.5') * 2"));
        assertEquals("false", values("'abc' castable as xs:integer"));
        assertEquals("true", values("'12' castable as xs:integer"));
        assertEquals("true", values("1 instance of xs:integer"));
        // instance of checks the type, not the text, so the string '1' is not an integer.
        assertEquals("false", values("'1' instance of xs:integer"));
        // The lexical form 1 is a valid boolean true.
        assertEquals("true", values("xs:boolean('1')"));
        // a failed cast goes to the error handler and gives the empty sequence
        Context context = new Context();
        // A cast expression reports CAST_ERROR to the handler, which records it and lets
        // evaluation continue with an empty result.
        assertTrue(eval("'abc' cast as xs:integer", null, context).isEmpty());
        assertEquals(1, context.errors.size());
        assertEquals(XPathExprException.CAST_ERROR,
            ((XPathExprException)context.errors.get(0)).getCode());
        // a constructor function throws
        try {
            // The constructor function instead throws an XPathException that carries the
            // data-model CAST_VALIDATION_ERROR code.
            values("xs:integer('abc')");
            fail("no error for xs:integer('abc')");
        } catch (XPathException e) {
            assertEquals(XPathDataModelException.CAST_VALIDATION_ERROR, e.getCode());
        }
    }
}
