package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprErrorHandler;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ExprParser;
import com.belnonex.xml.xpath2.expr.ExtensionContext;
import com.belnonex.xml.xpath2.expr.NodeResolver;
import com.belnonex.xml.xpath2.expr.TraceSink;
import com.belnonex.xml.xpath2.expr.Variant;
import com.belnonex.xml.xpath2.expr.XPathExprException;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * Evaluates expressions the way the engine's callers do: ExprParser.parseExpr with a prefix map
 * whose default function namespace is fn, evaluated in a context that hands out XPathFunctions for
 * the fn namespace. Dynamic errors reach the error handler, which throws them on.
 */
abstract class FunctionTestSupport {

    static final String FN = "http://www.w3.org/2005/xpath-functions";
    static final String XS = "http://www.w3.org/2001/XMLSchema";

    /** Gives the test the prefix map of the function library's own name table. */
    private static final class Functions extends XPathFunctions {
        Functions() throws XPathParseException {
        }

        ExprNamespacePrefixMap prefixMap() {
            return m_nameTable.getEmptyExprNamespacePrefixMap();
        }
    }

    private final Functions functions;
    final ExprNamespacePrefixMap prefixMap;
    final List reported = new ArrayList();
    /** The context's fallback time zone, in minutes. */
    int fallbackTimeZone = 0;

    FunctionTestSupport() {
        try {
            functions = new Functions();
        } catch (XPathParseException e) {
            throw new IllegalStateException(e.getMessage());
        }
        prefixMap = functions.prefixMap().bindFunctionDefault(FN).bind("fn", FN).bind("xs", XS);
    }

    final ExprContext context = new ExprContext() {
        public int getPosition() { return 1; }
        public int getLastPosition() { return 1; }
        public Variant getVariableValue(Name name, Item item) { return null; }
        public ExtensionContext getExtensionContext(String ns) {
            return FN.equals(ns) ? functions : null;
        }
        public AtomicDateTimeValue getCurrentDateTime() { return AtomicDateTimeValue.getCurrentDateTime(); }
        public int getFallbackTimeZone() { return fallbackTimeZone; }
        public ExprErrorHandler getErrorHandler() {
            return new ExprErrorHandler() {
                public void error(XPathExprException e) throws XPathException {
                    reported.add(e);
                    throw e;
                }
            };
        }
        public TraceSink getTraceSink() { return null; }
        public URI getURI() { return null; }
        public NodeResolver getNodeResolver() { return null; }
        public boolean isExprCacheResult() { return false; }
    };

    /** The string values of the result sequence, in order. */
    List eval(String xpath) throws Exception {
        ItemIterator items = ExprParser.parseExpr(xpath, prefixMap)
            .eval(AtomicStringValue.stringValueOf("context"), context);
        List result = new ArrayList();
        for (Item item; (item = items.next()) != null;) {
            result.add(item.getStringValue());
        }
        return result;
    }

    /** The string value of a result that must be a single item. */
    String value(String xpath) throws Exception {
        List result = eval(xpath);
        assertEquals(xpath, 1, result.size());
        return (String)result.get(0);
    }

    /** Asserts that evaluating the expression reports an error with the given QName local part. */
    void assertError(String xpath, String errorCode) throws Exception {
        try {
            eval(xpath);
            fail(xpath + " should report " + errorCode);
        } catch (XPathExprException e) {
            assertEquals(xpath, errorCode, e.getQNameValue().getLocalPart());
            assertEquals(1, reported.size());
        }
        reported.clear();
    }
}
