/*
 * Converts HTML text into a W3C DOM whose elements use a given namespace and prefix, and extracts
 * the body element or its serialised content. parseHTML feeds the Reader through Swing's
 * ParserDelegator, which reports tags, text and comments to MyCallBack as events. The callback
 * builds elements on a stack of open ancestors and skips script, link, meta and unknown tags. It
 * keeps only the CSS properties Swing knows in style attributes, and removes p, span and div
 * elements that close with no child nodes. getXHTMLBodyElement and getXHTMLBodyContentString build
 * on parseHTML and return null on failure.
 */
package com.belnonex.xml.xbrl.util;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.IOException;
import java.io.Reader;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * HTMLに関する機能を提供する。
 *
 */
public class HTMLUtils {
    /**
     * Namespace that getXHTMLBodyElement passes to parseHTML for every created element and then
     * searches for body.
     */
    public static final String XHTML_NS_URI = "http://www.w3.org/1999/xhtml";

    private HTMLUtils() {
    }

    /**
     * HTMLからDOMのbody要素を作成して返す。<br>
     * HTML文字列は名前空間付きの要素・属性に変換される。
     *
     * @param prefix HTMLをXHTMLに変換する際に使用するネームスペースプレフィックス
     * @param htmlReader 変換対象のHTMLのReader
     * @return HTML中にあるbody要素をDOMで作成して返す。
     */
    public static Element getXHTMLBodyElement(String prefix, Reader htmlReader) {
        // Any exception from parsing or lookup yields null, the same result as a document with no
        // body.
        try {
            Document dom = parseHTML(prefix, XHTML_NS_URI, htmlReader);
            if (dom == null)
                return null;

            // Matching by namespace and local name finds body whatever prefix was used; the first
            // match is returned.
            NodeList nodeList = dom.getElementsByTagNameNS(XHTML_NS_URI, "body");
            if (nodeList.getLength() == 0)
                return null;
            return (Element)nodeList.item(0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * HTML文字列からbody要素の中身を取り出す。<br>
     * HTML文字列は名前空間付きの要素・属性に変換される。
     *
     * @param prefix HTMLをXHTMLに変換する際に使用するネームスペースプレフィックス
     * @param htmlReader 変換対象のHTML文字列
     * @return HTML中にあるbody要素の中身
     */
    public static String getXHTMLBodyContentString(String prefix, Reader htmlReader) {
        Element body = getXHTMLBodyElement(prefix, htmlReader);
        // Null is passed through rather than serialised.
        if (body == null) {
            return null;
        }
        return XMLUtils.nodeListToString(body.getChildNodes());
    }

    /**
     *
     * @param prefix HTMLをXHTMLに変換する際に使用するネームスペースプレフィックス
     * @param namespaceUri 要素に設定する名前空間URI
     * @param htmlReader 変換対象のHtml文字列。
     * @return HTMLをDOMに変換したDocument
     * @throws IOException
     */
    public static Document parseHTML(String prefix, String namespaceUri,
            Reader htmlReader) throws IOException {
        // Builds a fresh Document on each call. The true flag tells the parser to ignore charset
        // declarations in the markup, and the callback drops parse errors, so only IOExceptions
        // from the reader escape.
        ParserDelegator delegator = new ParserDelegator();
        Document dom = XMLUtils.createDocumentBuilder().newDocument();
        MyCallBack callBack = new MyCallBack(dom, prefix, namespaceUri);
        delegator.parse(htmlReader, callBack, true);
        return dom;
    }

    /**
     * HTMLをDOMに変換するためのコールバックを提供します。<br>
     * 主に{@link ParserDelegator}を使用して、HTML文書をDOMに変換するために使用します。
     *
     */
    private static final class MyCallBack extends HTMLEditorKit.ParserCallback {
        Document document;
        String prefix;
        String namespaceUri;
        /**
         * Ancestors of currentElement, innermost on top; currentElement itself is not on the
         * stack.
         */
        Stack openElements;
        /**
         * One Boolean per start tag, holding the ignoring value from before that tag, which the
         * matching end tag pops.
         */
        Stack savedIgnoreFlags;
        /**
         * Reused for every style attribute, since parseStyle clears it first.
         */
        CSSParser cssParser = new CSSParser();

        /**
         * Element that receives text and child elements; null before the root opens and after it
         * closes.
         */
        Element currentElement;
        boolean ignoring = false;
        /**
         * While this is true handleComment adds no comment; it starts true and this class has no
         * setter for it.
         */
        boolean allowComments = true;

        /**
         * Lower-case tag names for which no element is created.
         */
        private static Set IGNORED_TAGS = new HashSet();
        static {
            IGNORED_TAGS.add("script"); // javascriptは除去
            IGNORED_TAGS.add("link");   // link要素は除去
            IGNORED_TAGS.add("meta");   // meta情報は除去
        }

        /**
         * Lower-case names of elements that are removed when they close without child nodes.
         */
        private static Set BLOCK_TAGS = new HashSet();
        static {
            BLOCK_TAGS.add("p");
            BLOCK_TAGS.add("span");
            BLOCK_TAGS.add("div");
        }

        /**
         * {@link MyCallBack}クラスの新しいインスタンスを作成します。
         *
         * @param doc 解析されたドキュメントを格納するドキュメント
         * @param namespacePerfix 解析ドキュメントにバインドされた XML名前空間プレフィックス。
         * @param namespaceUri 全ての要素が配置される XML 名前空間。
         */
        public MyCallBack(Document doc, String namespacePerfix, String namespaceUri) {
            this.document = doc;
            this.prefix = namespacePerfix;
            this.namespaceUri = namespaceUri;
            this.openElements = new Stack();
            this.savedIgnoreFlags = new Stack();
        }

        /**
         * 現在のタグの下のすべての内容を無視すべきかどうかを示します。
         */
        protected boolean isIgnoredTag(HTML.Tag tag) {
            return IGNORED_TAGS.contains(tag.toString().toLowerCase());
        }

        public void handleStartTag(HTML.Tag tag, MutableAttributeSet attributes, int pos) {
            // Pushed before the early return, so every start tag, ignored or not, leaves one entry
            // for its end tag to pop.
            savedIgnoreFlags.push(ignoring);
            // An ignored or unknown tag creates no element and leaves currentElement unchanged,
            // and the next known start tag resets ignoring to false.
            if (tag instanceof HTML.UnknownTag || isIgnoredTag(tag)) {
                ignoring = true;
                return;
            }
            ignoring = false;
            Element newElement;
            String tagName;
            if (prefix == null || prefix.length() == 0) {
                tagName = tag.toString().toLowerCase();
            } else {
                tagName = new StringBuffer(prefix).append(":")
                        .append(tag.toString().toLowerCase()).toString();
            }
            // The local name is lower case, which the end-tag match and the block-tag check rely
            // on.
            newElement = document.createElementNS(namespaceUri, tagName);
            // With no open element, this becomes the document element and replaces any earlier
            // root. So a top-level tag after the root has closed discards the tree built so far.
            if (currentElement == null) {
                // First element
                if (document.getDocumentElement() != null)
                    document.removeChild(document.getDocumentElement());
                document.appendChild(newElement);
                // The namespace binding is also set as a plain xmlns or xmlns:prefix attribute on
                // the root, so it is present in the tree as an attribute.
                if (namespaceUri != null) {
                    if (prefix != null && prefix.length() != 0)
                        newElement.setAttribute(new StringBuffer("xmlns:").append(prefix).toString(), namespaceUri);
                    else
                        newElement.setAttribute("xmlns", namespaceUri);
                }

            } else {
                currentElement.appendChild(newElement);
                // The parent is saved before the child becomes current, so the matching end tag
                // can restore it.
                openElements.push(currentElement);
            }
            currentElement = newElement;

            // Add attributes
            Enumeration keys = attributes.getAttributeNames();
            Object name, value;
            String attrName;
            String attrValue;
            while (keys.hasMoreElements()) {
                name = keys.nextElement();
                value = attributes.getAttribute(name);

                // Only HTML.Attribute keys that have a value are copied, and their names are
                // lower-cased.
                if (!(name instanceof HTML.Attribute) || value == null)
                    continue;

                attrName = name.toString().toLowerCase();
                attrValue = value.toString();
                // A style is reduced to its known properties: "color: red; foo: bar" becomes
                // "color : red;". A style with nothing left becomes empty and is therefore not
                // set.
                if ("style".equals(attrName)) {
                    cssParser.parseStyle(attrValue);
                    attrValue = cssParser.toStyleString();
                }
                if (attrValue.length() > 0)
                    currentElement.setAttribute(attrName, attrValue);
            }
            return;
        }

        public void handleComment(char[] data, int pos) {
            // Comments are also dropped inside ignored tags and before the root element.
            if (ignoring || isAllowComments() || currentElement == null)
                return;
            Comment comment = document.createComment(String.valueOf(data));
            currentElement.appendChild(comment);
        }

        public void handleEndTag(HTML.Tag tag, int pos) {
            // A stray end tag, or one arriving while ignoring, only restores the saved ignore flag
            // and leaves the open element current.
            if (ignoring || (currentElement != null &&
                    !tag.toString().equalsIgnoreCase(currentElement.getLocalName()))) {
                if (!savedIgnoreFlags.isEmpty())
                    ignoring = ((Boolean)savedIgnoreFlags.pop()).booleanValue();
                return;
            }

            // Remove the current element from the DOM tree if it is a
            // <p>, <span>, or <div> element with no remaining contents.
            if (currentElement != null &&
                    BLOCK_TAGS.contains(currentElement.getLocalName()) &&
                    currentElement.getChildNodes().getLength() == 0 &&
                    currentElement.getParentNode() != null) {
                // Attributes are not child nodes, so an empty span that carries only a style is
                // removed as well.
                currentElement.getParentNode().removeChild(currentElement);
            }

            // Once the root closes, currentElement becomes null, so later text is dropped and a
            // later start tag starts a new root.
            if (openElements.isEmpty())
                currentElement = null;
            else
                currentElement = (Element)openElements.pop();
            if (!savedIgnoreFlags.isEmpty())
                ignoring = ((Boolean)savedIgnoreFlags.pop()).booleanValue();
        }

        public void handleError(String errorStatement, int pos) {
            /* noop */
        }

        /**
         * Empty tags get a start and end pair, so br or img become childless elements, and an
         * ignored meta or link restores the ignore flag at once.
         */
        public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attributes, int pos) {
            handleStartTag(tag, attributes, pos);
            handleEndTag(tag, pos);
        }

        public void handleText(char[] data, int pos) {
            // Text outside any element, or received while ignoring, is discarded.
            if (ignoring || currentElement == null)
                return;
            Text newText;
            newText = document.createTextNode(String.valueOf(data));
            currentElement.appendChild(newText);
        }

        /**
         * コメントの扱いを示すフラグを返します。
         * @return trueの場合、HTMLソース内のコメントはDOMに挿入されない
         */
        public boolean isAllowComments() {
            return allowComments;
        }
    }

    private static class CSSParser {
        private Map declarations = new HashMap();

        private CSSParser() {
        }

        public void clearDeclarations() {
            declarations.clear();
        }

        /**
         * Splits the style on semicolons and each part at its first colon, so a value keeps any
         * later colons. Parts with no colon, ending in a colon, or naming an unknown property are
         * skipped, and a repeated property keeps its last value.
         */
        public void parseStyle(String styleSpecification) {
            clearDeclarations();
            StringTokenizer declarationTokens = new StringTokenizer(styleSpecification, ";");
            String nextDeclaration;
            int colonDelimiter;
            String propertyName;
            String propertyValue;
            while (declarationTokens.hasMoreTokens()) {
                nextDeclaration = declarationTokens.nextToken();
                colonDelimiter = nextDeclaration.indexOf(':');
                if (colonDelimiter != -1 && !nextDeclaration.endsWith(":")) {
                    propertyName = nextDeclaration.substring(0, colonDelimiter).trim().toLowerCase();
                    propertyValue = nextDeclaration.substring(colonDelimiter + 1).trim();
                    if (KNOWN_PROPERTIES.contains(propertyName))
                        declarations.put(propertyName, propertyValue);
                }
            }
        }

        public Iterator propertyNames() {
            return declarations.keySet().iterator();
        }

        public String getValue(String propertyName) {
            return (String)declarations.get(propertyName);
        }

        /**
         * Writes each property as "name : value;" with one space between entries; the order
         * follows the HashMap, not the source.
         */
        public String toStyleString() {
            StringBuffer buffer = new StringBuffer();
            Iterator names = propertyNames();
            String nextName;
            String value;
            while (names.hasNext()) {
                nextName = (String)names.next();
                value = getValue(nextName);
                buffer.append(nextName);
                buffer.append(" : ");
                buffer.append(value);
                buffer.append(";");
                if (names.hasNext())
                    buffer.append(' ');
            }
            return buffer.toString();
        }

        private static final Set KNOWN_PROPERTIES;
        static {
            Set props = new HashSet();
            // Known names are Swing's CSS.Attribute keys, lower-cased, so properties Swing does
            // not model are removed from styles.
            CSS.Attribute[] cssAttrs = CSS.getAllAttributeKeys();
            for (int i = 0; i < cssAttrs.length; i++) {
                props.add(cssAttrs[i].toString().toLowerCase());
            }
            KNOWN_PROPERTIES = Collections.unmodifiableSet(props);
         }
    }

}
