/*
 * Checks and cleans the HTML inside XBRL text blocks for ESMA rule validation. The static
 * initializer builds allow-lists of element and attribute names, a set of elements that must have
 * content, a set of attributes whose value must equal their name, and a map of named character
 * references loaded from three bundled entity files. The check methods (tag detection, link and
 * image targets, unresolved entities, nested tables, prohibited names) do not modify the DOM,
 * while normalizeTextBlock rewrites a node list in place against the same sets and records each
 * change in an ESMATextBlockNormalizedInformation. normarizeText applies the reference map to
 * plain text, and saveInstance writes an instance to a file.
 */
package com.belnonex.xml.xbrl.validation.custom.esma.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLCharCheckUtils;
import com.belnonex.xml.xbrl.validation.custom.esma.util.ESMATextBlockNormalizedInformation;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class provides the useful functions for HTML elements for the rule
 * validation.
 *
 */
public class ESMAHTMLUtils {

    //============================= Variables ==============================//
    private static final Set ACCEPTABLE_ELEMENT_NAMES;
    /**
     * Attribute names kept by normalization; any other attribute is reported by
     * getProhibitedElementOrAttributeNames and removed by normalizeTextBlock, except 'face', which
     * is turned into a style.
     */
    private static final Set ACCEPTABLE_ATTRIBUTE_NAMES;
    /**
     * Elements removed during normalization when they have no child nodes at all; a
     * whitespace-only text child still counts as content.
     */
    private static final Set NON_EMPTY_ELEMENT_NAMES;
    /**
     * Attributes whose only valid value is their own name, e.g. nowrap="true" is rewritten to
     * nowrap="nowrap".
     */
    private static final Set NAME_VALUE_SAME_ATTRIBUTE_NAMES;
    /**
     * Keys are whole references in the form "&name;", including ampersand and semicolon; values
     * are the quoted replacement text from the entity files.
     */
    private static final Map CHARACTER_REFERENCE_MAP;

    static {
        // All lookups in these sets use exact lowercase strings, so an element named "P" or
        // "TABLE" is not in the set.
        String[] acceptableElements = {
            "a", "address", "b", "big", "blockquote", "br", "caption", "center",
            "cite", "code", "dd", "dfn", "dir", "div", "dl", "dt", "em", "font",
            "h1", "h2", "h3", "h4", "h5", "h6", "hr", "i", "img", "kbd", "li",
            "listing", "menu", "ol", "p", "plaintext", "pre", "samp", "small",
            "strike", "strong", "sub", "sup", "table", "td", "th", "tr", "tt",
            "u", "ul", "var", "xmp", "span", "tbody", "thead", "tfoot"
        };
        ACCEPTABLE_ELEMENT_NAMES = new HashSet();
        for (int i = 0; i < acceptableElements.length; i++) {
            ACCEPTABLE_ELEMENT_NAMES.add(acceptableElements[i]);
        }

        String[] nonEmptyElements = {
            "a", "b", "big", "blockquote", "center", "cite", "code", "em",
            "font", "h1", "h2", "h3", "h4", "h5", "h6", "i", "plaintext",
            "pre", "small", "strike", "strong", "sub", "sup", "tt", "u"
        };
        NON_EMPTY_ELEMENT_NAMES = new HashSet();
        for (int i = 0; i < nonEmptyElements.length; i++) {
            NON_EMPTY_ELEMENT_NAMES.add(nonEmptyElements[i]);
        }

        String[] acceptbleAttributes = {
            "align", "alink", "alt", "bgcolor", "border", "cellpadding",
            "cellspacing", "class", "clear", "color", "colspan", "compact",
            "content", "dir", "height", "href", "id", "lang", "link", "name",
            "noshade", "nowrap", "prompt", "rel", "rev", "rowspan", "size",
            "src", "start", "style", "text", "title", "type", "valign", "vlink",
            "width"
        };
        ACCEPTABLE_ATTRIBUTE_NAMES = new HashSet();
        for (int i = 0, n = acceptbleAttributes.length; i < n; i++) {
            ACCEPTABLE_ATTRIBUTE_NAMES.add(acceptbleAttributes[i]);
        }

        // Files load in this order, so a name declared again in a later file overwrites the
        // earlier value; a missing resource only prints a message and leaves fewer entries.
        CHARACTER_REFERENCE_MAP = new HashMap();
        loadEntityDefinitionFile(ESMAHTMLUtils.class.getResourceAsStream("dtd/xhtml-lat1.ent"), CHARACTER_REFERENCE_MAP);
        loadEntityDefinitionFile(ESMAHTMLUtils.class.getResourceAsStream("dtd/xhtml-special.ent"), CHARACTER_REFERENCE_MAP);
        loadEntityDefinitionFile(ESMAHTMLUtils.class.getResourceAsStream("dtd/xhtml-symbol.ent"), CHARACTER_REFERENCE_MAP);

        // These five predefined references must never map to raw markup characters; normarizeText
        // also keeps them verbatim through its own pattern before it consults the map.
        CHARACTER_REFERENCE_MAP.remove("&gt;");
        CHARACTER_REFERENCE_MAP.remove("&lt;");
        CHARACTER_REFERENCE_MAP.remove("&amp;");
        CHARACTER_REFERENCE_MAP.remove("&quot;");
        CHARACTER_REFERENCE_MAP.remove("&apos;");

        String[] nameValueSameAttributeNames = {
            "nowrap", "noshade", "compact"
        };
        NAME_VALUE_SAME_ATTRIBUTE_NAMES = new HashSet();
        for (int i = 0, n = nameValueSameAttributeNames.length; i < n; i++) {
            NAME_VALUE_SAME_ATTRIBUTE_NAMES.add(nameValueSameAttributeNames[i]);
        }
    }

