/*
 * Checks and rewrites HTML fragments held as DOM nodes against fixed whitelists of element and
 * attribute names, plus a table of named character references loaded once from bundled entity
 * files in the static initializer. The check methods only read the DOM and return what they find:
 * tag-like text, outbound links, unknown entity names, nested tables, and disallowed names.
 * normalizeTextBlock instead changes the given nodes in place. It first recursively drops, unwraps
 * or rewrites disallowed elements and attributes, then inserts newline text nodes around block,
 * break and comment nodes, and returns the text form of the EDGARTextBlockNormalizedInformation
 * that recorded each change. normarizeText separately rewrites named references inside plain text
 * using the loaded table.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLCharCheckUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.EDGARTextBlockNormalizedInformation;

import java.io.BufferedReader;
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

import org.w3c.dom.Attr;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * HTMLに関するユーティリティー・クラス。
 */
public class EDGARManualHTMLUtils
{
    /**
     * Allowed local element names, all lower case; HashSet lookup is case-sensitive, so "P" or
     * "TABLE" is not accepted.
     */
    private static final Set ACCEPTABLE_ELEMENT_NAMES;

    /**
     * Allowed attribute names; callers compare them to getNodeName, the qualified name, so any
     * prefixed attribute such as one with a colon never matches.
     */
    private static final Set ACCEPTABLE_ATTRIBUTE_NAMES;

    /**
     * Elements that are removed during normalization when they have no child nodes at all; a child
     * consisting only of whitespace text still counts as content.
     */
    private static final Set NON_EMPTY_ELEMENT_NAMES;

    /**
     * Attributes whose only valid value is their own name; normalization rewrites any other value
     * to the name.
     */
    private static final Set NAME_VALUE_SAME_ATTRIBUTE_NAMES;

    /**
     * Keys are the full reference text "&name;" and values are the quoted replacement text from
     * the entity files; filled only while the class initializes.
     */
    private static final Map CHARACTER_REFERENCE_MAP;

    static
    {
        /*
         * 許可される要素名セット。
         */
        final String[] acceptableElementNames = {"a", "address", "b", "big", "blockquote", "br", "caption", "center",
                "cite", "code", "dd", "dfn", "dir", "div", "dl", "dt", "em", "font", "h1", "h2", "h3", "h4", "h5", "h6",
                "hr", "i", "img", "kbd", "li", "listing", "menu", "ol", "p", "plaintext", "pre", "samp", "small",
                "strike", "strong", "sub", "sup", "table", "td", "th", "tr", "tt", "u", "ul", "var", "xmp"};
        ACCEPTABLE_ELEMENT_NAMES = new HashSet();
        for (int i = 0; i < acceptableElementNames.length; i++)
            ACCEPTABLE_ELEMENT_NAMES.add(acceptableElementNames[i]);

        /*
         * 空白中身があってはならない要素名セット。
         */
        final String[] nonEmptyElementNames = {"a", "b", "big", "blockquote", "center", "cite", "code", "em", "font",
                "h1", "h2", "h3", "h4", "h5", "h6", "i", "plaintext", "pre", "small", "strike", "strong", "sub", "sup",
                "tt", "u"};
        NON_EMPTY_ELEMENT_NAMES = new HashSet();
        for (int i = 0; i < nonEmptyElementNames.length; i++)
            NON_EMPTY_ELEMENT_NAMES.add(nonEmptyElementNames[i]);

        /*
         * 許可される属性名セット。
         */
        final String[] availableAttributeNames = {"align", "alink", "alt", "bgcolor", "border", "cellpadding",
                "cellspacing", "class", "clear", "color", "colspan", "compact", "content", "dir", "height", "href",
                "id", "lang", "link", "name", "noshade", "nowrap", "prompt", "rel", "rev", "rowspan", "size", "src",
                "start", "style", "text", "title", "type", "valign", "vlink", "width"};
        ACCEPTABLE_ATTRIBUTE_NAMES = new HashSet();
        for (int i = 0, l = availableAttributeNames.length; i < l; i++)
            ACCEPTABLE_ATTRIBUTE_NAMES.add(availableAttributeNames[i]);

        /*
         * 文字実体参照DTD。
         */
        CHARACTER_REFERENCE_MAP = new HashMap();
        // getResourceAsStream resolves these paths relative to this class's package. A missing
        // file yields null, which loadEntityDefinitionFile reports and skips, so the map may be
        // partial. A name that is declared again in a later file overwrites the earlier value.
        loadEntityDefinitionFile(
                EDGARManualHTMLUtils.class.getResourceAsStream("dtd/xhtml-lat1.ent"),
                CHARACTER_REFERENCE_MAP);
        loadEntityDefinitionFile(
                EDGARManualHTMLUtils.class.getResourceAsStream("dtd/xhtml-special.ent"),
                CHARACTER_REFERENCE_MAP);
        loadEntityDefinitionFile(
                EDGARManualHTMLUtils.class.getResourceAsStream("dtd/xhtml-symbol.ent"),
                CHARACTER_REFERENCE_MAP);

        // The five XML predefined references are dropped after loading, so the table holds only
        // references that need substituting; normarizeText also leaves these five untouched
        // through its own pattern check.
        CHARACTER_REFERENCE_MAP.remove("&gt;");
        CHARACTER_REFERENCE_MAP.remove("&lt;");
        CHARACTER_REFERENCE_MAP.remove("&amp;");
        CHARACTER_REFERENCE_MAP.remove("&quot;");
        CHARACTER_REFERENCE_MAP.remove("&apos;");

        /*
         * 属性値(値の初期値と同じ文字列)のみとなる属性名セット。
         */
        final String[] nameValueSameNames = {"nowrap", "noshade", "compact"};
        // The set is built from a loop over a local array, in the same way as the other sets.
        NAME_VALUE_SAME_ATTRIBUTE_NAMES = new HashSet();
        for (int i = 0; i < nameValueSameNames.length; i++)
            NAME_VALUE_SAME_ATTRIBUTE_NAMES.add(nameValueSameNames[i]);
    }

