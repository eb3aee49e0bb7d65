/*
 * Finds namespace declarations of an XBRL instance, schema or linkbase whose prefixes nothing
 * uses, and can remove them. The document is first serialized into a fresh DOM through one lazily
 * created XBRLProcessor whose error handler does nothing. The tree is then walked to collect
 * prefixes used by element and attribute names and by colon-bearing name tokens in leaf text and
 * attribute values. Declared namespace URIs whose prefix was not collected are returned as {nsURI,
 * prefix} pairs; a schema's target namespace is never included. The removal entry point calls the
 * synchronized lookup, then deletes each returned URI from the XBRLDocument outside that lock.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.util.XMLCharCheckUtils;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.SchemaCompilerException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.transform.dom.DOMResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * ネームスペース宣言のunnecessary declarationをチェックするクラスです。
 * <p>
 * 「getUnusedNamespaceDeclarations」はunnecessary declarationのチェックするだけで、削除は行なわないので、削除したい場合「removeUnusedNamespaceDeclarations」を呼び出す必要がある
 * </p>
 */
public class NamespaceDeclarationOptimizer {
	/**
	 * Names from these namespaces still count as used, but the values of elements and attributes
	 * in them are not scanned for prefixes.
	 */
	private static final Set SKIP_NS_SET = new HashSet();
	
	static {
		SKIP_NS_SET.add(XBRLNamespaceURIs.XML_NS_URI);
		SKIP_NS_SET.add(XBRLNamespaceURIs.XMLNS_NS_URI);
		SKIP_NS_SET.add(XBRLNamespaceURIs.XLINK_NS_URI);
	}
	
	// XBRLProcessorインスタンス
	private XBRLProcessor m_xbrlProc;

	/**
	 * 指定したXBRLドキュメントに対するネームスペース宣言を調べ、その中で不要のネームスペース宣言を返す。
	 * 同期処理にする。
	 * 
	 * @param doc XBRLドキュメント
	 * @return 不要のネームスペース宣言
	 * @throws IOException
	 * @throws SAXException
	 * @throws XBRLProcessorException
	 * @throws SchemaCompilerException
	 */
	public synchronized String[][] getUnusedNamespaceDeclarations(XBRLDocument doc) throws IOException, SAXException,
			XBRLProcessorException, SchemaCompilerException {
		// XBRLProcessorインスタンスを生成する。
		if (m_xbrlProc == null) {
			// Created on the first call and reused afterwards; the synchronized method guards this
			// shared field.
			m_xbrlProc = createXBRLProcessor();
		}

		// XBRLDocument objectに対するXML documentを作成する。
		Document xmlDoc = getDocument(m_xbrlProc, doc);

		// A null DOM means the document type was none of the three handled, so nothing is reported
		// as unused.
		if (xmlDoc != null) {
			// 不要のネームスペース宣言を返す。
			return getUnusedNamespaceDeclarations(doc, xmlDoc);
		}

		return new String[0][];
	}

	/**
	 * 指定したXBRLドキュメントに対するネームスペース宣言を調べ、その中で不要のネームスペース宣言を除去する。
	 * 
	 * @param doc XBRLドキュメント
	 * @return 除去するネームスペース宣言
	 * @throws IOException
	 * @throws SAXException
	 * @throws XBRLProcessorException
	 * @throws SchemaCompilerException
	 */
	public String[][] removeUnusedNamespaceDeclarations(XBRLDocument doc) throws IOException, SAXException,
			XBRLProcessorException, SchemaCompilerException {
		// 不要のネームスペース宣言を取得する。
		String[][] ret = getUnusedNamespaceDeclarations(doc);

		// ドキュメントからネームスペースを除去する。
		return removeNamespaceDeclarations(doc, ret);
	}

	/**
	 * XBRLProcessorインスタンスを生成する。
	 * 
	 * @return XBRLProcessorインスタンス
	 */
	private XBRLProcessor createXBRLProcessor() {
		XBRLProcessor xbrlProc = new XBRLProcessor();
		// Every callback is empty, so problems reported through this handler during serialization
		// are dropped.
		xbrlProc.setErrorHandler(new XBRLErrorHandler() {
			public void warning(XBRLProcessorException e) throws XBRLProcessorException {
			}
			public void message(XBRLProcessorException e) throws XBRLProcessorException {
			}
			public void fatalError(XBRLProcessorException e) throws XBRLProcessorException {
			}
			public void error(XBRLProcessorException e) throws XBRLProcessorException {
			}
		});
		return xbrlProc;
	}

