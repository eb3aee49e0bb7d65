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
 * <code>XMLUtils</code> は、SAX/DOM/XSLT 関連のユーティリティ集です。
 */
public abstract class XMLUtils {

	private static final String XML_NS_URI   = "http://www.w3.org/XML/1998/namespace";
	private static final String XMLNS_NS_URI = "http://www.w3.org/2000/xmlns/";
	private static final String XWAND_NS_URI = "http://www.belnonex.com/2003/xwand";
	private static final String W_EMPTY = "";
	private static final String W_XML = "xml";
	private static final String W_XMLNS = "xmlns";
	private static final String W_XMLNSC = "xmlns:";
	private static final String W_FJ_XWAND = "fj:xwand";

	private static final HashSet xmlSet		  = new HashSet();
	private static final HashSet xmlnsSet	  = new HashSet();
	private static final HashSet xmlNsURISet   = new HashSet();
	private static final HashSet xmlnsNsURISet = new HashSet();
	private static final HashSet schemaQNameAttrSet = new HashSet();

	/**
	 * スキーマ値の QName を示すアトリビュートの一覧です。
	 */
	private static final String[] SCHEMA_QNAME_ATTRS = new String[] {
		"ref", "type", "substitutionGroup", "base", "refer", "itemType"
	};

	/**
	 * DocumentBuilder です。
	 */
	private static final DocumentBuilder m_parser;

	/**
	 * Transformer です。
	 */
	private static final Transformer m_transformer;

	/**
	 * XBase Resolver です。
	 */
	private static final XMLBaseResolver m_xbResolver =
		new XMLBaseResolver(XML_NS_URI);

	/**
	 * デフォルトのノード型を解釈します。
	 */
	private static final NodeTypeResolver
		m_defaultNodeTypeResolver = new DefaultNodeTypeResolver();

	// XML 関連のインスタンスを初期化します。
	static {
		xmlSet.add(W_XML);
		xmlnsSet.add(W_XMLNS);
		xmlNsURISet.add(XML_NS_URI);
		xmlnsNsURISet.add(XMLNS_NS_URI);

		m_parser = newDocumentBuilder2(false);
		m_transformer = newTransformer();

		for (int i = 0; i < SCHEMA_QNAME_ATTRS.length; i++) {
			schemaQNameAttrSet.add(SCHEMA_QNAME_ATTRS[i]);
		}
	}

	/**
	 * DocumentBuidler を返します。
	 *
	 * @return Document Builder
	 */
	public static final DocumentBuilder newDocumentBuilder() {
		return newDocumentBuilder(isFjJaxpMode());
	}

	/**
	 * DocumentBuilder を返します。
	 *
	 * @param isFjJaxpMode 富士通JAXP指定
	 * @return Document Builder
	 */
	public static final DocumentBuilder newDocumentBuilder(boolean isFjJaxpMode) {
		return newDocumentBuilder(isFjJaxpMode, true);
	}

	/**
	 * DocumentBuillder を返します。
	 *
	 * @param allowExternal 外部エンティティを展開するかの可否
	 * @return Document Builder
	 */
	public static final DocumentBuilder newDocumentBuilder2(boolean allowExternal) {
		return newDocumentBuilder(isFjJaxpMode(), allowExternal);
	}

