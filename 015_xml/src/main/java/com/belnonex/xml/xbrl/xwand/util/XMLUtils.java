/*
 * Provides static DOM and XML helpers: namespace-aware parser and serializer factories, text and
 * attribute readers, prefix resolution against in-scope xmlns attributes, and conversion of nodes
 * to XML bytes and back. The static initializer builds one shared DocumentBuilder and one
 * Transformer, and each method that uses them locks on that object; resolveBaseURI does the same
 * with its shared XMLBaseResolver. convertNodeToByteArray and convertDocumentFragmentToByteArray
 * copy their input under a temporary root element, run optimizeNamespace, then serialize. That
 * call removes each declaration and re-declares the binding on the highest ancestor where it
 * clashes with nothing. convertByteArrayToNode and convertByteArrayToDocumentFragment parse such
 * bytes and take the content back out from under that root, and QName-valued content is recognized
 * through a NodeTypeResolver.
 */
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
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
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
 * Class to get various values of XML
 */
public abstract class XMLUtils {
    /**
     * Single-entry sets holding the reserved prefixes and their namespace URIs; getNamespaceURI
     * checks the prefix length before looking a prefix up, and isXmlNamespace/isXmlnsNamespace
     * guard against null before the membership test.
     */
    private static final HashSet xmlPrefixes = new HashSet();
    private static final HashSet xmlnsPrefixes = new HashSet();
    private static final HashSet xmlNamespaceURIs = new HashSet();
    private static final HashSet xmlnsNamespaceURIs = new HashSet();
    /**
     * Filled from schemaQNameAttrNameList in the static block and read only through
     * isSchemaQNameAttr, which the default resolver uses to decide which schema attributes hold
     * QName values.
     */
    private static final HashSet schemaQNameAttrNames = new HashSet();
    private static final String[] schemaQNameAttrNameList = new String [] {
                                                                    "ref",
                                                                    "type",
                                                                    "substitutionGroup",
                                                                    "base",
                                                                    "refer",
                                                                    "itemType"
                                                                    };
    /**
     * Created once in the static block and shared by every caller; each use below is wrapped in
     * synchronized on the object itself, so parses, new documents and serializations run one at a
     * time.
     */
    private static final DocumentBuilder documentBuilder;
    private static final Transformer transformer;

    /**
     * Shared across threads; its document base URI is set on each call, so resolveBaseURI must
     * hold the lock from setting the base through resolving.
     */
    private static final XMLBaseResolver baseResolver = new XMLBaseResolver("http://www.w3.org/XML/1998/namespace");

    /**
     * Used by optimizeNamespace whenever the caller passes a null resolver.
     */
    private static final NodeTypeResolver defaultNodeTypeResolver = new DefaultNodeTypeResolver();

    static {
        xmlPrefixes.add("xml");
        xmlnsPrefixes.add("xmlns");

        xmlNamespaceURIs.add("http://www.w3.org/XML/1998/namespace");
        xmlnsNamespaceURIs.add("http://www.w3.org/2000/xmlns/");

        // These run at class-load time and read isFjJaxpMode then, so the system property must be
        // set before the class is first touched; changing it later has no effect on the shared
        // builder and transformer, only on new instances from the public factory methods.
        documentBuilder = newDocumentBuilder();
        transformer = newTransformer();

        for (int i = 0; i < schemaQNameAttrNameList.length; i++)
            schemaQNameAttrNames.add(schemaQNameAttrNameList[i]);
    }

    public static final DocumentBuilder newDocumentBuilder() {
        // Chooses the factory kind from the system property on every call, unlike the shared
        // instance, which was fixed when the class loaded.
        return newDocumentBuilder(isFjJaxpMode());
    }

    public static final DocumentBuilder newDocumentBuilder(boolean fjJaxpMode) {
        DocumentBuilderFactory factory;
        DocumentBuilder builder;

        try {
            if (fjJaxpMode) {
                factory = null;
                try {
                    // Any Throwable from loading, instantiating or casting the named class is
                    // swallowed, leaving factory null so the platform default factory is used
                    // instead.
                    factory = (DocumentBuilderFactory) Class.forName("com.belnonex.xml.tree.DocumentBuilderFactoryImpl").newInstance();
                } catch (Throwable t) {
                }

                if (factory == null)
                    factory = DocumentBuilderFactory.newInstance();

                // Namespace awareness is needed throughout this class: without it, DOM nodes
                // report null from getLocalName and getNamespaceURI, and every NS-based lookup
                // here would find nothing.
                factory.setNamespaceAware(true);
                disableExternalEntities(factory);
                builder = factory.newDocumentBuilder();
                // The handler discards every warning and error passed to it.
                builder.setErrorHandler(new EmptyErrorHandler());
            } else {
                factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                disableExternalEntities(factory);
                builder = factory.newDocumentBuilder();
                builder.setErrorHandler(new EmptyErrorHandler());
            }
        } catch (ParserConfigurationException e) {
            // ParserConfigurationException is rethrown unchecked, so callers (including the static
            // initializer) declare nothing.
            throw new RuntimeException(e);
        }

        return builder;
    }

    private static final void disableExternalEntities(DocumentBuilderFactory factory) {
        // Each feature is set in its own try, so a factory that rejects one feature still gets the
        // remaining ones turned off; a failure just leaves that feature at the factory's default.
        String[] features = new String[] {
                                "http://xml.org/sax/features/external-general-entities",
                                "http://xml.org/sax/features/external-parameter-entities",
                                "http://apache.org/xml/features/nonvalidating/load-external-dtd"
                                };

        for (int i = 0; i < features.length; i++) {
            try {
                factory.setFeature(features[i], false);
            } catch (Throwable t) {
            }
        }
    }

    public static final SAXParser newSAXParser() throws SAXException {
        // Requests a namespace-aware parser and takes the factory kind from the system property.
        return newSAXParser(true);
    }

    public static final SAXParser newSAXParser(boolean namespaceAware) throws SAXException {
        return newSAXParser(isFjJaxpMode(), namespaceAware);
    }

    public static final SAXParser newSAXParser(boolean fjJaxpMode, boolean namespaceAware) throws SAXException {
        SAXParserFactory factory;
        SAXParser parser;

        try {
            if (fjJaxpMode) {
                factory = null;
                try {
                    factory = (SAXParserFactory) Class.forName("com.belnonex.xml.parser.SAXParserFactoryImpl").newInstance();
                } catch (Throwable t) {
                }

                if (factory == null)
                    factory = SAXParserFactory.newInstance();

                factory.setNamespaceAware(true);

                // 外部DTDの読み込みを許可しない
                // ExternalEntity禁止
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                // Unlike the DTD feature below, these two calls are not guarded, so a factory that
                // rejects them makes this method throw the SAXException subtype that setFeature
                // raises.
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                // ExternalDTD禁止
                try {
                    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                } catch (Exception e2) {
                }

                // ParserConfigurationException from here is rethrown as RuntimeException by the
                // outer catch; only SAX feature exceptions reach the caller as checked exceptions.
                parser = factory.newSAXParser();
                parser.getXMLReader().setErrorHandler(new EmptyErrorHandler());
            } else {
                factory = SAXParserFactory.newInstance();
                factory.setNamespaceAware(true);

                // 外部DTDの読み込みを許可しない
                // ExternalEntity禁止
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                // Same unguarded feature settings as the other branch, with the same failure
                // behavior.
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                // ExternalDTD禁止
                try {
                    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                } catch (Exception e2) {
                }

                parser = factory.newSAXParser();
                parser.getXMLReader().setErrorHandler(new EmptyErrorHandler());
            }
        } catch (ParserConfigurationException e) {
            throw new RuntimeException(e);
        }

        return parser;
    }

    public static final Transformer newTransformer() {
        return newTransformer(isFjJaxpMode());
    }

    /**
     * newTransformer() with no stylesheet yields an identity transformer, which copies its source
     * to its result; the serialize and domSourceToReader paths rely on that.
     */
    public static final Transformer newTransformer(boolean fjJaxpMode) {
        TransformerFactory factory;
        Transformer transformer;

        try {
            if (fjJaxpMode) {
                factory = null;
                try {
                    factory = (TransformerFactory) Class.forName("com.belnonex.xml.xsltx.processor.TransformerFactoryImpl").newInstance();
                } catch (Throwable t) {
                }

                if (factory == null)
                    factory = TransformerFactory.newInstance();

                transformer = factory.newTransformer();
                // The listener discards every warning and error reported through it.
                transformer.setErrorListener(new EmptyErrorListener());
            } else {
                factory = TransformerFactory.newInstance();
                transformer = factory.newTransformer();
                transformer.setErrorListener(new EmptyErrorListener());
            }
        } catch (TransformerConfigurationException e) {
            // Configuration failure becomes unchecked, as for the builder.
            throw new RuntimeException(e);
        }

        return transformer;
    }