    /**
     * XMLタグっぽい文字列("<" 文字の後に XMLの Name と、空白文字・">"・"/" のいずれかが続くもの)が含まれているかを判定する。
     * @param sourceText テキスト文字列。
     * @return XMLタグっぽい文字列が含まれていればtrue、なければfalse。
     */
    public static boolean containsTag(String sourceText)
    {
        // Null text is treated as having no tags.
        if (sourceText == null)
            return false;

        // i is where the next search for '<' starts; each candidate either proves a tag or moves i
        // forward, so the outer loop always progresses.
        int i = 0;
        while (i < sourceText.length())
        {
            final int openingTagStart = sourceText.indexOf('<', i);
            if (openingTagStart == -1)
                break;

            // Default restart point if the name runs to the end of the text; the next indexOf then
            // finds no further '<' unless one follows, so "a<br" with no terminator is not a tag.
            i = openingTagStart + 1;
            for (int iInTag = i; iInTag < sourceText.length(); iInTag++)
            {
                final char c = sourceText.charAt(iInTag);
                // Example: in "x<br/>", 'b' is a valid start, 'r' is a name char and '/' ends the
                // name, so the result is true. In "a < b" the space fails this test.
                if (iInTag == openingTagStart + 1) // Nameの開始文字
                {
                    if (!XMLCharCheckUtils.isNameStartChar(c))
                    {
                        // Resume at the offending character itself, so a '<' found there (as in
                        // "<<b>") is examined as a new candidate.
                        i = iInTag;
                        break;
                    }
                } else if (c == '\t' || c == '\n' || c == '\r' || c == ' ' || c == '>' || c == '/')
                    return true;
                else if (!XMLCharCheckUtils.isNameChar(c))
                {
                    i = iInTag;
                    break;
                }
            }
        }
        // Reached when no '<' starts a name that is followed by whitespace, '>' or '/'.
        return false;
    }

    /**
     * 禁止されている絶対URLの"a"要素の"href"属性を求める。
     * @param systemId システムID(相対URIの基準URI)
     * @param textBlockElement テキストブロック要素
     * @return 禁止されている絶対URLの"a"要素の"href"属性のリスト
     */
    public static Attr[] getInvalidHrefAttr(String systemId, Element textBlockElement)
    {
        // Collects the offending Attr nodes themselves, so callers can report their location.
        final List invalidHrefAttrList = new ArrayList();
        // The "*" wildcard matches "a" elements in any namespace; the search covers descendants
        // only, not textBlockElement itself.
        final NodeList nodeList = textBlockElement.getElementsByTagNameNS("*", "a");

        for (int i = 0, nodeListLen = nodeList.getLength(); i < nodeListLen; i++)
        {
            final Element instanceElement = (Element) nodeList.item(i);
            // Only an href with no namespace is examined.
            final Attr attr = instanceElement.getAttributeNodeNS(null, "href");

            if (attr != null)
            {
                final String uri = attr.getNodeValue();
                // Any colon anywhere in the value marks it as absolute, including a colon after
                // '#' or '?'.
                if (uri.indexOf(':') != -1)
                {
                    // Absolute links pass only when they begin with one fixed archive URL prefix;
                    // every other scheme or host is collected.
                    if (!uri.startsWith("http://www.sec.gov/Archives/edgar/data/"))
                        invalidHrefAttrList.add(attr);
                } else
                {
                    try
                    {
                        // systemId is rewritten in place on each relative link. If either
                        // conversion throws, the exception is ignored and the previous value is
                        // kept.
                        systemId = URIUtils.toEscapedAbsoluteURIString(URIUtils.getUnescapedSystemId(systemId));
                    } catch (MalformedURLException e)
                    {
                    } catch (UnsupportedEncodingException e)
                    {
                    }
                    // A base with no '/' has no directory part, so relative links are then not
                    // checked at all.
                    if (systemId.lastIndexOf('/') != -1)
                    {
                        // The prefix is the base's directory including its trailing slash; for a
                        // base ending in "/dir/doc.xml" it ends in "/dir/". A relative link is
                        // collected when its resolved form does not start with that prefix.
                        final String prefix = systemId.substring(0, systemId.lastIndexOf('/') + 1);
                        if (!URIUtils.toAbsoluteURIString(systemId, uri).startsWith(prefix))
                            invalidHrefAttrList.add(attr);
                    }
                }
            }
        }

        return (Attr[]) invalidHrefAttrList.toArray(new Attr[invalidHrefAttrList.size()]);
    }

