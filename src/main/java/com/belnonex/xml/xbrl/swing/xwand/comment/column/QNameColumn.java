/*
 * Base for comment columns whose value is a QName. Subclasses only read and write the QName, and
 * this class translates between QNames and display labels using the comment document. getValue
 * goes through getValueLabel and setValue through getValueQName, so an edit is a label looked up
 * among the document's allowed values. Without a document, headers and labels fall back to local
 * names and no value can be chosen.
 */
package com.belnonex.xml.xbrl.swing.xwand.comment.column;

import com.belnonex.xml.xbrl.util.xwand.comment.Comment;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentDocument;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 値が QName の項目(種類、優先度、重要度、状態)の列の基底クラスです。
 * 表示にはコメント文書が定める値のラベルを使い、ラベルから値の QName を逆に引きます。
 * ラベルがない値は、QName のローカル名で表示します。
 */
public abstract class QNameColumn implements CommentTableColumn {

	/** コメント文書 */
	private CommentDocument m_document;

	/** 項目の名前 */
	private QName m_item;

	/**
	 * @param document 項目とその値のラベルを定めるコメント文書
	 * @param item 項目の名前
	 */
	protected QNameColumn(CommentDocument document, QName item) {
		m_document = document;
		m_item = item;
	}

	/**
	 * 指摘のこの項目の値を返却します。
	 */
	protected abstract QName getQName(Comment comment);

	/**
	 * 指摘にこの項目の値を設定します。
	 */
	protected abstract void setQName(QName value, Comment comment);

	public CommentDocument getCommentDocument() {
		return m_document;
	}

	public QName getItem() {
		return m_item;
	}

	/**
	 * 項目のラベルを返却します。ラベルがない場合は項目のローカル名です。
	 */
	public String getColumnName() {
		String label = null;
		if (m_document != null) {
			label = m_document.getItemLabel(m_item);
		}
		// The item must be non-null here when no label is found, because its local name is read.
		return (label != null) ? label : m_item.getLocalName();
	}

	public Class getColumnClass() {
		return String.class;
	}

	/**
	 * 値のラベルを返却します。
	 */
	public Object getValue(Comment comment) {
		// Cells hold labels rather than QNames, so the table shows and edits plain text.
		return getValueAsString(comment);
	}

	/**
	 * ラベルに対応する値を設定します。対応する値がない場合は値を削除します。
	 */
	public void setValue(Object value, Comment comment) {
		// An edited label that matches no allowed value, or a null, makes setQName receive null.
		setQName(getValueQName((value != null) ? value.toString() : null), comment);
	}

	/**
	 * 指摘のこの項目の値のラベルを返却します。値がない場合は<code>null</code>を返却します。
	 */
	public String getValueAsString(Comment comment) {
		return getValueLabel(getQName(comment));
	}

	/**
	 * この項目に指定できる値を、コメント文書が定める順で返却します。
	 */
	public QName[] getValueQNames() {
		// Keeps the document's order and drops entries that are not QNames. With no document the
		// array is empty, so setValue can only pass null.
		List list = new ArrayList();
		if (m_document != null) {
			for (Iterator it = m_document.getItemValues(m_item); it.hasNext();) {
				Object value = it.next();
				if (value instanceof QName) {
					list.add(value);
				}
			}
		}
		return (QName[]) list.toArray(new QName[list.size()]);
	}

	/**
	 * この項目に指定できる値のラベルを返却します。
	 */
	public String[] getValueLabels() {
		QName[] values = getValueQNames();
		String[] labels = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			labels[i] = getValueLabel(values[i]);
		}
		return labels;
	}

	/**
	 * 値のラベルを返却します。ラベルがない場合はローカル名、値が<code>null</code>の場合は<code>null</code>です。
	 */
	public String getValueLabel(QName value) {
		if (value == null) {
			return null;
		}
		String label = null;
		// The document is asked only for a QName with both a namespace and a local name. Otherwise
		// the local name is returned, which may itself be null.
		if (m_document != null && value.getNamespaceURI() != null && value.getLocalName() != null) {
			label = m_document.getItemValueLabel(value);
		}
		return (label != null) ? label : value.getLocalName();
	}

	/**
	 * ラベルに対応する値を返却します。対応する値がない場合は<code>null</code>を返却します。
	 */
	public QName getValueQName(String label) {
		if (label == null) {
			return null;
		}
		QName[] values = getValueQNames();
		// Labels are compared with each allowed value's label, including the local-name fallback.
		// If two values share a label, the first in document order is used.
		for (int i = 0; i < values.length; i++) {
			if (label.equals(getValueLabel(values[i]))) {
				return values[i];
			}
		}
		return null;
	}

	/**
	 * ラベルに対応する値の説明を返却します。説明がない場合は<code>null</code>を返却します。
	 * @param value 値のラベル
	 */
	public String getValueDescription(Object value) {
		// The argument is a label converted with toString, not a QName. An unknown label or a
		// missing document gives null.
		QName qname = getValueQName((value != null) ? value.toString() : null);
		if (qname == null || m_document == null) {
			return null;
		}
		return m_document.getItemValueDescription(qname);
	}
}