    public static boolean isFjJaxpMode() {
        // True only when the property is exactly "yes"; an unset property or any other value
        // selects the platform default factories.
        return "yes".equals(System.getProperty("com.belnonex.xml.xbrl.xwand.processor.fjJaxpMode"));
    }

    /**
     * 指定された Node 以下の text node の値をつなげて返す. node が null の場合は null を返す.
     */
    public static final String getString(Node node) {
        if (node == null)
            return null;

        // Fast path: an element with exactly one Text or CDATA child returns that child's value
        // without a buffer; otherwise every Text/CDATA descendant is appended in document order,
        // for example <a>x<b>y</b>z</a> gives "xyz".
        String value = getSingleTextChildValue(node);

        if (value != null) {
            return value;
        } else {
          StringBuffer buffer = new StringBuffer();
          appendTextContent(node, buffer);

          return normalizeEmptyString(buffer.toString());
        }
    }

    private static final String normalizeEmptyString(String s) {
        if ((s != null) && (s.length() == 0))
            return "";
        else
            return s;
    }

    private static final void appendTextContent(Node node, StringBuffer buffer) {
        // Comments and processing instructions contribute nothing because they have no children;
        // entity reference nodes are entered through their children, so their expanded text is
        // included.
        if (isTextNode(node)) {
            buffer.append(node.getNodeValue());
        } else {
            NodeList children = node.getChildNodes();
            int len = children.getLength();

            for (int i = 0; i < len; i++)
                appendTextContent(children.item(i), buffer);
        }
    }

    private static final String getSingleTextChildValue(Node node) {
        // Returns null, meaning "use the full walk", for non-elements, for zero or several
        // children, and for a single non-text child; a single empty text child returns "", which
        // the caller accepts as a result.
        if (node.getNodeType() != Node.ELEMENT_NODE)
            return null;

        NodeList children = node.getChildNodes();

        if (children.getLength() != 1)
            return null;

        Node child = children.item(0);

        if (isTextNode(child))
            return child.getNodeValue();
        else
            return null;
    }

    /**
     * 指定された NS/local name を持つ element node を、指定された element node の子要素から抽出する.
     */
    public static final NodeList getChildElementsByTagNameNS(Element elem, String namespace, String name) {
        // Only direct children are examined, unlike Element.getElementsByTagNameNS, which searches
        // all descendants.
        NodeList children = elem.getChildNodes();

        // Above 100 children the work goes to the Set overload with a one-element set; the
        // matching rules are the same in both.
        if (children.getLength() > 100) {
            // 子 node が多い場合は Set 版で抽出する
            Set localNames = new HashSet();
            localNames.add(name);

            return getChildElementsByTagNameNS(elem, namespace, localNames);
        }

        NodeListImpl result = new NodeListImpl();
        int  len = children.getLength();

        for (int i = 0; i < len; i++) {
            Node child = children.item(i);

            // namespace is dereferenced, so it must be non-null; children with no namespace report
            // null from getNamespaceURI and therefore match no value, not even "".
            if ((child.getNodeType() == Node.ELEMENT_NODE)
                && name.equals(child.getLocalName())
                && namespace.equals(child.getNamespaceURI()))
                result.add(child);
        }

        return result;
    }

    /**
     * 指定された NS/local name 群を持つ element node たちを、指定された element node の子要素から抽出する.
     */
    public static final NodeList getChildElementsByTagNameNS(Element elem, String namespace, Set names) {
        // Same direct-children scan as the single-name overload, with membership in names
        // replacing the equality test; namespace must be non-null here too.
        NodeList children = elem.getChildNodes();

        NodeListImpl result = new NodeListImpl();
        int  len = children.getLength();

        for (int i = 0; i < len; i++) {
            Node child = children.item(i);

            if ((child.getNodeType() == Node.ELEMENT_NODE)
                && names.contains(child.getLocalName())
                && namespace.equals(child.getNamespaceURI()))
                result.add(child);
        }

        return result;
    }

    public static final String getNamespacePrefix(String name) {
        // Splits at the first colon only, so "a:b:c" gives prefix "a"; a name without a colon
        // gives "".
        int colon_index = name.indexOf(':');

        return (colon_index < 0)
            ? ""
            : name.substring(0, colon_index);
    }

    public static final String getLocalName(String name) {
        // Also splits at the first colon: "xbrli:item" gives "item" and "a:b:c" gives "b:c"; a
        // name without a colon comes back unchanged.
        int colon_index = name.indexOf(':');

        return (colon_index < 0)
            ? name
            : name.substring(colon_index + 1, name.length());
    }

    /**
     * 二つの名前空間付き名が、その local name において一致しているかどうかを判定する.
     */
    public static final boolean equals_localName(String name1, String name2) {
        return equals_localName(name1, name2, false);
    }

    /**
     * 二つの名前空間付き名が、その local name において一致しているかどうかを判定する.
     */
    public static final boolean equals_localName(String name1, String name2, boolean ignoreSpace) {
        // Compares from the end back to the first colon found at the same offset in both names.
        // The names match when each is used up or stops at its colon there, so x:foo, y:foo and foo
        // all match. With ignoreSpace, trailing characters up to U+0020 are skipped first.
        int i1 = name1.length() - 1;
        int i2 = name2.length() - 1;

        if (ignoreSpace) {
            while ((i1 >= 0) && (name1.charAt(i1) <= 0x0020)) i1--;
            while ((i2 >= 0) && (name2.charAt(i2) <= 0x0020)) i2--;
        }

        // Example: "x:foo" against "foo" compares o, o, f, then runs name2 out with name1 sitting
        // on ':', so both end tests pass and the result is true; "xfoo" against "foo" stops on 'x'
        // and gives false.
        while ((i1 >= 0) && (i2 >= 0)) {
            char c1 = name1.charAt(i1);

            if (c1 == name2.charAt(i2)) {
                // A colon matched at the same offset in both names ends the comparison, because
                // everything after it has already matched and the prefixes are never compared.
                if (c1 == ':')
                    return true;
            } else
                break;

            i1--;
            i2--;
        }

        // Each side must be used up or stopped at a boundary; with ignoreSpace, a character up to
        // U+0020 also counts as a boundary, so " foo" matches "foo".
        return (i1 < 0 || name1.charAt(i1) == ':' || (ignoreSpace && name1.charAt(i1) <= 0x0020))
            && (i2 < 0 || name2.charAt(i2) == ':' || (ignoreSpace && name2.charAt(i2) <= 0x0020));
    }

    public static final boolean equals_prefix(String name1, String name2) {
        return equals_prefix(name1, name2, false);
    }

    public static final boolean equals_prefix(String name1, String name2, boolean ignoreSpace) {
        // Compares from the start; the result is true only when both names reach a colon at the
        // same index with identical text before it, so "a:x" and "a:y" match, "foo" against "foo"
        // is false (no colon), and so is "ab:x" against "a:x".
        int i1 = 0;
        int i2 = 0;
        int len1 = name1.length();
        int len2 = name2.length();

        if (ignoreSpace) {

            while ((i1 < len1) && (name1.charAt(i1) <= 0x0020)) i1++;
            while ((i2 < len2) && (name2.charAt(i2) <= 0x0020)) i2++;
        }

        while ((i1 < len1) && (i2 < len2)) {
            char c1 = name1.charAt(i1);

            if (c1 == name2.charAt(i2)) {
                if (c1 == ':')
                    return true;
            } else
                break;

            i1++;
            i2++;
        }

        return false;
    }

    /**
     * 指定された prefix の namespace URI を返す. 見つからない場合は null を返す.
     */
    public static final String getNamespaceURI(Element elem, String prefix) {
        // prefix must be non-null; "" stands for the default namespace.
        int prefix_length = prefix.length();

        // The length check comes before the set lookup so most prefixes skip the hash lookup;
        // "xml" and "xmlns" resolve to their fixed URIs without any declaration being present.
        if ((prefix_length == "xml".length())
            && xmlPrefixes.contains(prefix))
            return "http://www.w3.org/XML/1998/namespace";
        else if ((prefix_length == "xmlns".length())
                 && xmlnsPrefixes.contains(prefix))
            return "http://www.w3.org/2000/xmlns/";

        Node currentNode = elem;

        // Walks from elem up through element ancestors and stops at the document, a fragment or a
        // detached top; the nearest declaration wins, and its value is returned even when it is
        // "".
        while ((currentNode != null)
               && (currentNode.getNodeType() == Node.ELEMENT_NODE)) {
            Element currentElem = (Element) currentNode;
            Attr attr;

            // Prefixed bindings are looked up by xmlns namespace and local name, while the default
            // declaration is looked up by the plain attribute name "xmlns"; both only see
            // declarations present as attributes, not namespaces implied by createElementNS.
            if (prefix_length > 0)
                attr = currentElem.getAttributeNodeNS("http://www.w3.org/2000/xmlns/", prefix);
            else
                attr = currentElem.getAttributeNode("xmlns");

            if (attr != null)
                return attr.getValue();

            currentNode = currentNode.getParentNode();
        }

        return null;
    }