	/**
	 * 指定したXBRLドキュメントに対するXML documentを作成する。
	 * 
	 * @param xbrlProc XBRLProcesorインスタンス
	 * @param doc XBRLDocument instance
	 * @return XML document
	 * @throws IOException
	 * @throws SAXException
	 * @throws XBRLProcessorException
	 */
	private Document getDocument(XBRLProcessor xbrlProc, XBRLDocument doc) throws IOException, SAXException,
			XBRLProcessorException {

		// DOM result
		DOMResult domResult = new DOMResult();

		// Instance文書の場合
		if (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_INSTANCE) {
			// The casts rely on getDocumentType matching the object's concrete class.
			xbrlProc.saveInstance((Instance) doc, domResult);
		}
		// Schema文書の場合
		else if (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
			xbrlProc.saveXMLSchema((XMLSchema) doc, domResult);
		}
		// linkbase文書の場合
		else if (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
			xbrlProc.saveLinkbase((Linkbase) doc, domResult);
		}

		// If no save branch ran, the DOMResult holds no node and null is returned.
		return (Document) domResult.getNode();
	}

	/**
	 * 指定したXBRLドキュメント、XML documentに対して、不要のネームスペース宣言のリストを取得する。
	 * 
	 * @param doc XBRLドキュメント
	 * @param xmlDoc XML document
	 * @return 不要なネームスペース宣言
	 * @throws IOException
	 * @throws SchemaCompilerException
	 */
	private String[][] getUnusedNamespaceDeclarations(XBRLDocument doc, Document xmlDoc) throws IOException,
			SchemaCompilerException {
		// ドキュメントエレメント
		Element root = xmlDoc.getDocumentElement();

		// Stays null for instances and linkbases, so no URI is exempted for them.
		String targetNS = null;

		// スキーマの場合、ターゲットネームスペースをゲットする。
		if (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
			XMLSchema xmlSchema = (XMLSchema) doc;
			// The target namespace is kept even when no prefix for it appears in the tree.
			targetNS = xmlSchema.getTargetNamespace();
		}

		// 使用されているprefix
		HashSet usedPrefixes = new HashSet();

		// ドキュメントエレメントから、再帰的に使用されているネームスペースを収集する。
		embedUsedPrefixes(root, usedPrefixes, XBRLUtils.getValidator(doc));

		// 不要のネームスペースを返す。
		return getUnusedNamespaceDeclarations(doc, targetNS, usedPrefixes);
	}

	/**
	 * 指定したXBRLドキュメントに対して、不要のネームスペース宣言のリストを取得する。
	 * 
	 * @param doc XBRLドキュメント
	 * @param targetNS ターゲットネームスペース
	 * @param usedPrefixes　実際に使用されているprefix
	 * @return 不要のネームスペース宣言
	 */
	private String[][] getUnusedNamespaceDeclarations(XBRLDocument doc, String targetNS, Set usedPrefixes) {

		// ArrayList
		List unusedNSList = new ArrayList();

		// 宣言されているすべてのネームスペースを取得する。
		Enumeration nsURIs = doc.getNamespaceURIs();
		String nsURI;

		// すべてのネームスペースを処理する。
		while (nsURIs.hasMoreElements()) {
			nsURI = (String) nsURIs.nextElement();

			// ターゲットネームスペースは含まれない
			// 使用されているprefixも含まれない
			if (!usedPrefixes.contains(doc.getNamespacePrefix(nsURI))) {
				// Example: doc declares prefix "ex" for URI U and no name or value uses "ex:", so
				// U is collected.
				if (targetNS == null || !targetNS.equals(nsURI)) {
					unusedNSList.add(nsURI);
				}
			}
		}

		// 不要のネームスペースを返す。
		String[][] ret = new String[unusedNSList.size()][];
		String prefix;
		// Pairs follow the order in which getNamespaceURIs enumerated the URIs; index 0 is the URI
		// and index 1 its prefix.
		for (int i = 0, size = unusedNSList.size(); i < size; i++) {
			// ネームスペース
			nsURI = (String) unusedNSList.get(i);
			// 対応しているnamespace prefix
			prefix = doc.getNamespacePrefix(nsURI);
			// namespace uriの1つ目のエレメント、namespace prefixの2つ目
			ret[i] = new String[] { nsURI, prefix };
		}

		return ret;
	}

	/**
	 * 指定したXBRLドキュメントからネームスペースを除去する。
	 * 
	 * @param doc XBRLドキュメント
	 * @param nsList 除去するネームスペース
	 * @return 除去するネームスペース
	 */
	private String[][] removeNamespaceDeclarations(XBRLDocument doc, String[][] nsList) {
		for (String[] nsPair : nsList) {
			// Removal is by URI only; the same array is handed back to the caller.
			doc.removeNamespacePrefix(nsPair[0]);
		}
		return nsList;
	}

