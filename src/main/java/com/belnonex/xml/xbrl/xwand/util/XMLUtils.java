package com.belnonex.xml.xbrl.xwand.util;

import com.belnonex.xml.xbrl.xbase.resolver.XBaseException;
import com.belnonex.xml.xbrl.xbase.resolver.XMLBaseResolver;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.ErrorListener;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Utility methods for DOM nodes, namespace declarations and XML conversion.
 * </p>
 */
public abstract class XMLUtils
{
    private static final String XML_NS_URI = "http://www.w3.org/XML/1998/namespace";
    private static final String XMLNS_NS_URI = "http://www.w3.org/2000/xmlns/";
    private static final String XWAND_NS_URI = "http://www.belnonex.com/2003/xwand";

    private static final String W_EMPTY = "";
    private static final String W_XML = "xml";
    private static final String W_XMLNS = "xmlns";
    private static final String W_XMLNSC = "xmlns:";
    private static final String W_FJ_XWAND = "fj:xwand";

    private static final HashSet xmlSet = new HashSet();
    private static final HashSet xmlnsSet = new HashSet();
    private static final HashSet xmlNsURISet = new HashSet();
    private static final HashSet xmlnsNsURISet = new HashSet();
    private static final HashSet schemaQNameAttrSet = new HashSet();

    /**
     * The QName-type attributes of XML Schema documents.
     */
    private static final String[] SCHEMA_QNAME_ATTRS = {
        "ref", "type", "substitutionGroup", "base", "refer", "itemType" };

    private static final DocumentBuilder m_parser;

    /**
     * The transformer used to convert org.w3c.dom.Node objects to byte arrays
     * and to convert javax.xml.transform.dom.DOMSource objects to
     * java.io.Reader objects.
     */
    private static final Transformer m_transformer;

    private static final XMLBaseResolver m_xbResolver =
        new XMLBaseResolver(XML_NS_URI);

    private static final NodeTypeResolver m_defaultNodeTypeResolver =
        new DefaultNodeTypeResolver();

    /**
     * The class initializer to supply predefined String instances and build
     * default and external processors.
     */
    static {
        xmlSet.add(W_XML);
        xmlnsSet.add(W_XMLNS);

        xmlNsURISet.add(XML_NS_URI);
        xmlnsNsURISet.add(XMLNS_NS_URI);

        // The shared parser and transformer are built once, when the class loads. A configuration
        // failure throws from the class initializer, and the class then cannot be used. Later
        // changes to the system property do not affect these instances.
        m_parser = newDocumentBuilder();
        m_transformer = newTransformer();

        for (int i = 0; i < SCHEMA_QNAME_ATTRS.length; i += 1) {
            schemaQNameAttrSet.add(SCHEMA_QNAME_ATTRS[i]);
        }
    }

    public static final DocumentBuilder newDocumentBuilder()
    {
        // Only the exact value "yes" selects the vendor mode.
        return newDocumentBuilder(
            "yes".equals(System.getProperty("com.belnonex.xml.xbrl.xwand.processor.fjJaxpMode")));
    }

    /**
     * Creates a new instance of org.w3c.dom.DocumentBuilder.
     * </p>
     *
     * @param fjJaxpMode
     *     Sets the value true to use the FUJITSU Technology JAXP Implementation.
     * @return
     *     A new instance of org.w3c.dom.DocumentBuilder.
     */
    public static final DocumentBuilder newDocumentBuilder(boolean fjJaxpMode)
    {
        try {
            if (fjJaxpMode) {
                DocumentBuilderFactory factory = null;

                try {
                    // Any failure to load, instantiate or cast the vendor factory leaves factory
                    // null, and the platform factory is used instead.
                    factory = (DocumentBuilderFactory)Class.forName(
                        "com.belnonex.xml.tree.DocumentBuilderFactoryImpl").newInstance();
                } catch (Throwable e) {}

                if (factory == null) {
                    factory = DocumentBuilderFactory.newInstance();
                }

                // Namespace awareness is needed because the code relies on getLocalName and
                // getNamespaceURI, which stay null on nodes from a parser that is not namespace
                // aware.
                factory.setNamespaceAware(true);
                // External entities, external DTDs and XInclude are switched off, so parsing never
                // fetches other documents.
                disableExternalEntities(factory);
                DocumentBuilder builder = factory.newDocumentBuilder();
                // Warnings and errors reported to this handler are discarded. It never rethrows.
                builder.setErrorHandler(new EmptyErrorHandler());
                return builder;
            }

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            disableExternalEntities(factory);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(new EmptyErrorHandler());
            return builder;
        } catch (ParserConfigurationException ex) {
            throw new RuntimeException(ex);
        }
    }

    private static void disableExternalEntities(DocumentBuilderFactory factory)
    {
        // Each feature is set on its own, so a parser that rejects one still gets the others.
        // Rejected features are ignored.
        setFactoryFeature(factory,
            "http://xml.org/sax/features/external-general-entities", false);
        setFactoryFeature(factory,
            "http://xml.org/sax/features/external-parameter-entities", false);
        setFactoryFeature(factory,
            "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        try {
            // setXIncludeAware throws UnsupportedOperationException on factories that do not
            // support it.
            factory.setXIncludeAware(false);
        } catch (Throwable e) {}
    }

    private static void setFactoryFeature(
        DocumentBuilderFactory factory,
        String name,
        boolean value
        )
    {
        try {
            factory.setFeature(name, value);
        } catch (Throwable e) {}
    }

    public static final Transformer newTransformer()
    {
        return newTransformer(
            "yes".equals(System.getProperty("com.belnonex.xml.xbrl.xwand.processor.fjJaxpMode")));
    }

