/*
 * Handles xmlns() parts of the form "prefix = uri" by binding the prefix in the namespace map
 * shared with the other scheme processors, so later xpointer() parts in the same pointer can use
 * it. After binding it throws a sub-resource error, which XPointerProcessor catches before moving
 * on to the next part.
 */
package com.belnonex.xml.xpointer.processor;

import com.belnonex.xml.xlink.processor.XLinkProperties;
import com.belnonex.xml.xpointer.expression.NamespaceBindingMap;
import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.util.NCNameString;
import com.belnonex.xml.xbrl.xpointer.xpath.XMLCharClass;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

final class XMLNSSchemeBasedProcessor extends AbstractSchemeBasedProcessor {
    private static final String SCHEME_NAME_XMLNS = "xmlns";

    public XMLNSSchemeBasedProcessor(NamespaceBindingMap namespaceBindingMap, XLinkProperties properties) {
        super(namespaceBindingMap, properties);
    }

    public String getSchemeName() {
        return SCHEME_NAME_XMLNS;
    }

    public LocationSet retrieve(String schemeData, Document document, Node fromNode, Node topLevelContext) throws XPointerException {
        char[] chars = schemeData.toCharArray();
        int i, j = 0;
        int ncnameEnd = NCNameString.getEndIndex(chars);
        if (0 > ncnameEnd) {
            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8232);
        }
        // Whitespace is allowed on both sides of '='; for "p = abc" the prefix is "p" and the URI
        // is "abc". The URI runs to the end of the data, so trailing whitespace is kept.
        String prefix = new String(chars, j, ncnameEnd);
        i = ncnameEnd;
        // skipWhitespace returns -1 when only whitespace remains. A prefix with nothing after it
        // is therefore a syntax error here, and an empty URI is one after the '='.
        i = skipWhitespace(chars, i);
        if (0 > i) {
            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8232);
        }
        if ('=' != chars[i]) {
            String raw = new String(chars, i, 1);
            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8214, raw);
        }
        i++;
        i = skipWhitespace(chars, i);
        if (0 > i) {
            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8232);
        }
        String uri = new String(chars, i, chars.length - i);
        getNamespaceBindingMap().bind(prefix, uri);
        // The xmlns scheme only binds a prefix; it never locates anything.
        throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8215);
    }

    private static final int skipWhitespace(char[] chars, int start) {
        int i;

        for (i = start; i < chars.length; i++) {
            if (!XMLCharClass.isWhiteSpace(chars[i])) {
                return i;
            }
        }
        if (i < chars.length) {
            return i;
        }
        return -1; // Error
    }
}
