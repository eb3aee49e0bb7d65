/*
 * Serialises DOM nodes, node lists and document fragments to XML text, with flags to drop
 * namespace declarations and to trim whitespace. The public overloads chain down to nodeToString,
 * filling any missing flag with false. nodeListToString concatenates each node's text. Text and
 * attribute values go through their own escaping before optional trimming. Several methods only
 * forward to XMLUtils, and the rest are small helpers over NodeList and DocumentFragment.
 */
package com.belnonex.xml.xbrl.diff.util;

import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Attr;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DOM のユーティリティ。
 *
 */
public abstract class DOMUtils {

    /**
    目的物の名前空間宣言を簡素化して返す。<br/>
     * @param src 都度評価対象の目的物。
     * @throws MalformedURLException 名前空間 URI が正しくないことを検出した場合。
     * @throws UnsupportedEncodingException 名前空間 URI が正しくないことを検出した場合。
     */
    public static final Element optimizeNamespace(Node src) throws MalformedURLException, UnsupportedEncodingException {
        // Forwards to XMLUtils; no processing happens here.
        return XMLUtils.optimizeNamespace(src);
    }

    /**
     * 指定されたノードの内部XMLを文字列に変換する。
     *
     */
    public static String documentFragmentToString(DocumentFragment fragment) {
        return documentFragmentToString(fragment, false);
    }

    /**
     * 指定されたノードの内部XMLを文字列に変換する。
     *
     */
    public static String documentFragmentToString(
    DocumentFragment fragment,
    boolean omitNamespaceDeclaration
    ) {
        return documentFragmentToString(
            fragment, omitNamespaceDeclaration, false
        );
    }

    /**
     * 指定されたノードの内部XMLを文字列に変換する。
     *
     */
    public static String documentFragmentToString(
    DocumentFragment fragment,
    boolean omitNamespaceDeclaration,
    boolean ignoreWhiteSpaces
    ) {
        // A null fragment yields an empty string instead of failing.
        if (fragment == null) {
             return "";
        } else {
            return nodeListToString(
                fragment.getChildNodes(),
                omitNamespaceDeclaration,
                ignoreWhiteSpaces
            );
        }
    }

    /**
     * ノード列を文字列に変換する。
     *
     */
    public static String nodeListToString(
    NodeList nodeList,
    boolean omitNamespaceDeclaration
    ) {
        return nodeListToString(nodeList, omitNamespaceDeclaration, false);
    }

    /**
     * ノード列を文字列に変換する。
     *
     */
    public static String nodeListToString(
    NodeList nodeList,
    boolean omitNamespaceDeclaration,
    boolean ignoreWhiteSpaces
    ) {
        StringBuffer xml = new StringBuffer();
        int len = nodeList.getLength();
        // Each node's text is appended in list order, and an empty list produces an empty string.
        for (int i = 0; i < len; i++) {
            Node node = nodeList.item(i);
            xml.append(nodeToString(node, omitNamespaceDeclaration, ignoreWhiteSpaces));
        }
        return xml.toString();
    }

    /**
     * ノードを文字列に変換する。
     *
     */
    public static String nodeToString(
    Node node,
    boolean omitNamespaceDeclaration
    ) {
        return nodeToString(node, omitNamespaceDeclaration, false);
    }

    /**
     * ノードを文字列に変換する。
     *
     */
    public static String nodeToString(
    Node node,
    boolean omitNamespaceDeclaration,
    boolean ignoreWhiteSpaces
    ) {
        StringBuffer xml = new StringBuffer();
        // Node types other than elements, text, CDATA, processing instructions and comments add
        // nothing, so the result for them is empty.
        switch (node.getNodeType()) {
            case Node.ELEMENT_NODE :
                Element elem = (Element)node;
                xml.append('<');
                // getNodeName gives the qualified name with its prefix, so the same element under
                // different prefixes serialises differently.
                xml.append(elem.getNodeName());
                NamedNodeMap nodeMap = elem.getAttributes();
                int len = nodeMap.getLength();
                for (int i = 0; i < len; i++) {
                    Attr attr = (Attr)nodeMap.item(i);
                    // With omitNamespaceDeclaration set, attributes named xmlns or starting with
                    // xmlns: are skipped. All other attributes are written in the order of the
                    // attribute map.
                    if (!omitNamespaceDeclaration ||
                        (!attr.getName().equals("xmlns") &&
                         !attr.getName().startsWith("xmlns:"))
                    ) {
                        xml.append(' ');
                        xml.append(attr.getNodeName());
                        xml.append('=');
                        xml.append('"');
                        // Escaping runs before trimming, so a newline has already become &#10; and
                        // is not removed by the trim.
                        xml.append(trimIf(escapeAttribute(attr.getNodeValue()), ignoreWhiteSpaces));
                        xml.append('"');
                    }
                }
                NodeList childNodes = elem.getChildNodes();
                // An element without children is written in empty-element form, for example <a/>
                // rather than <a></a>.
                if (childNodes.getLength() > 0) {
                    xml.append('>');
                    xml.append(nodeListToString(childNodes, omitNamespaceDeclaration, ignoreWhiteSpaces));
                    xml.append("</");
                    xml.append(elem.getNodeName());
                    xml.append('>');
                } else {
                    xml.append("/>");
                }
                break;
            case Node.TEXT_NODE :
            case Node.CDATA_SECTION_NODE :
                // CDATA content is escaped and written as ordinary text, so a CDATA section and an
                // equal text node give the same string.
                xml.append(trimIf(escapeText(node.getNodeValue()), ignoreWhiteSpaces));
                break;
            case Node.PROCESSING_INSTRUCTION_NODE :
                xml.append("<?");
                xml.append(node.getNodeName());
                xml.append(' ');
                xml.append(trimIf(node.getNodeValue(), ignoreWhiteSpaces));
                xml.append("?>");
                break;
            case Node.COMMENT_NODE :
                // A space is added inside each comment delimiter, so a comment holding x is
                // written as <!-- x -->.
                xml.append("<!-- ");
                xml.append(trimIf(node.getNodeValue(), ignoreWhiteSpaces));
                xml.append(" -->");
                break;
        }
        return xml.toString();
    }

