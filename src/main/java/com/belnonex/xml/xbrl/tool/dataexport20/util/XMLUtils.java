/*
 * Converts between XML text and DOM nodes, compares DOM subtrees, adds missing namespace
 * declarations and reads values out of XML Schema documents, all through static methods on one
 * final class. Parsing wraps the caller's text in a temporary root element that carries the
 * namespaces from a URI-to-prefix map. It checks that text for undeclared prefixes with a
 * namespace-unaware builder, parses it again with a namespace-aware builder, and copies the root's
 * children into a DocumentFragment. Serialization goes the other way by hand, escaping text and
 * attribute values, while byte output and Source conversion go through a shared identity
 * Transformer. The shared builders and transformer are created once in the static initializer, and
 * each use is wrapped in a synchronized block on that instance because JAXP builders and
 * transformers are not thread-safe.
 */
package com.belnonex.xml.xbrl.tool.dataexport20.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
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
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * XML文字列およびSAX形式XMLデータ用のDocumentFragmentの変換、
 * および、XMLデータ処理用DocumentBuilder、Transformerのの提供を行う。
 * 
 *  
 */
public final class XMLUtils
{
    /**
     * A node counts as a schema element only when its namespace URI equals this and its local name
     * matches W_SCHEMA or W_ELEMENT, so both checks rely on a namespace-aware DOM where
     * getNamespaceURI and getLocalName are filled in.
     */
    private static final String XML_SCHEMA_NS_URI = "http://www.w3.org/2001/XMLSchema";

    /**
     * The DOM requires xmlns and xmlns:* attributes created through setAttributeNS to be in this
     * namespace, which is how addMissingNamespace adds its declarations.
     */
    private static final String XMLNS_NS_URI = "http://www.w3.org/2000/xmlns/";
    private static final String W_SCHEMA = "schema";
    private static final String W_TARGET_NAMESPACE = "targetNamespace";
    private static final String W_ELEMENT = "element";
    
    private static final String W_NAME = "name";

    /**
     * javaが1.4の場合のデフォルトファクトリ実装クラス
     */
    private static final String DEFAULT_DOCUMENT_BUILDER_FACTORY_1_4 = "org.apache.crimson.jaxp.DocumentBuilderFactoryImpl";
    /**
     * SAX parser counterpart of the constant above, loaded by createJavaDefaultSAXParserFactory
     * when isJava1_5 returns false; if the class cannot be loaded the factory falls back to
     * SAXParserFactory.newInstance().
     */
    private static final String DEFAULT_SAX_PARSER_FACTORY_1_4 = "org.apache.crimson.jaxp.SAXParserFactoryImpl";
    
    /**
     * javaが1.5の場合のデフォルトファクトリ実装クラス
     */
    private static final String DEFAULT_DOCUMENT_BUILDER_FACTORY_1_5 = "com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl";
    /**
     * Loaded by createJavaDefaultSAXParserFactory when isJava1_5 returns true, with the same
     * fallback to SAXParserFactory.newInstance() when loading fails.
     */
    private static final String DEFAULT_SAX_PARSER__FACTORY_1_5 = "com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl";

    /**
     * Shared namespace-aware builder made from dbFactory, used by stringToDocumentFragment,
     * stringToNodeList, getDOMSource and newDocument; every use locks on this instance.
     */
    private static DocumentBuilder builder = null;

    /**
     * Shared builder without namespace processing, so qualified names such as p:a stay plain node
     * names and getUndefinedPrefix can read their prefixes whether or not they are declared.
     */
    private static DocumentBuilder namespaceNotAwareBuilder = null;

    /**
     * Namespace-aware factory behind the shared builder, also used by createDocumentBuilder under
     * a lock so callers get their own builders with the same settings.
     */
    private static DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();

    /**
     * Source of identity transformers: the shared m_transformer and the new ones returned by
     * createCopyTransformer.
     */
    private static TransformerFactory trFactory;

    /**
     * Shared identity transformer used by getDOMSource and getBytes, always under a lock on
     * itself.
     */
    private static Transformer m_transformer;