    /**
     * Creates a new instance of javax.xml.transform.Transformer.
     * </p>
     *
     * @param fjJaxpMode
     *     Sets the value true to use the FUJITSU Technology JAXP Implementation.
     * @return
     *     A new instance of javax.xml.transform.Transformer.
     */
    public static final Transformer newTransformer(boolean fjJaxpMode)
    {
        try {
            if (fjJaxpMode) {
                TransformerFactory factory = null;

                try {
                    factory = (TransformerFactory)Class.forName(
                        "com.belnonex.xml.xsltx.processor.TransformerFactoryImpl").newInstance();
                } catch (Throwable e) {}

                if (factory == null) {
                    factory = TransformerFactory.newInstance();
                }

                Transformer transformer = factory.newTransformer();
                transformer.setErrorListener(new EmptyErrorListener());
                return transformer;
            }

            // A transformer created without a stylesheet is an identity transform: it copies the
            // source to the result unchanged.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setErrorListener(new EmptyErrorListener());
            return transformer;
        } catch (TransformerConfigurationException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Creates a new string instance with embedding the node strings of the
     * specified node.
     * </p>
     *
     * @param node
     *     A node to be embedded.
     * @return
     *     A new string instance containing the embedded node strings.
     */
    public static final String getString(
        Node node
        )
    {
        if (node == null) {
            return null;
        }
        // Fast path: an element whose only child is one text or CDATA node returns that value
        // without building a buffer.
        String text = getSimpleContent(node);

        if (text != null) {
            return text;
        }
        StringBuffer buffer = new StringBuffer();
        embedString(node, buffer);
        return buffer.toString();
    }

    /**
     * Embeds the string of the specified node into a string buffer.
     * </p>
     *
     * @param node
     *     A node to be embedded.
     * @param buffer
     *     A string buffer to embed the node string.
     */
    private static final void embedString(
        Node node,
        StringBuffer buffer
        )
    {
        // Only text and CDATA values are collected, in document order. Comments and processing
        // instructions add nothing, and entity references contribute through their children.
        if (isTextNode(node)) {
            buffer.append(node.getNodeValue());
        } else {
            NodeList nodes = node.getChildNodes();
            int length = nodes.getLength();

            for (int i = 0; i < length; i += 1) {
                embedString(nodes.item(i), buffer);
            }
        }
        return;
    }

    /**
     * Returns null for anything but an element with exactly one text or CDATA child, so the caller
     * takes the full walk.
     */
    private static final String getSimpleContent(
        Node node
        )
    {
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            NodeList nodes = node.getChildNodes();

            if (nodes.getLength() == 1) {
                Node obj = nodes.item(0);

                if (isTextNode(obj)) {
                    return obj.getNodeValue();
                }
            }
        }
        return null;
    }

    /**
     * Creates a new NodeList instance from the specified node to return the
     * elements that have the specified attributes.
     * </p>
     *
     * @param element
     *     A parent element that contains the elements to be searched.
     * @param namespaceURI
     *     A namespace URI to be searched.
     * @param localName
     *     A local name to be searched.
     * @return
     *     A new NodeList instance containing the resulting nodes.
     */
    public static final NodeList getChildElementsByTagNameNS(
        Element element,
        String namespaceURI,
        String localName
        )
    {
        NodeList nodes0 = element.getChildNodes();

        // Above 100 children the set-based variant is used. The result is the same.
        if (nodes0.getLength() > 100) {
            Set localNames = new HashSet();
            localNames.add(localName);
            return getChildElementsByTagNameNS(element, namespaceURI, localNames);
        }
        NodeListImpl nodes = new NodeListImpl();
        int length = nodes0.getLength();

        // Only direct children are matched, unlike Element.getElementsByTagNameNS. namespaceURI
        // must not be null, since equals is called on it.
        for (int i = 0; i < length; i += 1) {
            Node node = nodes0.item(i);

            if (node.getNodeType() == Node.ELEMENT_NODE) {
                if (localName.equals(node.getLocalName()) &&
                    namespaceURI.equals(node.getNamespaceURI())) {
                    nodes.add(node);
                }
            }
        }
        return nodes;
    }

    /**
     * Creates a new NodeList instance from the specified node to return the
     * elements that have the specified attributes.
     * </p>
     *
     * @param element
     *     A parent element that contains the elements to be searched.
     * @param namespaceURI
     *     A namespace URI to be searched.
     * @param localNames
     *     A set of local names to be searched.
     * @return
     *     A new NodeList instance containing the resulting nodes.
     */
    public static final NodeList getChildElementsByTagNameNS(
        Element element,
        String namespaceURI,
        Set localNames
        )
    {
        NodeList nodes0 = element.getChildNodes();
        NodeListImpl nodes = new NodeListImpl();
        int length = nodes0.getLength();

        for (int i = 0; i < length; i += 1) {
            Node node = nodes0.item(i);

            if (node.getNodeType() == Node.ELEMENT_NODE) {
                // An element matches when its local name is any member of the set.
                if (localNames.contains(node.getLocalName()) &&
                    namespaceURI.equals(node.getNamespaceURI())) {
                    nodes.add(node);
                }
            }
        }
        return nodes;
    }

    /**
     * Returns the namespace prefix portion of the specified qualified name.
     * </p>
     *
     * @param qname
     *     A qualified name to be searched.
     * @return
     *     The namespace prefix portion.
     */
    public static final String getNamespacePrefix(
        String qname
        )
    {
        int index = qname.indexOf(':');
        // For example, "xs:element" gives "xs", "element" gives "", and "a:b:c" gives "a".
        return (index < 0) ? W_EMPTY : qname.substring(0, index);
    }

    /**
     * Returns the local name portion of the specified qualified name.
     * </p>
     *
     * @param qname
     *     A qualified name to be searched.
     * @return
     *     The local name portion.
     */
    public static final String getLocalName(
        String qname
        )
    {
        int index = qname.indexOf(':');
        // For example, "xs:element" gives "element", and "a:b:c" gives "b:c".
        return (index < 0) ? qname : qname.substring(index + 1, qname.length());
    }

    /**
     * Judges whether the specified two qualified names both contain the same
     * local name portion or not.
     * </p>
     *
     * @param qname1
     *     A qualified name to be compared.
     * @param qname2
     *     A qualified name to be compared.
     * @return
     *     The boolean value indicating whether the specified qualified names
     *     contain the same local name portion or not.
     */
    public static final boolean equals_localName(
        String qname1,
        String qname2
        )
    {
        return equals_localName(qname1, qname2, false);
    }

    /**
     * Judges whether the specified two qualified names both contain the same
     * local name portion or not.
     * </p>
     *
     * @param qname1
     *     A qualified name to be compared.
     * @param qname2
     *     A qualified name to be compared.
     * @param idsp
     *     The boolean value indicating whether a trailing space should be
     *     skipped or not.
     * @return
     *     The boolean value indicating whether the specified qualified names
     *     contain the same local name portion or not.
     */
    public static final boolean equals_localName(
        String qname1,
        String qname2,
        boolean idsp
        )
    {
        char c1, c2;
        int i, j;
        i = qname1.length() - 1;
        j = qname2.length() - 1;

        if (idsp) {
            // Every character up to 0x20 is skipped, so control characters count as spaces, not
            // only the blank.
            while ((i >= 0) && ((c1 = qname1.charAt(i)) <= 0x20)) {
                i -= 1; // skip a trailing space
            }
            while ((j >= 0) && ((c2 = qname2.charAt(j)) <= 0x20)) {
                j -= 1; // skip a trailing space
            }
        }
        // Names are compared from the end. The result is true when all characters after the
        // colon (or the whole name, when it has none) match. For example, "a:item", "b:item" and
        // "item" all give true against each other.
        while ((i >= 0) && (j >= 0)) {
            if ((c1 = qname1.charAt(i)) != (c2 = qname2.charAt(j))) {
                break; // not match
            }
            i -= 1;
            j -= 1;

            if (c1 == ':') {
                return true; // match
            }
        }
        // match only if each name is used up or stops at its colon (or a leading space)
        return ((i < 0) || (qname1.charAt(i) == ':') || (idsp && (qname1.charAt(i) <= 0x20)))
            && ((j < 0) || (qname2.charAt(j) == ':') || (idsp && (qname2.charAt(j) <= 0x20)));
    }

    /**
     * Judges whether the specified two qualified names both contain the same
     * namespace prefix portion or not.
     * </p>
     *
     * @param qname1
     *     A qualified name to be compared.
     * @param qname2
     *     A qualified name to be compared.
     * @return
     *     The boolean value indicating whether the specified qualified names
     *     contain the same namespace prefix portion or not.
     */
    public static final boolean equals_prefix(
        String qname1,
        String qname2
        )
    {
        return equals_prefix(qname1, qname2, false);
    }

    /**
     * Judges whether the specified two qualified names both contain the same
     * namespace prefix portion or not.
     * </p>
     *
     * @param qname1
     *     A qualified name to be compared.
     * @param qname2
     *     A qualified name to be compared.
     * @param idsp
     *     The boolean value indicating whether an initial space should be
     *     skipped or not.
     * @return
     *     The boolean value indicating whether the specified qualified names
     *     contain the same namespace prefix portion or not.
     */
    public static final boolean equals_prefix(
        String qname1,
        String qname2,
        boolean idsp
        )
    {
        char c1, c2;
        int i = 0, j = 0;
        int length1 = qname1.length();
        int length2 = qname2.length();

        if (idsp) {
            while ((i < length1) && ((c1 = qname1.charAt(i)) <= 0x20)) {
                i += 1; // skip an initial space
            }
            while ((j < length2) && ((c2 = qname2.charAt(j)) <= 0x20)) {
                j += 1; // skip an initial space
            }
        }
        // Names are compared from the start. The result is true only when both names reach a colon
        // at the same position with all characters before it equal. For example, "p:a" and "p:b"
        // give true. Names without a colon never match.
        while ((i < length1) && (j < length2)) {
            if ((c1 = qname1.charAt(i)) != (c2 = qname2.charAt(j))) {
                break; // not match
            }
            i += 1;
            j += 1;

            if (c1 == ':') {
                return true; // match
            }
        }
        return false; // not match
    }

    /**
     * Returns the namespace URI corresponding to the specified namespace prefix.
     * </p>
     *
     * @param element
     *     An element which is searched.
     * @param prefix
     *     A namespace prefix which is searched.
     * @return
     *     A namespace URI corresponding to the specified namespace prefix.
     *     Returns null if the specified namespace prefix is not defined.
     */
    public static final String getNamespaceURI(
        Element element,
        String prefix
        )
    {
        // The cheap length test runs before the set lookup. The prefixes "xml" and "xmlns" map to
        // fixed URIs without looking at any declaration.
        if ((prefix.length() == W_XML.length()) && xmlSet.contains(prefix)) {
            return XML_NS_URI;
        }
        if ((prefix.length() == W_XMLNS.length()) && xmlnsSet.contains(prefix)) {
            return XMLNS_NS_URI;
        }
        Node node = element;

        while ((node != null) && (node.getNodeType() == Node.ELEMENT_NODE)) {
            Element elem = (Element)node;
            // An empty prefix looks up the unprefixed xmlns attribute. Any other prefix, such as
            // "p", looks up xmlns:p in the xmlns namespace.
            Attr attr = (prefix.length() > 0) ?
                elem.getAttributeNodeNS(XMLNS_NS_URI, prefix) :
                elem.getAttributeNode(W_XMLNS);

            if (attr != null) {
                // An xmlns="" undeclaration returns an empty string, not null.
                return attr.getValue();
            }
            node = node.getParentNode();
        }
        return null;
    }

    /**
     * Returns the namespace prefix corresponding to the specified namespace URI.
     * </p>
     *
     * @param element
     *     An element which is searched.
     * @param namespaceURI
     *     A namespace URI which is searched.
     * @return
     *     A namespace prefix corresponding to the specified namespace URI.
     *     Returns null if the specified namespace URI is not defined.
     */
    public static final String getNamespacePrefix(
        Element element,
        String namespaceURI
        )
    {
        // No prefix can be bound to the empty namespace, so null or empty input gives null.
        if ((namespaceURI == null) || (namespaceURI.length() == 0)) {
            return null;
        }
        if (XBRLStringManager.isXmlNsURI(namespaceURI)) {
            return W_XML;
        }
        if (XBRLStringManager.isXmlnsNsURI(namespaceURI)) {
            return W_XMLNS;
        }
        Node node = element;

        // The nearest element that declares the URI wins. Within one element, the first matching
        // attribute in map order is used.
        while ((node != null) && (node.getNodeType() == Node.ELEMENT_NODE)) {
            Element elem = (Element)node;
            NamedNodeMap map = elem.getAttributes();
            int length = map.getLength();

            for (int i = 0; i < length; i += 1) {
                Attr attr = (Attr)map.item(i);

                if (XBRLStringManager.isXmlnsNsURI(attr.getNamespaceURI()) &&
                    namespaceURI.equals(attr.getValue())) {
                    return W_XMLNS.equals(attr.getNodeName()) ? W_EMPTY : attr.getLocalName();
                }
            }
            node = node.getParentNode();
        }
        return null;
    }

    /**
     * Optimizes namespace declarations so as to remove unnecessary namespace
     * declarations from the specified node and its descendants.
     * </p>
     *
     * @param node
     *     A node to be optimized.
     * @return
     *     Returns the duplicated namespace declaration element.
     *     Returns null if there is no duplicated namespace declaration.
     */
    public static final Element optimizeNamespace(
        Node node
        )
    {
        return optimizeNamespace(node, null);
    }

    /**
     * Optimizes namespace declarations so as to remove unnecessary namespace
     * declarations from the specified node and its descendants.
     * </p>
     *
     * @param node
     *     A node to be optimized.
     * @param nodeTypeResolver
     *     A node type resolver implementing NodeTypeResolver interface.
     * @return
     *     Returns the duplicated namespace declaration element.
     *     Returns null if there is no duplicated namespace declaration.
     */
    public static final Element optimizeNamespace(
        Node node,
        NodeTypeResolver nodeTypeResolver
        )
    {
        if (nodeTypeResolver == null) {
            nodeTypeResolver = m_defaultNodeTypeResolver;
        }
        // For each element, its own declaration for its name is removed and re-placed as high up
        // the tree as possible. A declaration that binds the element's prefix to a different URI
        // stops the whole pass, and that element is returned.
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            Element element = (Element)node;
            String prefix = Utils.getNonNullString(element.getPrefix());
            String namespaceURI = Utils.getNonNullString(element.getNamespaceURI());

            if (namespaceURI.length() > 0) {
                if (prefix.length() == 0) {
                    if (!removeDefaultNamespaceDecl(element, namespaceURI)) {
                        return element;
                    }
                } else if (!removeNamespaceDecl(element, namespaceURI, prefix)) {
                    return element;
                }
                // The two unbraced ifs nest: the declaration is re-placed only when the element,
                // or an element above it, does not already bind the same prefix to the same URI.
                // When that binding is already in scope, removing the declaration is enough.
                if (!isSameNsDeclDefinedInAncestor(element, namespaceURI, prefix))
                if (!embedNamespaceDecls(
                    element, element, namespaceURI, prefix, nodeTypeResolver)) {
                    return element;
                }
            }
            NamedNodeMap attrs = element.getAttributes();

            // Attributes are visited from the last index down because removeAttributeNode shrinks
            // the live NamedNodeMap during the loop. Counting down keeps the indices of the
            // attributes not yet visited valid.
            for (int i = attrs.getLength() - 1; i >= 0; i -= 1) {
                Attr attr = (Attr)attrs.item(i);
                String prefix_ = Utils.getNonNullString(attr.getPrefix());
                String namespaceURI_ = Utils.getNonNullString(attr.getNamespaceURI());
                String localName_ = attr.getLocalName();
                if (localName_ == null) localName_ = attr.getNodeName();
                String value_ = attr.getValue();

                if (namespaceURI_.length() > 0) {
                    if (isXmlnsNsURI(namespaceURI_)) {
                        if (prefix_.length() == 0) {
                            // An xmlns="" undeclaration is left in place. Only a non-empty default
                            // declaration is removed and re-placed.
                            if (value_.length() > 0) {
                                element.removeAttributeNode(attr);
                                if (!isSameNsDeclDefinedInAncestor(element, value_, prefix_))
                                if (!embedNamespaceDecls(
                                    element, element, value_, prefix_, nodeTypeResolver)) {
                                    return element;
                                }
                            }
                        } else {
                            // Prefixed declarations are always removed first, so the in-scope
                            // check that follows sees only the other declarations. The prefix is
                            // the attribute's local name: for xmlns:p it is "p".
                            element.removeAttributeNode(attr);
                            if (!isSameNsDeclDefinedInAncestor(element, value_, localName_))
                            if (!embedNamespaceDecls(
                                element, element, value_, localName_, nodeTypeResolver)) {
                                return element;
                            }
                        }
                    } else if (!isXmlNsURI(namespaceURI_)) {
                        if (prefix_.length() == 0) {
                            if (!removeDefaultNamespaceDecl(element, namespaceURI_)) {
                                return element;
                            }
                        } else if (!removeNamespaceDecl(element, namespaceURI_, prefix_)) {
                            return element;
                        }
                        if (!isSameNsDeclDefinedInAncestor(element, namespaceURI_, prefix_))
                        if (!embedNamespaceDecls(
                            element, element, namespaceURI_, prefix_, nodeTypeResolver)) {
                            return element;
                        }
                    }
                }
            }
        }

        // The first conflict anywhere in the subtree ends the pass. Declarations moved before that
        // point stay moved, so a non-null result leaves the tree partly rewritten.
        NodeList nodes = node.getChildNodes();
        int length = nodes.getLength();

        for (int i = 0; i < length; i += 1) {
            Element element = optimizeNamespace(nodes.item(i), nodeTypeResolver);

            if (element != null) {
                return element;
            }
        }
        return null;
    }