    //=========================== Public methods ===========================//
    /**
     * Checks whether a string contains tags
     *
     * @param s the string to be validated
     * @return true if the string contains a tag, otherwise false
     */
    public static boolean containsTag(String s) {
        // A null string has no tags.
        if (s == null) {
            return false;
        }

        // Each '<' counts as a tag only if a name start character follows and name characters run
        // up to whitespace, '>' or '/'. Example: "a < b" fails on the space, "<br/>" succeeds at
        // '/', and "<p" at the end of the string runs out of characters and yields false.
        for (int i = 0; i < s.length();) {
            int start = s.indexOf('<', i);
            if (start == -1) {
                break;
            }

            // i moves just past '<', so the outer search resumes there even when the name runs to
            // the end of the string.
            for (int j = i = start + 1; j < s.length(); j++) {
                char ch = s.charAt(j);
                if (j == start + 1) {
                    // only name start char is allowed in the first position
                    if (!XMLCharCheckUtils.isNameStartChar(ch)) {
                        // Resuming at the offending character lets a second '<' be examined, e.g.
                        // "<<a>" fails at index 1 and then succeeds on "<a>".
                        i = j;
                        break;
                    }
                } else if (ch == '\t'
                        || ch == '\n'
                        || ch == '\r'
                        || ch == ' '
                        || ch == '>'
                        || ch == '/') {
                    // a whitespace, a starting tag close mark, or a
                    // empty tag close mark means that the tag may
                    // exists in s
                    return true;
                } else if (!XMLCharCheckUtils.isNameChar(ch)) {
                    i = j;
                    break;
                }
            }
        }

        return false;
    }

    /**
     * Collects the href attributes of 'a' elements which reference invalid
     * destinations.
     *
     * @param baseURI URI to the document
     * @param e Th element to be examined
     * @return attribute nodes which reference invalid distination
     */
    public static Attr[] getInvalidHrefAttr(String baseURI, Element e) {
        List list = new ArrayList();
        // The "*" namespace wildcard finds 'a' elements in any namespace; only descendants of e
        // are searched, not e itself.
        NodeList links = e.getElementsByTagNameNS("*", "a");
        for (int i = 0, n = links.getLength(); i < n; i++) {
            Element el = (Element) links.item(i);
            Attr attr = el.getAttributeNodeNS(null, "href");
            if (attr == null) {
                continue;
            }
            String value = attr.getNodeValue();
            // A colon anywhere marks the value as having a scheme; only the two fixed archive
            // prefixes pass, so a mailto: or javascript: value, or a link to any other host, is
            // reported.
            if (value.indexOf(':') != -1) {
                if (!value.startsWith("http://www.sec.gov/Archives/edgar/data/")
                        && !value.startsWith("https://www.sec.gov/Archives/edgar/data/")) {
                    // invalid URI
                    list.add(attr);
                }
            } else {
                // The base is converted to an escaped absolute form; if conversion fails, the
                // exception is ignored and baseURI keeps its previous value.
                try {
                    baseURI = URIUtils.toEscapedAbsoluteURIString(
                            URIUtils.getUnescapedSystemId(baseURI));
                } catch (MalformedURLException | UnsupportedEncodingException ex) {
                }
                // Without a '/', there is no directory to compare against, so the link is neither
                // checked nor reported.
                if (baseURI.lastIndexOf('/') != -1) {
                    String uri = URIUtils.toAbsoluteURIString(baseURI, value);
                    String dirEndPos = baseURI.substring(0, baseURI.lastIndexOf('/') + 1);
                    if (!uri.startsWith(dirEndPos)) {
                        list.add(attr);
                    } else {
                        if (uri.startsWith("file:///")) {
                            uri = URIUtils.getUnescapedSystemId(uri);
                        }
                        if (!new java.io.File(uri).exists()) {
                            list.add(attr);
                        }
                    }
                }
            }
        }

        return (Attr[]) list.toArray(new Attr[list.size()]);
    }

