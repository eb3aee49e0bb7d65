/*
 * Collects the Inline XBRL elements of one DOM document, in document order, and gives each a key
 * made of the document index, a space and its position. The 2008 namespace is tried first, and the
 * 2013 one is used only when the first yields nothing. getElementKey reads this map, and for
 * elements owned by another document it works out a key and caches it. setElementKey overrides a
 * key, or drops it on null.
 */
package com.belnonex.xml.xbrl.access.table.inline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * インライン XBRL のドキュメント情報を持つクラスです。
 */
public class InlineXBRLDocumentInfo {

	int documentIndex;
	Document document;
	Map elementKeyMap = new HashMap();
	List elements = new ArrayList();

	/**
	 * InlineXBRLDocumentInfo オブジェクトを構築します。
	 * @param docuemntIndex ドキュメントインデックス
	 * @param document ドキュメント
	 */
	public InlineXBRLDocumentInfo(int docuemntIndex, Document document) {
		this.documentIndex = docuemntIndex;
		this.document = document;

		NodeList nl = this.document.getElementsByTagNameNS("http://www.xbrl.org/2008/inlineXBRL", "*");
		if (nl.getLength() == 0) {
			nl = this.document.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "*");
		}
		int length = nl.getLength();
		for (int i = 0; i < length; i++) {
			Element element = (Element) nl.item(i);
			this.elements.add(element);
			// With index 3, the seventh element found (i = 6) gets the key "3 6".
			String key = docuemntIndex + " " + i;
			this.elementKeyMap.put(element, key);
		}
	}

	/**
	 * 指定したエレメントに対応するキーを返します。
	 * 対応するキーが見つからない場合は null を返します。
	 * @param element エレメント
	 * @return キー
	 */
	public String getElementKey(Element element) {
		String key = (String) this.elementKeyMap.get(element);
		if (key != null) return key;

		// For another document, only its 2008-namespace elements are scanned, and the key pairs
		// this object's index with the match's position there.
		if (this.document != element.getOwnerDocument()) {
			NodeList nl = element.getOwnerDocument().getElementsByTagNameNS("http://www.xbrl.org/2008/inlineXBRL", "*");
			int length = nl.getLength();
			for (int i = 0; i < length; i++) {
				if (element == (Element) nl.item(i)) {
					key = this.documentIndex + " " + i;
					// The key is cached so that later lookups skip the scan.
					this.elementKeyMap.put(element, key);
					return key;
				}
			}
		}

		return null;
	}

	/**
	 * ドキュメントインデックスを返します。
	 * @return ドキュメントインデックス
	 */
	public int getDocumentIndex() {
		return this.documentIndex;
	}

	/**
	 * ドキュメントを返します。
	 * @return ドキュメント
	 */
	public Document getDocument() {
		return this.document;
	}

	/**
	 * 登録されているエレメント数を返します。
	 * @return エレメント数
	 */
	public int getElementCount() {
		return this.elements.size();
	}

	/**
	 * 指定したインデックスのエレメントを返します。
	 * @param index インデックス
	 * @return エレメント
	 */
	public Element getElement(int index) {
		return (Element) this.elements.get(index);
	}

	/**
	 * エレメントに対応するキーを設定します。
	 * @param element エレメント
	 * @param elementKey キー
	 */
	public void setElementKey(Element element, String elementKey) {
		if (elementKey == null) {
			// Once the entry is removed, the next getElementKey call falls back to the scan, or
			// returns null.
			this.elementKeyMap.remove(element);
		} else {
			this.elementKeyMap.put(element, elementKey);
		}
	}

}