    /**
     * 禁止されている絶対URLの"img"要素の"src"属性を求める。
     * @param systemId システムID
     * @param textBlockElement テキストブロック要素
     * @return 禁止されている絶対URLの"img"要素の"src"属性のリスト
     */
    public static Attr[] getInvalidSrcAttr(String systemId, Element textBlockElement)
    {
        // Same flow as getInvalidHrefAttr, except that no absolute src value is accepted: any
        // value containing a colon is collected.
        final List invalidHrefAttrList = new ArrayList();
        final NodeList nodeList = textBlockElement.getElementsByTagNameNS("*", "img");

        for (int i = 0, nodeListLen = nodeList.getLength(); i < nodeListLen; i++)
        {
            final Element instanceElement = (Element) nodeList.item(i);
            final Attr attr = instanceElement.getAttributeNodeNS(null, "src");

            if (attr != null)
            {
                final String uri = attr.getNodeValue();
                // Unlike href, there is no allowed absolute prefix here.
                if (uri.indexOf(':') != -1)
                    invalidHrefAttrList.add(attr);
                else
                {
                    try
                    {
                        // Same base normalization as for href. Failures are ignored and systemId
                        // keeps its prior value.
                        systemId = URIUtils.toEscapedAbsoluteURIString(URIUtils.getUnescapedSystemId(systemId));
                    } catch (MalformedURLException e)
                    {
                    } catch (UnsupportedEncodingException e)
                    {
                    }
                    // Without a '/' in the base, relative src values are not checked.
                    if (systemId.lastIndexOf('/') != -1)
                    {
                        final String prefix = systemId.substring(0, systemId.lastIndexOf('/') + 1);
                        // Collected when the resolved src leaves the base's directory prefix.
                        if (!URIUtils.toAbsoluteURIString(systemId, uri).startsWith(prefix))
                            invalidHrefAttrList.add(attr);
                    }
                }
            }
        }

        return (Attr[]) invalidHrefAttrList.toArray(new Attr[invalidHrefAttrList.size()]);
    }

    /**
     * 文字データから未処理の実体参照名のリストを求める。事前定義実体参照の名前、DTDで定義された実体の名前以外を返す。
     * @param entityMap DTDで定義される実体のマップ
     * @param sourceText 文字データ
     * @return 未処理の実体参照名のリスト
     */
    public static String[] getUnresolvedEntityNames(NamedNodeMap entityMap, String sourceText)
    {
        final List nameList = new ArrayList();
        // The name may not contain '#', ';', '&' or whitespace. Numeric references such as
        // "&#160;" therefore never match and are never reported.
        final Matcher m = Pattern.compile("&([^#;&\\s]+);").matcher(sourceText);
        while (m.find())
        {
            final String name = m.group(1);
            // Both tests are case-sensitive, so "&AMP;" is reported unless entityMap defines
            // "AMP".
            if (!name.matches("gt|lt|amp|quot|apos") // 事前定義実体参照
                    && entityMap.getNamedItem(name) == null) // DTDで定義される実体
            {
                // Each unknown name is reported once, in the order of its first occurrence.
                if (!nameList.contains(name))
                    nameList.add(name);
            }
        }
        return (String[]) nameList.toArray(new String[nameList.size()]);
    }

    /**
     * テーブルがネストしているかどうかを判定する。
     * @param textBlockElement テキストブロック要素
     * @return ネストしている場合true
     */
    public static boolean containsNestedTable(Element textBlockElement)
    {
        // Starts outside any table, so textBlockElement itself counts as the outer table if it is
        // one.
        return containsNestedTableSub(textBlockElement, false);
    }