    /**
     * Checks the href attribute of a single element for an invalid
     * destination.
     *
     * @param baseURI URI to the document
     * @param link Th element to be examined
     * @return attribute nodes which reference invalid distination
     */
    public static Attr[] getInvalidHrefAttr2(String baseURI, Element link) {
        // Only the given element's own href is checked, and only against the scheme and
        // directory-prefix rules; unlike getInvalidHrefAttr, the target file's existence is not
        // tested.
        List list = new ArrayList();
        Attr attr = link.getAttributeNodeNS(null, "href");
        if (attr == null) {
            // Without an href, the result is an empty array.
            return (Attr[]) list.toArray(new Attr[0]);
        }
        String value = attr.getNodeValue();
        if (value.indexOf(':') != -1) {
            if (!value.startsWith("http://www.sec.gov/Archives/edgar/data/")
                    && !value.startsWith("https://www.sec.gov/Archives/edgar/data/")) {
                // invalid URI
                list.add(attr);
            }
        } else {
            try {
                baseURI = URIUtils.toEscapedAbsoluteURIString(
                        URIUtils.getUnescapedSystemId(baseURI));
            } catch (MalformedURLException | UnsupportedEncodingException ex) {
            }
            if (baseURI.lastIndexOf('/') != -1) {
                // A root-relative value such as "/x.htm" becomes "./x.htm", so it is resolved
                // against the document's directory rather than the root, and then passes the
                // prefix test.
                if (value.startsWith("/")) {
                    value = "." + value;
                }
                String dirEndPos = baseURI.substring(0, baseURI.lastIndexOf('/') + 1);
                if (!URIUtils.toAbsoluteURIString(baseURI, value).startsWith(dirEndPos)) {
                    list.add(attr);
                }
            }
        }

        return (Attr[]) list.toArray(new Attr[list.size()]);
    }

    /**
     * Collects the src attributes of 'img' elements which reference invalid
     * destinations.
     *
     * @param baseURI URI to the document
     * @param e Th element to be examined
     * @return attribute nodes which reference invalid distination
     */
    public static Attr[] getInvalidSrcAttr(String baseURI, Element e) {
        List list = new ArrayList();
        // Only img descendants of e are searched, in any namespace.
        NodeList images = e.getElementsByTagNameNS("*", "img");
        for (int i = 0, n = images.getLength(); i < n; i++) {
            Element el = (Element) images.item(i);
            Attr attr = el.getAttributeNodeNS(null, "src");
            if (attr == null) {
                continue;
            }
            String value = attr.getNodeValue();
            // Unlike href, every src containing a colon is reported, so absolute image URIs of any
            // scheme, data: URIs included, are rejected.
            if (value.indexOf(':') != -1) {
                // invalid URI
                list.add(attr);
            } else {
                try {
                    baseURI = URIUtils.toEscapedAbsoluteURIString(
                            URIUtils.getUnescapedSystemId(baseURI));
                } catch (MalformedURLException | UnsupportedEncodingException ex) {
                }
                // The same directory-prefix and file-existence rules as for href apply.
                if (baseURI.lastIndexOf('/') != -1) {
                    String dirEndPos = baseURI.substring(0, baseURI.lastIndexOf('/') + 1);
                    String uri = URIUtils.toAbsoluteURIString(baseURI, value);
                    if (!uri.startsWith(dirEndPos)) {
                        list.add(attr);
                    } else {
                        if (uri.startsWith("file:///")) {
                            uri = URIUtils.getUnescapedSystemId(uri);
                        }
                        if (!new java.io.File(uri).exists()) {
                            list.add(attr);
                        }
                    }
                }
            }
        }
        return (Attr[]) list.toArray(new Attr[list.size()]);
    }

