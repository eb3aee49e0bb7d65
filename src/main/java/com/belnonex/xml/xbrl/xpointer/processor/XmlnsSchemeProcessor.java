package com.belnonex.xml.xbrl.xpointer.processor;

import com.belnonex.xml.xbrl.xlink.processor.XLinkProperties;
import com.belnonex.xml.xbrl.xpointer.expression.NamespaceBindingMap;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.util.NCNameString;
import com.belnonex.xml.xbrl.xpointer.xpath.XMLCharClass;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * This class implements the xmlns scheme.
 */
final class XmlnsSchemeProcessor extends AbstractSchemeProcessor {
    /**
     * Creates a new processor for the 'xmlns' scheme.
     *
     * @param namespaceBindingMap  the namespace bindings to use while
     *  parsing field designators of this scheme
     * @param properties  the current properties pertaining to XLink
     */
    public XmlnsSchemeProcessor(NamespaceBindingMap namespaceBindingMap,
                                XLinkProperties properties) {
        super(namespaceBindingMap, properties);
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.xpointer.processor.AbstractSchemeProcessor#getSchemeName()
     */
    public String getSchemeName() {
        return("xmlns");
    }

    /**
     * Binds the namespace prefix declared by the field designator.
     * This scheme never addresses a location, so after binding an
     * empty-set exception is always thrown.
     *
     * @param field  the field designator for this scheme
     * @param document  the referring document
     * @param node  the arc element node, or null if it does not exist
     * @param point  the XPointer declaration position
     * @return never returns normally
     */
    public LocationSet evaluate(String field, Document document, Node node,
                                Node point)
            throws XPointerException {
        // The field has the form "prefix=uri": an NCName, optional whitespace, '=', optional
        // whitespace, then the rest of the field taken as the URI.
        char[] c = field.toCharArray();
        int length = c.length;
        // A negative result means the field does not begin with an NCName.
        int endIndex = NCNameString.getEndIndex(c);
        if (endIndex < 0) {
            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8232);
        }
        String prefix = new String(c, 0, endIndex);
        // -1 here means nothing follows the prefix, so there is no '='.
        int position = skipWhitespace(c, endIndex);
        if (position < 0) {
            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8232);
        }
        if (c[position] != '=') {
            // Only the single offending character is reported, not the rest of the field.
            String strTokenStart = new String(c, position, 1);
            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8214, strTokenStart);
        }
        position++;
        position = skipWhitespace(c, position);
        if (position < 0) {
            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8232);
        }
        // The URI runs to the end of the field, trailing whitespace included. It is never empty
        // because position points at a non-whitespace character.
        String uri = new String(c, position, length - position);
        // The map is the one given to the constructor, held by reference, so the binding changes
        // that shared object.
        getNamespaceBindingMap().bind(prefix, uri);
        // This scheme never yields a location. The exception is thrown even after a successful
        // bind, and by then the binding has already taken effect.
        throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8215);
    }

    /**
     * Returns the index of the next non-whitespace character for the token.
     *
     * @param token  the characters to scan
     * @param start  the index at which scanning begins
     * @return the index of the next non-whitespace character, or -1 if no
     *  such character is found
     */
    private static final int skipWhitespace(char[] token, int start) {
        // Returns -1 when start is at or past the end. For "a=", starting at 2 with length 2 gives
        // -1.
        int index = start;
        for (; index < token.length; index++) {
            if (!XMLCharClass.isWhiteSpace(token[index])) {
                return(index);
            }
        }
        if (index < token.length) {
            return(index);
        } else {
            return(-1);
        }
    }

}