    /**
     * Returns false when the element declares the default namespace as another URI. An absent
     * declaration counts as success. A matching declaration is removed so it can be placed higher.
     */
    private static boolean removeDefaultNamespaceDecl(
        Element element,
        String namespaceURI
        )
    {
        Attr attr = element.getAttributeNode(W_XMLNS);

        if (attr != null) {
            if (!attr.getValue().equals(namespaceURI)) {
                return false;
            }
            element.removeAttributeNode(attr);
        }
        return true;
    }

    /**
     * Same rule as the default-namespace variant, for the xmlns:prefix declaration.
     */
    private static boolean removeNamespaceDecl(
        Element element,
        String namespaceURI,
        String prefix
        )
    {
        Attr attr = element.getAttributeNodeNS(XMLNS_NS_URI, prefix);

        if (attr != null) {
            if (!attr.getValue().equals(namespaceURI)) {
                return false;
            }
            element.removeAttributeNode(attr);
        }
        return true;
    }

    private static boolean embedNamespaceDecls(
        Node startNode,
        Node parent,
        String namespaceURI,
        String prefix,
        NodeTypeResolver nodeTypeResolver
        )
    {
        // Reaching the document node or the top of a detached tree returns false, so the level
        // below places the declaration.
        if ((parent == null) || (parent.getNodeType() == Node.DOCUMENT_NODE)) {
            return false;
        }
        // Placing the declaration here would change the meaning of an element, an attribute or a
        // QName value elsewhere under this ancestor that uses the same prefix for another URI.
        if (isSamePrefixUsedInDescendant(
            startNode, parent, namespaceURI, prefix, nodeTypeResolver)) {
            return false;
        }
        // This ancestor already binds the prefix to a different URI, so the declaration cannot
        // pass above it.
        if (isSamePrefixDefined(parent, namespaceURI, prefix)) {
            return false;
        }
        // The ancestors are tried before this level, so a declaration ends up on the highest
        // element it can reach without passing a conflicting binding or use. Only when every level
        // above refuses does this level take the declaration itself.
        if (embedNamespaceDecls(
            startNode, parent.getParentNode(), namespaceURI, prefix, nodeTypeResolver)) {
            return true;
        }
        if (parent.getNodeType() != Node.ELEMENT_NODE) {
            return false;
        }
        Element element = (Element)parent;
        // Both getters return an empty string when the attribute is absent, so an empty value is
        // treated as no declaration here and a new one is written.
        String value = (prefix.length() == 0) ?
            element.getAttribute(W_XMLNS) :
            element.getAttributeNS(XMLNS_NS_URI, prefix);

        if (value.length() == 0) {
            if (prefix.length() == 0) {
                element.setAttributeNS(XMLNS_NS_URI, W_XMLNS, namespaceURI);
            } else {
                element.setAttributeNS(XMLNS_NS_URI, W_XMLNSC + prefix, namespaceURI);
            }
            return true;
        }
        // An identical declaration already present counts as success, and nothing is added.
        if (value.equals(namespaceURI)) {
            return true;
        }
        return false;
    }

    private static boolean isSameNsDeclDefinedInAncestor(
        Element element,
        String namespaceURI,
        String prefix
        )
    {
        // The lookup starts at the element itself, not at its parent. An unbound prefix reads as
        // "", so it matches only an empty URI.
        String namespaceURI_ = Utils.getNonNullString(getNamespaceURI(element, prefix));
        return namespaceURI_.equals(namespaceURI);
    }