    /**
     * Gets unresolved named entity names
     *
     * @param entityMap NamedNodeMap object contains custom entities definition
     * @param s the string to be validated
     * @return an array of unresolved entity names if exists, otherwise an empty
     * array
     */
    public static String[] getUnresolvedEntityNames(NamedNodeMap entityMap, String s) {
        // ampersand - (non semicolon)+ - semicolon
        List list = new ArrayList();
        // '#' is excluded, so numeric references such as "&#160;" are never reported.
        Matcher matcher = Pattern.compile("&([^#;&\\s]+);").matcher(s);
        // Example: "&nbsp; &amp; &foo; &foo;" with no declared entities gives ["nbsp", "foo"].
        while (matcher.find()) {
            String name = matcher.group(1);
            // Predefined XML entities always resolve, so they are never reported.
            if (name.matches("gt|lt|amp|quot|apos")) {
                continue;
            }
            if (entityMap.getNamedItem(name) == null) {
                // Each name is reported once, in order of first appearance.
                if (!list.contains(name)) {
                    list.add(name);
                }
            }
        }

        return (String[]) list.toArray(new String[list.size()]);
    }

    /**
     * Checks whether an element contains nested tables
     *
     * @param e an element
     * @return true if nested tables exist otherwise false
     */
    public static boolean containsNestedTable(Element e) {
        // The search starts outside any table, so a table at e itself counts as the outer table.
        return containsNestedTableSub(e, false);
    }

    /**
     * Gets prohibited element names or attribute names
     *
     * @param e an element
     * @return A collection object contains prohibited element names or
     * attribute names if exists, otherwise an empty collection object
     */
    public static ProhibitedContent getProhibitedElementOrAttributeNames(Element e) {
        // Both lists are shared by the whole recursion, so a name found anywhere in the subtree
        // appears once.
        List elementList = new ArrayList(2);
        List attributeList = new ArrayList(2);
        // e itself is checked as well as all its descendants.
        getProhibitedElementOrAttributeNamesSub(e, elementList, attributeList);

        return new ProhibitedContent(elementList, attributeList);
    }

    /**
     * Gets prohibited element names or attribute names
     *
     * @param nl A NodeList object
     * @return A collection object contains prohibited element names or
     * attribute names if exists, otherwise an empty collection object
     */
    public static ProhibitedContent getProhibitedElementOrAttributeNames(NodeList nl) {
        List elementList = new ArrayList(2);
        List attributeList = new ArrayList(2);

        // Only top-level element nodes start a scan, and text and comment nodes are ignored. The
        // shared lists keep each name once across all items, in first-found order.
        for (int i = 0, n = nl.getLength(); i < n; i++) {
            Node node = nl.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                getProhibitedElementOrAttributeNamesSub((Element) node, elementList, attributeList);
            }
        }