    /**
     * テーブルがネストしているかどうかを判定するサブルーチン。
     * @param element 要素
     * @param inTable 親の要素内にテーブルが含まれているかの判定
     * @return ネストしている場合true
     */
    private static boolean containsNestedTableSub(Element element, boolean inTable)
    {
        // Compared case-insensitively, unlike the whitelist sets.
        if ("table".equalsIgnoreCase(element.getLocalName()))
        {
            if (inTable)
                return true;
            // The flag is passed to every descendant, so a table at any depth below another table,
            // for example inside a td, returns true; sibling tables do not.
            inTable = true;
        }
        final NodeList list = element.getChildNodes();
        for (int i = 0, l = list.getLength(); i < l; i++)
        {
            final Node childNode = list.item(i);
            // Only element children can hold tables; text and comments are skipped.
            if (childNode.getNodeType() == Node.ELEMENT_NODE)
            {
                if (containsNestedTableSub((Element) childNode, inTable))
                    return true;
            }
        }
        return false;
    }

    /**
     * 許可されない要素名、属性名を調べる。
     * @param textBlockElement テキストブロック要素
     * @return 許可されない要素名、属性名のリスト
     */
    public static ProhibitedContent getProhibitedElementOrAttributeNames(Element textBlockElement)
    {
        // The lists are shared through the whole recursion, so each name appears once for the
        // subtree.
        final ArrayList invalidElementNameList = new ArrayList(2);
        final ArrayList invalidAttributeNameList = new ArrayList(2);
        getProhibitedElementOrAttributeNamesSub(textBlockElement, invalidElementNameList, invalidAttributeNameList);
        return new ProhibitedContent(invalidElementNameList, invalidAttributeNameList);
    }

    /**
     * Checks each element in the list as a root, together with its subtree. The lists are shared
     * across all roots, so duplicates are removed over the whole list, and non-element nodes at
     * the top level are ignored.
     */
    public static ProhibitedContent getProhibitedElementOrAttributeNames(NodeList list)
    {
        final ArrayList invalidElementNameList = new ArrayList(2);
        final ArrayList invalidAttributeNameList = new ArrayList(2);
        for (int i = 0, l = list.getLength(); i < l; i++)
        {
            final Node childNode = list.item(i);
            if (childNode.getNodeType() == Node.ELEMENT_NODE)
                getProhibitedElementOrAttributeNamesSub((Element) childNode,
                        invalidElementNameList, invalidAttributeNameList);
        }
        return new ProhibitedContent(invalidElementNameList, invalidAttributeNameList);
    }

    /**
     * 許可されない要素名、属性名を調べるサブルーチン。
     * @param element テキストブロック要素もしくは子要素
     * @param invalidElementNameList 許可されない要素のリスト。
     * @param invalidAttributeNameList 許可されない属性のリスト。
     */
    private static void getProhibitedElementOrAttributeNamesSub(Element element,
            List invalidElementNameList, List invalidAttributeNameList)
    {
        // Elements are checked by local name, so a prefixed element passes if its local part is
        // allowed, whereas attributes are checked by their full qualified name below.
        final String localName = element.getLocalName();
        if (!ACCEPTABLE_ELEMENT_NAMES.contains(localName)
                && !invalidElementNameList.contains(localName)) // 許可されない要素
            invalidElementNameList.add(localName);

        /*
         * 属性名のチェック。
         */
        final NamedNodeMap attributes = element.getAttributes();
        for (int i = 0, l = attributes.getLength(); i < l; i++)
        {
            final Attr attributeNode = (Attr) attributes.item(i);
            final String attributeName = attributeNode.getNodeName();
            // A name is added only once, keeping the order of first occurrence.
            if (!ACCEPTABLE_ATTRIBUTE_NAMES.contains(attributeName)
                    && !invalidAttributeNameList.contains(attributeName)) // 許可されない属性
                invalidAttributeNameList.add(attributeName);
        }

        /*
         * 再帰的な処理。
         */
        final NodeList list = element.getChildNodes();
        // Depth-first, so reported names follow document order of first appearance.
        for (int i = 0, l = list.getLength(); i < l; i++)
        {
            final Node childNode = list.item(i);
            if (childNode.getNodeType() == Node.ELEMENT_NODE)
                getProhibitedElementOrAttributeNamesSub((Element) childNode, invalidElementNameList,
                        invalidAttributeNameList);
        }
    }

    /**
     * テキストブロックの構正化を行う。
     * @param fragment テキストブロックの断片
     */
    public static String normalizeTextBlock(DocumentFragment fragment)
    {
        // The fragment's children are changed in place; the returned string is the change report,
        // not the HTML.
        return normalizeTextBlock(fragment.getChildNodes());
    }

    /**
     * テキストブロックの構正化を行う。
     * @param list テキストブロック
     */
    public static String normalizeTextBlock(NodeList list)
    {
        // A fresh report per call, so messages from separate calls never mix.
        final EDGARTextBlockNormalizedInformation info = new EDGARTextBlockNormalizedInformation();
        // true marks the top level, where the first element gets no leading newline.
        normalizeTextBlock(list, true, info);
        return info.toString();
    }

