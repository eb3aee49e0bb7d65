/*
 * Resolves a URI string to a document node. retrieveDoc turns the string into a java.net.URI,
 * treating a one-letter prefix before a colon as a drive-letter file path and resolving
 * scheme-less strings against the context's base URI. It then asks the context's node resolver for
 * the document. Each failure is reported as a function error and, if reporting returns, yields the
 * empty sequence; doc-available calls the same static method with a silencing context.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.NodeResolver;
import com.belnonex.xml.xpath2.expr.StringExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * fn:doc() function.
 * 
 * 
 */
public class DocFunction extends XmlFunctionBase {
    private static String[] argTypes = { "xs:string?" };

    DocFunction(ExprNamespacePrefixMap exprNamespacePrefixMap)
            throws XPathParseException {
        super("doc", exprNamespacePrefixMap, argTypes, 1, 1);
    }

    protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args,
            Item contextItem) {
        return new DocFunctionExpr(args[0].makeStringExpr());
    }

    /**
     * Public and static so other functions can share the lookup; an empty argument, seen as a null
     * string value, returns the empty sequence without any report.
     */
    public static ItemIterator retrieveDoc(StringExpr uriExpr,
            Item contextItem, ExprContext exprContext) throws XPathException {
        AtomicStringValue uri = uriExpr.eval(contextItem, exprContext);

        if (uri == null) {
            return NullItemIterator.getInstance();
        } else {
            // - If relative, resolve against the base uri of the context
            String uriStr = uri.getStringValue();

            java.net.URI realUri = null;

            // test for URI scheme here; if scheme is "C:", assume "file"
            int idx;
            // idx > 1 means a scheme of two or more characters, such as http; realUri stays null
            // and the string is parsed as is below.
            if ((idx = uriStr.indexOf(':')) > 1) {
                // theres a scheme portion, assumed to not be "C"
            } else if (idx == 1) {
                // hmm, scheme portion is one char, could be a windows pathname
                // test scheme against range of possible drive letter values
                char scheme = uriStr.charAt(0);
                // For example C:\data\a.xml goes through java.io.File; a one-character non-letter
                // prefix such as 1:x leaves realUri null for the plain parse below.
                if (('A' <= scheme && scheme <= 'Z')
                        || ('a' <= scheme && scheme <= 'z')) {
                    java.io.File file = new java.io.File(uriStr);
                    realUri = file.toURI();
                }
            } else {
                // theres no scheme portion, so resolve it against the base uri
                java.net.URI baseUri = exprContext.getURI();
                if (baseUri != null) {
                    if (uriStr.length() == 0) {
                        // An empty string refers to the base document itself.
                        realUri = baseUri;
                    } else {
                        if (baseUri != null) {
                            try {
                                realUri = baseUri.resolve(uriStr);
                            } catch (IllegalArgumentException e) {
                                new XPathFuncException(46,
                                        new String[] { uri.getStringValue() }, uri.toItemIterator(), null).report(exprContext);
                                return NullItemIterator.getInstance();
                            }
                        }
                    }
                }
            }

            // Runs for absolute schemes, non-letter one-character prefixes and any string left
            // unresolved; a parse failure is reported and gives the empty sequence.
            if (realUri == null) {
                try {
                    realUri = new java.net.URI(uriStr);
                } catch (java.net.URISyntaxException e) {
                    new XPathFuncException(46,
                            new String[] { uri.getStringValue() }, uri.toItemIterator(), null).report(exprContext);

                    return NullItemIterator.getInstance();
                }
            }

            // The resolver receives the URI in string form; a missing resolver or a null node
            // leads to the report after this block.
            NodeResolver ndr = exprContext.getNodeResolver();
            if (ndr != null) {
                Node node = ndr.resolveDocument(realUri.toString());
                if (node != null) {
                    return node.toItemIterator();
                }
            }
        }

        // no nodeResolver or resolver didn't return a node
        new XPathFuncException(46, new String[] { uri.getStringValue() }, uri.toItemIterator(), null).report(exprContext);
        return NullItemIterator.getInstance();
    }

    private static class DocFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
        private final StringExpr uriExpr;

        DocFunctionExpr(StringExpr uriExpr) {
            this.uriExpr = uriExpr;
        }

        public ItemIterator eval(Item contextItem, ExprContext exprContext)
                throws XPathException {
            return retrieveDoc(uriExpr, contextItem, exprContext);
        }
    }
}