	/**
	 * DocumentBuilder を返します。
	 *
	 * @param isFjJaxpMode 富士通JAXP指定
	 * @param allowExternal 外部エンティティを展開するかの可否
	 * @return Document Builder
	 */
	public static final DocumentBuilder newDocumentBuilder(
			boolean isFjJaxpMode, boolean allowExternal) {
		try {
			DocumentBuilderFactory factory = null;
			if (isFjJaxpMode) {
				// 富士通JAXPでの初期化を試みます。
				try {
					factory = (DocumentBuilderFactory)Class.forName(
						"com.belnonex.xml.tree.DocumentBuilderFactoryImpl"
					).newInstance();
				} catch (Throwable e) {
					factory = null;
				}
			}
			if (factory == null) {
				factory = DocumentBuilderFactory.newInstance();
			}
			factory.setNamespaceAware(true);
			DocumentBuilder parser = factory.newDocumentBuilder();
			if (!allowExternal) {
				parser.setEntityResolver(
					new NoExtDtdEntityResolver());
			}
			parser.setErrorHandler(new EmptyErrorHandler());
			return parser;
		} catch (ParserConfigurationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * SAX パーサを返します。
	 *
	 * @return SAXParser
	 * @throws SAXException 例外
	 */
	public static final SAXParser newSAXParser()
			throws SAXException {
		return newSAXParser(true);
	}

	/**
	 * SAX パーサを返します。
	 *
	 * @param allowExternal 外部エンティティを展開するかの可否
	 * @return SAXParser
	 * @throws SAXException 例外
	 */
	public static final SAXParser newSAXParser(boolean allowExternal)
			throws SAXException {
		return newSAXParser(isFjJaxpMode(), allowExternal);
	}

	/**
	 * SAX パーサを返します。
	 *
	 * @param isFjJaxpMode 富士通JAXP指定
	 * @param allowExternal 外部エンティティを展開するかの可否
	 * @return SAXParser
	 * @throws SAXException 例外
	 */
	public static final SAXParser newSAXParser(
			boolean isFjJaxpMode, boolean allowExternal)
			throws SAXException {
		try {
			SAXParserFactory factory = null;
			if (isFjJaxpMode) {
				// 富士通JAXPでの初期化を試みます。
				try {
					factory = (SAXParserFactory)Class.forName(
						"com.belnonex.xml.parser.SAXParserFactoryImpl"
					).newInstance();
				} catch (Throwable e) {
					factory = null;
				}
			}
			if (factory == null) {
				factory = SAXParserFactory.newInstance();
			}
			factory.setNamespaceAware(true);
			if (!allowExternal) {
				factory.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
				factory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
				try {
					factory.setFeature(
						"http://apache.org/xml/features/nonvalidating/" +
							"load-external-dtd",
						false);
				} catch (Exception e) {
				}
			}
			SAXParser parser = factory.newSAXParser();
			parser.getXMLReader().setErrorHandler(new EmptyErrorHandler());
			return parser;
		} catch (ParserConfigurationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Transformer を返します。
	 *
	 * @return Transformer
	 */
	public static final Transformer newTransformer() {
		return newTransformer(isFjJaxpMode());
	}

	/**
	 * Transformer を返します。
	 *
	 * @param isFjJaxpMode 富士通JAXP指定
	 * @return Transformer
	 */
	public static final Transformer newTransformer(boolean isFjJaxpMode) {
		try {
			if (isFjJaxpMode) {
				TransformerFactory factory = null;
				// 富士通JAXPでの初期化を試みます。
				try {
					factory = (TransformerFactory)Class.forName(
						"com.belnonex.xml.xsltx.processor." +
						"TransformerFactoryImpl").newInstance();
				} catch (Throwable e) {
					factory = null;
				}
				if (factory == null) {
					factory = TransformerFactory.newInstance();
				}
				Transformer transformer = factory.newTransformer();
				transformer.setErrorListener(new EmptyErrorListener());
				return transformer;
			} else {
				Transformer transformer =
					TransformerFactory.newInstance().newTransformer();
				transformer.setErrorListener(new EmptyErrorListener());
				return transformer;
			}
		} catch (TransformerConfigurationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * JAXP 拡張ファクトリ指定の有無を返します。
	 *
	 * @return JAXP 拡張ファクトリ指定
	 */
	public static boolean isFjJaxpMode() {
		return "yes".equals(
			System.getProperty(
			"com.belnonex.xml.xbrl.xwand.processor.fjJaxpMode"));
	}

	/**
	 * ノード内容を文字列として返します。
	 *
	 * @param node ノード
	 * @return 文字列
	 */
	public static final String getString(Node node) {
		if (node == null) {
			return null;
		} else {
			String content = getSimpleContent(node);
			if (content != null) {
				return content;
			} else {
				StringBuffer sb = new StringBuffer();
				embedString(node, sb);
				return intern_empty(sb.toString());
			}
		}
	}

	/**
	 * 長さ0の文字列は、""をintern します。
	 *
	 * @param str str
	 * @return 長さ0の文字列は、""をintern した文字列
	 */
	private static final String intern_empty(String str) {
		if (str != null && str.length() == 0) {
			return W_EMPTY;
		}
		return str;
	}

	/**
	 * ノード内容を文字列バッファに出力します。
	 *
	 * @param node ノード
	 * @param sb 文字列バッファ
	 */
	private static final void embedString(Node node, StringBuffer sb) {
		if (isTextNode(node)) {
			sb.append(node.getNodeValue());
		} else {
			NodeList nl = node.getChildNodes();
			int length = nl.getLength();
			for (int i = 0; i < length; i++) {
				embedString(nl.item(i), sb);
			}
		}
	}

	/**
	 * 冗長なアクセスを防ぐため、単一 CharacterData を返します。
	 *
	 * @param node ノード
	 * @return ノード値
	 */
	private static final String getSimpleContent(Node node) {
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			NodeList nl = node.getChildNodes();
			if (nl.getLength() == 1) {
				Node child = nl.item(0);
				if (isTextNode(child)) {
					return child.getNodeValue();
				}
			}
		}
		return null;
	}

	/**
	 * 親要素から、名前空間を指定した子 Element を取得します。
	 *
	 * @param parent 親 Element
	 * @param nsURI 名前空間
	 * @param localName local 名
	 * @return Element 集合
	 */
	public static final NodeList getChildElementsByTagNameNS(
			Element parent, String nsURI, String localName) {
		NodeList nl = parent.getChildNodes();
		if (nl.getLength() > 100) {
			Set localNameSet = new HashSet();
			localNameSet.add(localName);
			return getChildElementsByTagNameNS(parent, nsURI, localNameSet);
		}
		NodeListImpl nlImpl = new NodeListImpl();
		int length = nl.getLength();
		for (int i = 0; i < length; i++) {
			Node child = nl.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE &&
					localName.equals(child.getLocalName()) &&
					nsURI.equals(child.getNamespaceURI())) {
				nlImpl.add(child);
			}
		}
		return nlImpl;
	}

	/**
	 * 親要素から、名前空間を指定した子 Element を取得します。
	 *
	 * @param parent 親 Element
	 * @param nsURI 名前空間
	 * @param localNameSet local 名集合
	 * @return Element 集合
	 */
	public static final NodeList getChildElementsByTagNameNS(
			Element parent, String nsURI, Set localNameSet) {
		NodeList nl = parent.getChildNodes();
		NodeListImpl nlImpl = new NodeListImpl();
		int length = nl.getLength();
		for (int i = 0; i < length; i++) {
			Node child = nl.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE &&
					localNameSet.contains(child.getLocalName()) &&
					nsURI.equals(child.getNamespaceURI())) {
				nlImpl.add(child);
			}
		}
		return nlImpl;
	}

	/**
	 * 指定された xs:element 集合から、要素 Node を取得します。
	 *
	 * @param nls xs:element 集合
	 * @return Element集合
	 */
	public static final NodeList getElements(NodeList[] nls) {
		if (nls.length == 2 && nls[0] != null && nls[1] == null) {
			// 単一Elementの場合
			return nls[0];
		} else if (nls.length == 2 && nls[1] == null && nls[1] != null) {
			// 単一Elementの場合
			return nls[1];
		} else {
			NodeListImpl nl = new NodeListImpl(count(nls));
			for (int i = 0; i < nls.length; i++) {
				NodeList tmpNL = nls[i];
				if (tmpNL != null) {
					int length = tmpNL.getLength();
					for (int j = 0; j < length; j++) {
						Node node = tmpNL.item(j);
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							nl.add(node);
						}
					}
				}
			}
			return nl;
		}
	}

	/**
	 * ノード集合のノード数を返します。
	 *
	 * @param nls xs:element 集合
	 * @return ノード数
	 */
	private static final int count(NodeList[] nls) {
		int cnt = 0;
		for (int i = 0; i < nls.length; i++) {
			NodeList nl = nls[i];
			if (nl != null) {
				cnt += nl.getLength();
			}
		}
		return cnt;
	}

	/**
	 * ノード集合から owner Document を取得します。
	 *
	 * @param elist ノード集合
	 * @return Document
	 */
	public static final Document getOwnerDocument(NodeList elist) {
		int length = elist.getLength();
		for (int i = 0; i < length; i++) {
			Node n = elist.item(i);
			Document doc = n.getOwnerDocument();
			if (doc != null) {
				return doc;
			}
		}
		return null;
	}

	/**
	 * ノード集合から parent node を取得します。
	 *
	 * @param elist ノード集合
	 * @return parent node
	 */
	public static final Node getParent(NodeList elist) {
		int length = elist.getLength();
		for (int i = 0; i < length; i++) {
			Node n = elist.item(i);
			Node parent = n.getParentNode();
			if (parent != null) {
				return parent;
			}
		}
		return null;
	}

	/**
	 * QName からネーミング スペース接頭辞を取得します。
	 *
	 * @param qName qName
	 * @return prefix
	 */
	public static final String getNamespacePrefix(String qName) {
		int index = qName.indexOf(':');
		if (index < 0) {
			return W_EMPTY;
		} else {
			return qName.substring(0, index);
		}
	}

	/**
	 * QName から接頭辞を除いた local 名を返します。
	 *
	 * @param qName QName
	 * @return local name
	 */
	public static final String getLocalName(String qName) {
		int index = qName.indexOf(':');
		if (index < 0) {
			return qName;
		} else {
			return qName.substring(index + 1, qName.length());
		}
	}

	/**
	 * local name が等しいかを判定します。
	 *
	 * @param qName1 QName1
	 * @param qName2 QName2
	 * @return local name が等しい場合はtrue
	 */
	public static final boolean equals_localName(String qName1, String qName2) {
		return equals_localName(qName1, qName2, false);
	}

	/**
	 * local name が等しいかを判定します。
	 *
	 * @param qName1 qName1
	 * @param qName2 qName2
	 * @param trimmed 前後の空白を除去するかの可否
	 * @return local name が等しい場合はtrue
	 */
	public static final boolean equals_localName(
			String qName1, String qName2, boolean trimmed) {
		int len1 = qName1.length() - 1;
		int len2 = qName2.length() - 1;

		if (trimmed) {
			while (len1 >= 0 && qName1.charAt(len1) <= 0x20) {
				len1--;
			}
			while (len2 >= 0 && qName2.charAt(len2) <= 0x20) {
				len2--;
			}
		}
		while (len1 >= 0 && len2 >= 0) {
			char char1 = qName1.charAt(len1--);
			char char2 = qName2.charAt(len2--);
			if (char1 != char2) {
				return false;
			} else if (char1 == ':') {
				return true;
			}
		}
		return (len1 < 0 || qName1.charAt(len1) == ':' ||
				(trimmed && qName1.charAt(len1) <= 0x20)) &&
			(len2 < 0 || qName2.charAt(len2) == ':' ||
				(trimmed && qName2.charAt(len2) <= 0x20));
	}

	/**
	 * QName のネーミング スペース接頭辞が一致するかを検査します。
	 *
	 * @param qName1 qName1
	 * @param qName2 qName2
	 * @return prefix が等しい場合はtrue
	 */
	public static final boolean equals_prefix(String qName1, String qName2) {
		return equals_prefix(qName1, qName2, false);
	}

	/**
	 * QName のネーミング スペース接頭辞が一致するかを検査します。
	 *
	 * @param qName1 qName1
	 * @param qName2 qName2
	 * @param istrimmed 前後の空白を除去するかの可否
	 * @return prefix が等しい場合はtrue
	 */
	public static final boolean equals_prefix(
			String qName1, String qName2, boolean istrimmed) {
		int offset1 = 0;
		int offset2 = 0;
		int length1 = qName1.length();
		int length2 = qName2.length();

		if (istrimmed) {
			while (offset1 < length1 && qName1.charAt(offset1) <= 0x20) {
				offset1++;
			}
			while (offset2 < length2 && qName2.charAt(offset2) <= 0x20) {
				offset2++;
			}
		}
		while (offset1 < length1 && offset2 < length2) {
			char char1 = qName1.charAt(offset1++);
			char char2 = qName2.charAt(offset2++);
			if (char1 != char2) {
				return false;
			} else if (char1 == ':') {
				return true;
			}
		}
		return false;
	}

	/**
	 * 接頭辞から、名前空間 URI を取得します。
	 *
	 * @param ancestor 探索ソースとなる祖先 Element
	 * @param prefix 接頭辞
	 * @return 名前空間 URI
	 */
	public static final String getNamespaceURI(Element ancestor, String prefix) {
		int prefixLength = prefix.length();

		if (prefixLength == W_XML.length() && xmlSet.contains(prefix)) {
			return XML_NS_URI;
		} else if (
				prefixLength == W_XMLNS.length() && xmlnsSet.contains(prefix)) {
			return XMLNS_NS_URI;
		} else {
			Node current = ancestor;
			for (; current != null &&
					current.getNodeType() == Node.ELEMENT_NODE;
					current = current.getParentNode()) {
				Element element = (Element)current;
				Attr attr;
				if (prefixLength > 0) {
					attr = element.getAttributeNodeNS(XMLNS_NS_URI, prefix);
				} else {
					attr = element.getAttributeNode(W_XMLNS);
				}
				if (attr != null) {
					return attr.getValue();
				}
			}
			return null;
		}
	}

	/**
	 * 名前空間 URI から接頭辞を取得します。
	 *
	 * @param ancestor 探索ソースとなる祖先 Element
	 * @param nsURI 名前空間 URI
	 * @return 接頭辞
	 */
	public static final String getNamespacePrefix(
			Element ancestor, String nsURI) {
		if (nsURI == null || nsURI.length() == 0) {
			return null;
		}
		if (XBRLStringManager.isXmlNsURI(nsURI)) {
			// "http://www.w3.org/XML/1998/namespace" の場合
			return W_XML;
		} else if (XBRLStringManager.isXmlnsNsURI(nsURI)) {
			// "http://www.w3.org/2000/xmlns/"の場合
			return W_XMLNS;
		}
		Node current = ancestor;
		for (; current != null && current.getNodeType() == Node.ELEMENT_NODE;
				current = current.getParentNode()) {
			Element element = (Element)current;
			NamedNodeMap attrmap = element.getAttributes();
			int attrcount = attrmap.getLength();
			for (int j = 0; j < attrcount; j++) {
				Attr attr = (Attr)attrmap.item(j);
				if (nsURI.equals(attr.getValue())) {
					String nodeName = attr.getName();
					if (W_XMLNS.equals(nodeName)) {
						return W_EMPTY;
					}
					if (nodeName.startsWith(W_XMLNSC)) {
						return nodeName.substring(W_XMLNSC.length());
					}
				}
			}
		}
		return null;
	}

	/**
	 * 名前空間の最適化を行います。
	 *
	 * @param parent 親 ノード
	 * @return 不適切な名前空間宣言を含むノード
	 */
	public static final Element optimizeNamespace(Node parent) {
        return optimizeNamespace(parent, null);
	}

	/**
	 * 名前空間の最適化を行います。
	 *
	 * @param parent 親 ノード
	 * @param resolver QName 判定
	 * @return 不適切な名前空間宣言を含むノード
	 */
	public static final Element optimizeNamespace(
			Node parent, NodeTypeResolver resolver) {
		if (resolver == null) {
			resolver = m_defaultNodeTypeResolver;
		}
		if (parent.getNodeType() == Node.ELEMENT_NODE) {
			Element node = (Element)parent;

			String prefix = Utils.getNonNullString(node.getPrefix());
			String uri = Utils.getNonNullString(
				node.getNamespaceURI());
			if (uri.length() > 0) {
				boolean removed;
				if (prefix.length() == 0) {
					removed = removeDefaultNamespaceDecl(node, uri);
				} else {
					removed = removeNamespaceDecl(node, uri, prefix);
				}
				if (!removed) {
					return node;
				}
				if (!isSameNsDeclDefinedInAncestor(node, uri, prefix) &&
						!embedNamespaceDecls(
							node, node, uri, prefix, resolver)) {
					return node;
				}
			}
			NamedNodeMap attrs = node.getAttributes();
			for (int i = attrs.getLength() - 1; i >= 0; i--) {
				Attr attr = (Attr)attrs.item(i);
				prefix = Utils.getNonNullString(attr.getPrefix());
				uri = Utils.getNonNullString(attr.getNamespaceURI());
				String localName = attr.getLocalName();
				if (localName == null) {
					localName = attr.getNodeName();
				}
				String value = attr.getValue();
				if (uri.length() > 0) {
					if (XMLUtils.isXmlnsNsURI(uri)) {
						if (prefix.length() == 0) {
							if (value.length() > 0) {
								node.removeAttributeNode(attr);
								if (!isSameNsDeclDefinedInAncestor(
										node, value, prefix) &&
										!embedNamespaceDecls(
											node, node,
											value, prefix, resolver)) {
									return node;
								}
							}
						} else {
							node.removeAttributeNode(attr);
							if (!isSameNsDeclDefinedInAncestor(
									node, value, localName) &&
									!embedNamespaceDecls(
										node, node,
										value, localName, resolver)) {
								return node;
							}
						}
					} else if (!XMLUtils.isXmlNsURI(uri)) {
						boolean removed;
						if (prefix.length() == 0) {
							removed = removeDefaultNamespaceDecl(node, uri);
						} else {
							removed = removeNamespaceDecl(node, uri, prefix);
						}
						if (!removed) {
							return node;
						}
						if (!isSameNsDeclDefinedInAncestor(node, uri, prefix) &&
								!embedNamespaceDecls(
									node, node, uri, prefix, resolver)) {
							return node;
						}
					}
				}
			}
		}
		NodeList nl = parent.getChildNodes();
		int length = nl.getLength();
		for (int i = 0; i < length; i++) {
			Node child = nl.item(i);
			Element resultEl = optimizeNamespace(child, resolver);
			if (resultEl != null) {
				return resultEl;
			}
		}
		return null;
	}

	/**
	 * デフォルト名前空間の宣言が名前空間に適切な場合は削除し、それ以外の場合は異常値として false を返すことを示します。
	 *
	 * @param el DMO Element
	 * @param uri 名前空間
	 * @return 削除に成功した場合はtrue
	 */
	private static boolean removeDefaultNamespaceDecl(Element el, String uri) {
		Attr attr = el.getAttributeNode(W_XMLNS);
		if (attr != null) {
			if (!attr.getValue().equals(uri)) {
				return false;
			} else {
				el.removeAttributeNode(attr);
			}
		}
		return true;
	}

	/**
	 * 指定された接頭辞の宣言が名前空間に適切な場合は削除し、それ以外の場合は異常値として false を返すことを示します。
	 *
	 * @param el DMO Element
	 * @param uri 名前空間
	 * @param prefix 接頭辞
	 * @return 削除に成功した場合はtrue
	 */
	private static boolean removeNamespaceDecl(
			Element el, String uri, String prefix) {
		Attr attr = el.getAttributeNodeNS(XMLNS_NS_URI, prefix);
		if (attr != null) {
			if (!attr.getValue().equals(uri)) {
				return false;
			} else {
				el.removeAttributeNode(attr);
			}
		}
		return true;
	}

	/**
	 * 指定されたノードより上位に名前空間宣言を埋め込むことを示します。
	 *
	 * @param rootNode ルート ノード
	 * @param current ノード
	 * @param uri 名前空間
	 * @param prefix 接頭辞
	 * @param resolver QName 判定
	 * @return 成功した場合はtrue
	 */
	private static boolean embedNamespaceDecls(
			Node rootNode, Node current, String uri, String prefix,
			NodeTypeResolver resolver) {
		if (current == null ||
				current.getNodeType() == Node.DOCUMENT_NODE) {
			return false;
		}
		if (isSamePrefixUsedInDescendant(rootNode, current, uri, prefix, resolver)) {
			return false;
		}
		if (isSamePrefixDefined(current, uri, prefix)) {
			return false;
		}
		if (embedNamespaceDecls(
				rootNode, current.getParentNode(), uri, prefix, resolver)) {
			return true;
		}
		if (current.getNodeType() != Node.ELEMENT_NODE) {
			return false;
		}
		Element el = (Element)current;
		String declaredUri;
		if (prefix.length() == 0) {
			declaredUri = el.getAttribute(W_XMLNS);
		} else {
			declaredUri = el.getAttributeNS(XMLNS_NS_URI, prefix);
		}
		if (declaredUri.length() == 0) {
			if (prefix.length() == 0) {
				el.setAttributeNS(XMLNS_NS_URI, W_XMLNS, uri);
			} else {
				el.setAttributeNS(XMLNS_NS_URI, W_XMLNSC + prefix, uri);
			}
			return true;
		} else if (declaredUri.equals(uri)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 指定された接頭辞が、指定された先祖要素において、既に正常時の名前空間と同等な名前空間と一緒に宣言されているかを検査します。
	 *
	 * 　<li>&lt;top xmlns:aa="ns1"&gt;
	 * 　<li>  &lt;rootnode xmlns:aa="ns1"&gt;
	 * 　<li>    &lt;node&gt;
	 * 　<li>      &lt;data xmlns:aa="ns2" /&gt;
	 * 　<li>      &lt;aa:lowerdata /&gt;
	 * 　<li>    &lt;/node&gt;
	 * 　<li>  &lt;/rootnode&gt;
	 * 　<li>&lt;/top&gt;
	 * という dmo において、aa に ns1 が既に宣言されているかを foo に対して検査します。
	 *
	 * @param rootNode root ノード
	 * @param uri 接頭辞に対する名前空間
	 * @param prefix 接頭辞
	 * @return 既に宣言されている場合はtrue
	 */
	private static boolean isSameNsDeclDefinedInAncestor(
			Element rootNode, String uri, String prefix) {
		return Utils.getNonNullString(
			getNamespaceURI(rootNode, prefix)).equals(uri);
	}

	/**
	 * 指定された名前空間が、指定されたノードより下位に含まれる要素やアトリビュートにおいて、既に正常時の接頭辞と同等な接頭辞と一緒に宣言されているかを検査します。
	 *
	 * 　<li>&lt;top xmlns:aa="ns1"&gt;
	 * 　<li>  &lt;rootnode xmlns:aa="ns2"&gt;
	 * 　<li>    &lt;node&gt;
	 * 　<li>      &lt;aa:data /&gt;
	 * 　<li>    &lt;/node&gt;
	 * 　<li>    &lt;aa:foo/&gt;
	 * 　<li>  &lt;/rootnode&gt;
	 * 　<li>&lt;/top&gt;
	 * という dmo において、aa が ns2 であることを aa:data に対して検査します。
	 *
	 * @param rootNode root ノード
	 * @param node ノード
	 * @param uri 接頭辞に対する名前空間
	 * @param prefix 接頭辞
	 * @param resolver QName 判定
	 * @return 既に正常時の接頭辞と同等な要素やアトリビュートが存在した場合はtrue
	 */
	private static boolean isSamePrefixUsedInDescendant(
			Node rootNode, Node node, String uri, String prefix,
			NodeTypeResolver resolver) {
		if (rootNode == node) {
			// 対象要素自体の検査は行わない。
			return false;
		}
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			String elPrefix = Utils.getNonNullString(
				node.getPrefix());
			String elUri = Utils.getNonNullString(
				node.getNamespaceURI());
			if (prefix.equals(elPrefix) && !uri.equals(elUri)) {
				// 対象要素の子孫に、prefix 違反の要素があった場合、最適化失敗。
				return true;
			}
			if (resolver != null && resolver.isQNameType(node)) {
				// xs:QName が prefix を含む場合の検査
				String qnameVal = getString(node).trim();
				String qnamePrefix = getNamespacePrefix(qnameVal);
				if (prefix.equals(qnamePrefix) &&
						!uri.equals(Utils.getNonNullString(
							getNamespaceURI((Element)node, qnamePrefix)))) {
					return true;
				}
			}

			NamedNodeMap attrs = node.getAttributes();
			int attrCount = attrs.getLength();
			for (int i = 0; i < attrCount; i++) {
				Attr attr = (Attr)attrs.item(i);
				String attrPrefix = Utils.getNonNullString(
					attr.getPrefix());
				String attrUri = Utils.getNonNullString(
					attr.getNamespaceURI());
				if (attrUri.length() > 0 && prefix.equals(attrPrefix)) {
					if (XMLUtils.isXmlnsNsURI(attrUri)) {
						// 対象要素以下の属性で名前空間宣言があった場合、妥当でないとして処理を打ち切ります。
						return false;
					} else if (!uri.equals(attrUri)) {
						return true;
					}
				}
				if (resolver != null && resolver.isQNameType(attr)) {
					// xs:QName が prefix を含む場合の検査
					String qnameVal = attr.getValue().trim();
					String qnamePrefix = getNamespacePrefix(qnameVal);
					if (prefix.equals(qnamePrefix) &&
							!uri.equals(Utils.getNonNullString(
								getNamespaceURI((Element)node, qnamePrefix)))) {
						return true;
					}
				}
			}

			NodeList nl = node.getChildNodes();
			int length = nl.getLength();
			for (int i = 0; i < length; i++) {
				if (isSamePrefixUsedInDescendant(
						rootNode, nl.item(i), uri, prefix, resolver)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 指定されたノードに、異なる名前空間に対して、正常時の接頭辞と同等な接頭辞が宣言されているかを検査します。
	 *
	 * @param node ノード
	 * @param uri 接頭辞に対する名前空間
	 * @param prefix 接頭辞
	 * @return 異なる名前空間に対して宣言されている場合はtrue
	 */
	private static boolean isSamePrefixDefined(
			Node node, String uri, String prefix) {
		if (node.getNodeType() != Node.ELEMENT_NODE) {
			return false;
		}
		Element el = (Element)node;
		if (uri.length() > 0) {
			if (prefix.length() == 0) {
				Attr defaultNsAttr = el.getAttributeNode(W_XMLNS);
				if (defaultNsAttr != null &&
						!defaultNsAttr.getValue().equals(uri)) {
					return true;
				}
			} else {
				Attr attr = el.getAttributeNodeNS(XMLNS_NS_URI, prefix);
				if (attr != null && !attr.getValue().equals(uri)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 要素の先祖に定義された名前空間宣言を要素に埋め込みます。
	 *
	 * @param rootNode 要素
	 */
	public static void embedNamespaceDeclsOfAncestor(Element rootNode) {
		Map nsMap = XMLUtils.getNamespaceBindMap(rootNode, true);
		Set entrySet = nsMap.entrySet();
		Iterator entryItr = entrySet.iterator();
		while (entryItr.hasNext()) {
			Map.Entry entry = (Map.Entry)entryItr.next();
            String prefix = (String)entry.getKey();
            String nsuri = (String)entry.getValue();
            if (prefix.length() == 0) {
                if (!rootNode.hasAttribute(W_XMLNS)) {
                    rootNode.setAttributeNS(XMLNS_NS_URI, W_XMLNS, nsuri);
                }
            } else {
                if (!rootNode.hasAttributeNS(XMLNS_NS_URI, prefix)) {
                    rootNode.setAttributeNS(
                        XMLNS_NS_URI, W_XMLNSC + prefix, nsuri);
                }
            }
        }
	}

	/**
	 * 名前空間バインド MAP を返します。
	 *
	 * @param node ノード
	 * @param ancestors 祖先を再帰的に検索するか
	 * @return 名前空間バインド MAP
	 */
	public static final Map getNamespaceBindMap(
			Node node, boolean ancestors) {
		return getNamespaceBindMap(node, ancestors, false);
	}

	/**
	 * 名前空間バインド MAP を返します。
	 *
	 * @param node ノード
	 * @param ancestors 祖先を再帰的に検索するか
	 * @param nullify 空文字列をnullにするか
	 * @return 名前空間バインド MAP
	 */
	public static final Map getNamespaceBindMap(
			Node node, boolean ancestors, boolean nullify) {
		Map map = new HashMap();
		embedNamespaceBindMap(node, ancestors, nullify, map);
		return map;
	}

	/**
	 * 名前空間バインド MAP に情報を取得します。
	 *
	 * @param node ノード
	 * @param ancestors 祖先を再帰的に検索するか
	 * @param nullify 空文字列をnullにするか
	 * @param map 名前空間バインド MAP
	 */
	private static final void embedNamespaceBindMap(
			Node node, boolean ancestors, boolean nullify, Map map) {
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			Element scope = (Element)node;
			NamedNodeMap attrmap = scope.getAttributes();
			int attrcount = attrmap.getLength();
			for (int i = 0; i < attrcount; i++) {
				Node attr = attrmap.item(i);
				String namespaceuri = attr.getNamespaceURI();
				String prefix = attr.getLocalName();
				String value = attr.getNodeValue();
				if (namespaceuri == null && prefix == null) {
					prefix = attr.getNodeName();
				}
				if (XMLUtils.isXmlnsNsURI(namespaceuri) ||
						(namespaceuri == null && W_XMLNS.equals(prefix))) {
					if (!W_XMLNS.equals(prefix)) {
						if (!map.containsKey(prefix)) {
							if (nullify) {
								map.put(
									Utils.nullify(prefix), Utils.nullify(value));
							} else {
								map.put(prefix, value);
							}
						}
					} else {
						if (!map.containsKey(W_EMPTY)) {
							if (nullify) {
								map.put(Utils.intern2(W_EMPTY), Utils.nullify(value));
							} else {
								map.put(W_EMPTY, value);
							}
						}
					}
				}
			}
		}
		if (ancestors) {
			Node anc = (node.getParentNode() instanceof Element) ?
					(Element)node.getParentNode() : null;
			if (anc != null) {
				embedNamespaceBindMap(anc, ancestors, nullify, map);
			}
		}
	}

	/**
	 * xml:base を取得します。
	 *
	 * @param sysid ソースの SYSID
	 * @param node read 中のノード
	 * @return xml:base
	 * @throws UnsupportedEncodingException 未定義の Encoding 例外
	 * @throws MalformedURLException 不正な URL
	 */
	public static final String resolveBaseURI(String sysid, Node node)
			throws UnsupportedEncodingException, MalformedURLException {
		String resolvedSysid;
		try {
			resolvedSysid = Utils.toEscapedAbsoluteURIString(sysid);
		} catch (XBaseException e) {
			throw new MalformedURLException(e.getMessage());
		}
		synchronized (m_xbResolver) {
			m_xbResolver.setDocumentBaseURI(resolvedSysid);
			return m_xbResolver.resolveBaseURI(node);
		}
	}

	/**
	 * schemaLocation を正規化します。
	 *
	 * @param schemaLocation schemaLocation
	 * @return 正規化された schemaLocation
	 * @throws MalformedURLException 不正な URL
	 * @throws UnsupportedEncodingException 未定義の Encoding 例外
	 */
	public static final String normalizeAndEscapeSchemaLocation(
			String schemaLocation)
			throws MalformedURLException, UnsupportedEncodingException {
		if (schemaLocation == null) {
			return null;
		}
		String[] tmpSplit = Utils.split(schemaLocation);
		for (int i = 0; i < tmpSplit.length; i++) {
			tmpSplit[i] = Utils.toEscapedURIString(tmpSplit[i]);
		}
		return Utils.join(tmpSplit, " ");
	}

	/**
	 * ノードをバイト配列に変換します。
	 *
	 * @param node SAX パーサ等の状態を含むノード
	 * @param resolver QName 判定
	 * @return バイト配列
	 * @throws IOException IO例外
	 */
	public static final byte[] convertNodeToByteArray(
			Node node, NodeTypeResolver resolver) throws IOException {
		if (node.getNodeType() == Node.ELEMENT_NODE ||
				node.getNodeType() == Node.PROCESSING_INSTRUCTION_NODE ||
				node.getNodeType() == Node.COMMENT_NODE) {
			// Element || PI || Comment
		} else if (node.getNodeType() == Node.TEXT_NODE ||
				node.getNodeType() == Node.CDATA_SECTION_NODE) {
			// Text || CDATA
		} else if (node.getNodeType() == Node.ENTITY_REFERENCE_NODE) {
			// Entity
		} else {
			return null;
		}
		Document doc = newDocument();
		Element fjRoot = 
			doc.createElementNS(XMLUtils.XWAND_NS_URI, W_FJ_XWAND);
		doc.appendChild(fjRoot);
		fjRoot.appendChild(doc.importNode(node, true));
		Element errEl = optimizeNamespace(fjRoot, resolver);
		if (errEl != null) {
			ResourceBundle bundle = ResourceBundle.getBundle(
				"com.belnonex.xml.xbrl.xwand.util.mes.Resource");
			String nodeStr =
				"'{" + errEl.getNamespaceURI() + "}" +
					errEl.getLocalName() + "'";
			throw new IOException(
				bundle.getString("M001") + nodeStr +
					bundle.getString("M002"));
		}
		return convertDocumentToByteArray(doc);
	}

	/**
	 * バイト配列をノードに変換します。
	 *
	 * @param data バイト配列
	 * @return ノード
	 * @throws IOException IO例外
	 */
	public static final Node convertByteArrayToNode(byte[] data)
			throws IOException {
		Document doc = convertByteArrayToDocument(data);
		Element fjRoot = doc.getDocumentElement();
		return fjRoot.getFirstChild();
	}

	/**
	 * DocumentFragment をバイト配列に変換します。
	 *
	 * @param df SAX パーサ等の状態を含む DocumentFragment
	 * @param resolver QName 判定
	 * @return バイト配列
	 * @throws IOException IO例外
	 */
	public static final byte[] convertDocumentFragmentToByteArray(
			DocumentFragment df, NodeTypeResolver resolver)
			throws IOException {
		Document doc = newDocument();
		Element fjRoot =
			doc.createElementNS(XMLUtils.XWAND_NS_URI, W_FJ_XWAND);
		doc.appendChild(fjRoot);
		NodeList nl = df.getChildNodes();
		int length = nl.getLength();
		for (int i = 0; i < length; i++) {
			fjRoot.appendChild(doc.importNode(nl.item(i), true));
		}
		Element errEl = optimizeNamespace(fjRoot, resolver);
		if (errEl != null) {
			ResourceBundle bundle = ResourceBundle.getBundle(
				"com.belnonex.xml.xbrl.xwand.util.mes.Resource");
			String nodeStr =
				"'{" + errEl.getNamespaceURI() + "}" +
					errEl.getLocalName() + "'";
			throw new IOException(
				bundle.getString("M001") + nodeStr +
					bundle.getString("M002"));
		}
		return convertDocumentToByteArray(doc);
	}

	/**
	 * バイト配列を DocumentFragment に変換します。
	 *
	 * @param doc DocumentFragment を作成するDocument
	 * @param data バイト配列
	 * @return DocumentFragment
	 * @throws IOException IO例外
	 */
	public static final DocumentFragment convertByteArrayToDocumentFragment(
		Document doc, byte[] data) throws IOException {
		Document tmpDoc = convertByteArrayToDocument(data);
		Element fjRoot = tmpDoc.getDocumentElement();
		// synchronized
		synchronized (doc) {
			DocumentFragment df = doc.createDocumentFragment();
			NodeList nl = fjRoot.getChildNodes();
			int length = nl.getLength();
			for (int i = 0; i < length; i++) {
				df.appendChild(doc.importNode(nl.item(i), true));
			}
			return df;
		}
	}

	/**
	 * Document をバイト配列に変換します。
	 *
	 * @param doc SAX パーサ等の状態を含む Document
	 * @return バイト配列
	 * @throws IOException IO例外
	 */
	public static final byte[] convertDocumentToByteArray(Document doc)
			throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DOMSource domSrc = new DOMSource(doc);
		StreamResult streamRslt = new StreamResult(baos);
		try {
			// synchronized
			synchronized (m_transformer) {
				m_transformer.transform(domSrc, streamRslt);
			}
		} catch (TransformerException e) {
			throw new RuntimeException(e);
		} finally {
			baos.close();
		}
		return baos.toByteArray();
	}

	/**
	 * バイト配列を Document に変換します。
	 *
	 * @param data バイト配列
	 * @return Document
	 * @throws IOException IO例外
	 */
	public static final Document convertByteArrayToDocument(byte[] data)
			throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		Document doc = null;
		try {
			synchronized (m_parser) {
				doc = m_parser.parse(bais);
			}
		} catch (SAXException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			bais.close();
		}
		return doc;
	}

	/**
	 * DOMSource を Reader に変換します。
	 *
	 * @param domSrc DOMSource
	 * @return Reader
	 */
	private static final Reader convertDOMSourceToReader(DOMSource domSrc) {
		Reader reader = null;
		Node node = domSrc.getNode();
		if (node != null) {
			DOMSource cloneDOMSrc = new DOMSource();
			Node cloneNode;
			// synchronized
			synchronized (node) {
				cloneNode = node.cloneNode(true);
			}
			CharArrayWriter caw = new CharArrayWriter();
			StreamResult streamRslt = new StreamResult(domSrc.getSystemId());
			try {
				cloneDOMSrc.setNode(cloneNode);
				cloneDOMSrc.setSystemId(domSrc.getSystemId());
				streamRslt.setWriter(caw);
				// synchronized
				synchronized (m_transformer) {
					m_transformer.transform(cloneDOMSrc, streamRslt);
				}
			} catch (TransformerException e) {
				streamRslt = null;
			} finally {
				caw.close();
			}
			if (streamRslt != null) {
				char[] buffer = caw.toCharArray();
				reader = new CharArrayReader(buffer);
			}
		}
		return reader;
	}

	/**
	 * <code>Document</code> を新規作成します。
	 *
	 * @return Document
	 */
	public static final Document newDocument() {
		Document doc;
		synchronized (m_parser) {
			doc = m_parser.newDocument();
		}
		return doc;
	}

	/**
	 * XMLNS 名前空間 URI を示しているかを判定します。
	 *
	 * @param nsuri 名前空間 URI
	 * @return XMLNS 名前空間 URI を示している場合はtrue
	 */
	private static final boolean isXmlnsNsURI(String nsuri) {
		return (nsuri != null && xmlnsNsURISet.contains(nsuri));
	}

	/**
	 * XML 名前空間 URI を示しているかを判定します。
	 *
	 * @param nsuri 名前空間 URI
	 * @return XML 名前空間 URI を示している場合はtrue
	 */
	private static final boolean isXmlNsURI(String nsuri) {
		return (nsuri != null && xmlNsURISet.contains(nsuri));
	}

	/**
	 * Source を InputSource に変換します。
	 *
	 * @param src Source
	 * @return InputSource
	 * @throws IOException IO 例外
	 */
	public static final InputSource sourceToInputSource(Source src)
			throws IOException {
		InputSource is = null;
		if (src != null) {
			String sysid = src.getSystemId();
			is = new InputSource(sysid);
			if (src instanceof StreamSource) {
				StreamSource stmSrc = (StreamSource)src;
				is.setPublicId(stmSrc.getPublicId());
				// Reader
				Reader reader = stmSrc.getReader();
				if (reader != null) {
					try {
						reader.ready();
					} catch (IOException e) {
						if (sysid != null) {
							reader = null;
						} else {
							throw e;
						}
					}
				}
				is.setCharacterStream(reader);
				// InputStream
				InputStream in = stmSrc.getInputStream();
				if (in != null) {
					try {
						in.available();
					} catch (IOException e) {
						if (sysid != null) {
							in = null;
						} else {
							throw e;
						}
					}
				}
				is.setByteStream(in);
				if (is.getSystemId() != null &&
						is.getByteStream() == null &&
						is.getCharacterStream() == null &&
						is.getEncoding() == null) {
					// HTTP の場合のみ自動判別 GZIP にて InputStream を取得
					String resolvedSysid = is.getSystemId();
					if (Utils.isHttpFile(resolvedSysid)) {
						URL url = new URL(resolvedSysid);
						is.setByteStream(
							new BufferedInputStream(Utils.openStreamGZIP(url)));
					}
				}
			} else if (src instanceof DOMSource) {
				is.setCharacterStream(
					convertDOMSourceToReader((DOMSource)src));
			} else if (src instanceof SAXSource) {
				is = ((SAXSource)src).getInputSource();
			}
		}
		return is;
	}

	/**
	 * Empty な NodeList を作成します。
	 *
	 * @return Empty な NodeList
	 */
	public static NodeList createEmptyNodeList() {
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
	 * 2つの NodeList を結合した新たな NodeList を返します。
	 *
	 * @param nodeListA NodeListA
	 * @param nodeListB NodeListB
	 * @return 結合後の NodeList
	 */
	public static NodeList createJointNodeList(
			final NodeList nodeListA, final NodeList nodeListB) {
		return new NodeList() {
			public Node item(int index) {
				Node node = null;
				int length = getLength();
				if (-1 < index && index < length) {
					int lengthA = (nodeListA != null)?
						nodeListA.getLength(): 0;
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
	 * ExpandedName を作成します。
	 *
	 * @param node Node
	 * @return ExpandedName
	 */
	public static String getExpandedName(Node node) {
		String expndName = null;
		if (node != null) {
			StringBuffer sb = new StringBuffer();
			String namespace;
			if ((namespace = node.getNamespaceURI()) != null) {
				sb.append('{').append(namespace).append('}');
			} else {
				sb.append("{}");
			}
			String localName;
			if ((localName = node.getLocalName()) != null) {
				sb.append(localName);
			}
			expndName = sb.toString();
		}
		return  (expndName != null) ?
			Utils.intern(expndName) : null;
	}

	/** 
	 * ドキュメントからの要素順を取得します。
	 *
	 * @param node 要素
	 * @return ドキュメントからの要素順
	 */
	public static final String getChildSequence(Node node) {
		if (node.getNodeType() != Node.ELEMENT_NODE) {
			// Element以外
			return null;
		}
        Node parent = node.getParentNode();
		if (parent == null) {
            // 不正な状態
			return null;
		}
        if (parent.getNodeType() == Node.DOCUMENT_NODE) {
            // 親がDocumentの場合
            return "/1";
        }
		String parentSeq = getChildSequence(parent);
		String sequence = getChildSequence_sub(parent, node);
		return (
			parentSeq == null || sequence == null) ?
				null : parentSeq + sequence;
	}
    
    /** 
	 * 親要素に対する要素順を取得します。
	 *
	 * @param parent 親要素
	 * @param child 子要素
	 * @return 親要素に対する要素順
	 */
	private static String getChildSequence_sub(Node parent, Node child) {
		NodeList nl = parent.getChildNodes();
		int index = 0;
		int length = nl.getLength();
		for (int i = 0; i < length; i++) {
			Node tmpNode = nl.item(i);
            if (tmpNode == child) {
                return "/" + (index + 1);
            } else if (tmpNode.getNodeType() == Node.ELEMENT_NODE) {
                index++;
            }
		}
		return null;
	}

    /** 
     * mixed content であるかをを判定します。
     *
     * @param elem Element
     * @return mixed content の場合はtrue
     */
    public static final boolean hasMixedContent(Node elem) {
        boolean hasChildElem = containsChildElementNode(elem);
        String contentTxt = bindChildTextNodes(elem).trim();
        if (hasChildElem && contentTxt.length() > 0) {
            // mixed content
            return true;
        }
        return false;
    }

    /** 
     * element-only content であるかをを判定します。
     *
     * @param elem Element
     * @return element-only content の場合はtrue
     */
    public static final boolean hasElementContent(Node elem) {
        boolean hasChildElem = containsChildElementNode(elem);
        String contentTxt = bindChildTextNodes(elem).trim();
        if (hasChildElem && contentTxt.length() == 0) {
            // element-only content
            return true;
        }
        return false;
    }

    /** 
     * text-only content であるかをを判定します。
     *
     * @param elem Element
     * @return text-only content の場合はtrue
     */
    public static final boolean hasTextContent(Node elem) {
        boolean hasChildElem = containsChildElementNode(elem);
        String contentTxt = bindChildTextNodes(elem);
        if (!hasChildElem && contentTxt.length() > 0) {
            // text-only content
            return true;
        }
        return false;
    }

    /** 
     * empty content であるかをを判定します。
     *
     * @param elem Element
     * @return empty content の場合はtrue
     */
    public static final boolean hasEmptyContent(Node elem) {
        boolean hasChildElem = containsChildElementNode(elem);
        String contentTxt = bindChildTextNodes(elem);
        if (!hasChildElem && contentTxt.length() == 0) {
            // empty-only content
            return true;
        }
        return false;
    }
    
    /** 
     * Text NodeList を束ねます。
     *
     * @param elem elem
     * @return 束ねられた Text NodeList
     */
    public static final String bindChildTextNodes(Node elem) {
        StringBuffer sb = new StringBuffer();
		NodeList nl = elem.getChildNodes();
		int length = nl.getLength();
		for (int i = 0; i < length; i++) {
			Node child = nl.item(i);
			if (isTextNode(child)) {
				sb.append(child.getNodeValue());
			} else if (child.getNodeType() == Node.ENTITY_REFERENCE_NODE) {
				sb.append(bindChildTextNodes(child));
			}
		}
        return sb.toString();
    }

    /** 
     * 子要素を持つかをを判定します。
     *
     * @param elem elem
     * @return 子要素を持つ場合はtrue
     */
    public static final boolean containsChildElementNode(Node elem) {
		NodeList nl = elem.getChildNodes();
		int length = nl.getLength();
		for (int i = 0; i < length; i++) {
			Node child = nl.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				return true;
			} else if (child.getNodeType() == Node.ENTITY_REFERENCE_NODE) {
				if (containsChildElementNode(child)) {
					return true;
				}
			}
		}
        return false;
    }

    /** 
     * スキーマ値の QName を示すアトリビュートであるかを判定します。
     *
     * @param attrLocalName アトリビュート名
     * @return スキーマ値の QName を示すアトリビュートである場合はtrue
     */
    public static final boolean isSchemaQNameAttr(String attrLocalName) {
        if (attrLocalName != null &&
                schemaQNameAttrSet.contains(attrLocalName)) {
            return true;
        }
        return false;
    }
    
    /**
	 * テキストのみか否かを返します。
	 *
	 * @param node テストのノード
	 * @return テキストのみの場合は、true
	 */
	public static final boolean hasTextOnly(Node node) {
		if ((node.getNodeType() == Node.ELEMENT_NODE ||
				node.getNodeType() == Node.DOCUMENT_FRAGMENT_NODE) &&
				node.getChildNodes().getLength() > 0) {
			NodeList nl = node.getChildNodes();
			int length = nl.getLength();
			for (int i = 0; i < length; i++) {
				Node child = nl.item(i);
				if (child.getNodeType() != Node.TEXT_NODE &&
						child.getNodeType() != Node.CDATA_SECTION_NODE) {
					return false;
				}
			}
			return true;
		}
		if (isTextNode(node)) {
			return true;
		}
		return false;
	}

	/**
	 * 指定アトリビュートを取得します。
	 * 前後の空白文字を除去します。
	 *
	 * @param element 要素
	 * @param attrName アトリビュート名
	 * @return アトリビュート値
	 */
	public static final String getAttribute(Element element, String attrName) {
		return getAttribute(element, attrName, true);
	}

	/**
	 * 指定アトリビュートを取得します。
	 *
	 * @param element 要素
	 * @param attrName アトリビュート名
	 * @param needTrim 前後の空白文字を除去するか否か
	 * @return アトリビュート値
	 */
	public static final String getAttribute(Element element, String attrName,
			boolean needTrim) {
		Attr attr = getAttributeNode(element, attrName);
		String str = (attr != null) ? attr.getValue() : null;
		return (needTrim) ? Utils.normalizeSpace(str) : str;
	}

	/**
	 * 指定アトリビュート・ノードを取得します。
	 *
	 * @param element 要素
	 * @param attrName アトリビュート名
	 * @return アトリビュート・ノード
	 */
	private static final Attr getAttributeNode(Element element, String attrName) {
		if (attrName != null) {
			NamedNodeMap attrs = element.getAttributes();
			for (int i = 0, l = attrs.getLength(); i < l; i++) {
				Attr attr = (Attr)attrs.item(i);
				if (attrName.equals(attr.getNodeName())) {
					return attr;
				}
			}
		}
		return null;
	}

	/**
	 * 指定アトリビュートを取得します。
	 *
	 * @param element 要素
	 * @param namespaceURI 名前空間URI
	 * @param attrName アトリビュート名
	 * @return アトリビュート値
	 */
	public static final String getAttributeNS(Element element,
			String namespaceURI, String attrName) {
		return getAttributeNS(element, namespaceURI, attrName, true);
	}

	/**
	 * 指定アトリビュートを取得します。
	 *
	 * @param element 要素
	 * @param namespaceURI 名前空間URI
	 * @param attrName アトリビュート名
	 * @param needTrim 前後の空白文字を除去するか否か
	 * @return アトリビュート値
	 */
	public static final String getAttributeNS(Element element,
			String namespaceURI, String attrName, boolean needTrim) {
		Attr attr = element.getAttributeNodeNS(namespaceURI, attrName);
		String str = (attr != null) ? attr.getValue() : null;
		return (needTrim) ? Utils.normalizeSpace(str) : str;
	}

	/**
	 * InputSource を生成します。
	 *
	 * @param sysid システムID
	 * @return InputSource
	 * @throws IOException IO例外
	 */
	public static final InputSource createInputSource(String sysid)
			throws IOException {
		InputSource is = new InputSource(sysid);
		if (Utils.isHttpFile(sysid)) {
			URL url = new URL(sysid);
			is.setByteStream(
				new BufferedInputStream(Utils.openStreamGZIP(url)));
		}
		return is;
	}

	/**
	 * 指定 scheme 部が絶対パスを示しているかを判定します。
	 *
	 * @param scheme scheme 部
	 * @return 絶対パスを示している場合はtrue
	 */
	public static final boolean isAbsoluteURI(String scheme) {
		if (scheme == null) {
			return false;
		}

		int len = scheme.length();
		int i = 0;

		i = scan(scheme, i, len, "/?#", ":");
		if (i > 1 && i < len) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 指定 scheme 部が絶対パスを示しているかを判定します。
	 *
	 * @param orig オリジナル情報
	 * @param start 開始
	 * @param end 終了
	 * @param reserved reserved 情報
	 * @param terminal terminal 情報
	 * @return scheme 部が絶対パスを示している場合そのindex＞−1
	 */
	private static final int scan(String orig, int start, int end,
			String reserved, String terminal) {
		int i = start;
		for (; i < end; i++) {
			char c = orig.charAt(i);
			if (reserved.indexOf(c) >= 0) {
				return -1;
			} else if (terminal.indexOf(c) >= 0) {
				break;
			}
		}
		return i;
	}

	/**
	 * Node の名前空間 URI を返します。
	 * 無い場合は空文字列を返します。
	 *
	 * @param node Node
	 * @return 名前空間 URI
	 */
	public static final String getNamespaceURI(Node node) {
		return Utils.getNonNullString(node.getNamespaceURI());
	}

	/**
	 * Node の Local 名を返します。
	 * Local 名が null の場合は Qualified 名を返します。
	 *
	 * @param node Node
	 * @return Local 名
	 */
	public static final String getLocalName(Node node) {
		String localName = node.getLocalName();
		if (localName == null) {
			localName = node.getNodeName();
		}
		return localName;
	}

	/**
	 * 指定要素から type または base 型を取得します。
	 *
	 * @param element 要素
	 * @return type または base 型
	 */
    public static final QName getTypeOrBaseType(Element element) {
		String str = Utils.trim(element.getAttribute("type"));
		if (str.length() > 0) {
			String ln = getLocalName(str);
			String ns = getNamespaceURI(element, getNamespacePrefix(str));
			if (ns != null && ln != null) {
				return new QName(ns, ln);
			}
		} else {
			NodeList nl = element.getElementsByTagNameNS(
				"http://www.w3.org/2001/XMLSchema", "restriction");
			if (nl.getLength() == 0) {
					nl = element.getElementsByTagNameNS(
						"http://www.w3.org/2001/XMLSchema", "extension");
			}
			if (nl.getLength() > 0) {
				Element baseElm = (Element)nl.item(0);
				str = Utils.trim(baseElm.getAttribute("base"));
				if (str.length() > 0) {
					String ln = getLocalName(str);
					String ns = getNamespaceURI(
						baseElm, getNamespacePrefix(str));
					if (ns != null && ln != null) {
						return new QName(ns, ln);
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * 要素 Node のみのリストを返します。
	 *
	 * @param nodeList 要素 Node を含む NodeList
	 * @return 要素 Node のみのリスト
	 */
	public static final NodeList getElementNodeList(NodeList nodeList) {
		if (!containsNonElementNode(nodeList)) {
			return nodeList;
		}
		int length = nodeList.getLength();
		NodeListImpl nlImpl = new NodeListImpl(length);
		for (int i = 0; i < length; i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				nlImpl.add(node);
			}
		}
		return nlImpl;
	}
	
	/**
	 * 要素 Node 以外を含むか否か判定します。
	 *
	 * @param nodeList 要素 Node 以外を含む可能性のあるリスト
	 * @return 要素 Node 以外を含むか否か
	 */
	private static final boolean containsNonElementNode(NodeList nodeList) {
		int length = nodeList.getLength();
		for (int i = 0; i < length; i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				return true;
			}
		}
		return false;
	}

	/**
	 * コメントノード以外のリストを返します。
	 *
	 * @param nodeList コメントノードを含む可能性のあるリスト
	 * @return コメントノード以外のリスト
	 */
	public static final NodeList getNonCommentNodeList(NodeList nodeList) {
		if (!containsCommentNode(nodeList)) {
			return nodeList;
		}
		int length = nodeList.getLength();
		NodeListImpl nlImpl = new NodeListImpl(length);
		for (int i = 0; i < length; i++) {
			Node node = nodeList.item(i);
			short nodeType = node.getNodeType();
			if (nodeType != Node.COMMENT_NODE &&
					nodeType != Node.PROCESSING_INSTRUCTION_NODE) {
				nlImpl.add(node);
			}
		}
		return nlImpl;
	}

	/**
	 * コメントノードまたは処理命令ノードを含むか否か判定します。
	 *
	 * @param nodeList コメントノードを含む可能性のあるリスト
	 * @return コメントノードまたは処理命令ノードを含むか否か
	 */
	private static final boolean containsCommentNode(NodeList nodeList) {
		int length = nodeList.getLength();
		for (int i = 0; i < length; i++) {
			Node node = nodeList.item(i);
			short nodeType = node.getNodeType();
			if (nodeType == Node.COMMENT_NODE ||
					nodeType == Node.PROCESSING_INSTRUCTION_NODE) {
				return true;
			}
		}
		return false;
	}

	/**
	 * テキスト Node を trim し、さらに trim した結果 length 0 の場合、テキスト Node を削除します。
	 *
	 * @param nodeList テキスト Node を含む可能性のあるリスト
	 * @return trim した結果 length 0 のテキスト Node以外のリスト
	 */
	public static final NodeList trimTextNodes(NodeList nodeList) {
		if (!containsTextNode(nodeList)) {
			return nodeList;
		}
		int length = nodeList.getLength();
		NodeListImpl nlImpl = new NodeListImpl(length);
		boolean trimmed = false;
		for (int i = 0; i < length; i++) {
			Node node = nodeList.item(i);
			if (isTextNode(node)) {
				String value = node.getNodeValue();
				if (value != null && value.length() > 0) {
					String shrankValue = value.trim();
					if (shrankValue.length() > 0) {
						if (shrankValue.length() < value.length()) {
							node = node.getOwnerDocument().createTextNode(shrankValue);
							trimmed = true;
						}
						nlImpl.add(node);
					}
				}
			} else {
				nlImpl.add(node);
			}
		}
		return (trimmed == false && nlImpl.getLength() >= length) ?
			nodeList : nlImpl; 
	}

	/**
	 * テキスト Node を含むか否か判定します。
	 *
	 * @param nodeList テキスト Node を含む可能性のあるリスト
	 * @return テキスト Node を含むか否か
	 */
	private static final boolean containsTextNode(NodeList nodeList) {
		int length = nodeList.getLength();
		for (int i = 0; i < length; i++) {
			Node node = nodeList.item(i);
			if (isTextNode(node)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * テキストまたは CDATA ノードであるかを判定します。
	 *
	 * @param node ノード
	 * @return テキストまたは CDATA ノードの場合はtrue
	 */
	public static final boolean isTextNode(Node node) {
		return node.getNodeType() == Node.TEXT_NODE ||
			node.getNodeType() == Node.CDATA_SECTION_NODE;
	}
	
	/**
	 * QName 文字列を作成します。
	 *
	 * @param prefix 接頭辞
	 * @param localName local 名
	 * @return QName 文字列
	 */
	public static final String createQName(String prefix, String localName) {
		int preLength = prefix.length();
		int locLength = localName.length();
		int seplen = 1;
		char[] chars = new char[preLength + seplen + locLength];
		for (int i = 0, l = preLength; i < l; i++) {
			chars[i] = prefix.charAt(i);
		}
		chars[preLength] = ':';
		for (int i = 0, l = locLength, offset = preLength + seplen;
				i < l; i++) {
			chars[offset + i] = localName.charAt(i);
		}
		return new String(chars);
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
	 * 名前空間表記の名前文字列を作成します。
	 *
	 * @param namespace 名前空間
	 * @param localName ローカル名
	 * @return 名前空間表記の名前文字列
	 */
	public static final String getExpandedName(
		String namespace, String localName) {
		String expandedName = null;
		if (localName != null && localName.length() != 0) {
			if (namespace != null && namespace.length() > 0) {
				expandedName = namespace + "#" + localName;
			} else {
				expandedName = "#" + localName;
			}
		}
		return expandedName;
	}

	/**
	 * importNode 可能か否かを返します。<br>
	 * 以下の場合は、false を返す。<br>
	 * ・node が null。<br>
	 * ・node が DocumentType。<br>
	 * ・node が Document。<br>
	 *
	 * @param node ノード
	 * @return importNode 可能な場合はtrue
	 */
	public static final boolean isImportableNode(Node node) {
		if (node != null &&
				node.getNodeType() != Node.DOCUMENT_NODE &&
				node.getNodeType() != Node.DOCUMENT_TYPE_NODE) {
			return true;
		}
		return false;
	}
	
	/**
	 * Non-Nullな名前空間表記のURIを返します。
	 *
	 * @param node Node
	 * @return Non-Nullな名前空間表記
	 */
	public static final String getNonNullNamespaceURI(Node node) {
		return Utils.getNonNullString(node.getNamespaceURI());
	}
	
	/**
	 * Non-Nullなlocal名を返します。
	 *
	 * @param node Node
	 * @return Non-Nullなlocal名
	 */
	public static final String getNonNullLocalName(Node node) {
		String localName = node.getLocalName();
		if (localName == null || localName.length() == 0) {
			localName = node.getNodeName();
		}
		return Utils.getNonNullString(localName);
	}
	
	/**
	 * ノードが QName 型か否かを判定します。
	 */
	public static interface NodeTypeResolver {

		public boolean isQNameType(Node node);
	}

	/**
	 * デフォルトの QName 型判定です。
	 */
	private static final class DefaultNodeTypeResolver
		implements NodeTypeResolver {

		public boolean isQNameType(Node node) {
			if (node.getNodeType() == Node.ATTRIBUTE_NODE) {
				Attr attr = (Attr)node;
				Element owner = attr.getOwnerElement();
				if (owner != null) {
					String uri = owner.getNamespaceURI();
					if (XBRLStringManager.isXmlSchemaNsURI(uri)) {
						String localName = attr.getName();
						return XMLUtils.isSchemaQNameAttr(localName);
					}
				}
			}
			return false;
		}
	}

	/**
	 * エラー・ハンドラです。
	 */
	private static class EmptyErrorHandler implements ErrorHandler {
		public void warning(SAXParseException exception) throws SAXException {
		}

		public void error(SAXParseException exception) throws SAXException {
		}

		public void fatalError(SAXParseException exception) throws SAXException {
		}
	}

	/**
	 * エラー・リスナです。
	 */
	private static class EmptyErrorListener implements ErrorListener {
		public void error(TransformerException exception)
				throws TransformerException {
		}

		public void fatalError(TransformerException exception)
				throws TransformerException {
		}

		public void warning(TransformerException exception)
				throws TransformerException {
		}
	}
}
