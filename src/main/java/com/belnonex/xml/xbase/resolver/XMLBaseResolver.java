/*
 * Computes the effective base URI of a DOM node from xml:base attributes, enclosing external
 * entity references and a fixed document base, and resolves relative references against it. The
 * document base is checked once, in the constructor or setter, and every later resolution falls
 * back to it. `resolveAbsoluteURI(Node, String)` first finds the node's base through
 * `resolveBaseURI`, then combines that base with the relative reference, returning an empty string
 * rather than throwing when either is not a valid absolute URI. `toEscapedUri` is a standalone
 * percent-encoding helper.
 */
package com.belnonex.xml.xbase.resolver;

import com.belnonex.xml.xbase.resolver.helper.URI;
import com.belnonex.xml.xbase.resolver.helper.XBaseErrorCode;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Entity;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XMLBaseResolver {

    private   static final String STR_EMPTY = "";

    /**
     * Absolute and without fragment once a public constructor returns; used when no absolute base
     * is found in the tree.
     */
    private   URI                 docBaseURI;

    public  static final String XML_BASE_ATTR_NAME = "xml:base";

    /**
     * Blocks construction without a document base, so `docBaseURI` is always set before any
     * resolution runs.
     */
    private XMLBaseResolver() {}


    public XMLBaseResolver(String docBaseURI) throws XBaseException {
        setDocumentBaseURI(docBaseURI);
    }


    /**
     * Rejects invalid or relative input with a syntax-error exception carrying
     * ERR_NO_ABSOLUTE_URI_SPECIFIED, so the message comes from the resource bundle.
     */
    public void setDocumentBaseURI(String baseURI)  throws XBaseException {
        URI uri = new URI(baseURI);
        if (!uri.isValid() || !uri.isAbsolute()) {
            throw new XBaseException(XBaseException.XBASE_SYNTAX_ERROR,
                                     XBaseErrorCode.ERR_NO_ABSOLUTE_URI_SPECIFIED);
        }

        docBaseURI = uri;
        String strURI = uri.toString();

        // A fragment is cut at the first '#', and the shortened string is parsed and validated
        // again, since a base URI must not carry a fragment.
        if (uri.getFragment() != null) {
            strURI  = strURI.substring(0, strURI.indexOf('#'));
            docBaseURI = new URI(strURI);
        }

        if (!docBaseURI.isValid() || !docBaseURI.isAbsolute())
        {
            throw new XBaseException(XBaseException.XBASE_SYNTAX_ERROR,
                                     XBaseErrorCode.ERR_NO_ABSOLUTE_URI_SPECIFIED);
        }
    }


    public String getDocumentBaseURI() {
        return docBaseURI.toString();
    }


    public String resolveAbsoluteURI(Node node,
                                     String relativeURI) {

        String baseURI = resolveBaseURI(node);
        return resolveAbsoluteURI(baseURI, relativeURI);
    }


    /**
     * Relative xml:base values are stored innermost first while climbing. The climb stops at the
     * first absolute xml:base, or at an entity reference whose declared entity has a system id.
     * Invalid xml:base values are skipped as if absent.
     */
    public String resolveBaseURI(Node node) {
        URI baseURI = null;

        // Walk up the ancestors, collecting relative xml:base values until an absolute base is found
        Vector baseURIStrings = new Vector();
        Node curNode = node;
        while (curNode != null) {
            NamedNodeMap namedNodeMap = curNode.getAttributes();

            if (namedNodeMap != null) {
                Node attr = namedNodeMap.getNamedItem(XML_BASE_ATTR_NAME);
                if (attr != null) {
                    String base = attr.getNodeValue();
                    URI uri = new URI(base);
                    if (uri.isValid()) {
                        if (!uri.isAbsolute()) {
                            baseURIStrings.addElement(base);
                        } else {
                            baseURI = uri;
                            break;
                        }
                    }
                }
            } else if (curNode.getNodeType() == Node.ENTITY_REFERENCE_NODE) {
                Document doc = curNode.getOwnerDocument();
                if (doc != null) {
                    DocumentType docType = doc.getDoctype();
                    if (docType != null) {
                        NamedNodeMap nodeMap = docType.getEntities();
                        if (nodeMap != null) {
                            Entity entity = (Entity)nodeMap.getNamedItem(curNode.getNodeName());
                            if (entity != null && entity.getSystemId() != null) {
                                URI entityURI = new URI(entity.getSystemId());
                                if (entityURI.isValid()) {
                                    baseURI = entityURI;
                                }
                                // The climb ends here even when the system id does not parse,
                                // leaving `baseURI` null so the document base is used.
                                break;
                            }
                        }
                    }
                }
            }
            curNode = curNode.getParentNode();
        }


        // Covers reaching the top of the tree with no absolute xml:base and no entity system id.
        if (null == baseURI) {
            baseURI = docBaseURI;
        }

        // Apply the collected relative bases from the outermost to the innermost
        for (int i=baseURIStrings.size()-1; i >= 0 ; i--) {
            // The vector is read backwards, so outer bases apply before inner ones. For example,
            // an outer "dir/" and an inner "sub/x" are collected as ["sub/x","dir/"]; "dir/" is
            // applied first, then "sub/x". A combination that is not valid is skipped and the
            // previous base kept.
            URI uri = new URI(baseURI, (String)baseURIStrings.elementAt(i));
            if (uri.isValid()) {
                baseURI = uri;
            }
        }

        String baseURIStr = baseURI.toString();
        // Strips any fragment the final base picked up from an xml:base or entity system id.
        if (baseURI.getFragment() != null) {
            baseURIStr = baseURIStr.substring(0, baseURIStr.indexOf('#'));
        }

        return baseURIStr;
    }

    /**
     * Percent-encodes each UTF-8 byte that is a control character, space, non-ASCII or one of " <
     * > { } | \ ^ `, using lowercase hex. A space gives "%20", a newline "%0a", and "é" (bytes C3
     * A9) gives "%c3%a9". Null or empty input is returned unchanged.
     */
    public static String toEscapedUri(String uri)
        throws UnsupportedEncodingException {

        if (uri == null || uri.length() == 0) {
            return uri;
        }

        byte[] bytes = uri.getBytes("UTF-8");
        StringBuffer buf = new StringBuffer(uri.length());
        for (int i = 0; i < bytes.length; ++i) {
            // Masking with 0xff turns negative bytes into 0x80 to 0xFF, which then fall under the
            // >= 0x7F test.
            char ch = (char) (bytes[i] & 0xff);
            if ( (ch >= 0x00 && ch <= 0x20) || ch >= 0x7F ||
                 ch == '"' || ch == '<' || ch == '>' || ch == '{' || ch == '}' ||
                 ch == '|' || ch == '\\' || ch == '^' || ch == '`') {
                buf.append('%');
                // Integer.toString gives one digit below 0x10, so a zero is padded to keep two hex
                // digits per escape.
                if (ch < 0x10) {
                    buf.append('0');
                }
                buf.append(Integer.toString(ch, 16));
            } else {
                buf.append(ch);
            }
        }
        return new String(buf);
    }

    private static final String fromEscapedUri(String uriString)
        throws UnsupportedEncodingException {
        if (uriString == null || uriString.length() == 0) {
            return uriString;
        }

        StringBuffer buf = new StringBuffer(uriString.length());
        boolean foundError = false;

        for (int i = 0, length = uriString.length(); i < length; ++i) {
            char c = uriString.charAt(i);
            if (c == '%') {
                // A '%' not followed by two hex digits is dropped
                if (i <= uriString.length() - 3) {
                    char c1 = uriString.charAt(i+1);
                    char c2 = uriString.charAt(i+2);
                    if ( ((c1 >= '0' && c1 <= '9') || (c1 >= 'a' && c1 <= 'f') || (c1 >= 'A' && c1 <= 'F')) &&
                         ((c2 >= '0' && c2 <= '9') || (c2 >= 'a' && c2 <= 'f') || (c2 >= 'A' && c2 <= 'F')) &&
                         (c1 < 0x100 && c2 <0x100) ) {
                        String hex = uriString.substring(i+1, i+3);
                        buf.append((char)Integer.parseInt(hex, 16));
                        i += 2;
                    }
                }
            } else if (c <= 0xFF) {
                buf.append(c);
            } else {
                foundError = true;
                break;
            }
        }

        if (foundError) {
            return uriString;
        }

        byte[] bytes = new byte[buf.length()];
        for (int i = 0, length = buf.length(); i < length; ++i) {
            bytes[i] = (byte) buf.charAt(i);
        }
        return (buf.length()==0) ? STR_EMPTY : new String(bytes,0,bytes.length,"UTF8");
    }

    /**
     * Returns an empty string, not null, when the base or the combined result is invalid or not
     * absolute.
     */
    private String resolveAbsoluteURI(String baseURI, String relativeURI) {
        URI baseURIDOM = new URI(baseURI);
        if (!baseURIDOM.isValid() || !baseURIDOM.isAbsolute()) {
            return STR_EMPTY;
        }

        URI absoluteURI = new URI(baseURIDOM, relativeURI);
        if (!absoluteURI.isValid() || !absoluteURI.isAbsolute()) {
            return STR_EMPTY;
        }
        return absoluteURI.toString();
    }
}