    /**
     * 指定された namespace URI に対する prefix を返す.
     * 見つからない場合は null を返す.
     */
    public static final String getNamespacePrefix(Element elem, String namespaceURI) {
        // A null or empty URI has no prefix, and the two reserved URIs map to their fixed prefixes
        // before any attribute is read.
        if ((namespaceURI == null) || (namespaceURI.length() == 0))
            return null;
        if (XBRLStringManager.isXmlNsURI(namespaceURI))
            return "xml";
        if (XBRLStringManager.isXmlnsNsURI(namespaceURI))
            return "xmlns";

        Node currentNode = elem;

        while ((currentNode != null) && (currentNode.getNodeType() == Node.ELEMENT_NODE)) {
            Element currentElem = (Element) currentNode;
            NamedNodeMap attrs = currentElem.getAttributes();
            int attrs_len = attrs.getLength();

            for (int i = 0; i < attrs_len; i++) {
                Attr attr = (Attr) attrs.item(i);

                // Searches from elem upward and, within each element, in attribute-map order; the
                // first attribute in the xmlns namespace whose value equals the URI supplies the
                // result through its local name.
                if (XBRLStringManager.isXmlnsNsURI(attr.getNamespaceURI()) && namespaceURI.equals(attr.getValue()))
                    return attr.getLocalName();
            }

            currentNode = currentNode.getParentNode();
        }

        return null;
    }


    /**
     * 指定された <code>Node</code> 以下の namespace declaration を可能な限り削除する.
     * 宣言を整理できなかった Element を返し、すべて整理できた場合は null を返す.
     */
    public static final Element optimizeNamespace(Node node) {
        return optimizeNamespace(node, null);
    }

    /**
     * 指定された <code>Node</code> 以下の namespace declaration を可能な限り削除する.
     * 宣言を整理できなかった Element を返し、すべて整理できた場合は null を返す.
     *
     * 値に含まれる <code>QName</code> は、所与の <code>NodeTypeResolver</code> の
     * isQNameType(Node) が <code>true</code> を返す node について判定される.
     * null が与えられた場合は既定の resolver を使用する.
     */
    public static final Element optimizeNamespace(Node node, NodeTypeResolver nodeTypeResolver) {
        // A null resolver is replaced by the default one, so the recursion below always passes a
        // non-null resolver.
        if (nodeTypeResolver == null)
            nodeTypeResolver = defaultNodeTypeResolver;

        if (node.getNodeType() == Node.ELEMENT_NODE) {
            Element elem = (Element) node;

            // Null prefix and namespace are turned into "" so that length tests and equals can be
            // used throughout.
            String nodePrefix = Utils.getNonNullString(elem.getPrefix());
            String nodeNamespace = Utils.getNonNullString(elem.getNamespaceURI());

            if (nodeNamespace.length() > 0) {
                // First the element's own matching declaration is removed; a declaration here that
                // binds the element's prefix to some other URI cannot be tidied, so this element
                // is returned as the failure.
                if (nodePrefix.length() == 0) {
                    // デフォルト(無指定)のprefixの時、指定されているnamespaceが等しければ、xmlns="..." namespace宣言を削除.
                    if ( ! removeMatchingDefaultNamespaceDecl(elem, nodeNamespace))
                        return elem;
                } else {
                    // 無指定以外のprefix の場合、xmlns:prefix="..." 宣言を削除.
                    if ( ! removeMatchingPrefixNamespaceDecl(elem, nodeNamespace, nodePrefix))
                        return elem;
                }

                // If the prefix no longer resolves to the element's namespace through its
                // ancestors, the binding is put back by ensureNamespaceDeclared. Example:
                // <root><a:x xmlns:a="u"/></root> loses xmlns:a on a:x, finds "a" unbound, and
                // gets xmlns:a="u" added on root.
                if ( ! isPrefixBoundTo(elem, nodeNamespace, nodePrefix)) {
                    if ( ! ensureNamespaceDeclared(elem, elem, nodeNamespace, nodePrefix, nodeTypeResolver))
                        return elem;
                }
            }

            NamedNodeMap attrs = elem.getAttributes();

            // The loop removes and may add attributes on elem through the live map, so it runs
            // from the highest index down.
            for (int i = attrs.getLength() - 1; i >= 0; i--) {
                Attr attr = (Attr) attrs.item(i);

                String attrPrefix = Utils.getNonNullString(attr.getPrefix());
                String attrNamespace = Utils.getNonNullString(attr.getNamespaceURI());
                String localName = attr.getLocalName();

                // Attributes created without namespace support have a null local name, so the node
                // name is used instead.
                if (localName == null)
                    localName = attr.getNodeName();

                String value = attr.getValue();

                if (attrNamespace.length() > 0) {
                    // Each xmlns declaration is removed and re-declared only if the binding is not
                    // already in scope from above, so a repeat of an ancestor's declaration simply
                    // disappears.
                    if (isXmlnsNamespace(attrNamespace)) {
                        if (attrPrefix.length() == 0) {
                            // default namespace 宣言の場合.
                            if (value.length() > 0) {
                                elem.removeAttributeNode(attr);

                                if ( ! isPrefixBoundTo(elem, value, attrPrefix)) {
                                    if ( ! ensureNamespaceDeclared(elem, elem, value, attrPrefix, nodeTypeResolver))
                                        return elem;
                                }
                            }
                        } else {
                            // prefix 付きの xmlns:.. 宣言の場合.
                            elem.removeAttributeNode(attr);

                            if ( ! isPrefixBoundTo(elem, value, localName)) {
                                if ( ! ensureNamespaceDeclared(elem, elem, value, localName, nodeTypeResolver))
                                    return elem;
                            }
                        }
                    } else if ( ! isXmlNamespace(attrNamespace)) {
                        // xml/xmlns 以外の namespace を持つ属性の場合.

                        if (attrPrefix.length() == 0) {
                            if ( ! removeMatchingDefaultNamespaceDecl(elem, attrNamespace))
                                return elem;
                        } else {
                            // 無指定以外のprefix の場合、xmlns:prefix="..." 宣言を削除.
                            if ( ! removeMatchingPrefixNamespaceDecl(elem, attrNamespace, attrPrefix))
                                return elem;
                        }

                        if ( ! isPrefixBoundTo(elem, attrNamespace, attrPrefix)) {
                            if ( ! ensureNamespaceDeclared(elem, elem, attrNamespace, attrPrefix, nodeTypeResolver))
                                return elem;
                        }
                    }
                    // ここでは属性の xml namespace の scope 化は行わない
                }
            }
        }

        // Children are processed after this element, in document order; the first descendant that
        // cannot be tidied stops the whole walk and is returned, and changes already made are
        // kept.
        NodeList children = node.getChildNodes();
        int children_len = children.getLength();

        for (int i = 0; i < children_len; i++) {
            Element failedElement = optimizeNamespace(children.item(i), nodeTypeResolver);

            if (failedElement != null)
                return failedElement;
        }

        return null;
    }

    // xmlns="..." に局所化された namespace 宣言の内、value と等しい namespace を持つものを削除する.
    // 削除された場合や、そもそも宣言が無かった場合は true を、他の namespace 宣言が存在した場合には false を返す.
    private static boolean removeMatchingDefaultNamespaceDecl(Element elem, String value) {
        // Looked up by the plain name "xmlns", matching how the default declaration is read
        // elsewhere in this class.
        Attr attr = elem.getAttributeNode("xmlns");

        if (attr != null) {
            if (attr.getValue().equals(value))
                elem.removeAttributeNode(attr);
            else
                return false;
        }

        return true;
    }

    // xmlns:prefix="..." に局所化された namespace 宣言の内、value と等しい namespace を持つものを削除する.
    // 削除された場合や、そもそも宣言が無かった場合は true を、他の namespace 宣言が存在した場合には false を返す.
    private static boolean removeMatchingPrefixNamespaceDecl(Element elem, String value, String prefix) {
        Attr attr = elem.getAttributeNodeNS("http://www.w3.org/2000/xmlns/", prefix);

        if (attr != null) {
            if (attr.getValue().equals(value))
                elem.removeAttributeNode(attr);
            else
                return false;
        }

        return true;
    }

    // prefix に最も近く束縛されている namespace が localNS と一致するかを判定.
    private static boolean isPrefixBoundTo(Element elem, String localNS, String prefix) {
        // An unbound prefix counts as bound to "", so for an empty localNS the test succeeds
        // without any declaration.
        return Utils.getNonNullString(getNamespaceURI(elem, prefix)).equals(localNS);
    }

