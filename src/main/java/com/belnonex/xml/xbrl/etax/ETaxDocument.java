/*
 * Builds an index over a parsed e-Tax XBRL Definition DOM. The constructor visits every XBRL
 * element in the hojin namespace and wraps each XBRL_INSTANCE, XBRL_TAXONOMY and XBRL_LINKBASE
 * child in the matching XBRLDocumentElement subclass. It records them in document order, by id,
 * and, for taxonomies, grouped under the instance that shares their XBRL parent. All structures
 * are filled before the constructor returns, and the getters only read them.
 */
package com.belnonex.xml.xbrl.etax;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * e-Tax XBRL Definitionを表すクラスです。
 * 
 */
public class ETaxDocument implements NamespaceFilenameMap {
	Document document;
	XBRLDocumentElement[] documentElements;
	/**
	 * Maps id to element; a later element with a repeated id replaces the earlier one here, though
	 * both stay in documentElements.
	 */
	Map documentElementsById;
	/**
	 * Maps an instance id to the XBRLSchemaElement array of taxonomies found under the same XBRL
	 * element.
	 */
	Map schemaElementsByInstanceId;

	/**
	 * e-Tax XBRL Definitionのメタデータとして
	 * ETaxDocumentのオブジェクトを構築します。
	 * 
	 * @param document ETaxDocumentのベースとなるe-Tax XBRL Definition
	 * @throws ETaxParseException e-Tax XBRL Definitionの構造に問題があるとき
	 */
	public ETaxDocument(Document document) throws ETaxParseException {
		this.document = document;
		this.documentElementsById = new HashMap();
		this.schemaElementsByInstanceId = new HashMap();
		// Runs after both maps exist, because parseXbrlElement writes into them.
		parse(document);
	}
	
	
	protected void parse(Document document)
	throws ETaxParseException {
		List docElemList = new ArrayList(5);
		NodeList nodeList = document.getElementsByTagNameNS(
				"http://xml.e-tax.nta.go.jp/XSD/hojin", "XBRL");
		for (int i = 0, len = nodeList.getLength(); i < len; i++) {
			Element e = (Element) nodeList.item(i);
			parseXbrlElement(e, docElemList);
		}
		// Set only after every XBRL element parsed; any ETaxParseException leaves the constructor
		// failed.
		documentElements = (XBRLDocumentElement[])
				docElemList.toArray(new XBRLDocumentElement[docElemList.size()]);
	}


	private void parseXbrlElement(Element element, List docElemList)
	throws ETaxParseException {
		NodeList nodeList = element.getChildNodes();
		XBRLInstanceElement xe = null;
		List schemaElems = new ArrayList(2);
		for (int i = 0, len = nodeList.getLength(); i < len; i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE) continue;
			XBRLDocumentElement xde;
			Element e = (Element) node;
			// Children in other namespaces or with other names reach the else branch and never
			// enter the list or maps.
			if ("http://xml.e-tax.nta.go.jp/XSD/hojin".equals(e.getNamespaceURI()) && 
					"XBRL_INSTANCE".equals(e.getLocalName())) {
				if (xe != null) {
					throw new ETaxParseException(
							"XBRL要素の下に複数の XBRL_INSTANCE要素が存在します");
				}
				xe = new XBRLInstanceElement(e);
				xde = xe;
			}
			else if ("http://xml.e-tax.nta.go.jp/XSD/hojin".equals(e.getNamespaceURI()) && 
					"XBRL_TAXONOMY".equals(e.getLocalName())) {
				xde = new XBRLSchemaElement(e);
				schemaElems.add(xde);
			}
			else if ("http://xml.e-tax.nta.go.jp/XSD/hojin".equals(e.getNamespaceURI()) && 
					"XBRL_LINKBASE".equals(e.getLocalName())){
				xde = new XBRLLinkbaseElement(e);
			}
			else {
				continue;
			}
			docElemList.add(xde);
			documentElementsById.put(xde.getId(), xde);
		}
		// Checked after the loop, so taxonomies before or after the instance are grouped alike.
		if (xe == null) {
			throw new ETaxParseException(
					"XBRL要素の下にXBRL_INSTANCE要素が存在しません");
		}
		XBRLSchemaElement[] schemaElemArray = (XBRLSchemaElement[]) 
				schemaElems.toArray(new XBRLSchemaElement[schemaElems.size()]);
		// For example, an XBRL element with instance id I1 and two taxonomies stores I1 mapped to
		// both, in document order; with none it stores an empty array.
		schemaElementsByInstanceId.put(xe.getId(), schemaElemArray);
	}
	
	
	

	/**
	 * 指定したインスタンスのIDに対するスキーマ情報を取得します。
	 * @param instanceId インスタンスのID
	 * @return スキーマ情報
	 */
	public XBRLSchemaElement[] getSchemaElementForInstanceId(String instanceId) {
		// Returns null for an id that is not an instance id.
		return (XBRLSchemaElement[]) schemaElementsByInstanceId.get(instanceId);
	}

	
	/**
	 * idを指定してe-Tax XBRL Definitionの要素を取得します。
	 * @param id 要素のID
	 * @return 要素のXBRLDocumentElement
	 */
	public XBRLDocumentElement getDocumentElementById(String id) {
		return (XBRLDocumentElement) documentElementsById.get(id);
	}

	
	public XBRLDocumentElement[] getDocumentElements() {
		return documentElements;
	}

	
	/**
	 * 指定したタイプのXBRLDocumentElementのリストを取得します。<br>
	 * 
	 * @param type 要素のタイプ
	 * @return タイプが一致する要素のリスト
	 */
	public XBRLDocumentElement[] getDocumentElements(int type) {
		// Builds a new array in document order; it is empty when no element has the type.
		List l = new ArrayList();
		for (int i = 0, len = documentElements.length; i < len; i++) {
			XBRLDocumentElement e = documentElements[i];
			if (e.getType() == type) {
				l.add(e);
			}
		}
		return (XBRLDocumentElement[]) l.toArray(new XBRLDocumentElement[l.size()]);
	}
	
	
	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.etax.NamespaceFilenameMap#getFilename(java.lang.String)
	 */
	public String getFilename(String namespace) {
		// Linear scan; the first taxonomy with an equal target namespace wins, and null is
		// returned when none matches.
		for (int i = 0, len = documentElements.length; i < len; i++) {
			XBRLDocumentElement e = documentElements[i];
			if (e.getType() != XBRLDocumentElement.TYPE_SCHEMA) continue;
			XBRLSchemaElement xse = (XBRLSchemaElement) e;
			if (namespace.equals(xse.getTargetNamespace())) {
				return xse.getFilename();
			}
		}
		return null;
	}
}