    private static boolean isSamePrefixUsedInDescendant(
        Node startNode,
        Node node,
        String namespaceURI,
        String prefix,
        NodeTypeResolver nodeTypeResolver
        )
    {
        // The subtree of the start element is never scanned. Its own names are the ones being
        // declared, so only the other elements under the candidate ancestor can clash.
        if (startNode == node) {
            return false;
        }
        if (node.getNodeType() != Node.ELEMENT_NODE) {
            return false;
        }
        String prefix_ = Utils.getNonNullString(node.getPrefix());
        String namespaceURI_ = Utils.getNonNullString(node.getNamespaceURI());

        if (prefix.equals(prefix_) &&
            !namespaceURI.equals(namespaceURI_)) {
            return true;
        }
        // Prefixes inside QName-valued content are checked too, so moving a declaration never
        // changes what a value such as type="p:x" resolves to.
        if ((nodeTypeResolver != null) && nodeTypeResolver.isQNameType(node)) {
            String prefix__ = getNamespacePrefix(getString(node).trim());

            if (prefix.equals(prefix__)) {
                String namespaceURI__ = getNamespaceURI((Element)node, prefix__);

                if (!namespaceURI.equals(Utils.getNonNullString(namespaceURI__))) {
                    return true;
                }
            }
        }
        NamedNodeMap attrs = node.getAttributes();
        int nAttrs = attrs.getLength();

        for (int i = 0; i < nAttrs; i += 1) {
            Attr attr = (Attr)attrs.item(i);
            prefix_ = Utils.getNonNullString(attr.getPrefix());
            namespaceURI_ = Utils.getNonNullString(attr.getNamespaceURI());

            if (namespaceURI_.length() > 0) {
                if (prefix.equals(prefix_)) {
                    // An attribute in the xmlns namespace whose prefix equals the searched prefix
                    // ends the search with false.
                    if (isXmlnsNsURI(namespaceURI_)) {
                        return false;
                    }
                    if (!namespaceURI.equals(namespaceURI_)) {
                        return true;
                    }
                }
            }
            if ((nodeTypeResolver != null) && nodeTypeResolver.isQNameType(attr)) {
                String prefix__ = getNamespacePrefix(attr.getValue().trim());

                if (prefix.equals(prefix__)) {
                    String namespaceURI__ = getNamespaceURI((Element)node, prefix__);

                    if (!namespaceURI.equals(Utils.getNonNullString(namespaceURI__))) {
                        return true;
                    }
                }
            }
        }
        NodeList nodes = node.getChildNodes();
        int length = nodes.getLength();

        for (int i = 0; i < length; i += 1) {
            if (isSamePrefixUsedInDescendant(
                startNode, nodes.item(i), namespaceURI, prefix, nodeTypeResolver)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSamePrefixDefined(
        Node parent,
        String namespaceURI,
        String prefix
        )
    {
        // Only a declaration on this element of the same prefix with a different, non-empty URI
        // counts. An empty URI never conflicts.
        if (parent.getNodeType() != Node.ELEMENT_NODE) {
            return false;
        }
        Element element = (Element)parent;

        if (namespaceURI.length() > 0) {
            if (prefix.length() == 0) {
                Attr attr = element.getAttributeNode(W_XMLNS);

                if (attr != null) {
                    if (!attr.getValue().equals(namespaceURI)) {
                        return true;
                    }
                }
                return false;
            } else {
                Attr attr = element.getAttributeNodeNS(XMLNS_NS_URI, prefix);

                if (attr != null) {
                    if (!attr.getValue().equals(namespaceURI)) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Embeds the namespace declarations of the specified element's ancestors
     * into the specified element. That is, this method supplements namespace
     * declarations with using the namespace declarations of the specified
     * element's ancestors.
     * </p>
     *
     * @param element
     *     An element to be embedded namespace declarations.
     */
    public static void embedNamespaceDeclsOfAncestor(
        Element element
        )
    {
        // Every binding in scope, including the element's own, is copied onto the element.
        // Declarations the element already has are never overwritten.
        Map nsDeclMap = getNamespaceBindMap(element, true);
        Iterator iter = nsDeclMap.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            String prefix = (String)entry.getKey();
            String namespaceURI = (String)entry.getValue();

            if (prefix.length() == 0) {
                if (!element.hasAttribute(W_XMLNS)) {
                    element.setAttributeNS(XMLNS_NS_URI, W_XMLNS, namespaceURI);
                }
            } else if (!element.hasAttributeNS(XMLNS_NS_URI, prefix)) {
                element.setAttributeNS(XMLNS_NS_URI, W_XMLNSC + prefix, namespaceURI);
            }
        }
        return;
    }

    /**
     * Returns a Map instance that contains the bindings between namespace
     * prefixes and namespace URIs.
     * </p>
     *
     * @param node
     *     A node to be retrieved namespace bindings.
     * @param ancestorFlag true when you want to obtain namespace bindings
     *     including the ancestors of the specified node.
     * @return
     *     A Map instance that retrieves namespace bindings.
     *     Note that the key of the Map instance indicates the namespace prefix
     *     of the node.
     *     Also note that the value of the Map instance indicates the namespace
     *     URI of the node.
     */
    public static final Map getNamespaceBindMap(
        Node node,
        boolean ancestorFlag
        )
    {
        return getNamespaceBindMap(node, ancestorFlag, false);
    }

    /**
     * Returns a Map instance that contains the bindings between namespace
     * prefixes and namespace URIs.
     * </p>
     *
     * @param node
     *     A node to be retrieved namespace bindings.
     * @param ancestorFlag true when you want to obtain namespace bindings
     *     including its ancestors.
     * @param nullifyFlag true when you want to set null values instead of
     *     empty strings.
     * @return
     *     A Map instance that retrieves namespace bindings.
     *     Note that the key of the Map instance indicates the namespace prefix
     *     of the node.
     *     Also note that the value of the Map instance indicates the namespace
     *     URI of the node.
     */
    public static final Map getNamespaceBindMap(
        Node node,
        boolean ancestorFlag,
        boolean nullifyFlag
        )
    {
        Map map = new HashMap();
        embedNamespaceBindMap(node, ancestorFlag, nullifyFlag, map);
        return map;
    }

    private static final void embedNamespaceBindMap(
        Node node,
        boolean ancestorFlag,
        boolean nullifyFlag,
        Map map
        )
    {
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            Element element = (Element)node;
            NamedNodeMap attrs = element.getAttributes();
            int length = attrs.getLength();

            for (int i = 0; i < length; i += 1) {
                Node attr = attrs.item(i);
                String namespaceURI = attr.getNamespaceURI();
                String localName = attr.getLocalName();
                String nodeValue = attr.getNodeValue();
                if ((namespaceURI == null) && (localName == null))
                    localName = attr.getNodeName();

                // The second test catches an unprefixed xmlns attribute that has no namespace URI.
                // Its name comes from getNodeName when the local name is null.
                if (isXmlnsNsURI(namespaceURI) ||
                    ((namespaceURI == null) && W_XMLNS.equals(localName))) {
                    if (!W_XMLNS.equals(localName)) {
                        // The node's own declarations are added before its ancestors', and
                        // existing keys are never replaced, so the nearest declaration of each
                        // prefix wins.
                        if (!map.containsKey(localName)) {
                            if (nullifyFlag) {
                                map.put(
                                    Utils.nullify(localName),
                                    Utils.nullify(nodeValue));
                            } else {
                                map.put(localName, nodeValue);
                            }
                        }
                    } else if (!map.containsKey(W_EMPTY)) {
                        if (nullifyFlag) {
                            map.put(
                                Utils.intern2(W_EMPTY),
                                Utils.nullify(nodeValue));
                        } else {
                            map.put(W_EMPTY, nodeValue);
                        }
                    }
                }
            }
        }
        // The walk stops at the first parent that is not an Element, such as a document or a
        // fragment.
        if (ancestorFlag) {
            Element parent = (node.getParentNode() instanceof Element) ?
                (Element)node.getParentNode() : null;

            if (parent != null) {
                embedNamespaceBindMap(parent, ancestorFlag, nullifyFlag, map);
            }
        }
        return;
    }

    /**
     * Resolves a base URI of the specified node by using the xml:base
     * attribute declared in the specified node and its ancestors.
     * </p>
     *
     * @param defaultBaseURI
     *     A default base URI to be resolved. Note that this parameter should
     *     correspond to the document base URI.
     * @param node
     *     A node used to resolve a base URI.
     * @return
     *     The resolved base URI.
     */
    public static final String resolveBaseURI(
        String defaultBaseURI,
        Node node
        )
        throws UnsupportedEncodingException,
            MalformedURLException
    {
        String s;

        try {
            // XBaseException is turned into MalformedURLException to fit the declared exceptions.
            s = Utils.toEscapedAbsoluteURIString(defaultBaseURI);
        } catch (XBaseException xbe) {
            throw new MalformedURLException(xbe.getMessage());
        }
        // The resolver keeps the document base URI between the two calls, so setting it and
        // resolving against it must happen under one lock. Otherwise another thread could swap the
        // base in between.
        synchronized (m_xbResolver) {
            m_xbResolver.setDocumentBaseURI(s);
            return m_xbResolver.resolveBaseURI(node);
        }
    }

    /**
     * Normalizes and escapes a value of the xsi:schemaLocation attribute of a
     * given value.
     * </p>
     *
     * @param schemaLocation
     *     A value of the xsi:schemaLocation attribute to be
     *     normalized and escaped.
     * @return
     *     The escaped value of the xsi:schemaLocation attribute.
     */
    public static final String normalizeAndEscapeSchemaLocation(
        String schemaLocation
        )
        throws MalformedURLException,
            UnsupportedEncodingException
    {
        if (schemaLocation == null) {
            return null;
        }
        // Each piece that Utils.split yields is escaped on its own, and the pieces are rejoined
        // with single spaces.
        String[] uris = Utils.split(schemaLocation);

        for (int i = 0; i < uris.length; i += 1) {
            uris[i] = Utils.toEscapedURIString(uris[i]);
        }
        return Utils.join(uris, " ");
    }

    /**
     * Converts an org.w3c.dom.Node instance to a byte array.
     * </p>
     *
     * @param node
     *     A node to be converted.
     * @param nodeTypeResolver
     *     A node type resolver implementing NodeTypeResolver interface.
     * @return
     *     The byte array converted from the specified node.
     */
    public static final byte[] convertNodeToByteArray(
        Node node,
        NodeTypeResolver nodeTypeResolver
        )
        throws IOException
    {
        // Only node types that can be children of an element are accepted. Attributes, documents,
        // fragments and document types give null instead of an exception.
        if ((node.getNodeType() != Node.ELEMENT_NODE) &&
            (node.getNodeType() != Node.PROCESSING_INSTRUCTION_NODE) &&
            (node.getNodeType() != Node.COMMENT_NODE) &&
            (node.getNodeType() != Node.TEXT_NODE) &&
            (node.getNodeType() != Node.CDATA_SECTION_NODE) &&
            (node.getNodeType() != Node.ENTITY_REFERENCE_NODE)) {
            return null;
        }
        Document document = newDocument();
        // Wrapping the node in one fixed element gives every accepted node type, including text,
        // comments and several fragment children, a single document root. The byte-array readers
        // strip this wrapper again.
        Element wrapper = document.createElementNS(XWAND_NS_URI, W_FJ_XWAND);
        document.appendChild(wrapper);
        wrapper.appendChild(document.importNode(node, true));
        // A non-null result names an element whose prefix could not be rebound without a conflict.
        // The conversion then fails with an IOException built from the resource bundle and the
        // element's name in '{uri}local' form.
        Element wrapper_ = optimizeNamespace(wrapper, nodeTypeResolver);

        if (wrapper_ != null) {
            ResourceBundle resources =
                ResourceBundle.getBundle("com.belnonex.xml.xbrl.xwand.util.mes.Resource");
            String qname = "'{" + wrapper_.getNamespaceURI() + "}" +
                wrapper_.getLocalName() + "'";
            throw new IOException(resources.getString("M001") + qname +
                resources.getString("M002"));
        }
        return convertDocumentToByteArray(document);
    }

    /**
     * Converts a byte array to an org.w3c.dom.Node instance.
     * The returned node instance is a child node of an outmost element in a
     * byte array.
     * The converted node returns null if an outmost element in a byte array
     * returns null for org.w3c.dom.Element#getFirstChild() .
     * </p>
     *
     * @param byteArray
     *     A byte array containing the specified node.
     * @return
     *     The converted node instance.
     */
    public static final Node convertByteArrayToNode(
        byte[] byteArray
        )
        throws IOException
    {
        // Only the first child of the wrapper is returned. An empty wrapper gives null.
        return convertByteArrayToDocument(byteArray).
            getDocumentElement().getFirstChild();
    }

    /**
     * Converts an org.w3c.dom.DocumentFragment instance to a byte array.
     * </p>
     *
     * @param fragment
     *     A document fragment to be converted.
     * @param nodeTypeResolver
     *     A node type resolver implementing NodeTypeResolver interface.
     * @return
     *     The byte array converted from the specified document fragment.
     */
    public static final byte[] convertDocumentFragmentToByteArray(
        DocumentFragment fragment,
        NodeTypeResolver nodeTypeResolver
        )
        throws IOException
    {
        Document document = newDocument();
        Element wrapper = document.createElementNS(XWAND_NS_URI, W_FJ_XWAND);
        document.appendChild(wrapper);
        NodeList nodes = fragment.getChildNodes();
        int length = nodes.getLength();

        for (int i = 0; i < length; i += 1) {
            // The fragment's children are imported in order under one wrapper. An empty fragment
            // gives a wrapper with no children.
            wrapper.appendChild(document.importNode(nodes.item(i), true));
        }
        Element wrapper_ = optimizeNamespace(wrapper, nodeTypeResolver);

        if (wrapper_ != null) {
            ResourceBundle resources =
                ResourceBundle.getBundle("com.belnonex.xml.xbrl.xwand.util.mes.Resource");
            String qname = "'{" + wrapper_.getNamespaceURI() + "}" +
                wrapper_.getLocalName() + "'";
            throw new IOException(resources.getString("M001") + qname +
                resources.getString("M002"));
        }
        return convertDocumentToByteArray(document);
    }

    /**
     * Converts a byte array to an org.w3c.dom.DocumentFragment instance.
     * The returned document fragment is a child node of an outmost element in
     * a byte array.
     * </p>
     *
     * @param document
     *     A document needed to create a document fragment.
     * @param byteArray
     *     A byte array containing the child nodes included in the specified
     *     document fragment.
     * @return
     *     The converted document fragment instance.
     */
    public static final DocumentFragment convertByteArrayToDocumentFragment(
        Document document,
        byte[] byteArray
        )
        throws IOException
    {
        // Parsing runs outside the lock. Only the work on the target document is serialized on it,
        // against other code that locks the same document.
        Element wrapper = convertByteArrayToDocument(byteArray).getDocumentElement();

        synchronized (document) {
            DocumentFragment fragment = document.createDocumentFragment();
            NodeList nodes = wrapper.getChildNodes();
            int length = nodes.getLength();

            for (int i = 0; i < length; i += 1) {
                // importNode copies each child, so the fragment belongs to the given document and
                // the parsed wrapper document is left unchanged.
                fragment.appendChild(document.importNode(nodes.item(i), true));
            }
            return fragment;
        }
    }

    /**
     * Converts an org.w3c.dom.Document instance to a byte array.
     * </p>
     *
     * @param document
     *     A document instance to be converted.
     * @return
     *     The byte array converted from the specified document instance.
     */
    public static final byte[] convertDocumentToByteArray(
        Document document
        )
        throws IOException
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DOMSource source = new DOMSource(document);
        StreamResult dest = new StreamResult(bos);

        try {
            // Transformer instances are not thread-safe, so every use of the shared instance is
            // serialized on it.
            synchronized (m_transformer) {
                m_transformer.transform(source, dest);
            }
        } catch (TransformerException ex) {
            // Transform failures become unchecked. The declared IOException can only come from
            // close.
            throw new RuntimeException(ex);
        } finally {
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still works
            // afterwards.
            bos.close();
        }
        return bos.toByteArray();
    }

    /**
     * Converts a byte array to an org.w3c.dom.Document instance.
     * </p>
     *
     * @param byteArray
     *     A byte array to be converted.
     * @return
     *     The converted document instance.
     */
    public static final Document convertByteArrayToDocument(
        byte[] byteArray
        )
        throws IOException
    {
        ByteArrayInputStream bis = new ByteArrayInputStream(byteArray);
        Document document = null;

        try {
            // DocumentBuilder instances are not thread-safe, so the shared parser is used only
            // while holding its lock. newDocument takes the same lock.
            synchronized (m_parser) {
                document = m_parser.parse(bis);
            }
        } catch (SAXException ex) {
            // Parse failures become unchecked. The declared IOException covers only close.
            throw new RuntimeException(ex);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        } finally {
            bis.close();
        }
        return document;
    }

    private static final Reader convertDOMSourceToReader(
        DOMSource source
        )
    {
        Reader reader = null;
        Node node;

        // A DOMSource without a node gives a null reader.
        if ((node = source.getNode()) != null) {
            DOMSource source_ = new DOMSource();
            Node node_;

            synchronized (node) {
                // The node is cloned under its own lock, so the transform works on a private copy
                // that code locking the same node cannot change midway.
                node_ = node.cloneNode(true);
            }
            CharArrayWriter writer = new CharArrayWriter();
            StreamResult dest = new StreamResult(source.getSystemId());

            try {
                source_.setNode(node_);
                source_.setSystemId(source.getSystemId());
                dest.setWriter(writer);
                synchronized (m_transformer) {
                    m_transformer.transform(source_, dest);
                }
            } catch (TransformerException ex) {
                // Clearing dest marks a failed transform. The method then returns a null reader
                // instead of throwing.
                dest = null;
            } finally {
                writer.close();
            }
            if (dest != null) {
                char[] chars = writer.toCharArray();
                reader = new CharArrayReader(chars);
            }
        }
        return reader;
    }

    /**
     * Creates a new document instantce.
     * </p>
     *
     * @return
     *     A new document instance.
     */
    public static final Document newDocument()
    {
        synchronized (m_parser) {
            return m_parser.newDocument();
        }
    }

    private static final boolean isXmlnsNsURI(
        String namespaceURI
        )
    {
        // A null URI gives false instead of a lookup.
        return (namespaceURI == null) ? false : xmlnsNsURISet.contains(namespaceURI);
    }

    private static final boolean isXmlNsURI(
        String namespaceURI
        )
    {
        return (namespaceURI == null) ? false : xmlNsURISet.contains(namespaceURI);
    }

    /**
     * Returns an org.xml.sax.InputSource instance corresponding to the
     * specified instance of javax.xml.transform.Source.
     * </p>
     *
     * @param source
     *     An instance of javax.xml.transform.Source.
     * @return
     *     The corresponding instance of org.xml.sax.InputSource.
     */
    public static final InputSource sourceToInputSource(
        Source source
        )
        throws IOException
    {
        InputSource inputSource = null;

        if (source != null) {
            String systemId = source.getSystemId();
            inputSource = new InputSource(systemId);

            if (source instanceof StreamSource) {
                StreamSource tempSource = (StreamSource)source;
                inputSource.setPublicId(tempSource.getPublicId());

                Reader reader;
                if ((reader = tempSource.getReader()) != null) {
                    try {
                        // The probe detects a closed or broken reader. With a system identifier,
                        // the reader is dropped so the parser can fall back to it. Without one,
                        // nothing would be left to read, so the exception propagates.
                        reader.ready();
                    } catch (IOException ex) {
                        if (systemId == null) {
                            throw ex;
                        }
                        reader = null;
                    }
                }
                inputSource.setCharacterStream(reader);

                InputStream stream;
                if ((stream = tempSource.getInputStream()) != null) {
                    try {
                        // The same probe and fallback rule applies to the byte stream.
                        stream.available();
                    } catch (IOException ex) {
                        if (systemId == null) {
                            throw ex;
                        }
                        stream = null;
                    }
                }
                inputSource.setByteStream(stream);

                // An HTTP stream is opened only when the source supplied nothing but a system
                // identifier.
                if ((inputSource.getSystemId() != null) &&
                    (inputSource.getByteStream() == null) &&
                    (inputSource.getCharacterStream() == null) &&
                    (inputSource.getEncoding() == null)) {
                    String tempStr = inputSource.getSystemId();

                    if (Utils.isHttpFile(tempStr)) {
                        URL url = new URL(tempStr);
                        inputSource.setByteStream(new BufferedInputStream(
                            Utils.openStreamGZIP(url)));
                    }
                }
            } else if (source instanceof DOMSource) {
                inputSource.setCharacterStream(
                    convertDOMSourceToReader((DOMSource)source));
            } else if (source instanceof SAXSource) {
                // The SAXSource's own InputSource replaces the one built above and may be null.
                // Other Source types keep the system-identifier-only InputSource. A null source
                // gives null.
                inputSource = ((SAXSource)source).getInputSource();
            }
        }
        return inputSource;
    }

    /**
     * Creates a new empty NodeList instance.
     * </p>
     *
     * @return
     *     A new empty NodeList instance.
     */
    public static NodeList createEmptyNodeList()
    {
        return new NodeList() {
            public Node item(int index) {
                return null;
            }
            public int getLength() {
                return 0;
            }
        };
    }

    /**
     * Creates a new joint NodeList instance of given two NodeList instances.
     * </p>
     *
     * @param nodeListA
     *     A NodeList instance to be joined.
     * @param nodeListB
     *     A NodeList instance to be joined.
     * @return
     *     A new joint NodeList instance.
     */
    public static NodeList createJointNodeList(
        final NodeList nodeListA,
        final NodeList nodeListB
        )
    {
        return new NodeList() {
            public Node item(int index) {
                Node node = null;
                int length = getLength();

                if ((-1 < index) && (index < length)) {
                    // The length is recomputed on every call, so the joined list follows later
                    // changes to either list. For example, with A of length 2 and B of length 3,
                    // index 3 gives B.item(1). An index out of range gives null.
                    int lengthA = (nodeListA != null) ? nodeListA.getLength() : 0;

                    if (index < lengthA) {
                        node = nodeListA.item(index);
                    } else {
                        node = nodeListB.item(index - lengthA);
                    }
                }
                return node;
            }
            public int getLength() {
                int length = 0;

                if (nodeListA != null) {
                    length += nodeListA.getLength();
                }
                if (nodeListB != null) {
                    length += nodeListB.getLength();
                }
                return length;
            }
        };
    }

    /**
     * Returns a string with the expanded form of a node name.
     * </p>
     *
     * @param node
     *     A node whose expanded name is resolved.
     * @return
     *     A string with the expanded form of a node name.
     *     Examples of the expanded names are as follows:<br />
     *     {http://www.w3.org/2000/10/XMLSchema}element<br />
     *     {http://www.w3.org/2000/10/XMLSchema}complexType
     */
    public static String getExpandedName(
        Node node
        )
    {
        String expandedName = null;

        if (node != null) {
            StringBuffer buffer = new StringBuffer();
            String namespaceURI;
            String localName;

            // A node without a namespace gets "{}", so the result always starts with braces. For
            // example, a local element "a" gives "{}a".
            if ((namespaceURI = node.getNamespaceURI()) != null) {
                buffer.append('{').append(namespaceURI).append('}');
            } else {
                buffer.append("{}");
            }
            if ((localName = node.getLocalName()) != null) {
                buffer.append(localName);
            }
            expandedName = buffer.toString();
        }
        return (expandedName != null) ? Utils.intern(expandedName) : null;
    }

    /**
     * Returns an XPath expression to indicate a position of an element
     * in a tree.
     * </p>
     *
     * @param node
     *     An element node whose position is resolved.
     * @return
     *     An XPath expression to indicate a position of an element.
     *     Examples are as follows:<br />
     *     /1/3   The third child of the first child<br />
     *     /1/2/1 The first child of the second child of the first child<br />
     */
    public static final String getChildSequence(
        Node node
        )
    {
        if (node.getNodeType() != Node.ELEMENT_NODE) {
            return null;
        }
        Node parent = node.getParentNode();

        if (parent == null) {
            return null;
        } else if (parent.getNodeType() == Node.DOCUMENT_NODE) {
            // The document element is always "/1".
            return "/1";
        }
        String prefix;
        String suffix;

        // Elements under a fragment or without a parent give null, because the recursion ends at a
        // node that is not an element.
        if ((suffix = getChildSequence_sub(parent, node)) == null) {
            return null;
        } else if ((prefix = getChildSequence(parent)) == null) {
            return null;
        }
        return prefix + suffix;
    }

    private static String getChildSequence_sub(
        Node parent,
        Node node1
        )
    {
        NodeList nodes = parent.getChildNodes();
        int count = 0;
        int length = nodes.getLength();

        // Only element siblings are counted, so text and comments between elements do not shift
        // positions. For example, the second child element of the root gives "/1/2".
        for (int i = 0; i < length; i += 1) {
            Node node0 = nodes.item(i);

            if (node0 == node1) {
                return "/" + (count + 1);
            } else if (node0.getNodeType() == Node.ELEMENT_NODE) {
                count += 1;
            }
        }
        return null;
    }

    /**
     * Judges whether a given element node contains both an element node and
     * a text node or not.
     * </p>
     *
     * @param node
     *     A given element node.
     * @return
     *     true if a given element node contains both an element node and a
     *     text node.
     */
    public static final boolean hasMixedContent(
        Node node
        )
    {
        boolean elementP = containsChildElementNode(node);
        // Whitespace-only text is ignored here, so indentation between child elements still counts
        // as element content.
        String str = bindChildTextNodes(node).trim();
        return elementP && (str.length() > 0);
    }

    /**
     * Judges whether a given element node contains an element node and does
     * not contain a text node or not.
     * </p>
     *
     * @param node
     *     A given element node.
     * @return
     *     true if a given element node contains an element node and does not
     *     contain a text node.
     */
    public static final boolean hasElementContent(
        Node node
        )
    {
        boolean elementP = containsChildElementNode(node);
        String str = bindChildTextNodes(node).trim();
        return elementP && (str.length() == 0);
    }

    /**
     * Judges whether a given element node contains a text node and does not
     * contain any element nodes or not.
     * </p>
     *
     * @param node
     *     A given element node.
     * @return
     *     true if a given element node contains a text node and does not
     *     contain an element node.
     */
    public static final boolean hasTextContent(
        Node node
        )
    {
        boolean elementP = containsChildElementNode(node);
        // This text is not trimmed, so an element holding only whitespace counts as text content
        // and not as empty content.
        String str = bindChildTextNodes(node);
        return !elementP && (str.length() > 0);
    }

    /**
     * Judges whether a given element node does not contain any element nodes
     * and text nodes or not.
     * </p>
     *
     * @param node
     *     A given element node.
     * @return
     *     true if a given element node does not contain any element nodes and
     *     text nodes.
     */
    public static final boolean hasEmptyContent(
        Node node
        )
    {
        boolean elementP = containsChildElementNode(node);
        String str = bindChildTextNodes(node);
        return !elementP && (str.length() == 0);
    }

    /**
     * Binds and returns the strings of all text node children of a given node.
     * It returns an empty string if the given node contains no children text
     * nodes.
     * </p>
     *
     * @param node
     *     A given node to be resolved.
     * @return
     *     A string that binds the strings of all text node children of a
     *     given node.
     */
    public static final String bindChildTextNodes(
        Node node
        )
    {
        StringBuffer buffer = new StringBuffer();
        NodeList nodes = node.getChildNodes();
        int length = nodes.getLength();

        for (int i = 0; i < length; i += 1) {
            Node node0 = nodes.item(i);

            // Only direct children are read, plus the contents of entity references. Text inside
            // child elements is not included.
            if (isTextNode(node0)) {
                buffer.append(node0.getNodeValue());
            } else if (node0.getNodeType() == Node.ENTITY_REFERENCE_NODE) {
                buffer.append(bindChildTextNodes(node0));
            }
        }
        return buffer.toString();
    }

    /**
     * Judges whether a given element contains an element as a child or not.
     * This method also judges an element as a child if the child node is an
     * entity reference node containing an element.
     * </p>
     *
     * @param node
     *     A given element node to be resolved.
     * @return
     *     true if a given element contains an element as a child.
     */
    public static final boolean containsChildElementNode(
        Node node
        )
    {
        NodeList nodes = node.getChildNodes();
        int length = nodes.getLength();

        for (int i = 0; i < length; i += 1) {
            Node node0 = nodes.item(i);

            if (node0.getNodeType() == Node.ELEMENT_NODE) {
                return true;
            } else if (node0.getNodeType() == Node.ENTITY_REFERENCE_NODE) {
                if (containsChildElementNode(node0)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Judges whether the given attribute of a schema element is a QName type or
     * not.
     * A simply judgement is employed; just comparing attribute names.
     * </p>
     *
     * @param attributeName
     *     The name of an attribute to be resolved.
     * @return
     *     true if the given attribute of a schema element has a QName as its
     *     value.
     */
    public static final boolean isSchemaQNameAttr(
        String attributeName
        )
    {
      return (attributeName == null) ? false :
          schemaQNameAttrSet.contains(attributeName);
    }

    /**
     * Judges whether a given element node contains a text node only or not.
     * </p>
     *
     * @param node
     *     An element node to be resolved.
     * @return
     *     true if a given element node contains a text node only.
     */
    public static final boolean hasTextOnly(
        Node node
        )
    {
        if (((node.getNodeType() == Node.ELEMENT_NODE) ||
            (node.getNodeType() == Node.DOCUMENT_FRAGMENT_NODE)) &&
            (node.getChildNodes().getLength() > 0)) {
            NodeList nodes = node.getChildNodes();
            int length = nodes.getLength();

            for (int i = 0; i < length; i += 1) {
                Node node0 = nodes.item(i);

                // Every child must be text or CDATA. Entity references, comments and elements all
                // fail. An element with no children gives false.
                if ((node0.getNodeType() != Node.TEXT_NODE) &&
                    (node0.getNodeType() != Node.CDATA_SECTION_NODE)) {
                    return false;
                }
            }
        } else if (!isTextNode(node)) {
            return false;
        }
        return true;
    }

    /**
     * Retrieves the attribute value of the specified element.
     * The retrieved attribute value is space-normalized by default.
     * </p>
     *
     * @param element
     *     An element whose attribute value is retrieved.
     * @param qName
     *     A name of an attribute to be retrieved.
     * @return
     *     The retrieved attribute value.
     */
    public static final String getAttribute(
        Element element,
        String qName
        )
    {
        return getAttribute(element, qName, true);
    }

    /**
     * Retrieves the attribute value of the specified element.
     * </p>
     *
     * @param element
     *     An element whose attribute value is retrieved.
     * @param qName
     *     A name of an attribute to be retrieved.
     * @param normalized
     *     The boolean value to indicate whether the attribute value to be
     *     returned should be space-normalized or not.
     * @return
     *     The retrieved attribute value.
     */
    public static final String getAttribute(
        Element element,
        String qName,
        boolean normalized
        )
    {
        Attr attr = getAttributeNode(element, qName);
        String attrValue = (attr != null) ? attr.getValue() : null;
        return normalized ? Utils.normalizeSpace(attrValue) : attrValue;
    }

    private static final Attr getAttributeNode(
        Element element,
        String qName
        )
    {
        if (qName != null) {
            NamedNodeMap attrs = element.getAttributes();
            int length = attrs.getLength();

            for (int i = 0; i < length; i += 1) {
                Attr attr = (Attr)attrs.item(i);

                // Attributes are matched by the name as written, prefix included, not by
                // namespace. "xs:type" does not find an attribute written "xsd:type".
                if (qName.equals(attr.getNodeName())) {
                    return attr;
                }
            }
        }
        return null;
    }

    /**
     * Retrieves the attribute value of the specified element.
     * The retrieved attribute value is space-normalized by default.
     * </p>
     *
     * @param element
     *     An element whose attribute value is retrieved.
     * @param namespaceURI
     *     A namespace URI of an attribute to be retrieved.
     * @param localName
     *     A local name of an attribute to be retrieved.
     * @return
     *     The retrieved attribute value.
     */
    public static final String getAttributeNS(
        Element element,
        String namespaceURI,
        String localName
        )
    {
        return getAttributeNS(element, namespaceURI, localName, true);
    }

    /**
     * Retrieves the attribute value of the specified element.
     * </p>
     *
     * @param element
     *     An element whose attribute value is retrieved.
     * @param namespaceURI
     *     A namespace URI of an attribute to be retrieved.
     * @param localName
     *     A local name of an attribute to be retrieved.
     * @param normalized
     *     The boolean value to indicate whether the attribute value to be
     *     returned should be space-normalized or not.
     * @return
     *     The retrieved attribute value.
     */
    public static final String getAttributeNS(
        Element element,
        String namespaceURI,
        String localName,
        boolean normalized
        )
    {
        Attr attr = element.getAttributeNodeNS(namespaceURI, localName);
        String attrValue = (attr != null) ? attr.getValue() : null;
        return normalized ? Utils.normalizeSpace(attrValue) : attrValue;
    }

    /**
     * Creates a new InputSource instance for the specified system identifier.
     * For an HTTP system identifier, the byte stream is opened in advance.
     * </p>
     *
     * @param systemId
     *     A system identifier of a document of an input source.
     * @return
     *     A new InputSource instance.
     */
    public static final InputSource createInputSource(
        String systemId
        )
        throws IOException
    {
        InputSource inputSource = new InputSource(systemId);

        if (Utils.isHttpFile(systemId)) {
            URL url = new URL(systemId);
            inputSource.setByteStream(
                new BufferedInputStream(Utils.openStreamGZIP(url)));
        }
        return inputSource;
    }

    /**
     * Judges whether the specified string represents an absolute URI or not.
     * The scheme part of the URI must be longer than one character;
     * "C:/path", for example, is not a URL but only a file path.
     * </p>
     *
     * @param uri
     *     A string to be resolved.
     * @return
     *     The boolean value indicating whether the specified string
     *     represents an absolute URI or not.
     */
    public static final boolean isAbsoluteURI(
        String uri
        )
    {
        if (uri == null) {
            return false;
        }
        int length = uri.length();
        int scheme = scan(uri, 0, length, "/?#", ":");

        // The scheme part of the URI must be longer than one
        // character; "C:/path" is not a URL but a file path.
        return (scheme > 1) && (scheme < length);
    }

    private static final int scan(
        String uri,
        int startIndex,
        int endIndex,
        String stopChars,
        String endChars
        )
    {
        int index;
        char c;

        for (index = startIndex; index < endIndex; index += 1) {
            c = uri.charAt(index);
            if (stopChars.indexOf(c) >= 0) {
                return -1;
            }
            if (endChars.indexOf(c) >= 0) {
                break;
            }
        }
        return index;
    }

    /**
     * Gets the namespace URI of this node, or an empty string if it is
     * unspecified.
     * </p>
     *
     * @param node
     *     A node to be resolved.
     * @return
     *     The namespace URI of this node.
     */
    public static final String getNamespaceURI(
        Node node
        )
    {
        return Utils.getNonNullString(node.getNamespaceURI());
    }

    /**
     * Gets the local part of this node, or its node name if it is
     * unspecified.
     * </p>
     *
     * @param node
     *     A node to be resolved.
     * @return
     *     The local part of this node.
     */
    public static final String getLocalName(
        Node node
        )
    {
        String localName = node.getLocalName();
        if (localName == null) localName  = node.getNodeName();
        return localName;
    }

    /**
     * Returns a type or a base type (restriction or extension) of the
     * specified element. This method returns a null value if no type or base
     * type is specified.
     * This method is assumed that there is no imported component in the
     * specified element.
     * </p>
     *
     * @param element
     *     An element whose type or base type is resolved.
     * @return
     *     The type or base type of the specified element.
     */
    public static final QName getTypeOrBaseType(
        Element element
        )
    {
        String type = Utils.trim(element.getAttribute("type"));

        if (type.length() > 0) {
            String localName = getLocalName(type);
            // The variable first holds the prefix and is then replaced by the URI. An unprefixed
            // type is resolved against the default namespace and gives null when none is declared.
            String namespaceURI = getNamespacePrefix(type);
            namespaceURI = getNamespaceURI(element, namespaceURI);

            if ((namespaceURI != null) && (localName != null)) {
                return new QName(namespaceURI, localName);
            }
        } else {
            // Descendants at any depth are searched. The first restriction anywhere is preferred
            // over any extension, even one that comes earlier in the document.
            NodeList nodes = element.getElementsByTagNameNS(
                "http://www.w3.org/2001/XMLSchema", "restriction");

            if (nodes.getLength() == 0) {
                nodes = element.getElementsByTagNameNS(
                    "http://www.w3.org/2001/XMLSchema", "extension");
            }
            if (nodes.getLength() > 0) {
                element = (Element)nodes.item(0);
                String base = Utils.trim(element.getAttribute("base"));

                if (base.length() > 0) {
                    String localName = getLocalName(base);
                    String namespaceURI = getNamespacePrefix(base);
                    namespaceURI = getNamespaceURI(element, namespaceURI);

                    if ((namespaceURI != null) && (localName != null))  {
                        return new QName(namespaceURI, localName);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns a NodeList instance that contains element nodes,
     * not including any non-element nodes.
     * This method returns the same instance if no non-element node is found.
     * </p>
     *
     * @param nodes
     *     A NodeList instance to be resolved.
     * @return
     *     The NodeList instance that contains element nodes,
     *     not including any non-element nodes.
     */
    public static final NodeList getElementNodeList(
        NodeList nodes
        )
    {
        // When every node is an element, the same list instance is returned, so callers must not
        // assume they own a copy.
        if (!containsNonElementNode(nodes)) {
            return nodes;
        }
        int length = nodes.getLength();
        NodeListImpl impl = new NodeListImpl(length);

        for (int i = 0; i < length; i += 1) {
            Node node = nodes.item(i);

            if (node.getNodeType() == Node.ELEMENT_NODE) {
                impl.add(node);
            }
        }
        return impl;
    }

    /**
     * Judges whether a NodeList contains non-element nodes or not.
     * </p>
     *
     * @param nodes
     *     A NodeList instance to be resolved.
     * @return
     *     true if a NodeList contains non-element nodes.
     */
    private static final boolean containsNonElementNode(
        NodeList nodes
        )
    {
        int length = nodes.getLength();

        for (int i = 0; i < length; i += 1) {
            Node node = nodes.item(i);

            if (node.getNodeType() != Node.ELEMENT_NODE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a NodeList instance that does not contain any comment or
     * processing instruction nodes.
     * This method returns the same instance if no such node is found.
     * </p>
     *
     * @param nodes
     *     A NodeList instance to be resolved.
     * @return
     *     The NodeList instance that does not contain any comment or
     *     processing instruction nodes.
     */
    public static final NodeList getNonCommentNodeList(
        NodeList nodes
        )
    {
        // As with element filtering, the input list itself is returned when there is nothing to
        // drop.
        if (!containsCommentNode(nodes)) {
            return nodes;
        }
        int length = nodes.getLength();
        NodeListImpl impl = new NodeListImpl(length);

        for (int i = 0; i < length; i += 1) {
            Node node = nodes.item(i);
            short nodeType = node.getNodeType();

            if ((nodeType != Node.COMMENT_NODE) &&
                (nodeType != Node.PROCESSING_INSTRUCTION_NODE)) {
                impl.add(node);
            }
        }
        return impl;
    }

    /**
     * Judges whether a NodeList contains comment or processing instruction
     * nodes or not.
     * </p>
     *
     * @param nodes
     *     A NodeList instance to be resolved.
     * @return
     *     true if a NodeList contains comment or processing instruction nodes.
     */
    private static final boolean containsCommentNode(
        NodeList nodes
        )
    {
        int length = nodes.getLength();

        for (int i = 0; i < length; i += 1) {
            short nodeType = nodes.item(i).getNodeType();

            if ((nodeType == Node.COMMENT_NODE) ||
                (nodeType == Node.PROCESSING_INSTRUCTION_NODE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Judges whether a given node is Text or CDATASection node or not.
     * </p>
     *
     * @param node
     *     A node to be resolved.
     * @return
     *     true if a given node is Text or CDATASection node.
     */
    public static final boolean isTextNode(
        Node node
        )
    {
        return (node.getNodeType() == Node.TEXT_NODE) ||
            (node.getNodeType() == Node.CDATA_SECTION_NODE);
    }

	/**
	 * QName 文字列を作成します。
	 *
	 * @param namespace 名前空間
	 * @param localName ローカル名
	 * @param prefix 接頭辞
	 * @return QName 文字列
	 */
	public static final String getQName(
		String namespace, String localName, String prefix) {
		String qname = null;
		if (localName != null && localName.length() != 0) {
			if (prefix != null) {
				if (prefix.length() == 0) {
					qname = localName;
				} else {
					qname = prefix + ":" + localName;
				}
			} else {
				if (namespace != null && namespace.length() > 0) {
					qname = "{" + namespace + "}" + localName;
				} else {
					qname = localName;
				}
			}
		}
		
		return qname;
	}

    /**
     * Creates a qualified name string from a combination of given prefix and
     * local name.
     * The prefix cannot contain a colon (:) character.
     * This method does not check the prefix and local name values.
     * </p>
     *
     * @param prefix
     *     The prefix of the new qualified name.
     * @param localName
     *     The local name of the new qualified name.
     * @return
     *     The qualified name built from the given prefix and local name.
     */
    public static final String createQName(
        String prefix,
        String localName
        )
    {
        int prefixLength = prefix.length();
        int localNameLength = localName.length();
        // The length is the prefix length plus one for the colon plus the local name length. For
        // example, "xs" and "int" give 6 characters, "xs:int". An empty prefix gives ":int".
        int length = prefixLength + 1 + localNameLength;
        char[] chars = new char[length];

        for (int i = 0; i < prefixLength; i += 1) {
            chars[i] = prefix.charAt(i);
        }
        chars[prefixLength] = ':';

        for (int i = 0; i < localNameLength; i += 1) {
            chars[i + prefixLength + 1] = localName.charAt(i);
        }
        return new String(chars);
    }

    /**
     * Judges whether a given node is importable or not.
     * Node#DOCUMENT_NODE and Node#DOCUMENT_TYPE_NODE are not importable.
     * </p>
     *
     * @param node
     *     A given node to be resolved.
     * @return
     *     true if a given node is importable.
     */
    public static final boolean isImportableNode(
        Node node
        )
    {
        // Null gives false. Documents and document types cannot be imported.
        return (
            (node != null) &&
            (node.getNodeType() != Node.DOCUMENT_NODE) &&
            (node.getNodeType() != Node.DOCUMENT_TYPE_NODE)) ?
            true : false;
    }

    /**
     * Gets the namespace URI of this node as a non-null string.
     * </p>
     *
     * @param node
     *     The node to be resolved.
     * @return
     *     The namespace URI of this node as a non-null string.
     */
    public static final String getNonNullNamespaceURI(
        Node node
        )
    {
        return Utils.getNonNullString(node.getNamespaceURI());
    }

    /**
     * Gets the local part of this node, or its node name if it is
     * unspecified, as a non-null string.
     * </p>
     *
     * @param node
     *     The node to be resolved.
     * @return
     *     The local part of this node, or its node name if it is
     *     unspecified, as a non-null string.
     */
    public static final String getNonNullLocalName(
        Node node
        )
    {
        String localName = node.getLocalName();
        // An empty local name also falls back to the node name.
        if ((localName == null) || (localName.length() == 0)) {
            localName = node.getNodeName();
        }
        return Utils.getNonNullString(localName);
    }

    /**
     * Reports from the shared transformer are discarded. No method rethrows.
     */
    private static class EmptyErrorListener
        implements ErrorListener
    {
        public void error(TransformerException ex) throws TransformerException {}
        public void fatalError(TransformerException ex) throws TransformerException {}
        public void warning(TransformerException ex) throws TransformerException {}
    }

    private static class EmptyErrorHandler
        implements ErrorHandler
    {
        public void warning(SAXParseException ex) throws SAXException {}
        public void error(SAXParseException ex) throws SAXException {}
        public void fatalError(SAXParseException ex) throws SAXException {}
    }

    /**
     * Only attributes of elements in the namespace that XBRLStringManager.isXmlSchemaNsURI accepts
     * are QName-typed, and only those named in SCHEMA_QNAME_ATTRS. Element content is never
     * treated as a QName.
     */
    private static final class DefaultNodeTypeResolver
        implements NodeTypeResolver
    {
        public boolean isQNameType(
            Node node
            )
        {
            if (node.getNodeType() == Node.ATTRIBUTE_NODE) {
                Attr attr = (Attr)node;
                Element element = attr.getOwnerElement();

                if ((element != null) &&
                    XBRLStringManager.isXmlSchemaNsURI(
                    element.getNamespaceURI())) {
                    return XMLUtils.isSchemaQNameAttr(attr.getName());
                }
            }
            return false;
        }
    }

    /**
     * The node type resolver interface.
     */
    public interface NodeTypeResolver
    {
        /**
         * Resolves whether the specified node has a QName value or not.
         * </p>
         *
         * @param node
         *     A node to be resolved.
         * @return
         *     The boolean value indicating whether the specified node has a
         *     QName value or not.
         */
        public boolean isQNameType(
            Node node
            );
    }
}
