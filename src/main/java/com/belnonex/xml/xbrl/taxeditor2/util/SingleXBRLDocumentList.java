/*
 * Presents one XBRL document as a list of fixed size 1.
 */
package com.belnonex.xml.xbrl.taxeditor2.util;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <code> SingleXBRLDocumentList </code> はシングルのXBRLドキュメントリストクラス。
 */
public final class SingleXBRLDocumentList
	implements XBRLDocumentList {

	/**
	 * コンストラクタ
	 * @param doc XBRLドキュメント
	 */
	public SingleXBRLDocumentList(XBRLDocument doc) {
		m_doc = doc;
	}

	/** {@inheritDoc} */
	public XBRLDocument get(int index) {
		// The index is not checked; every index yields the single document.
		return m_doc;
	}

	/** {@inheritDoc} */
	public int size() {
		return 1;
	}

	/** {@inheritDoc} */
	public boolean contains(XBRLDocument doc) {
		// Compares by reference, so an equal but distinct document is not contained.
		return m_doc == doc;
	}

	/** {@inheritDoc} */
	public Iterator iterator() {
		// A fresh one-element list is made for each call, so removing through the iterator leaves
		// this object unchanged.
		List list = new ArrayList();
		list.add(m_doc);
		return list.iterator();
	}

	/** シングルのXBRLドキュメント */
	private XBRLDocument m_doc;

}