    /**
     * Both factories are configured before any builder is made, because a builder takes its
     * factory's settings when it is created. If any step in the try throws, the stack trace is
     * printed and every field not yet assigned stays null.
     */
    static
    {
        dbFactory.setNamespaceAware(true);
        disableExternalEntities(dbFactory);
        
        // The namespace-unaware builder needs its own factory, since namespace awareness is a
        // per-factory setting and dbFactory must stay namespace-aware.
        DocumentBuilderFactory dbf = createJavaDefaultDocumentBuilderFactory();
        dbf.setNamespaceAware(false);
        disableExternalEntities(dbf);
        
        try
        {
            builder = dbFactory.newDocumentBuilder();
            trFactory = TransformerFactory.newInstance();
            m_transformer = trFactory.newTransformer();
            namespaceNotAwareBuilder = dbf.newDocumentBuilder();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 外部エンティティおよび外部DTDを読み込まないようにファクトリを設定する。
     * 
     * @param factory 設定対象のファクトリ
     */
    private static void disableExternalEntities(DocumentBuilderFactory factory)
    {
        // Each feature is set in its own try, so a factory that rejects one URI still gets the
        // others turned off.
        String[] features = {
            "http://xml.org/sax/features/external-general-entities",
            "http://xml.org/sax/features/external-parameter-entities",
            "http://apache.org/xml/features/nonvalidating/load-external-dtd" };
        for (int i = 0; i < features.length; i++)
        {
            try
            {
                factory.setFeature(features[i], false);
            }
            catch (ParserConfigurationException e)
            {
                // 未対応の機能は無視する
            }
        }
    }

    /**
     * XMLの部分木の文字列表現をDocumentFragmentに変換する。
     * DocumentFragmentに変換できない場合はSAXExceptionが発生する。 <br>
     * 例)<br>
     * <pre>
     * &lt;b&gt;xxx&lt;/b&gt; → 変換可能
     * &lt;b&gt;xxx → 変換不可能
     * xxx → 変換可能
     * xxx&lt;/b&gt; → 変換不可能
     * </pre>
     * 
     * @param content XMLの文字列表現。
     * @return コンテントに対応するDocumentFragment。
     * @exception SAXException
     *                DocumentFragmentへの変換ができない場合。 例) &lt;xxx:b/&gt; の場合
     */
    public static DocumentFragment stringToDocumentFragment(String content) throws SAXException
    {
        // With no namespace map, every prefixed name in content has to be declared inside content
        // itself.
        return stringToDocumentFragment(content, null);
    }

    /**
     * XMLの部分木の文字列表現をDocumentFragmentに変換する。
     * DocumentFragmentに変換できない場合はSAXExceptionが発生する。 <br>
     * 例)<br>
     * <pre>
     * &lt;b&gt;xxx&lt;/b&gt; → 変換可能
     * &lt;b&gt;xxx → 変換不可能(SAXExceptionが発生)
     * xxx → 変換可能
     * xxx&lt;/b&gt; → 変換不可能(SAXExceptionが発生)
     * </pre>
     * 引数nsMapの内容をルートに適用して変換する。
     * 
     * @param content XMLの文字列表現。
     * @param nsMap 名前空間情報。
     * @return コンテントに対応するDocumentFragment。
     * @exception SAXException
     *                DocumentFragmentへの変換ができない場合
     */
    public static DocumentFragment stringToDocumentFragment(String content, Map nsMap) throws SAXException
    {
        // nsMap maps namespace URI (key) to prefix (value), and a null or empty prefix becomes the
        // default namespace. For example, {u1 -> a, u2 -> null} wraps the content as <root
        // xmlns:a="u1" xmlns="u2" >content</root>, with declarations in the map's key order.
        StringBuffer sb = new StringBuffer();

        if ((nsMap != null) && (!nsMap.isEmpty()))
        {
            sb.append("<root ");

            for (Iterator iter = nsMap.keySet().iterator(); iter.hasNext();)
            {
                String nsUri = (String) iter.next();
                String prefix = (String) nsMap.get(nsUri);
                if (prefix == null)
                {
                    prefix = "";
                }

                if (prefix.length() > 0)
                {
                    sb.append("xmlns:");
                    sb.append(prefix);
                }
                else
                {
                    sb.append("xmlns");
                }
                sb.append("=\"");
                sb.append(nsUri);
                sb.append("\" ");
            }
            sb.append(">");
        }
        else
        {
            sb.append("<root>");
        }

        // Content is inserted as raw markup, so plain text like xxx yields a fragment with one
        // text node, and an empty string yields <root></root> and an empty fragment.
        sb.append(content);
        sb.append("</root>");

        // 未定義のprefixが使われていないかを先に確認する
        checkUndefinedPrefixUsed(new InputSource(new StringReader(sb.toString())), nsMap);

        // A fresh InputSource is needed because the prefix check consumed the first StringReader.
        InputSource in = new InputSource(new StringReader(sb.toString()));
        // The shared builder is locked because DocumentBuilder instances are not thread-safe.
        synchronized (builder)
        {
            try
            {
                Document document = builder.parse(in);
                Element root = document.getDocumentElement();

                // DocumentFragmentはDocumentBuilderとbindしてはいけないぽい
                // そのためDocumentFragmentを新しくcreateしないと
                // 後々問題が起きる。
                // (bindした場合、IBMならok SunならURIResolverで例外)
                DocumentFragment fragment = document.createDocumentFragment();

                // importNode into the same document makes deep copies and leaves root's children
                // in place, so nl keeps the length read here while the loop appends.
                NodeList nl = root.getChildNodes();
                int len = nl.getLength();
                // AppendChild()で移動していくのでlengthが変わっていくから
                // 注意しないと例外が出る。
                for (int i = 0; i < len; i++)
                {
                    // importさせないとエラー
                    fragment.appendChild(document.importNode(nl.item(i), true));
                }
                // The fragment belongs to the document parsed just above; importDocumentFragment
                // copies it into another document.
                return fragment;
            }
            catch (SAXException se)
            {
                // A SAXException from the parser passes through unchanged, and IOException or any
                // other exception is wrapped, so callers handle one exception type.
                throw se;
            }
            catch (Exception e)
            {
                throw new SAXException(e);
            }
        }
    }

    /**
     * prefixの確認
     * 
     * @param in
     * @param nsMap
     * @exception SAXException
     */
    private static void checkUndefinedPrefixUsed(InputSource in, Map nsMap) throws SAXException
    {
        // Parses the wrapped text without namespace processing and turns the first undefined
        // prefix into a SAXException with the message Undefined prefix : p, before
        // stringToDocumentFragment runs its namespace-aware parse.
        synchronized (namespaceNotAwareBuilder)
        {
            try
            {
                Document document = namespaceNotAwareBuilder.parse(in);
                String undefinedPrefix = getUndefinedPrefix(document.getDocumentElement(), nsMap);
                if (undefinedPrefix != null)
                {
                    throw new SAXException("Undefined prefix : " + undefinedPrefix);
                }
            }
            catch (SAXException se)
            {
                throw se;
            }
            catch (Exception e)
            {
                throw new SAXException(e);
            }
        }
    }

    /**
     * XMLの部分木の文字列表現に未定義のprefixが無いかどうかを調べ、 未定義のprefixが存在する場合はそのprefixを返す。
     * 
     * @param content 調査対象のXMLの文字列表現
     * @param nsMap contentを構成するNodeに対して適用される名前空間情報
     * @return 未定義のprefixが存在しない場合はnull,存在する場合はその最初のprefixを返す。
     * @exception SAXException
     */
    public static String getUndefinedPrefix(String content, Map nsMap) throws SAXException
    {
        // Builds the same wrapper root as stringToDocumentFragment, so the nsMap prefixes show up
        // as xmlns attributes on the root, then searches from that root. The root itself has no
        // prefix and is never reported. Malformed content throws SAXException instead of returning
        // a prefix.
        StringBuffer sb = new StringBuffer();

        if ((nsMap != null) && (!nsMap.isEmpty()))
        {
            sb.append("<root ");

            for (Iterator iter = nsMap.keySet().iterator(); iter.hasNext();)
            {
                String nsUri = (String) iter.next();
                String prefix = (String) nsMap.get(nsUri);
                if (prefix == null)
                {
                    prefix = "";
                }

                if (prefix.length() > 0)
                {
                    sb.append("xmlns:");
                    sb.append(prefix);
                }
                else
                {
                    sb.append("xmlns");
                }
                sb.append("=\"");
                sb.append(nsUri);
                sb.append("\" ");
            }
            sb.append(">");
        }
        else
        {
            sb.append("<root>");
        }

        sb.append(content);
        sb.append("</root>");

        InputSource in = new InputSource(new StringReader(sb.toString()));
        synchronized (namespaceNotAwareBuilder)
        {
            try
            {
                Document document = namespaceNotAwareBuilder.parse(in);
                return getUndefinedPrefix(document.getDocumentElement(), nsMap);
            }
            catch (SAXException se)
            {
                throw se;
            }
            catch (Exception e)
            {
                throw new SAXException(e);
            }
        }
    }

    /**
     * Element以下のPrefix構造を解析し、未定義のprefixが無いかどうかを調べ、 未定義のprefixが存在する場合はそのprefixを返す。
     * 
     * @param elem 調査対象のElement
     * @param nsMap elemを構成するNodeに対して適用される名前空間情報
     * @return 未定義のprefixが存在しない場合はnull,存在する場合はその最初のprefixを返す。
     */
    public static String getUndefinedPrefix(Element elem, Map nsMap)
    {
        // 自分の調査
        String name = elem.getNodeName();
        // Names here are qualified names as written, so the prefix is everything before the first
        // colon, and an unprefixed name skips the check.
        int colons = name.indexOf(':');
        if (colons != -1)
        {
            String prefix = name.substring(0, colons);

            // Prefixes that appear as values in nsMap, the reserved xml and xmlns, and those
            // declared in the content itself, as in <p:a xmlns:p="u"/>, count as defined. The
            // search checks the element name, then its attributes, then children depth-first,
            // and returns the first hit.
            if (!isPrefixDefined(elem, prefix, nsMap))
            {
                return prefix;
            }
        }
        // 属性調査
        NamedNodeMap attributeMap = elem.getAttributes();
        int attributeLen = attributeMap.getLength();
        for (int i = 0; i < attributeLen; i++)
        {
            name = ((Attr) attributeMap.item(i)).getName();
            colons = name.indexOf(':');
            if (colons != -1)
            {
                String prefix = name.substring(0, colons);

                if (!isPrefixDefined(elem, prefix, nsMap))
                {
                    return prefix;
                }
            }
        }

        // 子調査
        NodeList nl = elem.getChildNodes();
        // Only element children are searched, depth-first, so a prefix in an earlier sibling's
        // subtree is reported before one in a later sibling.
        int len = nl.getLength();
        for (int i = 0; i < len; i++)
        {
            Node node = nl.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE)
            {
                String prefix = getUndefinedPrefix((Element) node, nsMap);
                if (prefix != null)
                {
                    return prefix;
                }
            }
        }

        return null;
    }

    /**
     * nsMap is matched by value because its keys are URIs and its values are prefixes. The
     * ancestor walk checks each element for an xmlns:prefix attribute by qualified name and stops
     * at the first parent that is not an element, such as the Document.
     */
    private static boolean isPrefixDefined(Element elem, String prefix, Map nsMap)
    {
        if ("xml".equals(prefix) || "xmlns".equals(prefix) || (nsMap != null && nsMap.containsValue(prefix)))
        {
            return true;
        }
        for (Node n = elem; n != null && n.getNodeType() == Node.ELEMENT_NODE; n = n.getParentNode())
        {
            if (((Element) n).hasAttribute("xmlns:" + prefix))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * DocumentFragmentの文字列表現に未定義のprefixが無いかどうかを調べ、 未定義のprefixが存在する場合はそのprefixを返す。
     * 
     * @param fragment 調査対象のDocumentFragment
     * @param nsMap fragmentを構成するNodeに対して適用される名前空間情報
     * @return 未定義のprefixが存在しない場合はnull,存在する場合はその最初のprefixを返す。
     */
    public static String getUndefinedPrefix(DocumentFragment fragment, Map nsMap)
    {
        // A null fragment counts as having no undefined prefix. Each top-level element is searched
        // in order and the first hit is returned; text and other top-level nodes are ignored.
        if (fragment == null)
        {
            return null;
        }
        NodeList nl = fragment.getChildNodes();
        int len = nl.getLength();
        for (int i = 0; i < len; i++)
        {
            Node node = nl.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE)
            {
                String prefix = getUndefinedPrefix((Element) node, nsMap);
                if (prefix != null)
                {
                    return prefix;
                }
            }
        }

        return null;
    }

    /**
     * XMLの部分木の文字列表現をNodeListに変換する。
     * 
     * @param content XMLの部分木の文字列表現。
     * @return 変換したNodeList。変換できない場合はnull。
     */
    public static NodeList stringToNodeList(String content)
    {
        // No namespace map is applied, so the content must declare its own prefixes. The result is
        // the child list of the wrapper root in a new Document. SAXException and IOException give
        // null instead of being thrown.
        StringBuffer sb = new StringBuffer();
        sb.append("<root>");
        sb.append(content);
        sb.append("</root>");
        InputSource in = new InputSource(new StringReader(sb.toString()));

        synchronized (builder)
        {
            try
            {
                Document document = builder.parse(in);
                return document.getDocumentElement().getChildNodes();
            }
            catch (SAXException e)
            {
            }
            catch (java.io.IOException e)
            {
            }
        }
        return null;
    }

    /**
     * NodeをXMLの文字列表現に変換する。
     * 
     * @param node ノード。
     * @return ノードをtoStringした値。
     */
    public static String nodeToString(Node node)
    {
        return nodeToString(node, false);
    }

    /**
     * NodeをXMLの文字列表現に変換する。
     * 
     * @param node ノード。
     * @param needExceptXmlns brなど、スキーマに定義のあるラベルの名前空間を
     *            消去して返す場合はtrue
     * @return ノードをtoStringした値。
     */
    public static String nodeToString(Node node, boolean needExceptXmlns)
    {
        // Builds the markup by hand for elements, processing instructions, text, CDATA and
        // comments; any other node type, such as a Document or entity reference, gives an empty
        // string.
        StringBuffer buffer = new StringBuffer();

        switch (node.getNodeType())
        {
            case Node.ELEMENT_NODE:
                {
                    Element elem = (Element) node;

                    buffer.append('<');
                    // getNodeName is the qualified name, so prefixes are written as they appear in
                    // the DOM. A namespace declaration is written only if it exists as an
                    // attribute.
                    buffer.append(elem.getNodeName());

                    NamedNodeMap attributes = elem.getAttributes();
                    int numAttributes = attributes.getLength();

                    for (int i = 0; i < numAttributes; i++)
                    {
                        Attr attr = (Attr) attributes.item(i);

                        // With needExceptXmlns true, xmlns and xmlns:* attributes are left out of
                        // this start tag, so <br xmlns="u" class="x"/> is written as <br
                        // class="x"/>.
                        if (!needExceptXmlns
                            || (!(attr.getName().equals("xmlns") || (attr.getName().startsWith("xmlns:")))))
                        {
                            buffer.append(' ');
                            buffer.append(attr.getNodeName());
                            buffer.append('=');
                            buffer.append('\"');

                            buffer.append(escapeAttrValue(attr.getNodeValue()));

                            buffer.append('\"');
                        }
                    }

                    NodeList children = elem.getChildNodes();

                    // An element without children is written as a self-closing tag, so <a></a> and
                    // <a/> both come out as <a/>.
                    if (children.getLength() > 0)
                    {
                        buffer.append('>');
                        buffer.append(nodeListToString(children));
                        buffer.append("</");
                        buffer.append(elem.getNodeName());
                        buffer.append('>');
                    }
                    else
                    {
                        buffer.append("/>");
                    }
                    break;
                }
            case Node.PROCESSING_INSTRUCTION_NODE:
                {
                    buffer.append("<?");
                    buffer.append(node.getNodeName());
                    buffer.append(' ');
                    buffer.append(node.getNodeValue());
                    buffer.append("?>");
                    break;
                }
            case Node.TEXT_NODE:
                buffer.append(escapeTextValue(node.getNodeValue()));
                break;
            case Node.CDATA_SECTION_NODE:
                // CDATA content is escaped and written as plain text rather than as a CDATA
                // section, so <![CDATA[a<b]]> becomes a&lt;b.
                buffer.append(escapeTextValue(node.getNodeValue()));
                break;
            case Node.COMMENT_NODE:
                {
                    // Comment and processing instruction text is written without any escaping.
                    buffer.append("<!--");
                    buffer.append(node.getNodeValue());
                    buffer.append("-->");
                    break;
                }
        }

        return buffer.toString();
    }

    /**
     * 属性値を適正に文字列表現に変換する。
     * 
     * @param value 属性値
     * @return ノードをtoStringした値。
     */
    private static String escapeAttrValue(String value)
    {
        StringBuffer buffer = new StringBuffer();
        // With returnDelims set to true, each special character comes back as its own
        // one-character token and the text between them comes back as longer tokens. For example,
        // a"b<c splits into a, ", b, <, c and becomes a&quot;b&lt;c. An empty value yields no
        // tokens and an empty result.
        StringTokenizer st = new StringTokenizer(value, "\"\'\r\n<>&", true);
        while (st.hasMoreTokens())
        {
            // \",\',\n,<,>,&の場合だけescapeする。
            String token = st.nextToken();
            if (token.length() == 1)
            {
                char c = token.charAt(0);

                if (c == '\"')
                {
                    buffer.append("&quot;");
                }
                else if (c == '\'')
                {
                    buffer.append("&apos;");
                }
                else if (c == '\n')
                {
                    // A literal newline in an attribute becomes a space when the XML is parsed
                    // again. Writing it as &#10; keeps it.
                    buffer.append("&#10;");
                }
                else if (c == '<')
                {
                    buffer.append("&lt;");
                }
                else if (c == '>')
                {
                    buffer.append("&gt;");
                }
                else if (c == '&')
                {
                    buffer.append("&amp;");
                }
                else
                {
                    // One-character tokens that are not escaped above reach this branch, such as a
                    // lone letter or a carriage return, and are copied as they are.
                    buffer.append(c);
                }
            }
            else
            {
                buffer.append(token);
            }
        }
        return buffer.toString();
    }

    /**
     * テキスト値を適正に文字列表現に変換する。
     * 
     * @param value テキスト値
     * @return ノードをtoStringした値。
     */
    private static String escapeTextValue(String value)
    {
        StringBuffer buffer = new StringBuffer();
        // Only < and & must be escaped in text. For example, "a<b&c" becomes "a&lt;b&amp;c".
        StringTokenizer st = new StringTokenizer(value, "<&", true);
        while (st.hasMoreTokens())
        {
            // <,&の場合だけescapeする。
            String token = st.nextToken();
            if (token.length() == 1)
            {
                char c = token.charAt(0);

                // > is not a delimiter here and stays literal in text output, unlike in
                // escapeAttrValue.
                if (c == '<')
                {
                    buffer.append("&lt;");
                }
                else if (c == '&')
                {
                    buffer.append("&amp;");
                }
                else
                {
                    buffer.append(c);
                }
            }
            else
            {
                buffer.append(token);
            }
        }
        return buffer.toString();
    }

    /**
     * NodeListをXMLの文字列表現に変換する。
     * 
     * @param nl NodeList。
     * @return nlをXMLの文字列表現に変換した値。
     */
    public static String nodeListToString(NodeList nl)
    {
        return nodeListToString(nl, false);
    }

    /**
     * NodeListをXMLの文字列表現に変換する。
     * 
     * @param nl NodeList。
     * @param needExceptXmlns brなど、スキーマに定義のあるラベルの名前空間を
     *            消去して返す場合はtrue
     * @return nlをXMLの文字列表現に変換した値。
     */
    public static String nodeListToString(NodeList nl, boolean needExceptXmlns)
    {
        // Each node is serialized in list order with no separator, and an empty list gives an
        // empty string.
        StringBuffer buffer = new StringBuffer();
        int len = nl.getLength();
        for (int i = 0; i < len; i++)
        {
            buffer.append(nodeToString(nl.item(i), needExceptXmlns));
        }
        return buffer.toString();
    }

    /**
     * DOM形式をXMLの文字列表現に変換する。 本メソッドで変換された文字列はテキストノードが存在する場合を除き、XMLの整形式となる。
     * 
     * @param fragment DOM形式。
     * @return fragmentをXMLの文字列表現に変換した値。
     */
    public static String documentFragmentToString(DocumentFragment fragment)
    {
        return documentFragmentToString(fragment, false);
    }

    /**
     * DOM形式をXMLの文字列表現に変換する。 本メソッドで変換された文字列はテキストノードが存在する場合を除き、XMLの整形式となる。
     * 
     * @param fragment DOM形式。
     * @param needExceptXmlns brなど、スキーマに定義のあるラベルの名前空間を
     *            消去して返す場合はtrue
     * @return fragmentをXMLの文字列表現に変換した値。
     */
    public static String documentFragmentToString(DocumentFragment fragment, boolean needExceptXmlns)
    {
        // A null fragment serializes to an empty string instead of throwing.
        if (fragment == null)
        {
            return "";
        }
        return nodeListToString((fragment).getChildNodes(), needExceptXmlns);
    }

    /**
     * ElementのNodeがテキストの場合の内容を文字列表現で返す。 Node.TEXTの値を連結した値。
     * 
     * @param element Elementエレメント。
     * @return 子のテキストノードの値を連結した値。
     */
    public static String getElementContent(Element element)
    {
        // Reads only direct TEXT_NODE children. CDATA sections and text inside child elements are
        // skipped, so <a>x<b>y</b><![CDATA[w]]>z</a> gives xz.
        StringBuffer buffer = new StringBuffer();

        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if (node.getNodeType() == Node.TEXT_NODE)
            {
                buffer.append(node.getNodeValue());
            }
        }
        return buffer.toString();
    }

    /**
     * Elementエレメントが属する最も近い（直接、あるいは、親から遡って）名前空間URI値を返す。
     * 
     * @param element Elementエレメント。
     * @param prefix 対象となる名前空間のprefix。
     * @return Elementエレメントが属する名前空間URI値。
     */
    public static String getNamespaceURI(Element element, String prefix)
    {
        // getAttribute returns an empty string both when the declaration is missing and when it is
        // declared empty, as in xmlns="", so both cases climb to the parent. A null or empty
        // prefix looks up the default declaration xmlns. The search ends with null once the parent
        // is no longer an element.
        String attrName;
        String namespaceURI;

        // 自要素の名前空間属性を検索
        if (prefix != null && !("".equals(prefix)))
        {
            attrName = "xmlns:" + prefix;
        }
        else
        {
            attrName = "xmlns";
        }
        namespaceURI = element.getAttribute(attrName);
        if ("".equals(namespaceURI) == true)
        {
            // 自要素に名前空間属性ない場合、親要素に遡る。
            Node parent = element.getParentNode();
            if (parent.getNodeType() == Node.ELEMENT_NODE)
            {
                return getNamespaceURI((Element) parent, prefix);
            }
            return null;
        }
        return namespaceURI;
    }

    /**
     * DocumentBuilderインスタンスを返す。
     */
    public static DocumentBuilder createDocumentBuilder()
    {
        try
        {
            // Each call returns a new builder owned by the caller, namespace-aware and with
            // external entities off like the shared one. If creation fails, the trace is printed
            // and null is returned.
            synchronized (dbFactory)
            {
                return dbFactory.newDocumentBuilder();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Transformerインスタンスを返す。
     */
    public static Transformer createCopyTransformer()
    {
        try
        {
            // Each call returns a new identity Transformer with no stylesheet, so callers can set
            // output properties without touching m_transformer. If creation fails, null is
            // returned.
            synchronized (trFactory)
            {
                return trFactory.newTransformer();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * ノードのテキスト値をすべて文字列連結した値を返す。
     * 
     * @param nl node list。
     * @return テキスト値を文字列連結した値。
     */
    public static String getNodeListContent(NodeList nl)
    {
        // Recurses into elements and collects text and CDATA in document order, skipping comments
        // and processing instructions; x<b>y</b><!--c-->z gives xyz.
        StringBuffer buffer = new StringBuffer();
        int len = nl.getLength();
        for (int i = 0; i < len; i++)
        {
            Node node = nl.item(i);
            switch (node.getNodeType())
            {
                case Node.ELEMENT_NODE:
                    buffer.append(getNodeListContent(node.getChildNodes()));
                    break;
                case Node.TEXT_NODE:
                case Node.CDATA_SECTION_NODE:
                    buffer.append(node.getNodeValue());
                    break;
                default:
                    break;
            }
        }
        return buffer.toString();
    }

    /**
     * 属性ノード、または、テキスト(テキストCDATA)ノードのテキスト値を取得する。 属性ノード、テキストノード以外の場合は、その子孫(子ノードをたどって)にある属性ノード、テキストノードの値を
     * 連結して文字列表現にする。
     * 
     * @param node ノード。
     * @return ノード値の文字列表現。
     */
    public static final String getString(Node node)
    {
        // Only a null argument gives null, because the recursion passes only list items inside the
        // list's length. Text and CDATA return their value, and every other node joins its
        // children's strings. An attribute therefore yields its value through its text children,
        // and a comment or processing instruction, which has no children, yields an empty string.
        if (node == null)
        {
            return null;
        }
        if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE)
        {
            return node.getNodeValue();
        }
        StringBuffer value = new StringBuffer();
        NodeList children = node.getChildNodes();
        for (int i = 0, len = children.getLength(); i < len; i++)
        {
            value.append(getString(children.item(i)));
        }
        return value.toString();
    }

    /**
     * XMLスキーマの目標名前空間名を返す。
     * 
     * @param node ノード。ただし、XMLスキーマ以外のの場合や、スキーマ要素以外の場合はnull値。
     * @return XMLスキーマの目標名前空間名。
     */
    public static final String getTargetNamespaceOfXMLSchema(Node node)
    {
        // Works from any node: a Document is used as it is, any other node through its owner
        // document, and only that document's root element is tested. A node with no owner
        // document, or a document whose root is not xs:schema, gives null. A schema with no
        // targetNamespace passes getAttribute's empty string to StringUtils.normalizeSpace.
        Document doc = node.getNodeType() == Node.DOCUMENT_NODE ? (Document) node : node.getOwnerDocument();

        Element root = (doc != null) ? doc.getDocumentElement() : null;

        if ((root != null) && XML_SCHEMA_NS_URI.equals(root.getNamespaceURI()) && W_SCHEMA.equals(root.getLocalName()))
        {
            return StringUtils.normalizeSpace(root.getAttribute(W_TARGET_NAMESPACE));
        }
        return null;
    }

    /**
     * XMLスキーマ内エレメント宣言の名前を返す。
     * 
     * @param node ノード。ただし、XMLスキーマ以外のの場合やエレメント宣言以外の場合はnull値。
     * @return エレメント宣言の名前。
     */
    public static final String getNameOfElementDecl(Node node)
    {
        // Finds the nearest xs:element at or above node and passes its name attribute through
        // StringUtils.normalizeSpace. For a node inside <xs:element
        // name="Foo"><xs:complexType>..., that is the Foo declaration.
        Element elemDeclElem = (Element) getElementDeclFromAncestorOfSelf(node);
        if ((elemDeclElem != null) && XML_SCHEMA_NS_URI.equals(elemDeclElem.getNamespaceURI()) && W_ELEMENT.equals(elemDeclElem.getLocalName()))
        {
            return StringUtils.normalizeSpace(elemDeclElem.getAttribute(W_NAME));
        }
        return null;
    }

    /**
     * ノードがXMLスキーマ内エレメント宣言の場合はそのノードを返し、 そうでない場合は祖先方向に辿ってXMLスキーマ内エレメント宣言を探す。
     * 
     * @param node ノード。
     * @return XMLスキーマ内エレメント宣言ノード。対象ノードがXMLスキーマ以外のの場合や、的確なノードが存在しない場合はnull値。
     */
    public static final Node getElementDeclFromAncestorOfSelf(Node node)
    {
        // The node itself is tested first, then each parent until one matches or getParentNode
        // returns null, so inside nested element declarations the innermost one wins. A DOM
        // attribute has no parent node, so an attribute passed here gives null.
        if (XML_SCHEMA_NS_URI.equals(node.getNamespaceURI()) && W_ELEMENT.equals(node.getLocalName()))
        {
            return node;
        }
        Node parent = node.getParentNode();

        return (parent != null) ? getElementDeclFromAncestorOfSelf(parent) : null;
    }

    /**
     * 引数のエレメントに名前空間が必要であるのに宣言されていない場合に追加する。
     * 
     * @param rootElem ノード要素。
     * @param elem 対象ノード要素。
     */
    public static void addMissingNamespace(Element rootElem, Element elem)
    {
        // Checks elem, then each of its ordinary attributes. When containsNamespaceDeclaration
        // finds no matching declaration, it adds xmlns or xmlns:prefix on elem. It then recurses
        // into child elements with the same root.
        String namespaceURI = elem.getNamespaceURI();
        String prefix = elem.getPrefix();
        String localName = null;
        String namespaceDeclURI = XMLNS_NS_URI;
        String namespaceDeclName = null;
        if ((prefix != null) && (prefix.length() != 0))
        {
            namespaceDeclName = "xmlns:" + prefix;
        }
        else
        {
            namespaceDeclName = "xmlns";
        }

        // Example: <p:a> with child <p:b>, both created in namespace u without declarations and
        // passed as a list. p:a is checked with a null root, finds no xmlns:p on itself, and gets
        // xmlns:p="u". p:b is checked with root p:a, finds nothing on itself, and the climb
        // returns false on reaching p:a, so p:b gets its own xmlns:p="u" as well.
        if (!containsNamespaceDeclaration(rootElem, elem, namespaceURI, prefix))
        {
            elem.setAttributeNS(namespaceDeclURI, namespaceDeclName, namespaceURI);
        }

        NamedNodeMap attrList = elem.getAttributes();
        int len = attrList.getLength();
        for (int i = 0; i < len; i++)
        {
            Attr attr = (Attr) attrList.item(i);

            String qname = attr.getName();
            // Declarations, including one just added above, are skipped, and attributes with no
            // namespace fail the check below, so neither gets a new declaration.
            if (qname.startsWith("xmlns:") || qname.equals("xmlns"))
            {
                // 名前空間宣言属性の場合は何もしない
                continue;
            }

            namespaceURI = attr.getNamespaceURI();
            prefix = attr.getPrefix();

            if (namespaceURI != null && namespaceURI.length() > 0
                && !containsNamespaceDeclaration(rootElem, elem, namespaceURI, prefix))
            {
                // 属性のprefixに対応する名前空間宣言を追加する
                String attrDeclName = ((prefix != null) && (prefix.length() != 0)) ? "xmlns:" + prefix : "xmlns";
                elem.setAttributeNS(namespaceDeclURI, attrDeclName, namespaceURI);
            }
        }

        // 子ノード処理
        NodeList childList = elem.getChildNodes();
        // The first element reached with a null root becomes the root for its whole subtree, so
        // declarations for descendants are searched only between a descendant and this element.
        if (rootElem == null)
        {
            rootElem = elem;
        }

        addMissingNamespace(rootElem, childList);
    }

    /**
     * 引数のノードリストに名前空間が必要であるのに宣言されていない場合に追加する。
     * 
     * @param rootElem ノード要素。
     * @param childList 対象ノードリスト。
     */
    public static void addMissingNamespace(Element rootElem, NodeList childList)
    {
        // Non-element nodes in the list are ignored, and every element shares the given rootElem.
        int len = childList.getLength();
        for (int i = 0; i < len; i++)
        {
            Node child = childList.item(i);

            if (child.getNodeType() == Node.ELEMENT_NODE)
            {
                addMissingNamespace(rootElem, (Element) child);
            }
        }
    }

    /**
     * 対象ノードのリストに名前空間が必要であるのに宣言されていない場合に追加する。
     * 
     * @param list ノードのリスト。
     */
    public static void addMissingNamespace(NodeList list)
    {
        // Each top-level element starts with a null root, so sibling elements in the list never
        // share a declaration scope.
        int len = list.getLength();
        for (int i = 0; i < len; i++)
        {
            Node child = list.item(i);

            if (child.getNodeType() == Node.ELEMENT_NODE)
            {
                addMissingNamespace(null, (Element) child);
            }
        }
    }

    /**
     * 名前空間宣言を含んだ有効範囲が指定の名前空間を宣言しているかを調べる。
     * 
     * @param rootElem 有効範囲の起点ノード。
     * @param elem 処理するエレメント。
     * @param namespaceURI 名前空間URI値。
     * @param prefix 名前空間prefix値。
     */
    public static boolean containsNamespaceDeclaration(Element rootElem, Element elem, String namespaceURI, String prefix)
    {
        // Reaching rootElem ends the search with false before its attributes are read, so the
        // scope is elem and its ancestors strictly below rootElem. With a null rootElem, only
        // elem's own attributes are checked. A null namespaceURI matches only an empty declaration
        // such as xmlns=""; any other URI must equal the declared value exactly.
        if (rootElem == elem)
        {
            return false;
        }
        NamedNodeMap attrList = elem.getAttributes();
        int len = attrList.getLength();

        for (int i = 0; i < len; i++)
        {
            Attr attr = (Attr) attrList.item(i);
            String qname = attr.getNodeName();
            String value = attr.getValue();

            if ((prefix != null) && (prefix.length() != 0))
            {
                if (qname.equals("xmlns:" + prefix) && ((namespaceURI == null && value.length() == 0) || (namespaceURI != null && namespaceURI.equals(value))))
                {
                    // 該当する名前空間宣言が見つかった
                    return true;
                }
            }
            else
            {
                if (qname.equals("xmlns") && ((namespaceURI == null && value.length() == 0) || (namespaceURI != null && namespaceURI.equals(value))))
                {
                    // 該当する名前空間宣言が見つかった
                    return true;
                }
            }
        }
        if (rootElem == null)
        {
            return false;
        }
        else if ((elem.getParentNode()) != null && (elem.getParentNode().getNodeType() == Node.ELEMENT_NODE))
        {
            // The climb continues while the parent is an element; a detached element, or one
            // directly under a Document or fragment, ends with false.
            return containsNamespaceDeclaration(rootElem, (Element) elem.getParentNode(), namespaceURI, prefix);
        }
        else
        {
            return false;
        }
    }

    /**
     * エレメントノードの等価性を調べる。
     * 
     * @param node1 比較対象ノード。
     * @param node2 比較対象ノード。
     * @return 等価性。等価の場合はtrue値。
     */
    public static boolean equalsNode(Node node1, Node node2)
    {
        // Passes true for isCompareAttributeDefault, so child nodes are compared as well.
        return equalsNode(node1, node2, true);
    }

    /**
     * エレメントノードの等価性を調べる。
     * 
     * @param node1 比較対象ノード。
     * @param node2 比較対象ノード。
     * @param isCompareAttributeDefault 子ノードも比較対象とするかどうか
     * @return 等価性。等価の場合はtrue値。エレメント以外のノードはfalse値。
     */
    public static boolean equalsNode(Node node1, Node node2, boolean isCompareAttributeDefault)
    {
        // Two nulls are equal and a single null is not. Only elements can compare equal: different
        // types give false, and so does any non-element type that reaches the default branch.
        // Text, comments and processing instructions are compared in equalsNodes instead.
        if (node1 == null || node2 == null)
        {
            return (node1 == node2);
        }
        short type1 = node1.getNodeType();
        short type2 = node2.getNodeType();

        // 比較対象をエレメントに限定
        if (type1 != type2)
        {
            return false;
        }

        switch (type1)
        {
            case Node.ELEMENT_NODE:

                Element elem1 = (Element) node1;
                Element elem2 = (Element) node2;

                // 名前空間のチェック
                // XBRLインスタンス文書：名前空間URIをする。
                // prefixは文書により異なる場合があるため確認しない
                String ns1 = elem1.getNamespaceURI();
                String ns2 = elem2.getNamespaceURI();

                // A null namespace and an empty one count as the same, so an element in no
                // namespace matches one whose getNamespaceURI returns an empty string.
                if (ns1 == null)
                {
                    if (ns2 != null && ns2.length() > 0)
                    {
                        return false;
                    }
                }
                else
                { // => ns1 != null
                    if (ns2 == null && ns1.length() > 0)
                    {
                        return false;
                    }
                    else if (ns2 != null && !ns1.equals(ns2))
                    {
                        return false;
                    }
                }

                // ローカル名の比較
                String name1 = elem1.getLocalName();
                String name2 = elem2.getLocalName();
                if (!name1.equals(name2))
                {
                    return false;
                }

                // 以下子ノード,属性について比較を行う
                // 子ノードの比較
                if (isCompareAttributeDefault && !equalsNodes(elem1.getChildNodes(), elem2.getChildNodes()))
                {
                    return false;
                }

                // 属性の比較
                // 名前空間宣言属性(xmlns属性）は比較対象外とする。
                NamedNodeMap map1 = elem1.getAttributes();
                NamedNodeMap map2 = elem2.getAttributes();

                getAttributeCount(map1);
                getAttributeCount(map2);

                // 属性値をnamespaceURI + localNameをキーにしてmapに格納する
                Map childMap = new HashMap();
                for (int i = 0; i < map1.getLength(); i++)
                {
                    Attr attr1 = (Attr) map1.item(i);
                    String qname1 = attr1.getName();
                    if (qname1.startsWith("xmlns:") || qname1.equals("xmlns"))
                    {
                        // 名前空間宣言属性の場合はcontinue
                        continue;
                    }
                    String namespaceURI = attr1.getNamespaceURI();
                    String localName = attr1.getLocalName();
                    childMap.put(namespaceURI + " " + localName, attr1.getNodeValue());
                }

                // 属性値を比較
                int attributeCount = 0;
                // Each non-declaration attribute of elem2 must be in the map with an equal value.
                // Comparing the count with the map size catches elem1 having extra attributes. For
                // example, elem1 {id=1, xmlns:p=u} and elem2 {id=1} both count one attribute and
                // compare equal.
                for (int j = 0; j < map2.getLength(); j++)
                {
                    Attr attr2 = (Attr) map2.item(j);
                    String qname2 = attr2.getName();
                    if (qname2.startsWith("xmlns:") || qname2.equals("xmlns"))
                    {
                        // 名前空間宣言属性の場合はcontinue
                        continue;
                    }
                    String namespaceURI = attr2.getNamespaceURI();
                    String localName = attr2.getLocalName();
                    
                    String value = (String) childMap.get(namespaceURI + " " + localName);
                    if ((value == null) || !(value.equals(attr2.getNodeValue())))
                    {
                        return false;
                    }
                    attributeCount++;
                }

                if (childMap.size() != attributeCount)
                {
                    // 存在する属性の数が異なる場合,等しくない。
                    return false;
                }

                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * DocumentFragmentsの等価性を調べる。
     * 到達点1,到達点2は文字列表現においてトップレベルに複数のノードが存在する可能性がある。
     * 
     * @param frag1 比較対象到達点1。
     * @param frag2 比較対象到達点2。
     * @return 等価性。等価の場合はtrue値。
     */
    public static boolean equalsNodes(DocumentFragment frag1, DocumentFragment frag2)
    {
        // A null fragment is treated like an empty one, so null equals a fragment with no
        // children.
        if (frag1 == null)
        {
            return (frag2 == null || frag2.getChildNodes().getLength() == 0);
        }
        else if (frag2 == null)
        {
            return (frag1.getChildNodes().getLength() == 0);
        }
        else
        {
            return equalsNodes(frag1.getChildNodes(), frag2.getChildNodes());
        }
    }

    /**
     * XMLの文字列表現の等価性を調べる。
     * 
     * @param nodes1 比較対象のノードリスト1。
     * @param nodes2 比較対象のノードリスト2。
     * @return 等価性。等価の場合はtrue値。
     */
    public static boolean equalsNodes(NodeList nodes1, NodeList nodes2)
    {
        // A null list equals null or an empty list, and never a list with nodes.
        if (nodes1 == null)
        {
            return (nodes2 == null || nodes2.getLength() == 0);
        }
        else if (nodes2 == null)
        {
            return (nodes1.getLength() == 0);
        }

        if (hasTextNodeOnly(nodes1))
        {
            if (hasTextNodeOnly(nodes2))
            {
                return getContent(nodes1).equals(getContent(nodes2));
            }
            return false;
        }

        // 無視すべき空白文字はないものとみなして比較を行う。
        int i = skipIgnorableWhitespace(nodes1, 0);
        int j = skipIgnorableWhitespace(nodes2, 0);
        int len1 = nodes1.getLength();
        int len2 = nodes2.getLength();

        // Both lists are walked in step, and whitespace-only text runs are skipped before each
        // pair. A run of adjacent text and CDATA nodes is joined and compared as one string, so a
        // text node ab equals a text node a followed by a CDATA section b.
        while (i < len1 && j < len2)
        {
            Node node1 = nodes1.item(i++);
            Node node2 = nodes2.item(j++);
            short type1 = node1.getNodeType();
            short type2 = node2.getNodeType();
            if (type1 != type2)
            {
                // 異なったタイプであった場合同値ではないとするが、テキストとCDATA混在は無視する
                if (!((type1 == Node.TEXT_NODE && type2 == Node.CDATA_SECTION_NODE)
                    || type1 == Node.CDATA_SECTION_NODE && type2 == Node.TEXT_NODE))
                {
                    return false;
                }
            }
            // The switch uses node1's type; a text and CDATA pair lands in the text case whichever
            // side holds which.
            switch (type1)
            {
                case Node.TEXT_NODE:
                case Node.CDATA_SECTION_NODE:
                    // テキスト連結値の比較
                    StringBuffer sb1, sb2;
                    sb1 = new StringBuffer(node1.getNodeValue());
                    sb2 = new StringBuffer(node2.getNodeValue());
                    Node node;
                    // Each side consumes its whole text run here, so i and j can advance by
                    // different amounts.
                    while (i < len1)
                    {
                        node = nodes1.item(i);
                        if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE)
                        {
                            sb1.append(node.getNodeValue());
                            i++;
                        }
                        else
                        {
                            break;
                        }
                    }
                    while (j < len2)
                    {
                        node = nodes2.item(j);
                        if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE)
                        {
                            sb2.append(node.getNodeValue());
                            j++;
                        }
                        else
                        {
                            break;
                        }
                    }
                    if (!(sb1.toString().equals(sb2.toString())))
                    {
                        return false;
                    }
                    break;

                // A processing instruction matches on both target and data; a comment matches on
                // its text alone.
                case Node.PROCESSING_INSTRUCTION_NODE:
                    if (!(node1.getNodeValue().equals(node2.getNodeValue())) || !(node1.getNodeName().equals(node2.getNodeName())))
                    {
                        return false;
                    }
                    break;
                case Node.COMMENT_NODE:
                    if (!(node1.getNodeValue().equals(node2.getNodeValue())))
                    {
                        return false;
                    }
                    break;
                default:
                    // Elements and any other remaining type go to equalsNode, which gives false
                    // for anything that is not an element.
                    if (!equalsNode(node1, node2))
                    {
                        return false;
                    }
                    break;
            }

            // 次に比較する到達点1のノード位置を進める
            i = skipIgnorableWhitespace(nodes1, i);

            // 次に比較する到達点2のノード位置を進める
            j = skipIgnorableWhitespace(nodes2, j);
        }

        // 最終的にどちらの到達点も終端に達していれば等値
        return (i == len1 && j == len2);
    }

    /**
     * XMLの部分木から無視すべき空白のみのテキストノードを除いたdocumentFragmentを生成する。
     * 
     * @param fragment
     * @return
     */
    public static DocumentFragment removeIgnorableWhitespace(DocumentFragment fragment)
    {
        // The new fragment belongs to the same document, and importNode there makes deep copies,
        // so the original fragment is left unchanged. Only top-level whitespace-only text runs are
        // dropped; whitespace inside child elements and inside runs that hold real text is kept.
        Document document = fragment.getOwnerDocument();
        DocumentFragment newFragment = (fragment.getOwnerDocument()).createDocumentFragment();
        NodeList nl = fragment.getChildNodes();
        int len1 = nl.getLength();
        if (len1 == 0)
        {
            return newFragment;
        }

        int i = skipIgnorableWhitespace(nl, 0);
        int len2 = nl.getLength();
        while (i < len2)
        {
            // importさせないとエラー
            newFragment.appendChild(document.importNode(nl.item(i++), true));
            i = skipIgnorableWhitespace(nl, i);
        }
        return newFragment;
    }

    /**
     * 名前空間宣言属性を除いたアトリビュート数を返す。
     * 
     * @param nm アトリビュートリスト
     * @return アトリビュート数
     */
    private static int getAttributeCount(NamedNodeMap nm)
    {
        int numAttr = 0;
        int len = nm.getLength();
        for (int i = 0; i < len; i++)
        {
            String qname = ((Attr) nm.item(i)).getName();
            if (qname.startsWith("xmlns:") || qname.equals("xmlns"))
            {
                // 名前空間宣言属性の場合はcontinue
                continue;
            }
            numAttr++;
        }
        return numAttr;
    }

    /**
     * テキスト部分の連結を行う。
     * 
     * @param nl ノードリスト
     * @return テキスト連結値
     */
    private static String getContent(NodeList nl)
    {
        // Appends getNodeValue of each node in order, which for text and CDATA is their character
        // data.
        StringBuffer sb = new StringBuffer();
        int len = nl.getLength();

        for (int i = 0; i < len; i++)
        {
            sb.append(nl.item(i).getNodeValue());
        }
        return sb.toString();
    }

    /**
     * ノードリストがテキストノードのみであるかを調べる。
     * 
     * @param nl ノードリスト
     * @return 判定。テキストノードのみであればtrue値
     */
    private static boolean hasTextNodeOnly(NodeList nl)
    {
        int len = nl.getLength();

        for (int i = 0; i < len; i++)
        {
            if (nl.item(i).getNodeType() != Node.TEXT_NODE || nl.item(i).getNodeType() != Node.CDATA_SECTION_NODE)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies fragment's children, deep, into a new fragment owned by doc. The source fragment may
     * belong to another document and is left as it was, so the loop can rely on the length read
     * before it.
     */
    public static DocumentFragment importDocumentFragment(Document doc, DocumentFragment fragment)
    {
        // documentFragmentはDocumentBuilderとbindしてはいけないぽい
        // そのためDocumentFragmentを新しくcreateしないと
        // 後々問題が起きる。
        // (bindした場合、IBMならok SunならURIResolverで例外)
        DocumentFragment newFragment = doc.createDocumentFragment();

        NodeList nl = fragment.getChildNodes();
        int len = nl.getLength();
        // AppendChild()で移動していくのでlengthが変わっていくから
        // 注意しないと例外が出る。
        for (int i = 0; i < len; i++)
        {
            // importさせないとエラー
            newFragment.appendChild(doc.importNode(nl.item(i), true));
        }
        return newFragment;
    }

    /**
     * ノードリスト内の無視すべき空白をスキップする
     * 
     * @param nl ノードリスト
     * @param i ノードリスト走査開始位置
     * @return 無視すべき空白をスキップした後の位置を返す
     */
    private static int skipIgnorableWhitespace(NodeList nl, int i)
    {
        // Returns the index after a run of text and CDATA nodes only when every node in the run is
        // empty after trim; if the run holds any other text, i itself comes back. For [space text,
        // element] from 0 the result is 1, and for [space text, text x, element] it is 0. A start
        // index at or past the end, or on a node that is not TEXT_NODE (CDATA included), is
        // returned unchanged.
        int len = nl.getLength();
        if (i >= len)
        {
            return i;
        }
        int j = i;

        Node node = nl.item(i);
        if (node.getNodeType() != Node.TEXT_NODE)
        {
            return i;
        }

        node = nl.item(j);

        // j < len is tested first, so the null item fetched past the end of the list is never
        // dereferenced.
        while (j < len && (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE))
        {
            // 空白文字のみからなるtextノードか否かを調べる。
            // (空白文字、タブ文字、改行文字のみからなるテキストノードを指す。)
            if (node.getNodeValue().trim().length() > 0)
            {
                // 何かしらのテキストがあった場合、走査開始位置のまま返す。
                return i;
            }
            j++;
            node = nl.item(j);
        }
        return j;
    }

    public static final DOMSource getDOMSource(Source source) throws TransformerException, SAXException, IOException
    {
        // Returns a DOMSource over a newly built Document with the same system ID. A StreamSource
        // is parsed directly from its streams and IDs; any other Source is copied into an empty
        // document by the shared identity transformer.
        String systemId = source.getSystemId();
        Document preDoc = null;

        if (source instanceof StreamSource)
        {
            StreamSource temp = (StreamSource) source;
            InputSource inputSource = new InputSource();

            inputSource.setByteStream(temp.getInputStream());
            // Both streams are copied. When both are set, an InputSource is read from its
            // character stream, and with neither set the parser opens the system ID.
            inputSource.setCharacterStream(temp.getReader());
            inputSource.setPublicId(temp.getPublicId());
            inputSource.setSystemId(systemId);

            synchronized (builder)
            {
                preDoc = builder.parse(inputSource);
            }
        }
        else
        {
            // StreamSource以外はTransformerでDOMに変換する
            synchronized (builder)
            {
                // The empty target document is created under the builder lock and the transform
                // runs under the transformer lock, so the two shared objects are never locked at
                // the same time.
                preDoc = builder.newDocument();
            }
            DOMResult result = new DOMResult(preDoc, systemId);
            synchronized (m_transformer)
            {
                m_transformer.transform(source, result);
            }
        }

        return new DOMSource(preDoc, systemId);
    }

    /**
     * 空のDocumentを生成する。
     * 
     * @return
     */
    public static Document newDocument()
    {
        // The empty document comes from the shared namespace-aware builder, so the lock is needed
        // here too.
        synchronized (builder)
        {
            return builder.newDocument();
        }
    }
    
    //EFM start

    /**
     * 要素名のみをスペース連結した文字列にして返す。階層は考慮していない。
     * @param fragment
     * @return
     */
    public static String getElementNameJoinedString(DocumentFragment fragment) {
        // The fragment's top-level nodes are walked exactly as in the NodeList overload.
        return getElementNameJoinedString(fragment.getChildNodes());
    }
    
    /**
     * 要素名のみをスペース連結した文字列にして返す。階層は考慮していない。
     * @param nl
     * @return
     */
    public static String getElementNameJoinedString(NodeList nl) {
        // Pre-order walk that writes each element's local name separated by spaces and skips text
        // and other nodes; <a><b/><c><d/></c></a> gives a b c d.
        StringBuffer sb = new StringBuffer();
        
        int nlLen = nl.getLength();
        for(int i=0;i<nlLen;i++) {
            Node node = nl.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                
                sb.append(node.getLocalName());
                
                String childStr = getElementNameJoinedString(node.getChildNodes());
                if (childStr.length() > 0) {
                    sb.append(' ');
                    sb.append(childStr);
                }
            }
        }
        
        return sb.toString();
    }

    /**
     * Returns the text of the fragment's top-level nodes as laid out by getNodeListContents.
     */
    public static String getDocumentFragmentContents(DocumentFragment fragment) {
        return getNodeListContents(fragment.getChildNodes());
    }

    /**
     * 空白でないテキストノード(CDATA含む)の内容を連結した文字列を返す。
     * 要素の内容は再帰的に取得し、要素の前後に改行を入れて連結する。
     * @param nl
     * @return
     */
    public static String getNodeListContents(NodeList nl) {
        // Example: for x<a>y</a>z, x is appended, the element adds a newline because text came
        // before it, then y and a newline follow, then z, giving x\ny\nz. Each level trims its
        // result, so leading and trailing newlines and spaces go away.
        StringBuffer sb = new StringBuffer();
        
        boolean prevTextExisted = false;
        
        int nlLen = nl.getLength();
        for(int i=0;i<nlLen;i++) {
            Node node = nl.item(i);
            if ((node.getNodeType() == Node.TEXT_NODE) || (node.getNodeType() == Node.CDATA_SECTION_NODE)) {
                if (node.getNodeValue().trim().length() > 0) {
                    sb.append(node.getNodeValue());
                    prevTextExisted = true;
                }
            }
            else if (node.getNodeType() == Node.ELEMENT_NODE) {
                // Whitespace-only text does not count as preceding text. A newline goes before an
                // element only when text came just before it, and after every element, so
                // <a>y</a><b>w</b> gives y\nw.
                if (prevTextExisted) {
                    sb.append('\n');
                }
                
                sb.append(getNodeListContents(node.getChildNodes()));
                sb.append('\n');
                prevTextExisted = false;
            }
        }
        
        return sb.toString().trim();
    }
    //EFM end
    
    
    /**
     * Transformer用のSourceをSAXに渡すInputSourceに変換する。
     * UriResolverでの利用を想定。
     * 
     * 
     * @param source 変換元となる入力。
     * @param transformer DOMSourceを変換する際に使用するTransformer。
     * @return SAXに渡すInputSource
     * @exception IOException
     */
    public static final InputSource sourceToInputSource(Source source, Transformer transformer)
        throws IOException
    {
        // A null source returns null. A Source of a type not handled below returns an InputSource
        // carrying only the system ID. A SAXSource returns its own InputSource object, which
        // replaces the one built here and may be null.
        InputSource inputSource = null;

        if (source != null)
        {
            // get the system id from this source
            String systemId = source.getSystemId();

            // create a new InputSource and pass the systemId to it
            inputSource = new InputSource(systemId);

            // if the source is an instance of StreamSource then use any
            // "given" Reader or InputStream
            if (source instanceof StreamSource)
            {
                StreamSource streamSource = (StreamSource) source;

                // we always use the public id
                inputSource.setPublicId(streamSource.getPublicId());

                // we only use the specified Reader or InputStream if we were not
                // given
                // a system id or if the specified streams are useable.
                Reader reader = streamSource.getReader();

                if (reader != null)
                {
                    try
                    {
                        reader.ready();
                    }
                    catch (IOException ioe)
                    {
                        // if we were not given a systemId, then throw the
                        // IOException
                        if (systemId == null)
                        {
                            throw ioe;
                        }
                        // assume that the specified Reader is useless
                        reader = null;
                    }
                }

                // A reader set to null by the probe above clears the character stream, leaving the
                // system ID as the input.
                inputSource.setCharacterStream(reader);

                InputStream inputStream = streamSource.getInputStream();

                if (inputStream != null)
                {
                    try
                    {
                        inputStream.available();
                    }
                    catch (IOException ioe)
                    {
                        // if we were not given a systemId, then throw the
                        // IOException
                        if (systemId == null)
                        {
                            throw ioe;
                        }
                        // assume that the specified InputStream is useless
                        inputStream = null;
                    }
                }

                // A stream set to null by the probe above clears the byte stream in the same way.
                inputSource.setByteStream(inputStream);

                //GZIP圧縮されたデータの読み込み対応
                if(inputSource.getSystemId() != null && inputSource.getByteStream() == null && inputSource.getCharacterStream() == null && inputSource.getEncoding() == null)
                {
                	String url = inputSource.getSystemId();
                    if (url.startsWith("http://")){
                       	URL theURL = new URL(url);
                        inputSource.setByteStream(new BufferedInputStream(URIUtils.openStreamGZIP(theURL)));
                    }
                }
            }
            else if (source instanceof DOMSource)
            {
                // The DOM is serialized to text with the caller's transformer. If that fails,
                // convertToReader returns null and the InputSource keeps only its system ID.
                inputSource.setCharacterStream(convertToReader((DOMSource)source, transformer));
            }
            else if (source instanceof SAXSource)
            {
                inputSource = ((SAXSource) source).getInputSource();
            }
        }
        return inputSource;
    }
    
    
    /**
     * Serializes a deep clone of the source node into an in-memory character buffer and returns a
     * reader over it. It returns null if the source has no node or the transform throws. Only the
     * clone is handed to the transformer, so the caller's node is never passed to it.
     */
    private static final Reader convertToReader(DOMSource source, Transformer transformer) {
        Node node = null;
        CharArrayReader reader = null;
        
        if ((node = source.getNode()) != null) {
            DOMSource tempDomSource = new DOMSource();
            Node deepCopy = node.cloneNode(true);
            CharArrayWriter tempWriter = new CharArrayWriter();
            StreamResult streamResult = new StreamResult(source.getSystemId());
            
            try {
                tempDomSource.setNode(deepCopy);
                tempDomSource.setSystemId(source.getSystemId());
                streamResult.setWriter(tempWriter);
                transformer.transform(tempDomSource, streamResult);
            } catch (TransformerException e) {
                streamResult = null;
            } finally {
                // CharArrayWriter keeps its contents after close, so toCharArray below still
                // returns the full output.
                tempWriter.close();
            }
            
            if (streamResult != null) {
                char[] outBuff = tempWriter.toCharArray();
                
                reader = new CharArrayReader(outBuff);
            }
        }

        return reader; 
    }

    /**
     * Java標準のDocumentBuilderFactory実装を生成する。
     * Java1.5以上の場合はXercesの実装を、それ以外の場合はCrimsonの実装を使用する。
     * 実装クラスが利用できない場合はDocumentBuilderFactory.newInstance()の結果を返す。
     * 
     * @see javax.xml.parsers.DocumentBuilderFactory 
     * @return ドキュメントビルダファクトリ
     */
    public static DocumentBuilderFactory createJavaDefaultDocumentBuilderFactory()
    {
    	// Loads the implementation class named by the constant for the running Java version and
    	// instantiates it by reflection. If the class is missing, cannot be instantiated or is not
    	// accessible, the standard JAXP lookup is used instead. The static initializer uses this
    	// factory for the namespace-unaware builder.
    	Class cls = null;
        try
        {
        	if ( isJava1_5() ) {
        		cls = Class.forName(DEFAULT_DOCUMENT_BUILDER_FACTORY_1_5);
        	} else {
        		cls = Class.forName(DEFAULT_DOCUMENT_BUILDER_FACTORY_1_4);	
        	}
            
            return (DocumentBuilderFactory) cls.newInstance();
        }
        catch( ClassNotFoundException cnfe )
        {
            //クラスがない場合はデフォルト値を使用する
            return DocumentBuilderFactory.newInstance();
        }
        catch( InstantiationException e )
        {
            return DocumentBuilderFactory.newInstance();
        }
        catch( IllegalAccessException iae )
        {
            return DocumentBuilderFactory.newInstance();
        }
    }
    
    /**
     * Java標準のSAXParserFactory実装を生成する。
     *  
     * @return SAXParserFactory SAXパーサー
     */
    public static SAXParserFactory createJavaDefaultSAXParserFactory()
    {
    	// Uses the same version choice and fallback as createJavaDefaultDocumentBuilderFactory,
    	// but for SAX parser factories, and returns the factory with its default settings.
    	Class cls = null;
        try
        {
        	if ( isJava1_5() ) {
        		cls = Class.forName(DEFAULT_SAX_PARSER__FACTORY_1_5);
        	} else {
        		cls = Class.forName(DEFAULT_SAX_PARSER_FACTORY_1_4);	
        	}
            
            return (SAXParserFactory) cls.newInstance();
        }
        catch( ClassNotFoundException cnfe ) {
            //クラスがない場合はデフォルト値を使用する
            return SAXParserFactory.newInstance();
        }
        catch( InstantiationException e ) {
            return SAXParserFactory.newInstance();
        }
        catch( IllegalAccessException iae ) {
            return SAXParserFactory.newInstance();
        }
    }

    /**
     * Javaのバージョンが1.5以上かどうかを調べる
     * @return 1.5以上の場合はtrue
     */
    private static boolean isJava1_5() {

        // The versions are compared as strings, character by character, so 1.4.2 falls below 1.5,
        // while 1.6.0_45, 11.0.2 and 17 are at or above it. A missing java.version property gives
        // false.
        String CompareVersion = "1.5";
        
        String version = java.lang.System.getProperty("java.version");
        
        if( version != null && version.compareTo( CompareVersion ) >= 0 ) {
        	return true;
        }
        else {
            return false;
        }
        
    }
    /**
     * SourceをXMLドキュメント形式のバイト配列に変換する
     * @param source 変換元
     * @return バイト配列
     * @throws TransformerException
     */
    public static final byte[] getBytes(Source source) throws TransformerException {
    	
        // The source is written through the shared identity transformer into memory, under that
        // transformer's lock. The bytes follow its output settings, including the XML declaration
        // it writes by default, and failures surface as TransformerException.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        StreamResult result = new StreamResult(os);

        synchronized (m_transformer)
        {
            m_transformer.transform(source, result);
        }

        return os.toByteArray();
    }

}