	/**
	 * 指定したエレメントから、使用されているprefix/ネームスペースを再帰的に収集する。
	 * 
	 * @param element DOM Element
	 * @param usedSet 収集する
	 * @param validator 値の型を判定するバリデータ
	 */
	private void embedUsedPrefixes(Element element, Set usedSet, XBRLValidator validator) {
		String prefix;

		// エレメント
		// -------------------------------------------------------------------
		// エレメントにprefixが設定されていない場合、デフォルトネームスペースに対応する
		prefix = element.getPrefix();
		// An unprefixed element in a namespace counts as using the default prefix "", which keeps
		// the default declaration; an element in no namespace adds nothing.
		if (prefix == null) {
			if (element.getNamespaceURI() != null && element.getNamespaceURI().length() > 0) {
				prefix = "";
			}
		}
		// 対応するprefixを検索追加する。
		addPrefix(prefix, usedSet);

		// ネームスペースXMLの場合には、skip処理する。
		// XMLネームスペース
		if (SKIP_NS_SET.contains(element.getNamespaceURI())) {
			// Content of xml, xmlns and xlink elements is not scanned for QName values.
			;
		}
		// 一般のネームスペースの場合
		else {
			// エレメントの値を処理する。
			String[] prefixes = getValuePrefixes(element,
					(validator != null && (validator.getPrimitiveTypeOfElem(element) == 5)));

			// 対応するprefixを追加する。
			for (String value : prefixes) {
				// When the validator reports primitive type 5, tokens without a colon are also
				// treated as names and their prefix collected.
				addPrefix(value, usedSet);
			}
		}

		// エレメントに対するATTR
		// -------------------------------------------------------------------
		NamedNodeMap attrMap = element.getAttributes();
		Attr currAttr;

		// すべてのATTRを処理する。
		for (int i = attrMap.getLength() - 1; i >= 0; i--) {
			// ATTRノード
			currAttr = (Attr) attrMap.item(i);

			// xmlns namespaceのATTRは無視
			if (XBRLNamespaceURIs.XMLNS_NS_URI.equals(currAttr.getNamespaceURI())) {
				// Declarations themselves are skipped, otherwise every declared prefix would look
				// used.
				continue;
			}

			// prefixを処理する。
			prefix = currAttr.getPrefix();
			if (prefix == null) {
				if (currAttr.getNamespaceURI() != null && currAttr.getNamespaceURI().length() > 0) {
					prefix = "";
				}
			}
			// 対応するprefixを追加する。
			addPrefix(prefix, usedSet);

			// ネームスペースXMLの場合には無視
			// XMLネームスペース
			if (SKIP_NS_SET.contains(currAttr.getNamespaceURI())) {
				// Values of attributes in the xml, xmlns or xlink namespaces, such as xlink
				// attributes, are not scanned.
				;
			}
			// 親エレメントはXMLネームスペースで、なおかつ、ATTRのネームスペースがnullの場合
			else if (SKIP_NS_SET.contains(element.getNamespaceURI()) && currAttr.getNamespaceURI() == null) {
				// Unqualified attributes of elements in those namespaces are also left unscanned.
				;
			}
			// 一般のネームスペースの場合
			else {
				// ATTRの値を処理する。
				String[] values = getValuePrefixes(currAttr,
						(validator != null && (validator.getPrimitiveTypeOfAttr(currAttr) == 5)));

				// 対応するprefixを追加する。
				for (String val : values) {
					addPrefix(val, usedSet);
				}
			}
		}

		// 子エレメントに対するエレメント
		// -------------------------------------------------------------------
		NodeList list = element.getChildNodes();
		int len = list.getLength();
		Node node;

		// すべての子エレメントを処理する。
		for (int i = 0; i < len; i++) {
			node = list.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				// Recursion reaches only element children, so its depth equals the element depth
				// of the tree.
				embedUsedPrefixes((Element) node, usedSet, validator);
			}
		}
	}

	/**
	 * 指定したprefixを集合に追加する。
	 * 
	 * @param prefix prefix
	 * @param prefixes 集合
	 */
	private void addPrefix(String prefix, Set prefixes) {
		// null以外、すでに登録されていないもののみを追加する
		if (prefix != null && !prefixes.contains(prefix)) {
			prefixes.add(prefix);
		}
	}

	/**
	 * ノードの値から、prefixを使用している値のみ、すべてのprefixを返す。
	 * 
	 * @param node DOM Node
	 * @param valueTypeIsQName the node's value type is QName ?
	 * @return value prefixes
	 */
	private String[] getValuePrefixes(Node node, boolean valueTypeIsQName) {
		// An element with child elements yields no prefixes from its text; an Attr has no element
		// children, so its value is always scanned.
		boolean isSimpleContent = isSimpleContent(node);

		// 値をゲットする、値がない場合には、何もする必要がない。
		String nodeValue = isSimpleContent ? XMLUtils.getString(node) : null;
		// Empty or missing values produce no prefixes.
		if (nodeValue == null || nodeValue.length() == 0) {
			return new String[0];
		}

		// 値のprefixを格納テーブル
		List valuePrefixList = new ArrayList();

		// バッファ
		StringBuffer sb = new StringBuffer();

		// 値を処理する。
		char currChar;
		// Toggles between 0 and 1 on each colon, so it is 1 only after an odd number of colons in
		// the current token.
		int colonCount = 0;
		boolean isNameChar;
		int nodeValueLen = nodeValue.length();
		for (int i = 0; i < nodeValueLen; i++) {
			currChar = nodeValue.charAt(i);

			// name要素
			isNameChar = false;
			// A colon is itself a name character, so tokens such as "ex:Foo" stay in one piece. In
			// "ex:Foo bar", the space ends "ex:Foo" (colonCount 1, prefix "ex"), while "bar" has
			// no colon and counts only with the QName flag.
			if (XMLCharCheckUtils.isNameChar(currChar)) {
				isNameChar = true;

				// バッファに追加する。
				sb.append(currChar);

				// name要素':'
				if (currChar == ':') {
					// 2つ目の':'の場合
					if (colonCount != 0) {
						// 前の文字列を無視する。
						sb.setLength(0);
					}

					// On a second colon the buffer is cleared: for "a:b:c" only "c" remains with a
					// count of 0, so it is treated like an unprefixed name.
					colonCount = colonCount == 0 ? 1 : 0;
				}
			}

			// name要素以外、エンド。
			if (!isNameChar || i == nodeValueLen - 1) {
				// 値の名前
				int nameLen = sb.length();

				// 1．name要素
				// 2．name/qname要素
				// 3．':'で始まる/終わるものは除く
				if (nameLen > 0) {
					// 真のqname要素の場合
					if ((colonCount != 0 || valueTypeIsQName) && (sb.charAt(0) != ':') && (sb.charAt(nameLen - 1) != ':')) {
						// prefixのみ
						// nullの場合、基本のネームスペース
						valuePrefixList.add(getNCName(XMLUtils.getNamespacePrefix(sb.toString())));
					}
				}

				// バッファをクリアする。
				sb.setLength(0);
				// Both the buffer and the colon count restart for the next token.
				colonCount = 0;
			}
		}

		// prefixを返す。
		return (String[]) valuePrefixList.toArray(new String[0]);
	}

	/**
	 * 指定したprefixはNCNameか確認し、NCNameではない場合、「:」を除去操作のNCNameを返す。
	 * 
	 * @param prefix prefix
	 * @return NCName
	 */
	private String getNCName(String prefix) {
		// 空の場合
		if (prefix == null || prefix.length() == 0) {
			// Null or empty means no prefix; it is passed through unchanged.
			return prefix;
		}

		// NCNameか確認する。
		if (XMLStringCheckUtils.isNCName(prefix)) {
			return prefix;
		}

		// バッファ
		StringBuffer ncNameBuf = new StringBuffer();
		char currentChar;

		// 処理する。
		for (int i = 0, len = prefix.length(); i < len; i++) {
			// Builds an NCName by dropping colons and any characters before the first valid
			// name-start character; a prefix such as "-x" becomes "x".
			currentChar = prefix.charAt(i);

			// データ
			if (ncNameBuf.length() == 0) {
				// Nameのstart要素、':'を除いて、追加
				// ※Nameではないものは無視。
				if (XMLCharCheckUtils.isNameStartChar(currentChar) && currentChar != ':') {
					ncNameBuf.append(currentChar);
				}
			} else {
				// データがあり
				// Name要素、':'を除いて、NCNameとして、追加
				if (XMLCharCheckUtils.isNameChar(currentChar) && currentChar != ':') {
					// After the first character, any name character other than ':' is kept.
					ncNameBuf.append(currentChar);
				}
			}
		}

		// 文字を返す。
		return ncNameBuf.toString();
	}

	/**
	 * ノードのcontentはsimple contentか確認する。
	 * 
	 * @param node DOM Node
	 * @return simple content ?
	 */
	private boolean isSimpleContent(Node node) {
		// コンテンツのchildren
		NodeList children = node.getChildNodes();
		int childrenLen = children.getLength();

		// すべてのchildrenを検索し、タグがあるか確認する。
		for (int i = 0; i < childrenLen; i++) {
			if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
				// One child element is enough to make the content complex.
				return false;
			}
		}

		// Nodes with no children, or only text, comments and similar nodes, count as simple
		// content.
		return true;
	}

}