    /**
     * テキストブロックの構正化を行う。
     * @param nodeList 対象のnodeList
     * @param isDePosition 先頭の要素の前に改行を挿入しない場合true
     * @param info EDGARTextBlockNormalizedInformation
     */
    private static void normalizeTextBlock(NodeList nodeList, boolean isDePosition,
            EDGARTextBlockNormalizedInformation info)
    {
        // Snapshot of the live NodeList, because the passes below insert and remove siblings,
        // which would shift indexes in the live list.
        final List elementList = new ArrayList(nodeList.getLength());

        for (int i = 0, l = nodeList.getLength(); i < l; i++)
            elementList.add(nodeList.item(i));

        /*
         * 再帰的に、すべてのノードを正化する。
         */
        for (int i = 0, s = elementList.size(); i < s; i++)
            normalizeTextBlock((Node) elementList.get(i), info);

        // True when the previous element in this list was a block element, so the next element
        // also starts on a new line.
        boolean insertLineSeparatorP = false;
        boolean isFirstElement = true;

        final int size = elementList.size();

        for (int i = 0; i < size; i++)
        {
            final Node node = (Node) elementList.get(i);
            final Node parentNode = node.getParentNode();
            // Only nodes still attached are handled. Nodes the first pass removed or replaced have
            // a null parent and are skipped, and nodes it inserted are not in the snapshot.
            if (parentNode != null)
            {
                if (node.getNodeType() == Node.ELEMENT_NODE)
                {
                    // Lower-cased here, so "BR" or "P" is handled in this pass even though the
                    // whitelists are case-sensitive.
                    final String localName = node.getLocalName().toLowerCase();

                    if ("br".equals(localName) || "hr".equals(localName))
                    {
                        /*
                         * 改行の後にすぐに改行文字が無い場合に、改行文字を挿入する。
                         */
                        String s = getNextText(node);
                        // Example: "<br/>abc" gets a "\n" text node inserted right after the br.
                        // Following text that matches the pattern, such as "  \nabc", is left as
                        // is.
                        if (s == null || !s.matches("^[ \t\r]*\n.*"))
                        {
                            if (node.getNextSibling() == null)
                                parentNode.appendChild(node.getOwnerDocument().createTextNode("\n"));
                            else
                                parentNode.insertBefore(node.getOwnerDocument().createTextNode("\n"), node
                                        .getNextSibling());
                            // A break already supplied its own newline, so the next element does
                            // not need another one before it.
                            insertLineSeparatorP = false;
                        }

                    } else
                    {
                        // Elements that are put on their own line.
                        final boolean insertLineSeparator = "p".equals(localName) || "div".equals(localName)
                                || "td".equals(localName) || "tr".equals(localName) || "table".equals(localName);

                        // Example: in "abc<p>x</p><b>y</b>", a "\n" goes before the p because it
                        // is a block element. Another goes before the b because the element before
                        // it was a p.
                        if (insertLineSeparatorP || insertLineSeparator)
                        {
                            // At the top level the very first element is never preceded by a
                            // newline; nested lists pass false, so their first block child still
                            // gets one.
                            if (!(isFirstElement && isDePosition))
                            {
                                final String s = getPreviousText(node);
                                // Skipped when the text just before already ends in a newline
                                // followed only by spaces or tabs.
                                if (s == null || !s.matches(".*\n[ \t]*$"))
                                    parentNode.insertBefore(node.getOwnerDocument().createTextNode("\n"), node);
                            }
                        }
                        insertLineSeparatorP = insertLineSeparator;
                    }
                    isFirstElement = false;
                } else
                {
                    // Any text or comment between elements cancels the pending newline, so in
                    // "<p/>text<b/>" no newline is added before the b.
                    insertLineSeparatorP = false;
                }

                // Comments get their own line: a newline goes before a comment unless the previous
                // snapshot node is text, and after it unless the next one is text. Neighbours that
                // were detached in the first pass are ignored.
                if (node.getNodeType() == Node.COMMENT_NODE)
                {
                    if (i > 0) // 直前のノードがテキストでなければ、コメントの前に改行を挿入
                    {
                        final Node previous = (Node) elementList.get(i - 1);
                        if (previous.getParentNode() != null && previous.getNodeType() != Node.TEXT_NODE)
                            parentNode.insertBefore(node.getOwnerDocument().createTextNode("\n"), node);
                    }
                    if (i < size - 1) // 直後のノードがテキストでなければ、コメントの後に改行を挿入
                    {
                        final Node next = (Node) elementList.get(i + 1);
                        if (next.getParentNode() != null && next.getNodeType() != Node.TEXT_NODE)
                            parentNode.insertBefore(node.getOwnerDocument().createTextNode("\n"), next);
                    }
                    // A comment that is last in the list always gets a newline appended at the end
                    // of the parent, whatever follows it.
                    if (i == size - 1)
                        parentNode.appendChild(node.getOwnerDocument().createTextNode("\n"));
                }
            }
        }
    }