    // 祖先側で宣言できない場合に限り checkingNode 上に prefix の宣言を追加する.
    private static boolean ensureNamespaceDeclared(Node currentNode, Node checkingNode, String localNS, String prefix, NodeTypeResolver nodeTypeResolver) {
        // Reaching a null node or the document means nothing above could take the declaration,
        // which tells the caller below to try itself.
        if ((checkingNode == null) || (checkingNode.getNodeType() == Node.DOCUMENT_NODE))
            return false;

        // A clash anywhere under checkingNode, outside currentNode's own subtree, means the
        // binding cannot live at this level or any higher one.
        if (hasConflictingNamespaceUse(currentNode, checkingNode, localNS, prefix, nodeTypeResolver))
            return false;

        if (hasConflictingDeclaration(checkingNode, localNS, prefix))
            return false;

        // The parent is tried first, so the declaration lands on the highest element that has no
        // clash, usually the document element.
        if (ensureNamespaceDeclared(currentNode, checkingNode.getParentNode(), localNS, prefix, nodeTypeResolver))
            return true;

        // A fragment or other non-element parent cannot hold an attribute, so the element below it
        // must take the declaration.
        if (checkingNode.getNodeType() != Node.ELEMENT_NODE)
            return false;

        Element elem = (Element) checkingNode;
        // DOM getAttribute and getAttributeNS return "" for a missing attribute, so "" here means
        // no usable declaration yet.
        String defaultNS = (prefix.length() == 0)? elem.getAttribute("xmlns") : elem.getAttributeNS("http://www.w3.org/2000/xmlns/", prefix);

        if (defaultNS.length() == 0) {
            // The qualified name decides the attribute's form: "xmlns" for the default namespace,
            // "xmlns:" plus the prefix otherwise, always in the xmlns namespace.
            if (prefix.length() == 0)
                elem.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", localNS);
            else
                elem.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + prefix, localNS);

            return true;
        } else {
            // An existing declaration with the same URI already provides the binding, so nothing
            // is added.
            if (defaultNS.equals(localNS))
                return true;
            else
                return false;
        }
    }

    // currentNode 以外の checkingNode 以下で、prefix が localNS 以外の namespace に使われていれば true を返す.
    // QName 値は nodeTypeResolver で判定する.
    private static boolean hasConflictingNamespaceUse(Node currentNode, Node checkingNode, String localNS, String prefix, NodeTypeResolver nodeTypeResolver) {
        // 処理を行う node を除外.
        if (currentNode == checkingNode)
            return false;

        if (checkingNode.getNodeType() != Node.ELEMENT_NODE)
            return false;

        String checkingNodePrefix = Utils.getNonNullString(checkingNode.getPrefix());
        String checkingNodeNamespace = Utils.getNonNullString(checkingNode.getNamespaceURI());

        // The element's own name using the prefix with a different namespace blocks the binding at
        // this level and above.
        if (prefix.equals(checkingNodePrefix)) {
            // 同じ prefix が異なる namespace に使われている
            if (!localNS.equals(checkingNodeNamespace)) {
                return true;
            }
        }

        // The default resolver answers true only for attributes, so with it this element-content
        // check never applies.
        if (nodeTypeResolver != null) {
            // QName 値の prefix をチェック
            if (nodeTypeResolver.isQNameType(checkingNode)) {
                String checkingNodeValue = getString(checkingNode).trim();
                String qnamePrefix = getNamespacePrefix(checkingNodeValue);

                if (prefix.equals(qnamePrefix)) {
                    // The prefix is resolved in the scope of checkingNode; an unbound prefix
                    // becomes "" and conflicts with any non-empty localNS.
                    String qnameNS = Utils.getNonNullString(getNamespaceURI((Element) checkingNode, qnamePrefix));

                    if (!localNS.equals(qnameNS)) {
                        return true;
                    }
                }
            }
        }

        NamedNodeMap attrs = checkingNode.getAttributes();
        int attrs_len = attrs.getLength();

        for (int i = 0; i < attrs_len; i++) {
            Attr attr = (Attr) attrs.item(i);
            String attrPrefix = Utils.getNonNullString(attr.getPrefix());
            String attrNS = Utils.getNonNullString(attr.getNamespaceURI());

            // Namespaced attributes that use the same prefix for another namespace conflict; an
            // xmlns-namespace attribute that matches the prefix ends the check for this node with
            // no conflict.
            if ((attrNS.length() > 0) && prefix.equals(attrPrefix)) {
                if (isXmlnsNamespace(attrNS)) {
                    return false;
                } else if (!localNS.equals(attrNS))
                    return true;
            }

            // With the default resolver this covers ref, type, base and the other listed
            // attributes on schema elements. Example: a descendant with type="xs:string" resolving
            // "xs" to a different URI keeps "xs" from being declared above it.
            if (nodeTypeResolver != null) {
                // QName 値の prefix をチェック
                if (nodeTypeResolver.isQNameType(attr)) {
                    String attrValue = attr.getValue().trim();
                    String qnamePrefix = getNamespacePrefix(attrValue);

                    if (prefix.equals(qnamePrefix)) {
                        String qnameNS = Utils.getNonNullString(getNamespaceURI((Element) checkingNode, qnamePrefix))

                        ;
                        if (!localNS.equals(qnameNS)) {
                            return true;
                        }
                    }
                }
            }
        }

        // Children are checked depth-first, and the first conflict found ends the search.
        NodeList children = checkingNode.getChildNodes();
        int children_len = children.getLength();

        for (int i = 0; i < children_len; i++) {
            if (hasConflictingNamespaceUse(currentNode, children.item(i), localNS, prefix, nodeTypeResolver))
                return true;
        }

        return false;
    }

    // windowTop 上に prefix の namespace 宣言があり、その値が v と異なる場合に true を返す.
    private static boolean hasConflictingDeclaration(Node windowTop, String v, String prefix) {
        // Only declarations on windowTop itself are examined; an empty v never conflicts.
        if (windowTop.getNodeType() != Node.ELEMENT_NODE)
            return false;

        Element elem = (Element) windowTop;

        if (v.length() > 0) {
            if (prefix.length() == 0) {
                Attr attr = elem.getAttributeNode("xmlns");
                return (attr != null) && ( ! attr.getValue().equals(v));
            } else {
                Attr attr = elem.getAttributeNodeNS("http://www.w3.org/2000/xmlns/", prefix);
                return (attr != null) && ( ! attr.getValue().equals(v));
            }
        }

        return false;
    }

    /**
     * 指定された Element 自身とその祖先の namespace declaration を集め、
     * Element 上に未宣言のものを宣言する.
     */
    public static void embedNamespaceDeclsOfAncestor(Element elem) {
        // Bindings from elem and every ancestor are gathered with the nearest declaration winning,
        // then each one elem lacks is written onto elem. Afterwards every prefix in scope at elem
        // is declared on elem itself, and its existing declarations stay unchanged.
        Map map = getNamespaceBindMap(elem, true);
        Iterator iter = map.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();

            String key = (String) entry.getKey();
            String value = (String) entry.getValue();

            // The "" key is the default namespace and maps to a plain xmlns attribute.
            if (key.length() == 0) {
                // 既に宣言がある場合は上書きしない.
                if ( ! elem.hasAttribute("xmlns"))
                    elem.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", value);
            } else {
                if ( ! elem.hasAttributeNS("http://www.w3.org/2000/xmlns/", key))
                    elem.setAttributeNS("http://www.w3.org/2000/xmlns/", ("xmlns:" + key),  value);
            }
        }
    }

    /**
     * 指定された <code>Node</code> のうち、おそらく namespace 宣言 Attr であろうものを prefix を key とする
     * Map に格納して返す.
     * true を指定すると祖先に属する namespace 宣言も再帰的に取得する;
     * false を指定すると指定された <code>Node</code> だけに属する namespace 宣言を取得する (処理が速い).
     */
    public static final Map getNamespaceBindMap(Node node, boolean includeAncestor) {
        return getNamespaceBindMap(node, includeAncestor, false);
    }

    /**
     * 指定された <code>Node</code> のうち、おそらく namespace 宣言 Attr であろうものを prefix を key とする
     * Map に格納して返す.
     * true を指定すると祖先に属する namespace 宣言も再帰的に取得する;
     * false を指定すると指定された <code>Node</code> だけに属する namespace 宣言を取得する.
     */
    public static final Map getNamespaceBindMap(Node node, boolean includeAncestor, boolean valueShouldBeNull) {
        // A new map is filled for each call; keys are prefixes, with "" for the default
        // declaration.
        Map result = new HashMap();
        collectNamespaceBindings(node, includeAncestor, valueShouldBeNull, result);

        return result;
    }

    private static final void collectNamespaceBindings(Node node, boolean includeAncestor, boolean valueShouldBeNull, Map bindMap) {
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            NamedNodeMap attrs = ((Element) node).getAttributes();
            int attrs_len = attrs.getLength();

            for (int i = 0; i < attrs_len; i++) {
                Node attr = attrs.item(i);
                String namespace = attr.getNamespaceURI();
                String localName = attr.getLocalName();
                String value = attr.getNodeValue();

                // An attribute created without namespace support has null namespace and null local
                // name; its node name stands in so that a plain "xmlns" attribute is still
                // recognized.
                if ((namespace == null) && (localName == null))
                    localName = attr.getNodeName();

                // Namespaced xmlns declarations are accepted, as is a non-namespaced attribute
                // named exactly "xmlns".
                if (isXmlnsNamespace(namespace) || ((namespace == null) && "xmlns".equals(localName))) {
                    if ( ! "xmlns".equals(localName)) {
                        // The node is read before its ancestors and existing keys are never
                        // overwritten, so the nearest declaration of each prefix wins.
                        if ( ! bindMap.containsKey(localName)) {
                            if (valueShouldBeNull) {
                                bindMap.put(Utils.nullify(localName), Utils.nullify(value));
                            } else {
                                // 直近の適用範囲優先
                                bindMap.put(localName, value);
                            }
                        }
                    } else {
                        if ( ! bindMap.containsKey("")) {
                            if (valueShouldBeNull) {
                                bindMap.put(Utils.intern2(""), Utils.nullify(value));
                            } else {
                                // 直近の適用範囲優先
                                bindMap.put("", value);
                            }
                        }
                    }
                }
            }
        }

        if (includeAncestor) {
            // Recursion continues only through Element parents and stops at the document or a
            // fragment.
            Element parentElem = (node.getParentNode() instanceof Element)? (Element) node.getParentNode(): null;

            if (parentElem != null)
                collectNamespaceBindings(parentElem, includeAncestor, valueShouldBeNull, bindMap);
        }
    }

    /**
     * uri を escape 済みの絶対 URI 文字列にして文書の base URI とし、node の xml:base 属性を考慮して
     * 解決した base URI を返す. XBaseException が発生した場合は MalformedURLException に変換して raise する.
     */
    public static final String resolveBaseURI(String uri, Node node)
            throws UnsupportedEncodingException, MalformedURLException {

        // The input is first made an escaped absolute URI; an XBaseException is turned into
        // MalformedURLException with the same message.
        String escapedAbsUriString;

        try {
            escapedAbsUriString = Utils.toEscapedAbsoluteURIString(uri);
        } catch (XBaseException xexc) {
            throw new MalformedURLException(xexc.getMessage());
        }

        // The base is set and then used on the shared resolver, so both steps run under one lock;
        // otherwise a concurrent call could replace the base in between.
        synchronized (baseResolver) {
            baseResolver.setDocumentBaseURI(escapedAbsUriString);

            return baseResolver.resolveBaseURI(node);
        }
    }

    /**
     * schemaLocation を Utils.split() で分割し、各 URI を '%' エスケープして半角スペース区切りで結合する.
     */
    public static final String normalizeAndEscapeSchemaLocation(String schemaLoc)
                                    throws MalformedURLException, UnsupportedEncodingException {
        // Null input gives null rather than an empty string.
        if (schemaLoc == null)
            return null;

        String parts[] = Utils.split(schemaLoc);

        // Each piece is escaped on its own, in place, before the pieces are joined with single
        // spaces.
        for (int i = 0; i < parts.length; i++)
            parts[i] = Utils.toEscapedURIString(parts[i]);

        return Utils.join(parts, " ");
    }

    /**
     * Node を XML 文章で表現された byte 配列に変換する.
     * 変換対象外の種類の Node の場合は null を返す.
     */
    public static final byte[] convertNodeToByteArray(Node domNode, NodeTypeResolver nodeTypeResolver) throws IOException {
        // Only these node kinds can sit under an element; attributes, documents, fragments and
        // doctypes fall through and return null.
        if ((domNode.getNodeType() == Node.ELEMENT_NODE)
            || (domNode.getNodeType() == Node.PROCESSING_INSTRUCTION_NODE)
            || (domNode.getNodeType() == Node.COMMENT_NODE)
            || (domNode.getNodeType() == Node.TEXT_NODE)
            || (domNode.getNodeType() == Node.CDATA_SECTION_NODE)
            || (domNode.getNodeType() == Node.ENTITY_REFERENCE_NODE)) {
            // 一時的なルート要素 <fj:xwand> の下に取り込んで namespace declaration を整理する.
            Document doc = newDocument();
            // The temporary root gives the copy a single parent to hold namespace declarations;
            // convertByteArrayToNode later takes its first child back out.
            Element rootNode = doc.createElementNS("http://www.vendor.example/2003/xwand", "fj:xwand");
            doc.appendChild(rootNode);
            // importNode makes a deep copy owned by the new document, so the caller's node is
            // never modified by the namespace cleanup.
            rootNode.appendChild(doc.importNode(domNode, true));

            Element failedElement = optimizeNamespace(rootNode, nodeTypeResolver);

            // An element whose declarations cannot be sorted out makes the call fail with an
            // IOException; its message is built from two resource-bundle entries placed around the
            // expanded name '{ns}local'.
            if (failedElement != null) {
                ResourceBundle rb = ResourceBundle.getBundle("com.belnonex.xml.xbrl.xwand.util.mes.Resource");
                String expName = new StringBuffer().append("'{").append(failedElement.getNamespaceURI())
                                                   .append("}").append(failedElement.getLocalName())
                                                   .append("'").toString();

                throw new IOException(new StringBuffer().append(rb.getString("M001")).append(expName)
                                                        .append(rb.getString("M002")).toString());
            }

            // Document を dump する.
            return convertDocumentToByteArray(doc);
        }

        return null;
    }

    /**
     * convertNodeToByteArray で変換された byte 配列を Node に変換する.
     */
    public static final Node convertByteArrayToNode(byte[] xmlData) throws IOException {
        // Returns the first child of the parsed root, which for bytes made by
        // convertNodeToByteArray is the copied node, owned by a new Document; an empty root gives
        // null.
        Document doc = convertByteArrayToDocument(xmlData);

        return doc.getDocumentElement().getFirstChild();
    }

    /**
     * DocumentFragment を XML 文章で表現された byte 配列に変換する.
     */
    public static final byte[] convertDocumentFragmentToByteArray(DocumentFragment fragment, NodeTypeResolver nodeTypeResolver) throws IOException {
        // Same temporary-root scheme as convertNodeToByteArray, but every child of the fragment is
        // copied in order; an empty fragment serializes to the bare root.
        Document doc = newDocument();
        Element rootNode = doc.createElementNS("http://www.vendor.example/2003/xwand", "fj:xwand");
        doc.appendChild(rootNode);

        NodeList children = fragment.getChildNodes();
        int children_len = children.getLength();

        for (int i = 0; i < children_len; i++)
            rootNode.appendChild(doc.importNode(children.item(i), true));

        Element failedElement = optimizeNamespace(rootNode, nodeTypeResolver);

        if (failedElement != null) {
            ResourceBundle rb = ResourceBundle.getBundle("com.belnonex.xml.xbrl.xwand.util.mes.Resource");
            String expName = new StringBuffer()
                           .append("'{").append(failedElement.getNamespaceURI()).append("}").append(failedElement.getLocalName()).append("'")
                           .toString();

            throw new IOException(new StringBuffer().append(rb.getString("M001")).append(expName)
                                                    .append(rb.getString("M002")).toString());
        }

        // DocumentFragment を含んだ Document を dump する.
        return convertDocumentToByteArray(doc);
    }

    /**
     * byte 配列を、指定された Document に属する DocumentFragment に変換する.
     */
    public static final DocumentFragment convertByteArrayToDocumentFragment(Document doc, byte[] xmlData) throws IOException {
        // Parsed into a throwaway document, then each child of its root is copied into doc; the
        // fragment belongs to doc but is not inserted anywhere.
        Element tempRootNode = convertByteArrayToDocument(xmlData).getDocumentElement();

        // The lock on doc only keeps out other code that also synchronizes on the same Document
        // while this fragment is built.
        synchronized (doc) {
            DocumentFragment fragment = doc.createDocumentFragment();

            NodeList children = tempRootNode.getChildNodes();
            int children_len = children.getLength();

            for (int i = 0; i < children_len; i++)
                fragment.appendChild(doc.importNode(children.item(i), true));

            return fragment;
        }
    }

    /**
     * Document を XML 文章で表現された byte 配列に変換する.
     */
    public static final byte[] convertDocumentToByteArray(Document document) throws IOException {
        // Serialization uses the shared identity transformer with its default output settings.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        DOMSource source = new DOMSource(document);
        StreamResult result = new StreamResult(os);

        try {
            synchronized (transformer) {
                transformer.transform(source, result);
            }
        } catch (TransformerException e) {
            // TransformerException becomes unchecked; the declared IOException can only come from
            // closing the stream.
            throw new RuntimeException(e);
        } finally {
            os.close();
        }

        // ByteArrayOutputStream keeps its contents after close, so reading it after the finally
        // block is valid.
        return os.toByteArray();
    }

    /**
     * byte配列をDocument に変換する (convertDocumentToByteArrayで変換されたものを想定).
     */
    public static final Document convertByteArrayToDocument(byte[] xmlData) throws IOException {
        // Expects complete XML, such as the output of convertDocumentToByteArray.
        ByteArrayInputStream bis = new ByteArrayInputStream(xmlData);
        Document result = null;

        try {
            synchronized (documentBuilder) {
                result = documentBuilder.parse(bis);
            }
        } catch (SAXException e) {
            // Parse and read failures are rethrown unchecked, so callers see a RuntimeException
            // for malformed bytes rather than the declared IOException.
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            bis.close();
        }

        return result;
    }

    /**
     * DOMSource の Node の複製を文字列化した Reader を返す.
     * Node が null の場合や変換に失敗した場合は null を返す.
     */
    private static final Reader domSourceToReader(DOMSource source) {
        Reader result = null;
        Node node = source.getNode();

        if (node != null) {
            DOMSource newSource = new DOMSource();

            Node cachedNode;
            // The node is deep-cloned while holding its lock, and the copy is serialized
            // afterwards, so the caller's tree is locked only for the time the clone takes.
            synchronized (node) {
                cachedNode = node.cloneNode(true);
            }

            CharArrayWriter writer = new CharArrayWriter();
            // The system id is carried onto the result and the new source, but output goes to the
            // in-memory writer set below.
            StreamResult streamResult = new StreamResult(source.getSystemId());

            try {
                newSource.setNode(cachedNode);
                newSource.setSystemId(source.getSystemId());
                streamResult.setWriter(writer);

                synchronized (transformer) {
                    transformer.transform(newSource, streamResult);
                }
            } catch (TransformerException e) {
                // A null result marks the failure, so the method returns null instead of throwing.
                streamResult = null;
            } finally {
                writer.close();
            }

            if (streamResult != null) {
                char[] data = writer.toCharArray();

                result = new CharArrayReader(data);
            }
        }

        return result;
    }

    public static final Document newDocument() {
        // newDocument is called on the shared builder, so it takes the same lock as parsing.
        synchronized (documentBuilder) {
            return documentBuilder.newDocument();
        }
    }

    private static final boolean isXmlnsNamespace(String namespace) {
        return (namespace != null) && xmlnsNamespaceURIs.contains(namespace);
    }

    private static final boolean isXmlNamespace(String namespace) {
        return (namespace != null) && xmlNamespaceURIs.contains(namespace);
    }

    /**
     * <code>Source</code> を <code>InputSource</code> に変換する. source が null の場合は null を返す.
     */
    public static final InputSource sourceToInputSource(Source source) throws IOException {
        InputSource result = null;

        if (source != null) {
            String systemId = source.getSystemId();
            // Every path starts from the source's system id, which also serves as the fallback
            // when a supplied stream is unusable.
            result = new InputSource(systemId);

            if (source instanceof StreamSource) {
                StreamSource streamSource = (StreamSource) source;
                result.setPublicId(streamSource.getPublicId());

                Reader reader = streamSource.getReader();

                if (reader != null) {
                    // ready() probes the reader: if it throws and a system id exists, the reader
                    // is dropped so the parser opens the system id itself; without a system id the
                    // failure is rethrown.
                    try {
                        reader.ready();
                    } catch (IOException e) {
                        if (systemId == null)
                            throw e;
                        else
                            reader = null;
                    }
                }

                result.setCharacterStream(reader);

                InputStream is = streamSource.getInputStream();

                if (is != null) {
                    try {
                        // The same probe and fallback as for the reader, using available() on the
                        // byte stream.
                        is.available();
                    } catch (IOException e) {
                        if (systemId == null)
                            throw e;
                        else
                            is = null;
                    }
                }

                result.setByteStream(is);

                // Only when neither stream survived, and only for HTTP system ids, is a stream
                // opened here through Utils.openStreamGZIP; other schemes are left for the parser
                // to open from the system id.
                if (   (result.getSystemId() != null)
                    && (   (result.getByteStream() == null)
                        && (result.getCharacterStream() == null)
                        && (result.getEncoding() == null))) {
                    String url = result.getSystemId();

                    if (Utils.isHttpFile(url)) {
                        URL urlo = new URL(url);
                        result.setByteStream(new BufferedInputStream(Utils.openStreamGZIP(urlo)));
                    }
                }
            } else if (source instanceof DOMSource) {
                // A DOM source becomes a character stream of its serialized clone; if
                // serialization fails the stream is null and only the system id remains.
                result.setCharacterStream(domSourceToReader((DOMSource) source));
            } else if (source instanceof SAXSource) {
                // For a SAXSource its own InputSource is returned as is, replacing the one built
                // above together with its system id.
                result = ((SAXSource) source).getInputSource();
            }
        }

        return result;
    }

    /**
     * 必ず empty list にして返す <code>NodeList</code> を生成する.
     */
    public static NodeList createEmptyNodeList() {
        // A new instance is made on each call; item returns null for every index.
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
     * 二つの <code>NodeList</code> を結合させた新しい <code>NodeList</code> を生成して返す.
     * null の list は空として扱う.
     */
    public static NodeList createJointNodeList(NodeList list1, NodeList list2) {
        // The joined list keeps references to both lists rather than copying them, so later
        // changes to live lists show through; a null list counts as empty.
        final NodeList firstList = list1;
        final NodeList secondList = list2;

        return new NodeList() {
            public Node item(int index) {
                Node result = null;
                int i = index;
                final int len = this.getLength();

                // Indexes outside 0..length-1 give null. Example: lengths 2 and 3 make index 3 map
                // to secondList.item(1).
                if ((-1 < i) && (i < len)) {
                    final int len1 = (firstList != null)? firstList.getLength(): 0;

                    if (i < len1) {
                        result = firstList.item(i);
                    } else {
                        result = secondList.item(i - len1);
                    }
                }

                return result;
            }

            public int getLength() {
                int result = 0;

                if (firstList != null)
                    result += firstList.getLength();

                if (secondList != null)
                    result += secondList.getLength();

                return result;
            }
        };
    }

    /**
     * {namespace}localName 形式の展開名を intern して返す.
     * node が null の場合は null を返す.
     */
    public static String getExpandedName(Node node) {
        String result = null;

        if (node != null) {
            StringBuffer buf = new StringBuffer();
            String namespace = node.getNamespaceURI();

            // A node without a namespace still gets "{}", so a plain name "x" becomes "{}x".
            if (namespace != null)
                buf.append('{').append(namespace).append('}');
            else
                buf.append("{}");

            String localName = node.getLocalName();

            // A node without a local name contributes only the braces part, for example "{u}".
            if (localName != null)
                buf.append(localName);

            result = buf.toString();
        }

        // The string is passed through Utils.intern before it is returned.
        return (result != null)? Utils.intern(result): null;
    }

    // element の位置を /1/2/... 形式の child sequence で返す.
    // element 以外の node や、位置を求められない場合は null を返す.
    public static final String getChildSequence(Node nodeHdr) {
        // Non-elements get null; the path is built by recursing up to the document element, which
        // is always "/1".
        if (nodeHdr.getNodeType() != Node.ELEMENT_NODE)
            return null;

        Node nodeParent = nodeHdr.getParentNode();

        // A detached element, or one whose chain ends outside a document, yields null all the way
        // up because the parent's path is null.
        if (nodeParent == null) // error return.
            return null;
        else if (nodeParent.getNodeType() == Node.DOCUMENT_NODE) // node がトップレベルにある場合 "/1"
            return "/1";

        // Example: the first element child of the document element's third element child gives
        // "/1" + "/3" + "/1" = "/1/3/1"; text, comment and PI siblings are not counted.
        String path = getChildSequence(nodeParent);
        String index = elementStepIndex(nodeParent, nodeHdr);

        if ((path != null) && (index != null))
            return (new StringBuffer()).append(path).append(index).toString(); // branch 部分のパス合成
        else
            return null; // error return.
    }

    private static String elementStepIndex(Node e, Node pa) {
        // e is the parent and pa the child being located: element siblings before pa are counted
        // to give a 1-based "/n", and null means pa is not a child of e.
        NodeList nodeList = e.getChildNodes();
        int cnt = 0;
        int len = nodeList.getLength();

        for (int idx = 0; idx < len; idx++) {
            Node l = nodeList.item(idx);

            if (l == pa)
                return (new StringBuffer()).append("/").append(cnt + 1).toString();
            else if (l.getNodeType() == Node.ELEMENT_NODE)
                cnt++;
        }

        return null; // error return.
    }

    /**
     * 指定された Node が mixed content か判定する.
     * mixed content は、以下の条件が すべて あてはまる場合に成り立つ.
     * <ol>
     *   <li>下位に child である element node が存在する.
     *   <li>下位に空白以外の文字を含む text が存在する.
     * </ol>
     */
    public static final boolean hasMixedContent(Node node) {
        // Text is gathered only from direct children and entity references, not from inside child
        // elements, so <a><b>x</b></a> is element content, not mixed.
        return containsChildElementNode(node) && bindChildTextNodes(node).trim().length() > 0;
    }

    /**
     * 指定された Node が element content か判定する.
     * element content は、以下の条件が すべて あてはまる場合に成り立つ.
     * <ol>
     *   <li>下位に child である element node が存在する.
     *   <li>下位に空白以外の文字を含む text が存在しない.
     * </ol>
     */
    public static final boolean hasElementContent(Node node) {
        // Whitespace-only text around child elements still counts as element content because the
        // text is trimmed before the length test.
        return containsChildElementNode(node) && bindChildTextNodes(node).trim().length() == 0;
    }

    /**
     * 指定された Node が text content か判定する. text content は、以下の条件が すべて あてはまる場合に成り立つ.
     * <ol>
     *   <li>下位に child である element node が存在しない.
     *   <li>下位の text の長さの和が0より大きい.
     * </ol>
     */
    public static final boolean hasTextContent(Node node) {
        // No trimming here, so <a> </a> is text content, not empty.
        return ! containsChildElementNode(node) && bindChildTextNodes(node).length() > 0;
    }

    /**
     * 指定された Node が empty か判定する. empty は、以下の条件が すべて あてはまる場合に成り立つ.
     * <ol>
     *   <li>下位に child である element node が存在しない.
     *   <li>下位の text の長さの和が 0 である.
     * </ol>
     */
    public static final boolean hasEmptyContent(Node node) {
        // True for a childless element and also for one holding only comments or processing
        // instructions.
        return ! containsChildElementNode(node) && bindChildTextNodes(node).length() == 0;
    }

    /**
     * 下位の text node の値をすべてつなげて返す.
     * text node が存在しない場合は空文字を返す.
     * 実体参照はその子の text で表される.
     */
    public static final String bindChildTextNodes(Node node) {
        StringBuffer buf = new StringBuffer();

        NodeList children = node.getChildNodes();
        int children_len = children.getLength();

        for (int i = 0; i < children_len; i++) {
            Node child = children.item(i);

            if (isTextNode(child)) {
                // Text and CDATA children are taken directly; comments and processing instructions
                // are skipped.
                buf.append(child.getNodeValue());
            } else if (child.getNodeType() == Node.ENTITY_REFERENCE_NODE) {
                // Entity references are expanded recursively through their children.
                buf.append(bindChildTextNodes(child));
            }
        }

        return buf.toString();
    }

    /**
     * 指定された Node が その下位に element node を含むか判定する.
     * 直接の child のほか、実体参照の下位も対象とする.
     */
    public static final boolean containsChildElementNode(Node node) {
        NodeList children = node.getChildNodes();
        int children_len = children.getLength();

        for (int i = 0; i < children_len; i++) {
            Node child = children.item(i);

            // Only a direct element child or one inside an entity reference counts; elements
            // nested deeper under another element are not needed, since the direct child already
            // makes the result true.
            if (child.getNodeType() == Node.ELEMENT_NODE)
                return true;
            else if ((child.getNodeType() == Node.ENTITY_REFERENCE_NODE) && containsChildElementNode(child))
                return true;
        }

        return false;
    }

    /**
     * 指定された名前が XML Schema で QName 値を取る属性名 (ref, type など) であれば true を、そうでなければ false を返す.
     */
    public static final boolean isSchemaQNameAttr(String name) {
        // The match is exact and case-sensitive on unprefixed names.
        return name != null && schemaQNameAttrNames.contains(name);
    }

    /**
     * 指定された Node の子ノードがすべて Text または CDATA section であれば true を、そうでなければ false を返す.
     * 子ノードを持たない場合は、そのノード自身が Text または CDATA section であれば true を返す.
     */
    public static final boolean hasTextOnly(Node node) {
        // Elements and fragments with children pass only if every child is Text or CDATA, so an
        // entity reference, comment or child element fails; a childless node passes only if it is
        // itself Text or CDATA.
        if (((node.getNodeType() == Node.ELEMENT_NODE) || (node.getNodeType() == Node.DOCUMENT_FRAGMENT_NODE))
                && (node.getChildNodes().getLength() > 0)) {
            Node child;
            NodeList children = node.getChildNodes();
            int children_len = children.getLength();

            for (int i = 0; i < children_len; i++) {
                child = children.item(i);

                if ((child.getNodeType() != Node.TEXT_NODE) && (child.getNodeType() != Node.CDATA_SECTION_NODE)) {
                    return false;
                }
            }
        } else if ( ! isTextNode(node)) {
            return false;
        }

        return true;
    }

    /**
     * 指定された名前を持つ属性値を Utils.normalizeSpace() で正規化して返す;
     * 指定された属性名を持つ属性が見つからない場合は null を返す.
     * @see Utils
     */
    public static final String getAttribute(Element elem, String attrName) {
        return getAttribute(elem, attrName, true);
    }

    /**
     * 指定された名前を持つ属性値を返す. useLvWsp が true の場合は Utils.normalizeSpace() で正規化する;
     * 指定された属性名を持つ属性が見つからない場合は null を返す.
     */
    public static final String getAttribute(Element elem, String attrName, boolean useLvWsp) {
        // The lookup is by qualified node name, so a prefixed attribute needs its prefix, as in
        // "xlink:href".
        Attr attr = findAttributeByName(elem, attrName);
        String result = (attr != null) ? attr.getValue() : null;

        if (useLvWsp)
            result = Utils.normalizeSpace(result);

        return result;
    }

    private static final Attr findAttributeByName(Element elem, String attrName) {
        // Attributes are scanned in map order and the first whose node name equals attrName is
        // returned; a null name finds nothing.
        if (attrName != null) {
            NamedNodeMap attrs = elem.getAttributes();
            int attrs_len = attrs.getLength();

            for (int i = 0; i < attrs_len; i++) {
                Attr attr = (Attr) attrs.item(i);

                if (attrName.equals(attr.getNodeName()))
                    return attr;
            }
        }

        return null;
    }

    /**
     * 指定された URI を持つ namespace の属性値を Utils.normalizeSpace() で正規化して返す; 指定された属性名を持つ属性が見つからない場合は null を返す.
     * @see Utils
     */
    public static final String getAttributeNS(Element elem, String uri, String attrName) {
        return getAttributeNS(elem, uri, attrName, true);
    }

    /**
     * 指定された URI を持つ namespace の属性値を返す. useLvWsp が true の場合は Utils.normalizeSpace() で正規化する;
     * 指定された属性名を持つ属性が見つからない場合は null を返す.
     */
    public static final String getAttributeNS(Element elem, String uri, String attrName, boolean useLvWsp) {
        // Here attrName is the local name, matched together with the namespace URI.
        Attr attr = elem.getAttributeNodeNS(uri, attrName);
        String result = (attr != null) ? attr.getValue() : null;

        if (useLvWsp)
            result = Utils.normalizeSpace(result);

        return result;
    }

    /**
     * systemId の <code>InputSource</code> を生成する.
     * HTTP の場合は Utils.openStreamGZIP() で開いた stream を設定する.
     */
    public static final InputSource createInputSource(String systemId) throws IOException {
        InputSource result = new InputSource(systemId);

        // Only HTTP system ids get an opened stream; every other scheme is left for the parser to
        // open.
        if (Utils.isHttpFile(systemId)) {
            URL url = new URL(systemId);
            result.setByteStream(new BufferedInputStream(Utils.openStreamGZIP(url)));
        }

        return result;
    }

    /**
     * scheme を持つ絶対 URI かどうかを判定する.
     */
    public static final boolean isAbsoluteURI(String uri) {
        if (uri == null)
            return false;

        int length = uri.length();

        // A colon counts as the scheme end only if it comes before any '/', '?' or '#'.
        final String discriminatedChars = "/?#";
        final String schemeChars = ":";

        int schemeIndex = findSchemeEnd(uri, 0, length, discriminatedChars, schemeChars);

        return ((schemeIndex > 1) && (schemeIndex < length));
    }

    // 最初の scheme 区切り文字の位置を返す. 見つからない場合は endIndex を、その前に discriminatedChars が現れた場合は -1 を返す.
    private static final int findSchemeEnd(String uri, int startIndex, int endIndex,
                                           String discriminatedChars, String schemeChars) {

        // Starts at endIndex, so a URI without a colon reports endIndex.
        int foundColonIndex = endIndex;

        for (int i = startIndex; i < endIndex; i++) {
            char c = uri.charAt(i);

            if (discriminatedChars.indexOf(c) >= 0)
                return -1;

            if (schemeChars.indexOf(c) >= 0) {
                // get the first ':' in an URI(^[^/?#]*:).
                foundColonIndex = i;

                break;
            }
        }

        return foundColonIndex;
    }

    /**
     * Node の namespace URI を返す. null の場合は空文字を返す.
     */
    public static final String getNamespaceURI(Node node) {
        // Same result as getNonNullNamespaceURI.
        String result = node.getNamespaceURI();

        return Utils.getNonNullString(result);
    }

    /**
     * Node のローカル名を返す. localName が null の場合は nodeName を返す.
     */
    public static final String getLocalName(Node node) {
        String result = node.getLocalName();

        // Only a null local name falls back to the node name; getNonNullLocalName also treats "".
        if (result == null)
            result = node.getNodeName();

        return result;
    }

    /**
     * 指定された element の type 属性、または下位の restriction/extension の base 属性が示す QName を返す.
     * 見つからなければnullを返す.
     */
    public static final QName getTypeOrBaseType(Element elem) {
        // getAttribute returns "" for a missing attribute, which sends control to the
        // restriction/extension search.
        String qualified_type = Utils.trim(elem.getAttribute("type"));

        if (qualified_type.length() > 0) {
            String name = getLocalName(qualified_type);
            // The type's prefix is resolved in elem's scope; an unprefixed value uses the default
            // namespace, and an unbound prefix gives null, which ends with null without trying the
            // base search.
            String namespace = getNamespaceURI(elem, getNamespacePrefix(qualified_type));

            if ((namespace != null) && (name != null))
                return new QName(namespace, name);
        } else {
            // getElementsByTagNameNS searches all descendants in document order, so the first
            // restriction at any depth is used, and extension is tried only when no restriction
            // exists anywhere below.
            NodeList list = elem.getElementsByTagNameNS("http://www.w3.org/2001/XMLSchema", "restriction");

            if (list.getLength() == 0) {
                list = elem.getElementsByTagNameNS("http://www.w3.org/2001/XMLSchema", "extension");
            }

            if (list.getLength() > 0) {
                Element restrictionElement = (Element) list.item(0);
                String qualified_base = Utils.trim(restrictionElement.getAttribute("base"));

                if (qualified_base.length() > 0) {
                    String name = getLocalName(qualified_base);
                    // The base prefix is resolved in the scope of the restriction or extension
                    // element, not of elem.
                    String namespace = getNamespaceURI(restrictionElement, getNamespacePrefix(qualified_base));

                    if ((namespace != null) && (name != null))
                        return new QName(namespace, name);
                }
            }
        }

        return null;
    }

    /**
     * NodeList から element node だけ選択した NodeList を返す.
     */
    public static final NodeList getElementNodeList(NodeList nodes) {
        // When the list already holds only elements, the same list object is returned rather than
        // a copy.
        if ( ! hasNonElementNode(nodes))
            return nodes;
        else {
            int len = nodes.getLength();
            // Otherwise a new list sized to the input keeps only the element nodes, in their
            // original order.
            NodeListImpl result = new NodeListImpl(len);

            for (int i = 0; i < len; i++) {
                Node node = nodes.item(i);

                if (node.getNodeType() == Node.ELEMENT_NODE)
                    result.add(node);
            }

            return result;
        }
    }

    private static final boolean hasNonElementNode(NodeList nodes) {
        int len = nodes.getLength();

        for (int i = 0; i < len; i++) {
            Node node = nodes.item(i);

            if (node.getNodeType() != Node.ELEMENT_NODE)
                return true;
        }

        return false;
    }

    /**
     * NodeList から コメント・処理命令 node 以外 を選択した NodeList を返す.
     */
    public static final NodeList getNonCommentNodeList(NodeList nodes) {
        // As with getElementNodeList, the input list itself is returned when there is nothing to
        // remove.
        if ( ! hasCommentOrProcessingNode(nodes))
            return nodes;
        else {
            int len = nodes.getLength();
            NodeListImpl result = new NodeListImpl(len);

            for (int i = 0; i < len; i++) {
                Node node = nodes.item(i);
                short type = node.getNodeType();

                if ((type != Node.COMMENT_NODE) && (type != Node.PROCESSING_INSTRUCTION_NODE))
                    result.add(node);
            }

            return result;
        }
    }

    private static final boolean hasCommentOrProcessingNode(NodeList nodes) {
        int len = nodes.getLength();

        for (int i = 0; i < len; i++) {
            Node node = nodes.item(i);
            short type = node.getNodeType();

            if ((type == Node.COMMENT_NODE) || (type == Node.PROCESSING_INSTRUCTION_NODE))
                return true;
        }

        return false;
    }

    /**
     * Text node または CDATA section Node ならば true を、そうでなければ false を返す.
     */
    public static final boolean isTextNode(Node node) {
        return ((node.getNodeType() == Node.TEXT_NODE) || (node.getNodeType() == Node.CDATA_SECTION_NODE))? true: false;
    }

    /**
     * Namespace prefix と local name から QName 文字列を生成して返す. 常に指定の prefix を使用して結合する;
     * null prefix/local name は NullPointerException を誘発する.
     * <pre>
     * e.g.) 1. ("xbrli", "measure") -> "xbrli:measure"
     *       2. ("",  "measure")     ->  ":measure"
     * </pre>
     */
    public static final String createQName(String prefix, String localName) {
        // The array is sized exactly to prefix + ':' + localName; for example ("xbrli", "measure")
        // gives 7 + 1 + 7 = 15 characters.
        int len_prefix = prefix.length();
        int len_localName = localName.length();
        int len_qName = len_prefix + 1 + len_localName;
        char[] qName = new char [len_qName];

        for (int i = 0; i < len_prefix; i++)
            qName[i] = prefix.charAt(i);

        qName[len_prefix] = ':';

        for (int i = 0; i < len_localName; i++)
            qName[i + len_prefix + 1] = localName.charAt(i);

        return new String(qName);
    }

    /**
     * 表示用に、namespace uri、localName、prefixから名前を構成する.
     * <p>
     * localNameが欠けている場合はnullを返す. prefixが空文字ならばdefault nsと判断する.
     * prefixがnullの場合はnamespaceを用いる.
     * </p>
     *
     * @return [prefix:localName] | [{namespace}localName] | [localName] | null
     */
    public static final String getQName(String namespace, String localName, String prefix) {
        if ((localName == null) || (localName.length() == 0)) {
            return null;
        } else if (prefix != null) {
            if (prefix.length() == 0) { // デフォルトnamespace
                return localName;
            } else {
                return (new StringBuffer())
                                        .append(prefix)
                                        .append(':')
                                        .append(localName)
                                        .toString();
            }
        } else if ((namespace != null) && (namespace.length() > 0)) { // namespace だけが存在する場合
            return (new StringBuffer())
                                    .append('{')
                                    .append(namespace)
                                    .append('}')
                                    .append(localName)
                                    .toString();
        } else { // localName のみが存在する場合
            return localName;
        }
    }

    /**
     * 指定された Node が import 可能な node なら true を、そうでなければ false を返す.
     * document node と document type node は import 可能でない.
     */
    public static final boolean isImportableNode(Node node) {
        if ((node == null)
            || (node.getNodeType() == Node.DOCUMENT_NODE)
            || (node.getNodeType() == Node.DOCUMENT_TYPE_NODE))
            return false;

        return true;
    }

    /**
     * 指定されたnodeのnamespace URIを返す. nullであった場合は空文字を返す.
     */
    public static final String getNonNullNamespaceURI(Node node) {
        String result = node.getNamespaceURI();

        return Utils.getNonNullString(result);
    }

    /**
     * 指定されたnodeのlocalNameが不明であった場合はnodeNameを返す.
     */
    public static final String getNonNullLocalName(Node node) {
        String result = node.getLocalName();

        // Unlike getLocalName(Node), an empty local name also falls back to the node name, and a
        // null node name becomes "".
        if ((result == null) || (result.length() == 0))
            result = node.getNodeName();

        return Utils.getNonNullString(result);
    }

    /**
     * Installed on every transformer built here; each callback discards what it is given.
     */
    private static class EmptyErrorListener implements ErrorListener {
        private EmptyErrorListener() { }

        public void error(TransformerException exception) throws TransformerException {
        }

        public void fatalError(TransformerException exception) throws TransformerException {
        }

        public void warning(TransformerException exception) throws TransformerException {
        }
    }

    /**
     * Installed on every parser built here; each callback discards what it is given.
     */
    private static class EmptyErrorHandler implements ErrorHandler {
        private EmptyErrorHandler() { }

        public void warning(SAXParseException exception) throws SAXException {
        }

        public void error(SAXParseException exception) throws SAXException {
        }

        public void fatalError(SAXParseException exception) throws SAXException {
        }
    }

    private static final class DefaultNodeTypeResolver implements NodeTypeResolver {
        private DefaultNodeTypeResolver() { }

        /**
         * True only for an attribute whose owner element is in the XML Schema namespace and whose
         * qualified name is in schemaQNameAttrNames; elements and prefixed attribute names always
         * give false.
         */
        public boolean isQNameType(Node node) {
            if (node.getNodeType() == Node.ATTRIBUTE_NODE) {
                Attr attr = (Attr) node;
                Element ownerElement = attr.getOwnerElement();

                if ((ownerElement != null) && XBRLStringManager.isXmlSchemaNsURI(ownerElement.getNamespaceURI())) {
                    return isSchemaQNameAttr(attr.getName());
                }
            }

            return false;
        }
    }

    /**
     * Node が QName 値を持つかどうかを判定する.
     */
    public interface NodeTypeResolver {
        /**
         * Asked about elements and attributes during namespace cleanup; true makes the prefix of
         * the node's trimmed value count as a use of that prefix.
         */
        public boolean isQNameType(Node node);
    }
}