        return new ProhibitedContent(elementList, attributeList);
    }

    public static String normalizeTextBlock(DocumentFragment df) {
        // The fragment's children are rewritten in place.
        return normalizeTextBlock(df.getChildNodes());
    }

    /**
     * Normalizes the nodes in place and describes the applied operations.
     *
     * @param nl a NodeList object
     * @return A string represents normalized text block
     */
    public static String normalizeTextBlock(NodeList nl) {
        ESMATextBlockNormalizedInformation information = new ESMATextBlockNormalizedInformation();
        // includeLineFeeds is true only here, for the top-level list; recursive calls pass false.
        // The returned string comes from the collector, not from serializing the nodes, and the
        // rewritten nodes stay in the caller's DOM.
        normalizeTextBlock(nl, true, information);
        return information.toString();
    }

    /**
     * Normalizes each node of the list and inserts linefeeds around block
     * elements, line breaks and comments.
     */
    private static void normalizeTextBlock(NodeList nl, boolean includeLineFeeds, ESMATextBlockNormalizedInformation information) {
        // The live NodeList shifts as nodes are inserted or removed during normalization; a
        // snapshot keeps the indices stable so that no node is skipped or visited twice.
        List list = new ArrayList(nl.getLength());
        for (int i = 0, n = nl.getLength(); i < n; i++) {
            list.add(nl.item(i));
        }
        // The first pass may detach nodes (removed or replaced elements), which the second pass
        // detects by a null parent.
        for (int i = 0, n = list.size(); i < n; i++) {
            Node node = (Node) list.get(i);
            normalizeTextBlock(node, information);
        }

        // insert linefeeds at appropriate positions
        boolean precedingBlockElementFound = false;
        // precedingBlockElementFound tracks whether the previous listed sibling was a block
        // element; isTopSibling stays true until the first element is seen.
        boolean isTopSibling = true;
        for (int i = 0, n = list.size(); i < n; i++) {
            Node node = (Node) list.get(i);
            // Nodes inserted in the first pass, such as a replacement font or unwrapped children,
            // are not in the snapshot and receive no linefeed handling here.
            if (node.getParentNode() == null) {
                // detached
                continue;
            }
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                // Names are lowercased here, so "BR" and "br" are treated alike.
                String name = ((Element) node).getLocalName().toLowerCase();
                if ("br".equals(name) || "hr".equals(name)) {
                    String next = getNextText(node);
                    // A linefeed must follow br and hr. Following text that starts with optional
                    // spaces, tabs or CR and then '\n' already satisfies this; otherwise one is
                    // inserted. Example: "<br/>abc" becomes "<br/>\nabc", while "<br/> \r\nabc" is
                    // left as is.
                    if (next == null || !next.matches("^[ \t\r]*\n.*")) {
                        if (node.getNextSibling() == null) {
                            node.getParentNode().appendChild(node.getOwnerDocument().createTextNode("\n"));
                        } else {
                            node.getParentNode().insertBefore(node.getOwnerDocument().createTextNode("\n"), node.getNextSibling());
                        }
                        // The inserted linefeed already separates what follows, so the block chain
                        // is reset.
                        precedingBlockElementFound = false;
                    }
                    // A br or hr ends top-sibling status, so a later block element gets a leading
                    // linefeed.
                    isTopSibling = false;
                    continue;
                }

                boolean blockElementFound = "p".equals(name)
                        || "div".equals(name)
                        || "td".equals(name)
                        || "tr".equals(name)
                        || "table".equals(name);
                // insert linefeed before the second and more block element
                if ((precedingBlockElementFound || blockElementFound) && (!includeLineFeeds || !isTopSibling)) {
                    String prev = getPreviousText(node);
                    // Nothing is inserted when the preceding text already ends with a newline
                    // followed only by spaces or tabs.
                    if (prev == null || !prev.matches(".*\n[ \t]*$")) {
                        node.getParentNode().insertBefore(node.getOwnerDocument().createTextNode("\n"), node);
                    }
                }

                // Carrying the flag forward puts a linefeed before the element right after a
                // block, e.g. "<p>x</p><b>y</b>" gets "\n" before the b.
                precedingBlockElementFound = blockElementFound;
                isTopSibling = false;
            } else {
                // Text, comments and other non-elements break the block chain without changing
                // isTopSibling.
                precedingBlockElementFound = false;
            }

            // Comments are set on their own lines. A linefeed goes before a comment when the
            // previous listed node is still attached and is not text, and after it under the same
            // rule for the next node.
            if (node.getNodeType() == Node.COMMENT_NODE) {
                if (i > 0) {
                    // may some contents were preceding the comment node
                    Node pre = (Node) list.get(i - 1);
                    if (pre.getParentNode() != null && pre.getNodeType() != Node.TEXT_NODE) {
                        node.getParentNode().insertBefore(node.getOwnerDocument().createTextNode("\n"), node);
                    }
                }
                if (i < n - 1) {
                    // may some contents were succeeding the comment node
                    Node post = (Node) list.get(i + 1);
                    if (post.getParentNode() != null && post.getNodeType() != Node.TEXT_NODE) {
                        node.getParentNode().insertBefore(node.getOwnerDocument().createTextNode("\n"), post);
                    }
                }
                // When the comment is the last listed node, a linefeed is appended at the end of
                // its parent.
                if (i == n - 1) {
                    // end of the node list
                    node.getParentNode().appendChild(node.getOwnerDocument().createTextNode("\n"));
                }
            }
        }
    }

    /**
     * Removes or replaces unacceptable elements and attributes of a node.
     */
    private static void normalizeTextBlock(Node node, ESMATextBlockNormalizedInformation information) {
        // Only elements are changed; fragments, comments, text, CDATA and any other node type pass
        // through untouched.
        switch (node.getNodeType()) {
            case Node.DOCUMENT_FRAGMENT_NODE:
                break;
            case Node.COMMENT_NODE:
                break;
            case Node.TEXT_NODE:
                break;
            case Node.CDATA_SECTION_NODE:
                break;
            case Node.ELEMENT_NODE:
                // basic structure
                if (!ACCEPTABLE_ELEMENT_NAMES.contains(node.getLocalName())) {
                    if ("span".equals(node.getLocalName())) {
                        // a span with a style is kept as a font element
                        String newStyle = normalizeStyle(((Element) node).getAttribute("style"));
                        if (newStyle == null || newStyle.trim().length() == 0) {
                            // replace with contents
                            information.addOtherOperation("Unacceptable element 'span' removed");
                            NodeList nl = node.getChildNodes();
                            for (int i = 0, n = nl.getLength(); i < n; i++) {
                                Node child = nl.item(i);
                                // The deep copies of the children go before the span and are each
                                // normalized recursively, then the span itself is removed.
                                Node imported = node.getOwnerDocument().importNode(child, true);
                                node.getParentNode().insertBefore(imported, node);
                                normalizeTextBlock(imported, information);
                            }

                            node.getParentNode().removeChild(node);
                            return;
                        } else {
                            // replace with font
                            information.addOtherOperation("Unacceptable element 'span' replaced by 'font'");
                            // The new font has no namespace and carries only the normalized style;
                            // the span's other attributes are dropped. node then points to the
                            // font, so the checks below apply to it.
                            Element font = node.getOwnerDocument().createElementNS(null, "font");
                            font.setAttributeNS(null, "style", newStyle);
                            NodeList nl = node.getChildNodes();
                            for (int i = 0, n = nl.getLength(); i < n; i++) {
                                Node child = nl.item(i);
                                font.appendChild(node.getOwnerDocument().importNode(child, true));
                            }
                            node.getParentNode().insertBefore(font, node);
                            node.getParentNode().removeChild(node);
                            node = font;
                        }
                    } else {
                        // Any other unacceptable element is removed together with all its content
                        // and recorded by name.
                        information.addRemovedElement(node.getLocalName());
                        node.getParentNode().removeChild(node);
                    }
                }

                // Example: "<b/>" is removed and recorded, while "<b> </b>" is kept because its
                // whitespace text node counts as content.
                if (NON_EMPTY_ELEMENT_NAMES.contains(node.getLocalName())
                        && node.getChildNodes().getLength() == 0) {
                    information.addOtherOperation("Element '" + node.getLocalName() + "' with no content removed");
                    node.getParentNode().removeChild(node);
                    return;
                }

                // A font without attributes is unwrapped like a span, e.g. "<font>x</font>"
                // becomes "x". A font made from a span always has a non-empty style, so it is
                // kept.
                if ("font".equals(node.getLocalName()) && node.getAttributes().getLength() == 0) {
                    // replace with contents
                    information.addOtherOperation("Element 'font' with no attributes removed");
                    NodeList nl = node.getChildNodes();
                    for (int i = 0, n = nl.getLength(); i < n; i++) {
                        Node child = nl.item(i);
                        Node imported = node.getOwnerDocument().importNode(child, true);
                        node.getParentNode().insertBefore(imported, node);
                        normalizeTextBlock(imported, information);
                    }

                    node.getParentNode().removeChild(node);
                    return;
                }

                // Children are normalized recursively, with includeLineFeeds false, before this
                // element's attributes are handled.
                normalizeTextBlock(node.getChildNodes(), false, information);

                // handling attributes
                // copy attribute nodes
                NamedNodeMap nodeMap = node.getAttributes();
                // The attributes are copied because removing from the live NamedNodeMap would
                // shift its indices.
                List list = new ArrayList(nodeMap.getLength());
                for (int i = 0, n = nodeMap.getLength(); i < n; i++) {
                    list.add(nodeMap.item(i));
                }

                Element elem = (Element) node;

                for (int i = 0, n = list.size(); i < n; i++) {
                    Attr attr = (Attr) list.get(i);
                    // getNodeName includes any prefix, so "xml:lang" is not in the set and is
                    // removed.
                    if (!ACCEPTABLE_ATTRIBUTE_NAMES.contains(attr.getNodeName())) {
                        elem.removeAttributeNode(attr);
                        // face becomes a font-family style. Example: style="color:red" with
                        // face="Arial" gives "color:red; font-family: Arial". If the style already
                        // mentions font-family, face is dropped and the style is left as it was.
                        if (attr.getNodeName().equals("face")) {
                            information.addOtherOperation("Unacceptable attribute 'face' replaced by 'style'");
                            String fontFamily = "font-family: " + attr.getValue();
                            String style = elem.getAttribute("style");
                            if (style == null || style.trim().length() == 0) {
                                style = fontFamily;
                            } else if (style.toLowerCase().indexOf("font-family") == -1) {
                                if (!style.trim().endsWith(";")) {
                                    style += ";";
                                }
                                style += " " + fontFamily;
                            }
                            elem.setAttribute("style", style);
                        } else {
                            information.addRemovedAttribute(attr.getNodeName());
                        }
                    } else if ("style".equals(attr.getNodeName())) {
                        String newStyle = normalizeStyle(attr.getValue());
                        // A change is detected by length alone; a style emptied of all
                        // declarations is removed entirely.
                        if (attr.getValue().length() != newStyle.length()) {
                            information.addOtherOperation("Unnecessary style settings (mso-*) removed");
                            if (newStyle == null || newStyle.trim().length() == 0) {
                                elem.removeAttributeNode(attr);
                            } else {
                                attr.setValue(newStyle);
                            }
                        }
                    } else if (NAME_VALUE_SAME_ATTRIBUTE_NAMES.contains(attr.getNodeName())) {
                        String av = attr.getValue();
                        // Example: compact="true" is rewritten to compact="compact" and recorded.
                        if (!attr.getNodeName().equals(av)) {
                            information.addOtherOperation("Invalid value '" + av + "' of attribute '" + attr.getNodeName() + "' fixed");
                            attr.setValue(attr.getNodeName());
                        }
                    }
                }
                break;
        }
    }

    /**
     * Removes the mso-* settings from a style value.
     */
    private static String normalizeStyle(String style) {
        // A null style is returned as null.
        if (style == null) {
            return style;
        }

        // Newlines become spaces because '.' in the pattern does not match line terminators.
        String newStyle = style.replace('\n', ' ');
        while (true) {
            // Each declaration is removed with its trailing ';', but only when it follows the
            // start, whitespace or ';'; the replacement keeps that leading part. Example:
            // "color:red;mso-x:1" becomes "color:red;".
            String newStyle2 = newStyle.replace('\n', ' ').replaceAll("(^|\\s+|;)mso-[^:]*:.*?(;|$)", "$1");
            // The loop repeats until the length stops shrinking, because one match can consume the
            // separator the next declaration needs. Example: "mso-a:1;mso-b:2" becomes "mso-b:2"
            // on the first pass and "" on the second. Each match shortens the string, so the loop
            // ends.
            if (newStyle2.length() == newStyle.length()) {
                return newStyle2;
            }
            newStyle = newStyle2;
        }
    }

    /**
     * Replaces named character references with their definitions and removes
     * undefined ones.
     */
    public static String normarizeText(String s, ESMATextBlockNormalizedInformation information) {
        // A null string, or one without '&', is returned unchanged.
        if (s == null || s.indexOf("&") == -1) {
            return s;
        }
        StringBuffer sb = new StringBuffer();
        int p = 0;
        while (p < s.length()) {
            int p1 = s.indexOf("&", p);
            if (p1 == -1) {
                // no more references
                sb.append(s.substring(p));
                break;
            }
            // Text before the '&' is copied as is.
            sb.append(s.substring(p, p1));
            p = p1;
            int p2 = s.indexOf(';', p1);
            // When no ';' follows the '&', the rest is copied verbatim.
            if (p2 == -1) {
                // no more entities
                sb.append(s.substring(p));
                break;
            }
            // The name between '&' and ';' must be non-empty and free of '&' and whitespace;
            // otherwise the '&' is emitted literally and the search resumes after it. Example: "a
            // & b;" stays "a & b;".
            if (!s.substring(p1 + 1, p2).matches("[^&\\s]+")) {
                sb.append('&');
                p = p1 + 1;
                continue;
            }
            p = p2 + 1;
            // Kept references are emitted in lowercase, e.g. "&#X41;" becomes "&#x41;".
            String ref = s.substring(p1, p2 + 1).toLowerCase();
            // The map lookup uses the original spelling, since the map keys keep the case from the
            // entity files.
            String rep = (String) CHARACTER_REFERENCE_MAP.get(s.substring(p1, p2 + 1));
            // Predefined and numeric references are kept; this takes precedence over any map
            // entry.
            if (ref.matches("&(gt|lt|amp|quot|apos|#x[0-9a-z]+|#\\d+);")) {
                rep = ref;
            } else if (rep == null) {
                // Example: "&foo;", with no definition, is dropped and recorded as "Removed
                // undefined character reference '&foo;'".
                information.addOtherOperation("Removed undefined character reference '" + ref + "'");
                rep = "";
            } else {
                information.addOtherOperation("Character reference '" + ref + "' replaced by '" + rep + "'");
            }
            sb.append(rep);
        }

        return sb.toString();
    }

    /**
     * Reads the entity declarations of a DTD file into the map.
     */
    private static void loadEntityDefinitionFile(InputStream is, Map map) {
        // A null stream leaves the map unchanged and only prints to stderr.
        if (is == null) {
            System.err.println("Failed to load the resource of entity definition file");
            return;
        }
        // One declaration per line is matched, a name followed by a double-quoted value;
        // declarations spread over several lines or with single-quoted values are skipped. The
        // value is stored as written, without resolving references inside it.
        Pattern pattern = Pattern.compile("<!ENTITY\\s+([^\\s]+)\\s+\"([^\"]+)\"\\s*>.*");
        try {
            // On an IOException the read stops silently, and entries read so far stay in the map.
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
            String ln;
            while ((ln = br.readLine()) != null) {
                Matcher m = pattern.matcher(ln);
                if (m.matches()) {
                    String key = m.group(1);
                    String value = m.group(2);
                    map.put("&" + key + ";", value);
                }
            }
        } catch (IOException e) {
        }
    }

    /**
     * Concatenates the text of the following text or CDATA siblings.
     */
    private static String getNextText(Node node) {
        // Collection stops at the first sibling that is neither text nor CDATA; the result is an
        // empty string, not null, when there is none.
        StringBuffer cc = new StringBuffer();
        for (Node next = node.getNextSibling();
                next != null && (next.getNodeType() == Node.TEXT_NODE
                || next.getNodeType() == Node.CDATA_SECTION_NODE);
                next = next.getNextSibling()) {
            cc.append(next.getNodeValue());
        }
        return cc.toString();
    }

    /**
     * Concatenates the text of the preceding text or CDATA siblings.
     */
    private static String getPreviousText(Node node) {
        // Collection stops at the first earlier sibling that is neither text nor CDATA; the result
        // is an empty string, not null, when there is none.
        StringBuffer cc = new StringBuffer();
        for (Node previous = node.getPreviousSibling();
                previous != null && (previous.getNodeType() == Node.TEXT_NODE
                || previous.getNodeType() == Node.CDATA_SECTION_NODE);
                previous = previous.getPreviousSibling()) {
            cc.append(previous.getNodeValue());
        }
        return cc.toString();
    }

    /**
     * The table name is matched ignoring case. Each branch carries its own flag, so table > tr >
     * td > table is nested while two sibling tables are not.
     */
    private static boolean containsNestedTableSub(Element e, boolean inTable) {
        if ("table".equalsIgnoreCase(e.getLocalName())) {
            if (inTable) {
                return true;
            } else {
                inTable = true;
            }
        }

        NodeList nl = e.getChildNodes();
        for (int i = 0, n = nl.getLength(); i < n; i++) {
            Node node = nl.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                if (containsNestedTableSub((Element) node, inTable)) {
                    return true;
                }
            }
        }

        return false;
    }

    private static void getProhibitedElementOrAttributeNamesSub(Element e, List elementList, List attributeList) {
        // Elements are judged by local name, attributes below by full node name including any
        // prefix.
        String nm = e.getLocalName();
        if (!ACCEPTABLE_ELEMENT_NAMES.contains(nm)) {
            if (!elementList.contains(nm)) {
                elementList.add(nm);
            }
        }

        NamedNodeMap nodeMap = e.getAttributes();
        for (int i = 0, n = nodeMap.getLength(); i < n; i++) {
            String nm2 = ((Attr) nodeMap.item(i)).getNodeName();
            if (!ACCEPTABLE_ATTRIBUTE_NAMES.contains(nm2)) {
                if (!attributeList.contains(nm2)) {
                    attributeList.add(nm2);
                }
            }
        }

        NodeList nl = e.getChildNodes();
        for (int i = 0, n = nl.getLength(); i < n; i++) {
            Node node = nl.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                getProhibitedElementOrAttributeNamesSub((Element) node, elementList, attributeList);
            }
        }
    }

    /**
     * Saves the instance object to the specified path.
     *
     * @param processor the XBRLProcessor which has loaded the instance.
     * @param ci the instance
     * @param path the path of the file to which the instance wil be saved
     * @return true if saved, otherwise false
     */
    public static boolean saveInstance(XBRLProcessor processor, Instance ci, String path) {
        try {
            // The instance is written to the given path as a file stream.
            Result result = new StreamResult(new File(path));
            // Indentation with two spaces per level is set on the processor before saving.
            processor.setOutputProperty(OutputKeys.INDENT, "yes");
            processor.setOutputProperty(
                    "{http://xml.apache.org/xslt}indent-amount", "2");
            processor.saveInstance(ci, result);
        } catch (Exception ex) {
            // Any exception, including I/O failure, gives false rather than propagating.
            return false;
        }

        return true;
    }

    /**
     * Prohibited element names and attribute names found in a content.
     */
    public static final class ProhibitedContent {

        /**
         * The lists are held as given, without copying; getTags and getAttributes return fresh
         * arrays each time.
         */
        private List elementList;

        private List attributeList;

        ProhibitedContent(List elementList, List attributeList) {
            this.elementList = elementList;
            this.attributeList = attributeList;
        }

        public String[] getTags() {
            return (String[]) elementList.toArray(new String[elementList.size()]);
        }

        public String[] getAttributes() {
            return (String[]) attributeList.toArray(new String[attributeList.size()]);
        }

        /**
         * True only when neither a prohibited element nor a prohibited attribute was found.
         */
        public boolean isEmpty() {
            return elementList.isEmpty() && attributeList.isEmpty();
        }
    }
}