    /**
     * ノードを再帰的に適格化する。
     * @param node ノード
     * @param info EDGARTextBlockNormalizedInformation
     */
    private static void normalizeTextBlock(Node node, EDGARTextBlockNormalizedInformation info)
    {
        // Only elements are changed; text, comment and other nodes pass through untouched.
        switch (node.getNodeType())
        {
        case Node.ELEMENT_NODE:
            if (!ACCEPTABLE_ELEMENT_NAMES.contains(node.getLocalName())) // 許可されないタグの処理。
            {
                if ("span".equals(node.getLocalName()))
                {
                    // getAttribute gives an empty string when style is absent, which normalizes to
                    // empty, so a span with no style is unwrapped.
                    final String normalizedStyle = normalizeStyle(((Element) node).getAttribute("style"));
                    if (normalizedStyle == null || normalizedStyle.trim().length() == 0)
                    {
                        info.addOtherOperation("Unacceptable element 'span' removed");

                        // The children are copied rather than moved, so the span keeps its
                        // children and this live list keeps its length during the loop.
                        final NodeList list = node.getChildNodes();
                        for (int i = 0, l = list.getLength(); i < l; i++)
                        {
                            final Node childNode = list.item(i);
                            final Node importedNode = node.getOwnerDocument().importNode(childNode, true);
                            node.getParentNode().insertBefore(importedNode, node);
                            // The copies are placed before the span in the parent, whose snapshot
                            // was already taken, so they are normalized here.
                            normalizeTextBlock(importedNode, info);
                        }
                        node.getParentNode().removeChild(node);
                        return;
                    } else
                    {
                        /*
                         * <span style="...">の場合は、<font style="...">に置き換える。
                         */
                        info.addOtherOperation("Unacceptable element 'span' replaced by 'font'");
                        // Created with no namespace, so its local name is "font" and it passes the
                        // whitelist checks below.
                        final Element newElement = node.getOwnerDocument().createElementNS(null, "font");
                        newElement.setAttributeNS(null, "style", normalizedStyle);

                        final NodeList list = node.getChildNodes();
                        for (int i = 0, l = list.getLength(); i < l; i++)
                        {
                            final Node childNode = list.item(i);
                            // Deep copies of the span's children become the font's content; the
                            // children are normalized later through the generic branch once node
                            // points at the font.
                            newElement.appendChild(node.getOwnerDocument().importNode(childNode, true));
                        }
                        node.getParentNode().insertBefore(newElement, node);
                        node.getParentNode().removeChild(node);
                        // From here on, the empty-content, attribute and child checks run against
                        // the new font, not the detached span.
                        node = newElement;
                    }
                } else
                {
                    // Any other disallowed element is dropped together with its whole subtree, and
                    // only its name is reported.
                    info.addRemovedElement(node.getLocalName());
                    node.getParentNode().removeChild(node);
                }
            }
            // Example: "<b/>" is removed, while "<b> </b>" stays because its whitespace text is a
            // child.
            if (NON_EMPTY_ELEMENT_NAMES.contains(node.getLocalName())
                    && node.getChildNodes().getLength() == 0) // 中身が空であってはならない要素の処理。
            {
                info.addOtherOperation("Element '" + node.getLocalName() + "' with no content removed");
                node.getParentNode().removeChild(node);
                return;
            } else if ("font".equals(node.getLocalName()) && node.getAttributes().getLength() == 0) // 属性が無いfont要素の処理。
            {
                info.addOtherOperation("Element 'font' with no attributes removed");

                final NodeList list = node.getChildNodes();
                for (int i = 0, l = list.getLength(); i < l; i++)
                {
                    final Node childNode = list.item(i);
                    final Node importedNode = node.getOwnerDocument().importNode(childNode, true);
                    node.getParentNode().insertBefore(importedNode, node);
                    normalizeTextBlock(importedNode, info);
                }
                node.getParentNode().removeChild(node);
                return;
            } else
            {
                /*
                 * 子ノードの適格化。
                 */
                normalizeTextBlock(node.getChildNodes(), false, info);

                final NamedNodeMap namedNodeMap = node.getAttributes();
                // Snapshot of the attributes, since removing an Attr shifts the indexes of the
                // live NamedNodeMap.
                final List attrList = new ArrayList(namedNodeMap.getLength());
                for (int i = 0, l = namedNodeMap.getLength(); i < l; i++)
                {
                    final Attr attr = (Attr) namedNodeMap.item(i);
                    attrList.add(attr);
                }

                final Element element = (Element) node;

                /*
                 * 属性の適格化
                 */
                for (int i = 0, l = attrList.size(); i < l; i++)
                {
                    final Attr attr = (Attr) attrList.get(i);
                    // Compared by qualified node name against the whitelist.
                    if (!ACCEPTABLE_ATTRIBUTE_NAMES.contains(attr.getNodeName())) // 許可されない属性名の場合
                    {
                        element.removeAttributeNode(attr);
                        if (attr.getNodeName().equals("face")) // <font face="...">の場合は、属性"style"のfont-familyに置き換える。
                        {
                            info.addOtherOperation("Unacceptable attribute 'face' replaced by 'style'");

                            // Example: face="Arial" with style="color:red" yields "color:red;
                            // font-family: Arial". If style already mentions font-family in any
                            // case, the face value is simply dropped.
                            final String fontFamily = "font-family: " + attr.getValue();
                            String s = element.getAttribute("style");
                            if (s == null || s.trim().length() == 0)
                            {
                                s = fontFamily;
                            } else
                            {
                                if (s.toLowerCase().indexOf("font-family") == -1) // 属性"style"にfont-familyがある場合は置き換えない
                                {
                                    if (!s.trim().endsWith(";")) // セミコロンがない場合は、セミコロンを補う
                                        s = s + ";";
                                    s = s + " " + fontFamily;
                                }
                            }
                            // Written with the non-namespace setAttribute, creating the style
                            // attribute when it did not exist.
                            element.setAttribute("style", s);
                        } else
                        {
                            // Every other disallowed attribute is only reported by name after its
                            // removal.
                            info.addRemovedAttribute(attr.getNodeName());
                        }
                    } else if ("style".equals(attr.getNodeName()))
                    {
                        final String newStyle = normalizeStyle(attr.getValue());
                        // A change is detected by length alone, since normalizeStyle only ever
                        // removes text.
                        if (attr.getValue().length() != newStyle.length())
                        {
                            info.addOtherOperation("Unnecessary style settings (mso-*) removed");
                            if (newStyle == null || newStyle.trim().length() == 0)
                                element.removeAttributeNode(attr);
                            else
                                attr.setValue(newStyle);
                        }
                    } else if (NAME_VALUE_SAME_ATTRIBUTE_NAMES.contains(attr.getNodeName()))
                    {
                        /*
                         * 属性値を、その属性名と同じ値に変更する。
                         */
                        final String attributeValue = attr.getValue();
                        // Example: nowrap="true" becomes nowrap="nowrap" and is reported;
                        // nowrap="nowrap" is left unchanged.
                        if (!attr.getNodeName().equals(attributeValue))
                        {
                            info.addOtherOperation("Invalid value '" + attributeValue + "' of attribute '"
                                    + attr.getNodeName() + "' fixed");
                            attr.setValue(attr.getNodeName());
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * "style"属性値の適格化を行う
     * @param attributeValue 属性値
     * @return 適格化された属性値
     */
    private static String normalizeStyle(String attributeValue)
    {
        // Null passes through as null.
        if (attributeValue == null)
            return attributeValue;

        // Newlines become spaces, so each declaration sits on one line for the pattern below.
        String newValue = attributeValue.replace('\n', ' ');
        while (true)
        {
            // Removes each declaration whose property starts with "mso-", up to the next ';' or
            // the end, keeping the separator that preceded it. Matches cannot share a separator,
            // so one pass can leave some behind: "color:red;mso-x:1;mso-y:2" becomes
            // "color:red;mso-y:2", and the next pass gives "color:red".
            final String temp = newValue.replace('\n', ' ').replaceAll("(^|\\s+|;)mso-[^:]*:.*?(;|$)", "$1");
            // The replacement is always shorter than what it replaces, so equal length means
            // nothing matched and the loop ends.
            if (temp.length() == newValue.length())
            {
                return temp;
            }
            newValue = temp;
        }
    }

    /**
     * 文字実体参照を置き換える。
     * @param text 文字データ
     * @param info EDGARTextBlockNormalizedInformation
     * @return 正化された文字データ
     */
    public static String normarizeText(String text, EDGARTextBlockNormalizedInformation info)
    {
        // Text with no '&' is returned as the same object, unchanged.
        if (text == null || text.indexOf("&") == -1) // 文字実体参照がない場合は置き換える必要なし
            return text;

        final StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < text.length();)
        {
            /*
             * "&" の検索。
             */
            int ampersand = text.indexOf("&", i);
            if (ampersand == -1)
            {
                buffer.append(text.substring(i));
                break;
            }
            buffer.append(text.substring(i, ampersand));

            /*
             * セミコロンの検索。
             */
            final int semicolon = text.indexOf(';', ampersand);
            // An '&' with no later ';' is not a reference; the rest is copied verbatim.
            if (semicolon == -1)
            {
                buffer.append(text.substring(ampersand));
                break;
            }
            // The part between '&' and ';' must be non-empty and hold no '&' or whitespace.
            // Otherwise only the '&' is emitted and scanning resumes just after it, so in "&x
            // &nbsp;" the first '&' is kept and "&nbsp;" is still processed.
            if (!text.substring(ampersand + 1, semicolon).matches("[^&\\s]+"))
            {
                buffer.append('&');
                i = ampersand + 1;
                continue;
            }

            /*
             * 参照文字列を抜き出す。
             */
            String entityName = text.substring(ampersand, semicolon + 1).toLowerCase();

            // The table lookup uses the original case, so "&NBSP;" is not found unless an entity
            // file declares that exact spelling.
            String replacement = (String) CHARACTER_REFERENCE_MAP.get(text.substring(ampersand, semicolon + 1));
            if (entityName.matches("&(gt|lt|amp|quot|apos|#x[0-9a-z]+|#\\d+);"))
            {
                /*
                 * 事前定義実体参照、数値文字参照は置き換えしない。
                 */
                replacement = entityName;
            } else if (replacement == null)
            {
                /*
                 * 文字実体参照を削除する。
                 */
                info.addOtherOperation("Removed undefined character reference '" + entityName + "'");
                // Names absent from the table are deleted entirely, not escaped.
                replacement = "";
            } else
            {
                /*
                 * 文字実体参照を置き換える。
                 */
                info.addOtherOperation("Character reference '" + entityName + "' replaced by '" + replacement + "'");
            }
            buffer.append(replacement);
            // Continue after the ';' of the reference just handled.
            i = semicolon + 1;
        }
        return buffer.toString();
    }

    private static void loadEntityDefinitionFile(InputStream in, Map entityMap)
    {
        // getResourceAsStream returns null for a missing resource; the map is left without that
        // file's entries.
        if (in == null)
        {
            System.err.println("Failed to load the resource of entity definition file");
            return;
        }

        // Only single-line general entity declarations match: the value must be double-quoted with
        // no inner quote, and the line must start with the declaration. Parameter entities (with
        // '%'), indented or multi-line declarations are skipped.
        final Pattern p = Pattern.compile("<!ENTITY\\s+([^\\s]+)\\s+\"([^\"]+)\"\\s*>.*");
        try
        {
            final BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
            String line;
            while ((line = reader.readLine()) != null)
            {
                final Matcher m = p.matcher(line);
                if (m.matches())
                {
                    final String entityName = m.group(1);
                    // The value is stored exactly as quoted, without resolving any reference
                    // inside it.
                    final String entityValue = m.group(2);
                    // Keys are "&" + name + ";", which is the form normarizeText looks up.
                    entityMap.put("&" + entityName + ";", entityValue);
                }
            }
        } catch (IOException e)
        {
        }
    }

    /**
     * Joins the text and CDATA siblings directly after node, stopping at the first other node. It
     * returns an empty string, not null, when there are none.
     */
    private static String getNextText(Node node)
    {
        final StringBuffer buffer = new StringBuffer();
        for (node = node.getNextSibling(); node != null; node = node.getNextSibling())
        {
            if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE)
                buffer.append(node.getNodeValue());
            else
                break;
        }
        return buffer.toString();
    }

    /**
     * Walks backwards, so when several text nodes adjoin they are joined nearest-first, in reverse
     * document order. An empty string means there is no preceding text.
     */
    private static String getPreviousText(Node node)
    {
        final StringBuffer buffer = new StringBuffer();
        for (node = node.getPreviousSibling(); node != null; node = node.getPreviousSibling())
        {
            if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE)
                buffer.append(node.getNodeValue());
            else
                break;
        }
        return buffer.toString();
    }

    /**
     * Result of the prohibited-name scan: element and attribute names, each once, in order of
     * first appearance.
     */
    public static final class ProhibitedContent
    {
        private List tags;

        private List attrs;

        /**
         * Keeps the given lists without copying them; the scan methods build fresh lists for each
         * result.
         */
        ProhibitedContent(List tags, List attrs)
        {
            this.tags = tags;
            this.attrs = attrs;
        }

        public String[] getTags()
        {
            // Each call returns a new array, so changing it does not affect this object.
            return (String[]) tags.toArray(new String[tags.size()]);
        }

        public String[] getAttributes()
        {
            return (String[]) attrs.toArray(new String[attrs.size()]);
        }

        public boolean isEmpty()
        {
            // True only when neither a disallowed element nor a disallowed attribute was found.
            return tags.isEmpty() && attrs.isEmpty();
        }
    }
}