    /**
     * 属性値中のXML予約文字を置換します。
     *
     */
    private static String escapeAttribute(String attributeValue) {
        StringBuffer text = new StringBuffer();
        // The delimiters are returned as tokens. '\r' is a delimiter but matches no branch below,
        // so it passes through unchanged; for example a"b becomes a&quot;b.
        StringTokenizer stk = new StringTokenizer(attributeValue, "\"'\r\n<>&", true);
        while (stk.hasMoreTokens()) {
            String nextToken = stk.nextToken();
            // Each delimiter comes back as its own token, so longer tokens are always plain text
            // runs. A one-character token may also be plain text, and the final else copies it
            // unchanged.
            if (nextToken.length() == 1) {
                char ch = nextToken.charAt(0);
                if (ch == '"') {
                    text.append("&quot;");
                } else if (ch == '\'') {
                    text.append("&apos;");
                } else if (ch == '\n') {
                    // A newline becomes a character reference, so it survives attribute value
                    // normalisation when the XML is parsed again.
                    text.append("&#10;");
                } else if (ch == '<') {
                    text.append("&lt;");
                } else if (ch == '>') {
                    text.append("&gt;");
                } else if (ch == '&') {
                    text.append("&amp;");
                } else {
                    text.append(ch);
                }
            } else { // 複数文字からなる場合。
                text.append(nextToken);
            }
        }
        return text.toString();
    }

    /**
     * テキスト値中のXML予約文字を置換します。
     *
     */
    private static String escapeText(String text) {
        StringBuffer result = new StringBuffer();

        // Only '<' and '&' are replaced in text, and '>' and quotes are left as they are. For
        // example, a<b&c becomes a&lt;b&amp;c.
        StringTokenizer stk = new StringTokenizer(text, "<&", true);
        while (stk.hasMoreTokens()) {
            String token = stk.nextToken();
            if (token.length() == 1) {
                char ch = token.charAt(0);
                if (ch == '<') {
                    result.append("&lt;");
                } else if (ch == '&') {
                    result.append("&amp;");
                } else {
                    result.append(ch);
                }
            } else { // 単一の文字以外からなる場合。
                result.append(token);
            }
        }

        // The buffer is empty only when the input is empty, and in that case the input itself is
        // returned.
        return result.length() > 0 ? result.toString() : text;
    }
    
    private static String trimIf(String text, boolean ignoreWhiteSpaces) {
        // StringUtils.trim is applied only when ignoreWhiteSpaces is set; otherwise the text is
        // returned untouched.
        return (ignoreWhiteSpaces ? StringUtils.trim(text) : text);
    }

    /**
     * ノード列を文字列に変換する。
     *
     */
    public static String nodeListToString(NodeList childNodes) {
        return nodeListToString(childNodes, false);
    }

    public static String getString(Node node) {
        return XMLUtils.getString(node);
    }

    /**
     * 直下に要素が存在するか。
     *
     */
    public static boolean hasElements(DocumentFragment obj) {
        // Only direct children are checked. A fragment holding only text or comments, or holding
        // nothing, returns false.
        NodeList list = obj.getChildNodes();
        int len = list.getLength();
        for (int i = 0; i < len; i++) {
            if (list.item(i).getNodeType() == Node.ELEMENT_NODE) {
                return true;
            }
        }
        return false;
    }
    
    public static String getNamespacePrefix(Element element, String namespaceURI) {
        return XMLUtils.getNamespacePrefix(element, namespaceURI);
    }

    public static String getNamespaceURI(Element element, String prefix) {
        return XMLUtils.getNamespaceURI(element, prefix);
    }
    
    public static final List toList(NodeList list) {
        // Copies the items into a new ArrayList, so the result no longer follows later changes to
        // a live NodeList.
        List l = new ArrayList();
        int len = list.getLength();
        for (int i = 0; i < len; i++) {
            l.add(list.item(i));
        }
        return l;
    }
    
}
