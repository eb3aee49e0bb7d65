package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicAnyURIValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * <code>fn:resolve-uri( $relative as xs:string?, $base as xs:string ) as xs:anyURI?</code>
 * <br>Resolves a URI reference relative to a base URI. If $base is omitted, the base URI of the
 * context is used.
 * <br>If $relative is the empty sequence, the empty sequence is returned. An empty $relative
 * yields the base URI; a reference that already has a scheme is returned unchanged.
 * <br>A base URI or a result that is not a legal URI reference is reported as an error.
 **/
public class
        ResolveUriFunction extends XmlFunctionBase {
    /**
     * The base parameter is optional (arity 1 to 2). When it is absent, the context URI is used.
     */
    private static String[] argumentTypes = {
            "xs:string?",
            "xs:string"
    };

    ResolveUriFunction(final ExprNamespacePrefixMap prefixMap) throws XPathParseException {
        super("resolve-uri", prefixMap, argumentTypes, 1, 2);
    }

    protected ConvertibleExpr
    makeCallExpr(final ConvertibleExpr[] argExprs, final Item contextItem) {
        return new ResolveUriFunctionExpr(
                argExprs[0].makeItemIteratorExpr(),
                argExprs.length > 1 ? argExprs[1].makeItemIteratorExpr() : null);
    }

    private static class ResolveUriFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
        private final ItemIteratorExpr input;
        private final ItemIteratorExpr baseUri;

        ResolveUriFunctionExpr(final ItemIteratorExpr input, final ItemIteratorExpr baseUri) {
            this.input = input;
            this.baseUri = baseUri;
        }

        public ItemIterator
        eval(final Item contextItem, final ExprContext context) throws XPathException {
            // resolve base uri
            boolean errored = false;
            // The base is resolved before the relative argument is inspected, so a missing or bad
            // base is reported even when the result does not need it.
            URI baseUri = null;
            if (this.baseUri == null) {
                if ((baseUri = context.getURI()) == null) {
                    new XPathFuncException(39, (String[]) null,
                            NullItemIterator.getInstance(), (Exception) null).report(context);
                    // This is recorded so that a later parse failure of the relative string is not
                    // reported a second time.
                    errored = true;
                }
            } else {
                // The base is parsed as given, with no resolution of its own.
                final AtomicStringValue base = (AtomicStringValue) this.baseUri.eval(contextItem, context).next();
                try {
                    baseUri = new URI(base.getStringValue());
                } catch (URISyntaxException e) {
                    new XPathFuncException(40, new String[]{base.getStringValue()},
                            NullItemIterator.getInstance(), (Exception) null).report(context);
                    errored = true;
                }
            }

            final AtomicStringValue stringValue;
            if ((stringValue = (AtomicStringValue) this.input.eval(contextItem, context).next()) == null)
                return NullItemIterator.getInstance();

            final String strVal = stringValue.getStringValue();
            URI uri = null;

            // without a scheme (or with a one-letter drive prefix),
            // resolve the uri against the base uri
            int index;
            // An index of -1 means there is no colon and 0 means a leading colon; both are treated
            // as relative. An index of 1 may be a drive letter. Anything later is a scheme, and
            // the string is parsed unchanged further down.
            if ((index = strVal.indexOf(':')) <= 1) {
                if (index == 1) {
                    // drive letters?
                    final char ch = strVal.charAt(0);
                    // A single letter before the colon is read as a drive and turned into a file
                    // URI. A non-letter leaves uri null, and the string is parsed below.
                    if (('A' <= ch && ch <= 'Z') ||
                            ('a' <= ch && ch <= 'z'))
                        uri = new File(strVal).toURI();
                } else {
                    if (strVal.length() == 0) {
                        uri = baseUri;
                    } else {
                        // A non-empty relative reference with no usable base gives the empty
                        // sequence.
                        if (baseUri == null)
                            return NullItemIterator.getInstance();

                        try {
                            // URI.resolve throws IllegalArgumentException for a string that is not
                            // a legal URI. After that error is reported, the raw string is still
                            // tried below.
                            uri = baseUri.resolve(strVal);
                        } catch (IllegalArgumentException e) {
                            new XPathFuncException(41, new String[]{strVal},
                                    NullItemIterator.getInstance(), (Exception) null).report(context);
                            errored = true;
                        }
                    }
                }
            }

            // Any path that did not produce a URI falls back to parsing the relative string
            // itself.
            if (uri == null)
                try {
                    uri = new URI(strVal);
                } catch (URISyntaxException e) {
                    if (!errored)
                        new XPathFuncException(41, new String[]{strVal},
                                NullItemIterator.getInstance(), (Exception) null).report(context);
                    // Returns the empty sequence after the error report.
                    return NullItemIterator.getInstance();
                }


            return (new AtomicAnyURIValue(uri.toString())).toItemIterator();
        }
    }
}
